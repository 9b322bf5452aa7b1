// Stand-in for Glide's custom Target base (shortened name): c(resource) is onResourceReady and
// i(errorDrawable) is onLoadFailed.
package y0;

import android.graphics.drawable.Drawable;

public abstract class c_2<T> {
    public abstract void c(Object resource);

    public void i(Drawable errorDrawable) {
    }
}
