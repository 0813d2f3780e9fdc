/*
 * Checks that the home native ad shows on the main screen once the advert config has loaded, and
 * that only some of its parts count clicks. A trip to the background and back triggers the
 * request, and the show and click counts are then read from SharedPrefs in the "count@yyyyMMdd"
 * form.
 */
package com.zentetro.proxy.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zentetro.android.proxy.R;
import com.zentetro.proxy.Phone;
import com.zentetro.proxy.StartExample;
import com.zentetro.proxy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ad.manager.AdvertConfig;
import app.ad.manager.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class HomeNativeAdTest {
    @Test
    public void homeNativeAdIsShownAndCountsClicksOnlyOnAssetsItsSettingsEnable() {
        Phone phone = new Phone();
        MainActivity main = StartExample.start(phone, false);
        // Once the advert config is in, a return to the main screen requests the home ad again.
        assertTrue(phone.runUntil(() -> AdvertConfig.INSTANCE.getAdvertBean() != null, 5_000));
        // Leaving and coming back is what makes the main screen request the home ad once the
        // config is present.
        phone.background();
        phone.foreground();
        assertTrue(phone.runUntil(() -> main.findViewById(R.id.headline) != null, 5_000));
        // The served headline starts with "Ad ", which shows the native ad's views are filled in.
        assertTrue(((TextView) main.findViewById(R.id.headline)).getText().toString().startsWith("Ad "));
        // The show is counted today, so the stored value ends with "@" and today's date.
        assertTrue(SharedPrefs.get(phone.app, "HomeAdsShow", "").toString().endsWith("@" + AdRulesTest.today()));
        // The home config turns icon and image clicks off, title, body and button on.
        main.findViewById(R.id.icon).performClick();
        main.findViewById(R.id.media_view).performClick();
        // Icon and image clicks leave no click count at all, so the pref stays empty.
        assertEquals("", SharedPrefs.get(phone.app, "HomeAdsClick", ""));
        main.findViewById(R.id.headline).performClick();
        main.findViewById(R.id.cta).performClick();
        // Headline and button clicks each count, giving 2 for today.
        assertEquals("2@" + AdRulesTest.today(), SharedPrefs.get(phone.app, "HomeAdsClick", ""));
    }
}
