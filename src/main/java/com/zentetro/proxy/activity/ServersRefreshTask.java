package com.zentetro.proxy.activity;

import android.view.View;

/**
 * Touches views, so it must run on the main thread. It fills the adapter before making the list
 * visible.
 */
final class ServersRefreshTask implements Runnable {
    final ServersActivityRefreshCallback owner;

    @Override
    public final void run() {
        ServersActivity.getAdapterOf(this.owner.activity).D(this.owner.servers);
        this.owner.activity.getRefreshLayout().setRefreshing(false);
        this.owner.activity.getRecyclerView().setVisibility(View.VISIBLE);
        ServersActivity.dismissLoadingOf(this.owner.activity);
    }

    ServersRefreshTask(ServersActivityRefreshCallback owner) {
        this.owner = owner;
    }


}
