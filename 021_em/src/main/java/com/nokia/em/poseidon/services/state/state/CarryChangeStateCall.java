package com.nokia.em.poseidon.services.state.state;

import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateManager;

/**
 * A StateCall that first asks all StateHolders whether they can change state and, only if all of
 * them agree, calls them to change the state.
 * 
 */
public class CarryChangeStateCall implements StateCall {

    /** The call asking whether the state can be changed. */
    private StateCall myCanChangeStateCall;

    /** The call performing the state change. */
    private StateCall myChangeStateCall;

    /**
     * The constructor that contains all neccessary initialisations.
     */
    public CarryChangeStateCall (PStateManager aStateManager) {
        // Both calls share one manager, so the two passes see the same holders.
        myCanChangeStateCall = new CanChangeStateCall (aStateManager);
        myChangeStateCall = new ChangeStateCall (aStateManager);
    }

    /**
     * This method routes the call to the StateHolders.
     * 
     * @param aStateEvent - The StateEvent.
     * @param aSkipSourceFlag - Skip the Source during the call.
     * 
     * @return - boolean result of the method call.
     * 
     * @throws PStateException - if there is a problem.
     * @throws CloneNotSupportedException - if the StateEvent is not Cloneable.
     */
    public boolean handleCall (PStateEvent aStateEvent, boolean aSkipSourceFlag) throws PStateException, CloneNotSupportedException {
        // Every matching holder is asked first, so no holder changes state unless none of them
        // refused.
        boolean canChange = myCanChangeStateCall.handleCall (aStateEvent, aSkipSourceFlag);
        if (canChange) {
            // The same event and skip flag are passed on, so the holders asked and the holders
            // changed are the same set.
            return myChangeStateCall.handleCall (aStateEvent, aSkipSourceFlag);
        }
        // A refusal means no changeState call is made at all.
        return false;
    }
}
