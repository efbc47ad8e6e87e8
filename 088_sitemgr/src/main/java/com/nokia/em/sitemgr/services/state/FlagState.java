/*
 * A state carrying one boolean flag behind the Flaggable interface, copied by clone and reporting
 * Level.ALL; isReadOnly is fixed at false and filter passes its argument back.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

public class FlagState extends AbstractState implements Flaggable {
  
  private boolean flag;

  public FlagState() {
    // Only the no-argument constructor raises the flag; the status-taking constructors leave it at
    // Java's default of false.
    flag = true;
  }
  
  public FlagState(PState.Status mode) {
    super(mode);
  }
  
  public FlagState(PState.Status mode, String id, long revision) {
    super(mode, id, revision);
  }

    @Override
    public PState getCopy() {
        // Returns the clone cast to PState, or null when cloning is refused.
        try {
            return (PState)clone();
        } catch (CloneNotSupportedException e) {
            // IGNORE
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Level getLevel() {
      return Level.ALL;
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
