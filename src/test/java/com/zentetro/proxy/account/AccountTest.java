/*
 * Drives the account sheet through taps on a started app and checks where each row leads:
 * animations, the version text, the rate dialog, the share chooser, the policy screen and the two
 * list screens. Each test gets its own phone and main screen, because JUnit builds a new instance
 * per test and the fields start the app. Rows are found by their visible text and clicked on their
 * first clickable ancestor, as a finger would. Intents that leave the app are read from the
 * phone's outside list, and analytics from the logged events.
 */
package com.zentetro.proxy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zentetro.android.proxy.R;
import com.zentetro.proxy.Phone;
import com.zentetro.proxy.StartExample;
import com.zentetro.proxy.activity.AccountActivity;
import com.zentetro.proxy.activity.MainActivity;
import com.zentetro.proxy.activity.PrivacyActivity;
import com.zentetro.proxy.activity.ProxyAppsActivity;
import com.zentetro.proxy.activity.WallpaperListActivity;

import app.dialog.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account sheet, opened from the main screen's account button, and its rows. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Field initialisers run once per test instance, so every test starts from a newly launched
     * app rather than sharing screens.
     */
    private final Phone phone = new Phone();
    /**
     * Holds null if the main screen did not show within the start's 30 s, and then every test
     * fails at its first use of it.
     */
    private final MainActivity main = StartExample.start(phone, false);

    private AccountActivity openSheet() {
        main.findViewById(R.id.btn_account).performClick();
        // Waits up to 5 s of run time for the sheet to be on top, since the click only posts the
        // activity start.
        assertTrue(phone.runUntil(() -> phone.top() instanceof AccountActivity, 5_000));
        return (AccountActivity) phone.top();
    }

    /** Taps the row showing the given text, as the user does. */
    private void tap(Activity screen, int text) {
        // Searches the whole window, decor view included, so the row is found wherever it sits in
        // the sheet's layout.
        View row = find(screen.getWindow().getDecorView(), screen.getString(text));
        // Labels are often not clickable themselves, so the loop that follows climbs parents to
        // the first clickable view, the row that owns the click.
        assertNotNull(screen.getString(text), row);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        // Runs 200 ms so the work the click posts, such as a started activity or a shown dialog,
        // takes effect before the caller checks.
        phone.run(200);
    }

    /**
     * Depth-first search that returns the first TextView in child order whose text equals the
     * string exactly, or null when no view in the tree matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = find(group.getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Looks through every event logged so far, including those from the app's start, so it only
     * proves the event happened at some point.
     */
    private static boolean logged(String event) {
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(null).getLoggedEvents()) {
            if (e.name.equals(event)) return true;
        }
        return false;
    }

    @Test
    public void sheetSlidesInShowsVersionAndClosesBackToMain() {
        AccountActivity sheet = openSheet();
        // The enter animation is recorded on the main screen, because that is the activity whose
        // call opens the sheet.
        assertEquals(R.anim.actionsheet_dialog_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        // The sheet must show the version text as it stands, so changing the app version changes
        // this check.
        assertTrue(Phone.visibleTexts(sheet).contains("1.5.5"));
        sheet.findViewById(R.id.btn_close).performClick();
        // Closing records the out animation on the sheet itself, as the finishing activity.
        assertEquals(R.anim.actionsheet_dialog_out, shadowOf(sheet).getPendingTransitionExitAnimationResourceId());
        assertTrue(phone.runUntil(() -> phone.top() == main, 5_000));
    }

    @Test
    public void rateUsShowsRateDialogWhoseButtonOpensTheStore() {
        tap(openSheet(), R.string.rate_us);
        // The rate dialog is added to the main screen's fragment manager under the empty tag, not
        // to the sheet's, so it is looked up there.
        assertTrue(phone.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("") instanceof RateDialog, 5_000));
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("");
        dialog.requireView().findViewById(R.id.btn_rate).performClick();
        phone.run(200);
        // Takes the newest intent sent outside the app, which has to be the store view sent by the
        // rate button.
        Intent store = phone.elsewhere.get(phone.elsewhere.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(main.getString(R.string.url_google_play), store.getDataString());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLinkAndAppName() {
        tap(openSheet(), R.string.share);
        assertTrue(phone.runUntil(() -> !phone.elsewhere.isEmpty(), 5_000));
        // The first outside intent is the chooser, and the share text travels inside it as the
        // wrapped intent's text extra.
        Intent chooser = phone.elsewhere.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(main.getString(R.string.url_google_play)));
        assertTrue(text, text.contains(main.getString(R.string.app_name)));
        // Sharing also closes the sheet, leaving the main screen on top.
        assertTrue(phone.top() == main);
    }

    @Test
    public void privacyPolicyShowsThePolicyTextUnderItsTopBarAndBackReturns() {
        tap(openSheet(), R.string.privacy_policy);
        assertTrue(phone.runUntil(() -> phone.top() instanceof PrivacyActivity, 5_000));
        PrivacyActivity policy = (PrivacyActivity) phone.top();
        assertEquals(policy.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.tv_title)).getText().toString());
        String text = ((TextView) policy.findViewById(R.id.tv_privacy)).getText().toString();
        // The policy is shown as rendered HTML, so a phrase of it is present and the h3 tag text
        // is not.
        assertTrue(text, text.contains("What the app does not collect") && !text.contains("<h3>"));
        policy.findViewById(R.id.btn_return).performClick();
        assertTrue(phone.runUntil(() -> phone.top() == main, 5_000));
    }

    @Test
    public void wallpaperAndProxyAppsRowsOpenTheirScreens() {
        tap(openSheet(), R.string.wallpaper);
        assertTrue(phone.runUntil(() -> phone.top() instanceof WallpaperListActivity, 5_000));
        assertTrue(logged("wallpaper_home_click"));
        // Finishes the wallpaper screen directly, as a back press would, to get back to the main
        // screen before opening the sheet again.
        phone.top().finish();
        assertTrue(phone.runUntil(() -> phone.top() == main, 5_000));
        tap(openSheet(), R.string.select_proxy_apps);
        assertTrue(phone.runUntil(() -> phone.top() instanceof ProxyAppsActivity, 5_000));
        assertTrue(logged("proxy_apps_home_click"));
    }
}
