package com.nokia.em.bts.common.commissioning.scf.raml.runtimeDeltaSCF;

import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;

/**
 * The listener to {@link RuntimeDeltaSCFSender}
 * @see RuntimeDeltaSCFSender
 */
public interface DeltaSCFSenderListener extends SendFileToBTSListener, FileActivationListener {

    /**
     * Called when the delta SCF is going to be sent.
     */
    void startSend();

    /**
     * Called when the delta SCF is not sent.
     */
    void notSend();

}
