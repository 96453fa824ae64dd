/*
 * Tints surface-colored backgrounds more strongly the higher their elevation, using colors and an
 * enabled switch read from the theme once, at construction. compositeOverlay leaves any other
 * color unchanged.
 */
package ui.elevation;

import res.Attrs;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import color.ColorHelper;
import theme.ThemeHelper;

public final class ElevationOverlayProvider {
    /**
     * Math.round(5.1) is 5, so the accent tint has an alpha of 5 out of 255.
     */
    public static final int ACCENT_TINT_ALPHA = (int) Math.round(5.1);
    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayProvider(@NonNull Context context)
    {
        this.enabled = ThemeHelper.getBoolean(context, Attrs.elevationOverlayEnabled, false);
        this.overlayColor = ColorHelper.getColor(context, Attrs.elevationOverlayColor, 0);
        this.accentColor = ColorHelper.getColor(context, Attrs.elevationOverlayAccentColor, 0);
        this.surfaceColor = ColorHelper.getColor(context, Attrs.colorSurface, 0);
        // Display density turns the elevation passed in to compositeOverlay into a
        // density-independent value.
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @ColorInt
    public final int compositeOverlay(@ColorInt int backgroundColor, float elevation) {
        // The background is compared with its alpha forced to 255, so a translucent surface color
        // still counts as the surface.
        if (enabled && ColorUtils.setAlphaComponent(backgroundColor, 255) == surfaceColor) {
            float f;
            if (!(this.density <= 0.0F) && !(elevation <= 0.0F)) {
                // Overlay fraction grows logarithmically and is capped at 1; e.g. elevation 8 at
                // density 2 gives log1p(4) ≈ 1.609, times 4.5 plus 2 is ≈ 9.24, divided by 100
                // gives f ≈ 0.092.
                f = Math.min(((float)Math.log1p(elevation / this.density) * 4.5F + 2.0F) / 100.0F, 1.0F);
            } else {
                // A density or elevation of zero or less gives no overlay.
                f = 0.0F;
            }
            int originColorAlpha = Color.alpha(backgroundColor);
            // The blend is done on the opaque background, and its original alpha is restored
            // afterwards.
            backgroundColor = ColorHelper.blend(f, ColorUtils.setAlphaComponent(backgroundColor, 255), this.overlayColor);
            // The accent tint is added only when some overlay was applied and an accent color is
            // set.
            if (f > 0.0F && accentColor != 0)
                backgroundColor = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(accentColor, ACCENT_TINT_ALPHA), backgroundColor);
            backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, originColorAlpha);
        }
        return backgroundColor;
    }

}
