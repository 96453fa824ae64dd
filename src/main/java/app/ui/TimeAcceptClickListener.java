/*
 * Handles the accept button of the two-step time dialog. The first press stores the picked time as
 * report.fromTime in "HH:mm" form, clears expectingFromTime and relabels the header for the end
 * time. The second press stores report.toTime the same way. If ReportFragment.isRangeSelected
 * accepts the range, it then closes the dialog and calls queryTransactions with both times. Any
 * exception is swallowed.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melvonex.payment.R;

public final class TimeAcceptClickListener implements View.OnClickListener {

    public final ReportFragment report;
    public final TimePicker timePicker;
    public final TextView header;

    public TimeAcceptClickListener(ReportFragment report, TimePicker timePicker, TextView header) {
        this.report = report;
        this.timePicker = timePicker;
        this.header = header;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (report.expectingFromTime) {
                // Hours and minutes below 10 get a leading zero, so 7 becomes "07" while 14 stays
                // "14", giving for example "07:05".
                String fromHour = timePicker.getCurrentHour().toString().length() == 2 ? timePicker.getCurrentHour().toString() : "0" + timePicker.getCurrentHour().toString();
                String fromMinute = timePicker.getCurrentMinute().toString().length() == 2 ? timePicker.getCurrentMinute().toString() : "0" + timePicker.getCurrentMinute().toString();
                report.fromTime = fromHour + ":" + fromMinute;
                Log.e("fromHour", report.fromTime);

                report.expectingFromTime = false;
                header.setText(R.string.end_time);
            } else {
                // The flag and the header are reset first, so the next accept always starts again
                // with the start time.
                report.expectingFromTime = true;
                header.setText(R.string.start_time);
                String toHour = timePicker.getCurrentHour().toString().length() == 2 ? timePicker.getCurrentHour().toString() : "0" + timePicker.getCurrentHour().toString();
                String toMinute = timePicker.getCurrentMinute().toString().length() == 2 ? timePicker.getCurrentMinute().toString() : "0" + timePicker.getCurrentMinute().toString();
                report.toTime = toHour + ":" + toMinute;
                Log.e("toHour", report.toTime);
                // If isRangeSelected returns false, the dialog stays open and asks again for the
                // start time.
                if (ReportFragment.isRangeSelected(report)) {
                    report.timeDialog.cancel();
                    report.queryTransactions(report.fromTime, report.toTime);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
