/*
 * A Runnable that reports a failed step to the listener that SendSCFProgressUpdater.listenerOf
 * returns for the stored updater, using operationFailed.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.poseidon.frameworks.progress.step.PProgressError;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;

class SendSCFProgressUpdater$2 implements Runnable
{
   final PStepProgressTask task;
   final PProgressError error;
   final SendSCFProgressUpdater updater;

   SendSCFProgressUpdater$2( SendSCFProgressUpdater updater, PStepProgressTask task, PProgressError error )
   {
      this.updater = updater;
      this.task = task;
      this.error = error;
   }

   public void run()
   {
      // Each run pairs the task and error fixed at construction into one new error event.
      final PStepProgressErrorEvent event = new PStepProgressErrorEvent( task, error );

      SendSCFProgressUpdater.listenerOf( updater ).operationFailed( event );
   }
}
