/*
 * Starts BTS log collection through a command that holds one LogCollector. getLogCollection
 * reaches the collector through getCommand and creates it lazily. execute replaces a missing or
 * disposed collector before calling startCollection.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.logcollection.LogCollector;

public class BTSLogCollectionAction extends BTSAction<BTSLogCollectionAction.LogCollectionCommand>
{
   public BTSLogCollectionAction()
   {
      super(BTSLogCollectionAction.class);
   }

   public LogCollector getLogCollection()
   {
      return getCommand().getLogCollector();
   }

   protected static class LogCollectionCommand implements ActionTask
   {
      private LogCollector logCollector;

      /**
       * Lets callers obtain the collector before execute has run.
       */
      public LogCollector getLogCollector()
      {
         if (logCollector == null)
         {
            logCollector = new LogCollector();
         }
         return logCollector;
      }

      @Override
      public void execute()
      {
         // A disposed collector is never restarted; a new one takes its place.
         if (logCollector == null || logCollector.isDisposed())
         {
            logCollector = new LogCollector();
         }
         logCollector.startCollection();

      }
   }

   @Override
   protected LogCollectionCommand createCommand()
   {
      return new LogCollectionCommand();
   }
}
