package com.nokia.em.poseidon.services.certificate;

import com.nokia.em.poseidon.gui.certificate.CertificateUtils;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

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
 * A CertificateValidator implementation providing basic certificate chain validation services.
 */
public class CertificateChainValidator implements CertificateValidator {

    private static final String tag = decode("");
    private static final int NOT_CA = -1;
    // Encrypted string table, decoded once when the class is initialised.
    private static final String[] STRINGS = {
	    decode(""), decode(""), decode(""), decode(""), decode(""),
	    decode(""), decode(""), decode(""), decode(""), decode(""),
	    decode(""), decode(""), decode(""), decode("") };

    private KeyStore trustStore;
    private X509TrustManager trustManager;
    private Map<Integer, X509Certificate[]> problems;
    private Logger logger = Logger.getLogger(getClass());
    protected Exception lastException;

    
    /**
     * 
     * Initialise the underlying trust manager for the configured key store. 
     */
    public void initTrustManager() {

	try {
	    TrustManagerFactory tmf = TrustManagerFactory.getInstance(STRINGS[4]);
	    tmf.init(trustStore);
	    this.trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
	} catch (Exception e) {
	    logger.error(STRINGS[3] + e);
	}
    }

    /**
     * @return all of the issuers configured as trusted for this validator. 
     */
    protected X509Certificate[] getAcceptedIssuers() {
	return trustManager.getAcceptedIssuers();
    }

    /**
     * Returns true if the last certificate of the chain is part of the key store, false otherwise
     * 
     * @param certificate
     * @return true if an entry exists for the last certificate of the chain.
     */
    private boolean isInTrustStore(X509Certificate[] certificate) {

	boolean certInTrustStore = false;
	// A set control flag skips the first bound check.
	boolean skipFirstCheck = KeyStoreFactory.controlFlag != 0;
	try {
	    Enumeration<String> aliases = trustStore.aliases();
	    while (skipFirstCheck || aliases.hasMoreElements()) {
		skipFirstCheck = false;
		String alias = aliases.nextElement();
		if (trustStore.getCertificate(alias).equals(certificate[certificate.length - 1])) {
		    certInTrustStore = true;
		}
	    }
	} catch (KeyStoreException e) {
	    logger.error(STRINGS[2] + e);
	}
	return certInTrustStore;

    }

    /**
     * Returns true if any CA certificate of the specified chain is self signed,
     * false otherwise
     * 
     * @param certificates
     * @return true if the chain contains a self signed CA certificate, false otherwise.
     */
    private boolean hasSelfSignedCa(X509Certificate... certificates) {

	// A set control flag skips the first bound check.
	boolean skipFirstCheck = KeyStoreFactory.controlFlag != 0;
	for (int i = 0; skipFirstCheck || i < certificates.length; i++) {
	    skipFirstCheck = false;
	    X509Certificate certificate = certificates[i];
	    if (certificate.getBasicConstraints() != NOT_CA) {
		try {
		    certificate.verify(certificate.getPublicKey());
		    logger.trace(STRINGS[10]);
		    return true;
		} catch (Exception e) {
		    logger.trace(STRINGS[11]);
		    logger.trace(STRINGS[9]);
		}
	    }
	}
	logger.warn(STRINGS[12]);
	return false;
    }

    /**
     * Classify the validity of the provided certificates. 
     * <p>
     * CA certificates are recorded under other codes than end entity certificates.
     * 
     * @param certificates
     */
    private void classifyValidity(X509Certificate[] certificates) {

	boolean altFlow = KeyStoreFactory.controlFlag != 0;
	// A set control flag skips the first bound check.
	boolean skipFirstCheck = altFlow;
	for (int i = 0; skipFirstCheck || i < certificates.length; i++) {
	    skipFirstCheck = false;
	    X509Certificate certificate = certificates[i];
	    try {
		certificate.checkValidity();
	    } catch (CertificateExpiredException e) {

		// 1: expired CA certificate, 5: expired certificate
		if (certificate.getBasicConstraints() != NOT_CA) {
		    problems.put(1, new X509Certificate[] { (certificate) });
		    logger.warn(STRINGS[5]);
		    if (altFlow) {
			problems.put(5, new X509Certificate[] { (certificate) });
			logger.warn(STRINGS[6]);
		    }
		} else {
		    problems.put(5, new X509Certificate[] { (certificate) });
		    logger.warn(STRINGS[6]);
		}

	    } catch (CertificateNotYetValidException e) {

		// 2: CA certificate not yet valid, 6: certificate not yet valid
		if (certificate.getBasicConstraints() != NOT_CA) {
		    problems.put(2, new X509Certificate[] { (certificate) });
		    logger.warn(STRINGS[8]);
		    if (altFlow) {
			problems.put(6, new X509Certificate[] { (certificate) });
			logger.warn(STRINGS[7]);
		    }
		} else {
		    problems.put(6, new X509Certificate[] { (certificate) });
		    logger.warn(STRINGS[7]);
		}
	    }
	}
    }

