package com.melvonex.payment;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ui.elevation.ElevationOverlayProvider;

/** ElevationOverlayTheme: overlay white, accent red, surface black. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ElevationOverlayProviderTest {
    private static ElevationOverlayProvider provider(int theme) {
        return new ElevationOverlayProvider(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme));
    }

    @Test
    public void surfaceGetsOverlayAndAccentKeepingItsAlpha() {
        // Elevation 8 at density 2: (log1p(4) * 4.5 + 2) / 100 = 0.092 -> white at alpha 24 over
        // black gives 0x18 a channel; red at alpha 5 over that gives 0x1C, 0x17, 0x17.
        assertEquals(0x801C1717, provider(R.style.ElevationOverlayTheme).compositeOverlay(0x80000000, 8));
    }

    @Test
    public void colourIsLeftAloneWhenNoOverlayApplies() {
        assertEquals(0x80000000, provider(R.style.ElevationOverlayTheme_Off).compositeOverlay(0x80000000, 8));
        ElevationOverlayProvider on = provider(R.style.ElevationOverlayTheme);
        assertEquals(0x80000000, on.compositeOverlay(0x80000000, 0));
        assertEquals(0xFF336699, on.compositeOverlay(0xFF336699, 8));
    }
}
