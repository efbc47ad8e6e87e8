package com.nokia.em.poseidon.services.state.state;

import com.nokia.em.poseidon.services.state.PStateManager;

import org.apache.log4j.Logger;

/**
 * Each method builds a new call object per request; nothing is cached or shared between the calls
 * it returns.
 */
public class StateCallFactory {

    /**
     * This logger is never assigned in this class, so it stays null.
     */
    Logger myLogger;

    /**
     * The method to return a AbortStateCall.
     * 
     */
    public static StateCall createAbortStateCall (PStateManager aStateManager) {
        return new AbortStateCall (aStateManager);
    }

    /**
     * The method to return a CanChangeStateCall.
     * 
     */
    public static StateCall createCanChangeStateCall (PStateManager aStateManager) {
        return new CanChangeStateCall (aStateManager);
    }

    /**
     * The method to return a CarryChangeStateCall.
     * 
     */
    public static StateCall createCarryChangeStateCall (PStateManager aStateManager) {
        // The combined call checks all holders before changing any.
        return new CarryChangeStateCall (aStateManager);
    }

    /**
     * The method to return a ChangeStateCall.
     * 
     */
    public static StateCall createChangeStateCall (PStateManager aStateManager) {
        return new ChangeStateCall (aStateManager);
    }

    /**
     * The method to return a NotifyStateCall.
     * 
     */
    public static StateCall createNotifyStateCall (PStateManager aStateManager) {
        // NotifyStateCall is package private, so outside code can only get one through this
        // method.
        return new NotifyStateCall (aStateManager);
    }
}
