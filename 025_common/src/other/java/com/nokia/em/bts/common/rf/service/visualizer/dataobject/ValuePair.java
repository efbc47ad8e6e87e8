/*
 * Holds two double values, first and second, fixed at construction.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

/**
 * Pair of double values.
 */
public class ValuePair {
  private double secondValue;
  private double firstValue;

  /**
   * The boxed arguments are unboxed on assignment, so a null argument throws NullPointerException.
   */
  public ValuePair(final Double firstValue, final Double secondValue) {
    this.secondValue = secondValue;
    this.firstValue = firstValue;
  }

  public double getSecondValue() {
    return secondValue;
  }

  public double getFirstValue() {
    return firstValue;
  }
}
