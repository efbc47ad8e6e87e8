/*
 * Opens the EAC functionality test controller. The action remembers the controller created by
 * createCommand so that onDestroy can destroy it.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.eac.controller.TestController;

public class EACFunctionalityTestAction extends BTSAction<TestController>
{

   private TestController controller;

   public EACFunctionalityTestAction()
   {
      super(EACFunctionalityTestAction.class, true);
   }

   @Override
   protected TestController createCommand()
   {
      // Each call replaces the field, so onDestroy destroys only the most recently created
      // controller.
      controller = new TestController(true);
      return controller;
   }

   @Override
   protected void onDestroy()
   {
      if (controller != null)
      {
         controller.destroy();
      }
   }

}
