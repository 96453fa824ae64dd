/*
 * Checks what CardViewDrawableImpl21 does to a card's padding and to its ShadowDrawable when the
 * radius or the padding flags change. Every card built with card() in a test shares one
 * ShadowDrawable. That drawable's invalidateSelf only counts calls, so repaints tells how often
 * the implementation asked for a redraw. The expected paddings are rounded up from ShadowHelper's
 * vertical formula and the side formula given in the comments.
 */
package com.melvonex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.cardview.widget.CardView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.cardview.CardViewDrawableImpl21;
import ui.cardview.ShadowDrawable;

@RunWith(RobolectricTestRunner.class)
public class CardViewDrawableImpl21Test {
    private final CardViewDrawableImpl21 impl = new CardViewDrawableImpl21();
    private int repaints;
    /**
     * Counting invalidateSelf calls instead of drawing lets a test assert that an unchanged radius
     * with unchanged flags causes no repaint.
     */
    private final ShadowDrawable shadow = new ShadowDrawable() {
        @Override
        public void invalidateSelf() {
            repaints++;
        }
    };

    private CardView.Delegate card(Context context, boolean compatPadding, boolean preventCornerOverlap) {
        // A shadow size of 4 gives 1.5 * 4 = 6 above and below, before any corner gap is added.
        shadow.shadowSize = 4;
        return new CardView.Delegate(new CardView(context, compatPadding, preventCornerOverlap), shadow);
    }

    private static List<Integer> padding(CardView.Delegate card) {
        return List.of(card.cardView.getPaddingLeft(), card.cardView.getPaddingTop(),
                card.cardView.getPaddingRight(), card.cardView.getPaddingBottom());
    }

    @Test
    public void cardInActivityIsPaddedForShadowAndCorners() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CardView.Delegate card = card(activity, true, true);
        activity.setContentView(card.cardView);
        impl.updateRadius(card, 10);
        // Sides: 10 + (1 - cos 45) * 4 = 11.2 -> 12; top and bottom: 1.5 * 4 + (1 - cos 45) * 10 = 8.9 -> 9.
        assertEquals(List.of(12, 9, 12, 9), padding(card));
        assertEquals(10, shadow.radius, 0);
        assertEquals(1, repaints);
    }

    @Test
    public void drawableChangesOnlyWithRadiusOrFlags() {
        CardView.Delegate card = card(RuntimeEnvironment.getApplication(), true, true);
        // The shadow is made to match the card before the call, so the call below finds nothing to
        // change.
        shadow.radius = 10;
        shadow.compatPadding = true;
        shadow.preventCornerOverlap = true;
        impl.updateRadius(card, 10);
        assertEquals(0, repaints);
        assertEquals(List.of(12, 9, 12, 9), padding(card));

        // Turning the shadow's flag off makes it differ from the card, which still prevents
        // overlap; updateRadius copies the card's value back and repaints once.
        shadow.preventCornerOverlap = false;
        impl.updateRadius(card, 10);
        assertEquals(1, repaints);
        assertTrue(shadow.preventCornerOverlap);
        // A new radius alone is enough to cause a further repaint.
        impl.updateRadius(card, 20);
        assertEquals(2, repaints);
    }

    @Test
    public void paddingFollowsCompatPaddingAndCornerOverlap() {
        CardView.Delegate card = card(RuntimeEnvironment.getApplication(), false, true);
        // Padding set by hand is replaced: without compat padding the card gets no inset at all.
        card.cardView.setPadding(5, 5, 5, 5);
        impl.updateRadius(card, 10);
        assertEquals(List.of(0, 0, 0, 0), padding(card));

        card = card(RuntimeEnvironment.getApplication(), true, false);
        // This card reuses the same shadow, which still holds radius 10 from the updateRadius call
        // above, so calling updatePadding alone is enough.
        impl.updatePadding(card);
        // Without corner-overlap prevention: the radius at the sides, 1.5 * 4 = 6 above and below.
        assertEquals(List.of(10, 6, 10, 6), padding(card));
    }
}
