package com.nokia.em.poseidon.services.certificate;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * Certificate default validator class.
 */
public class CertificateDefaultValidator implements CertificateValidator {

    private static final String TRUST_MANAGER_PROVIDER = "SunX509";
    private static final String TEMP_KEY_STORE_FILE = "Temporarily_KeyStore.jks";
    /**
     * getBasicConstraints returns -1 for a certificate that is not a CA; any other value is a CA
     * path length.
     */
    private static final int BASIC_CONSTRAINTS_CA_CERT = -1;
    private Logger myLogger;
    /**
     * Recreated on each validateCertificateChain call, so the helper methods must only run inside
     * that call.
     */
    private List<Integer> myValidationFails;
    private X509TrustManager myDefaultTrustManager;
    private KeyStore myKeyStore;
    private Exception myUnexpectedError;
    
    public CertificateDefaultValidator(){
        myLogger = Logger.getLogger(getClass());
    }
    
    /**
     * Initialize trust manager with the provided keystore.
     * 
     */
    public void initTrustManager(){
        try {
             TrustManagerFactory trustManagerFactory = TrustManagerFactory.
                        getInstance(TRUST_MANAGER_PROVIDER);
            trustManagerFactory.init(myKeyStore);
            // Uses the first trust manager returned; if init fails, myDefaultTrustManager stays
            // null and validation then throws.
            myDefaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        } catch ( Exception e ) {
            myLogger.error("Poseidon certificate management trust manager initialization failed."+e);
        } 
    } 
        
    /**
     *
     * @return Array of certificate authority(CA) certificates trusted by this
     *         trust manager.
     * 
     */
    protected X509Certificate[] getAcceptedIssuers(){
    	return myDefaultTrustManager.getAcceptedIssuers();
    }
	
    /**
     *
     * This method checks the certificates of the given certificate chain
     * against the public keys of the certificates in the keystore. If the
     * keystore cannot be read, it is replaced by an empty temporary keystore.
     *
     * @param chain
     *            Certificate chain to be verified.
     * @return boolean Certificate validation result. Returns true as soon as a
     *         chain certificate verifies with the public key of a keystore
     *         certificate and is
     *         linked by signatures down to the first chain certificate,
     *         otherwise false and the collected error codes are
     *         added to the result list.
     */
    private boolean isKeyStoreSigned(X509Certificate[] chain) {
        Enumeration aliases = null;
        boolean chainIsValid = false;
        List<Integer> exceptionCodes = new ArrayList<Integer>();
        List<String> notifications = new ArrayList<String>();

        try {
            // Failure codes used here: 3 keystore unusable or empty, 4 bad signature, 8 unexpected
            // error, 10 fallback keystore also unusable.
            aliases = myKeyStore.aliases();
        } catch (KeyStoreException e) {
            // if provided keystore is not initialized, requests will be performed 
            // over the empty local keystore.
            notifications.add("Keystore is not initialized properly. Empty default keystore is used " + e.toString());
            myValidationFails.add(3);
            // Replaces the configured keystore for this validator, so later validations also use
            // the temporary keystore.
            myKeyStore = KeyStoreFactory.initKeyStore(TEMP_KEY_STORE_FILE, null);
            try {
                aliases = myKeyStore.aliases();
            } catch (KeyStoreException ex) {
                myLogger.warn("Empty default keystore initialization failed. " + e.toString());
                myValidationFails.add(10);
                return chainIsValid;
            }
        }
        int aliasCount = 0;
        outerloop:
        { 
            // For each chain certificate, tries that chain certificate against every keystore
            // certificate's public key; the first match whose chain links down to the first
            // certificate accepts the chain and skips all error reporting.
            for (int i = 0; i < chain.length; i++) {
                while (aliases.hasMoreElements()) {
                    aliasCount++;
                    String ss = (String) aliases.nextElement();
                    try {
                        Certificate keyStoreCert = myKeyStore.getCertificate(ss);
                        PublicKey CAKey = keyStoreCert.getPublicKey();
                        chain[i].verify(CAKey);
                        for (int j = 0; j < i; j++) {
                            chain[j].verify(chain[j + 1].getPublicKey());
                        }
                        chainIsValid = true;
                        break outerloop;
                    } catch (SignatureException e) {
                        // Each error code is recorded at most once per call, no matter how many
                        // aliases fail the same way.
                        if (!exceptionCodes.contains(4)) {
                            exceptionCodes.add(4);
                            notifications.add("Certificate validation failed because invalid signature. " + e);
                        }
                    } catch (CertificateException e) {
                        if (!exceptionCodes.contains(8)) {
                            myUnexpectedError = e;
                            exceptionCodes.add(8);
                            notifications.add("Certificate validation failed because encoding error in provided certificate" + e);
                        }
                    } catch (Exception e) {
                        if (!exceptionCodes.contains(8)) {
                            myUnexpectedError = e;
                            exceptionCodes.add(8);
                            notifications.add("Certificate validation failed. " + e);
                        }
                    }
                }
                // aliasCount accumulates over the whole chain, so code 3 is added only if the
                // keystore has no aliases at all.
                if (aliasCount == 0 && !exceptionCodes.contains(3)) {
                    exceptionCodes.add(3);
                    notifications.add("There are not any CA certificates in local keystore,so cannot validate offered certificates. ");
                }
                try {
                    // The enumeration is exhausted after the inner loop, so it must be fetched
                    // again for the next chain certificate.
                    aliases = myKeyStore.aliases();
                } catch (KeyStoreException e) {
                    notifications.add("Empty default keystore initialization failed. " + e.toString());
                    myValidationFails.add(8);
                    return chainIsValid;
                }
            }
        }// end outerloop

        if (!chainIsValid) {
            // Codes and warnings are only reported when no keystore certificate verified.
            myValidationFails.addAll(exceptionCodes);
            for (String notification : notifications) {
                myLogger.warn(notification) ;
            }
        }
        return chainIsValid;
    }

