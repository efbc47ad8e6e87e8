package com.nokia.em.bts.common.component.module;

/**
 * This interface defines tilt module event sources methods for tilt module listeners.
 */
public interface ModuleTiltListener
{
  /**
   * Notifies listeners that the user chose to set a new angle
   * @param unitId unit id
   * @param angle new angle
   */
  public void setAngleRequested(int unitId, double angle, boolean calibrationFlagExists);

  /**
   * Notifies listeners that the user chose to calibrate the tilt angle
   * @param unitId unit id
   */
  public void calibrationRequested(int unitId);
}
