/*
 * Checks that a reference file exists under the service location, then builds a performance data
 * loader from the owner's settings and hands its output to the owner's listeners through
 * ScenarioTask.dispatch. A missing file, no resolvable items or no records each report error code
 * 1. The result is false only when the file is missing and true on every other path.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Collection;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class FileLoadTask extends BackgroundTask
{

   private static final String SUFFIX;

   final ScenarioTask owner;

   static
   {
      SUFFIX = ("").intern();
   }

   FileLoadTask(ScenarioTask owner)
   {
      this.owner = owner;
   }

   @Override
   protected Object doInBackground()
   {
      // The path is the service URL's file part, then the reference id, SUFFIX and the reference
      // id again.
      File requiredFile = new File(CoreAssetFactory.getServiceUrl().getFile() + CoreAssetFactory.REFERENCE_ID
               + SUFFIX + CoreAssetFactory.REFERENCE_ID);
      if (!requiredFile.exists())
      {
         ScenarioTask.dispatch(owner, p -> p.reportError(1));
         return false;
      }

      // The loader is stored on the owner, not in a local variable, so it stays reachable after
      // this task ends.
      owner.loader = new PerformanceDataLoader(
               owner.dataSource, null, owner.primaryHandler, owner.secondaryHandler, owner.loaderSettings,
               (ResultListener) owner.listener.get());

      // A resolving listener only receives the resolvable items
      if (owner.listener.isPresent())
      {
         // A resolving listener returns true here whether or not items were found, so records are
         // never fetched for it.
         if (owner.listener.get() instanceof ResolvingListener)
         {
            Collection resolvables = owner.loader.getResolvables();
            if (resolvables.size() > 0)
            {
               ((ResolvingListener) owner.listener.get()).resolve(resolvables);
               return true;
            }
            else
            {
               ScenarioTask.dispatch(owner, p -> p.reportError(1));
               return true;
            }
         }
      }

      // The array is captured by the lambda below, which needs it to be effectively final.
      PerformanceRecord[] data = owner.loader.getRecords();
      if (data.length > 0)
      {
         ScenarioTask.dispatch(owner, p -> p.reportResults(data));
      }
      else
      {
         ScenarioTask.dispatch(owner, p -> p.reportError(1));
      }
      return true;
   }

   @Override
   protected void done()
   {
      super.done();
   }
}
