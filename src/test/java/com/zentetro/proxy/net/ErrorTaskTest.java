/*
 * Runs `ErrorTask` directly for each kind of error and checks the message it passes to the
 * observer's `showError`. A Robolectric shadow replaces `showError` on `BaseObserver` and records
 * each message in a static list. The `instrumentedPackages` setting makes that shadow apply to the
 * app's own class.
 */
package com.zentetro.proxy.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** ErrorTask's message per error kind, as the observer's showError receives it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ErrorTaskTest.ShownErrors.class, instrumentedPackages = "com.zentetro.proxy.net")
public class ErrorTaskTest {
    @Implements(BaseObserver.class)
    public static class ShownErrors {
        /**
         * The list is shared across tests and never cleared, so readers take its last entry.
         */
        static final List<String> shown = new ArrayList<>();

        @Implementation
        protected void showError(String message) {
            shown.add(message);
        }
    }

    /**
     * `run()` is called on the test thread, so the message is recorded before this returns.
     */
    private static String shown(BaseObserver<?> observer, Throwable error) {
        new ErrorTask(observer, error).run();
        return ShownErrors.shown.get(ShownErrors.shown.size() - 1);
    }

    @Test
    public void eachErrorKindShowsItsMessage() {
        // An anonymous subclass with an empty `onNext`, built with a null argument, is enough,
        // since only the error path is used.
        BaseObserver<Object> o = new BaseObserver<Object>(null) {
            @Override public void onNext(Object value) {}
        };
        assertEquals("Request Timeout", shown(o, new SocketTimeoutException()));
        assertEquals("Network abnormal, please check the network", shown(o, new ConnectException()));
        assertEquals("Domain name resolution failure", shown(o, new NoRouteToHostException()));
        // An HTTP 500 with an empty body counts as a busy server.
        assertEquals("The server is busy, please refresh later and try again",
                shown(o, new HttpException(Response.error(500, ResponseBody.create("", null)))));
        assertEquals("Data parsing failed", shown(o, new JsonSyntaxException("x")));
        // An `ApiException` shows the backend's own message, and its code becomes the observer's
        // error code, as the next check shows.
        assertEquals("Refused", shown(o, new ApiException(new HttpResult<>(new Cuerpo<>(8, null, "Refused")))));
        assertEquals(8, o.getErrorCode());
        // A throwable with no message falls back to "Unknown error", while one with a message, as
        // on the next line, shows that text as it is.
        assertEquals("Unknown error", shown(o, new IllegalStateException()));
        assertEquals("odd", shown(o, new IllegalStateException("odd")));
    }
}
