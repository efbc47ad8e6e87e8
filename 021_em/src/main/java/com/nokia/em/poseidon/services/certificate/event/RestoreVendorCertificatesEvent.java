package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

/**
 * Event sent when the vendor certificates should be restored.
 */
public class RestoreVendorCertificatesEvent extends EventObject
{

    /**
     * Carries no data beyond its source.
     */
    public RestoreVendorCertificatesEvent(Object source)
    {
        super(source);
    }
}
