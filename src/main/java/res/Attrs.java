/*
 * Exposes the R.attr ids of the elevation-overlay and surface attributes as constants, so helpers
 * in other packages can refer to them without touching R.
 */
package res;

import com.melvonex.payment.R;

/** Ids of the theme attributes declared in res/values/attrs.xml. */
public final class Attrs {
    public static final int elevationOverlayEnabled = R.attr.elevationOverlayEnabled;
    public static final int elevationOverlayColor = R.attr.elevationOverlayColor;
    public static final int elevationOverlayAccentColor = R.attr.elevationOverlayAccentColor;
    public static final int colorSurface = R.attr.colorSurface;
}
