/*
 * Takes the BTS out of test state. The command looks up the TestResetController service on each
 * execute, builds its view if needed and then calls exitTestState.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.test.TestResetController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class ExitTestStateAction extends BTSAction
{

   /**
    * Constructor for ExitTestStateAction
    */
   public ExitTestStateAction()
   {
      super(ExitTestStateAction.class);
   }

   protected ExitTestStateCommand newCommand()
   {
      return new ExitTestStateCommand();
   }

   @Override
   protected ActionTask createCommand()
   {
      return newCommand();
   }

   private static class ExitTestStateCommand implements ActionTask
   {
      @Override
      public void execute()
      {
         final TestResetController controller = (TestResetController) PoseidonRuntime.getInstance().getService(TestResetController.class);
         // The view is built before exitTestState is called, so the controller has a view while
         // leaving test state.
         if (!controller.isViewBuild())
         {
            controller.buildView();
         }
         controller.exitTestState();
      }
   }
}
