/*
 * Checks an X509 chain and reports the problems found as a map from integer codes to the
 * certificates involved. validate creates a new certificateErrors map on each call and runs the
 * private checks in a fixed order, and each check adds entries under its own codes. The trust
 * manager is built from the KeyStore passed to setKeyStore, or lazily on the first validate call,
 * and isInKeyStore reads that same KeyStore directly.
 */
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

public class DefaultCertificateValidator implements CertificateValidator {

	protected Exception lastException = null;	
	/**
	 * Holds one entry per code, so when several certificates trigger the same code only the last
	 * one stored remains.
	 */
	private Map<Integer, X509Certificate[]> certificateErrors;	
	private X509TrustManager trustManager;
	private KeyStore keyStore;
	private Logger logger = Logger.getLogger(this.getClass());

	/**
	 * The first trust manager from a factory for the algorithm named in the message table is used.
	 * On failure the error is logged and trustManager keeps its previous value, which is null the
	 * first time, so validate retries the build.
	 */
	public void initTrustManager() {

		TrustManagerFactory tmFactory = null;
		
		try {
			tmFactory = TrustManagerFactory.getInstance(messages[11]);
			tmFactory.init(keyStore);
			trustManager = (X509TrustManager) tmFactory.getTrustManagers()[0];
		} catch (Exception e) {
			logger.error(messages[10] + e);
		}
	}
	
	/**
	 * Requires a built trust manager; while trustManager is null this call throws
	 * NullPointerException.
	 */
	protected X509Certificate[] getAcceptedIssuers() {
		
		return trustManager.getAcceptedIssuers();
	}
	
	/**
	 * Only the last certificate in the array is compared, by equals, with each store entry, and
	 * the scan continues after a match.
	 */
	private boolean isInKeyStore(X509Certificate[] certs) {
		
		boolean result = false;
		
		try{
		
			String alias;
			Enumeration aliases = keyStore.aliases();
			
			while (aliases.hasMoreElements()) { 
				alias = (String) aliases.nextElement();
				if (keyStore.getCertificate(alias).equals(certs[certs.length - 1])) {
					result = true;
				}
			}
		} catch (KeyStoreException kse) {
			logger.error(messages[13] + kse);
		}			
			
		return result;
	}
	
    /**
     * getBasicConstraints returns -1 for non-CA certificates, so only CA certificates are tested.
     * The result is true at the first CA whose signature verifies with its own public key; any
     * exception from verify moves on to the next certificate. validate calls this twice, so the
     * warning can be logged twice.
     */
    private boolean hasSelfSignedCertificate(X509Certificate... certs) {
             
        for (X509Certificate crt : certs) {
            if (crt.getBasicConstraints() != -1) {
                try {
                    crt.verify(crt.getPublicKey());
                    logger.trace(messages[9]);
                    return true;
                } catch (Exception e) {
                    logger.trace(messages[7]);
                    logger.trace(messages[6]);
                }
            }
        }
        logger.warn(messages[8]);
        return false;
    }
	
	/**
	 * Checks against the current time. Expired CA certificates get code 1 and others code 5; CA
	 * certificates that are not yet valid get code 2 and others code 6.
	 */
	private void checkValidityPeriods(X509Certificate[] certs)  {
	
		for (X509Certificate i : certs) {
			try {
				i.checkValidity();
			} catch (CertificateExpiredException cee) {
				if (i.getBasicConstraints() != -1) {
					certificateErrors.put(1, new X509Certificate[] {i});
					logger.warn(messages[5]);
				} else {
					certificateErrors.put(5, new X509Certificate[] {i});
					logger.warn(messages[4]);						
				}
			} catch (CertificateNotYetValidException cnyve) {
				if (i.getBasicConstraints() != -1) {
					certificateErrors.put(2, new X509Certificate[] {i});
					logger.warn(messages[2]);
				} else {
					certificateErrors.put(6, new X509Certificate[] {i});
					logger.warn(messages[3]);						
				}
			}
		}		
	}
	
	/**
	 * validate calls this only for certs[0] and ignores the boolean result; code 7 is its only
	 * effect there.
	 */
	private boolean checkSelfSigned(X509Certificate data) {
		
		boolean selfSigned = false;
		
		try {
			data.verify(data.getPublicKey());
			selfSigned = true;
			certificateErrors.put(7, new X509Certificate[] {data});
			logger.warn(messages[12]);
		} catch (Exception e) {
			selfSigned = false;
		}
	
		return selfSigned;
	}
	
