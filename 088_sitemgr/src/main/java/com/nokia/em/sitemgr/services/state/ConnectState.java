package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

public class ConnectState extends AbstractState {

    public ConnectState() {
        super();
    }

    public ConnectState(PState.Status status) {
        super(status);
    }

    public ConnectState(PState.Status status, String step, long timeout) {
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
