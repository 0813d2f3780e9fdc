package com.zentetro.proxy.net;

public final class ObservableHelper {

    /**
     * Each subscription re-reads the same result, so every subscriber sees the same outcome.
     */
    public static final <T> g.a.g_2<T> toObservable(HttpResult<T> result) {
        g.a.g_2 observable = g.a.g_2.h(new ResultSubscribe<T>(result));
        return observable;
    }

    private ObservableHelper() {
    }

    public static final ObservableHelper instance = new ObservableHelper();
}
