package com.nokia.em.poseidon.comm.http.client;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Verifies hostnames with the platform's default hostname verifier.
 */
class AcceptAllHostnames implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    final HttpClient owner;

    AcceptAllHostnames(HttpClient client) {
        owner = client;
    }

    /**
     * Returns the result of the platform's default hostname verifier.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER != null && PLATFORM_VERIFIER != this
                && PLATFORM_VERIFIER.verify(hostname, session);
    }
}
