/*
 * Shared Rx consumer that receives a Disposable and ignores it, neither keeping nor disposing it.
 */
package app.ad.manager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

final class NoOpDisposableConsumer<T> implements Consumer<Disposable> {
    public static final NoOpDisposableConsumer INSTANCE = new NoOpDisposableConsumer<>();

    @Override
    public final void accept(Disposable t) {
    }
}
