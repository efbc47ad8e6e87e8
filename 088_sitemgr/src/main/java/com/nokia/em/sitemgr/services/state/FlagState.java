package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.BaseState;
import com.nokia.em.poseidon.services.state.ServiceState;

public class FlagState extends BaseState implements Flaggable {
  
  private boolean flag;

  public FlagState() {
    flag = true;
  }
  
  public FlagState(ServiceState.Mode mode) {
    super(mode);
  }
  
  public FlagState(ServiceState.Mode mode, String id, long revision) {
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

    @Override
    public void setFlag(boolean flag) {
      this.flag = flag;
    }

    @Override
    public boolean isFlag() {
      return flag;
    }

    @Override
    public boolean isReadOnly() {
      return false;
    }

    @Override
    public boolean filter(boolean readOnly) {
      return readOnly;
    }

}
