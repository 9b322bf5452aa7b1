/*
 * Only move acts. Each move resets to savedMatrix and applies one factor from TypoView.clampScale,
 * given the pivot-to-finger distance, so the result depends only on where the finger is now.
 */
package zoom;

import android.view.MotionEvent;

import sticker.IconTouchListener;
import sticker.TypoView;

/**
 * Zoom corner: scales the sticker about its centre by the finger's distance from the centre
 * relative to the distance at touch down.
 */
public class ScaleIconHandler implements IconTouchListener {
    @Override
    public void onActionDown(TypoView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(TypoView view, MotionEvent event) {
        view.transformMatrix.set(view.savedMatrix);
        float scale = view.clampScale(view.pointDistance(view.pivot.x, view.pivot.y, event.getX(), event.getY()));
        // The same factor on both axes keeps the sticker's proportions, and the pivot keeps its
        // centre in place.
        view.transformMatrix.postScale(scale, scale, view.pivot.x, view.pivot.y);
        view.displayMatrix.set(view.transformMatrix);
    }

    @Override
    public void onActionUp(TypoView view, MotionEvent event) {
    }
}
