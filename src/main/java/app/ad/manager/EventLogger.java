package app.ad.manager;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.github.shadowsocks.Core;

import kotlin.jvm.internal.Intrinsics;

/**
 * DEBUG is false, so log and logError write nothing, though their null checks on tag and msg
 * still run.
 */
public final class EventLogger {
    public static final EventLogger INSTANCE;
    private static final boolean DEBUG;

    private EventLogger() {}

    public static void log(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static boolean isDebugEnabled() {
        return DEBUG;
    }

    public static void showToast(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Context ctx = Core.INSTANCE.getApp();
        Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        // A Toast must be shown from a thread that has a Looper.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    static {
        DEBUG = false;
        INSTANCE = new EventLogger();
    }
}
