/*
 * Passes each server certificate chain to the Poseidon certificate service and blocks the TLS
 * handshake thread until a response arrives through processEvent or a timeout passes. If no
 * service is found at construction, every server chain is accepted. The outcome is kept in fields:
 * the caller reads wasRejected after the handshake, and isSSLCertificateValidating tells the
 * socket's timeout thread that a user decision is still pending.
 */
package com.nokia.em.bts.coreasset.connection;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.poseidon.services.certificate.CertificateMediator;
import com.nokia.em.poseidon.services.certificate.CertificateService;
import com.nokia.em.poseidon.services.certificate.event.ValidateCertificateEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseEvent;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.EventObject;

import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * CoreAsset's trust manager. Provides implementation for X509TrustManager, which is required attribute
 * for SSLContext's init-method. Provides logic to use Poseidon's CertificateService to validate certificate.
 */
public class SSLTrustManager implements X509TrustManager, CertificateMediator {

	private CertificateService myCertificateService;
	/**
	 * Guarded by this object's monitor; set to true only by certificateValidated.
	 */
	private Boolean myResponseReceived;
	private boolean myWasRejected;
	private int myResponse;
	private Logger myLogger;
	private boolean mySSLCertificateValidating = false;
	private ValidateCertificateEvent myCertificateEvent;
	// Maximum time to wait for a validation response
	private long CERTIFICATE_TIMEOUT = 25000;

	public SSLTrustManager(){
		myLogger = Logger.getLogger(getClass());
		myResponseReceived = false;
		myWasRejected = false;

    	myCertificateService = CoreAsset.getPoseidonCertificateService();
	}

	protected boolean isSSLCertificateValidating() {
		return mySSLCertificateValidating;
	}

	protected boolean wasRejected(){
		return myWasRejected;
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// Only server certificate validating required
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {

		if (myCertificateService == null) {
			myLogger.warn("Certificate service was not initialized, cannot check cert, accepting connection.");
			return;
		}

		// Registering as mediator routes the service's ValidationResponseEvent back into
		// processEvent.
		myCertificateService.addMediator(this);

		synchronized(this){
			myLogger.debug("Certificate validating ongoing.");
			mySSLCertificateValidating = true;
			myResponseReceived = false;
			myCertificateEvent = new ValidateCertificateEvent(this, chain, authType);
			myCertificateService.processEvent(myCertificateEvent);
			// The response may arrive on this same thread inside processEvent (the monitor is
			// reentrant), and a notify with no waiter is lost, so waiting happens only when no
			// answer has been recorded yet.
			if(!myResponseReceived){
				try {
					// Waiting for a response or timeout
					this.wait(CERTIFICATE_TIMEOUT);
				} catch (InterruptedException e) {
					// Do not care
				}
			}
			mySSLCertificateValidating = false;
		}
		// A timeout does not throw: the handshake may complete, but myWasRejected makes the caller
		// close the socket, and a response event with code 4 is sent back to the service.
		if(!myResponseReceived){
			myLogger.debug("certificate query timed out");
			myWasRejected = true;
			myCertificateService.processEvent(new ValidationResponseEvent(this, 4));
			myCertificateService.removeMediator(this);
		} else if(myResponse == 0) {
			myLogger.debug("Certificate rejected");
			myCertificateService.removeMediator(this);
			myWasRejected = true;
			throw new CertificateException("Certificate was not accepted.");
		}
		// else continue processing - certificate was accepted
	}

	public X509Certificate[] getAcceptedIssuers() {
		// No issuers are advertised; acceptance is decided entirely in checkServerTrusted.
		return new X509Certificate[0];
	}

	public void processEvent(EventObject event) {
		if(event instanceof ValidationResponseEvent){
			synchronized (this) {
				if( event.getSource() instanceof ValidateCertificateEvent){
					// A response tied to another validation request is dropped, while one whose
					// source is not a ValidateCertificateEvent is accepted without matching.
					if( myCertificateEvent == null || event.getSource() != myCertificateEvent){
						myLogger.debug("Certificate validation response event discarded, not meant for us.");
						return;
					}
					certificateValidated(((ValidationResponseEvent) event).getResponse());
				} else {
					certificateValidated(((ValidationResponseEvent) event).getResponse());
				}
			}
		}
	}

	private void certificateValidated(int response) {
		myLogger.debug("Certificate validated: " + response);
		myResponse = response;
		myResponseReceived = true;
		// Wakes the thread waiting in checkServerTrusted; callers must hold the monitor, which
		// processEvent does.
		notify();
	}
}
