// Stand-in for Android-Image-Cropper's CropImageView: shows its bitmap with the crop window drawn
// over it (the whole image when the ratio is free, else the largest centred window of the fixed
// ratio), crops that window and hands the result to the listener.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CropImageView extends FrameLayout {
    public enum CropShape { RECTANGLE }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static final class CropResult {
        public final Bitmap bitmap;
        public final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }
    }

    private final ImageView image;
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private boolean fixed;
    private int ratioX = 1;
    private int ratioY = 1;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        image.setImageBitmap(bitmap);
    }

    /** The window is always a rectangle. */
    public void setCropShape(CropShape shape) {
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
        invalidate();
    }

    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        setFixedAspectRatio(true);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** The result comes through the listener, on the main looper. */
    public void getCroppedImageAsync() {
        Bitmap cropped = null;
        Exception error = null;
        // The crop runs on the calling thread; the library crops in a background task.
        try {
            Rect window = window();
            cropped = Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
        } catch (RuntimeException e) {
            error = e;
        }
        CropResult result = new CropResult(cropped, error);
        new Handler(Looper.getMainLooper()).post(() -> listener.onCropImageComplete(this, result));
    }

    /**
     * The window never moves or resizes, as there is no touch handling, and has no inset, where
     * the library insets it by default; a 400 by 300 bitmap at 1:1 gives 400 > 300, so width 300,
     * left 50, top 0.
     */
    private Rect window() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (fixed && width * ratioY > height * ratioX) {
            width = height * ratioX / ratioY;
        } else if (fixed) {
            height = width * ratioY / ratioX;
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (bitmap != null) {
            RectF window = new RectF(window());
            image.getImageMatrix().mapRect(window);
            canvas.drawRect(window, paint);
        }
    }
}
