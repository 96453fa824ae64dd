/*
 * Kind 0 switches the last-receipt layout from its wait view to the receipt frame and fills in the
 * common fields. It then shows either the amount and RRN rows on success or the error code and
 * message on failure. Any other kind puts a three-line invalid-date error on a date field's
 * TextInputLayout and then notifies the watcher. run does no thread switching itself.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;
import com.melvonex.payment.model.container.TransactionDTO;
import com.google.android.material.datepicker.DateFormatTextWatcher;
import com.google.android.material.datepicker.UtcDates;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.util.Date;

/**
 * Runnable handed to runOnUiThread so that all view changes happen on the UI thread. kind picks
 * the branch and fixes the types: 0 expects a LastReceiptFragment and a TransactionDTO, any other
 * value a DateFormatTextWatcher and a String.
 */
public final class UiUpdateTask implements Runnable {

    /**
     * The fields are typed as Object so one class can serve both branches, and run casts them
     * according to kind.
     */
    public final Object target;
    public final Object data;
    public final int kind;

    public UiUpdateTask(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void run() {

        switch (kind) {
            case 0: {
                // These casts throw ClassCastException if the target and data passed do not match
                // the types kind 0 expects.
                LastReceiptFragment fragment = (LastReceiptFragment) target;
                TransactionDTO mTransactionDTO = (TransactionDTO) data;
                fragment.waitLayout.setVisibility(View.GONE);
                fragment.frameLayout.setVisibility(View.VISIBLE);
                // Every lookup goes through the fragment's stored rootView, and each id must exist
                // in fragment_last_receipt or the setText calls below fail.
                AppCompatTextView txt_merchant_id = fragment.rootView.findViewById(R.id.txt_merchant);
                AppCompatTextView txt_terminal_id = fragment.rootView.findViewById(R.id.txt_terminal_id);
                AppCompatTextView txt_TransactionDate = fragment.rootView.findViewById(R.id.txt_TransactionDate);
                AppCompatTextView txt_TransactionTime = fragment.rootView.findViewById(R.id.txt_TransactionTime);
                AppCompatTextView txt_bank = fragment.rootView.findViewById(R.id.txt_bank);
                AppCompatTextView txt_terminal_pan = fragment.rootView.findViewById(R.id.txt_terminal_pan);
                AppCompatTextView txt_trace = fragment.rootView.findViewById(R.id.txt_trace);
                AppCompatTextView txt_rrn = fragment.rootView.findViewById(R.id.txt_rrn);
                AppCompatTextView txt_amount = fragment.rootView.findViewById(R.id.txt_amount);
                AppCompatTextView txt_success = fragment.rootView.findViewById(R.id.txt_success);
                AppCompatTextView txt_err_code = fragment.rootView.findViewById(R.id.txt_err_code);
                AppCompatTextView txt_fail = fragment.rootView.findViewById(R.id.fail);


                txt_merchant_id.setText(mTransactionDTO.getMerchantID());
                txt_terminal_id.setText(mTransactionDTO.getTerminalID());
                txt_TransactionDate.setText(App.formatDate(mTransactionDTO.getDate()));
                txt_TransactionTime.setText(App.formatTime(mTransactionDTO.getTime()));
                txt_bank.setText(mTransactionDTO.getIssuerName());
                txt_terminal_pan.setText(mTransactionDTO.getMaskPan());
                txt_trace.setText(mTransactionDTO.getTrace());

                // A response code of "00" or "0" parses to 0 and counts as success, while any
                // other number is treated as a failure. A non-numeric or null code makes parseInt
                // throw NumberFormatException out of run.
                if (Integer.parseInt(mTransactionDTO.getResponseCode()) == 0) {
                    LinearLayout mll_amount = fragment.rootView.findViewById(R.id.amount_ll);
                    LinearLayout mll_rrn = fragment.rootView.findViewById(R.id.rrn_ll);
                    // The amount and RRN rows are made visible only on success, and their texts
                    // are set only in this branch.
                    mll_amount.setVisibility(View.VISIBLE);
                    mll_rrn.setVisibility(View.VISIBLE);
                    txt_rrn.setText(mTransactionDTO.getRrn());
                    txt_amount.setText(App.formatAmount(mTransactionDTO.getAmount()));
                    txt_success.setVisibility(View.VISIBLE);
                } else {
                    // On failure the fail row shows the raw response code and message, while the
                    // amount and RRN rows keep whatever visibility the layout gave them.
                    LinearLayout mll_fail = fragment.rootView.findViewById(R.id.fail_ll);
                    mll_fail.setVisibility(View.VISIBLE);
                    txt_err_code.setText(mTransactionDTO.getResponseCode());
                    txt_fail.setText(mTransactionDTO.getResponseMessage());
                    txt_fail.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                // The watcher's textInputLayout and dateFormat fields are read directly.
                DateFormatTextWatcher dateInput = (DateFormatTextWatcher) target;
                String pattern = (String) data;
                TextInputLayout textInputLayout = dateInput.textInputLayout;
                DateFormat dateFormat = dateInput.dateFormat;
                // Example: the pattern "d MMM yyyy" becomes d, no-break space, MMM, no-break
                // space, yyyy. The example line formats today's date from
                // UtcDates.getTodayCalendar with the same dateFormat.
                Context context = textInputLayout.getContext();
                // The error has three lines joined by "\n". Spaces become char 160, a no-break
                // space, so the expected format and the example each stay on one line. The example
                // is formatted with the same dateFormat.
                textInputLayout.setError(
                        context.getString(R.string.mtrl_picker_invalid_format) + "\n" + String.format(context.getString(R.string.mtrl_picker_invalid_format_use), pattern.replace(' ', (char) 160)) + "\n" + String.format(context.getString(R.string.mtrl_picker_invalid_format_example), dateFormat.format(new Date(UtcDates.getTodayCalendar().getTimeInMillis())).replace(' ', (char) 160)));
                // Runs only after the error text has been set.
                dateInput.onInvalidDate();
                break;
            }
        }
    }
}
