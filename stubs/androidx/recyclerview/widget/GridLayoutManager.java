// Stands in for androidx.recyclerview.widget.GridLayoutManager (AndroidX RecyclerView): a vertical layout whose
// rows hold spanCount items in equal-width cells.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        // Any spanCount is taken; GridLayoutManager throws IllegalArgumentException below 1.
        spans = spanCount;
    }
}
