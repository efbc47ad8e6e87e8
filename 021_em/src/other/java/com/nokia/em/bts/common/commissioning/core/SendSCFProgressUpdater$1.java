/*
 * A Runnable that hands one task's progress to the listener that SendSCFProgressUpdater.listenerOf
 * returns for the stored updater, sending either a completion or an update.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;

class SendSCFProgressUpdater$1 implements Runnable
{
   final boolean completed;
   final PStepProgressTask task;
   final SendSCFProgressUpdater updater;

   SendSCFProgressUpdater$1( SendSCFProgressUpdater updater, boolean completed, PStepProgressTask task )
   {
      this.updater = updater;
      this.completed = completed;
      this.task = task;
   }

   public void run()
   {
      // When completed is true, only operationCompleted fires and the early return skips
      // taskUpdated; otherwise only taskUpdated fires, each time with a new event wrapping the
      // task.
      if ( completed ) {
         SendSCFProgressUpdater.listenerOf( updater ).operationCompleted( new PStepProgressEvent( task ) );

         return;
      }

      SendSCFProgressUpdater.listenerOf( updater ).taskUpdated( new PStepProgressEvent( task ) );
   }
}
