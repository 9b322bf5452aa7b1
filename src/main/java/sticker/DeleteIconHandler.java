/*
 * Down and move do nothing, so deleting happens only when the finger lifts. When the view has no
 * listener, nothing happens at all.
 */
package sticker;

import android.view.MotionEvent;

/**
 * Delete corner: lifting the finger on it reports the sticker as deleted to its listener.
 */
public class DeleteIconHandler implements IconTouchListener {
    @Override
    public void onActionDown(TypoView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(TypoView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(TypoView view, MotionEvent event) {
        if (view.listener != null) {
            view.listener.onStickerDeleted(view);
        }
    }
}
