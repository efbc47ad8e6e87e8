package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

public class SaveChangesState extends AbstractState {

    public SaveChangesState() {
        super();
    }

    public SaveChangesState(PState.Status status) {
        super(status);
    }

    public SaveChangesState(PState.Status status, String step, long timeout) {
        super(status, step, timeout);
    }

    /**
     * A clone of this state, or null when clone() throws CloneNotSupportedException.
     */
    public Object getCopy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // IGNORE
        }
        return null;
    }
}
