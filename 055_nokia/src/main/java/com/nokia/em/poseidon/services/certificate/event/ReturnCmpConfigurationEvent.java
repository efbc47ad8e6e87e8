/*
 * A concrete CMP configuration event that can also carry the event which prompted it. The trigger
 * is attached after construction through a setter and read back unchanged; it is null until set.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

public class ReturnCmpConfigurationEvent extends CmpConfigurationBaseEvent {

    /**
     * The only mutable field in this event hierarchy; no constructor sets it.
     */
    private EventObject myTriggerEvent;

    public ReturnCmpConfigurationEvent(final Object source,
            final String cmpAddress,
            final String cmpPort,
            final String crAddress,
            final String crPort,
            final int caRenewalTime,
            final int neRenewalTime,
            final String caSubjectName,
            final int crlUpdatePeriod) {
        super(source, cmpAddress, cmpPort, crAddress, crPort, caRenewalTime, neRenewalTime, caSubjectName,
                crlUpdatePeriod);
    }

    public ReturnCmpConfigurationEvent(final Object source,
            final String cmpAddress,
            final String cmpPort,
            final String crAddress,
            final String crPort,
            final int caRenewalTime,
            final int neRenewalTime,
            final String caSubjectName,
            final int crlUpdatePeriod,
            final String cmpDirect) {
        super(source, cmpAddress, cmpPort, crAddress, crPort, caRenewalTime, neRenewalTime, caSubjectName,
                crlUpdatePeriod, cmpDirect);
    }

    public ReturnCmpConfigurationEvent(final Object source,
            final String cmpAddress,
            final String cmpPort,
            final String crAddress,
            final String crPort,
            final int caRenewalTime,
            final int neRenewalTime) {
        // Fills in a null subject name and a CRL update period of 0, keeps the given renewal
        // times, and leaves the direct value null.
        this(source, cmpAddress, cmpPort, crAddress, crPort, caRenewalTime, neRenewalTime, null, 0);
    }

    public ReturnCmpConfigurationEvent(final Object source,
            final String cmpAddress,
            final String cmpPort,
            final String crAddress,
            final String crPort) {
        // Routes through the seven-argument constructor, so the result matches the base short
        // constructor: renewal times -1, subject null, CRL period 0.
        this(source, cmpAddress, cmpPort, crAddress, crPort, -1, -1);
    }

    public void setTriggerEvent(final EventObject trigger) {
        myTriggerEvent = trigger;
    }

    public EventObject getTriggerEvent() {
        return myTriggerEvent;
    }

}
