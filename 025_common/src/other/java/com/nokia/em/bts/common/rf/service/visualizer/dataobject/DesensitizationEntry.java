/*
 * Serializable record of one desensitization result. The constructor copies the label and six
 * statistics out of a ChannelMeasurement and stores the chart entries, the single chart entry, the
 * threshold and the limit as given; the getters then only read them back. toString renders the
 * label and the statistics through the strings in CONSTANT_ARRAY, which the static initializer
 * fills through decode. The public static toggleFlag is shared with WaveformData and tied to
 * ScfUpdateState.counter: construction may increment the counter, and toString may flip the flag.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.widgets.chart.data.ChartEntry;

import java.io.Serializable;
import java.util.List;

/**
 * Model class for the RF Desensitization calculated results.
 */
public class DesensitizationEntry implements Serializable {
  /**
   * Mutable static state read by this constructor, by toString and by WaveformData's min and max
   * scans, so a change here affects every instance at once.
   */
  public static boolean toggleFlag;

  private String label;
  private double minimum;
  private double maximum;
  private double average;
  private ChartEntry entry;
  private double peak;
  private double median;
  private double deviation;
  private double limit;
  private double threshold;
  private List<ChartEntry> entries;

  public DesensitizationEntry(final ChannelMeasurement measurement, final List<ChartEntry> entries,
          final ChartEntry entry, final double threshold, final double limit) {
    // Sampled once at entry, so the increment below depends on the flag as it stood before any
    // copying.
    boolean flag = toggleFlag;

    label = measurement.getLabel();
    minimum = measurement.getMinimum();
    maximum = measurement.getMaximum();
    average = measurement.getAverage();
    peak = measurement.getPeak();
    median = measurement.getMedian();
    deviation = measurement.getDeviation();

    // Stored by reference, so later changes the caller makes to the list show through getEntries.
    this.entries = entries;
    this.entry = entry;
    this.threshold = threshold;
    this.limit = limit;

    if (flag) {
      ScfUpdateState.counter++;
    }
  }

  public double getThreshold() {
    return threshold;
  }

  public double getLimit() {
    return limit;
  }

  public String getLabel() {
    return label;
  }

  public ChartEntry getEntry() {
    return entry;
  }

  public List<ChartEntry> getEntries() {
    return entries;
  }

  public double getPeak() {
    return peak;
  }

  public double getMedian() {
    return median;
  }

  public double getDeviation() {
    return deviation;
  }

  public double getMinimum() {
    return minimum;
  }

  public double getMaximum() {
    return maximum;
  }

  public double getAverage() {
    return average;
  }

  @Override
  public String toString() {
    boolean flag = toggleFlag;

    String str = CONSTANT_ARRAY[2] + label + CONSTANT_ARRAY[4] + minimum + CONSTANT_ARRAY[0] + maximum
            + CONSTANT_ARRAY[6] + average + CONSTANT_ARRAY[1] + peak + CONSTANT_ARRAY[3] + median
            + CONSTANT_ARRAY[5] + deviation + "";
    // The flag is flipped only while the counter is nonzero, and the string is already built, so
    // the flip never changes this call's result.
    if (ScfUpdateState.counter != 0) {
      toggleFlag = !flag;
    }
    return str;
  }

  private static final String[] CONSTANT_ARRAY;

  static {
    String[] strings = new String[7];
    for (int position = 0; position < strings.length; position++) {
      strings[position] = decode("");
    }
    CONSTANT_ARRAY = strings;
  }

  /**
   * XOR-decodes an encoded string with this class's key.
   */
  private static String decode(final String str) {
    final char[] charArray = str.toCharArray();
    int index = 0;
    do {
      final int intVal;
      switch (index % 5) {
      case 0:
        intVal = 104;
        break;

      case 1:
        intVal = 74;
        break;

      case 2:
        intVal = 47;
        break;

      case 3:
        intVal = 82;
        break;

      default:
        intVal = 55;
        break;

      }
      charArray[index] = (char) (charArray[index] ^ intVal);
      index++;
    } while (index < charArray.length);
    return new String(charArray).intern();
  }
}
