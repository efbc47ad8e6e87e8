/*
 * Callbacks by which a scenario reports categories, sample lists, failures and its end; the
 * constants are fixed failure causes.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

public interface ScenarioListener {
  int REJECT_CAUSE = 68;
  int BUSY_CAUSE = 85;
  int UNKNOWN_CAUSE = 28;

  void onCategories(List<Category> categories);

  void onCategoriesFailed(int cause);

  void onSamples(List<TechLogFile> samples);

  void onSamplesFailed(int cause);

  void onFinished();

  void onAborted();
}
