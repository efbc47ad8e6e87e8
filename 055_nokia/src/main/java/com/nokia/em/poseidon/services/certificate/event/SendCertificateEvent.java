/*
 * Bundles certificates and key bytes into one event, keyed by an enum in a single map. One
 * constructor stores the NE certificate, CA certificate and private key. The other stores only the
 * vendor certificate and vendor key, so the entries of the first set read as null. The typed
 * getters cast whatever the map holds for the requested type.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.security.cert.X509Certificate;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

public class SendCertificateEvent extends EventObject {

    public static enum CERTIFICATE_TYPE {
        PRIVATE_KEY, NE_CERTIFICATE, CA_CERTIFICATE, TRUST_ANCHOR, VENDOR_PRIVATE_KEY, VENDOR_NE_CERTIFICATE
    };

    /**
     * Values are X509Certificate or byte[] depending on the key. Each constructor puts its entries
     * even when an argument is null.
     */
    private Map<CERTIFICATE_TYPE, Object> myCertificates = new HashMap<CERTIFICATE_TYPE, Object>();
    
    public SendCertificateEvent(final Object source,
            final X509Certificate neCertificate,
            final X509Certificate caCertificate,
            final byte[] privateKey) {
        super(source);
        myCertificates.put(CERTIFICATE_TYPE.CA_CERTIFICATE, caCertificate);
        myCertificates.put(CERTIFICATE_TYPE.NE_CERTIFICATE, neCertificate);
        myCertificates.put(CERTIFICATE_TYPE.PRIVATE_KEY, privateKey);
    }

    public SendCertificateEvent(final Object source,
            final X509Certificate vendorCertificate,
            final byte[] vendorPrivateKey) {
        super(source);
        myCertificates.put(CERTIFICATE_TYPE.VENDOR_NE_CERTIFICATE, vendorCertificate);
        myCertificates.put(CERTIFICATE_TYPE.VENDOR_PRIVATE_KEY, vendorPrivateKey);
    }

    /**
     * @return the myCaCertificate
     */
    public X509Certificate getCaCertificate() {
        return getCertificate(CERTIFICATE_TYPE.CA_CERTIFICATE);
    }

    /**
     * @return the myNeCertificate
     */
    public X509Certificate getNeCertificate() {
        return getCertificate(CERTIFICATE_TYPE.NE_CERTIFICATE);
    }

    /**
     * @return the myKeyCertificate
     */
    public byte[] getKeyCertificate() {
        return getKey(CERTIFICATE_TYPE.PRIVATE_KEY);
    }

    public X509Certificate getCertificate(final CERTIFICATE_TYPE certificateType){
        // If the key holds a byte[], such as PRIVATE_KEY after the three-argument constructor,
        // this cast throws ClassCastException. getKey fails the same way for certificate entries.
        return (X509Certificate) myCertificates.get(certificateType);
    }

    public byte[] getKey(final CERTIFICATE_TYPE keyType) {
        return (byte[]) myCertificates.get(keyType);
    }

    /**
     * 
     * @return true if there are valid vendor certificates in this event
     */
    public boolean isSendingVendorCertificates() {
        // Only the vendor certificate decides this, so a vendor event built with a null
        // certificate reports false.
        if (myCertificates.get(CERTIFICATE_TYPE.VENDOR_NE_CERTIFICATE) != null) {
            return true;
        }

        return false;
    }
    
    @Override
    public String toString(){
        final StringBuilder builder = new StringBuilder();
        // Entries come out in HashMap iteration order, each type name followed directly by its
        // value with no separator.
        for(final CERTIFICATE_TYPE type : myCertificates.keySet()){
            builder.append(type);
            builder.append(myCertificates.get(type));
        }
        return builder.toString();
    }

}
