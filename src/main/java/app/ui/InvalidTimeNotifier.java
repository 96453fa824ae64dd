/*
 * Runnable form of the invalid-time message: run shows it through App.showMessage on the activity
 * of the held ReportFragment.
 */
package app.ui;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;

public final class InvalidTimeNotifier implements Runnable {
    public final ReportFragment fragment;

    public InvalidTimeNotifier(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        App.showMessage(fragment.getActivity(), R.string.invalid_time);
    }
}
