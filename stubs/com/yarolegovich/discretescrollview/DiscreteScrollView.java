// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview, not served here): a horizontal
// RecyclerView that snaps one item to its centre, names that item the current one and tells the listeners
// when it changes; only the members this app calls.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private int currentItem;
    private int transitionTimeMillis = 150;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A horizontal LinearLayoutManager with a LinearSnapHelper does the layout and snapping
        // here; the library lays items out with its own layout manager, whose orientation and item
        // transforms this stub lacks.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    /** The time of a scroll by one item. */
    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    /** The items laid out beyond the visible ones are kept as views ready to show. */
    public void setOffscreenItems(int items) {
        // Only sets RecyclerView's view cache size; the library's setOffscreenItems lays out that
        // many extra items beyond the visible ones.
        setItemViewCacheSize(items);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        setCurrentItem(position);
    }

    /** Scrolls until the item is at the centre. */
    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                View child = getChildAt(0);
                int itemWidth = child != null && child.getWidth() > 0 ? child.getWidth() : Math.max(1, getWidth());
                return (float) transitionTimeMillis / itemWidth;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View centre = snapHelper.findSnapView(getLayoutManager());
            if (centre != null) {
                setCurrentItem(getChildAdapterPosition(centre));
            }
        }
    }

    private void setCurrentItem(int position) {
        if (position == NO_POSITION || position == currentItem) {
            return;
        }
        currentItem = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
