/*
 * Turns the Persian date range held on ReportFragment into the values the report needs. Each end
 * is converted to a Gregorian date and stored as a "yyyyMMdd" string in fromDate and toDate, which
 * ReportQueryListener later combines with the times. The visible range text is built from the
 * Persian year, month and day instead. It must run after DatePickerCallback has stored both
 * holders.
 */
package app.ui;

import android.util.Log;

import calendar.PersianCalendarUtil;
import calendar.PersianDate;
import calendar.PersianDateHolder;
import net.valroza.DateTime;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class UpdateDateRangeRunnable implements Runnable {

    public final DatePickerCallback callback;

    public UpdateDateRangeRunnable(DatePickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {

        PersianDateHolder fromDateHolder = callback.report.fromDateHolder;
        PersianDateHolder toDateHolder = callback.report.toDateHolder;

        PersianDate fromDateDate = fromDateHolder.date;
        Date fromDateTime = PersianCalendarUtil.toGregorian(new DateTime(fromDateDate.year, fromDateDate.month, fromDateDate.day)).getTime();
        // SimpleDateFormat gives eight digits: year, then month, then day. normalize is applied to
        // this result below, before it is logged.
        callback.report.fromDate = new SimpleDateFormat("yyyyMMdd").format(fromDateTime);

        PersianDate toDateDate = toDateHolder.date;
        Date toDateTime = PersianCalendarUtil.toGregorian(new DateTime(toDateDate.year, toDateDate.month, toDateDate.day)).getTime();
        callback.report.toDate = new SimpleDateFormat("yyyyMMdd").format(toDateTime);

        callback.report.fromDate = ReportFragment.normalize(callback.report.fromDate);
        callback.report.toDate = ReportFragment.normalize(callback.report.toDate);

        Log.e("fromDate2", callback.report.fromDate);
        Log.e("toDate2", callback.report.toDate);

        String startDate = DateTime.padWithZeros(4, fromDateHolder.date.year + "") + "/" + DateTime.padWithZeros(2, fromDateHolder.date.month + "") + "/" + DateTime.padWithZeros(2, fromDateHolder.date.day + "");
        String endDate = DateTime.padWithZeros(4, toDateHolder.date.year + "") + "/" + DateTime.padWithZeros(2, toDateHolder.date.month + "") + "/" + DateTime.padWithZeros(2, toDateHolder.date.day + "");

        // The label joins the start and end dates with "-". Each date is year/month/day, passed
        // through DateTime.padWithZeros with widths 4, 2 and 2.
        callback.report.dateRangeText.setText(startDate + "-" + endDate);
    }
}
