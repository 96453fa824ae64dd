/*
 * Keeps a card's shadow background in step with its corner radius and padding settings, and sets
 * the card's shadow padding from them. updateRadius stores the new radius and both padding flags
 * on the background, redraws it only when one of them changed, then always calls updatePadding.
 * Padding is zero when compat padding is off, and otherwise is derived from the radius and shadow
 * size.
 */
package ui.cardview;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

@RequiresApi(21)
public final class CardViewDrawableImpl21 {

    public final void updateRadius(CardViewDelegate delegate, float radius) {
        // Assumes delegate is a CardView.Delegate whose background is a ShadowDrawable. Anything
        // else throws ClassCastException.
        CardView.Delegate cardViewDelegate = (CardView.Delegate) delegate;
        ShadowDrawable shadowDrawable = (ShadowDrawable) cardViewDelegate.cardBackground;
        boolean compatPadding = cardViewDelegate.cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardViewDelegate.cardView.getPreventCornerOverlap();
        // The paint is rebuilt and the drawable invalidated only when a value changed, so repeated
        // calls with the same settings cause no redraw.
        if (radius != shadowDrawable.radius || shadowDrawable.compatPadding != compatPadding || shadowDrawable.preventCornerOverlap != preventCornerOverlap) {
            shadowDrawable.radius = radius;
            shadowDrawable.compatPadding = compatPadding;
            shadowDrawable.preventCornerOverlap = preventCornerOverlap;
            shadowDrawable.updatePaint(null);
            shadowDrawable.invalidateSelf();
        }
        // Runs even when nothing changed, so the padding still follows the card's current compat
        // padding setting.
        updatePadding(cardViewDelegate);
    }

    public final void updatePadding(CardViewDelegate delegate) {
        CardView.Delegate cardViewDelegate = (CardView.Delegate) delegate;
        if (!cardViewDelegate.cardView.getUseCompatPadding())
        {
            // Without compat padding no room is kept for the shadow.
            cardViewDelegate.setShadowPadding(0, 0, 0, 0);
        }
        else
        {
            float radius = ((ShadowDrawable) cardViewDelegate.cardBackground).radius;
            float shadowSize = ((ShadowDrawable) cardViewDelegate.cardBackground).shadowSize;
            float horizontalCornerGap = radius;
            if (cardViewDelegate.cardView.getPreventCornerOverlap())
            {
                // With corner overlap prevention on, the horizontal gap grows by (1 -
                // ShadowHelper.ratio) times the shadow size.
                horizontalCornerGap = (float) (radius + (1 - ShadowHelper.ratio) * shadowSize);
            }

            // Rounded up so the shadow is never clipped; e.g. radius 8.3 with overlap prevention
            // off gives 9 px on the left and right.
            int hPadding = (int) Math.ceil(horizontalCornerGap);
            int vPadding = (int) Math.ceil(ShadowHelper.calculatePadding(radius, shadowSize, cardViewDelegate.cardView.getPreventCornerOverlap()));
            // Left and right share one value, top and bottom the other.
            cardViewDelegate.setShadowPadding(hPadding, vPadding, hPadding, vPadding);
        }
    }
}
