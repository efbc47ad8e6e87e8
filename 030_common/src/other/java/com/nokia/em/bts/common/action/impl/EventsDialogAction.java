/*
 * Opens the events dialog; the command returned is whatever EventsDialog.getInstance() supplies,
 * since the dialog itself acts as the ActionTask.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.view.event.EventsDialog;

public class EventsDialogAction extends BTSAction
{

   /**
    * Constructor for EventsDialogAction
    */
   public EventsDialogAction()
   {
      super(EventsDialogAction.class);
   }

   /**
    * Overridable hook that createCommand delegates to.
    */
   protected EventsDialog newCommand()
   {
      return EventsDialog.getInstance();
   }

   @Override
   protected ActionTask createCommand()
   {
      return newCommand();
   }

}
