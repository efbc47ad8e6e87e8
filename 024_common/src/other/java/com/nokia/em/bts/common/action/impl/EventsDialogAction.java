/*
 * Supplies the event view controller as the task of the events-dialog action. createTask delegates
 * to createEventView, which subclasses can override to supply another view.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.view.event.EventViewController;

/**
 * Action that opens the events dialog.
 */
public class EventsDialogAction extends BTSAction {

   /**
    * Default constructor
    * 
    */
   public EventsDialogAction() {
      super(EventsDialogAction.class);
   }

   /**
    * create event view
    */
   protected EventViewController createEventView() {
      // Returns whatever getInstance provides, so repeated calls do not build new controllers
      // here.
      return EventViewController.getInstance();
   }

   @Override
   protected ActionTask createTask() {
      return createEventView();
   }
}
