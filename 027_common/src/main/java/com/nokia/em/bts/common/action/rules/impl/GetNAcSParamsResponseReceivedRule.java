/*
 * Enables an action once the ACN AcS parameters have been fetched and disables it when the
 * connection is interrupted. The constructor takes the controller built by
 * ACNAcSConfigurationParamsAction from the action registry, takes its first state from
 * isBeanAvailable and subscribes to get responses and connection status. After a successful get it
 * unsubscribes; an interruption disables it and subscribes again, so each connection needs one
 * successful get to re-enable.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.ACNAcSConfigurationParamsAction;
import com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.ACNAcSConfigurationParamsController;
import com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.ACNAcSConfigurationParamsGetResponseListener;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Enables the Action when ACNAcSParams response is received
 *
 */
public class GetNAcSParamsResponseReceivedRule extends ActionRule implements ACNAcSConfigurationParamsGetResponseListener, ConnectionStatusListener {

    /**
     * Reference to ACNAcSParams controller.
     */
    private ACNAcSConfigurationParamsController myController;

    /**
     * Constructor.
     */
    public GetNAcSParamsResponseReceivedRule() {
        // The action's executable must already be obtainable here, since myController is used next
        // without a null check.
        this.myController = ActionRegistryAccess.getBTSExecutable(ACNAcSConfigurationParamsAction.class);
        setEnabled(myController.isBeanAvailable());
        myController.addACNAcSConfigurationParamsGetResponseListener(CoreUtils.spinOver(this));
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }


    @Override
    public void acNAcSConfigurationParamsGetSuccessful(ACNAcSParamsBean inputBean) {
        // Stops listening after the first success; listening resumes only after a connection
        // interruption.
        setEnabled(true);
        myController.removeACNAcSConfigurationParamsGetResponseListener(this);
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier inputProgressNotifier) throws Exception {
        // The fetched parameters are treated as stale once the connection drops, so the action
        // stays off until a new get succeeds.
        setEnabled(false);
        myController.addACNAcSConfigurationParamsGetResponseListener(CoreUtils.spinOver(this));
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        // No need for this
    }

    @Override
    public void connectionAborted() throws Exception {
        // No need for this
    }

}
