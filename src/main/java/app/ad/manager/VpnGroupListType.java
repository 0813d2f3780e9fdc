package app.ad.manager;

import com.zentetro.proxy.bean.VpnGroup;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<VpnGroup> in the generic superclass signature, readable at runtime.
 */
public final class VpnGroupListType extends f.d.d.o0.a<ArrayList<VpnGroup>> {
    VpnGroupListType() {
    }
}
