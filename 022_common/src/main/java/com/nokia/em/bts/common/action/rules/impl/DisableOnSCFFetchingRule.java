/*
 * Disables the action from the start of an SCF file request or delivery until the delivery
 * completes or fails. The constructor enables the action and then registers the rule with the SCF
 * receiver. acceptsSCF decides which file ids this listener handles.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.io.File;

/**
 * Rule implementation to disable the menu while SCF fetching is ongoing 
 *
 */
public class DisableOnSCFFetchingRule extends ActionRule implements SCFDeliveryListener
{
    /**
     * Constructor
     */
    public DisableOnSCFFetchingRule() 
    {
        // Enabled before registering, so the action starts usable.
        setEnabled(true);
        PoseidonRuntime.getRuntime().getService(SCFReceiver.class).addSCFDeliveryListener(this);
    }
    
    @Override
    public void scfFileRequestStarted() {
        // Either start event disables the action; both a request and a delivery count as fetching.
        setEnabled(false);
    }

    @Override
    public void scfDeliveryStarted() {
        setEnabled(false);
    }

    @Override
    public void scfDelivered(RAMLFile ramlFile, String msgHeaderKey) {
        setEnabled(true);
    }

    @Override
    public void nonRAMLFileDelivered(File deliveredSCF, String msgHeaderKey) {
        // RAML and non-RAML deliveries, as well as failures, all re-enable the action.
        setEnabled(true);
    }

    @Override
    public void scfDeliveryFailed(String reason) {
        setEnabled(true);
    }

    @Override
    public boolean acceptsSCF(String scfFileID)
    {
        // Accepts the id "Coreasset_Unknown" exactly, or any id that contains the upload prefix
        // anywhere (indexOf above -1).
        return "Coreasset_Unknown".equals(scfFileID) 
                || scfFileID.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1;
    }

}
