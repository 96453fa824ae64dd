package app.ui;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;

/**
 * Wraps the invalid-time message in a Runnable so callers can post it for later.
 */
public final class InvalidTimeNotifier implements Runnable {
    public final PaymentFragment fragment;

    public InvalidTimeNotifier(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        App.a(fragment.h(), R.string.invalid_time);
    }
}
