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
        // Starts PaymentActivity with extra TYPE set to 1, using h() as the intent's context.
        fragment.startActivity(new Intent(fragment.h(), PaymentActivity.class).putExtra(
                "TYPE",
                1));
    }
}
