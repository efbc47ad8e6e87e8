/*
 * Leaves test state through a small command. It looks up the TestResetController in the runtime
 * component registry, builds that controller's view if needed, and then calls exitTestState.
 * createTask gets the command from the overridable createExitStep.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.TestResetController;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Exit test state action.
 */
public class ExitTestStateAction extends BTSAction {

   /**
    * Default constructor.
    */
   public ExitTestStateAction() {
      super(ExitTestStateAction.class);
   }

   /**
    * Create exit test state step.
    * 
    * @return exit test state step
    */
   protected ExitTestStateCommand createExitStep() {
      return new ExitTestStateCommand();
   }

   @Override
   protected ActionTask createTask() {
      return createExitStep();
   }

   /**
    * Exit test state step class.
    */
   private static class ExitTestStateCommand implements ActionTask {

      @Override
      public void execute() {
         // The component is looked up on every execute rather than cached, so the command uses
         // whatever instance the runtime holds at that moment.
         TestResetController controller = (TestResetController) PoseidonRuntime.getInstance().getComponent(
               TestResetController.class);
         // The view must exist before exitTestState is called, and the check keeps it from being
         // built a second time.
         if (!controller.isViewBuild()) {
            controller.buildView();
         }
         controller.exitTestState();
      }
   }
}
