package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.BaseState;
import com.nokia.em.poseidon.services.state.ServiceState;

public class PlainState extends BaseState {

    public PlainState() {
        super();
    }

    public PlainState(ServiceState.Mode mode) {
        super(mode);
    }

    public PlainState(ServiceState.Mode mode, String id, long revision) {
        super(mode, id, revision);
    }

    @Override
    public ServiceState copy() {
        try {
            return (ServiceState)clone();
        } catch (CloneNotSupportedException e) {
            // IGNORE
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Scope getScope() {
        return Scope.ALL;
    }
}
