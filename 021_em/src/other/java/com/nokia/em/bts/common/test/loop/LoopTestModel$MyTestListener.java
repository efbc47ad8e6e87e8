/*
 * Reacts to test lifecycle events by driving the LoopTestModel's state number and a shared timer,
 * which it stops, re-arms and restarts as phases change. A start arms the timer from a setting
 * (default 150000) and enters state 3, and progress in state 3 restarts it. A completion message
 * in state 3 re-arms it (default 60000) and enters state 4, while in state 6 or 7 it starts the
 * report phase. Aborts act only in state 6 with rb at 0, and failures always stop the timer,
 * record the failure text and move to state 1 with a cause code.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.ListenerFailureInterpreter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;

import java.io.File;

/**
 * WBTS Loop test listener.
 */
class LoopTestModel$MyTestListener extends TestAdapter {

 // Setting keys, resource keys and log texts, looked up by index.
 private static final String[] TEXTS = { "", "", "", "", "", "", "", "", "", "", "", "" };

 final LoopTestModel model;

 private LoopTestModel$MyTestListener(LoopTestModel loopTestmodel) {

  model=loopTestmodel;

 }

 LoopTestModel$MyTestListener(LoopTestModel loopTestmodel, LoopTestModel$1 accessTag) {

  this(loopTestmodel);

 }

 public final void testStarted() {

  // Stopping before setting the delay makes the restart below begin a fresh countdown from the
  // configured value.
  LoopTestModel.getTimer(model).stop();

  LoopTestModel.getTimer(model).setInitialDelay(StaticInfo.getSettings().get(TEXTS[8], 150000));

  LoopTestModel.getTimer(model).start();

  LoopTestModel.logModelEvent(model, TEXTS[7]);

  LoopTestModel.setModelState(model, 3);

 }

 public final void reportProgress(int progress) {

  int rb=LoopTestView.rb;
  // With rb at 0, each update in state 3 stops the timer, restarts it and passes the progress on.
  // In another state other than 6 the update is logged at debug and dropped, while state 6 passes
  // progress on without touching the timer.
  if(rb==0&&LoopTestModel.getState(model)==3)

  {

   LoopTestModel.getTimer(model).stop();

   if(rb==0) {

    // At 100 the timer stays stopped; for example progress 40 restarts it but progress 100 does
    // not.
    if(progress!=100) {

     LoopTestModel.getTimer(model).start();

    }

    LoopTestModel.notifyProgress(model, progress);

   }

   if(rb==0) return;

  }

  if(rb==0&&LoopTestModel.getState(model)!=6) {

   LoopTestModel.getLogger().debug(TEXTS[11] + LoopTestModel.getState(model) + TEXTS[2]);

  } else {

      LoopTestModel.notifyProgress(model, progress);

     }

 }

 public final void testCompleted(File reportFile) {

  LoopTestModel.handleReportFile(model, reportFile);

 }

 public final void testCompleted(String message) {

  int rb=LoopTestView.rb;
  // In state 6 or 7 the timer is stopped and the report phase begins, whatever the message says.
  if(((rb==0&&LoopTestModel.getState(model)==7))||(rb==0&&LoopTestModel.getState(model)==6))

  {

   LoopTestModel.getTimer(model).stop();

   if(rb==0) {

    LoopTestModel.startReportPhase(model);

    if(rb==0) return;

   }

  }

  if(rb==0&&LoopTestModel.getState(model)==3) {

   LoopTestModel.getTimer(model).stop();

   LoopTestModel.getTimer(model).setInitialDelay(StaticInfo.getSettings().get(TEXTS[3], 60000));

   LoopTestModel.getTimer(model).start();

   LoopTestModel.logModelEvent(model, TEXTS[4]);

   LoopTestModel.logModelEvent(model, TEXTS[5]);

   LoopTestModel.changeStateWithCause(model, 4, 1);

   if(rb==0) return;

  }

  // Any other state falls through to a debug trace only, with no state change.
  LoopTestModel.getLogger().debug(TEXTS[6] + LoopTestModel.getState(model) + TEXTS[2]);

 }

 public final void testAborted(int exception) {

  int rb=LoopTestView.rb;
  // With rb at 0, aborts outside state 6 are ignored. Code 1 re-arms the timer (default 10000) and
  // moves to state 7, and codes 2 and 3 start the report phase.
  if(rb==0&&LoopTestModel.getState(model)==6) {

   LoopTestModel.getTimer(model).stop();

   if(rb==0&&exception==1) {

    LoopTestModel.getTimer(model).setInitialDelay(StaticInfo.getSettings().get(TEXTS[1], 10000));

    LoopTestModel.getTimer(model).start();

    LoopTestModel.changeStateWithCause(model, 7, 1);

    if(rb==0) return;

   }

   if(rb==0&&exception==2||(rb==0&&exception==3))

   {

    LoopTestModel.startReportPhase(model);

    if(rb==0) return;

   }

   // Remaining codes are mapped to a failure type first, so the text stored and logged comes from
   // the mapped value, not the raw code.
   exception=ListenerFailureInterpreter.getFailureType(TestListener.class, exception);

   String message=ListenerFailureInterpreter.getFailureText(exception);

   LoopTestModel.getModelData(model).setFailed(message);

   LoopTestModel.getLogger().error(TEXTS[0] + message);

   LoopTestModel.changeStateWithMessage(model, 1, 3, message);

  }

 }

 public final void testFailed(int exception) {

  int rb=LoopTestView.rb;

  // The timer stop and failure recording come before the state check, so they happen on every
  // path.
  LoopTestModel.getTimer(model).stop();

  int failureType=ListenerFailureInterpreter.getFailureType(TestListener.class, exception);

  LoopTestModel.getModelData(model).setFailed(ListenerFailureInterpreter.getFailureText(failureType));

  // The cause is chosen in order: state 2 gives cause 4, else raw code 7 gives cause 7, else cause
  // 5. For example, state 3 with code 7 ends in state 1 with cause 7.
  if(rb==0&&LoopTestModel.getState(model)==2)

  {

   LoopTestModel.logModelEvent(model, TEXTS[9]);

   LoopTestModel.changeStateWithCause(model, 1, 4);

   if(rb==0) return;

  }

  if(exception==7)

  {

   LoopTestModel.logModelEvent(model, TEXTS[10]);

   LoopTestModel.changeStateWithCause(model, 1, 7);

   if(rb==0) return;

  }

  LoopTestModel.logModelEvent(model, TEXTS[9]);

  LoopTestModel.changeStateWithCause(model, 1, 5);

 }

}
