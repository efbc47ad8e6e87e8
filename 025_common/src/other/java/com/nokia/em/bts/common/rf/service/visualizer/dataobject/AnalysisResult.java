/*
 * Serializable holder for two nullable Double results, primary and secondary, each set and read
 * through its own accessor pair.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import java.io.Serializable;

/**
 * Simple Serializable class for storing results of the calculations.
 */
public class AnalysisResult implements Serializable {
  /**
   * Boxed, so an unset result stays null rather than zero.
   */
  private Double primary;
  private Double secondary;

  public Double getPrimary() {
    return primary;
  }

  public void setPrimary(final Double primary) {
    this.primary = primary;
  }

  public Double getSecondary() {
    return secondary;
  }

  public void setSecondary(final Double secondary) {
    this.secondary = secondary;
  }
}
