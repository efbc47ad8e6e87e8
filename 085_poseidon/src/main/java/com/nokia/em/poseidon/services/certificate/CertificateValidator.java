/*
 * Declares a check of an X509 chain against a supplied KeyStore that returns integer codes, with a
 * separate accessor for a failure Exception.
 */
package com.nokia.em.poseidon.services.certificate;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;

public interface CertificateValidator {

	public void setKeyStore(KeyStore keyStore);
	public List<Integer> validateCertificateChain(String authType, X509Certificate... chain);
	public Exception getDetailFailingReason();
	
}
