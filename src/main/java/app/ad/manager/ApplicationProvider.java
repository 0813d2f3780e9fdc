package app.ad.manager;

import android.app.Application;

/**
 * Supplies the same Application that EventLogger.showToast uses for its Toast.
 */
final class ApplicationProvider extends i.f0.d.n_2<Application> implements i.f0.c.a<Application> {
    public static final ApplicationProvider INSTANCE = new ApplicationProvider();

    ApplicationProvider() {
        super(0);
    }

    @Override
    public final Application b() {
        return com.github.shadowsocks.o.o_2.d();
    }
}
