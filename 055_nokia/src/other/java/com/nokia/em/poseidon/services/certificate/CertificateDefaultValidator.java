package com.nokia.em.poseidon.services.certificate;

import com.nokia.em.poseidon.gui.certificate.CertificateUtils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SignatureException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * Default certificate validator.
 */
public class CertificateDefaultValidator implements CertificateValidator
{
    /**
     * Currently only used java provider for trust manager creation is SunX509. Can be changed if needed
     * but defaults are working fine.
     */
    private static final String TRUST_MANAGER_PROVIDER = "SunX509";

    /**
     * BasicConstraints extension attribute value representing that certificate is not
     * issued by CA.
     */
    private static final int BASIC_CONSTRAINTS_NOT_CA_CERT = -1;

    /**
     * Validation failure error.
     */
    protected Exception myDetailedError;

    /**
     * Default trust manager.
     */
    private X509TrustManager myDefaultTrustManager;

    /**
     * KeyStore to hold trusted ca certificates.
     */
    private KeyStore myKeyStore;

    /**
     * Map if contains any error been found.
     */
    private Map<Integer, X509Certificate[]> mySpecifiedValidationFailures;

    /**
     * Logger instance.
     */
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Default trust manager is used for retrieving the trusted certificates.
     */
    public void initTrustManager()
    {
        TrustManagerFactory factory;
        try
        {
            factory = TrustManagerFactory.getInstance(TRUST_MANAGER_PROVIDER);
            factory.init(myKeyStore);
            // Only the first trust manager is used, and on any failure the field stays null, which
            // makes getAcceptedIssuers throw NullPointerException.
            myDefaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
        }
        catch (Exception e)
        {
            myLogger.error("Poseidon certificate management trust manager initialization failed." + e);
        }
    }

    /**
     * Gets the default trust manager accepted certificates.
     *
     * @return Array of accepted certificates.
     */
    protected X509Certificate[] getAcceptedIssuers()
    {
        return myDefaultTrustManager.getAcceptedIssuers();
    }

    /**
     * Checks if any of accepted trust anchor is also in local key store.
     * @param chain Certificates which are to be validated.
     * @return True if any of accepted trust anchors are also in local trust store or otherwise false.
     */
    private boolean isTrustAnchorInLocalKeyStore(final X509Certificate[] chain)
    {
        boolean trustAnchorFound = false;

        try
        {
            Enumeration<String> aliases = myKeyStore.aliases();

            String alias;
            while (aliases.hasMoreElements())
            {
                alias = aliases.nextElement();

                // The last certificate in the chain is taken as the root, and an alias with no
                // certificate entry makes getCertificate return null and this call throw.
                if (myKeyStore.getCertificate(alias).equals(chain[chain.length - 1]))
                {
                    trustAnchorFound = true;
                }
            }
        }
        catch (KeyStoreException ex)
        {
            myLogger.error("Local key store is not initialized correctly." + ex);
        }

        return trustAnchorFound;
    }

    /**
     * Discover if root certificate is in chain. This can be verified by checking if
     * certificate has basic constraints set and if certificate verifies itself.
     * Verifying itself means here that specific certificate public key is used
     * for trying to decrypt it's own signature and if that succeeds it's root
     * certificate.
     * @param x509CertificateArray Certificates which are to be verified.
     * @return True if trust anchor is in the chain or otherwise false.
     */
    private boolean chainContainsTrustAnchor(final X509Certificate... x509CertificateArray)
    {
        // For for all certificates in chain.
        for (int i = 0; i < x509CertificateArray.length; i++)
        {
            final X509Certificate certificate = x509CertificateArray[i];

            // If certificate is CA certificate:
            if (certificate.getBasicConstraints() != -1)
            {
                try
                {
                    // Verify root cert
                    certificate.verify(certificate.getPublicKey());
                    myLogger.trace("Root certificate found from chain. ");
                    // The method returns at the first self-signed CA found anywhere in the chain,
                    // not only at the last position.
                    return true;
                }
                catch (Exception e)
                {
                    myLogger.trace("Not root certificate");
                    myLogger.trace("There is CA certificate in chain but it is not root.");
                }
            }
        }
        myLogger.warn("Certificate chain doesn't contain trust anchor certificate.");
        return false;
    }

