package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.services.certificate.event.CmpRegenerateCompletedEvent;
import com.nokia.em.poseidon.services.certificate.event.OperationFailedEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCmpConfigurationEvent;

import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Interface of Certificate View
 */
public interface CertificateView {

	/**
	 * Certificate table column sizes.
	 */
	public static final int ISSUED_TO_COLUMN_WIDTH = 130;
	public static final int ISSUED_BY_COLUMN_WIDTH = 130;
	public static final int VALID_FROM_COLUMN_WIDTH = 90;
	public static final int VALID_TO_COLUMN_WIDTH = 90;
	public static final int SERIAL_NUMBER_COLUMN_WIDTH = 170;
	public static final int FINGERPRINT_COLUMN_WIDTH = 170;

	/**
	 * Add ID certificates to certificate table.
	 */
	void addLocalCertificates(List<X509Certificate> certificates);

	/**
	 * Add remote certificates to certificate table.
	 */
	void addRemoteCertificates(List<X509Certificate> remoteCertificates, X509Certificate trustedCA);

	/**
	 * Removes certificate from certificate table.
	 */
	void removeCertificate(X509Certificate certificate, boolean removeKey);

	void operationFailed(OperationFailedEvent event);

	void updateCmpConfiguration(ReturnCmpConfigurationEvent event);

	void cmpConfigurationUpdated();

	void cmpRegenerated(CmpRegenerateCompletedEvent event);
}
