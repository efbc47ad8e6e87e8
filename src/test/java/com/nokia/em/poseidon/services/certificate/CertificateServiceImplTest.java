package com.nokia.em.poseidon.services.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.EventObject;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.certificate.event.RequestCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidateCertificateEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseQueryEvent;

/**
 * The certificate service as the framework serves it: it carries the events between the
 * mediators of the network elements and the listeners, and validates the certificate chains the
 * elements present against the local trust store.
 */
public class CertificateServiceImplTest {

    /** A mediator or listener that keeps every event it is given. */
    static class Recorder implements CertificateMediator, CertificateListener {
        /**
         * A blocking queue, because the service may deliver events on another thread.
         */
        final BlockingQueue<EventObject> events = new LinkedBlockingQueue<EventObject>();

        public void processEvent(EventObject event) {
            events.add(event);
        }

        EventObject next() throws InterruptedException {
            // Gives null after 5 s, so a missing event makes the instanceof check or the cast
            // fail.
            return events.poll(5, TimeUnit.SECONDS);
        }
    }

    private CertificateServiceImpl registered;
    private CertificateService service;
    private String userDir;

    @Before
    public void register() {
        // the trust store is looked up in the working directory: an empty one here
        userDir = System.getProperty("user.dir");
        // Set before the service is created, so the service never sees the trust store of the real
        // working directory.
        System.setProperty("user.dir", System.getProperty("java.io.tmpdir") + "/certificate-service-test");
        registered = new CertificateServiceImpl();
        PoseidonRuntime.getRuntime().addService(registered, "CertificateService", true);
        service = PoseidonRuntime.getRuntime().getService(CertificateService.class);
    }

    @After
    public void unregister() {
        PoseidonRuntime.getRuntime().removeService(registered);
        // Restored so later tests see the real working directory.
        System.setProperty("user.dir", userDir);
    }

    @Test
    public void untrustedChainOfAnElementIsPutToTheMediatorsAsAQuestion() throws Exception {
        Recorder mediator = new Recorder();
        service.addMediator(mediator);
        // A new mediator is first asked for its certificates and then for its status; both are
        // read here so the next event is the answer to the validation.
        assertTrue(mediator.next() instanceof RequestCertificatesEvent);
        assertTrue(mediator.next() instanceof StatusRequestEvent);

        X509Certificate[] chain = {selfSigned()};
        // The event names the mediator as its source, and the question is expected to come back to
        // that mediator.
        service.processEvent(new ValidateCertificateEvent(mediator, chain, "RSA"));

        ValidationResponseQueryEvent question = (ValidationResponseQueryEvent) mediator.next();
        // The question carries the same array instance the element presented.
        assertSame(chain, question.getCertificateChain());
        // With an empty trust store, the self-signed chain must give at least one failing reason.
        assertFalse(question.getFailingReasons().isEmpty());
    }

    @Test
    public void listenersAreToldTheServiceIsNotAvailableWhenTheLastMediatorIsGone() throws Exception {
        Recorder mediator = new Recorder();
        Recorder listener = new Recorder();
        service.addListener(listener);
        service.addMediator(mediator);
        service.removeMediator(mediator);

        // The first event the listener gets must be this status; adding the mediator is expected
        // to tell the listener nothing.
        assertEquals(StatusEvent.STATUS.NOT_AVAILABLE, ((StatusEvent) listener.next()).getStatus());
    }

    /** The self-signed certificate of the test data; the installer's test uses it too. */
    public static X509Certificate selfSigned() throws Exception {
        InputStream in = CertificateServiceImplTest.class.getResourceAsStream("selfsigned.pem");
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } finally {
            // The stream is closed even when parsing the certificate throws.
            in.close();
        }
    }
}
