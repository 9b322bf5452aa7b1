/*
 * setText fits the text to the box by scaling from a probe size of 100 and then stepping down. It
 * leaves paint ready to draw and descent ready for placing the baseline. Set width, height,
 * accented and the typeface before calling it, since it reads them all.
 */
package sticker;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * One drawable part of a sticker: a line of text in its box, the separator bar, or the background
 * image (when image is set). An accented line is drawn in bold.
 */
public class TextItem {
    public Drawable image;
    public int left;
    public int top;
    public int width;
    public int height;
    public float rotation;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    public float descent;
    public String text = "";
    public boolean accented;

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    /**
     * Sets the text and the largest text size at which it fits width x height, then the descent
     * for that size.
     */
    public void setText(String text) {
        this.text = text;
        paint.setFakeBoldText(accented);
        paint.setTextSize(100F);
        // Text size scales linearly from the probe. If a line is 120 high at size 100 and height
        // is 60, size is 50; a text 400 wide at 100 in a width of 150 caps it at 37.5, floored to
        // 37.
        float size = 100F * height / (paint.descent() - paint.ascent());
        float textWidth = paint.measureText(text);
        // An empty string measures 0 and would divide by zero, so only the height limits its size.
        if (textWidth > 0) {
            size = Math.min(size, 100F * width / textWidth);
        }
        size = (float) Math.floor(size);
        paint.setTextSize(size);
        // Glyph advances and metrics are rounded, so the fit is checked again at the final size.
        while (size > 1 && (paint.measureText(text) > width || paint.descent() - paint.ascent() > height)) {
            // The loop stops at size 1, so text that still doesn't fit is left at 1 and overflows
            // the box.
            paint.setTextSize(--size);
        }
        descent = paint.descent();
    }
}
