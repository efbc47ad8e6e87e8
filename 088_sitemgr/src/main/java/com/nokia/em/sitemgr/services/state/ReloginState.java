package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.PState;

/**
 * A connect made again to the same network element, as when the user chooses to connect with
 * write access after it was reserved. It carries no user name, so the session takes the
 * connection data from the runtime parameters, as for a connect from the launcher.
 */
public class ReloginState extends ConnectState {

    /**
     * No getCopy of its own, so ConnectState's is used; the connection fields stay unset until the
     * setters are called.
     */
    public ReloginState() {
        super();
    }

    public ReloginState(PState.Status status) {
        super(status);
    }

    public ReloginState(PState.Status status, String step, long timeout) {
        super(status, step, timeout);
    }
}
