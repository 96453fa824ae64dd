package com.melvonex.payment.model.app;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.melvonex.payment.R;

import app.prefs.SharedPrefsHolder;

import database.AppConfig;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {
    public static AppConfig appConfig;
    public static MediaPlayer successPlayer;
    public static MediaPlayer errorPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        new SharedPrefsHolder(this);
        appConfig = new AppConfig(this);
        successPlayer = MediaPlayer.create(this, R.raw.success);
        errorPlayer = MediaPlayer.create(this, R.raw.error);
    }

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Puts a ',' between every three integer digits and keeps the sign and the fraction. Commas
     * in the input and a double's exponent form ("1.5E7") are accepted; anything that is no
     * number, such as "Infinity", gives "Error".
     */
    public static String formatAmount(String amount) {
        String plain;
        try {
            plain = new BigDecimal(amount.replace(",", "")).toPlainString();
        } catch (Exception e) {
            return "Error";
        }
        int point = plain.indexOf('.');
        String fraction = point < 0 ? "" : plain.substring(point);
        StringBuilder digits = new StringBuilder(point < 0 ? plain : plain.substring(0, point));
        int first = digits.charAt(0) == '-' ? 1 : 0;
        for (int i = digits.length() - 3; i > first; i -= 3) {
            digits.insert(i, ',');
        }
        return digits + fraction;
    }

    /** "yyyyMMdd" to "yyyy/MM/dd". */
    public static String formatDate(String date) {
        return date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8);
    }

    /** "HHmmss" to "HH:mm:ss". */
    public static String formatTime(String time) {
        return time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
    }

    /** The bank that issued the card, from the first six digits of its PAN, or "" when unknown. */
    public static String getIssuerName(Context context, String maskPan) {
        if (maskPan != null && maskPan.length() >= 6) {
            String bin = maskPan.substring(0, 6) + ":";
            for (String entry : context.getResources().getStringArray(R.array.bank_bins)) {
                if (entry.startsWith(bin)) {
                    return entry.substring(bin.length());
                }
            }
        }
        return "";
    }

    public static void notifyError() {
        if (errorPlayer != null && !errorPlayer.isPlaying()) {
            errorPlayer.start();
        }
    }
}
