package com.zentetro.proxy.net;

import j.q1;

import java.io.IOException;

public final class RequestBodyUtils {
    private RequestBodyUtils() {
    }

    /** Reads the body as UTF-8 text; "" for no body, "did not work" on a read error. */
    private final String readBodyAsString(q1 body) {
        String result;
        try {
            k.k_2 buffer = new k.k_2();
            if (body != null) {
                body.g(buffer);
            } else {
                result = "";
                return result;
            }
            // Read as UTF-8 whatever charset the body's media type declares.
            result = buffer.A();
        } catch (IOException e) {
            result = "did not work";
        }
        return result;
    }

    public static final String readBody(RequestBodyUtils utils, q1 body) {
        return utils.readBodyAsString(body);
    }

    public RequestBodyUtils(i.f0.d.h_2 marker) {
        this();
    }
}
