package app.ui;

import android.content.Intent;
import android.view.View;

import com.melvonex.payment.view.activity.PaymentActivity;

public final class BalanceClickListener implements View.OnClickListener {
    public final BalanceFragment fragment;

    public BalanceClickListener(BalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Starts PaymentActivity with extra TYPE set to 1, with the activity as context.
        fragment.startActivity(new Intent(fragment.getActivity(), PaymentActivity.class).putExtra(
                "TYPE",
                1));
    }
}
