package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

/**
 * Tells the certificate mediators that a pending certificate confirmation was cancelled without an
 * answer from the user.
 */
public class CertificateCancelEvent extends EventObject
{

    /**
     * Carries only its source; no answer or certificate comes with it.
     */
    public CertificateCancelEvent(Object source)
    {
        super(source);
    }

}
