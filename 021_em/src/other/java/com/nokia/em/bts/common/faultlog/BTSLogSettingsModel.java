package com.nokia.em.bts.common.faultlog;

import com.nokia.em.poseidon.frameworks.model.Model;

public interface BTSLogSettingsModel extends Model {

    /**
     * These are the operation states of a settings model; the previous state is kept so the UI can
     * react to transitions.
     */
    enum State {
        READY, SENDING, READING, COMPLETED, FAILED, NO_DATA, TIMEOUT, RESTORING_DEFAULTS, NO_SNAPSHOT
    }

    /**
     * @return State
     */
    public State getState();

    /**
     * @return State
     */
    public State getPreviousState();

    /**
     * @param aState State
     */
    public void setState(State aState);

    /**
     * Checks whether the model is in sending state.
     *
     * @return True or False.
     */
    public boolean isSending();
}
// EOF
