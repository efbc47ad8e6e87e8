package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

/**
 * Asks the mediators for the certificates of the network element.
 */
public class RequestCertificatesEvent extends EventObject
{
    /**
     * Carries only its source; no certificate data travels with the request.
     */
    public RequestCertificatesEvent(Object source)
    {
        super(source);
    }
}
