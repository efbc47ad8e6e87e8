package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

/**
 * State of a manager started to prevalidate an SCF file (start operation "prevalidation"): the
 * manager works on the file only, with no connection to the site.
 */
public class PrevalidationState extends AbstractState {

    public PrevalidationState() {
        super();
    }

    public PrevalidationState(PState.Status status) {
        super(status);
    }

    /**
     * step and timeout go to AbstractState unchanged.
     */
    public PrevalidationState(PState.Status status, String step, long timeout) {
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
