/*
 * Opens the EAC status controller and keeps a reference to it so that onDestroy can destroy it.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.eac.controller.StatusController;

public class EACStatesAction extends BTSAction<StatusController>
{
   private StatusController controller;

   public EACStatesAction()
   {
      super(EACStatesAction.class, true);
   }

   @Override
   protected StatusController createCommand()
   {
      // A later call overwrites this reference, so only the newest controller is destroyed.
      controller = new StatusController();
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
