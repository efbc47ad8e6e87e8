/*
 * Event reporting why a certificate chain failed validation, with the chain and an exception that
 * may be null. The reasons are int codes from the eleven constants, 0 to 10, and one list can hold
 * several of them.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.security.cert.X509Certificate;
import java.util.EventObject;
import java.util.List;

public class ValidationResponseQueryEvent extends EventObject
{
    /**
     * Codes are stored as Integer values in the failure list, and nothing here checks that a value
     * is one of these constants or that the list is non-empty.
     */
    public static final int CA_CERT_AUTHENTICATION_FAILURE = 0;
    public static final int CA_CERT_EXPIRED = 1;
    public static final int CA_CERT_NOT_YET_VALID = 2;
    public static final int PROVIDED_CA_CERT_NOT_EXISTS_LOCAL_KEYSTORE = 3;
    public static final int CANNOT_VERIFY_CA_CERT = 4;
    public static final int NE_CERT_EXPIRED = 5;
    public static final int NE_CERT_NOT_YET_VALID = 6;
    public static final int NE_CERT_SELFSIGNED = 7;
    public static final int UNEXPECTED_ERROR = 8;
    public static final int CHAIN_DOES_NOT_CONTAIN_CA_CERT = 9;
    public static final int CANNOT_INITIALIZE_LOCAL_KEYSTORE = 10;
    
    private X509Certificate[] myCertificateChain;
    private List<Integer> myValidationFails;
    private Exception myException;
    
    /**
     * The parameters come in this order: reasons, then chain, then exception. The getters return
     * the stored references unchanged.
     */
    public ValidationResponseQueryEvent(Object source, List<Integer> validationFails, X509Certificate[] certificateChain,
            Exception e)
    {
        super(source);
        myValidationFails = validationFails;
        myCertificateChain = certificateChain;
        myException = e;
    }
    
    public List<Integer> getFailingReasons()
    {
        return myValidationFails;
    }
    
    public X509Certificate[] getCertificateChain()
    {
        return myCertificateChain;
    }
    
    public Exception getException()
    {
        return myException;
    }
}
