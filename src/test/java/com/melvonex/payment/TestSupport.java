package com.melvonex.payment;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.prefs.SharedPrefsHolder;
import app.ui.ReportFragment;

import com.melvonex.payment.model.handler.PayCaller;
import com.melvonex.payment.view.activity.MainActivity;

import database.AppConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.valroza.SocketClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Resets what the app keeps in statics between tests, and waits for work of other threads. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Fresh preferences of this test's application, pointed at the given port on this machine. */
    public static void reset(int port) throws Exception {
        SharedPrefsHolder.prefs = null;
        new SharedPrefsHolder(RuntimeEnvironment.getApplication());
        SharedPrefsHolder.prefs.edit().putString("IP", "127.0.0.1").putString("Port", port + "").commit();
        Field socket = PayCaller.class.getDeclaredField("socket");
        socket.setAccessible(true);
        ((SocketClient) socket.get(null)).close();
        SocketClient.cancelled = false;
        // A fresh default bus: the old one's main-thread poster may wait on a message that the
        // previous test's main looper dropped.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of every shown TextView under the view, one per line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The report screen, opened with the main screen's Report button. */
    public static ReportFragment openReport() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_report).performClick();
        return (ReportFragment) activity.shownFragment;
    }

    /** Clicks the view and runs what that posted to the main thread. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores an approved sale in TRANSACTION_TABLE as PaymentActivity.buildTransactionDTO does. */
    public static void storeSale(String date, String time, String amount, String maskPan, String rrn) {
        ContentValues values = new ContentValues();
        values.put("ResponseCode", "00");
        values.put("ResponseMessage", "Approved");
        values.put("TxnDate", date);
        values.put("TxnTime", time);
        values.put("TerminalID", "12345678");
        values.put("MerchantID", "000000000123456");
        values.put("SwitchRRN", rrn);
        values.put("TraceNo", "1");
        values.put("Amount", amount);
        values.put("IssuerName", "");
        values.put("CardMaskPan", maskPan);
        AppConfig.database.insert("TRANSACTION_TABLE", null, values);
    }

    /** The views of that class under the view, in layout order. */
    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
