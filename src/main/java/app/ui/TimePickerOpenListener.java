/*
 * Opens the two-step time range dialog. It inflates a layout with a 24-hour TimePicker, a header
 * labelled for the start time, and accept and cancel buttons. Both listeners share the report
 * fragment, which holds the dialog in timeDialog so that either one can close it. Any exception
 * while building or showing the dialog is swallowed.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melvonex.payment.R;

public final class TimePickerOpenListener implements View.OnClickListener {

    public final ReportFragment report;

    public TimePickerOpenListener(ReportFragment report) {
        this.report = report;
    }

    @Override
    public final void onClick(View v) {

        try {

            LayoutInflater inflater = report.getLayoutInflater();

            // The parent is null because AlertDialog supplies the container once the view is set
            // on the builder.
            View convertView = inflater.inflate(R.layout.dialog_time,
                    null);

            TimePicker timePicker = convertView.findViewById(R.id.time_picker);
            timePicker.setIs24HourView(true);

            TextView header = convertView.findViewById(R.id.txt_header_time);
            header.setText(R.string.start_time);

            // Blocking descendant focus keeps the picker's inner fields from taking focus.
            timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
            Button acceptTime = convertView.findViewById(R.id.btn_accept_time);
            Button cancelTime = convertView.findViewById(R.id.btn_cancel_time);

            acceptTime.setOnClickListener(new TimeAcceptClickListener(report, timePicker, header));
            cancelTime.setOnClickListener(new TimeCancelClickListener(report));
            AlertDialog.Builder alert = new AlertDialog.Builder(report.getActivity());
            alert.setView(convertView);
            report.timeDialog = alert.create();

            report.timeDialog.show();

        } catch (Exception ignored) {
        }

    }
}
