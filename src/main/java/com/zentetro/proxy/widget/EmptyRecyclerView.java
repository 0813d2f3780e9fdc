/*
 * Shows either an optional empty view or this list, depending on the item count. checkIfEmpty
 * decides, and it runs whenever an adapter or an empty view is set. On each setAdapter the
 * observer moves from the old adapter to the new one, so only the current adapter holds it.
 */
package com.zentetro.proxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows a separate empty view, instead of itself, while its adapter has no rows.
 */
public class EmptyRecyclerView extends RecyclerView {
    @Nullable
    private View emptyView;
    /**
     * One observer for the life of this view, reused for every adapter.
     */
    private final EmptyViewObserver observer = new EmptyViewObserver(this);

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static final void checkIfEmpty(EmptyRecyclerView recyclerView) {
        recyclerView.checkIfEmpty();
    }

    /**
     * With no adapter or no empty view nothing changes; otherwise exactly one of the two shows.
     */
    public void checkIfEmpty() {
        Adapter<?> adapter = getAdapter();
        // Example: an adapter with 0 items shows the empty view and sets the list GONE, while one
        // with 3 items shows the list and sets the empty view GONE. Without both an adapter and an
        // empty view, the earlier visibilities stay, so clearing the empty view can leave the list
        // hidden.
        if (emptyView != null && adapter != null) {
            boolean empty = adapter.getItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter must be read before super.setAdapter replaces it.
        Adapter<?> oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(@Nullable View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }
}
