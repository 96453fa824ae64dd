/*
 * Shows the balance screen. Once its view exists, it hides the soft keyboard and wires the balance
 * button to a BalanceClickListener holding this fragment. That listener starts PaymentActivity
 * with extra TYPE set to 1, so this screen keeps no balance state of its own.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.melvonex.payment.R;

public class BalanceFragment extends Fragment {

    public final static String TAG = BalanceFragment.class.getName();



    @Override
    @Nullable
    public final View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Not attached to container here, because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_balance, container, false);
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

        // btn_balance must exist in fragment_balance, since a null result would throw on the next
        // line.
        AppCompatButton button = rootView.findViewById(R.id.btn_balance);
        button.setOnClickListener(new BalanceClickListener(this));
    }

}
