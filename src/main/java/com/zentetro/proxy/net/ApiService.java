package com.zentetro.proxy.net;

import com.zentetro.proxy.bean.AdvertBean;
import com.zentetro.proxy.bean.CountryBean;
import com.zentetro.proxy.bean.ServerBean;
import com.zentetro.proxy.bean.UpgradeBean;
import com.zentetro.proxy.bean.VpnGroup;

import java.util.List;

public interface ApiService {

    /**
     * Every body is wrapped in HttpResult; the payload sits under its cuerpo data.
     */
    @m.h2.f_2("api/f3/anuncios/")
    public g.a.g_2<HttpResult<List<AdvertBean>>> getAdverts();

    @m.h2.f_2("api/f3/elecciom/")
    public g.a.g_2<HttpResult<ServerBean>> getServerById(@m.h2.t("gid") String gid);

    /**
     * Country lookup used by EventReporter.fetchCountry.
     */
    @m.h2.f_2("api/f3/spi/")
    public g.a.g_2<HttpResult<CountryBean>> getCountry(@m.h2.t("q") String q);

    @m.h2.f_2("api/f3/actualizar/")
    public g.a.g_2<HttpResult<UpgradeBean>> getUpgrade();

    @m.h2.f_2("api/f3/lista/")
    public g.a.g_2<HttpResult<List<VpnGroup>>> getVpnGroups();

    @m.h2.f_2("api/f3/intee/")
    public g.a.g_2<HttpResult<List<ServerBean>>> getServers();

}
