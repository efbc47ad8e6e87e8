package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.services.certificate.event.CmpRegenerateCompletedEvent;
import com.nokia.em.poseidon.services.certificate.event.OperationFailedEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCmpConfigurationEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCrlStatusEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;

import java.security.cert.X509Certificate;
import java.util.List;

/**
 * The view interface of the certificate management. 
 *
 */
public interface CertificateView {
	
	/** The issued to column width. */
	int ISSUED_TO_COLUMN_WIDTH = 130;
	
	/** The issued by column width. */
	int ISSUED_BY_COLUMN_WIDTH = 130;
	
    /** The valid from column width. */
    int VALID_FROM_COLUMN_WIDTH = 90;

    /** The valid to column width. */
    int VALID_TO_COLUMN_WIDTH = 90;
    
    /** The serial number column width. */
    int SERIAL_NUMBER_COLUMN_WIDTH = 170;
    
    /** The fingerprint column width. */
    int FINGERPRINT_COLUMN_WIDTH = 170;
    
    
   
    /**
     * Adds the list of local certificates to the view.
     * 
     * @param theLocalCertificates the local certificates.
     */
    void addLocalCertificates(final List<X509Certificate> theLocalCertificates);
    
    /**
     * Adds the list of remote certificates to the view.
     * 
     * @param theRemoteCertificates the remote certificates.
     * @param theCertificateSelected the currently selected certificate.
     */
    void addRemoteCertificates(final List<X509Certificate> theRemoteCertificates, 
    		final X509Certificate theCertificateSelected);

    /**
     * Adds the vendor certificate to the view.
     * 
     * @param theCertificateSelected the vendor certificate.
     */
    void addVendorCertificates(final X509Certificate theCertificateSelected);
    
    /**
     * Removes a certificate from the list of certificates.
     * 
     * @param theCertificate the certificate to be removed.
     * @param isRemote true if it is a remote certificate, false if local.
     */
    void removeCertificate(final X509Certificate theCertificate, boolean isRemote);
    
    /**
     * Informs the user of an Operation that has failed in the core component of the service.
     * @param theEvent the Operation failed event.
     */
    void operationFailed(final OperationFailedEvent theEvent);
    
    /**
     * Updates the view with the new CMP configuration retrieved from the core.
     * 
     * @param theCmpConfigurationEvent the CMP configuration event.
     */
    void updateCmpConfiguration(final ReturnCmpConfigurationEvent theCmpConfigurationEvent);
    
    /**
     * Handles the action to be performed in the case that the local CMP configuration has
     * been successfully modified.
     */
    void cmpConfigurationUpdated();

    /**
     * Updates the CRL status of the NE's certificate.
     * 
     * @param theReturnCrlStatus the structure containing the CRL status.
     */
	void updateCrlStatus(final ReturnCrlStatusEvent theReturnCrlStatus);
    
    /**
     * Completion of a CMP regenerate operation.
     * 
     * @param theCmpRegenerateCompletedEvent the returned regenerate message.
     */
    void cmpRegenerated(final CmpRegenerateCompletedEvent theCmpRegenerateCompletedEvent);
    
    /**
     * Handles the statuses received from the core.
     * @param theStatusEvent the status event.
     */
    void statusUpdated(final StatusEvent theStatusEvent);
}