    /**
     * Validates if notBefore or notAfter date values are not passed in key
     * certificates. Verifies also that they are not yet valid.
     * @param certificates Certificates which are to be verified.
     */
    private void isValidDate(final X509Certificate[] certificates)
    {
        X509Certificate certificate;

        // For for all certificates in chain.
        for (int i = 0; i < certificates.length; i++)
        {
            certificate = certificates[i];
            try
            {
                certificate.checkValidity();
            }
            catch (CertificateExpiredException e)
            {
                // Certificate chain contains CA certificates.
                if (certificate.getBasicConstraints() != BASIC_CONSTRAINTS_NOT_CA_CERT)
                {
                    // The keys 1, 2, 5 and 6 split date failures into CA and end-entity
                    // certificates, and a later certificate of the same kind overwrites an earlier
                    // one under the same key.
                    mySpecifiedValidationFailures.put(1, new X509Certificate[]{certificate});
                    myLogger.warn("CA certificate is expired.");
                }
                else
                {
                    mySpecifiedValidationFailures.put(5, new X509Certificate[]{certificate});
                    myLogger.warn("NE certificate is expired.");
                }
            }
            catch (CertificateNotYetValidException e)
            {
                // Certificate chain contains CA certificates.
                if (certificate.getBasicConstraints() != BASIC_CONSTRAINTS_NOT_CA_CERT)
                {
                    mySpecifiedValidationFailures.put(2, new X509Certificate[]{certificate});
                    myLogger.warn("CA certificate is not yet valid.");
                }
                else
                {
                    mySpecifiedValidationFailures.put(6, new X509Certificate[]{certificate});
                    myLogger.warn("NE certificate is not yet valid.");
                }
            }
        }
    }

    /**
     * Verifies that client certificate is not self signed.
     * @param certificate Client certificate to be verified.
     * @return True if certificate is self-signed or otherwise false.
     */
    private boolean isCertificateSelfSigned(final X509Certificate certificate)
    {
        try
        {
            certificate.verify(certificate.getPublicKey());
            // A certificate that verifies with its own key is recorded under key 7, and any verify
            // failure is treated as not self-signed.
            mySpecifiedValidationFailures.put(7,
                                              new X509Certificate[]
                                              {certificate});
        }
        catch (Exception e)
        {
            return false;
        }

        myLogger.warn("NE certificate is self-signed. ");
        return true;
    }

    /**
     * Tries to verify continuous validity of chain. This makes sense only on
     * such cases where there is root certificate in chain.
     * In these cases if chain is broken validation of client certificate will
     * fail before tries to verify any other certificate and that's why this
     * method will hide exceptions. Does nothing and returns only if single
     * certificate is validated.
     * @param x509CertificateArray Certificates which are to be validated.
     */
    private void isChainBroken(final X509Certificate[] x509CertificateArray)
    {
        // Certificate chain contains more certificates than only NE/Client certificate?
        if (x509CertificateArray.length > 1)
        {
            // Yes... Go through certificates an verify them.
            for (int i = 1; i < x509CertificateArray.length; i++)
            {
                try
                {
                    // Previous certificate which is usually CA certificate.
                    x509CertificateArray[i - 1].verify(x509CertificateArray[i].getPublicKey());
                }
                // Chain is not valid... Continuous chain can be verified only by catching this exception.
                catch (SignatureException e)
                {
                    // Only the first break of each kind is recorded, and each entry holds the
                    // whole chain rather than the failing pair.
                    if (!mySpecifiedValidationFailures.keySet().contains(12))
                    {
                        mySpecifiedValidationFailures.put(12, x509CertificateArray);
                        myLogger.warn("Certificate chain validation failed because invalid signature. Chain is not continuous. " + e);
                    }
                }
                // Any other verification error.
                catch (Exception e)
                {
                    if (!mySpecifiedValidationFailures.keySet().contains(8))
                    {
                        mySpecifiedValidationFailures.put(8, x509CertificateArray);
                        myLogger.warn("Certificate chain continuous validation failed because invalid signature. " + e);
                    }
                }
            }
        }
    }

