package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements the measurement interface.
 */
public class MeasurementRecord implements Measurement {
  /** serialVersionUID */
  private static final long serialVersionUID = 3388745103281245314L;

  public static int totalCount;
  private String name;
  private MeasurementKind kind;
  private String unit;
  private ValueHolder startValue;
  private boolean startValueSet;
  private boolean startDateSet;
  private ValueHolder endValue;
  private boolean endValueSet;
  private boolean endDateSet;
  private ValueHolder averageValue;
  private boolean averageValueSet;
  private boolean averageDateSet;
  private ValueHolder sumValue;
  private boolean sumValueSet;
  private boolean sumDateSet;
  private String minimum;
  private String maximum;
  private List<HistogramEnums> parameters;
  private Date timestamp;

  /**
   * Initializes the metadata.
   */
  public MeasurementRecord() {
    kind = MeasurementKind.EMPTY;
    startValue = new ValueHolder();
    startValueSet = false;
    startDateSet = false;
    endValue = new ValueHolder();
    endValueSet = false;
    endDateSet = false;
    averageValue = new ValueHolder();
    averageValueSet = false;
    averageDateSet = false;
    sumValue = new ValueHolder();
    sumValueSet = false;
    sumDateSet = false;
    parameters = new ArrayList<HistogramEnums>();

    if (MeasurementGroup.checksDisabled) {
      BtsCoreFacade.retryCount++;
    }
  }

  /** {@inheritDoc} */
  @Override
  public String getName() {
    return name;
  }

  /** {@inheritDoc} */
  @Override
  public MeasurementKind getKind() {
    return kind;
  }

  /** {@inheritDoc} */
  @Override
  public String getUnit() {
    return unit;
  }

  /** {@inheritDoc} */
  @Override
  public Value getStartValue() {
    return startValue;
  }

  /** @return whether the start value holds a measurement value */
  public boolean isStartValueSet() {
    return startValueSet;
  }

  /** @return whether the start value holds a date */
  public boolean isStartDateSet() {
    return startDateSet;
  }

  /** {@inheritDoc} */
  @Override
  public Value getEndValue() {
    return endValue;
  }

  /** @return whether the end value holds a measurement value */
  public boolean isEndValueSet() {
    return endValueSet;
  }

  /** @return whether the end value holds a date */
  public boolean isEndDateSet() {
    return endDateSet;
  }

  /** {@inheritDoc} */
  @Override
  public Value getAverageValue() {
    return averageValue;
  }

  /** @return whether the average value holds a measurement value */
  public boolean isAverageValueSet() {
    return averageValueSet;
  }

  /** @return whether the average value holds a date */
  public boolean isAverageDateSet() {
    return averageDateSet;
  }

  /** {@inheritDoc} */
  @Override
  public Value getSumValue() {
    return sumValue;
  }

  /** @return whether the sum value holds a measurement value */
  public boolean isSumValueSet() {
    return sumValueSet;
  }

  /** @return whether the sum value holds a date */
  public boolean isSumDateSet() {
    return sumDateSet;
  }

  /** {@inheritDoc} */
  @Override
  public String getMinimum() {
    return minimum;
  }

  /** {@inheritDoc} */
  @Override
  public String getMaximum() {
    return maximum;
  }

  /** {@inheritDoc} */
  @Override
  public List<HistogramEnums> getParameters() {
    return Collections.unmodifiableList(parameters);
  }

  /** {@inheritDoc} */
  @Override
  public Date getTimestamp() {
    return timestamp;
  }

  /**
   * Sets the measurement reference.
   *
   * @param name reference name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Sets the measurement data kind.
   *
   * @param kind measurement data kind
   */
  public void setKind(MeasurementKind kind) {
    this.kind = kind;
  }

  /**
   * Sets the measurement magnitude unit.
   *
   * @param unit measurement magnitude unit
   */
  public void setUnit(String unit) {
    this.unit = unit;
  }

  /**
   * Sets the start value with the measurement value.
   *
   * @param value measurement value
   */
  public void setStartValue(String value) {
    startValue.setValue(value);
    startValueSet = true;
  }

  /**
   * Sets the start value with a date.
   *
   * @param date start date
   */
  public void setStartValue(Date date) {
    startValue.setValue(date);
    startDateSet = true;
  }

  /**
   * Sets the end value with the measurement value.
   *
   * @param value measurement value
   */
  public void setEndValue(String value) {
    updateRange(value);
    endValue.setValue(value);
    endValueSet = true;
  }

  /**
   * Sets the end value with a date.
   *
   * @param date end date
   */
  public void setEndValue(Date date) {
    endValue.setValue(date);
    endDateSet = true;
  }

  /**
   * Sets the average value with the measurement value.
   *
   * @param value measurement value
   */
  public void setAverageValue(String value) {
    averageValue.setValue(value);
    averageValueSet = true;
  }

  /**
   * Sets the average value with a date.
   *
   * @param date average date
   */
  public void setAverageValue(Date date) {
    averageValue.setValue(date);
    averageDateSet = true;
  }

  /**
   * Sets the sum value with the measurement value.
   *
   * @param value measurement value
   */
  public void setSumValue(String value) {
    sumValue.setValue(value);
    sumValueSet = true;
  }

  /**
   * Sets the sum value with a date.
   *
   * @param date sum date
   */
  public void setSumValue(Date date) {
    sumValue.setValue(date);
    sumDateSet = true;
  }

  /**
   * Sets the measurement timestamp.
   *
   * @param timestamp timestamp date
   */
  public void setTimestamp(Date timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * Adds a parameter to the measurement parameters list.
   *
   * @param parameter parameter object
   */
  public void addParameter(HistogramEnums parameter) {
    parameters.add(parameter);
  }

  /** Removes all parameters from the measurement parameters list. */
  public void clearParameters() {
    parameters.clear();
  }

  /**
   * Updates the measurement value range.
   *
   * @param value measurement value
   */
  private void updateRange(String value) {
    if (minimum == null && maximum == null) {
      initRange(value);

      if (!MeasurementGroup.checksDisabled) {
        return;
      }
    }

    expandRange(value);
  }

  /**
   * Initializes the measurement value range.
   *
   * @param value measurement value
   */
  private void initRange(String value) {
    if (isNumeric(value)) {
      minimum = value;
      maximum = value;
    }
  }

  /**
   * Widens the measurement value range to include the value.
   *
   * @param value measurement value
   */
  private void expandRange(String value) {
    if (!isNumeric(value)) {
      return;
    }

    Double minimumValue = Double.parseDouble(minimum);
    Double maximumValue = Double.parseDouble(maximum);
    Double newValue = Double.parseDouble(value);

    if (newValue < minimumValue) {
      minimum = value;
    }

    if (newValue > maximumValue) {
      maximum = value;
    }
  }

  /**
   * Check whether the measurement value can be represented as a <code>double</code>.
   *
   * @param value measurement value
   * @return <code>true</code> if the measurement value can be represented as a
   *         <code>double</code>.
   */
  private boolean isNumeric(String value) {
    try {
      Double.valueOf(value);
    } catch (Exception e) {
      return false;
    }

    return true;
  }
}
