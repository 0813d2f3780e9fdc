/*
 * Gson TypeToken that keeps the full ArrayList<VpnGroup> type, element type included, despite
 * erasure.
 */
package app.ad.manager;

import com.google.gson.reflect.TypeToken;
import com.zentetro.proxy.bean.VpnGroup;

import java.util.ArrayList;

public final class VpnGroupListType extends TypeToken<ArrayList<VpnGroup>> {
    VpnGroupListType() {
    }
}
