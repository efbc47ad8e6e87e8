/*
 * Contract between a test view and its controller: test data, visualization and refresh
 * notifications flow in one direction, while step lists, frequencies, results, labels and start,
 * selection and state checks are answered on request, most of them per RfMode.
 */
package com.nokia.em.bts.common.rf.view.test.listener;

import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.bts.common.rf.service.dataobject.RfCellMeasurement;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestResult;
import com.nokia.em.bts.common.rf.view.files.visualize.FileLoadResult;
import com.nokia.em.bts.common.rf.view.test.TestCase;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestResult;

import java.util.List;
import java.util.Set;

public interface TestViewListener {
  void onTestDataChanged(TestResult data);

  void refresh();

  void onVisualizationChanged(FileLoadResult fileDetails);

  List<RfTestResult> listSteps(RfMode mode);

  Set<Double> getFrequencies();

  /**
   * canStart judges a step definition on its own, while canStartWith also takes a cell measurement
   * into account.
   */
  boolean canStart(RfMode mode, RfTestResult stepDef);

  boolean canStartWith(RfMode mode, RfTestResult test, RfCellMeasurement cell);

  boolean isRunning();

  boolean isReady();

  List<TestCase> getResults();
  
  List<String> getLabels();

  boolean isSelectable(RfMode mode);

  boolean isEnabled();
}
