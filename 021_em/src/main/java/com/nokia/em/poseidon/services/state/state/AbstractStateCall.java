package com.nokia.em.poseidon.services.state.state;

import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * An class that will be used to route calls to the PStateHolders.
 * 
 */

public abstract class AbstractStateCall implements StateCall {

    /** A reference to the Poseidon StateManager. */
    protected PStateManager myStateManager;

    /** The Apache logger. */
    protected Logger myLogger;

    /**
     * The contructor.
     * 
     * @param aStateManeger the Poseidon State manager.
     */
    public AbstractStateCall (PStateManager aStateManeger) {
        myStateManager = aStateManeger;
        myLogger = Logger.getLogger (getClass ());
    }

    /**
     * Handle the call to the PStateHolders matching the level of the desired state. Stops as soon
     * as a call returns false.
     * 
     * @param aStateEvent
     * @param aSkipSourceFlag
     * @return false if a call returned false, otherwise true
     * @throws PStateException
     * @throws CloneNotSupportedException
     */
    public boolean handleCall (PStateEvent aStateEvent, boolean aSkipSourceFlag) throws PStateException, CloneNotSupportedException {
        PState desiredState = aStateEvent.getDesiredState ();
        PState.Level level = desiredState.getLevel ();
        Iterator iter = null;
        PStateHolder stateHolder = null;
        boolean FOLLOWTHROUGH = true;

        iter = myStateManager.getStateHolders ().iterator ();

        // The loop stops at the first holder that returns false, so holders later in the manager's
        // order are not asked.
        while (iter.hasNext () && FOLLOWTHROUGH) {
            stateHolder = (PStateHolder) iter.next ();
            // A holder is skipped only when it is both the event's plugin and its source, so a
            // plugin that is only the source is still called.
            if (aSkipSourceFlag && stateHolder.equals (aStateEvent.getPPlugin ()) && stateHolder.equals (aStateEvent.getSource ())) {
                continue;
            }
            // The level of the desired state picks the holders: ALL calls every holder, PLUGINS
            // only PPlugin instances, LISTENERS only holders that are not plugins.
            if ((level == PState.Level.ALL) || (level == PState.Level.PLUGINS && stateHolder instanceof PPlugin) || (level == PState.Level.LISTENERS && !(stateHolder instanceof PPlugin))) {
                // Each holder gets its own clone, so changes one holder makes to the event are not
                // seen by the next; an event that cannot be cloned ends the loop with
                // CloneNotSupportedException.
                FOLLOWTHROUGH = doCall (stateHolder, (PStateEvent) aStateEvent.clone ());
            }
        }

        // True when there are no holders or none match the level, so an empty manager never
        // vetoes.
        return FOLLOWTHROUGH;
    }

    /** The override to do the desired method call for the PStateHolder */
    protected abstract boolean doCall (PStateHolder aStateHolder, PStateEvent aStateEvent) throws PStateException;

}
