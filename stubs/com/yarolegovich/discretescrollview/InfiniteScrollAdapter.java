// Stand-in for DiscreteScrollView's InfiniteScrollAdapter (not served here): shows a wrapped adapter's items
// over and over, so the list scrolls without end both ways; it starts in the middle of its range, at the
// wrapped adapter's first item. Only the members this app calls.
package com.yarolegovich.discretescrollview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final RecyclerView.Adapter<T> wrapped;
    private RecyclerView recyclerView;
    private boolean wasInfinite;

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        setHasStableIds(wrapped.hasStableIds());
        // a change of the wrapped adapter is a change of this one; when this one changes (either way), the
        // list may have to move to the middle
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                moveToCentreOnceInfinite();
            }
        });
    }

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrapped.onAttachedToRecyclerView(recyclerView);
        // Any RecyclerView is accepted here; the library's adapter throws unless it is attached to
        // a DiscreteScrollView.
        this.recyclerView = recyclerView;
        wasInfinite = false;
        moveToCentreOnceInfinite();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        wrapped.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /** When the items first become more than one, the list moves to the middle of its range. */
    private void moveToCentreOnceInfinite() {
        boolean infinite = isInfinite();
        if (infinite && !wasInfinite && recyclerView != null) {
            recyclerView.scrollToPosition(centre());
        }
        wasInfinite = infinite;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, realPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(realPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(realPosition(position));
    }

    @Override
    public int getItemCount() {
        return isInfinite() ? Integer.MAX_VALUE : wrapped.getItemCount();
    }

    private boolean isInfinite() {
        return wrapped.getItemCount() > 1;
    }

    /** A position in the middle of the range where the wrapped adapter's first item shows. */
    private int centre() {
        int half = Integer.MAX_VALUE / 2;
        return half - half % wrapped.getItemCount();
    }

    private int realPosition(int position) {
        int count = wrapped.getItemCount();
        return count == 0 ? position : position % count;
    }
}
