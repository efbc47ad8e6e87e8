package com.nokia.em.bts.common.component.module;

/**
 * interface used for checking if a component is currently locked, because it is
 * part of an lock object.
 */
public interface Lockable
{
  /**
   * @return true if the component is just locked
   */
  public boolean isLocked();
}
