/*
 * Event returning certificates as a list of CA certificates, one NE certificate and two flags,
 * local and vendor. The list is held by reference, not copied, so later changes by its creator are
 * visible to readers of the event.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.security.cert.X509Certificate;
import java.util.EventObject;
import java.util.List;

public class ReturnCertificatesEvent extends EventObject
{

    private List<X509Certificate> myCaCertificates;
    private X509Certificate myNeCertificate;
    private boolean myLocalCertificates;
    private boolean myIsVendorCertificates;

    public ReturnCertificatesEvent(Object source, boolean localCertificates,
            List<X509Certificate> caCertificates, X509Certificate neCertificate)
    {
        // Fixes the vendor flag to false, so only the five-argument constructor can make
        // isVendorCertificates return true.
        this(source, localCertificates, caCertificates, neCertificate, false);
    }
    
    public ReturnCertificatesEvent(Object source, boolean localCertificates,
            List<X509Certificate> caCertificates, X509Certificate neCertificate, boolean isVendorCertificates)
    {
        super(source);
        myCaCertificates = caCertificates;
        myNeCertificate = neCertificate;
        myLocalCertificates = localCertificates;
        myIsVendorCertificates = isVendorCertificates;
    }
    
    public List<X509Certificate> getCaCertificates()
    {
        return myCaCertificates;
    }

    public X509Certificate getNeCertificate()
    {
        return myNeCertificate;
    }
    
    public boolean isLocalCertificates()
    {
        return myLocalCertificates;
    }
    
    public boolean isVendorCertificates()
    {
        return myIsVendorCertificates;
    }
}
