/*
 * Action for the R&D menu that always creates a new SetRndController when asked for one, and keeps
 * the latest controller so it can be destroyed on dispose.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.setrnd.controller.SetRndController;

/**
 * The Class SetRNDMenuAction.
 */
public class SetRNDMenuAction extends BTSAction<SetRndController> {

   /** The controller. */
   private SetRndController controller;

   /**
    * Instantiates a new sets the rND menu action.
    */
   public SetRNDMenuAction() {
      super(SetRndController.class, true);
   }

   /*
    *
    * @see com.nokia.em.bts.common.action.BTSAction#createController()
    */
   @Override
   protected SetRndController createController() {
      // The field is overwritten on each call, so it only ever refers to the most recent
      // controller.
      controller = new SetRndController();
      return controller;
   }

   /*
    *
    * @see com.nokia.em.bts.common.action.BTSAction#dispose()
    */
   @Override
   protected void dispose() {
      // Only the last created controller is destroyed; nothing happens if none was ever created.
      if (controller != null) {
         controller.destroy();
      }
   }

   /*
    *
    * @see com.nokia.em.bts.common.action.BTSAction#getController()
    */
   @Override
   public SetRndController getController() {
      // Unlike an override that reuses an active controller, this one builds a new controller on
      // every call.
      currentController = createController();
      return currentController;
   }
}
