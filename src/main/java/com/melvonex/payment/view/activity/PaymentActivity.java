/*
 * Runs one sale or balance request on a full-screen screen and shows how it ended. onCreate shows
 * a progress fragment, registers with EventBus and starts the request through PayCaller; the reply
 * comes back as a PaymentEvent in onEventMainThread. A sale reply is turned into a TransactionDTO
 * by buildTransactionDTO, which also stores an approved sale and adds it to a running total in
 * shared preferences. The progress fragment is then removed and a receipt or error fragment is
 * added to general_layout. The lifecycle, focus and visibility hooks keep reapplying immersive
 * system UI flags so the status and navigation bars stay hidden.
 */
package com.melvonex.payment.view.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.prefs.SharedPrefsHolder;
import app.ui.ErrorFragment;
import app.ui.ProgressFragment;
import app.ui.ReceiptFragment;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;
import com.melvonex.payment.model.container.EnErrorTHP;
import com.melvonex.payment.model.container.ThirdPartyDTO;
import com.melvonex.payment.model.container.TransactionDTO;
import com.melvonex.payment.model.handler.PayCaller;

import database.AppConfig;

import event.PaymentEvent;

import json.JsonParser;

import task.BalanceResultRunnable;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Serves both as the default for a missing TYPE extra and as the response code that counts as
     * success, so a code of "0" or "00" parses to 0 and takes the approved path.
     */
    public static final int NO_CODE = 0;
    public int sdkVersion;
    public ProgressFragment progressFragment;
    public ReceiptFragment receiptFragment;
    public ErrorFragment errorFragment;
    /**
     * Taken from PayCaller.getInstance() in onCreate and reused on a cancel event, so it is null
     * until onCreate has run.
     */
    public PayCaller payCaller;

    public PaymentActivity() {
        progressFragment = null;
        receiptFragment = null;
        errorFragment = null;
    }

    @Override
    public void onClick(View view) {

        // Applies a shorter flag set than the other hooks: plain IMMERSIVE without STICKY or the
        // LAYOUT_ flags.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        final View decorView = getWindow().getDecorView();
        // Sets the immersive flags once before the listeners exist; the same set is applied again
        // a few lines below.
        decorView
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Registers here, and onResume registers again only when not already registered, because
        // registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this);

        // Cached here so that onWindowFocusChanged can test the API level without reading Build
        // again.
        sdkVersion = Build.VERSION.SDK_INT;

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // hide nav bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                // When the system shows the bars, the FULLSCREEN bit is cleared in the reported
                // visibility. For example, visibility 0 gives 0 & FULLSCREEN == 0, so the full
                // flag set is put back right away; if the bit is still set, nothing is done.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // hide nav bar
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        });

        // Each overridden callback returns false, and onLongPress only calls the default, so the
        // detector reports no gesture as handled.
        final GestureDetector mDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onContextClick(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                super.onLongPress(event);
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }
        });

        // Passes the detector's result back as the touch result, so a touch on the decor view
        // counts as consumed only when the detector says it handled it.
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mDetector.onTouchEvent(motionEvent);
            }
        });

        // Added under the tag "Progress", which removeProgressFragment later uses to find it and
        // remove it.
        progressFragment = new ProgressFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.general_layout, progressFragment, "Progress");
        ft.commit();

        payCaller = PayCaller.getInstance();

        // A missing TYPE extra means a sale using AMOUNT. Any non-zero TYPE means a balance
        // request. A request that fails to start shows the general error.
        final int type = getIntent().getIntExtra("TYPE", NO_CODE);

        if (type == NO_CODE) {
            String amount = getIntent().getStringExtra("AMOUNT");
            try {
                payCaller.requestSale(amount);
            } catch (Exception e) {
                e.printStackTrace();
                showErrorFragment(EnErrorTHP.GENERAL_ERROR.getDescFa());
            }
        } else {
            try {
                payCaller.requestBalance();
            } catch (Exception e) {
                e.printStackTrace();
                showErrorFragment(EnErrorTHP.GENERAL_ERROR.getDescFa());
            }
        }
    }

    /**
     * Subscribed with ThreadMode.MAIN, so EventBus calls this on the main thread. The
     * runOnUiThread wrappers below then run at once instead of being queued. An event type that
     * matches no branch is ignored, and anything thrown while dispatching is swallowed by the
     * outer catch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PaymentEvent event) {
        Log.e("onEventMainThread", "onEventMainThread ....");
        try {
            if (event.type == PaymentEvent.EventType.onReceivedSucceed) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("onEventMainThread", "onReceivedSucceed :" + event.data);
                        // Locks on the activity so that two replies cannot parse and build
                        // fragments at the same time.
                        synchronized (PaymentActivity.this) {
                            try {
                                // The reply must be a JSON string with a ThirdPartyResponse object
                                // and an integer RequestCode. Data that is not a String, a missing
                                // key or a bad number throws, and the catch below then shows the
                                // general error.
                                JSONObject reply = new JSONObject((String) event.data);
                                String thirdPartyResponse = reply.getJSONObject("ThirdPartyResponse").toString();
                                int requestCode = reply.getInt("RequestCode");
                                JsonParser jsonParser = new JsonParser();
                                ThirdPartyDTO thirdPartyDTO = jsonParser.parse(ThirdPartyDTO.class, thirdPartyResponse);
                                // Code 127 goes down the transaction path with a receipt or error,
                                // and 128 hands the parsed DTO to BalanceResultRunnable. Any other
                                // code leaves the progress fragment on screen.
                                if (requestCode == 127) {
                                    final TransactionDTO transactionDTO = buildTransactionDTO(thirdPartyDTO);
                                    // A non-zero code does not always mean an error screen. It
                                    // leads to one only when the response message matches the desc
                                    // of an EnErrorTHP value.
                                    if (Integer.parseInt(transactionDTO.getResponseCode()) != NO_CODE) {
                                        String message = null;
                                        boolean isError = false;
                                        final EnErrorTHP[] values = EnErrorTHP.values();
                                        // Linear scan that stops at the first match. For example,
                                        // a message equal to GENERAL_ERROR's desc sets message to
                                        // GENERAL_ERROR.getDescFa() and isError to true.
                                        for (int i = 0, valuesLength = values.length; i < valuesLength; i++) {
                                            EnErrorTHP en = values[i];
                                            if (en.getDesc().equals(transactionDTO.getResponseMessage())) {
                                                message = en.getDescFa();
                                                isError = true;
                                                break;
                                            }
                                        }
                                        // A non-zero code whose message matches no EnErrorTHP
                                        // value still gets a receipt.
                                        if (isError) {
                                            App.notifyError();
                                            showErrorFragment(message);
                                        } else {
                                            showReceiptFragment(transactionDTO);
                                        }
                                    } else {
                                        showReceiptFragment(transactionDTO);
                                    }
                                } else if (requestCode == 128) {
                                    runOnUiThread(new BalanceResultRunnable(PaymentActivity.this, thirdPartyDTO));
                                }
                            } catch (Exception e) {
                                // Also reached when buildTransactionDTO throws on a response code
                                // that is not an integer, because that parse happens before its
                                // own try block.
                                App.notifyError();
                                showErrorFragment(EnErrorTHP.GENERAL_ERROR.getDescFa());
                            }
                        }
                    }
                });
            } else if (event.type == PaymentEvent.EventType.onConnectFailed ||
                    event.type == PaymentEvent.EventType.onSendFailed) {
                Log.e("onEventMainThread", "onConnectFailed || onSendFailed");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        App.notifyError();
                        showErrorFragment(getString(R.string.connection_error));
                    }
                });
            } else if (event.type == PaymentEvent.EventType.onReceivedFailed) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        App.notifyError();
                        showErrorFragment(getString(R.string.receive_error));
                    }
                });

            } else if (event.type == PaymentEvent.EventType.onReceivedCanceled) {
                // Cancel is called on the event thread before the error fragment is queued, so
                // PayCaller is told first.
                payCaller.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        App.notifyError();
                        showErrorFragment(getString(R.string.receive_error_canceled));
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the register in onCreate or onResume, so no events are delivered while the
        // activity is paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onPause unregisters, so a reply that comes after a pause still reaches this screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reapplied on every resume because leaving and returning to the activity can bring the
        // bars back.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // hide nav bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @SuppressLint("NewApi")
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs only when the window gains focus on API 19 or later; losing focus changes nothing.
        if (sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // hide nav bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public final void removeProgressFragment() {
        // Looks the fragment up by the tag given in onCreate. If it is already gone, nothing
        // happens, so showing an error and then a receipt does not fail.
        final Fragment progress = getSupportFragmentManager().findFragmentByTag("Progress");
        if (progress != null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(progress);
            fragmentTransaction.commit();
        }
    }

    /**
     * Copies the third-party fields into a new DTO and adds an issuer name looked up from the
     * masked PAN. A parsed response code of 0 is also written to TRANSACTION_TABLE and added to
     * TotalAmount. Other codes return the DTO without writing anything.
     */
    public final TransactionDTO buildTransactionDTO(ThirdPartyDTO thirdPartyResponse) {

        TransactionDTO transactionDTO = new TransactionDTO();

        transactionDTO.setMaskPan(thirdPartyResponse.getMaskPan());
        transactionDTO.setAmount(thirdPartyResponse.getAmount());
        transactionDTO.setDate(thirdPartyResponse.getDate());
        transactionDTO.setTime(thirdPartyResponse.getTime());
        transactionDTO.setTerminalID(thirdPartyResponse.getTerminalID());
        transactionDTO.setMerchantID(thirdPartyResponse.getMerchantID());
        transactionDTO.setRrn(thirdPartyResponse.getRrn());
        transactionDTO.setTrace(thirdPartyResponse.getTrace());
        transactionDTO.setResponseCode(thirdPartyResponse.getResponseCode());
        transactionDTO.setResponseMessage(thirdPartyResponse.getResponseMessage());
        final String issuerName = App.getIssuerName(getApplicationContext(), thirdPartyResponse.getMaskPan());
        transactionDTO.setIssuerName(issuerName);
        // Parsed before the try block, so a null or non-numeric code throws to the caller.
        if (Integer.parseInt(thirdPartyResponse.getResponseCode()) == NO_CODE) {
            AppConfig appConfig = App.appConfig;
            try {
                // store the successful transaction and add its amount to the running total
                ContentValues values = new ContentValues();
                values.put("ResponseCode", thirdPartyResponse.getResponseCode());
                values.put("ResponseMessage", thirdPartyResponse.getResponseMessage());
                values.put("TxnDate", thirdPartyResponse.getDate());
                values.put("TxnTime", thirdPartyResponse.getTime());
                values.put("TerminalID", thirdPartyResponse.getTerminalID());
                values.put("MerchantID", thirdPartyResponse.getMerchantID());
                values.put("SwitchRRN", thirdPartyResponse.getRrn());
                values.put("TraceNo", thirdPartyResponse.getTrace());
                values.put("Amount", thirdPartyResponse.getAmount());
                values.put("IssuerName", issuerName);
                values.put("CardMaskPan", thirdPartyResponse.getMaskPan());
                long rowId = AppConfig.database.insert("TRANSACTION_TABLE", null, values);
                // Amounts are added as BigDecimal, so string values are summed exactly. If the
                // amount is not a decimal string, the row has already been inserted but the total
                // stays unchanged, because the outer catch ignores the error.
                BigDecimal amount = new BigDecimal(thirdPartyResponse.getAmount());
                String totalAmount = "0";
                try {
                    // Falls back to "0" when the key is absent or the read fails, so the first
                    // approved sale starts the total from zero.
                    totalAmount = SharedPrefsHolder.prefs.getString("TotalAmount", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, a stored total of "1500" and an amount of "250" give "1750".
                String newTotalAmount = amount.add(new BigDecimal(totalAmount)).toString();
                try {
                    // Uses commit() rather than apply(), so the write finishes before the receipt
                    // is built.
                    SharedPrefsHolder.prefs.edit().putString("TotalAmount", newTotalAmount).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(appConfig.tag, "TRANSACTION_TABLE insert ->" + rowId);
            } catch (Exception ignored) {
            }
        }
        // The DTO is returned even when storing or totalling failed, so the caller still shows the
        // result.
        return transactionDTO;
    }

    /**
     * The progress fragment is removed first. The error fragment is then added on top of whatever
     * else is in general_layout, with the message passed under EXTRA_TEXT.
     */
    public final void showErrorFragment(String message) {
        removeProgressFragment();
        errorFragment = new ErrorFragment();
        final Bundle args = new Bundle();
        args.putString("EXTRA_TEXT", message);
        errorFragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.general_layout, errorFragment, "Error");
        ft.commit();
    }

    /**
     * Works like showErrorFragment but passes the DTO as a Parcelable under PayReceipt and tags
     * the fragment "Receipt".
     */
    public final void showReceiptFragment(TransactionDTO transactionDTO) {
        removeProgressFragment();
        Bundle extras = new Bundle();
        extras.putParcelable("PayReceipt", transactionDTO);
        receiptFragment = new ReceiptFragment();
        receiptFragment.setArguments(extras);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.general_layout, receiptFragment, "Receipt");
        ft.commit();
    }
}
