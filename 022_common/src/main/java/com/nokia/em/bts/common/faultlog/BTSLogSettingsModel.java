/*
 * Defines the contract for the fault log settings models: a current and a previous state from a
 * fixed set of lifecycle states, a setter for the state, and a flag reporting whether a send is in
 * progress.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.poseidon.frameworks.model.Model;

public interface BTSLogSettingsModel extends Model {
    
    /**
     * Log settings states
     */
    public static enum State {
        READY,
        SENDING,
        READING,
        COMPLETED,
        FAILED,
        NO_DATA,
        TIMEOUT,
        RESTORING_DEFAULTS,
        NO_SNAPSHOT,
        STARTING,
        STOPPING,
        DELETING,
        FETCHING,
        INITIALIZING,
        SAVE_SNAPSHOT_FAILED
    }
    
    public State getState();
    
    public State getPreviousState();

    public void setState(final State state);    
    
    public boolean isSending();
   
}
