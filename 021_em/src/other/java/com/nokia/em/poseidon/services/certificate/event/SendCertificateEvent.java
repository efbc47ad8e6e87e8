/*
 * Event carrying either a CA certificate, an NE certificate and private key bytes, or a vendor NE
 * certificate and vendor private key bytes, all in one map keyed by CERTIFICATE_TYPE. The
 * constructor used decides which keys are filled, and the typed getters cast the map values back
 * to X509Certificate or byte array.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.security.cert.X509Certificate;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

public class SendCertificateEvent extends EventObject
{

    public enum CERTIFICATE_TYPE
    {
        PRIVATE_KEY, NE_CERTIFICATE, CA_CERTIFICATE, TRUST_ANCHOR, VENDOR_PRIVATE_KEY, VENDOR_NE_CERTIFICATE
    }

    private Map<CERTIFICATE_TYPE, Object> myCertificates;

    public SendCertificateEvent(Object source, X509Certificate neCertificate, X509Certificate caCertificate,
            byte[] privateKey)
    {
        super(source);
        myCertificates = new HashMap<CERTIFICATE_TYPE, Object>();
        myCertificates.put(CERTIFICATE_TYPE.CA_CERTIFICATE, caCertificate);
        myCertificates.put(CERTIFICATE_TYPE.NE_CERTIFICATE, neCertificate);
        myCertificates.put(CERTIFICATE_TYPE.PRIVATE_KEY, privateKey);
    }
    
    public SendCertificateEvent(Object source, X509Certificate vendorNeCertificate,
            byte[] vendorPrivateKey)
    {
        super(source);
        myCertificates = new HashMap<CERTIFICATE_TYPE, Object>();
        // Only the two vendor keys are set here, so getCaCertificate, getNeCertificate and
        // getKeyCertificate return null for events built this way.
        myCertificates.put(CERTIFICATE_TYPE.VENDOR_NE_CERTIFICATE, vendorNeCertificate);
        myCertificates.put(CERTIFICATE_TYPE.VENDOR_PRIVATE_KEY, vendorPrivateKey);
    }

    public X509Certificate getCaCertificate()
    {
        return (X509Certificate) getCertificate(CERTIFICATE_TYPE.CA_CERTIFICATE);
    }

    public X509Certificate getNeCertificate()
    {
        return (X509Certificate) getCertificate(CERTIFICATE_TYPE.NE_CERTIFICATE);
    }

    public byte[] getKeyCertificate()
    {
        return (byte[]) getKey(CERTIFICATE_TYPE.PRIVATE_KEY);
    }

    /**
     * Pass a certificate type here: an entry under PRIVATE_KEY is a byte array, and casting it
     * throws ClassCastException. TRUST_ANCHOR is never filled, so asking for it returns null.
     */
    public X509Certificate getCertificate(CERTIFICATE_TYPE type)
    {
        return (X509Certificate) myCertificates.get(type);
    }

    public byte[] getKey(CERTIFICATE_TYPE type)
    {
        return (byte[]) myCertificates.get(type);
    }
    
    public boolean isSendingVendorCertificates()
    {
        // True only for events from the vendor constructor that received a non-null certificate; a
        // null argument makes this false.
        return myCertificates.get(CERTIFICATE_TYPE.VENDOR_NE_CERTIFICATE) != null;
    }

}
