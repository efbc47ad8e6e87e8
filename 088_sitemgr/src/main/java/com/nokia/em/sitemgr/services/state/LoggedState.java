package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.BaseState;
import com.nokia.em.poseidon.services.state.ServiceState;
import org.apache.log4j.Logger;

public class LoggedState extends BaseState {
    
    private static final Logger LOG = Logger.getLogger(LoggedState.class);

    public LoggedState() {
        super();
    }
    
    public LoggedState(ServiceState.Mode mode) {
        super(mode);
    }

    public LoggedState(ServiceState.Mode mode, String id, long revision) {
        super(mode, id, revision);
    }

    @Override
    public ServiceState copy() {
        try {
            return (ServiceState)clone();
        } catch (CloneNotSupportedException e) {
            LOG.error(logMessage, e);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Scope getScope() {
        return Scope.ALL;
    }
    private static final String logMessage = "".intern();
}
