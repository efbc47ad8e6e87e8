/*
 * Saves the events shown in the schedule event view. The command reads the event list from the
 * view's panel and passes it back to the same view's storeEvents.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.view.event.EventListModel;
import com.nokia.em.bts.common.view.event.ScheduleEventView;

import java.util.List;

/**
 * Action that saves the events.
 */
public class SaveEventsAction extends BTSAction {
   /**
    * Default constructor
    * 
    */
   public SaveEventsAction() {
      super(SaveEventsAction.class);
   }

   @Override
   protected ActionTask createTask() {
      return new SaveEventsCommand();
   }

   /**
    * Command for storing events.
    */
   private static class SaveEventsCommand implements ActionTask {

      @Override
      public void execute() {
         // The panel is cast to EventListModel, so getPanel must return that type or a
         // ClassCastException is thrown before anything is stored.
         List list = ((EventListModel) ScheduleEventView.getInstance().getPanel()).getEvents();
         ScheduleEventView.getInstance().storeEvents(list);
      }
   }
}
