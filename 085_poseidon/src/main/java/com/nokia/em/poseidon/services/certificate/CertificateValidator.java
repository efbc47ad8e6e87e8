package com.nokia.em.poseidon.services.certificate;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Map;

public interface CertificateValidator {

	public void setKeyStore(KeyStore keyStore);
	public Map<Integer, X509Certificate[]> validate(String alias, X509Certificate... certs);
	public Exception getException();
	
}
