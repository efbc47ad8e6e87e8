package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.rf.RfConstants;
import com.nokia.em.bts.common.rf.service.dataobject.RfReport;

import java.util.List;
import java.util.Set;

public class RfEventPayload {
  private List<RfReport> dataObjects;
  private RfConstants source;
  private Set<Double> doubleValues;
  private List<String> stringValues;

  public RfEventPayload(final List<RfReport> data, final RfConstants source_) {
    this.dataObjects = data;
    this.source = source_;
  }

  /** Create an RfEventPayload from Double values.
   * @param values Set<Double>
   */  public RfEventPayload(final Set<Double> values) {
    this.doubleValues = values;
  }

  /**
   * Create it using a list.
   * @param strings List
   */
  public RfEventPayload(final List<String> strings) {
    this.stringValues = strings;
  }

  /**
   * Returns the DataObjects.
   * @return List
   */
  public List<RfReport> getDataObjects() {
    return this.dataObjects;
  }

  /**
   * Get source.
   * @return RfConstants
   */
  public RfConstants getSource() {
    return this.source;
  }

  /**
   * get doubleValues.
   * @return Set
   */
  public Set<Double> getDoubleValues() {
    return this.doubleValues;
  }

  /**
   * get stringValues.
   * @return List
   */
  public List<String> getStringValues() {
    return this.stringValues;
  }

}
