package com.zentetro.proxy.net;

import android.content.Context;

// Subscribes on the io scheduler and delivers results on the main thread
public class SchedulerTransformer<T> implements g.a.k_2<T, T> {

    /**
     * Subscription work runs on the io scheduler; emissions are moved to the main thread.
     */
    @Override
    public g.a.j_2<T> a(g.a.g_2<T> upstream) {
        g.a.g_2<T> scheduled = upstream.y(g.a.y.i_2.b())
                .t(g.a.s.b.c.a());
        return scheduled;
    }

    /**
     * The context is accepted but not kept.
     */
    public SchedulerTransformer(Context context) {
    }
}
