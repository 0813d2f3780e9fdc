package com.zentetro.proxy.net;

import android.os.Bundle;

import com.zentetro.proxy.bean.CountryBean;

import core.common.app.utils.Analytics;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the country lookup: when source is 1 it reports the connection, otherwise it stores the
 * first-open country.
 */
public final class CountryCallback extends DialogObserver<CountryBean> {
    final Integer source;

    CountryCallback(EventReporter manager, Integer source, androidx.appcompat.app.q context) {
        super(context);
        this.source = source;
    }

    private final void reportConnectEvent() {
        Integer source = this.source;
        // Only source 1 logs the connect event; any other value or null logs nothing.
        if (source != null && source.intValue() == 1) {
            Analytics analytics = Analytics.INSTANCE;
            analytics.setProperty("Servers_connected_fr", com.github.shadowsocks.u.b.i_3.e());
            Bundle bundle = new Bundle();
            bundle.putString("servers", com.github.shadowsocks.o.o_2.q(1L).z());
            Unit unit = Unit.INSTANCE;
            analytics.logEvent("fr_connect_success", bundle);
        }
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // A failed lookup still logs the connect event for source 1.
        super.onError(e);
        reportConnectEvent();
    }

    @Override
    public void onSuccess(CountryBean countryBean) {
        Intrinsics.checkNotNullParameter(countryBean, "countryBean");
        // A missing or empty country stores nothing, and for source 1 only the connect event is
        // logged.
        if (countryBean.getCountry() == null || countryBean.getCountry().length() == 0) {
            reportConnectEvent();
            return;
        }
        Integer source = this.source;
        if (source != null && source.intValue() == 1) {
            Analytics analytics = Analytics.INSTANCE;
            String country = countryBean.getCountry();
            Intrinsics.checkNotNull(country);
            analytics.setProperty("connected_country", country);
            reportConnectEvent();
            return;
        }
        // Reached only when source is not 1, so the country is saved only on this path.
        com.github.shadowsocks.u.b store = com.github.shadowsocks.u.b.i_3;
        String country2 = countryBean.getCountry();
        Intrinsics.checkNotNull(country2);
        store.N(country2);
        Analytics analytics2 = Analytics.INSTANCE;
        String country3 = countryBean.getCountry();
        Intrinsics.checkNotNull(country3);
        analytics2.setProperty("firstopen_country", country3);
    }
}
