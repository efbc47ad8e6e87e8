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
 * Class implementing javax.net.ssl.X509TrustManager for core asset.
 */
public class SSLTrustManager implements X509TrustManager, CertificateMediator {
  /**
   * Constructor.
   */
  public SSLTrustManager() {
    myLogger = Logger.getLogger(getClass());
    myResponseReceived = false;
    myWasRejected = false;
    myCertificateService = CoreAsset.getPoseidonCertificateService();
  }

  /**
   * @return true if validating certificate from server, false otherwise
   */
  protected boolean isSSLCertificateValidating() {
    return mySSLCertificateValidating;
  }

  /**
   * @return true if certificate was rejected, false otherwise
   */
  protected boolean wasRejected() {
    return myWasRejected;
  }

  /**
   * Client certificates are not checked.
   *
   * @param x509Certificates
   * @param authType
   * @throws java.security.cert.CertificateException
   */
  @Override
  public void checkClientTrusted(X509Certificate[] x509Certificates, String authType)
            throws CertificateException {
      // do nothing.
  }

  /**
   * Passes the server certificate chain to the certificate service and waits
   * for its response. A timed out query marks the certificate as rejected; a
   * negative response throws.
   *
   * @param x509Certificates
   * @param authType
   * @throws CertificateException
   */
  @Override
  public void checkServerTrusted(X509Certificate[] x509Certificates, String authType)
          throws CertificateException {
      if (myCertificateService == null) {
        myLogger.warn("Certificate service was not initialized, cannot check cert, accepting connection.");
        return;
      }

      // The mediator is registered before the query so that the service can deliver the response
      // back through processEvent.
      myCertificateService.addMediator(this);

      // processEvent takes the same monitor. A response given on this thread inside processEvent
      // below is stored here (the lock is reentrant). A response from another thread can only be
      // stored once wait releases the monitor.
      synchronized(this) {
          myLogger.debug("Certificate validating ongoing.");
          mySSLCertificateValidating = true;
          // This is reset for every chain, so a response to an earlier query cannot count for this
          // one.
          myResponseReceived = false;
          myCertificateEvent = new ValidateCertificateEvent(this, x509Certificates, authType);
          myCertificateService.processEvent(myCertificateEvent);

          // This skips the wait when the response already arrived during processEvent. Waking
          // without a response is handled as a timed out query below.
          if (!myResponseReceived) {
              try {
                  wait(CERTIFICATE_TIMEOUT);
              } catch (InterruptedException e) {

              }
          }
          mySSLCertificateValidating = false;
      }

      // With no response, the certificate is marked rejected and the service is told with a
      // response event of its own.
      if (!myResponseReceived) {
          myLogger.debug("certificate query timed out");
          myWasRejected = true;
          myCertificateService.processEvent(new ValidationResponseEvent(this, 4));
          myCertificateService.removeMediator(this);
      } else if (myResponse == 0) {
          myLogger.debug("Certificate rejected");
          myCertificateService.removeMediator(this);
          myWasRejected = true;
          throw new CertificateException("Certificate was not accepted.");
      }
  }

  /**
   * Return an array of certificate authority certificates which are trusted
   * for authenticating peers.
   *
   * @return a non-null (possibly empty) array of acceptable CA issuer
   * certificates.
   */
  @Override
  public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
  }

  /**
   * Process an event. Overrides CertificateMediator::processEvent(EventObject).
   *
   * @param event
   */
  public void processEvent(EventObject event) {
      if (event instanceof ValidationResponseEvent) {
          synchronized (this) {
              // A response whose source is a different ValidateCertificateEvent belongs to another
              // query and is dropped. A response with any other kind of source is taken as ours.
              if (event.getSource() instanceof ValidateCertificateEvent) {
                  if ((myCertificateEvent == null) ||
                          (event.getSource() != myCertificateEvent)) {
                      myLogger.debug("Certificate validation response event discarded, not meant for us.");
                      return;
                  } else {
                      certificateValidated(((ValidationResponseEvent)event).getResponse());
                  }
              } else {
                  certificateValidated(((ValidationResponseEvent)event).getResponse());
              }
          }
      }
  }

/*************************************************************************
  PRIVATE METHODS
 *************************************************************************/

  /**
   * Stores the validation response and wakes up the waiting thread.
   * @param response
   */
  private void certificateValidated(int response) {
      myLogger.debug("Certificate validated: " + response);
      myResponse = response;
      myResponseReceived = true;
      // notify needs this object's monitor; both callers in processEvent hold it.
      notify();
  }

/*************************************************************************
  PRIVATE ATTRIBUTES
 *************************************************************************/

  private CertificateService myCertificateService;
  private Boolean myResponseReceived;
  private boolean myWasRejected;
  private int myResponse;
  private Logger myLogger;
  private boolean mySSLCertificateValidating = false;
  private ValidateCertificateEvent myCertificateEvent;
  /**
   * The timeout is in milliseconds: 25000 is 25 seconds.
   */
  private long CERTIFICATE_TIMEOUT = 25000;
}
