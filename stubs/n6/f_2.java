// Stand-in for GPUImage's capture task (shortened name): run by the renderer after a frame, it
// copies the frame into the bitmap and releases the waiting thread.
package n6;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.concurrent.Semaphore;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

public final class f_2 implements Runnable {
    private final Bitmap bitmap;
    private final Semaphore waiter;

    public f_2(Bitmap bitmap, Semaphore waiter) {
        this.bitmap = bitmap;
        this.waiter = waiter;
    }

    @Override
    public void run() {
        GPUImageRenderer.surface.draw(new Canvas(bitmap));
        waiter.release();
    }
}
