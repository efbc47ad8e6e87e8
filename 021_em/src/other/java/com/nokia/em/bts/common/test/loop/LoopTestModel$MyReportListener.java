/*
 * Turns report events into actions on the owning LoopTestModel. A report request is logged, and a
 * received report file is handed to the model's report handling. Selected failure codes log a
 * message and move the model to state 1 with cause 7.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.coreasset.scenario.btstests.TestReportAdapter;

import java.io.File;

/**
 * WBTS Loop test report handler.
 */
class LoopTestModel$MyReportListener extends TestReportAdapter {

 // Resource keys, looked up by index.
 private static final String[] TEXTS = { "", "" };

 final LoopTestModel model;

 private LoopTestModel$MyReportListener(LoopTestModel loopTestmodel) {

  model=loopTestmodel;

 }

 LoopTestModel$MyReportListener(LoopTestModel loopTestmodel, LoopTestModel$1 accessTag) {

  this(loopTestmodel);

 }

 public final void cdmaTestReportRequested() {

  LoopTestModel.logModelEvent(model, TEXTS[1]);

 }

 public final void cdmaTestReportReceived(File report) {

  LoopTestModel.handleReportFile(model, report);

 }

 public final void cdmaTestFailed(int exception) {

  int rb=LoopTestView.rb;
  // With rb at 0, codes 5, 7 and 8 are handled and any other code is ignored; with rb non-zero
  // only code 7 reaches the same log and state change below.
  if(rb==0&&exception==7||(rb==0&&exception==5)||(rb==0&&exception==8)) {

   LoopTestModel.logModelEvent(model, TEXTS[0]);

   LoopTestModel.changeStateWithCause(model, 1, 7);

   return;

  }
  if(rb==0||exception!=7) return;

  LoopTestModel.logModelEvent(model, TEXTS[0]);

  LoopTestModel.changeStateWithCause(model, 1, 7);

 }

}
