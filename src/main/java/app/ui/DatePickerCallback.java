/*
 * Receives the range picked in the Persian date picker. It stores both holders on the report
 * fragment first, because UpdateDateRangeRunnable, queued next on the UI thread, reads them from
 * there.
 */
package app.ui;

import calendar.PersianDateHolder;
import picker.DatePickerCallbackInterface;

public final class DatePickerCallback implements DatePickerCallbackInterface {

    public final ReportFragment report;

    public DatePickerCallback(ReportFragment report) {
        this.report = report;
    }

    @Override
    public final void onDatesSelected(PersianDateHolder fromDate, PersianDateHolder toDate) {
        report.fromDateHolder = fromDate;
        report.toDateHolder = toDate;
        report.getActivity().runOnUiThread(new UpdateDateRangeRunnable(this));
    }

}
