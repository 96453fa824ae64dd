package color;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

public final class ColorHelper {
    /** The colour the context's theme gives the attribute, or def when the theme has none. */
    public static int getColor(Context context, int attr, int def) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.data : def;
    }

    /** The overlay colour at alpha fraction (0..1), composited over base. */
    public static int blend(float fraction, int base, int overlay) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, Math.round(fraction * 255)), base);
    }
}
