/*
 * The fragment listens on the default EventBus between onStart and onStop. It turns a successful
 * reply's ThirdPartyResponse JSON into a ThirdPartyDTO for showReceipt. Each failure path, whether
 * connection, send, receive or parse, instead reports through App.showMessage and statusText.
 * rootView, waitLayout and frameLayout are public so UiUpdateTask can reach them, which means
 * onViewCreated must have assigned them before any reply is rendered.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;
import com.melvonex.payment.model.container.EnErrorTHP;
import com.melvonex.payment.model.container.ThirdPartyDTO;
import com.melvonex.payment.model.container.TransactionDTO;
import com.melvonex.payment.model.handler.PayCaller;

import event.PaymentEvent;
import json.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Shows the last transaction receipt. onViewCreated asks PayCaller for it, the reply arrives as a
 * PaymentEvent, and UiUpdateTask kind 0 renders it.
 */
public class LastReceiptFragment extends Fragment {

    public final static String TAG = LastReceiptFragment.class.getName();

    /**
     * Stored so that UiUpdateTask can look up the individual receipt fields. It is assigned at the
     * end of onViewCreated.
     */
    public View rootView;
    public AppCompatTextView statusText;
    /**
     * UiUpdateTask hides waitLayout and shows frameLayout once a receipt is rendered. Error paths
     * leave both as they are.
     */
    public LinearLayout waitLayout;
    public FrameLayout frameLayout;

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

        statusText = rootView.findViewById(R.id.tv_status);
        waitLayout = rootView.findViewById(R.id.ll_wait);
        frameLayout = rootView.findViewById(R.id.frame);
        this.rootView = rootView;


        try {
            // Exceptions from the request are printed and shown as the general error.
            PayCaller.getInstance().requestLast();
        } catch (Exception e) {
            e.printStackTrace();
            statusText.setText(EnErrorTHP.GENERAL_ERROR.getDescFa());
        }
    }

    /**
     * Copies the reply's fields into a TransactionDTO and adds an issuer name derived from the
     * masked PAN. It then hands the DTO to UiUpdateTask kind 0. It is called from the success
     * runnable, which already runs on the UI thread, so runOnUiThread executes the task
     * immediately instead of queueing it.
     */
    public final void showReceipt(ThirdPartyDTO thirdPartyDTO) {

        TransactionDTO mTransactionDTO = new TransactionDTO();

        mTransactionDTO.setMaskPan(thirdPartyDTO.getMaskPan());
        mTransactionDTO.setAmount(thirdPartyDTO.getAmount());
        mTransactionDTO.setDate(thirdPartyDTO.getDate());
        mTransactionDTO.setTime(thirdPartyDTO.getTime());
        mTransactionDTO.setTerminalID(thirdPartyDTO.getTerminalID());
        mTransactionDTO.setMerchantID(thirdPartyDTO.getMerchantID());
        mTransactionDTO.setRrn(thirdPartyDTO.getRrn());
        mTransactionDTO.setTrace(thirdPartyDTO.getTrace());
        mTransactionDTO.setResponseCode(thirdPartyDTO.getResponseCode());
        mTransactionDTO.setResponseMessage(thirdPartyDTO.getResponseMessage());

        // The issuer is looked up from the masked PAN, with the activity passed as context.
        String issuer = App.getIssuerName(getActivity(), thirdPartyDTO.getMaskPan());
        mTransactionDTO.setIssuerName(issuer);

        getActivity().runOnUiThread(new UiUpdateTask(0, this, mTransactionDTO));

    }


    /**
     * Receives every PaymentEvent while registered through onStart. Only succeeded, connect or send
     * failed, and receive failed are handled, and any exception is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaymentEvent event) {
        // run on main thread
        Log.e("onEventMainThread", "onEventMainThread ....");

        try {
            // event.type is cast to PaymentEvent.EventType. A value of another class throws
            // ClassCastException, which the outer catch swallows, so that event is ignored.
            PaymentEvent.EventType type = (PaymentEvent.EventType) event.type;
            if (type == PaymentEvent.EventType.onReceivedSucceed) {

                // ThreadMode.MAIN already delivers on the main thread, so runOnUiThread runs this
                // runnable at once rather than posting it.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // update the UI (this is executed on UI thread)
                        String data = (String) event.data;
                        Log.e("onEventMainThread", "onReceivedSucceed :" + data);

                        // The lock is the fragment instance itself. Since this block runs on the
                        // UI thread, it only excludes other code that synchronizes on the same
                        // fragment.
                        synchronized (LastReceiptFragment.this) {

                            ThirdPartyDTO mThirdPartyDTO;
                            try {
                                // The reply must hold a ThirdPartyResponse object. If it is
                                // missing or fails to parse, the receive error is shown.
                                JSONObject jsonObject = new JSONObject(data);
                                // For a reply such as {"ThirdPartyResponse":{...}}, this takes the
                                // inner object's JSON text, which JsonParser then maps onto
                                // ThirdPartyDTO. getJSONObject throws JSONException when the key
                                // is absent or is not an object.
                                String data2 = jsonObject.getJSONObject("ThirdPartyResponse").toString();
                                JsonParser mJsonParser = new JsonParser();
                                mThirdPartyDTO = mJsonParser.parse(ThirdPartyDTO.class, data2);
                                showReceipt(mThirdPartyDTO);

                            } catch (Exception e) {
                                // The error goes both to App.showMessage and to statusText.
                                // UiUpdateTask is not run, so the wait and receipt layouts keep
                                // their current visibility.
                                App.showMessage(getActivity(), R.string.receive_error);
                                statusText.setText(getContext().getResources().getText(R.string.receive_error));
                            }
                        }
                    }
                });


            } else if (type == PaymentEvent.EventType.onConnectFailed || type == PaymentEvent.EventType.onSendFailed) {

                // Connect and send failures share one message, distinct from the receive error
                // used below.
                Log.e("onEventMainThread", "onConnectFailed || onSendFailed");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same two-way report as a parse failure, but with the connection
                        // message.
                        App.showMessage(getActivity(), R.string.connection_error);
                        // statusText must already be set by onViewCreated before a failure arrives.
                        statusText.setText(getContext().getResources().getText(R.string.connection_error));
                    }
                });

            } else if (type == PaymentEvent.EventType.onReceivedFailed) {
                // A failed receive shows the same receive_error as an unparsable reply, so the two
                // look alike on screen.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        App.showMessage(getActivity(), R.string.receive_error);
                        statusText.setText(getContext().getResources().getText(R.string.receive_error));
                    }
                });
            }

        } catch (Exception e) {
        }
    }


    @Override
    @Nullable
    public final View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Not attached to container here, because the fragment manager adds the returned view.
        return inflater.inflate(R.layout.fragment_last_receipt, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Pairs with unregister in onStop, so events arrive only while the fragment is started.
        // EventBus throws if the same subscriber is registered twice without unregistering.
        EventBus.getDefault().register(this);
    }

    /**
     * Reverses onStart, so the fragment no longer receives PaymentEvents.
     */
    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
