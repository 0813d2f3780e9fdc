/*
 * Passes the binder from a service connection to one waiting caller through a queue that holds at
 * most one binder.
 */
package app.ad.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class ServiceBinderConnection implements ServiceConnection {
    private final LinkedBlockingQueue<IBinder> binderQueue;
    /**
     * Set by the first takeBinder call and never reset.
     */
    private boolean taken;

    public ServiceBinderConnection() {
        binderQueue = new LinkedBlockingQueue<>(1);
    }

    /**
     * May be called only once; a second call throws IllegalStateException. It blocks until
     * onServiceConnected has put a binder, and an interrupt while waiting is rethrown unchanged
     * even though the signature declares no checked exception.
     */
    public final IBinder takeBinder() {
        try {
            if (!(!taken)) {
                throw new IllegalStateException("Check failed.".toString());
            }
            taken = true;
            LinkedBlockingQueue<IBinder> queue = binderQueue;
            return queue != null ? queue.take() : null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            LinkedBlockingQueue<IBinder> queue = binderQueue;
            if (queue != null) {
                // A reconnect replaces a binder not yet taken, so put never waits on a full queue.
                queue.clear();
                queue.put(service);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