	/**
	 * Each certificate must be signed by the key of the one after it. For [leaf, intermediate,
	 * root], leaf is checked against intermediate and intermediate against root, while root itself
	 * is not checked here. A SignatureException records code 12 and any other exception records
	 * code 8, each once per call with the whole chain; a single certificate is not checked.
	 */
	private void checkChainSignatures(X509Certificate[] certs) {
		
		if (certs.length > 1) {
			for (int i = 1; i < certs.length; i++) {
				try {
					certs[i - 1].verify(certs[i].getPublicKey());
				} catch (SignatureException se) {
					if (!certificateErrors.keySet().contains(12)) {
						certificateErrors.put(12, certs);
						logger.warn(messages[1] + se);
					}
				} catch (Exception e) {
					if (!certificateErrors.keySet().contains(8)) {
						certificateErrors.put(8, certs);
						logger.warn(messages[0] + e);
					}
				}
			}		
		}		
	}
	
	/**
	 * All CA certificates for which CertificateUtils.hasKeyUsage(i, 5) is false are stored
	 * together under code 13.
	 */
	private void collectCaCertificates(X509Certificate... certs) {
		
		List<X509Certificate> caCerts = new ArrayList<X509Certificate>();
		
		for (X509Certificate i : certs) {
			if (i.getBasicConstraints() != -1 && !CertificateUtils.hasKeyUsage(i, 5)) {
				caCerts.add(i);
			}
		}
		
		if (!caCerts.isEmpty()) {
			certificateErrors.put(13, caCerts.toArray(new X509Certificate[caCerts.size()]));
		}				
	}
	
	/**
	 * All certificates whose version is not 3 are stored together under code 14.
	 */
	private void collectNonV3Certificates(X509Certificate... certs) {
		
		List<X509Certificate> nonV3Certs = new ArrayList<X509Certificate>();
		
		for (X509Certificate i : certs) {
			if (i.getVersion() != 3) {
				nonV3Certs.add(i);
			}
		}
		
		if (!nonV3Certs.isEmpty()) {
			certificateErrors.put(14, nonV3Certs.toArray(new X509Certificate[nonV3Certs.size()]));			
		}				
	}

	/**
	 * certs must be non-empty, because certs[0] and the last element are read directly. Code 3
	 * holds the last certificate when a self-signed CA exists but the last certificate is not in
	 * the key store. Code 9 holds the whole chain when no self-signed CA exists. An empty map
	 * means no check found anything.
	 */
	@Override
	public Map<Integer, X509Certificate[]> validate(String alias, X509Certificate... certs) {
		
		certificateErrors = new HashMap<Integer, X509Certificate[]>();
		
		if (trustManager == null) {
			initTrustManager();
		}
		
		// Because of short-circuit evaluation, the key store is searched only when a self-signed
		// CA was found.
		if (hasSelfSignedCertificate(certs) && !isInKeyStore(certs)) {
			certificateErrors.put(3, new X509Certificate[] {certs[certs.length - 1]});
		}
		
		checkChainSignatures(certs);
		checkValidityPeriods(certs);
		checkSelfSigned(certs[0]);
		collectCaCertificates(certs);
		collectNonV3Certificates(certs);
		
		if (!hasSelfSignedCertificate(certs)) {
			certificateErrors.put(9, certs);
		}
		
		return certificateErrors;
	}
		
	/**
	 * The trust manager is rebuilt immediately, so getAcceptedIssuers reflects the new store.
	 */
	@Override
	public void setKeyStore(KeyStore keyStore) {
		
		this.keyStore = keyStore;
		initTrustManager();
	}	
	
	@Override
	public Exception getException() {

		return lastException;
	}
	
	/**
	 * Indexed by position and used for log text and for the trust manager factory algorithm name.
	 */
	private static final String[] messages;

	// Message strings are stored XOR-encoded and decoded once when the class loads.
	static {
		String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			messages[i] = decode(encoded[i]);
		}
	}

	/**
	 * Uses the same five-key cycle by index modulo 5 as CertificateStore, but with different key
	 * values.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 82;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 14;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
