/*
 * Self test action. Each createTask call returns a new command whose execute creates a
 * TestRunController2 and shows its dialog.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.TestRunController2;

/**
 * Self test action.
 */
public class SelfTestAction extends BTSAction<SelfTestAction.SelfTestCommand> {
   private static final long serialVersionUID = 1L;

   public SelfTestAction() {
      super(SelfTestAction.class, true);
   }

   @Override
   protected SelfTestCommand createTask() {
      return new SelfTestCommand();
   }

   protected static class SelfTestCommand implements ActionTask {

      @Override
      public void execute() {
         // A fresh controller is made on each execution, so no dialog state is reused between
         // runs.
         new TestRunController2().showDialog();
      }
   }

}
