package com.nokia.em.poseidon.services.certificate;

import com.nokia.em.poseidon.frameworks.event.EventProcessor;

import java.util.EventObject;

/**
 * Carries the certificate service's events to and from the user: the service sends it its
 * events, the mediator answers with events of its own.
 */
public interface CertificateMediator extends EventProcessor {

    /**
     * Redeclares EventProcessor's method; the service calls it with its events.
     */
    void processEvent(EventObject event);
}
