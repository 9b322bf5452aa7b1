// Stand-in for GPUImage's renderer: m is the queue of tasks run once a frame is drawn. While they
// run, surface is the view drawn, as a GL context is current on the render thread.
package jp.co.cyberagent.android.gpuimage;

import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

public class GPUImageRenderer {
    public static View surface;
    public final Queue<Runnable> m = new LinkedList<>();

    void render(View view) {
        surface = view;
        synchronized (m) {
            while (!m.isEmpty()) m.poll().run();
        }
        surface = null;
    }
}
