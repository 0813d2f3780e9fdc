/*
 * Runnable that hands the loaded VPN groups to the activity's adapter, then ends the refresh
 * state, makes the list visible and dismisses the loading indicator.
 */
package com.zentetro.proxy.activity;

import android.view.View;

import com.zentetro.proxy.bean.VpnGroup;

import java.util.List;

final class ServersRefreshTask implements Runnable {
    final ServersActivity activity;
    final List<VpnGroup> servers;

    @Override
    public final void run() {
        // These calls touch views, so the task must run on the UI thread.
        this.activity.getAdapter().setGroups(this.servers);
        this.activity.getRefreshLayout().setRefreshing(false);
        this.activity.getRecyclerView().setVisibility(View.VISIBLE);
        this.activity.dismissLoading();
    }

    ServersRefreshTask(ServersActivity activity, List<VpnGroup> servers) {
        this.activity = activity;
        this.servers = servers;
    }


}
