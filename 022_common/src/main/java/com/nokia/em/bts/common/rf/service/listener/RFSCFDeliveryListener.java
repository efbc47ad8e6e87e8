/*
 * Makes SCF delivery outcomes trigger an RF service update. A delivered RAML file, a delivered
 * non-RAML file and a failed delivery each call triggerUpdate, while the start of a delivery does
 * nothing.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.impl.RFServiceTrigger;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

import java.io.File;

/**
 * Implements {@link SCFDeliveryListener} services
 * 
 * 
 */
public class RFSCFDeliveryListener implements SCFDeliveryListener {

    private RFServiceTrigger myService;

    /**
     * constructor sets the service to be triggered in event of SCF delivery
     * 
     * @param service
     *            {@link RFServiceTrigger}
     */
    public RFSCFDeliveryListener(RFServiceTrigger service) {
        myService = service;
    }

    @Override
    public void scfDeliveryStarted() {
        // do nothing
    }

    @Override
    public void scfDelivered(RAMLFile ramlFile, String fileName) {
        myService.triggerUpdate();
    }

    @Override
    public void nonRAMLFileDelivered(File file, String fileName) {
        myService.triggerUpdate();
    }

    @Override
    public void scfDeliveryFailed(String fileId) {
        myService.triggerUpdate();
    }

    /**
     * Triggers an update even when only asked about a file, and accepts every file name.
     */
    @Override
    public boolean acceptsSCF(String fileName) {
        myService.triggerUpdate();
        return true;
    }

}
