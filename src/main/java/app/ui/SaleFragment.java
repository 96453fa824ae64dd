/*
 * Collects a sale amount from a digit keypad and starts PaymentActivity with it. One onClick
 * serves all twelve keys and branches on each view's tag: enter validates and submits, clear
 * removes the last character, and any other tag is appended as text. After every branch the text
 * is reformatted with App.formatAmount and the ریال suffix is put back on, so each branch strips
 * that suffix before working on the digits.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;
import com.melvonex.payment.view.activity.PaymentActivity;

public class SaleFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = SaleFragment.class.getName();
    public TextView amountView;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        amountView = view.findViewById(R.id.txt_amount);
        Button one = view.findViewById(R.id.button1);
        Button two = view.findViewById(R.id.button2);
        Button three = view.findViewById(R.id.button3);
        Button four = view.findViewById(R.id.button4);
        Button five = view.findViewById(R.id.button5);
        Button six = view.findViewById(R.id.button6);
        Button seven = view.findViewById(R.id.button7);
        Button eight = view.findViewById(R.id.button8);
        Button nine = view.findViewById(R.id.button9);
        Button zero = view.findViewById(R.id.button0);
        Button clear = view.findViewById(R.id.button_clear);
        Button enter = view.findViewById(R.id.button_sale);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        zero.setOnClickListener(this);
        clear.setOnClickListener(this);
        enter.setOnClickListener(this);
        // Starts as a bare 0 without the suffix; the suffix is first added on the next click.
        amountView.setText("0");
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sale, container, false);
    }

    @Override
    public final void onClick(View v) {
        // Every registered button needs a tag, since getTag() is dereferenced without a null
        // check.
        if (v.getTag().toString().equals("enter")) {
            String amnt = this.amountView.getText().toString().replace(",", "").replace("ریال", "");

            // The empty and 0 checks run before parseInt, so an empty string never reaches it; the
            // minimum is 10001, so 10000 is rejected and 10001 accepted.
            if (!(amnt.isEmpty()) && (!(amnt.equals("0"))) && (Integer.parseInt(amnt) >= 10001)) {
                // Resets the amount before leaving, so the keypad shows 0 on return; the amount
                // travels as the stripped digit string under AMOUNT, with TYPE 0.
                this.amountView.setText("0");
                startActivity(new Intent(getActivity(), PaymentActivity.class).putExtra("TYPE", 0).putExtra("AMOUNT", amnt));
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        App.showMessage(SaleFragment.this.getActivity(), R.string.invalid_amount);
                    }
                });
            }
        } else if (v.getTag().toString().equals("clear")) {
            // Only the suffix is stripped here, so trimming can leave a trailing comma, as 1,234
            // becomes 1,23 before the final reformat.
            String amnt = this.amountView.getText().toString().replace("ریال", "");
            // A single remaining character, as in 5, becomes 0 rather than an empty field.
            if (amnt.length() == 1) {
                this.amountView.setText("0");
            } else if (amnt.length() > 1) {
                this.amountView.setText(amnt.substring(0, amnt.length() - 1));
            }
        } else if (this.amountView.getText().toString().length() < 15) {
            this.amountView.append(v.getTag().toString());
        }
        this.amountView.setText(App.formatAmount(this.amountView.getText().toString().replace("ریال", "")) + "ریال");
    }
}
