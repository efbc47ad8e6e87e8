/*
 * Keeps an action enabled only while backhaul parameters from the registered
 * ACNonOpBackhaulParamsAction are in hand, and disables it when the connection drops. The
 * constructor takes its starting state from the presenter and subscribes to both parameter and
 * connection events. paramsReceived enables the action and calls removeListener with the rule
 * itself. connectionInterrupted disables it and registers a fresh proxy, so the next parameters
 * enable it again.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.ACNonOpBackhaulParamsAction;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.BackhaulParamsPresenter;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ParamsCallback;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Enabled once backhaul parameters have been received;
 * disabled again when the connection is interrupted.
 */
public class ACNonOpBackhaulParamsResponseReceivedRule extends ActionRule implements ParamsCallback, ConnectionListener2{

    private BackhaulParamsPresenter paramsHandler;
    
    public ACNonOpBackhaulParamsResponseReceivedRule(){
        // The presenter is the shared action instance from ActionRegistry, so the rule sees the
        // same parameter state as that action.
        paramsHandler = ActionRegistry.getAction(ACNonOpBackhaulParamsAction.class);
        
        // Seeding from isValid covers parameters that arrived before this rule was created, when
        // no callback would fire.
        setEnabled(paramsHandler.isValid());
        paramsHandler.addListener(CoreUtils.createProxy(this));
        
        ConnectionListenerRegistry.addExtraListener(this);
    }
    
    @Override
    public void paramsReceived(BackhaulParams params) {
        //We accept all parameter
        setEnabled(true);
        paramsHandler.removeListener(this);
    }

    @Override
    public void connectionResumed() throws Exception {
        //Not in use
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent ce) throws Exception {
        //We lost connection, we must look at new parameters
        setEnabled(false);
        // Re-subscribing here is what lets a later paramsReceived enable the action again after a
        // reconnect.
        paramsHandler.addListener(CoreUtils.createProxy(this));        
        return true;
    }

    @Override
    public void connectionAborted() throws Exception {
       //Not in use
    }

}
