/*
 * Event carrying a certificate chain, one certificate of it, an optional issuer certificate and a
 * validity result, plus an attached event set after construction. The five-argument boolean
 * constructor decides which field receives the single certificate. The issuer-taking constructor
 * leaves chained false.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.security.cert.X509Certificate;
import java.util.EventObject;
import java.util.List;

public class CertificateChainEvent extends EventObject {
    private EventObject attachedEvent;
    private List<X509Certificate> certificates;
    private X509Certificate certificate;
    private X509Certificate issuerCertificate;
    private boolean valid;
    private boolean chained;

    public CertificateChainEvent(Object source, boolean valid, List<X509Certificate> certificates, X509Certificate certificate) {
        this(source, valid, certificates, certificate, false);
    }

    /**
     * In chained mode the given certificate becomes the issuer, and getCertificate returns null
     * unless CertificateEvent.flag is non-zero, in which case both fields hold it. Otherwise only
     * the certificate field is set.
     */
    public CertificateChainEvent(Object source, boolean valid, List<X509Certificate> certificates, X509Certificate certificate, boolean chained) {
        super(source);
        this.certificates = certificates;
        if (chained) {
            this.issuerCertificate = certificate;
            if (CertificateEvent.flag != 0) {
                this.certificate = certificate;
            }
        } else {
            this.certificate = certificate;
        }
        this.valid = valid;
        this.chained = chained;
    }

    public CertificateChainEvent(Object source, boolean valid, List<X509Certificate> certificates, X509Certificate certificate, X509Certificate issuerCertificate) {
        super(source);
        this.certificates = certificates;
        this.certificate = certificate;
        this.valid = valid;
        this.issuerCertificate = issuerCertificate;
    }

    public List<X509Certificate> getCertificates() {
        return this.certificates;
    }

    public X509Certificate getCertificate() {
        return this.certificate;
    }

    public X509Certificate getIssuerCertificate() {
        return this.issuerCertificate;
    }

    public boolean isValid() {
        return this.valid;
    }

    public boolean isChained() {
        return this.chained;
    }

    /**
     * Stays null until set, and the stored reference is the one passed in.
     */
    public void setAttachedEvent(EventObject attachedEvent) {
        this.attachedEvent = attachedEvent;
    }

    public EventObject getAttachedEvent() {
        return this.attachedEvent;
    }
}
