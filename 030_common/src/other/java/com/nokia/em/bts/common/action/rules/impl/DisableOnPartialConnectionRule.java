/*
 * Enables the action when the application matched by its description property is in a partial
 * connection, or is attempting a connection and answers a probe message. The rule registers with
 * BlockService at construction and recomputes on every state event; when no matching application
 * holder is found, the action is disabled.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.AppStateHolder;
import com.nokia.em.poseidon.services.state.BlockRequest;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.state.StateEvent;
import com.nokia.em.poseidon.services.state.StateHolder;
import com.nokia.em.poseidon.services.state.StateListener;
import com.nokia.em.poseidon.services.ui.action.ActionBase;
import com.nokia.em.sitemgr.services.state.ConnectionAttemptState;
import com.nokia.em.sitemgr.services.state.PartialConnectionState;

import java.util.List;

public class DisableOnPartialConnectionRule extends ActionBase implements StateListener {
    
    /**
     * Entry 1 builds the probe message and entry 0 is passed to sendTo with it. Entry 2 names the
     * description property, and entry 3 is the text an application name must contain.
     */
    private static final String[] stateKeys = new String[] {
        ("").intern(),  
        ("").intern(), 
        ("").intern(), 
        ("").intern() 
    };

    public DisableOnPartialConnectionRule() {
        ((BlockService)PoseidonRuntime.getInstance().getService(BlockService.class)).addStateListener(this);
    }

    public void stateChanged(StateEvent event) {
        boolean glBreak = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        
        AppStateHolder stateHolder;
        // The cast through raw List lets the returned collection be read as StateHolder elements,
        // and each element is still checked with instanceof.
        List<StateHolder> stateHolders = (List<StateHolder>) (List) ((PStateManagerImpl)PoseidonRuntime.getInstance().getService(PStateManagerImpl.class)).getStateHolders();
        
        for (StateHolder holder : stateHolders) {
            if (holder instanceof AppStateHolder) {
                stateHolder = (AppStateHolder) holder;
                try {
                    String appName = stateHolder.getAppDescription().getProperty(stateKeys[2]);
                    
                    // Only the first matching application decides the result, and the method
                    // returns at once.
                    if (appName.contains(stateKeys[3])) {
                        setEnabled(hasPartialConnection(stateHolder));
                        
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            }
            
            // With the stop flag set, a non-matching first holder ends the scan and disables the
            // action.
            if (glBreak) { break; }
        }
        
        setEnabled(false);
    }
    
    private boolean hasPartialConnection(AppStateHolder stateHolder) {
        try {
            if (stateHolder.getState() instanceof PartialConnectionState) {
                return true;
            }
            
        } catch (IllegalArgumentException e) {
            throw e;
        }
        
        // The state is read a second time here, so a change since the first read is seen. A
        // connection attempt counts as partial only if sending the probe returns a non-null reply;
        // a null reply or an IllegalArgumentException gives false.
        if (stateHolder.getState() instanceof ConnectionAttemptState) {
            AppCommMessage msg = new AppCommMessage(stateKeys[1], 16, null); 
            
            try {                    
                if (((AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class))
                .sendTo(msg, stateKeys[0]) == null) {
                    return false;
                }
                return true;
                
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        
        return false;
    }

    public void block(BlockRequest request) {
        // not used
    }
}
