// Stand-in for AndroidX's RecyclerView: AndroidX's resources cannot be compiled by Debian's aapt, so it is a vertical
// framework LinearLayout that shows every item at once: setAdapter and every notify* call (re)build one holder per
// item with the adapter's onCreateViewHolder/onBindViewHolder, in order, as this layout's children. scrollToPosition
// brings that item's view into place (at the top, or as far as the content allows) at the next layout.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;
    private int pendingScrollPosition = -1;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // A null manager throws here; RecyclerView accepts null.
        setOrientation(layoutManager.orientation);
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.attached.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached.add(this);
        }
        rebuild();
    }

    /** Brings the item at {@code position} to the top, as far as the content allows. */
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        requestLayout();
    }

    /** Items keep their own height, as in a scrolling list, rather than being squeezed into the space left. */
    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        if (getOrientation() == VERTICAL) {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            // Every item gets a new holder on each rebuild, while RecyclerView creates holders
            // only for visible items and recycles them.
            addView(adapter.createAndBind(this, position));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingScrollPosition < 0) {
            return;
        }
        View child = getChildAt(pendingScrollPosition);
        pendingScrollPosition = -1;
        if (child == null) {
            return;
        }
        View last = getChildAt(getChildCount() - 1);
        int maxScroll = Math.max(0, last.getBottom() + getPaddingBottom() - getHeight());
        scrollTo(0, Math.min(Math.max(0, child.getTop() - getPaddingTop()), maxScroll));
    }

    public abstract static class LayoutManager {
        final int orientation;

        LayoutManager(int orientation) {
            this.orientation = orientation;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> attached = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Every list is rebuilt from the adapter's current items. */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(attached)) {
                view.rebuild();
            }
        }

        /** The list is rebuilt, so the remaining items are bound again at their new positions. */
        public final void notifyItemRemoved(int position) {
            // RecyclerView instead shifts the remaining holders without binding them again, so
            // they keep their old positions until rebound.
            notifyDataSetChanged();
        }

        // Each adapter in the app has a single view type, 0.
        final View createAndBind(ViewGroup parent, int position) {
            VH holder = onCreateViewHolder(parent, 0);
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }
}
