package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

/**
 * Implements the link parameters interface as a single entry.
 */
public class ParameterEntry implements HistogramEnums {
  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  private String name;
  private String value;
  private String description;
  private ParameterKind kind = ParameterKind.EMPTY;

  // ~ Public methods
  // ------------------------------------------------------------------------

  /** {@inheritDoc} */
  @Override
  public String getName() {
    return name;
  }

  /** {@inheritDoc} */
  @Override
  public String getValue() {
    return value;
  }

  /** {@inheritDoc} */
  @Override
  public String getDescription() {
    return description;
  }

  /** {@inheritDoc} */
  @Override
  public ParameterKind getKind() {
    return kind;
  }

  /**
   * Sets the parameter name.
   *
   * @param name parameter name (key)
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Sets the parameter value.
   *
   * @param value parameter value
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Sets the parameter description.
   *
   * @param description parameter description
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Sets the parameter value kind.
   *
   * @param kind parameter kind
   */
  public void setKind(ParameterKind kind) {
    this.kind = kind;
  }
}
