package com.nokia.em.poseidon.frameworks.raml.metadata.values;

/**
 * Kind of values allowed to be entered for a parameter.
 */
public enum AllowedValueType
{
  /**
   * Text allowed
   */
  TEXT,
  /**
   * Numbers allowed
   */
  NUMBER,
  /**
   * Text and numbers allowed
   */
  TEXT_AND_NUMBER
}
