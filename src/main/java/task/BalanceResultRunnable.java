package task;

import com.melvonex.payment.model.app.App;
import com.melvonex.payment.model.container.ThirdPartyDTO;
import com.melvonex.payment.model.container.TransactionDTO;
import com.melvonex.payment.view.activity.PaymentActivity;

import json.JsonParser;

/**
 * Shows a balance reply on the receipt screen, the balance in the amount row. Nothing is stored.
 */
public final class BalanceResultRunnable implements Runnable {
    public final PaymentActivity activity;
    public final ThirdPartyDTO thirdPartyDTO;

    public BalanceResultRunnable(PaymentActivity activity, ThirdPartyDTO thirdPartyDTO) {
        this.activity = activity;
        this.thirdPartyDTO = thirdPartyDTO;
    }

    @Override
    public void run() {
        // The reply's fields carry the same names as the receipt's.
        JsonParser jsonParser = new JsonParser();
        TransactionDTO balance = jsonParser.parse(TransactionDTO.class, jsonParser.toJson(thirdPartyDTO));
        balance.setIssuerName(App.getIssuerName(activity, thirdPartyDTO.getMaskPan()));
        activity.showReceiptFragment(balance);
    }
}
