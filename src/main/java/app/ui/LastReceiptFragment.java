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
import com.melvonex.payment.model.container.ThirdPartyDTO;
import com.melvonex.payment.model.container.TransactionDTO;
import com.melvonex.payment.model.handler.PayCaller;

import config.AppConfig;
import event.PaymentEvent;
import json.JsonParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Shows the last transaction receipt. E() asks PayCaller for it, the reply arrives as a
 * PaymentEvent, and UiUpdateTask kind 0 renders it.
 */
public class LastReceiptFragment extends Fragment {

    public final static String TAG = LastReceiptFragment.class.getName();

    public View rootView;
    public AppCompatTextView statusText;
    public LinearLayout waitLayout;
    public FrameLayout frameLayout;

    @Override
    public final void E(View rootView) {

        // hide keyboard for the current Window
        InputMethodManager inputMethodManager =
                (InputMethodManager) h().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View currentFocus = h().getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 0);
        }

        // Views are stored before requestLast so that the event handlers and UiUpdateTask can find
        // them when the reply comes in.
        statusText = rootView.findViewById(R.id.tv_status);
        waitLayout = rootView.findViewById(R.id.ll_wait);
        frameLayout = rootView.findViewById(R.id.frame);
        this.rootView = rootView;


        try {
            // Exceptions from the request are only printed, so E() still completes.
            PayCaller.getInstance().requestLast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the reply field by field into a TransactionDTO, adds an issuer name looked up from
     * the masked PAN, and hands the result to the UI thread.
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

        String issuer = App.getIssuerName(h(), thirdPartyDTO.getMaskPan());
        mTransactionDTO.setIssuerName(issuer);

        h().runOnUiThread(new UiUpdateTask(0, this, mTransactionDTO));

    }


    /**
     * Receives every PaymentEvent while registered through A(). Only succeeded, connect or send
     * failed, and receive failed are handled, and any exception is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaymentEvent mlastPaymentEvent) {
        // run on main thread
        Log.e("onEventMainThread", "onEventMainThread ....");

        try {
            PaymentEvent.EventType mPaymentEvent = (PaymentEvent.EventType) mlastPaymentEvent.type;
            if (mPaymentEvent == PaymentEvent.EventType.onReceivedSucceed) {

                h().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // update the UI (this is executed on UI thread)
                        String data = (String) mlastPaymentEvent.data;
                        Log.e("onEventMainThread", "onReceivedSucceed :" + data);

                        // Locking on the fragment keeps two replies from being parsed and shown at
                        // the same time.
                        synchronized (LastReceiptFragment.this) {

                            ThirdPartyDTO mThirdPartyDTO;
                            try {
                                // The reply must hold a ThirdPartyResponse object. If it is
                                // missing or fails to parse, nothing is shown.
                                JSONObject jsonObject = new JSONObject(data);
                                String data2 = jsonObject.getJSONObject("ThirdPartyResponse").toString();
                                JsonParser mJsonParser = new JsonParser();
                                mThirdPartyDTO = (ThirdPartyDTO) mJsonParser.parse(ThirdPartyDTO.class, data2);
                                showReceipt(mThirdPartyDTO);

                            } catch (Exception e) {
                            }
                        }
                    }
                });


            } else if (mPaymentEvent == PaymentEvent.EventType.onConnectFailed || mPaymentEvent == PaymentEvent.EventType.onSendFailed) {

                Log.e("onEventMainThread", "onConnectFailed || onSendFailed");
                h().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        App.showMessage(h(), R.string.connection_error);
                        // statusText must already be set by E() before a failure event arrives.
                        statusText.setText(M().getResources().getText(R.string.connection_error));
                    }
                });

            } else if (mPaymentEvent == PaymentEvent.EventType.onReceivedFailed) {
                h().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        App.showMessage(h(), R.string.receive_error);
                        statusText.setText(M().getResources().getText(R.string.receive_error));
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
        return inflater.inflate(R.layout.fragment_last_receipt, container, false);
    }

    @Override
    public final void A() {
        E = true;
        AppConfig config = App.appConfig;
        f4.c_2 bus = f4.c_2.b();
        Class subscriberClass = getClass();
        List subscriberMethods = (List) f4.n_2.a.get(subscriberClass);
        if (subscriberMethods == null) {
            // take a search state from the pool, or create one if the pool is empty
            f4.n_2.a_2 findState;
            // Search states are reused from a four-slot pool. The first non-null slot is taken and
            // nulled so no other caller gets the same state.
            pooled: {
                synchronized (f4.n_2.b) {
                    for (int i = 0; i < 4; i++) {
                        f4.n_2.a_2[] pool = f4.n_2.b;
                        findState = pool[i];
                        if (findState != null) {
                            pool[i] = null;
                            break pooled;
                        }
                    }
                }
                findState = new f4.n_2.a_2();
            }
            findState.e = subscriberClass;
            findState.f = false;
            while (findState.e != null) {
                Method[] declaredMethods;
                try {
                    declaredMethods = findState.e.getDeclaredMethods();
                } catch (Throwable t) {
                    // If declared methods can't be read, getMethods is used instead. It already
                    // includes inherited public methods, so f is set to stop the superclass walk.
                    declaredMethods = findState.e.getMethods();
                    findState.f = true;
                }
                for (Method method : declaredMethods) {
                    // Masks: 1 is Modifier.PUBLIC, and 0x1448 = SYNTHETIC 0x1000 + ABSTRACT 0x400
                    // + BRIDGE 0x40 + STATIC 0x8.
                    int modifiers = method.getModifiers();
                    // public, and neither static, bridge, abstract nor synthetic
                    if ((modifiers & 1) != 0 && (modifiers & 0x1448) == 0) {
                        Class[] parameterTypes = method.getParameterTypes();
                        // Only single-argument methods qualify, and that argument's type is the
                        // event type.
                        if (parameterTypes.length == 1) {
                            Subscribe annotation = method.getAnnotation(Subscribe.class);
                            if (annotation != null) {
                                Class eventType = parameterTypes[0];
                                if (findState.a(method, eventType)) {
                                    ThreadMode mode = annotation.threadMode();
                                    findState.a.add(new f4.m_2(method, eventType, mode, annotation.priority(), annotation.sticky()));
                                }
                            }
                        }
                    }
                }
                if (findState.f) {
                    findState.e = null;
                    continue;
                }
                // stop at system classes
                String name = (findState.e = findState.e.getSuperclass()).getName();
                // The walk ends at java., javax. and android. classes, so framework superclasses
                // are never scanned.
                if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                    findState.e = null;
                }
            }
            // The list is copied out before the state is cleared, because a.clear() would empty it
            // otherwise.
            List foundMethods = new ArrayList<>(findState.a);
            subscriberMethods = foundMethods;
            findState.a.clear();
            findState.b.clear();
            findState.c.clear();
            findState.d.setLength(0);
            findState.e = null;
            findState.f = false;
            // give the search state back to the pool
            synchronized (f4.n_2.b) {
                // If all four slots are taken, the state is simply dropped.
                for (int i = 0; i < 4; i++) {
                    f4.n_2.a_2[] pool = f4.n_2.b;
                    if (pool[i] == null) {
                        pool[i] = findState;
                        break;
                    }
                }
            }
            // A class with no subscriber methods throws before the put, so it is never cached and
            // is rescanned on each attempt.
            if (foundMethods.isEmpty()) {
                throw new f4.e_2("Subscriber " + subscriberClass
                        + " and its super classes have no public methods with the @Subscribe annotation");
            }
            f4.n_2.a.put(subscriberClass, subscriberMethods);
        }
        // All methods are added under the bus lock, so z(), which locks the same bus, never sees a
        // partial registration.
        synchronized (bus) {
            for (f4.m_2 subscriberMethod : (List<f4.m_2>) subscriberMethods) {
                bus.i(this, subscriberMethod);
            }
        }
    }

    /**
     * Reverses A(). For each event type the bus recorded for this fragment, it removes every
     * subscription whose a is this fragment.
     */
    @Override
    public final void z() {
        E = true;
        AppConfig config = App.appConfig;
        f4.c_2 bus = f4.c_2.b();
        synchronized (bus) {
            List eventTypes = (List) bus.b_4.get(this);
            if (eventTypes != null) {
                for (Class eventType : (List<Class>) eventTypes) {
                    List subscriptions = (List) bus.a.get(eventType);
                    if (subscriptions != null) {
                        int size = subscriptions.size();
                        for (int i = 0; i < size; i++) {
                            f4.o_2 subscription = (f4.o_2) subscriptions.get(i);
                            if (subscription.a == this) {
                                subscription.c = false;
                                subscriptions.remove(i);
                                // Stepping i and size back rechecks the element that slid into the
                                // removed slot. For example, removing index 2 of 5 rechecks index
                                // 2 with size 4.
                                i--;
                                size--;
                            }
                        }
                    }
                }
                bus.b_4.remove(this);
            } else {
                // Unregistering a fragment that isn't registered only logs a warning and does not
                // throw.
                bus.p.a(Level.WARNING,
                        "Subscriber to unregister was not registered before: " + String.valueOf(getClass()));
            }
        }
    }
}
