/*
 * Implements every ScenarioListener callback with an empty body, so it can be passed wherever a
 * listener is required but no notification needs handling.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

public class NoOpScenarioListener implements ScenarioListener {
  @Override
  public void onCategories(List<Category> categories) {
  }

  @Override
  public void onCategoriesFailed(int cause) {
  }

  @Override
  public void onSamples(List<TechLogFile> samples) {
  }

  @Override
  public void onSamplesFailed(int cause) {
  }

  @Override
  public void onFinished() {
  }

  @Override
  public void onAborted() {
  }
}
