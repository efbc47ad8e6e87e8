package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.PState;

/**
 * Interface declares methods to interact with a flaggable state.
 *
 */
public interface Flaggable extends PState {
  
  /**
   * Sets the flag.
   * @param flag boolean.
   */
  void setFlag(boolean flag);
  
  /**
   * Gets the flag.
   * 
   * @return boolean flag.
   */
  boolean isFlag();
  
  /**
   * Gets the readOnly.
   * 
   * @return boolean readOnly.
   */
  boolean isReadOnly();
  
  /**
   * Sets the filter.
   * 
   * @param readOnly boolean
   * 
   * @return boolean filter.
   */
  boolean filter(boolean readOnly);
}
