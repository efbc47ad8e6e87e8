package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.BaseState;
import com.nokia.em.poseidon.services.state.ServiceState;

public class BasicState extends BaseState {
  
  public BasicState() {
    super();
  }
  
  public BasicState(ServiceState.Mode mode) {
    super(mode);
  }
  
  public BasicState(ServiceState.Mode mode, String id, long revision) {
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
