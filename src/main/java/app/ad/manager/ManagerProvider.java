/*
 * Lazily creates the shared ServerManager and returns it.
 */
package app.ad.manager;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ManagerProvider {
    private ManagerProvider() {
    }

    public ManagerProvider(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Checks for an instance before and again after taking the lock on ServerManager.class, and
     * creates one only if both checks find none. The new instance gets the application context,
     * not the one passed in; once an instance exists, later calls ignore context.
     */
    public final ServerManager getInstance(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (ServerManager.getInstance() == null) {
            synchronized (ServerManager.class) {
                if (ServerManager.getInstance() == null) {
                    Context appContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
                    ServerManager.setInstance(new ServerManager(appContext, null));
                }
            }
        }
        ServerManager instance = ServerManager.getInstance();
        Intrinsics.checkNotNull(instance);
        return instance;
    }
}
