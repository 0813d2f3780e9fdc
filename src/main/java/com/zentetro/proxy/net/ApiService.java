/*
 * Declares the Retrofit endpoints. Each GET path is relative to the base URL set in BaseApiClient,
 * and each method returns an Observable of HttpResult wrapping the payload type. Only
 * getServerById and getCountry take input, sent as the gid and q query parameters.
 */
package com.zentetro.proxy.net;

import com.zentetro.proxy.bean.AdvertBean;
import com.zentetro.proxy.bean.CountryBean;
import com.zentetro.proxy.bean.ServerBean;
import com.zentetro.proxy.bean.UpgradeBean;
import com.zentetro.proxy.bean.VpnGroup;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("api/f3/anuncios/")
    public Observable<HttpResult<List<AdvertBean>>> getAdverts();

    @GET("api/f3/elecciom/")
    public Observable<HttpResult<ServerBean>> getServerById(@Query("gid") String gid);

    @GET("api/f3/spi/")
    public Observable<HttpResult<CountryBean>> getCountry(@Query("q") String q);

    @GET("api/f3/actualizar/")
    public Observable<HttpResult<UpgradeBean>> getUpgrade();

    @GET("api/f3/lista/")
    public Observable<HttpResult<List<VpnGroup>>> getVpnGroups();

    @GET("api/f3/intee/")
    public Observable<HttpResult<List<ServerBean>>> getServers();

}
