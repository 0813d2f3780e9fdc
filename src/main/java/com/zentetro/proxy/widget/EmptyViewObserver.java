/*
 * Adapter observer that calls EmptyRecyclerView.checkIfEmpty for the view it was built with on a
 * full data change or an item-range insertion, so the view's empty state is checked again.
 */
package com.zentetro.proxy.widget;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    final EmptyRecyclerView recyclerView;

    EmptyViewObserver(EmptyRecyclerView emptyRecyclerView) {
        this.recyclerView = emptyRecyclerView;
    }

    @Override
    public void onChanged() {
        EmptyRecyclerView.checkIfEmpty(this.recyclerView);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        EmptyRecyclerView.checkIfEmpty(this.recyclerView);
    }
}
