package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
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
 * A Singleton class that is used for checking the accessibility to the server by a client.
 */
public final class TrsX509TrustManager implements X509TrustManager, CertificateMediator {

    /** The Singleton instance. */
    private final static TrsX509TrustManager theInstance = new TrsX509TrustManager();

    /** Logger. */
    private Logger myLogger = Logger.getLogger(getClass());

    /** Received response from Poseidon. */
    private int myResponse;

    /** Indicated that response has been received. */
    private boolean myResponseReceived;

    /** Certificate service. **/
    private CertificateService myCertificateService;

    /** Serializes certificate validations so only one is in progress at a time. */
    private final Object myValidationLock = new Object();

    /** Private default constructor of the Singleton. */
    private TrsX509TrustManager() {
    }

    /**
     * @return the back end instance
     */
    public static TrsX509TrustManager getInstance() {
        // One shared instance, so every certificate check in the process goes through its
        // validation lock.
        return theInstance;
    }

    /*
     * (non-Javadoc)
     * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], java.lang.String)
     */
    public void checkClientTrusted(final X509Certificate[] certs, final String authType) {
    }

    /*
     * (non-Javadoc)
     * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], java.lang.String)
     */
    public void checkServerTrusted(final X509Certificate[] certs, final String authType) throws CertificateException {

        // If defined to accept all certificates in the runtime parameters,
        // skip the check.
        if (PoseidonRuntime.getRuntime().getParameters().isDefined("acceptAllCerts")
                || PoseidonRuntime.getRuntime().getApplication(EmMainControl.class).getSettings().get(
                        "StandAloneTrsStartedInCltMode", false)) {
            return;
        }

        // The service is looked up once and kept. Any Throwable from the lookup rejects the
        // certificate.
        if (myCertificateService == null) {
            try {
                myCertificateService = PoseidonRuntime.getRuntime().getService(
                        CertificateService.class);
            }
            catch (Throwable caught) {
                myLogger.warn("Certificate service was not initialized, cannot check cert, rejecting connection.");
                throw new CertificateException("Certificate service was not initialized, cannot check cert.");
            }
        }

        final int response;
        // The response fields hold a single answer, so only one validation may be in flight. A
        // second caller blocks here until the first has removed its mediator.
        synchronized (myValidationLock) {
            // Registered before the request is sent, so the response can reach processEvent.
            myCertificateService.addMediator(this);

            synchronized (this) {
                // The flag is reset under the monitor before sending. If the service answers on
                // this same thread, the reentrant monitor lets processEvent set the flag, and the
                // loop never waits.
                myResponseReceived = false;
                myLogger.debug("Certificate validating ongoing.");

                // Initiate certificate validating.
                myCertificateService.processEvent(new ValidateCertificateEvent(this, certs, authType));

                // The loop covers spurious wakeups. Interrupts are swallowed, and the wait has no
                // time limit, so it ends only when processEvent sets the flag.
                while (!myResponseReceived) {
                    try {
                        wait();
                    }
                    catch (InterruptedException e) {
                        // OK, loop again.
                    }
                }
                // The response is copied while the monitor is still held.
                response = myResponse;
            }

            myCertificateService.removeMediator(this);
        }

        // A response of 0 means the certificate was rejected.
        if (response == 0) {
            // Throw an exception from here to interrupt the SSL connection
            // attempt.
            throw new CertificateException("Certificate was not accepted.");
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
     */
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array; no issuers are advertised.
        return new X509Certificate[0];
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.services.certificate.CertificateMediator#processEvent(java.util.EventObject)
     */
    public void processEvent(final EventObject event) {
        // Other event types are ignored. notify() is enough because the validation lock allows
        // only one waiter.
        if (event instanceof ValidationResponseEvent) {
            // Certificate has been validated.
            synchronized (this) {
                myLogger.debug("Certificate validated.");
                myResponse = ((ValidationResponseEvent) event).getResponse();
                myResponseReceived = true;
                notify();
            }
        }
    }
}
