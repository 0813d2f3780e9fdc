/*
 * Builds typed API calls for the app. Each public method gets a fresh ApiService from Retrofit and
 * flat-maps the endpoint's HttpResult through a mapper built around the shared ObservableHelper.
 * It then composes a SchedulerTransformer so the call runs off the main thread and delivers on it.
 * Retrofit setup, the base URL and the 10-second client timeout come from BaseApiClient, fed by
 * getTimeout and getTimeUnit here. A single shared client is reached through the static companion
 * provider or the instance field, which stays null until setInstance is called.
 */
package com.zentetro.proxy.net;

import android.content.Context;

import com.zentetro.proxy.bean.AdvertBean;
import com.zentetro.proxy.bean.CountryBean;
import com.zentetro.proxy.bean.ServerBean;
import com.zentetro.proxy.bean.UpgradeBean;
import com.zentetro.proxy.bean.VpnGroup;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import retrofit2.Retrofit;

public class ApiClient extends BaseApiClient {

    /**
     * Context handed to initRetrofit on each service lookup; the base class keeps its own copy,
     * and that copy is what getContext returns.
     */
    private final Context context;

    private ApiClient(Context context) {
        this.context = context;
    }

    public static final ApiClientProvider companion = new ApiClientProvider(null);
    private static volatile ApiClient instance;

    public static final ApiClient getInstance() {
        // Returns only what setInstance stored, so this is null until something sets it.
        return instance;
    }

    // Shared client for callers holding only a context: created through the provider on first use.
    public static final ApiClient getInstance(Context context) {
        return companion.getClient(context);
    }

    public static final void setInstance(ApiClient instance) {
        ApiClient.instance = instance;
    }

    /**
     * Each call runs initRetrofit, so every API method builds a new Retrofit and service and reads
     * the base URL from stored settings again.
     */
    private final ApiService getApiService() {
        Retrofit retrofit = this.initRetrofit(context);

        return retrofit.create(ApiService.class);
    }

    @Override
    protected TimeUnit getTimeUnit() {
        // Together with getTimeout this gives the 10-second value that initRetrofit passes to
        // OkHttpClientHolder.
        return TimeUnit.SECONDS;
    }

    @Override
    protected long getTimeout() {
        return 10L;
    }

    public final Observable<List<AdvertBean>> getAdverts() {
        Observable source = this.getApiService().getAdverts();
        if (source != null) {
            ObservableHelper helper = ObservableHelper.instance;
            AdvertListFlatMapper mapper = new AdvertListFlatMapper(helper);
            Observable mapped = source.flatMap(new FunctionAdapter(mapper));
            if (mapped != null) {
                // Reads the context that initRetrofit stored in the base class during the
                // getApiService call above; called before any service lookup it would be null.
                Context baseContext = this.getContext();
                return mapped.compose(new SchedulerTransformer<>(baseContext));
            }
        }

        return null;
    }

    /**
     * Same pipeline as getAdverts; gid is sent as the query parameter of the same name.
     */
    public final Observable<ServerBean> getServerById(String gid) {
        Observable source = this.getApiService().getServerById(gid);
        if (source != null) {
            ObservableHelper helper = ObservableHelper.instance;
            ServerFlatMapper mapper = new ServerFlatMapper(helper);
            Observable mapped = source.flatMap(new FunctionAdapter(mapper));
            if (mapped != null) {
                Context baseContext = this.getContext();
                return mapped.compose(new SchedulerTransformer<>(baseContext));
            }
        }

        return null;
    }

    /**
     * query goes out as the q parameter, so "de" becomes api/f3/spi/?q=de under the base URL.
     */
    public final Observable<CountryBean> getCountry(String query) {
        Observable source = this.getApiService().getCountry(query);
        if (source != null) {
            ObservableHelper helper = ObservableHelper.instance;
            CountryFlatMapper mapper = new CountryFlatMapper(helper);
            Observable mapped = source.flatMap(new FunctionAdapter(mapper));
            if (mapped != null) {
                Context baseContext = this.getContext();
                return mapped.compose(new SchedulerTransformer<>(baseContext));
            }
        }

        return null;
    }

    public final Observable<List<VpnGroup>> getVpnGroups() {
        Observable source = this.getApiService().getVpnGroups();
        if (source != null) {
            ObservableHelper helper = ObservableHelper.instance;
            VpnGroupListFlatMapper mapper = new VpnGroupListFlatMapper(helper);
            Observable mapped = source.flatMap(new FunctionAdapter(mapper));
            if (mapped != null) {
                Context baseContext = this.getContext();
                return mapped.compose(new SchedulerTransformer<>(baseContext));
            }
        }

        return null;
    }

    public final Observable<List<ServerBean>> getServers() {
        Observable source = this.getApiService().getServers();
        if (source != null) {
            ObservableHelper helper = ObservableHelper.instance;
            ServerListFlatMapper mapper = new ServerListFlatMapper(helper);
            Observable mapped = source.flatMap(new FunctionAdapter(mapper));
            if (mapped != null) {
                Context baseContext = this.getContext();
                return mapped.compose(new SchedulerTransformer<>(baseContext));
            }
        }

        return null;
    }

    public final Observable<UpgradeBean> getUpgrade() {
        Observable source = this.getApiService().getUpgrade();
        if (source != null) {
            ObservableHelper helper = ObservableHelper.instance;
            UpgradeFlatMapper mapper = new UpgradeFlatMapper(helper);
            Observable mapped = source.flatMap(new FunctionAdapter(mapper));
            if (mapped != null) {
                Context baseContext = this.getContext();
                return mapped.compose(new SchedulerTransformer<>(baseContext));
            }
        }

        return null;
    }

    /**
     * Public entry taking Kotlin's default-constructor marker, which is ignored; it only forwards
     * to the private constructor.
     */
    public ApiClient(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

}
