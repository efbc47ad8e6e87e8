package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

/**
 * Asks the mediators to read the certificates of the network element again.
 */
public class RefreshCertificatesEvent extends EventObject
{
    /**
     * Carries only its source, like the other request events here.
     */
    public RefreshCertificatesEvent(Object source)
    {
        super(source);
    }
}
