package app.ad.manager;

import com.zentetro.proxy.bean.AdvertBean;

/**
 * Subclassing keeps AdvertBean in the generic superclass signature, readable at runtime.
 */
public final class AdvertBeanType extends f.d.d.o0.a<AdvertBean> {
    AdvertBeanType() {
    }
}
