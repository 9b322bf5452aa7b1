/*
 * Only move acts, and each move rebuilds the rotation from the state saved at touch down, so
 * errors don't pile up over many events.
 */
package sticker;

import android.view.MotionEvent;

import java.util.Random;

/**
 * Rotate corner: turns the sticker about its centre by the change in the finger's angle since
 * touch down, snapping near 0, 90 and 180 degrees.
 */
public class RotateIconHandler implements IconTouchListener {
    private static final Random RANDOM = new Random();

    /** A random index in [0, n). */
    public static int randomIndex(int n) {
        // Like Random.nextInt, this throws IllegalArgumentException when n is 0 or less.
        return RANDOM.nextInt(n);
    }

    @Override
    public void onActionDown(TypoView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(TypoView view, MotionEvent event) {
        float angle = view.angleBetween(view.pivot.x, view.pivot.y, event.getX(), event.getY());
        // Starting from savedMatrix makes the rotation absolute: a finger now at 30 degrees after
        // starting at 10 turns the sticker 20 degrees in total, not 20 more per event.
        view.transformMatrix.set(view.savedMatrix);
        view.transformMatrix.postRotate(angle - view.startAngle, view.pivot.x, view.pivot.y);
        view.snapRotation();
        view.displayMatrix.set(view.transformMatrix);
    }

    @Override
    public void onActionUp(TypoView view, MotionEvent event) {
    }
}
