/*
 * Picks a server for smart connect mode: it sorts a copy of the given list by times, appends each
 * finished server to the shared serverList, then takes one of up to the first three entries of
 * that list, or the first entry of fallbackList when serverList is empty. It then logs the list
 * and the chosen address, passes the server to the owner's onServerReady and stores the connect
 * mode as smart.
 */
package com.zentetro.proxy.activity;

import com.zentetro.proxy.bean.ServerBean;

import app.ad.manager.EventLogger;

import com.github.shadowsocks.preference.DataStore;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;

import java.util.List;

final class SmartServerSelector extends Lambda<Unit> implements Function1<Object, Unit> {
    final MainActivity owner;
    final List serverList;
    final List fallbackList;

    public final void selectSmartServer(List<ServerBean> source) {
        Intrinsics.checkNotNullParameter(source, "source");
        // Sorting a copy leaves the caller's list in its original order.
        List sortedList = CollectionsKt.toMutableList(source);
        if (sortedList.size() > 1) {
            CollectionsKt.sortWith(sortedList, new ServerTimesComparator<>());
        }

        // Null and unfinished servers are skipped, and the appended entries keep ascending time
        // order.
        for (int idx = 0; idx < source.size(); ++idx) {
            ServerBean server = (ServerBean) sortedList.get(idx);
            if (server != null && server.isFinish()) {
                this.serverList.add(sortedList.get(idx));
            }
        }
        ServerBean targetServer;
        if (this.serverList != null && !this.serverList.isEmpty()) {
            // random pick among the first (at most three) finished servers
            targetServer = (ServerBean) this.serverList.get(RangesKt.random(RangesKt.until(0, RangesKt.coerceAtMost(3, this.serverList.size())), Random.Default));
        } else {
            // Throws IndexOutOfBoundsException if fallbackList is empty.
            targetServer = (ServerBean) this.fallbackList.get(0);
        }

        EventLogger.INSTANCE.log("okhttp>serverList", CollectionsKt.joinToString(this.serverList, ", ", "", "", -1, "...", null));
        EventLogger.INSTANCE.log("okhttp>smart", "ip:" + targetServer.getAddress());
        this.owner.onServerReady(targetServer);
        DataStore.INSTANCE.setConnectMode("smart");
    }

    @Override
    public Unit invoke(Object list) {
        this.selectSmartServer((List) list);
        return Unit.INSTANCE;
    }

    SmartServerSelector(MainActivity owner, List serverList, List fallbackList) {
        super(1);
        this.owner = owner;
        this.serverList = serverList;
        this.fallbackList = fallbackList;
    }
}
