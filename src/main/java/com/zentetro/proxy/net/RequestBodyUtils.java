/*
 * Reads a RequestBody back as text by writing it into an okio Buffer. The private method is
 * reached only through the static readBody, which needs an instance made with the marker
 * constructor.
 */
package com.zentetro.proxy.net;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.RequestBody;
import okio.Buffer;

import java.io.IOException;

public final class RequestBodyUtils {
    private RequestBodyUtils() {
    }

    /** Reads the body as UTF-8 text; "" for no body, "did not work" on a read error. */
    private final String readBodyAsString(RequestBody body) {
        String result;
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
            } else {
                result = "";
                return result;
            }
            result = buffer.readUtf8();
        } catch (IOException e) {
            result = "did not work";
        }
        return result;
    }

    /**
     * Forwards to the instance method, so a null body gives "" and an IOException gives the fixed
     * fallback text.
     */
    public static final String readBody(RequestBodyUtils utils, RequestBody body) {
        return utils.readBodyAsString(body);
    }

    public RequestBodyUtils(DefaultConstructorMarker marker) {
        this();
    }
}
