package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the groups interface.
 */
public class MeasurementGroup implements Group {
  /** serialVersionUID */
  private static final long serialVersionUID = -4551572153065760943L;

  private String name;
  private String type;
  private String label;
  private String source;
  private String target;
  private String format;
  private String unit;
  private GroupKind status = GroupKind.EMPTY;
  private boolean statusSet = false;
  private String identifier;
  private String owner;
  private String location;
  private String region;
  private String vendor;
  private String model;
  private String serial;
  private Map<Measurement.MeasurementKind, Measurement> measurementsByKind =
      new HashMap<Measurement.MeasurementKind, Measurement>();

  // ~ Public methods
  // ------------------------------------------------------------------------

  /** {@inheritDoc} */
  @Override
  public String getName() {
    return name;
  }

  /** {@inheritDoc} */
  @Override
  public String getType() {
    return type;
  }

  /** {@inheritDoc} */
  @Override
  public String getLabel() {
    return label;
  }

  /** {@inheritDoc} */
  @Override
  public String getSource() {
    return source;
  }

  /** {@inheritDoc} */
  @Override
  public String getTarget() {
    return target;
  }

  /** {@inheritDoc} */
  @Override
  public String getFormat() {
    return format;
  }

  /** {@inheritDoc} */
  @Override
  public String getUnit() {
    return unit;
  }

  /** {@inheritDoc} */
  @Override
  public GroupKind getStatus() {
    return status;
  }

  /** @return whether the group status was set */
  public boolean isStatusSet() {
    return statusSet;
  }

  /** {@inheritDoc} */
  @Override
  public String getIdentifier() {
    return identifier;
  }

  /** {@inheritDoc} */
  @Override
  public String getOwner() {
    return owner;
  }

  /** {@inheritDoc} */
  @Override
  public String getLocation() {
    return location;
  }

  /** {@inheritDoc} */
  @Override
  public String getRegion() {
    return region;
  }

  /** {@inheritDoc} */
  @Override
  public String getVendor() {
    return vendor;
  }

  /** {@inheritDoc} */
  @Override
  public String getModel() {
    return model;
  }

  /** {@inheritDoc} */
  @Override
  public String getSerial() {
    return serial;
  }

  /** {@inheritDoc} */
  @Override
  public Measurement getMeasurement(Measurement.MeasurementKind kind) {
    return measurementsByKind.get(kind);
  }

  /** {@inheritDoc} */
  @Override
  public Collection<Measurement> getMeasurements() {
    return Collections.unmodifiableCollection(measurementsByKind.values());
  }

  /**
   * Sets the group name.
   *
   * @param name group name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Sets the group type.
   *
   * @param type group type
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * Sets the group label.
   *
   * @param label group label
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Sets the group source.
   *
   * @param source group source
   */
  public void setSource(String source) {
    this.source = source;
  }

  /**
   * Sets the group target.
   *
   * @param target group target
   */
  public void setTarget(String target) {
    this.target = target;
  }

  /**
   * Sets the group format.
   *
   * @param format group format
   * @see #getFormat()
   */
  public void setFormat(String format) {
    this.format = format;
  }

  /**
   * Sets the group unit.
   *
   * @param unit group unit
   */
  public void setUnit(String unit) {
    this.unit = unit;
  }

  /**
   * Sets the group status and marks it as set.
   *
   * @param status group status
   */
  public void setStatus(GroupKind status) {
    this.status = status;
    statusSet = true;
  }

  /**
   * Sets the group identifier.
   *
   * @param identifier group identifier
   */
  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  /**
   * Sets the group owner.
   *
   * @param owner group owner
   */
  public void setOwner(String owner) {
    this.owner = owner;
  }

  /**
   * Sets the group system location.
   *
   * @param location group system location
   */
  public void setLocation(String location) {
    this.location = location;
  }

  /**
   * Sets the group region.
   *
   * @param region group region
   */
  public void setRegion(String region) {
    this.region = region;
  }

  /**
   * Sets the group vendor.
   *
   * @param vendor group vendor
   */
  public void setVendor(String vendor) {
    this.vendor = vendor;
  }

  /**
   * Sets the group model.
   *
   * @param model group model
   */
  public void setModel(String model) {
    this.model = model;
  }

  /**
   * Sets the group serial number.
   *
   * @param serial group serial number
   */
  public void setSerial(String serial) {
    this.serial = serial;
  }

  /**
   * Adds the specified measurement to the groups metadata, keyed by its kind.
   *
   * @param measurement measurement adapter
   */
  public void addMeasurement(Measurement measurement) {
    Measurement.MeasurementKind kind = measurement.getKind();
    measurementsByKind.put(kind, measurement);
  }

  /**
   * Removes the specified measurement from the groups metadata.
   *
   * @param kind measurement data kind
   */
  public void removeMeasurement(Measurement.MeasurementKind kind) {
    measurementsByKind.remove(kind);
  }

  /** Removes all measurements from the groups metadata. */
  public void clearMeasurements() {
    measurementsByKind.clear();
  }

  // ~ Public Fields
  // ---------------------------------------------------------------------------

  /** Global switch read by the parser classes; false unless set elsewhere. */
  public static boolean checksDisabled;
}
