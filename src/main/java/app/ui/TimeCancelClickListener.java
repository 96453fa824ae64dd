/*
 * Closes the time dialog and resets expectingFromTime. A start time picked before cancelling is
 * therefore followed next time by a fresh start-time step.
 */
package app.ui;

import android.view.View;

public final class TimeCancelClickListener implements View.OnClickListener {

    public final ReportFragment report;

    public TimeCancelClickListener(ReportFragment report) {
        this.report = report;
    }

    @Override
    public final void onClick(View view) {
        report.expectingFromTime = true;
        report.timeDialog.cancel();
    }
}
