/*
 * Certificate event that adds one flag, fixed at construction, telling whether the certificate is
 * local; the certificate and alias come from the base event.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.security.cert.X509Certificate;

public class CertificateRemovedEvent extends CertificateBaseEvent
{
    private boolean myIsLocalCertificate;

    public CertificateRemovedEvent(Object source, X509Certificate certificate, String alias, boolean isLocalCertificate)
    {
        super(source, certificate, alias);
        myIsLocalCertificate = isLocalCertificate;
    }

    public boolean isLocalCertificate()
    {
        return myIsLocalCertificate;
    }
}