    /**
     * Used to verify if certificates has set keyCertSign in they keyUsage values.
     * @param x509CertificateArray Certificates which are to be validated.
     */
    private void isKeyCertSignKeyUsageSet(final X509Certificate... x509CertificateArray)
    {
        final List<X509Certificate> invalidCertificates = new ArrayList<X509Certificate>();
        for (int i = 0; i < x509CertificateArray.length; i++)
        {
            // Certificate chain contains CA certificates.
            if (x509CertificateArray[i].getBasicConstraints() != BASIC_CONSTRAINTS_NOT_CA_CERT)
            {
                // Check if keyCertSign KeyUsage value is set. Index 5 is actual keyCertSign value.
                if (!CertificateUtils.checkKeyUsage(x509CertificateArray[i], 5))
                {
                    invalidCertificates.add(x509CertificateArray[i]);
                }
            }
        }

        // Did any invalid certificates been found?
        if (!invalidCertificates.isEmpty())
        {
            // Set error message.
            mySpecifiedValidationFailures.put(13,
                                              invalidCertificates.toArray(new X509Certificate[invalidCertificates.size()]));
        }
    }

    /**
     * Verifies that all needed certificates are using correct certificate
     * versions. For now protected meanings here NE and client certificates
     * which should be in X509 v3 format.
     * @param x509CertificateArray Certificates which are to be validated.
     */
    private void checkCorrectCertificateVersionsUsed(final X509Certificate... x509CertificateArray)
    {
        final List<X509Certificate> invalidCertificates = new ArrayList<X509Certificate>();
        for (int i = 0; i < x509CertificateArray.length; i++)
        {
            // Every certificate in the chain, including CA certificates, must be version 3, or it
            // is added to the failures under key 14.
            if (x509CertificateArray[i].getVersion() != 3)
            {
                invalidCertificates.add(x509CertificateArray[i]);
            }
        }

        // Did any invalid certificates been found?
        if (!invalidCertificates.isEmpty())
        {
            // Set error message.
            mySpecifiedValidationFailures.put(14,
                                              invalidCertificates.toArray(new X509Certificate[invalidCertificates.size()]));
        }
    }

    /**
     * @see com.nokia.em.poseidon.services.certificate.CertificateValidator#validateCertificateChain(String, java.security.cert.X509Certificate...)
     */
    public Map<Integer, X509Certificate[]> validateCertificateChain(final String authType, final X509Certificate... x509CertificateArray)
    {
        // A new map is created on every call, so each result stands alone, but a shared instance
        // is not safe to use from several threads at once.
        mySpecifiedValidationFailures = new HashMap<Integer, X509Certificate[]>();

        // In case default trust manager is missing start default certificate validator.
        if (myDefaultTrustManager == null)
        {
            initTrustManager();
        }

        // Chain contains trust anchor and it is not local users key store.
        if (chainContainsTrustAnchor(x509CertificateArray) && !isTrustAnchorInLocalKeyStore(x509CertificateArray))
        {
            mySpecifiedValidationFailures.put(3,
                                              new X509Certificate[]
                                              {x509CertificateArray[x509CertificateArray.length - 1]});
        }
        isChainBroken(x509CertificateArray);
        isValidDate(x509CertificateArray);
        // Only the first certificate is checked, so the chain must be ordered with the end-entity
        // certificate first, and an empty chain throws ArrayIndexOutOfBoundsException here or
        // earlier.
        isCertificateSelfSigned(x509CertificateArray[0]);
        isKeyCertSignKeyUsageSet(x509CertificateArray);
        checkCorrectCertificateVersionsUsed(x509CertificateArray);

        // Check if chain not matching to trusted anchor.
        if (!chainContainsTrustAnchor(x509CertificateArray))
        {
            // Key 9 means no self-signed CA certificate was found anywhere in the chain.
            mySpecifiedValidationFailures.put(9, x509CertificateArray);
        }
        return mySpecifiedValidationFailures;
    }

    /**
     * Saves configured trust store as a key store where to store all accepted CA certificates.
     *
     * @see com.nokia.em.poseidon.services.certificate.CertificateValidator#setKeyStore(KeyStore)
     */
    public void setKeyStore(final KeyStore keyStore)
    {
        myKeyStore = keyStore;
        // The trust manager is rebuilt every time the keystore is replaced, so accepted issuers
        // always follow the last keystore set.
        initTrustManager();
    }

    /**
     * Returns exception (if any) occurred during last certificate
     * validation run.
     *
     * @see com.nokia.em.poseidon.services.certificate.CertificateValidator#getDetailFailingReason()
     */
    public Exception getDetailFailingReason()
    {
        // Nothing in this class sets the error, so it is returned as is and stays null unless a
        // subclass sets it.
        return myDetailedError;
    }
}
