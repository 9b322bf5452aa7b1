// Stand-in for GPUImage's GPUImageView. There is no GL renderer: d (in place of the GL surface) is
// an ImageView that shows the image as given; the filter is kept in e (its GPUImage); requesting a
// render (a()) runs the tasks queued on e.b, its renderer.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends FrameLayout {
    public final ImageView d;
    public final GPUImage e;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        d = new ImageView(context);
        e = new GPUImage(context);
        addView(d, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        d.setImageBitmap(bitmap);
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        d.setScaleType(ImageView.ScaleType.valueOf(scaleType.name()));
    }

    public void setFilter(GPUImageFilter filter) {
        e.setFilter(filter);
    }

    public GPUImageFilter getFilter() {
        return e.filter;
    }

    public void requestRender() {
        e.b.render(d);
    }

    public void a() {
        requestRender();
    }
}
