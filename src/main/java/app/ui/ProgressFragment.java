/*
 * Shows a progress screen whose cancel button counts down from ten seconds. onViewCreated hides
 * the keyboard, wires CancelClickListener, and then creates and starts a CancelCountDownTimer. The
 * listener and the timer both reach back into this fragment's public cancelButton and timer
 * fields. Pressing cancel stops the timer and posts a cancel event, expiry runs
 * CancelTimeoutRunnable, and onStop stops the countdown.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.melvonex.payment.R;

public class ProgressFragment extends Fragment {

    /**
     * CancelCountDownTimer.onTick relabels this each second. It is assigned in onViewCreated
     * before the timer starts.
     */
    public AppCompatButton cancelButton;

    /**
     * Cancelled both by CancelClickListener and by onStop.
     */
    public CancelCountDownTimer timer;

    @Override
    @Nullable
    public final View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progress, container, false);
    }


    @Override
    public final void onViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        // hide keyboard for the current Window
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 0);
        }
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        // The timer is created only here, so onStop must not run before onViewCreated, or timer
        // is still null.
        timer = new CancelCountDownTimer(this);
        timer.start();

    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stops ticks and onFinish once the fragment is no longer visible. Only onViewCreated
        // creates a timer, so a fragment that restarts without a new view gets no new countdown.
        timer.cancel();
    }
}
