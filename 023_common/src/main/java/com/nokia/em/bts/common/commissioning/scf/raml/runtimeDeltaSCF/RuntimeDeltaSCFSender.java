package com.nokia.em.bts.common.commissioning.scf.raml.runtimeDeltaSCF;

/**
 * The interface for sending RuntimeDelta SCF file if there are different (missing or additional) RuntimeMOs between RuntimeSCF file and ConfigValues
 */
public interface RuntimeDeltaSCFSender {

    /**
     * Sending Delta SCF file
     * @param listener the listener (never can be <code>null</code>)
     * @param btsSiteMgrPath the BTSSiteMgr WorkingDir
     * @param scfName the scf file name
     */
    void send(final DeltaSCFSenderListener listener, final String btsSiteMgrPath, final String scfName);

}
