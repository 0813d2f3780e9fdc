/*
 * Zero-argument function that returns Core's application on every call. It keeps no copy, so each
 * invoke reads Core again.
 */
package app.ad.manager;

import android.app.Application;

import com.github.shadowsocks.Core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ApplicationProvider extends Lambda<Application> implements Function0<Application> {
    public static final ApplicationProvider INSTANCE = new ApplicationProvider();

    ApplicationProvider() {
        super(0);
    }

    @Override
    public final Application invoke() {
        return Core.INSTANCE.getApp();
    }
}
