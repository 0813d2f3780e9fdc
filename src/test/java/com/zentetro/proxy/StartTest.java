/*
 * Checks, on a fresh Robolectric phone, that the launcher start reaches the main screen within its
 * wait, and that this screen shows the connect button with its connect label.
 */
package com.zentetro.proxy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zentetro.android.proxy.R;
import com.zentetro.proxy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherReachesMainScreenWithStatusAndConnectButton() {
        MainActivity main = StartExample.start(new Phone(), false);
        assertNotNull("the main screen showed", main);
        TextView connect = main.findViewById(R.id.btn_connect);
        assertTrue(connect.isShown());
        // The label must equal the connect string exactly, so a button that already reads as
        // connecting or connected fails here.
        assertTrue(connect.getText().toString().equals(main.getString(R.string.connect_txt)));
    }
}
