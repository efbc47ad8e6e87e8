/*
 * A Flaggable state holding a token, a ready flag exposed as the Flaggable flag, and a paused
 * flag, copied by clone and reporting Level.ALL. It also owns the public static instanceCount,
 * which ObjectState raises and SiteState reads.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

public class FlaggedState extends AbstractState implements Flaggable {
  
  private String token;
  private boolean ready;
  private boolean paused;
  
  /**
   * Shared by every instance and written from outside this class: ObjectState increments it only
   * when ConnectionInfo.counter is nonzero, and SiteState bumps ConnectionInfo.counter only when
   * this is nonzero.
   */
  public static int instanceCount = 0;

  public FlaggedState() {
    ready = true;
  }
  
  public FlaggedState(com.nokia.em.poseidon.services.state.PState.Status mode) {
    super(mode);
    ready = true;
  }
  
  /**
   * Unlike the other two constructors, this one leaves ready at false.
   */
  public FlaggedState(com.nokia.em.poseidon.services.state.PState.Status mode, String id, long revision) {
    super(mode, id, revision);
  }

    @Override
    public PState getCopy() {
        try {
            return (PState)clone();
        } catch (CloneNotSupportedException e) {
            // IGNORE
        }
        return null;
    }

    /**
     * Gets the token.
     * 
     * @return String token.
     */
    public String getToken() {
      return token;
    }

    /**
     * {@inheritDoc}
     */
    public Level getLevel() {
      return Level.ALL;
    }
    
    /**
     * Sets the token.
     * 
     * @param token String.
     */
    public void setToken(String token) {
      this.token = token;
    }

    @Override
    public void setFlag(boolean ready) {
      this.ready = ready;
      
    }

    @Override
    public boolean isFlag() {
      return ready;
    }
    
    @Override
    public boolean isReadOnly() {
      return false;
    }

    @Override
    public boolean filter(boolean readOnly) {
      return readOnly;
    }

    public void setPaused(boolean paused) {
      this.paused = paused;
      
    }
    
    public boolean isPaused() {
      return paused;
    }
    
    public static final String PROPERTY_TOKEN = "".intern();
    public static final String PROPERTY_READY = "".intern();
    public static final String PROPERTY_PAUSED = "".intern();
  }
