/*
 * Gson TypeToken whose captured type is AdvertBean, for Gson calls that take a Type.
 */
package app.ad.manager;

import com.google.gson.reflect.TypeToken;
import com.zentetro.proxy.bean.AdvertBean;

public final class AdvertBeanType extends TypeToken<AdvertBean> {
    AdvertBeanType() {
    }
}
