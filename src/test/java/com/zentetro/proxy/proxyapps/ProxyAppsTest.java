/*
 * Drives the proxy-apps screen under Robolectric. Test apps are put into the shadow package
 * manager by install, and the screen is read through rows and shows. Each test gets a fresh Phone,
 * and setUp clears the activity's static receiver and package cache so one test's list cannot
 * reach the next. PhoneFilter makes search filtering run through the framework's own Filter code,
 * so results arrive later as on a device. The tests cover selection surviving a reopen, search,
 * the mode buttons while connected, the empty view and reloading after a package broadcast.
 */
package com.zentetro.proxy.proxyapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.manager.ConnectionState;
import app.ad.manager.ServerManager;

import com.github.shadowsocks.preference.DataStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zentetro.android.proxy.R;
import com.zentetro.proxy.Phone;
import com.zentetro.proxy.StartExample;
import com.zentetro.proxy.activity.AccountActivity;
import com.zentetro.proxy.activity.MainActivity;
import com.zentetro.proxy.activity.ProxyAppsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The proxy-apps screen, with test packages installed in Robolectric's package manager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProxyAppsTest.PhoneFilter.class)
public class ProxyAppsTest {
    /** Robolectric filters at once; a phone filters on its "Filter" thread and publishes later. */
    @Implements(Filter.class)
    public static class PhoneFilter {
        @RealObject private Filter real;

        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            // Calling real.filter here would enter this shadow again and recurse; the reflector's
            // @Direct method reaches the unshadowed framework method instead.
            reflector(FilterReflector.class, real).filter(constraint, listener);
        }

