/*
 * Sends a one-off open event report to a given url as a JSON array POST. It runs as a Kotlin
 * one-argument function whose argument is the ggId string. sendOpenReport builds one report object
 * from app and device details read through the EventReporter's context. It then enqueues the
 * request on the reporter's OkHttp client, with PlatformReportCallback handling the reply. Nothing
 * is sent when the reporter has no client, and any exception while building is rethrown unchanged
 * through sneakyThrow.
 */
package com.zentetro.proxy.net;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.ad.manager.DeviceInfo;
import app.ad.manager.EventLogger;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReportEventTask extends Lambda implements Function1 {
    final EventReporter manager;
    final String url;

    ReportEventTask(EventReporter manager, String url) {
        super(1);
        this.manager = manager;
        this.url = url;
    }

    public final void sendOpenReport(String ggId) {
        try {
            // rId is a fresh random UUID on every send, so two reports of the same event carry
            // different ids.
            JSONObject report = new JSONObject().put("rId", UUID.randomUUID().toString()).put("pkg", "com.zentetro.android.proxy");
            DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
            AppCompatActivity context = EventReporter.getContext(this.manager);
            // Only the first use of the context is checked for null; the later device calls get
            // the context as returned.
            Intrinsics.checkNotNull(context);
            JSONObject withPlatform = report.put("ver", deviceInfo.getVersionName(context)).put("plt", "android");
            // adId is always sent empty, and ggId is the value passed to invoke.
            JSONObject withIds = withPlatform.put("ver2", Build.VERSION.RELEASE).put("custId", deviceInfo.getDeviceId(EventReporter.getContext(this.manager))).put("adId", "").put("ggId", ggId);
            // lat is always 0, and locale is the default Locale's string form, such as en_US.
            JSONObject withDevice = withIds.put("andrId", deviceInfo.getAndroidId(EventReporter.getContext(this.manager))).put("lat", 0).put("model", Build.MODEL).put("locale", Locale.getDefault().toString());
            // For example, SDK_INT 33 gives Build/33.
            String format = String.format("Build/%s", Arrays.copyOf(new Object[]{Integer.valueOf(Build.VERSION.SDK_INT)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            // The array holds exactly one report at index 0, and its records array holds one entry
            // with rn set to open. now is the send time in epoch milliseconds.
            JSONArray jsonArray = new JSONArray().put(0, withDevice.put("build", format).put("records", new JSONArray().put(0, new JSONObject().put("rn", "open"))).put("now", System.currentTimeMillis()));
            Request.Builder builder = new Request.Builder();
            builder.url(this.url);
            RequestBody.Companion companion = RequestBody.Companion;
            // The body's media type is taken from the reporter.
            MediaType jsonMediaType = EventReporter.getJsonMediaType(this.manager);
            String jsonText = jsonArray.toString();
            Intrinsics.checkNotNullExpressionValue(jsonText, "jsonArray.toString()");
            builder.post(companion.create(jsonMediaType, jsonText));
            Request request = builder.build();
            EventLogger eventLogger = EventLogger.INSTANCE;
            eventLogger.log(EventReporter.getTag(this.manager), "evets/e1>url: " + request.url());
            eventLogger.log(EventReporter.getTag(this.manager), "evets/e1>body: " + jsonArray);
            OkHttpClient client = EventReporter.getClient(this.manager);
            // With a null client, the report is built and logged but never sent.
            if (client != null) {
                Call newCall = client.newCall(request);
                if (newCall != null) {
                    // enqueue sends asynchronously, so sendOpenReport returns before any reply;
                    // the outcome is handled in the callback on OkHttp's thread.
                    newCall.enqueue(new PlatformReportCallback(this, request));
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns, so this throw statement is never reached; checked JSON
            // exceptions escape without being declared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object invoke(Object ggId) {
        sendOpenReport((String) ggId);
        return Unit.INSTANCE;
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T a no-op at run time, so the throwable leaves with its
        // own type.
        throw (T) thrown;
    }
}
