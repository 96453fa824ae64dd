/*
 * Draws a rounded rectangle that fills its bounds, with the corner radius taken from radius.
 * onBoundsChange passes each new bounds to updatePaint, which copies them into shape, so draw uses
 * the latest size. setAlpha and setColorFilter act on the single Paint.
 */
package ui.cardview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A card's background: a filled rounded rectangle over its bounds. */
public class ShadowDrawable extends Drawable {
    /**
     * Corner radius read by draw; a change shows only on the next draw, so whoever sets it must
     * invalidate.
     */
    public float radius;
    /**
     * shadowSize, compatPadding and preventCornerOverlap are only stored here; draw reads none of
     * them.
     */
    public float shadowSize;
    public boolean compatPadding;
    public boolean preventCornerOverlap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shape = new RectF();

    /** Recomputes the shape from the given bounds, or from the drawable's own when null. */
    public void updatePaint(Rect bounds) {
        // shape starts as an empty RectF, so nothing is drawn until bounds are set or this method
        // is called.
        shape.set(bounds == null ? getBounds() : bounds);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updatePaint(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(shape, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the area outside the rounded corners is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