        @ForType(Filter.class)
        interface FilterReflector {
            @Direct void filter(CharSequence constraint, Filter.FilterListener listener);
        }
    }

    /**
     * Built anew in setUp; its app supplies the package manager that install writes into.
     */
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
        // The package cache and its receiver are static: a new test is a new phone.
        ProxyAppsActivity.setReceiver(null);
        ProxyAppsActivity.setCachedPackages(null);
    }

    /**
     * Builds a minimal PackageInfo and registers it with the shadow package manager. The label
     * goes into nonLocalizedLabel so the shown name needs no resources.
     */
    private void install(String pkg, String label, int uid, boolean internet) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        // Without internet, requestedPermissions stays null. Delta is installed this way and never
        // appears in any expected rows, so the screen lists only apps asking for INTERNET.
        if (internet) info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
        shadowOf(phone.app.getPackageManager()).installPackage(info);
    }

    /**
     * Installed out of order, so the Alpha, Bravo, Charlie order the tests expect shows that the
     * screen sorts by name. The uids give the search test a number to match.
     */
    private void installThree() {
        install("com.c.charlie", "Charlie", 10003, true);
        install("com.a.alpha", "Alpha", 10001, true);
        install("com.b.bravo", "Bravo", 10002, true);
        install("com.d.delta", "Delta", 10004, false);
    }

    /** The app rows the user sees, in order; a selected app is marked "+". */
    private static List<String> rows(ProxyAppsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        // A hidden list (still loading, or empty) yields no rows, rather than children left over
        // from earlier.
        if (!list.isShown()) return names;
        // Reads only the children the RecyclerView has laid out, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean checked = ((CheckBox) row.findViewById(R.id.cb_app_check)).isChecked();
            // For example, a checked Bravo row yields "+Bravo".
            names.add((checked ? "+" : "") + ((TextView) row.findViewById(R.id.tv_app_name)).getText());
        }
        return names;
    }

    private boolean shows(ProxyAppsActivity activity, String... names) {
        // The comparison is exact and includes order, so an extra, missing or reordered row fails;
        // 5000 is the limit given to runUntil.
        return phone.runUntil(() -> rows(activity).equals(Arrays.asList(names)), 5000);
    }

    /** From the main screen: account sheet, then its proxy-apps row. */
    private ProxyAppsActivity openFromAccount() {
        phone.top().findViewById(R.id.btn_account).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof AccountActivity, 5000));
        ArrayList<View> row = new ArrayList<>();
        // The account row is found by its select_proxy_apps text rather than an id. row.get(0)
        // throws if no view carries that text.
        phone.top().getWindow().getDecorView().findViewsWithText(row,
                phone.top().getString(R.string.select_proxy_apps), View.FIND_VIEWS_WITH_TEXT);
        row.get(0).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof ProxyAppsActivity, 5000));
        return (ProxyAppsActivity) phone.top();
    }

    private ProxyAppsActivity open() {
        // Opens the screen directly with an empty Intent, skipping the start flow and the main and
        // account screens.
        return phone.launch(ProxyAppsActivity.class, new Intent());
    }

    @Test
    public void listsAppsSelectsOneAndKeepsItAfterReopening() {
        installThree();
        assertNotNull(StartExample.start(phone, false));
        ProxyAppsActivity screen = openFromAccount();
        assertTrue(shows(screen, "Alpha", "Bravo", "Charlie"));

        ((RecyclerView) screen.findViewById(R.id.list)).getChildAt(1).performClick();
        assertTrue(shows(screen, "Alpha", "+Bravo", "Charlie"));
        assertEquals("com.b.bravo", DataStore.INSTANCE.getIndividual());

        screen.onBackPressed();
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity, 5000));
        boolean adShown = false;
        // Scans every logged analytics event for the interstitial's show event, because leaving by
        // back should pass through it.
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(phone.app).getLoggedEvents()) {
            adShown |= e.name.equals("fr_proxyapps_rehome_show_success");
        }
        assertTrue("back went through the interstitial", adShown);
        // On reopening, the selected app comes first, ahead of the alphabetical rest: +Bravo,
        // Alpha, Charlie.
        assertTrue(shows(openFromAccount(), "+Bravo", "Alpha", "Charlie"));
    }

    @Test
    public void searchMatchesNamePackageOrUid() {
        installThree();
        ProxyAppsActivity screen = open();
        SearchView search = screen.findViewById(R.id.search);
        // "BRA" matching Bravo shows that case is ignored. The next queries match a package prefix
        // and a uid, and the empty query brings back the full list.
        search.setQuery("BRA", false);
        assertTrue(shows(screen, "Bravo"));
        search.setQuery("com.c.", false);
        assertTrue(shows(screen, "Charlie"));
        search.setQuery("10001", false);
        assertTrue(shows(screen, "Alpha"));
        search.setQuery("", false);
        assertTrue(shows(screen, "Alpha", "Bravo", "Charlie"));
    }

    @Test
    public void modeChangeWhileConnectedSaysNextConnection() {
        ProxyAppsActivity screen = open();
        assertFalse(DataStore.INSTANCE.getProxyApps());
        // The service is marked connected before the click, so the mode change is expected to
        // toast that it applies on the next connection.
        ServerManager.instance(phone.app).setState(ConnectionState.Connected);
        screen.findViewById(R.id.btn_bypass).performClick();
        assertEquals("The proxy will take effect on the next connection", ShadowToast.getTextOfLatestToast());
        // The bypass button turns proxy apps and bypass on and marks the store dirty; btn_on then
        // keeps proxy apps on but turns bypass off.
        assertTrue(DataStore.INSTANCE.getProxyApps() && DataStore.INSTANCE.getBypass() && DataStore.INSTANCE.getDirty());
        screen.findViewById(R.id.btn_on).performClick();
        assertTrue(DataStore.INSTANCE.getProxyApps() && !DataStore.INSTANCE.getBypass());
    }

    @Test
    public void noAppsShowsTheEmptyView() {
        ProxyAppsActivity screen = open();
        String empty = screen.getString(R.string.no_apps);
        // With nothing installed, loading ends with both the spinner and the list hidden and the
        // no_apps text visible.
        assertTrue(phone.runUntil(() -> !screen.findViewById(R.id.loading).isShown()
                && !screen.findViewById(R.id.list).isShown() && Phone.visibleTexts(screen).contains(empty), 5000));
    }

    @Test
    public void packageChangeReloadsTheList() {
        install("com.a.alpha", "Alpha", 10001, true);
        ProxyAppsActivity screen = open();
        assertTrue(shows(screen, "Alpha"));
        install("com.b.bravo", "Bravo", 10002, true);
        // Installing alone does not notify the screen. The ACTION_PACKAGE_ADDED broadcast with a
        // package: URI is what the activity's receiver reacts to, reloading the list.
        phone.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.b.bravo")));
        assertTrue(shows(screen, "Alpha", "Bravo"));
    }
}
