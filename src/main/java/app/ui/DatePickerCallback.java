package app.ui;

import picker.DatePickerCallbackInterface;

/**
 * Carries the report fragment, and UpdateDateRangeRunnable reads and sets its date fields through
 * it.
 */
public final class DatePickerCallback implements DatePickerCallbackInterface {

    public final ReportFragment report;

    public DatePickerCallback(ReportFragment report) {
        this.report = report;
    }

}
