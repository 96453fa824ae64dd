package app.ui;

import com.melvonex.payment.R;

/**
 * The time to cancel is over: the cancel button shows zero and no longer reacts.
 */
public final class CancelTimeoutRunnable implements Runnable {

    public final CancelCountDownTimer timer;

    public CancelTimeoutRunnable(CancelCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        timer.fragment.cancelButton.setText(timer.fragment.getString(R.string.cancel) + " " + CancelCountDownTimer.ZERO);
        timer.fragment.cancelButton.setEnabled(false);
    }
}
