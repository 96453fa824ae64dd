/*
 * Builds and shows a new Persian date picker each time the report's date field is tapped. The
 * picker gets localized button labels, a visible today button, the app's accent color and a bold
 * font loaded from the assets. The dialog is kept on the report fragment, and its selection goes
 * to a DatePickerCallback bound to that same fragment.
 */
package app.ui;

import android.graphics.Typeface;
import android.view.View;

import com.melvonex.payment.R;
import com.hamsaa.persiandatepicker.PersianDatePickerDialog;

public final class DatePickerOpenListener implements View.OnClickListener {

    public final ReportFragment report;

    public DatePickerOpenListener(ReportFragment report) {
        this.report = report;
    }

    @Override
    public final void onClick(View v) {

        PersianDatePickerDialog picker = new PersianDatePickerDialog(report.getActivity());
        picker.positiveButtonString = report.getString(R.string.confirm);
        picker.negativeButtonString = report.getString(R.string.cancel);
        picker.todayButtonString = report.getString(R.string.today);
        picker.todayButtonVisible = true;
        picker.minYear = 1400;
        picker.initDate.setDate(-1, -2, -3);
        picker.s = true;
        // typeFace is static, so this typeface is shared by every picker.
        PersianDatePickerDialog.typeFace = Typeface.createFromAsset(report.getActivity().getAssets(), "fonts/iran_bold.ttf");
        picker.u = 2;
        picker.v = false;
        picker.actionTextColor = report.getActivity().getColor(R.color.colorGeneral);
        picker.listener = new DatePickerCallback(report);

        report.datePickerDialog = picker;
        picker.show();

    }
}