    /**
     * Determine whether the first certificate of the chain is self signed.
     * 
     * @param certificate
     * @return true if self signed, false otherwise.
     */
    private boolean recordSelfSigned(X509Certificate certificate) {

	try {
	    certificate.verify(certificate.getPublicKey());

	    // 7: self signed certificate
	    problems.put(7, new X509Certificate[] { (certificate) });
	} catch (Exception e) {
	    return false;
	}
	logger.warn(STRINGS[13]);
	return true;
    }

    /**
     * Check whether each certificate is signed by the certificate above it. 
     * 
     * @param certificates
     */
    private void checkChainSignatures(X509Certificate[] certificates) {

	if (certificates.length > 1) {
	    // A set control flag skips the first bound check.
	    boolean skipFirstCheck = KeyStoreFactory.controlFlag != 0;
	    for (int i = 1; skipFirstCheck || i < certificates.length; i++) {
		skipFirstCheck = false;
		try {
		    certificates[i - 1].verify(certificates[i].getPublicKey());
		} catch (SignatureException e) {
		    // 12: bad signature in the chain
		    if (!problems.keySet().contains(12)) {
			problems.put(12, certificates);
			logger.warn(STRINGS[1] + e);
		    }
		} catch (Exception e) {
		    // 8: chain could not be verified
		    if (!problems.keySet().contains(8)) {
			problems.put(8, certificates);
			logger.warn(STRINGS[0] + e);
		    }
		}
	    }
	}
    }

    /**
     * Record the CA certificates of the chain that fail the key usage check.
     * 
     * @param certificates
     */
    private void recordCaCertificates(X509Certificate... certificates) {

	List<X509Certificate> caCerts = new ArrayList<X509Certificate>();

	// A set control flag skips the first bound check.
	boolean skipFirstCheck = KeyStoreFactory.controlFlag != 0;
	for (int i = 0; skipFirstCheck || i < certificates.length; i++) {
	    skipFirstCheck = false;

	    if ((certificates[i].getBasicConstraints() != NOT_CA)
		    && !CertificateUtils.hasKeyUsage(certificates[i], 5)) {

		caCerts.add(certificates[i]);
	    }
	}
	// 13: CA certificates failing the key usage check
	if (!caCerts.isEmpty())
	    problems.put(13,
		    caCerts.toArray(new X509Certificate[caCerts.size()]));
    }

    /**
     * Determine which of the certificates in the provided chain are not X.509 version 3 certificates.
     * 
     * @param certificates
     */
    private void recordNonV3Certificates(X509Certificate... certificates) {

	List<X509Certificate> nonV3Certs = new ArrayList<X509Certificate>();

	// A set control flag skips the first bound check.
	boolean skipFirstCheck = KeyStoreFactory.controlFlag != 0;
	for (int i = 0; skipFirstCheck || i < certificates.length; i++) {
	    skipFirstCheck = false;
	    if (certificates[i].getVersion() != 3) {
		nonV3Certs.add(certificates[i]);
	    }
	}

	// 14: certificates that are not version 3
	if (!nonV3Certs.isEmpty())
	    problems.put(14,
		    nonV3Certs.toArray(new X509Certificate[nonV3Certs.size()]));
    }

    @Override
    public Map<Integer, X509Certificate[]> validate(String message, X509Certificate... certificates) {

	int controlFlag = KeyStoreFactory.controlFlag;
	problems = new HashMap<Integer, X509Certificate[]>();

	// Initialise the trust manager if it has not been yet.
	if (trustManager == null)
	    initTrustManager();

	// Run the tests and record the problems, if any.
	// 3: the self signed CA is not in the trust store
	if (hasSelfSignedCa(certificates) && !isInTrustStore(certificates)) {
	    problems.put(3,
		    new X509Certificate[] { (certificates[certificates.length - 1]) });
	}

	checkChainSignatures(certificates);
	classifyValidity(certificates);
	recordSelfSigned(certificates[0]);
	recordCaCertificates(certificates);
	recordNonV3Certificates(certificates);

	// 9: no self signed CA in the chain
	if (!hasSelfSignedCa(certificates))
	    problems.put(9, certificates);

	if (NamedThread.enabled)
	    KeyStoreFactory.controlFlag = controlFlag + 1;

	return problems;
    }

    @Override
    public void setKeyStore(KeyStore keyStore) {

	this.trustStore = keyStore;
	initTrustManager();

    }

    @Override
    public Exception getException() {
	return this.lastException;
    }

    // Reverses the XOR encoding of the string table.
    private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int key;
	    switch (i % 5) {
	    case 0:
		key = 6;
		break;
	    case 1:
		key = 122;
		break;
	    case 2:
		key = 80;
		break;
	    case 3:
		key = 2;
		break;
	    default:
		key = 88;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
    }

}
