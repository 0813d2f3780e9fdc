package com.zentetro.proxy.net;

import f.c.a.e.EventLogger;

import j.l1;
import j.s0;
import j.s1;
import j.u0;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Logs each request and its query parameters in name-sorted order, then sends the request
 * unchanged.
 */
public final class SignInterceptor implements u0 {

    @Override
    public s1 a(s0 chain) throws IOException {
        l1 request = chain.g();
        EventLogger.INSTANCE.log("SignInterceptor", request.toString());
        // TreeSet sorts names and drops duplicates, so a repeated name appears once, with its
        // first value.
        Set sortSet = new TreeSet<>();

        sortSet.addAll(request.j().r());
        StringBuffer sb = new StringBuffer();

        for (String key : (Set<String>) sortSet) {
            sb.append(key);
            // Name and value are joined with no separator, e.g. a=1&b=2 logs as "a1b2".
            sb.append(request.j().q(key));
        }

        EventLogger logger = EventLogger.INSTANCE;
        String text = sb.toString();
        logger.log("SignInterceptor", text);
        return chain.d(request);
    }
}
