/*
 * Tests the wallpaper grid and setting a wallpaper from the detail screen, with WallpaperService
 * shadowing WallpaperManager. A set image lands in WallpaperService.shown under its flag, and the
 * failing switch makes saving throw. Field initializers and the instance block run in textual
 * order, so each test builds a Phone, clears the shadow's static state and only then starts the
 * main screen. Helpers open the list, tap a grid item, drive the set-as popup and count analytics
 * events by name. Counts are taken before an action and compared after it, not checked as absolute
 * numbers.
 */
package com.zentetro.proxy.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zentetro.android.proxy.R;
import com.zentetro.proxy.Phone;
import com.zentetro.proxy.StartExample;
import com.zentetro.proxy.activity.MainActivity;
import com.zentetro.proxy.activity.WallpaperDetailActivity;
import com.zentetro.proxy.activity.WallpaperListActivity;
import com.zentetro.proxy.bean.WallpaperBean;

import app.adapter.WallpaperAdapter;
import app.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The wallpaper list and setting a wallpaper from its detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperService.class)
public class WallpaperTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own phone and main screen.
     */
    private final Phone phone = new Phone();
    { WallpaperService.reset(); }
    /**
     * Runs after the reset above, so a start can never see images or a failing flag left by
     * another test.
     */
    private final MainActivity main = StartExample.start(phone, false);

    private WallpaperListActivity openList() {
        phone.launch(WallpaperListActivity.class, new Intent(main, WallpaperListActivity.class));
        // Runs the phone briefly so the list screen is on top and loaded before it is returned.
        phone.run(200);
        return (WallpaperListActivity) phone.top();
    }

    private WallpaperDetailActivity tapWallpaper(WallpaperListActivity list, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, which fails
        // here with a NullPointerException.
        list.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof WallpaperDetailActivity, 5_000));
        return (WallpaperDetailActivity) phone.top();
    }

    /** Taps "set as wallpaper", then the popup's button with the given id; returns the popup. */
    private PopupWindow setAs(WallpaperDetailActivity detail, int choice) {
        ((LinearLayout) detail.findViewById(R.id.rootView)).getChildAt(1).performClick();
        // The child at index 1 of rootView is tapped as the set-as button. The most recent popup
        // is then taken from the application shadow and must be showing before a choice is
        // clicked.
        PopupWindow popup = shadowOf(phone.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(choice).performClick();
        return popup;
    }

    private static Bitmap shown(int which) {
        // Null for a flag no setBitmap call has stored.
        return WallpaperService.shown.get(which);
    }

    @SuppressWarnings("unchecked")
    private static List<WallpaperBean> wallpapers(WallpaperListActivity list) {
        return WallpaperAdapter.getWallpapers((WallpaperAdapter) list.recyclerView.getAdapter());
    }

    private static int logged(String event) {
        int n = 0;
        // Counts every logged event with this exact name.
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(null).getLoggedEvents()) {
            if (e.name.equals(event)) n++;
        }
        return n;
    }

    private boolean toasted(int text) {
        // Compares the latest toast with the resource's text until they match or runUntil reaches
        // its limit.
        return phone.runUntil(() -> main.getString(text).equals(ShadowToast.getTextOfLatestToast()), 5_000);
    }

    private static boolean loading(WallpaperDetailActivity detail) {
        // True while any LoadingDialog fragment is attached.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoadingDialog) return true;
        }
        return false;
    }

    @Test
    public void gridShowsWallpapersByNameLengthThenNameWithBannerAndTapOpensDetail() {
        int banners = logged("fr_wallplist_banner_show_success");
        WallpaperListActivity list = openList();
        assertEquals(2, ((GridLayoutManager) list.recyclerView.getLayoutManager()).getSpanCount());
        List<String> names = new ArrayList<>();
        for (WallpaperBean bean : wallpapers(list)) names.add(bean.getImgName());
        // Sorted by name length, then by name: sea.jpeg has 8 characters, dusk.jpeg and moon.jpeg
        // have 9 each and so fall back to alphabetical order, and forest.jpeg has 11.
        assertEquals(List.of("sea.jpeg", "dusk.jpeg", "moon.jpeg", "forest.jpeg"), names);
        // The banner is expected as the first child of the list's root view, with one more banner
        // success event logged.
        assertTrue(list.rootView.getChildAt(0) instanceof AdView);
        assertEquals(banners + 1, logged("fr_wallplist_banner_show_success"));
        // Position 1 is dusk.jpeg; the detail screen shows the very Bitmap held by its companion
        // wallpaper.
        WallpaperDetailActivity detail = tapWallpaper(list, 1);
        Bitmap image = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertSame(WallpaperDetailActivity.Companion.getWallpaper().getImgBitmap(), image);
        assertEquals("dusk.jpeg", WallpaperDetailActivity.Companion.getWallpaper().getImgName());
    }

    @Test
    public void setAsLockScreenReachesWallpaperManagerWithFlagLockAndToastsSuccess() {
        WallpaperDetailActivity detail = tapWallpaper(openList(), 0);
        int before = logged("fr_wallpaper_save_success");
        setAs(detail, R.id.set_lock_screen);
        assertTrue(toasted(R.string.set_wallpaper_succeed));
        assertSame(WallpaperDetailActivity.Companion.getWallpaper().getImgBitmap(), shown(WallpaperManager.FLAG_LOCK));
        // The lock-screen choice stores the image only under FLAG_LOCK.
        assertNull(shown(WallpaperManager.FLAG_SYSTEM));
        assertEquals(before + 1, logged("fr_wallpaper_save_success"));
        Phone.frame(); // the dialog's removal waits for the layout its dismissal asked for
        assertFalse(loading(detail));
    }

    @Test
    public void popupChoicesCloseDesktopBothAndOnlyFirstSuccessLogs() {
        WallpaperDetailActivity detail = tapWallpaper(openList(), 2);
        Bitmap image = WallpaperDetailActivity.Companion.getWallpaper().getImgBitmap();
        int before = logged("fr_wallpaper_save_success");
        // Close dismisses the popup without showing loading or setting any wallpaper.
        PopupWindow popup = setAs(detail, R.id.close);
        phone.run(200);
        assertFalse(popup.isShowing());
        assertFalse(loading(detail));
        assertNull(shown(WallpaperManager.FLAG_SYSTEM));
        setAs(detail, R.id.set_desktop);
        assertTrue(toasted(R.string.set_wallpaper_succeed));
        assertSame(image, shown(WallpaperManager.FLAG_SYSTEM));
        assertNull(shown(WallpaperManager.FLAG_LOCK));
        // Clearing the toast and the stored images keeps the desktop result from passing the
        // both-screens checks.
        ShadowToast.reset();
        WallpaperService.shown.clear();
        setAs(detail, R.id.set_both);
        assertTrue(toasted(R.string.set_wallpaper_succeed));
        assertSame(image, shown(WallpaperManager.FLAG_LOCK));
        assertSame(image, shown(WallpaperManager.FLAG_SYSTEM));
        // Two successful saves on this screen add only one save event, so only the first success
        // is logged.
        assertEquals(before + 1, logged("fr_wallpaper_save_success"));
    }

    @Test
    public void failingSaveShowsLoadingThenFailureToastWithoutAnalytics() {
        // Set before the detail screen opens, so setBitmap throws an IOException.
        WallpaperService.failing = true;
        WallpaperDetailActivity detail = tapWallpaper(openList(), 0);
        int before = logged("fr_wallpaper_save_success");
        setAs(detail, R.id.set_both);
        // Runs pending fragment transactions so the loading dialog is attached when it is checked.
        detail.getSupportFragmentManager().executePendingTransactions();
        assertTrue(loading(detail));
        assertTrue(toasted(R.string.set_wallpaper_failed));
        Phone.frame();
        assertFalse(loading(detail));
        // A failed save logs no save event.
        assertEquals(before, logged("fr_wallpaper_save_success"));
    }

    @Test
    public void backFromListGoesThroughItsInterstitialAndRecyclesTheBitmaps() {
        WallpaperListActivity list = openList();
        // Kept before leaving, since the grid's bitmaps are expected to be recycled after back.
        Bitmap first = wallpapers(list).get(0).getImgBitmap();
        int shows = logged("fr_wallplist_rehome_show_success");
        list.onBackPressed();
        assertTrue(phone.runUntil(() -> phone.top() == main, 5_000));
        assertEquals(shows + 1, logged("fr_wallplist_rehome_show_success"));
        assertTrue(first.isRecycled());
    }
}
