package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;

/**
 * Validates the RAML data shown in a RAMLEditPanel; the panel shows the results of the returned
 * context.
 */
public interface RAMLEditValidator {

  /**
   * The panel shows only what the returned context holds.
   */
  RAMLValidationContext validate();

}
