package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

/**
 * View of ValidationDetailsController: shows the results of a RAML validation and reports
 * errors met while saving them.
 */
public interface ValidationDetailsView {

  void setValidationResults(List<RAMLValidationResult> validationResults);

  /**
   * Reports an error met while saving the results, with title, headline and message.
   */
  void showErrorDialog(String title, String headline, String message);

}
