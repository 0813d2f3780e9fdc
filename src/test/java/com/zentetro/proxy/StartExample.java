package com.zentetro.proxy;

import android.app.Activity;
import android.content.Intent;

import com.zentetro.android.proxy.R;
import com.zentetro.proxy.activity.LaunchActivity;
import com.zentetro.proxy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the app on Robolectric as its phone. Launches LaunchActivity as the launcher does and
 * prints the screen on top and its texts until the main screen shows its status and server.
 * Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /** Runs the start; returns the main screen, or null when it did not show in time. */
    public static MainActivity start(Phone phone, boolean print) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        phone.launch(LaunchActivity.class, launcher);
        String shown = "";
        // Gives up after 30 s of wall-clock time and returns null.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            Activity top = phone.top();
            String now = top == null ? "(none)" : top.getClass().getSimpleName() + " " + Phone.visibleTexts(top);
            // Prints only when the top screen or its texts change, not every 100 ms.
            if (print && !now.equals(shown)) System.out.println("on top: " + now);
            shown = now;
            // The main screen counts as ready once its status shows vpn_is_off, not merely once it
            // is created.
            if (top instanceof MainActivity
                    && Phone.visibleTexts(top).contains(top.getString(R.string.vpn_is_off))) {
                return (MainActivity) top;
            }
            phone.run(100);
        }
        return null;
    }

    @Test
    public void run() {
        start(new Phone(), true);
    }
}
