/*
 * Lists the states shared by the debug-profile model and its observers. setState replaces the
 * state, getPreviousState returns the one it replaced, and isSending reports an operation in
 * progress.
 */
package com.nokia.em.bts.common.debugprofiles;

import com.nokia.em.poseidon.frameworks.model.Model;

public interface IBTSDebugProfileModel extends Model {
    public static enum State {
        READING,
        READING_DEBUG_PROFILE,
        COMPLETED,
        FAILED,
        TIMEOUT,
        SET_DEFAULTS,
        DEACTIVATE_DEBUG_PROFILE,
        ACTIVATE_DEBUG_PROFILE;
    }

    public State getState();

    public State getPreviousState();

    public void setState(State state);

    public boolean isSending();
}
