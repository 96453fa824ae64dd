package com.melvonex.payment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.prefs.SharedPrefsHolder;

import com.melvonex.payment.model.handler.PayCaller;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import net.valroza.SocketClient;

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
}
