package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

public class DisconnectState extends AbstractState {

    /** Whether unsaved data is to be saved (or the user asked) before disconnecting. */
    private boolean shouldSave = true;

    /**
     * shouldSave starts true with every constructor.
     */
    public DisconnectState() {
        super();
    }

    public DisconnectState(PState.Status status) {
        super(status);
    }

    public DisconnectState(PState.Status status, String step, long timeout) {
        super(status, step, timeout);
    }

    /**
     * @param shouldSave false when the disconnect is requested without saving the data
     */
    public void setShouldSave(boolean shouldSave) {
        this.shouldSave = shouldSave;
    }

    /**
     * @return whether unsaved data is to be saved before disconnecting
     */
    public boolean isShouldSave() {
        return shouldSave;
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