    /**
     * Checks that the chain contains a CA certificate. If it does not,
     * the appropriate error code is added to the result list.
     * 
     * @param chain
     *            array of certificates.
     */
    private void checkChainCaCertificate(X509Certificate... chain) {
        for (int i = 0; i < chain.length; i++) {
            // Any certificate that is a CA ends the check successfully; code 9 is added only when
            // every certificate is a non-CA, including for an empty chain.
            if (chain[i].getBasicConstraints() != BASIC_CONSTRAINTS_CA_CERT) {
                return ;
            } 
        }
        myLogger.warn("Certificate chain doesn't contain CA certificate.");
            myValidationFails.add(9);
    }
    
    /**
     * Checks that the certificates are still valid by time.
     * If certificate is expired  appropriate error code is added to result list.
     * If certificate is not yet valid appropriate error code is added to result list.
     * 
     * @param chain
     *            certificate chain
     */
    private void isValidDate(X509Certificate[] chain){
        for (int i=0;i<chain.length;i++) {
             X509Certificate crt = chain[i] ;
            try {
                crt.checkValidity();
            } catch (CertificateExpiredException e) {
                    // The comparison routes CA certificates, those not equal to -1, to codes 1 and
                    // 2, and end-entity certificates to codes 5 and 6.
                    if (crt.getBasicConstraints() != BASIC_CONSTRAINTS_CA_CERT ) { // CA certificate 
                        myValidationFails.add(1);
                        myLogger.warn("CA certificate is expired.");
                    } else {
                        myValidationFails.add(5);
                        myLogger.warn("NE certificate is expired.");
                }
            } catch (CertificateNotYetValidException e){
                     if (crt.getBasicConstraints() != BASIC_CONSTRAINTS_CA_CERT) { // CA certificate 
                        myValidationFails.add(2);
                        myLogger.warn("CA certificate is not yet valid.");
                    } else { // NE certificate
                        myValidationFails.add(6);
                        myLogger.warn("NE certificate is not yet valid.");
                    }
                
                }
             }
        
    }
    


    /*
     * This method verifies that given certificate is not self signed.
     * 
     * @param cert given certificate
     * @return boolean Retrieve indication if certificate is self signed. 
     *         This method accepts certificates that are not self-signed. 
     *         If certificate is selfsigned then appropriate error code is added to result list.
     */
    
    private boolean isCertificateSelfSigned(X509Certificate cert) {
        PublicKey neKey = cert.getPublicKey();
        try {
            // A certificate that verifies with its own public key is self-signed and gets code 7;
            // any verification failure counts as not self-signed.
            cert.verify(neKey);
            myValidationFails.add(7);
        } catch (Exception e) {
            return false;
        }
        myLogger.warn("NE certificate is self-signed. ");
        return true;
    }
    
    /**
     *
     * @param authType
     *            authentication type
     * @param chain
     *            list of certificates
     * @return List<Integer> List of validate check failure codes
     */
    @Override
    public List<Integer> validateCertificateChain(String authType, X509Certificate... chain) {
            // Code 0 means the default trust manager rejected the chain; all later checks still
            // run, so one call can return several codes.
            myValidationFails = new ArrayList<Integer>();
            if (myDefaultTrustManager == null)
                	initTrustManager();
            try {
        /* Checking first if certificate chain can be verified with 
         * the CA certificates of the default trust manager.*/
            myDefaultTrustManager.checkServerTrusted(chain, authType);
            }catch(IllegalArgumentException e){
                myValidationFails.add(8);
                myLogger.error("Certificate chain or algorithm type is null."+e);
                
            }  catch (CertificateException ce){
                myValidationFails.add(0);
                myLogger.error("Default trustmanager rejects provided certificates." +
                		"Cannot use provided CA certificate to verify provided NE certificate"+ce);
                }
        // The checks run in this fixed order and append to one list; an empty chain makes chain[0]
        // throw ArrayIndexOutOfBoundsException.
        isKeyStoreSigned(chain);
        checkChainCaCertificate(chain);
        isValidDate(chain);
        isCertificateSelfSigned(chain[0]);
        return myValidationFails;
    }
    
    
    /**
     * Sets the keystore for certificate validator and initialize trust manager with the new keystore.
     * 
     * @param keyStore New keystore initialized outside certificate validator.
     */
    public void setKeyStore(KeyStore keyStore){
        myKeyStore = keyStore;
        // The trust manager is rebuilt so that its accepted issuers come from the new keystore.
        initTrustManager();
    }
    
    /**
     * Returns the unexpected exception which occurred during certificate validation processing. 
     */
    public Exception getDetailFailingReason(){
        // Holds the last unexpected error from any validation, and it is not cleared between
        // calls.
        return myUnexpectedError;
    }

}
