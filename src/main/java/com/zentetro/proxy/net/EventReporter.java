/*
 * Reports app events to two event hosts over HTTP and retries on failure. sendEvent1 hands a
 * prepared URL to a ReportEventTask on DeviceInfo's executor. sendEvent2 builds a JSON array with
 * one record of device, version, connection-time, network and heartbeat details and posts it
 * asynchronously; ReportCallback schedules a retry after a non-200 reply or a failure. Both share
 * urlIndex, which advances on every send and resets only when isFirst is true. fetchCountry asks
 * ApiClient for country data and passes the result to a CountryCallback.
 */
package com.zentetro.proxy.net;

import android.os.Handler;
import android.os.Looper;

import com.zentetro.proxy.bean.CountryBean;

import androidx.appcompat.app.AppCompatActivity;

import app.ad.manager.Analytics;
import app.ad.manager.DeviceInfo;
import app.ad.manager.EventLogger;
import app.ad.manager.NetworkUtils;

import com.github.shadowsocks.preference.DataStore;

import io.reactivex.Observable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * S2SManager: 服务器到服务器事件上报管理器
 */
public final class EventReporter {

    /**
     * 发送E1事件
     */
    public static void sendEvent1WithDefaults(EventReporter reporter, Boolean isFirst, int mask, Object marker) {
        // Bit 1 of mask means isFirst was omitted, so it defaults to true; marker is ignored.
        if ((mask & 1) != 0) {
            isFirst = true;
        }

        reporter.sendEvent1(isFirst);
    }

    public final void sendEvent1(Boolean isFirst) {
        // A first send restarts the alternation: the index goes to 0, nextBaseUrl raises it to 1,
        // and an odd index selects the host returned for odd values.
        if (isFirst) {
            this.urlIndex = 0;
        }

        // The chosen host is joined with a fixed path; Arrays.copyOf only copies the one-element
        // argument array.
        String url = String.format("%s/evets/e1/", Arrays.copyOf(new Object[]{this.nextBaseUrl()}, 1));

        DeviceInfo.INSTANCE.execute(new ReportEventTask(this, url));
    }

    public static void sendEvent2WithDefaults(EventReporter reporter, int code, String dst, String rec, Boolean isFirst, int mask, Object marker) {
        // Mask bits 2, 4 and 8 stand for omitted dst, rec and isFirst, giving null, null and true;
        // bit 1 is not read because code has no default.
        if ((mask & 2) != 0) {
            dst = null;
        }

        if ((mask & 4) != 0) {
            rec = null;
        }

        if ((mask & 8) != 0) {
            isFirst = true;
        }

        reporter.sendEvent2(code, dst, rec, isFirst);
    }

