package theme;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeHelper {
    /** The boolean the context's theme gives the attribute, or def when the theme has none. */
    public static boolean getBoolean(Context context, int attr, boolean def) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.data != 0 : def;
    }
}
