package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import java.io.File;

/**
 * The key file validator to validate key file validation
 *
 * @param <M> validation message type
 */
public interface KeyFileValidator<M> {

  /**
   * Performs validation
   *
   * @param file verified file
   * @return validation message
   */
  M performValidation(File file);

}
