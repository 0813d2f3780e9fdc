/*
 * Holds flatResult, which wraps an HttpResult in an Observable whose subscribe step is a
 * ResultSubscribe, run again on each subscription.
 */
package com.zentetro.proxy.net;

import io.reactivex.Observable;

public final class ObservableHelper {

    public static final <T> Observable<T> flatResult(HttpResult<T> result) {
        return Observable.create(new ResultSubscribe<T>(result));
    }

    private ObservableHelper() {
    }

    public static final ObservableHelper instance = new ObservableHelper();
}
