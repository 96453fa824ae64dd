/*
 * Shows the invalid-time message on the report's activity; as a Runnable it can be handed to
 * runOnUiThread.
 */
package app.ui;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;

public final class InvalidTimeRunnable implements Runnable {

    public final ReportFragment report;

    public InvalidTimeRunnable(ReportFragment report) {
        this.report = report;
    }

    @Override
    public final void run() {
        App.showMessage(report.getActivity(), R.string.invalid_time);
    }
}
