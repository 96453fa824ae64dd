/*
 * Shows the receipt of one transaction, passed in the arguments as a TransactionDTO. Merchant,
 * terminal, date, time, issuer, masked card number and trace are always filled in. After that it
 * shows either the amount and reference number with a success sound, or the error code and
 * message. onCreateView inflates the layout; onViewCreated then hides the soft keyboard, fills the
 * views and wires the return button to CloseFragmentListener.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;
import com.melvonex.payment.model.container.TransactionDTO;

public class ReceiptFragment extends Fragment {

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The keyboard is hidden through the window token of the currently focused view; when no
        // view has focus, the call is skipped.
        InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            keyboard.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        // Without arguments, every field keeps its layout text and only the return button is set
        // up below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The transaction is read under the key "PayReceipt", so whatever opens this fragment
            // must store it under that exact key.
            TransactionDTO pay = bundle.getParcelable("PayReceipt");
            AppCompatTextView mercId = view.findViewById(R.id.txt_merchant);
            mercId.setText(pay.getMerchantID());
            AppCompatTextView terId = view.findViewById(R.id.txt_terminal_id);
            terId.setText(pay.getTerminalID());
            AppCompatTextView txDate = view.findViewById(R.id.txt_TransactionDate);
            txDate.setText(App.formatDate(pay.getDate()));
            AppCompatTextView txTime = view.findViewById(R.id.txt_TransactionTime);
            txTime.setText(App.formatTime(pay.getTime()));
            AppCompatTextView issuer = view.findViewById(R.id.txt_bank);
            issuer.setText(pay.getIssuerName());
            AppCompatTextView terPan = view.findViewById(R.id.txt_terminal_pan);
            terPan.setText(pay.getMaskPan());
            AppCompatTextView trace = view.findViewById(R.id.txt_trace);
            trace.setText(pay.getTrace());

            // A response code of zero marks a successful transaction
            if (Integer.parseInt(pay.getResponseCode()) == 00) {
                // parseInt turns both "0" and "00" into 0, so either counts as success. The sound
                // starts only when the shared player exists and is not already playing, so it is
                // not restarted mid-play.
                if (App.successPlayer != null) {
                    if (!App.successPlayer.isPlaying())
                        App.successPlayer.start();
                }

                // The amount and reference rows are made visible only on this success path; the
                // failure path shows the fail row instead.
                LinearLayout amountLayout = view.findViewById(R.id.amount_ll);
                amountLayout.setVisibility(View.VISIBLE);
                LinearLayout rrnLayout = view.findViewById(R.id.rrn_ll);
                rrnLayout.setVisibility(View.VISIBLE);

                AppCompatTextView rrn = view.findViewById(R.id.txt_rrn);
                rrn.setText(pay.getRrn());
                AppCompatTextView amount = view.findViewById(R.id.txt_amount);
                amount.setText(App.formatAmount(pay.getAmount()));

                AppCompatTextView success = view.findViewById(R.id.txt_success);
                success.setVisibility(View.VISIBLE);

            } else {
                // App.notifyError is called on every failure, before the code and message from the
                // DTO are shown.
                App.notifyError();

                LinearLayout failLayout = view.findViewById(R.id.fail_ll);
                failLayout.setVisibility(View.VISIBLE);
                AppCompatTextView err = view.findViewById(R.id.txt_err_code);
                err.setText(pay.getResponseCode());
                AppCompatTextView fail = view.findViewById(R.id.fail);
                fail.setText(pay.getResponseMessage());
                fail.setVisibility(View.VISIBLE);
            }
        }

        AppCompatButton ret = view.findViewById(R.id.btn_return);
        // The return button is wired on every path, including when no arguments were given.
        ret.setOnClickListener(new CloseFragmentListener(this));
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_receipt, viewGroup, false);
    }
}
