/*
 * Starts the progress monitor and runs the owner's scenario in the background. Once it finishes,
 * it reports any failure as error code 5.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Background task which runs the scenario and reports a failure to the listener.
 */
class RefreshTask extends BackgroundTask
{
   final ScenarioTask owner;
   private static final String ERROR_MESSAGE;

   static
   {
      ERROR_MESSAGE = ("").intern();
   }

   RefreshTask(ScenarioTask owner)
   {
      this.owner = owner;
   }

   @Override
   protected Object doInBackground()
   {
      owner.progressMonitor.ifPresent(ProgressMonitor::begin);
      return owner.runScenario();
   }

   @Override
   protected void done()
   {
      // get() rethrows any exception raised in doInBackground, so failures surface here.
      try
      {
         get();
      }
      catch (Exception e)
      {
         owner.logger.error(ERROR_MESSAGE);
         ScenarioTask.dispatch(owner, p -> p.reportError(5));
      }
      // Runs after both success and failure, so the running flag is always cleared and the monitor
      // ended.
      owner.setRunning(false);
      owner.progressMonitor.ifPresent(ProgressMonitor::end);
   }
}
