/*
 * OkHttp interceptor that retries a failing request against other known API hosts. intercept sends
 * the request once. While no response has come back, it rewrites the url to the next host from the
 * lazily built list and tries again. A 200 response is reported and its host saved as API_HOST in
 * SharedPrefs. Each attempt is logged for every matching host, and a failed attempt's exception is
 * kept in a thread-local so the final failure can be rethrown.
 */
package com.zentetro.proxy.net;

import app.ad.manager.Analytics;
import app.ad.manager.SharedPrefs;

import com.github.shadowsocks.Core;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class DomainFallbackInterceptor implements Interceptor {
    private final Lazy domainList$delegate = LazyKt.lazy(DefaultHostsSupplier.INSTANCE);
    // The last failed attempt's error on this thread, thrown when no host answers.
    private final ThreadLocal<Exception> lastError = new ThreadLocal<>();

    /**
     * Runs one attempt and turns any exception into a null response, leaving the retry decision to
     * the caller's loop. Every attempt, including one that got a response, is logged as a plain
     * request.
     */
    private final Response executeCall(Interceptor.Chain chain, Request request, String url) {
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            lastError.set(e);
            response = null;
        }
        reportDomainResult(url, false);
        return response;
    }

    private final List<String> getDomains() {
        return (List) this.domainList$delegate.getValue();
    }

    private final void reportDomainResult(String url, boolean success) {
        for (String domain : getDomains()) {
            // Matches every listed host that appears anywhere in the url as a case-sensitive
            // substring, not only in the host part.
            if (StringsKt.contains(url, domain, false)) {
                if (success) {
                    Analytics.INSTANCE.logEventValue("fr_domain_request_success", domain);
                    SharedPrefs.INSTANCE.put(Core.INSTANCE.getApp(), "API_HOST", domain);
                } else {
                    Analytics.INSTANCE.logEventValue("fr_domain_request", domain);
                }
            }
        }
    }

    // Swaps the first known host found in the url for the next host in the list.
    private final String rotateHost(String url) {
        Iterator<String> it = getDomains().iterator();
        int index = 0;
        while (true) {
            if (it.hasNext()) {
                String domain = it.next();
                if (StringsKt.contains(url, domain, false)) {
                    List<String> domains = getDomains();
                    // With hosts [api1, api2, api3], a url on api3 (index 2) moves to api1 because
                    // (2+1)%3 = 0, and every occurrence of that host text is replaced. A url
                    // containing no listed host comes back unchanged, so the loop retries the same
                    // url.
                    url = StringsKt.replace(url, domain, domains.get((index + 1) % getDomains().size()), false);
                    break;
                }
                index++;
            } else {
                break;
            }
        }
        return url;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // Start of the 8-second budget. It is only checked between attempts, so a single slow
        // attempt can run past it.
        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        String url = request.url().toString();
        Response response = executeCall(chain, request, url);
        // Tries the next host until a response arrives or 8 seconds have passed.
        while (true) {
            if (response != null || System.currentTimeMillis() - startTime >= 8000) {
                break;
            }
            url = rotateHost(url);
            Request.Builder newBuilder = request.newBuilder();
            newBuilder.url(url);
            response = executeCall(chain, newBuilder.build(), url);
        }
        // Throws the last attempt's error if every attempt failed within the time budget.
        if (response == null) {
            Exception error = lastError.get();
            // Non-IO exceptions are wrapped so intercept keeps its IOException signature.
            throw error instanceof IOException ? (IOException) error : new IOException(error);
        }
        // Only an exact 200 counts as success. Other codes go back to the caller without being
        // reported or retried.
        if (response.code() == 200) {
            reportDomainResult(url, true);
        }
        return response;
    }
}
