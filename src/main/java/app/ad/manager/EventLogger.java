package app.ad.manager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * DEBUG is false, so logDebug and logError write nothing, though their null checks on tag and msg
 * still run.
 */
public final class EventLogger {
    public static final EventLogger INSTANCE;
    private static final boolean DEBUG;

    private EventLogger() {}

    public final void logDebug(String tag, String msg) {
        i.f0.d.m_2.e(tag, "tag");
        i.f0.d.m_2.e(msg, "msg");
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public final void logError(String tag, String msg) {
        i.f0.d.m_2.e(tag, "tag");
        i.f0.d.m_2.e(msg, "msg");
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public final boolean isDebugEnabled() {
        return DEBUG;
    }

    public final void showToast(String msg) {
        i.f0.d.m_2.e(msg, "msg");
        Context ctx = com.github.shadowsocks.o.o_2.d();
        Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        // 17 is Gravity.CENTER; a Toast must be shown from a thread that has a Looper.
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    static {
        DEBUG = false;
        INSTANCE = new EventLogger();
    }
}
