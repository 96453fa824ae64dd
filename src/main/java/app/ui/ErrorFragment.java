/*
 * Shows an error message with a return button. The text comes from the EXTRA_TEXT argument when
 * arguments were set, and otherwise from a built-in default. The button's ErrorCloseListener
 * finishes the activity and removes its task. The keyboard is hidden first, so it does not cover
 * the message.
 */
package app.ui;

import android.app.Activity;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.melvonex.payment.R;

public class ErrorFragment extends Fragment {

    @Override
    @Nullable
    public final View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error, container, false);
    }


    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {

        // hide keyboard for the current Window
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 0);
        }

        // Default message. It is kept only when there are no arguments.
        String text = "خطایی رخ داده است !";

        // Only the presence of arguments decides the text. If they exist but lack EXTRA_TEXT,
        // getString returns null, and setText(null) shows empty text rather than the default.
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            text = bundle.getString("EXTRA_TEXT");
        }
        AppCompatTextView errTextView = rootView.findViewById(R.id.error);
        // Both ids must exist in fragment_error, or the setText and setOnClickListener calls below
        // fail.
        AppCompatButton closeButton   = rootView.findViewById(R.id.btn_return);
        errTextView.setText(text);
        closeButton.setOnClickListener(new ErrorCloseListener(this));

    }


}
