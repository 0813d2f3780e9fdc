/*
 * Applied last in each ApiClient chain, so the request and the flat-mapping run on io threads and
 * subscribers are called on the main thread.
 */
package com.zentetro.proxy.net;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

// Subscribes on the io scheduler and delivers results on the main thread
public class SchedulerTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The context argument is neither kept nor used.
     */
    public SchedulerTransformer(Context context) {
    }
}
