/*
 * A cloneable state that adds a link to a parent PState and a map from String keys to URLs; both
 * are plain settable references.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;
import java.net.URL;
import java.util.Map;

public class ResourceState extends AbstractState {
  
  /**
   * Package-private rather than private, so other classes in this package can read or assign it
   * directly, bypassing setParent.
   */
  PState parent;
  private Map<String, URL> resources;
  
  public ResourceState() {
    super();
  }
  
  public ResourceState(PState.Status mode) {
    super(mode);
  }
  
  public ResourceState(PState.Status mode, String id, long revision) {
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

    public Level getLevel() {
      return Level.ALL;
    }
    
    public void setParent(PState parent) {
      this.parent = parent;
    }
    
    public PState getParent() {
      return parent;
    }

  public Map<String, URL> getResources() {
    return resources;
  }
  
  public void setResources(Map<String, URL> resources) {
    // The given map is kept by reference, so later changes the caller makes to it show through
    // getResources.
    this.resources = resources;
  }
  
}
