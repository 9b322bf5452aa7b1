/*
 * Each method gets the sticker view and the raw event, so a handler works directly on that view's
 * matrices and state.
 */
package sticker;

import android.view.MotionEvent;

/**
 * Touch handler of a sticker corner icon. TypoView calls it for the gesture that went down on the
 * icon.
 */
public interface IconTouchListener {
    void onActionDown(TypoView view, MotionEvent event);

    void onActionMove(TypoView view, MotionEvent event);

    void onActionUp(TypoView view, MotionEvent event);
}
