package ui.cardview;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

@RequiresApi(21)
public final class CardViewDrawableImpl21 {

    public final void updateRadius(CardViewDelegate delegate, float radius) {
        // Assumes delegate is a CardView.a whose field a holds a ShadowDrawable. Anything else
        // throws ClassCastException.
        CardView.a cardViewDelegate = (CardView.a) delegate;
        ShadowDrawable shadowDrawable = (ShadowDrawable) cardViewDelegate.a;
        boolean compatPadding = cardViewDelegate.this$0.getUseCompatPadding();
        boolean preventCornerOverlap = cardViewDelegate.this$0.getPreventCornerOverlap();
        // The drawable is touched only when the radius or either flag changed, so repeated calls
        // cause no repaint. Padding is still recomputed every time.
        if (radius != shadowDrawable.radius || shadowDrawable.compatPadding != compatPadding || shadowDrawable.preventCornerOverlap != preventCornerOverlap) {
            shadowDrawable.radius = radius;
            shadowDrawable.compatPadding = compatPadding;
            shadowDrawable.preventCornerOverlap = preventCornerOverlap;
            shadowDrawable.updatePaint(null);
            shadowDrawable.invalidateSelf();
        }
        updatePadding(cardViewDelegate);
    }

    public final void updatePadding(CardViewDelegate delegate) {
        CardView.a cardViewDelegate = (CardView.a) delegate;
        // Without compat padding the content gets no insets at all.
        if (!cardViewDelegate.this$0.getUseCompatPadding())
        {
            cardViewDelegate.a(0, 0, 0, 0);
        }
        else
        {
            float radius = ((ShadowDrawable) cardViewDelegate.a).radius;
            float shadowSize = ((ShadowDrawable) cardViewDelegate.a).shadowSize;
            float horizontalCornerGap = radius;
            if (cardViewDelegate.this$0.getPreventCornerOverlap())
            {
                // Preventing corner overlap widens the horizontal inset by (1 - ratio) times the
                // shadow size.
                horizontalCornerGap = (float) (radius + (1 - ShadowHelper.ratio) * shadowSize);
            }
            else
            {
                int padding = ShadowHelper.padding;
            }

            // Rounds up to whole pixels so the inset is never smaller than the gap, e.g. 4.2
            // becomes 5.
            int hPadding = (int) Math.ceil(horizontalCornerGap);
            int vPadding = (int) Math.ceil(ShadowHelper.calculatePadding(radius, shadowSize, cardViewDelegate.this$0.getPreventCornerOverlap()));
            // Left and right share one value, and top and bottom share the other.
            cardViewDelegate.a(hPadding, vPadding, hPadding, vPadding);
        }
    }
}
