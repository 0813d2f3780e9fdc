/*
 * Hostname check that defers entirely to HttpsURLConnection's default verifier, so a certificate
 * is accepted only for hosts the platform would accept. The holder argument is ignored.
 */
package com.zentetro.proxy.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import kotlin.jvm.internal.Intrinsics;

final class PlatformHostnameVerifier implements HostnameVerifier {
    public PlatformHostnameVerifier(OkHttpClientHolder holder) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        Intrinsics.checkNotNullParameter(hostname, "hostname");
        Intrinsics.checkNotNullParameter(session, "session");
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
