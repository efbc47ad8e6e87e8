/*
 * Serializable set of summary statistics for one labelled channel: minimum, maximum, average,
 * peak, median and deviation. The constructor sets the values once and the getters only read them
 * back, because there are no setters; DesensitizationEntry copies each of them field by field.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import java.io.Serializable;

/**
 * Class to create ChannelMeasurements.
 */
public class ChannelMeasurement implements Serializable {
  private String label;
  private double minimum;
  private double maximum;
  private double average;
  private double peak;
  private double median;
  private double deviation;

  /**
   * Six doubles follow the label, so swapping two of them still compiles but stores the wrong
   * statistic.
   */
  public ChannelMeasurement(final String label, final double minimum, final double maximum, final double average,
          final double peak, final double median, final double deviation) {
    this.label = label;
    this.minimum = minimum;
    this.maximum = maximum;
    this.average = average;
    this.peak = peak;
    this.median = median;
    this.deviation = deviation;
  }

  public String getLabel() {
    return label;
  }

  public double getMinimum() {
    return minimum;
  }

  public double getDeviation() {
    return deviation;
  }

  public double getMedian() {
    return median;
  }

  public double getPeak() {
    return peak;
  }

  public double getAverage() {
    return average;
  }

  public double getMaximum() {
    return maximum;
  }
}
