package com.zentetro.proxy.net;

import android.content.Context;

import com.zentetro.proxy.bean.AdvertBean;
import com.zentetro.proxy.bean.CountryBean;
import com.zentetro.proxy.bean.ServerBean;
import com.zentetro.proxy.bean.UpgradeBean;
import com.zentetro.proxy.bean.VpnGroup;

import java.util.List;
import java.util.concurrent.TimeUnit;

import m.y1;

/**
 * Client for the JSON API; each getter turns the wrapped response into its payload and runs on io,
 * delivering on the main thread.
 */
public class ApiClient extends BaseApiClient {

    private final Context context;

    private ApiClient(Context context) {
        this.context = context;
    }

    /**
     * The instance is held here only through the setter; getInstance returns null until something
     * sets it.
     */
    public static final ApiClientProvider companion = new ApiClientProvider(null);
    private static volatile ApiClient instance;

    public static final ApiClient getInstance() {
        return instance;
    }

    public static final void setInstance(ApiClient instance) {
        ApiClient.instance = instance;
    }

    /**
     * Builds a new Retrofit and service on every call, so a changed API_HOST or timeout takes
     * effect on the next request.
     */
    private final ApiService getApiService() {
        y1 retrofit = this.initRetrofit(context);

        Object service = retrofit.b(ApiService.class);
        return (ApiService) service;
    }

    @Override
    protected TimeUnit getTimeUnit() {
        return TimeUnit.SECONDS;
    }

    /**
     * Read together with getTimeUnit, giving a 10 second timeout for the shared HTTP client.
     */
    @Override
    protected long getTimeout() {
        return 10L;
    }

    /**
     * Returns null when the service or the mapped stream is null, so callers must check before
     * subscribing.
     */
    public final g.a.g_2<List<AdvertBean>> getAdverts() {
        g.a.g_2 source = this.getApiService().getAdverts();
        if (source != null) {
            ObservableHelper helper = ObservableHelper.instance;
            AdvertListFlatMapper mapper = new AdvertListFlatMapper(helper);
            // Each mapper unwraps the HttpResult; a body code other than 1 becomes an ApiException
            // error.
            g.a.g_2 mapped = source.l(new FunctionAdapter(mapper));
            if (mapped != null) {
                Context baseContext = this.getContext();
                // Reuses the context stored by initRetrofit during getApiService just above.
                return mapped.g(new SchedulerTransformer<>(baseContext));
            }
        }

        return null;
    }

    /**
     * The gid goes out as the "gid" query parameter; null rules match getAdverts.
     */
    public final g.a.g_2<ServerBean> getServerById(String gid) {
        g.a.g_2 source = this.getApiService().getServerById(gid);
        if (source != null) {
            ObservableHelper helper = ObservableHelper.instance;
            ServerFlatMapper mapper = new ServerFlatMapper(helper);
            g.a.g_2 mapped = source.l(new FunctionAdapter(mapper));
            if (mapped != null) {
                Context baseContext = this.getContext();
                return mapped.g(new SchedulerTransformer<>(baseContext));
            }
        }

        return null;
    }

    /**
     * The query goes out as the "q" query parameter.
     */
    public final g.a.g_2<CountryBean> getCountry(String query) {
        g.a.g_2 source = this.getApiService().getCountry(query);
        if (source != null) {
            ObservableHelper helper = ObservableHelper.instance;
            CountryFlatMapper mapper = new CountryFlatMapper(helper);
            g.a.g_2 mapped = source.l(new FunctionAdapter(mapper));
            if (mapped != null) {
                Context baseContext = this.getContext();
                return mapped.g(new SchedulerTransformer<>(baseContext));
            }
        }

        return null;
    }

    public final g.a.g_2<List<VpnGroup>> getVpnGroups() {
        g.a.g_2 source = this.getApiService().getVpnGroups();
        if (source != null) {
            ObservableHelper helper = ObservableHelper.instance;
            VpnGroupListFlatMapper mapper = new VpnGroupListFlatMapper(helper);
            g.a.g_2 mapped = source.l(new FunctionAdapter(mapper));
            if (mapped != null) {
                Context baseContext = this.getContext();
                return mapped.g(new SchedulerTransformer<>(baseContext));
            }
        }

        return null;
    }

    public final g.a.g_2<List<ServerBean>> getServers() {
        g.a.g_2 source = this.getApiService().getServers();
        if (source != null) {
            ObservableHelper helper = ObservableHelper.instance;
            ServerListFlatMapper mapper = new ServerListFlatMapper(helper);
            g.a.g_2 mapped = source.l(new FunctionAdapter(mapper));
            if (mapped != null) {
                Context baseContext = this.getContext();
                return mapped.g(new SchedulerTransformer<>(baseContext));
            }
        }

        return null;
    }

    public final g.a.g_2<UpgradeBean> getUpgrade() {
        g.a.g_2 source = this.getApiService().getUpgrade();
        if (source != null) {
            ObservableHelper helper = ObservableHelper.instance;
            UpgradeFlatMapper mapper = new UpgradeFlatMapper(helper);
            g.a.g_2 mapped = source.l(new FunctionAdapter(mapper));
            if (mapped != null) {
                Context baseContext = this.getContext();
                return mapped.g(new SchedulerTransformer<>(baseContext));
            }
        }

        return null;
    }

    /**
     * The marker argument is ignored; it only gives outside code a public constructor.
     */
    public ApiClient(Context context, i.f0.d.h_2 marker) {
        this(context);
    }

}
