/*
 * Feeds a RecyclerView one row per TransactionDTO in the given list. onCreateViewHolder inflates
 * item_transaction, and its ViewHolder finds the five text views once. onBindViewHolder then fills
 * those views from the sale at that position, using App's formatters. The list is held by
 * reference and not copied, so the screen that owns it must notify the adapter after changing it.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;
import com.melvonex.payment.model.container.TransactionDTO;

import java.util.ArrayList;

/**
 * One row per stored sale of the report: date, time, amount in rials, masked PAN and RRN.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    /**
     * getItemCount reads this list's size on every call, so an empty list gives no rows.
     */
    public final ArrayList<TransactionDTO> transactions;
    public final Activity activity;

    public TransactionAdapter(ArrayList<TransactionDTO> transactions, Activity activity) {
        this.transactions = transactions;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TransactionDTO transaction = transactions.get(position);
        // formatDate and formatTime cut fixed substrings, so the date needs at least 8 characters
        // ("yyyyMMdd") and the time 6 ("HHmmss"); shorter values throw while binding.
        holder.date.setText(App.formatDate(transaction.getDate()));
        holder.time.setText(App.formatTime(transaction.getTime()));
        // For example, "15000" shows as "15,000 " followed by the rial word; a value formatAmount
        // cannot parse shows as "Error" plus the rial word.
        holder.amount.setText(App.formatAmount(transaction.getAmount()) + " " + activity.getString(R.string.rial));
        holder.maskPan.setText(transaction.getMaskPan());
        holder.rrn.setText(transaction.getRrn());
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView date;
        public final TextView time;
        public final TextView amount;
        public final TextView maskPan;
        public final TextView rrn;

        /**
         * Looking the five views up once per row keeps findViewById out of every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.txt_date);
            time = itemView.findViewById(R.id.txt_time);
            amount = itemView.findViewById(R.id.txt_amount);
            maskPan = itemView.findViewById(R.id.txt_mask_pan);
            rrn = itemView.findViewById(R.id.txt_rrn);
        }
    }
}
