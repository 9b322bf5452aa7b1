// Stands in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView): has RecyclerView stack
// its items in one column (VERTICAL) or one row (HORIZONTAL), and tells which items show whole. Reverse layout,
// which no caller asks for, is not supported.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Any orientation is stored, and every value but VERTICAL lays out as horizontal;
        // LinearLayoutManager throws IllegalArgumentException for other values.
        this.orientation = orientation;
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.completelyVisible(true);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.completelyVisible(false);
    }
}
