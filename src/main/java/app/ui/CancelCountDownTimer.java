/*
 * Counts down ten seconds on ProgressFragment's cancel button, relabelling it each second. When
 * time runs out it hands CancelTimeoutRunnable to the activity's UI thread.
 */
package app.ui;

import android.os.CountDownTimer;

import com.melvonex.payment.R;

public final class CancelCountDownTimer extends CountDownTimer{

    public final ProgressFragment fragment;

    public CancelCountDownTimer(ProgressFragment fragment) {
        // 10000 ms in total, with a tick every 1000 ms.
        super(10000L, 1000L);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 9500 ms left shows as 9.
        fragment.cancelButton.setText(fragment.getString(R.string.cancel) + " " + millisUntilFinished / 1000L);
    }

    public final static int ZERO = 0;


    @Override
    public void onFinish() {
        // The fragment must still be attached here. ProgressFragment.onStop cancels the timer,
        // which keeps this from running after the screen stops.
        fragment.getActivity().runOnUiThread(new CancelTimeoutRunnable(this));
    }
}
