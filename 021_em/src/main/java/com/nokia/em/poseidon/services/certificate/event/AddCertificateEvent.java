package com.nokia.em.poseidon.services.certificate.event;

import java.security.cert.X509Certificate;

/**
 * Asks the certificate service to store a certificate under an alias.
 */
public class AddCertificateEvent extends CertificateBaseEvent
{
    /**
     * The certificate and alias are kept by CertificateBaseEvent for the certificate service.
     */
    public AddCertificateEvent(Object source, X509Certificate certificate, String alias)
    {
        super(source, certificate, alias);
    }
}
