/*
 * Handles the progress screen's cancel button by stopping the countdown and posting an
 * onReceivedCanceled PaymentEvent.
 */
package app.ui;

import android.view.View;

import com.melvonex.payment.model.app.App;

import event.PaymentEvent;

public final class CancelClickListener implements View.OnClickListener {

    public final ProgressFragment timerFragment;

    public CancelClickListener(ProgressFragment timerFragment) {
        this.timerFragment = timerFragment;
    }

    @Override
    public void onClick(View v) {
        // Cancelling first stops further ticks and keeps onFinish from also scheduling the timeout
        // runnable after this manual cancel.
        timerFragment.timer.cancel();
        App.postEvent(new PaymentEvent(PaymentEvent.EventType.onReceivedCanceled));
    }
}
