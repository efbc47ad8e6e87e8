/*
 * Certificate event with the same fields as CertificateRemovedEvent: certificate, alias and a flag
 * telling whether the certificate is local, all fixed at construction.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.security.cert.X509Certificate;

public class RemoveCertificateEvent extends CertificateBaseEvent
{
    private boolean myIsLocalCertificate;
    
    public RemoveCertificateEvent(Object source, X509Certificate certificate, String alias, boolean isLocalCertificate)
    {
        super(source, certificate, alias);
        myIsLocalCertificate = isLocalCertificate;
    }
    
    public boolean isLocalCertificate()
    {
        return myIsLocalCertificate;
    }
}
