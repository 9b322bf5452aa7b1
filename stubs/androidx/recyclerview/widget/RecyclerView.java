// Stands in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView): a ViewGroup that creates and
// binds one view per adapter item (no recycling), stacks them in rows or columns as its LinearLayoutManager or
// GridLayoutManager says, scrolls along that axis (scrollTo/scrollBy, drag, smoothScrollToPosition) and rebinds
// its items on notifyDataSetChanged. Item views may carry any LayoutParams; margins are honoured.
package androidx.recyclerview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private final List<ViewHolder> holders = new ArrayList<>();
    private LayoutManager layout;
    private Adapter<?> adapter;
    /** Length of the content along the scroll axis, padding included. */
    private int extent;
    private ValueAnimator scroller;
    private float lastTouch;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        if (layout != null) {
            // A manager already attached elsewhere is silently moved here, the old RecyclerView
            // still holding it; RecyclerView throws IllegalArgumentException for that.
            layout.recyclerView = this;
        }
        requestLayout();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        for (ViewHolder holder : holders) {
            holder.position = -1;
        }
        holders.clear();
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            // An adapter reports changes only to the RecyclerView it was set on last, whereas
            // RecyclerView's adapters notify every view they are set on through registered
            // observers.
            adapter.recyclerView = this;
        }
        bindItems();
    }

    /** Binds every item again, reusing the views already made and making or dropping views as the count changed. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void bindItems() {
        Adapter items = adapter;
        int count = items == null ? 0 : items.getItemCount();
        while (holders.size() > count) {
            ViewHolder gone = holders.remove(holders.size() - 1);
            gone.position = -1;
            removeView(gone.itemView);
        }
        for (int i = 0; i < count; i++) {
            if (i == holders.size()) {
                // Always asks for view type 0; RecyclerView passes the adapter's getItemViewType.
                holders.add(items.onCreateViewHolder(this, 0));
            }
            ViewHolder holder = holders.get(i);
            holder.position = i;
            items.onBindViewHolder(holder, i);
            if (holder.itemView.getParent() == null) {
                addView(holder.itemView);
            }
        }
        requestLayout();
    }

    private boolean vertical() {
        // Without a layout manager this stub lays items out in one column; RecyclerView then skips
        // layout and shows no items.
        return layout == null || layout.orientation == LinearLayoutManager.VERTICAL;
    }

    private int spans() {
        return layout == null ? 1 : layout.spans;
    }

    /** left, top, right, bottom margins of a child, zero when its LayoutParams have none. */
    private static int[] margins(View child) {
        LayoutParams params = child.getLayoutParams();
        if (!(params instanceof MarginLayoutParams)) {
            return new int[4];
        }
        MarginLayoutParams m = (MarginLayoutParams) params;
        return new int[] {m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin};
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = vertical();
        int spans = spans();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / spans;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell,
                MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
        int fullSpec = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(mainSpec) - mainPadding),
                MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
        int main = mainPadding;
        int line = 0;
        int cross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            int[] m = margins(child);
            int crossMargins = vertical ? m[0] + m[2] : m[1] + m[3];
            int mainMargins = vertical ? m[1] + m[3] : m[0] + m[2];
            int childCross = getChildMeasureSpec(cellSpec, crossMargins, vertical ? params.width : params.height);
            int size = vertical ? params.height : params.width;
            // Along the scroll axis a wrapping item gets all the room it wants.
            int childMain = size == LayoutParams.WRAP_CONTENT ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : getChildMeasureSpec(fullSpec, mainMargins, size);
            child.measure(vertical ? childCross : childMain, vertical ? childMain : childCross);
            line = Math.max(line, (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mainMargins);
            cross = Math.max(cross, (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossMargins);
            if (i % spans == spans - 1 || i == getChildCount() - 1) {
                main += line;
                line = 0;
            }
        }
        extent = main;
        cross = crossPadding + cross * spans;
        setMeasuredDimension(resolveSize(vertical ? cross : main, widthSpec), resolveSize(vertical ? main : cross, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boolean vertical = vertical();
        int spans = spans();
        int cell = (vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom()) / spans;
        int main = vertical ? getPaddingTop() : getPaddingLeft();
        int line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] m = margins(child);
            int crossStart = (vertical ? getPaddingLeft() : getPaddingTop()) + (i % spans) * cell;
            int x = vertical ? crossStart + m[0] : main + m[0];
            int y = vertical ? main + m[1] : crossStart + m[1];
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            line = Math.max(line, vertical ? child.getMeasuredHeight() + m[1] + m[3] : child.getMeasuredWidth() + m[0] + m[2]);
            if (i % spans == spans - 1) {
                main += line;
                line = 0;
            }
        }
        // Keeps the scroll offset inside the content after the items changed.
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /** Scrolls along the layout's axis only, within the content; the other coordinate is ignored. */
    @Override
    public void scrollTo(int x, int y) {
        // RecyclerView itself ignores scrollTo and logs a warning; here it moves the view's scroll
        // offset, clamped to the content.
        boolean vertical = vertical();
        int max = Math.max(0, extent - (vertical ? getHeight() : getWidth()));
        int offset = Math.max(0, Math.min(max, vertical ? y : x));
        super.scrollTo(vertical ? 0 : offset, vertical ? offset : 0);
    }

    /**
     * How far a child sticks out of the padded viewport at scroll offset 0: {start, end}. It shows whole at
     * offset s when start >= s and end <= s.
     */
    private int[] reach(View child) {
        int[] m = margins(child);
        return vertical()
                ? new int[] {child.getTop() - m[1] - getPaddingTop(), child.getBottom() + m[3] + getPaddingBottom() - getHeight()}
                : new int[] {child.getLeft() - m[0] - getPaddingLeft(), child.getRight() + m[2] + getPaddingRight() - getWidth()};
    }

    /** Position of the first (or last) item shown whole, or -1. */
    int completelyVisible(boolean first) {
        int offset = vertical() ? getScrollY() : getScrollX();
        int count = getChildCount();
        for (int k = 0; k < count; k++) {
            int i = first ? k : count - 1 - k;
            int[] reach = reach(getChildAt(i));
            if (reach[0] >= offset && reach[1] <= offset) {
                return i;
            }
        }
        return -1;
    }

    /** Animates the scroll that brings the item (clamped to the list) wholly into view, moving as little as needed. */
    public void smoothScrollToPosition(int position) {
        if (getChildCount() == 0) {
            return;
        }
        int[] reach = reach(getChildAt(Math.max(0, Math.min(position, getChildCount() - 1))));
        int from = vertical() ? getScrollY() : getScrollX();
        int to = reach[0] < from ? reach[0] : Math.max(from, reach[1]);
        if (scroller != null) {
            scroller.cancel();
        }
        scroller = ValueAnimator.ofInt(from, to);
        scroller.addUpdateListener(animation -> {
            int offset = (int) animation.getAnimatedValue();
            scrollTo(offset, offset);
        });
        scroller.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    /** Follows a finger that moved past the touch slop along the scroll axis; true while dragging. */
    private boolean drag(MotionEvent event) {
        float at = vertical() ? event.getY() : event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouch = at;
            dragging = false;
            if (scroller != null) {
                scroller.cancel();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (!dragging && Math.abs(at - lastTouch) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                dragging = true;
                lastTouch = at;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (dragging) {
                int by = (int) (lastTouch - at);
                scrollBy(by, by);
                lastTouch -= by;
            }
        }
        // Lifting the finger stops the scroll at once; RecyclerView instead flings with the
        // release velocity.
        return dragging;
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int orientation = LinearLayoutManager.VERTICAL;
        int spans = 1;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Rebinds every item right away; RecyclerView only marks the data changed and
                // rebinds during the next layout pass.
                recyclerView.bindItems();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The item's position in the adapter, -1 once it left the list. */
        public final int getAdapterPosition() {
            return position;
        }
    }
}
