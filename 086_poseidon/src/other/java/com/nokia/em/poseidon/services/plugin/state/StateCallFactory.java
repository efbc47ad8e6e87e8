/*
 * Creates state calls for a given state manager. Each method builds a new instance on every call
 * and caches nothing, so calls do not share state except through the manager.
 */
package com.nokia.em.poseidon.services.plugin.state;

import com.nokia.em.poseidon.services.plugin.PStateManager;

/**
 * Factory for the state calls.
 * 
 */
public class StateCallFactory {
    public static StateCall createAbortStateCall (PStateManager stateManager) {
        return new AbortStateCall(stateManager);
    }

    public static StateCall createCanChangeStateCall (PStateManager stateManager) {
        return new CanChangeStateCall(stateManager);
    }


    public static StateCall createCarryChangeStateCall (PStateManager stateManager) {
        return new CarryChangeStateCall(stateManager);
    }
    
    public static StateCall createChangeStateCall (PStateManager stateManager) {
        return new ChangeStateCall(stateManager);
    }
    
    public static StateCall createNotifyStateCall (PStateManager stateManager) {
        return new NotifyStateCall(stateManager);
    }    

}
