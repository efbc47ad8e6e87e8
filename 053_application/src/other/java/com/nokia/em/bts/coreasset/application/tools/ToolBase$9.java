/*
 * Supplies an X509TrustManager whose check methods return without throwing. Any client or server
 * certificate chain therefore passes, whatever its auth type.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class ToolBase$9
implements X509TrustManager {
    final ToolBase toolBase;

    ToolBase$9(ToolBase toolBase) {
        this.toolBase = toolBase;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Null is returned instead of an array of accepted issuer certificates.
        return null;
    }
}
