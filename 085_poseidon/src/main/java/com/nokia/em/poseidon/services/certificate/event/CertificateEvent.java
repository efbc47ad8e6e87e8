/*
 * Abstract base event pairing an X509Certificate with its alias. Its public static flag is read by
 * the other certificate event constructors, where a non-zero value changes which fields they set.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.security.cert.X509Certificate;
import java.util.EventObject;

public abstract class CertificateEvent extends EventObject {
    public static int flag = 0;
    private String alias;
    private X509Certificate certificate;

    public CertificateEvent(Object source, X509Certificate certificate, String alias) {
        super(source);
        this.certificate = certificate;
        this.alias = alias;
    }

    public X509Certificate getCertificate() {
        return this.certificate;
    }

    public String getAlias() {
        return this.alias;
    }
}
