package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

public class DisconnectState extends AbstractState {

    public DisconnectState() {
        super();
    }

    public DisconnectState(PState.Status status) {
        super(status);
    }

    public DisconnectState(PState.Status status, String step, long timeout) {
        super(status, step, timeout);
    }

    public Object getCopy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // IGNORE
        }
        return null;
    }
}
