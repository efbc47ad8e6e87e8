/*
 * Abstract event that pairs one X509 certificate with its alias on top of the event source;
 * subclasses add their own flags and inherit the two getters.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.security.cert.X509Certificate;
import java.util.EventObject;

public abstract class CertificateBaseEvent extends EventObject
{
    private X509Certificate myCertificate;
    private String myAlias;

    public CertificateBaseEvent(Object source, X509Certificate certificate, String alias)
    {
        super(source);
        myCertificate = certificate;
        myAlias = alias;
    }

    public X509Certificate getCertificate()
    {
        return myCertificate;
    }

    public String getAlias()
    {
        return myAlias;
    }
}
