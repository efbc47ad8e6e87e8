package com.nokia.em.poseidon.frameworks.raml.metadata.values;

/**
 * Defines type of number allowed in parameter.
 * INTEGER = integers only
 * DECIMAL = decimals are allowed
 */
public enum AllowedNumberType
{
  /**
   * Two choices: whole numbers only, or decimals allowed.
   */
  INTEGER, DECIMAL
}
