/*
 * Prints events through a stateless command whose execute asks the ScheduleEventView instance to
 * print its view. A new command is created on each createTask call.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.view.event.ScheduleEventView;

/**
 * Action that prints the events.
 */
public class PrintEventsAction extends BTSAction {
   /**
    * Constructor
    * 
    */
   public PrintEventsAction() {
      super(PrintEventsAction.class);
   }

   @Override
   protected ActionTask createTask() {
      return new PrintEventsCommand();
   }

   /**
    * Command for printing events.
    */
   private static class PrintEventsCommand implements ActionTask {

      @Override
      public void execute() {
         // The view is looked up at execution time, so the command prints whatever instance
         // getInstance returns then.
         ScheduleEventView.getInstance().printView();
      }
   }
}
