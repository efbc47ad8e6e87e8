/*
 * Event carrying a certificate chain and an authentication type string. The array is stored and
 * returned as the same reference, so a change to its elements by either side is seen by the other.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.security.cert.X509Certificate;
import java.util.EventObject;

public class ValidateCertificateEvent extends EventObject
{

    private X509Certificate[] myCertificateChain;
    private String myAuthenticationType;

    public ValidateCertificateEvent(Object source, X509Certificate[] certificateChain, String authenticationType)
    {
        super(source);
        myCertificateChain = certificateChain;
        myAuthenticationType = authenticationType;
    }

    public X509Certificate[] getCertificateChain()
    {
        return myCertificateChain;
    }

    public String getAuthenticationType()
    {
        return myAuthenticationType;
    }

}