    /**
     * 发送Event2事件
     */
    public final void sendEvent2(int code, String dst, String rec, Boolean isFirst) {
        try {
            if (isFirst) {
                urlIndex = 0;
            }
            String url = String.format("%s/evets/e2/", Arrays.copyOf(new Object[]{nextBaseUrl()}, 1));
            // One record of device id, a fixed package name, the version name and a fixed record
            // type; the detail object is added under rd2Detail below.
            JSONObject item = (new JSONObject()).put("custId", DeviceInfo.INSTANCE.getDeviceId(context))
                    .put("pkg", "com.zentetro.android.proxy")
                    .put("ver", DeviceInfo.INSTANCE.getVersionName(context))
                    .put("recrod2", "et2");

            JSONObject detailItem = (new JSONObject())
                    .put("cd", code)
                    .put("dst", dst)
                    .put("rec", rec);

            // elapsed time in seconds since the stored start time
            long elapsed = System.currentTimeMillis() - DataStore.INSTANCE.getConnectTime();
            // The long field uses integer division, so 65,432 ms since the connect time gives 65.
            item = item.put("rd2Detail", detailItem
                    .put("long", elapsed / 1000L)
                    .put("net", NetworkUtils.INSTANCE.getNetworkType(this.context))
                    .put("ck", DataStore.INSTANCE.getHeartbeatResult())
            );

            // The server receives a JSON array holding this single record at index 0.
            JSONArray json = (new JSONArray()).put(0, item);

            RequestBody.Companion requestBodyFactory = RequestBody.Companion;
            MediaType mediaType = this.jsonMediaType;
            String jsonText = json.toString();
            RequestBody body = requestBodyFactory.create(mediaType, jsonText);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(body);
            Request request = builder.build();

            EventLogger.INSTANCE.log(tag, "evets/e2>url: " + request.url());
            // 打印 JSON 对象
            EventLogger.INSTANCE.log(tag, "evets/e2>body: " + json);
            // Asks the holder for a short-timeout client on every send; if the holder or the call
            // is null, nothing is posted and no retry is scheduled.
            OkHttpClient client = createClient();
            if (client != null) {
                Call call = client.newCall(request);
                if (call != null) {
                    // ReportCallback keeps code, dst and rec so it can schedule the same event
                    // again after a non-200 reply or a failure.
                    call.enqueue(new ReportCallback(this, code, dst, rec, request));
                }
            }
        } catch (JSONException e) {
            // JSON errors propagate unchecked, as this method declares no exceptions
            throw EventReporter.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, and the erased cast lets the checked
     * exception be thrown unchanged; the return type lets callers write throw so the compiler sees
     * the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private final AppCompatActivity context;
    private final MediaType jsonMediaType;
    private final String tag;
    /**
     * Shared by both event kinds: each send advances it, and only isFirst resets it to 0.
     */
    private int urlIndex;

    private EventReporter(AppCompatActivity context) {
        this.context = context;
        this.tag = "S2SManager";
        this.jsonMediaType = MediaType.get("application/json; charset=UTF-8");
    }

    public EventReporter(AppCompatActivity context, DefaultConstructorMarker marker) {
        this(context);
    }

    public static AppCompatActivity getContext(EventReporter reporter) {
        return reporter.context;
    }

    // 切换并返回下一个 baseUrl
    private String nextBaseUrl() {
        // Even values give the second host and odd values the first; after a reset, sends get 1,
        // 2, 3 and go to the first, second and first host.
        ++urlIndex;
        if ((urlIndex % 2) == 0) {
            return "https://events-b.example";
        }
        return "https://events-a.example";
    }

    private OkHttpClient createClient() {
        OkHttpClientHolder holder = OkHttpClientHolder.companion.getClient(this.context, 10L, TimeUnit.SECONDS);
        return holder != null ? holder.buildShortTimeoutClient() : null;
    }

    public static void handleReportFailure(EventReporter reporter) {
        reporter.scheduleEvent1Retry();
    }

    /**
     * 计划重试事件1
     */
    private void scheduleEvent1Retry() {
        (new Handler(Looper.getMainLooper())).postDelayed(new Event1RetryTask(this), 10000L);
        // Also logs an analytics event for the failed report each time a retry is scheduled.
        Analytics.logEvent$default(Analytics.INSTANCE, "fr_platform_open_report_failed", null, 2, null);
    }

    public static void retryEvent2(EventReporter reporter, int code, String dst, String rec) {
        reporter.scheduleEvent2Retry(code, dst, rec);
    }

    /**
     * 计划重试事件2
     */
    private void scheduleEvent2Retry(int code, String dst, String rec) {
        (new Handler(Looper.getMainLooper())).postDelayed(new Event2RetryTask(this, code, dst, rec), 10000L);
    }

    public final void fetchCountry(String query, final Integer retryCount) {
        // Gets the shared ApiClient from its provider using this reporter's activity; a null
        // client or observable means no request is made.
        ApiClient client = ApiClient.companion.getClient(context);
        if (client != null) {
            Observable<CountryBean> countries = client.getCountry(query);
            if (countries != null) {
                // Subscribing starts the request; CountryCallback receives retryCount and the
                // activity along with the result.
                countries.subscribe(new CountryCallback(this, retryCount, context));
            }

        }
    }

    public static EventReporter getInstance() {
        return instance;
    }

    // Shared reporter for callers holding only an activity: created through the provider on first use.
    public static EventReporter getInstance(AppCompatActivity context) {
        return companion.getInstance(context);
    }

    public static void setInstance(EventReporter instance) {
        EventReporter.instance = instance;
    }

    /**
     * 单例
     */
    private static volatile EventReporter instance;

    public static final EventReporterProvider companion = new EventReporterProvider(null);

    public static MediaType getJsonMediaType(EventReporter reporter) {
        return reporter.jsonMediaType;
    }

    public static OkHttpClient getClient(EventReporter reporter) {
        return reporter.createClient();
    }

    public static String getTag(EventReporter reporter) {
        return reporter.tag;
    }

    public static void fetchCountryWithDefaults(EventReporter reporter, String query, Integer retryCount, int mask, Object marker) {
        // Bits 1 and 2 mark an omitted query and retryCount, giving null and 0.
        if ((mask & 1) != 0) {
            query = null;
        }

        if ((mask & 2) != 0) {
            retryCount = 0;
        }
        reporter.fetchCountry(query, retryCount);
    }
}
