/*
 * OkHttp interceptor that logs the request and a string of its query keys and values, then
 * proceeds with the request unchanged.
 */
package com.zentetro.proxy.net;

import app.ad.manager.EventLogger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

public final class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        EventLogger.INSTANCE.log("SignInterceptor", request.toString());
        Set<String> sortSet = new TreeSet<>();

        // The TreeSet sorts the keys and drops duplicates, so for ?b=2&a=1 the loop builds "a1b2".
        sortSet.addAll(request.url().queryParameterNames());
        StringBuffer sb = new StringBuffer();

        for (String key : sortSet) {
            sb.append(key);
            // queryParameter gives the first value of a repeated key, and a key with no value
            // appends "null".
            sb.append(request.url().queryParameter(key));
        }

        EventLogger logger = EventLogger.INSTANCE;
        logger.log("SignInterceptor", sb.toString());
        return chain.proceed(request);
    }
}
