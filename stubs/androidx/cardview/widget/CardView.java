/*
 * Stand-in for AndroidX's CardView (AndroidX is not served from Maven Central): a frame with the
 * compat-padding and corner-overlap flags, and its delegate that holds the card's background and
 * sets the card's shadow padding.
 */
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import ui.cardview.CardViewDelegate;

public class CardView extends FrameLayout {
    private final boolean useCompatPadding;
    private final boolean preventCornerOverlap;

    public CardView(Context context, boolean useCompatPadding, boolean preventCornerOverlap) {
        super(context);
        this.useCompatPadding = useCompatPadding;
        this.preventCornerOverlap = preventCornerOverlap;
    }

    public boolean getUseCompatPadding() {
        return useCompatPadding;
    }

    public boolean getPreventCornerOverlap() {
        return preventCornerOverlap;
    }

    public static final class Delegate implements CardViewDelegate {
        /** The card's background. */
        public final Drawable cardBackground;
        public final CardView cardView;

        public Delegate(CardView card, Drawable background) {
            cardView = card;
            cardBackground = background;
            card.setBackground(background);
        }

        /** Sets the card's shadow padding. */
        public void setShadowPadding(int left, int top, int right, int bottom) {
            cardView.setPadding(left, top, right, bottom);
        }
    }
}
