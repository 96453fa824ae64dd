/*
 * Stand-in for AndroidX's ColorUtils (AndroidX is not served from Maven Central): replacing a
 * colour's alpha, and drawing one colour over another.
 */
package androidx.core.graphics;

import android.graphics.Color;

public final class ColorUtils {
    /** The colour with its alpha (0..255) replaced. */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0xFFFFFF) | (alpha << 24);
    }

    /** The foreground drawn over the background ("source over"); channels rounded down. */
    public static int compositeColors(int foreground, int background) {
        int fa = Color.alpha(foreground);
        int ba = Color.alpha(background) * (255 - fa) / 255;
        int alpha = fa + ba;
        if (alpha == 0) {
            return 0;
        }
        return Color.argb(alpha,
                (Color.red(foreground) * fa + Color.red(background) * ba) / alpha,
                (Color.green(foreground) * fa + Color.green(background) * ba) / alpha,
                (Color.blue(foreground) * fa + Color.blue(background) * ba) / alpha);
    }
}
