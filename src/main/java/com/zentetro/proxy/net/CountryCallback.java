/*
 * Observer for a country lookup that records the result in analytics and the shared DataStore.
 * When source is 1 the lookup belongs to a connection: a non-empty country sets connected_country,
 * and on success, on an empty country or on error the fr_connect_success event is logged with the
 * server name. For any other source, a non-empty country is stored as the open country and set as
 * the firstopen_country user property.
 */
package com.zentetro.proxy.net;

import android.os.Bundle;

import com.zentetro.proxy.bean.CountryBean;

import androidx.appcompat.app.AppCompatActivity;

import app.ad.manager.Analytics;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.preference.DataStore;

import kotlin.jvm.internal.Intrinsics;

public final class CountryCallback extends DialogObserver<CountryBean> {
    final Integer source;

    CountryCallback(EventReporter manager, Integer source, AppCompatActivity context) {
        super(context);
        this.source = source;
    }

    /**
     * Does nothing unless source is exactly 1; a null source counts as not 1. The server name is
     * taken from the profile that Core.switchProfile(1L) returns.
     */
    private final void reportConnectEvent() {
        Integer source = this.source;
        if (source != null && source.intValue() == 1) {
            Analytics analytics = Analytics.INSTANCE;
            analytics.setUserProperty("Servers_connected_fr", DataStore.INSTANCE.getServerAddress());
            Bundle bundle = new Bundle();
            bundle.putString("servers", Core.INSTANCE.switchProfile(1L).getName());
            analytics.logEvent("fr_connect_success", bundle);
        }
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // DialogObserver handles the error first; the connect event is still logged afterwards.
        super.onError(e);
        reportConnectEvent();
    }

    @Override
    public void onNext(CountryBean countryBean) {
        Intrinsics.checkNotNullParameter(countryBean, "countryBean");
        // A null or empty country skips every country property; only the connect event can still
        // be logged.
        if (countryBean.getCountry() == null || countryBean.getCountry().length() == 0) {
            reportConnectEvent();
            return;
        }
        Integer source = this.source;
        if (source != null && source.intValue() == 1) {
            Analytics analytics = Analytics.INSTANCE;
            String country = countryBean.getCountry();
            Intrinsics.checkNotNull(country);
            analytics.setUserProperty("connected_country", country);
            reportConnectEvent();
            return;
        }
        // Reached for any source other than 1, including null, once a non-empty country has
        // arrived.
        DataStore store = DataStore.INSTANCE;
        String openCountry = countryBean.getCountry();
        Intrinsics.checkNotNull(openCountry);
        store.setOpenCountry(openCountry);
        Analytics analytics = Analytics.INSTANCE;
        String firstOpenCountry = countryBean.getCountry();
        Intrinsics.checkNotNull(firstOpenCountry);
        analytics.setUserProperty("firstopen_country", firstOpenCountry);
    }
}
