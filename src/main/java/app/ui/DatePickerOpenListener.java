package app.ui;

import android.graphics.Typeface;
import android.view.View;

import com.melvonex.payment.R;
import com.hamsaa.persiandatepicker.d_2;

public final class DatePickerOpenListener implements View.OnClickListener {

    public final ReportFragment report;

    public DatePickerOpenListener(ReportFragment report) {
        this.report = report;
    }

    @Override
    public final void onClick(View v) {

        // A new picker is built on every click.
        d_2 picker = new d_2(report.getActivity());
        picker.b = report.getString(R.string.confirm);
        picker.d = report.getString(R.string.cancel);
        picker.k = report.getString(R.string.today);
        picker.l = true;
        picker.i = 1400;
        picker.j.b(-1, -2, -3);
        picker.s = true;
        // w is assigned through the class, so this typeface is shared by every d_2 instance.
        d_2.w = Typeface.createFromAsset(report.getActivity().getAssets(), "fonts/iran_bold.ttf");
        picker.u = 2;
        picker.v = false;
        picker.q = report.getActivity().getColor(R.color.colorGeneral);
        picker.e = new DatePickerCallback(report);

        // The picker is stored on the report before it is shown.
        report.datePickerDialog = picker;
        picker.a();

    }
}
