/*
 * bounds is computed once, in the constructor, by truncating the scaled intrinsic size to whole
 * pixels, so assigning a new drawable later does not resize it. Example: a 48 by 48 drawable at
 * scale 1.5 gives 72 by 72 bounds, so getWidth returns 72, while radius is 24.
 */
package sticker;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * One corner control of a sticker. Mode is the corner: 0 top-left, 1 top-right, 2 bottom-left, 3
 * bottom-right. The drawable is drawn at its intrinsic size times scale; radius is half the
 * unscaled width, and callers that draw at a scale multiply it themselves.
 */
public class StickerIcon {
    public IconTouchListener handler;
    public int mode;
    public final Matrix matrix = new Matrix();
    public Drawable drawable;
    public final Rect bounds;
    public float x;
    public float y;
    public float radius;

    public StickerIcon(Drawable drawable, int mode, float scale) {
        this.drawable = drawable;
        this.mode = mode;
        bounds = new Rect(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
        radius = drawable.getIntrinsicWidth() / 2F;
    }

    public int getWidth() {
        return bounds.width();
    }

    public int getHeight() {
        return bounds.height();
    }
}
