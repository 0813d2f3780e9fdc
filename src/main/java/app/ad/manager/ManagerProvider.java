package app.ad.manager;

import android.content.Context;

public final class ManagerProvider {
    private ManagerProvider() {
    }

    public ManagerProvider(i.f0.d.h_2 h2) {
        this();
    }

    /**
     * Double-checked locking: the inner check stops two threads that both saw null from creating
     * two instances.
     */
    public final ServerManager getInstance(Context context) {
        i.f0.d.m_2.e(context, "context");
        if (ServerManager.getInstance() == null) {
            synchronized (ServerManager.class) {
                if (ServerManager.getInstance() == null) {
                    // The application context is stored, so the singleton never holds an Activity.
                    Context appContext = context.getApplicationContext();
                    i.f0.d.m_2.d(appContext, "context.applicationContext");
                    ServerManager.setInstance(new ServerManager(appContext, null));
                }
                i.y unit = i.y.a;
            }
        }
        ServerManager instance = ServerManager.getInstance();
        i.f0.d.m_2.c(instance);
        return instance;
    }
}
