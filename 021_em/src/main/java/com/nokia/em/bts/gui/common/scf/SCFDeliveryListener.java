package com.nokia.em.bts.gui.common.scf;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

/**
 * A listener interface for receiving commissioning file notifications.
 * SCFReceiver's SCF delivery methods send notifications to all these listeners.
 */
public interface SCFDeliveryListener {
    /**
     * Method is executed, when SCF transfer (all files) finished.
     */
    void scfFileListAvailable();
    
    /**
     * Method is executed, when a SCF file has started to be delivered.
     */
    void scfDeliveryStarted();
    
    /**
     * Method is executed, when a SCF is successfully delivered.
     * @param scfFile the SCF to be processed.
     * @param scfName the name of the Commissioning File.
     */
    void scfDelivered(RAMLFile scfFile, final String scfName);
    
    /**
     * Method is executed, when a SCF delivery started, but failed for some reason.
     * @param failedSCFName the SCF name of the failed SCF delivery.
     */
    void scfDeliveryFailed(String failedSCFName);
    
    /**
     * Method is executed, when a SCF file is delivered, to determine whether the listener is
     * interested in that.
     * @param scfName SCF name
     * @return true if listener is interested in this SCF
     */
    boolean acceptsSCF(String scfName);
    
}
