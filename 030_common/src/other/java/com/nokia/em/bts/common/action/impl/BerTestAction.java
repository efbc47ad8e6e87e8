/*
 * Runs the BER test from a command that keeps the current BtsTestCase. A new test is created only
 * when none exists or none of its tests are running, so repeated invocations reuse a running one.
 * The action's onDestroy looks the command up through ActionRegistry and destroys its test, if
 * any.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.test.BtsTestCase;

import java.awt.Window;

public class BerTestAction extends BTSAction<BerTestAction.BerTestCommand>
{
   public BerTestAction()
   {
      super(BerTestAction.class, true);
   }

   @Override
   protected BerTestCommand createCommand()
   {
      return new BerTestCommand();
   }

   @Override
   protected void onDestroy()
   {
      // The command is fetched from the registry by action class, so the instance that actually
      // ran the test is the one cleaned up.
      final BerTestCommand command = ActionRegistry.getCommand(BerTestAction.class);
      if (command.getTest() != null)
      {
         command.getTest().destroy();
      }
   }

   protected static class BerTestCommand implements ActionTask
   {
      private BtsTestCase test;

      @Override
      public void execute()
      {
         // The flag is read once, so a change during execute has no effect on this call.
         boolean flag = AutoconnectionParametersAction.debugFlag;
         if (!FactoryMode.isEnabled())
         {
            // Outside factory mode, the test is run and the method returns, unless the debug flag
            // is set.
            if (test == null || !test.hasRunningTests())
            {
               test = new BtsTestCase();
            }
            test.run();
            if (!flag)
            {
               return;
            }
         }
         // Reached in factory mode or with the flag set: a test that is still running is only
         // brought to the front instead of being restarted.
         if (test == null || !test.hasRunningTests())
         {
            test = new BtsTestCase();
            test.run();
            if (!flag)
            {
               return;
            }
         }
         ((Window) test.getView()).toFront();
      }

      public BtsTestCase getTest()
      {
         return test;
      }
   }

}
