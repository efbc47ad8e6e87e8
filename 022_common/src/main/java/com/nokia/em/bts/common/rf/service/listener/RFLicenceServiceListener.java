/*
 * Turns every licence change into one RF service update: all five callbacks call triggerUpdate on
 * the same RFServiceTrigger and ignore which licence changed or how. The arguments are never read,
 * so a bulk update and a single activation have the same effect.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.impl.RFServiceTrigger;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceListener;

import java.util.List;

/**
 * Implements {@link PLicenceListener} services
 * 
 * 
 */
public class RFLicenceServiceListener implements PLicenceListener {
    RFServiceTrigger myServiceTrigger;

    /**
     * constructor sets the service to be triggered in event of change in license
     * 
     * @param serviceTrigger
     *            {@link RFServiceTrigger}
     */
    public RFLicenceServiceListener(RFServiceTrigger serviceTrigger) {
        myServiceTrigger = serviceTrigger;
    }

    /**
     * Raw List taken from the listener interface; its contents are not inspected.
     */
    public void licencesUpdated(List licences) {
        myServiceTrigger.triggerUpdate();
    }

    public void licenceDeleted(PLicence licence) {
        myServiceTrigger.triggerUpdate();
    }

    public void licenceDownloaded(PLicence licence) {
        myServiceTrigger.triggerUpdate();
    }

    public void licenceActivated(PLicence licence) {
        myServiceTrigger.triggerUpdate();
    }

    public void licenceDeactivated(PLicence licence) {
        myServiceTrigger.triggerUpdate();
    }
}
