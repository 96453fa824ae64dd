/*
 * Keeps one app-wide SharedPreferences handle in a static field, created by the first constructor
 * call and reused afterwards.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsHolder {
    public static SharedPreferences prefs;

    public SharedPrefsHolder(Context context) {
        if (prefs == null)
        {
            prefs = context.getSharedPreferences("SharedPref",0);
        }
    }
}
