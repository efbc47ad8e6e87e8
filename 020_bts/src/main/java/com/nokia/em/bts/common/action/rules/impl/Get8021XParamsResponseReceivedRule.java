/*
 * Action rule that is enabled once the 802.1X configuration parameters have been fetched, and
 * disabled again when the connection is interrupted. The constructor takes its first state from
 * the controller's bean availability, subscribes to get responses through a CoreUtils.spinOver
 * wrapper and registers permanently for connection status. A successful get enables the rule and
 * unsubscribes; an interruption disables it and subscribes again. The rule therefore alternates
 * between waiting for a response and being enabled.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AC8021XConfigurationParamsAction;
import com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.AC8021XConfigurationParamsController;
import com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.AC8021XConfigurationParamsGetResponseListener;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class Get8021XParamsResponseReceivedRule extends ActionRule implements 
AC8021XConfigurationParamsGetResponseListener, ConnectionStatusListener {
    
    private AC8021XConfigurationParamsController myController;
    
    /** Enables when the 802.1X parameters bean is available */
    public Get8021XParamsResponseReceivedRule() {
        myController = ActionRegistryAccess.getBTSExecutable(AC8021XConfigurationParamsAction.class);
        // If the bean already exists when the rule is created, the rule starts enabled, with no
        // need to wait for a response.
        setEnabled(myController.isBeanAvailable());
        myController.addAC8021XConfigurationParamsGetResponseListener(CoreUtils.spinOver(this));
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    public void ac8021XConfigurationParamsGetSuccessful(AC8021XParamsBean bean) {
        setEnabled(true);
        // Once enabled, the rule needs no more responses until the next interruption re-subscribes
        // it.
        myController.removeAC8021XConfigurationParamsGetResponseListener(this);
    }

    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        setEnabled(false);
        myController.addAC8021XConfigurationParamsGetResponseListener(CoreUtils.spinOver(this));
        return true;
    }

    /**
     * Resume and abort leave the enabled state unchanged; only interruption resets it.
     */
    public void connectionResumed() throws Exception {
    }

    public void connectionAborted() throws Exception {
    }

}
