/*
 * A concrete AbstractState with no fields of its own: its constructors pass status, id and
 * revision straight to the superclass, and it reports Level.ALL.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

public class BasicState extends AbstractState {
  
  public BasicState() {
    super();
  }
  
  public BasicState(PState.Status mode) {
    super(mode);
  }
  
  public BasicState(PState.Status mode, String id, long revision) {
    super(mode, id, revision);
  }

    @Override
    public PState getCopy() {
        // Copies through clone(), cast to PState; if clone throws CloneNotSupportedException the
        // exception is dropped and the caller receives null, so callers must handle a null copy.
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
  }
