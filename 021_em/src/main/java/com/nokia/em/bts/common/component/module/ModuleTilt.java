package com.nokia.em.bts.common.component.module;

/**
 * This interface is used to refer to tilt units
 * on Unit Panel, regardless of tilt implementation.
 */
public interface ModuleTilt
{
  /**
   * Implementations may ignore the listener; ModuleTiltImpl does.
   */
  public void setModuleTiltListener( ModuleTiltListener listener );
}
