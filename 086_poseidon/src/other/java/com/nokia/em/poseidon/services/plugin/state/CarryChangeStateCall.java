/*
 * Runs a full state change in two passes, first asking holders whether they can change and then
 * telling them to change.
 */
package com.nokia.em.poseidon.services.plugin.state;

import com.nokia.em.poseidon.services.plugin.PStateEvent;
import com.nokia.em.poseidon.services.plugin.PStateException;
import com.nokia.em.poseidon.services.plugin.PStateManager;

/**
 *  Wrapper that will make canChange, change calls.
 * 
 */
public class CarryChangeStateCall implements StateCall {
    /**
     * Both inner calls share the one state manager passed to the constructor.
     */
    private StateCall canChangeCall;
    private StateCall changeCall;

    public CarryChangeStateCall(PStateManager stateManager) {
        this.canChangeCall = new CanChangeStateCall(stateManager);
        this.changeCall = new ChangeStateCall(stateManager);
    }

    /**
     * If, for example, the second of three holders answers false, the loop stops there,
     * changeState reaches no holder and false is returned. When skipCalls is set, only the first
     * pass runs.
     */
    public boolean handleCall(PStateEvent event, boolean compatibility) throws PStateException,CloneNotSupportedException {
        boolean goodToGo = canChangeCall.handleCall(event, compatibility);
        if (!AbstractStateCall.skipCalls && goodToGo) {
            goodToGo = changeCall.handleCall(event, compatibility);
        }
        return goodToGo; 
    }

}
