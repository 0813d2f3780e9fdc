/*
 * Receives the emissions of ServerManager's heartbeat interval. onSubscribe passes the Disposable
 * back to the manager so that disconnect can cancel it. Each tick sends a "connected" heartbeat,
 * and completion and errors are ignored.
 */
package app.ad.manager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class HeartbeatObserver implements Observer {
    final ServerManager manager;

    HeartbeatObserver(ServerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object value) {
        this.tick(((Number) value).longValue());
    }

    @Override
    public void onSubscribe(Disposable d) {
        ServerManager.setSubscription(this.manager, d);
    }

    // every tick reports the connection as active
    public void tick(long value) {
        ServerManager.reportStatus(this.manager, true);
    }
}
