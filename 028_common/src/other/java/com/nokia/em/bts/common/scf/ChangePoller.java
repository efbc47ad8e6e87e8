/*
 * Background task that keeps calling the owner's pollOnce while the owner's running flag stays
 * set. It stops after one pass when SCFReceiver.abortFlag was nonzero at start, and returns true.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ChangePoller extends BackgroundTask
{
   private final ConfigurationChangeReceiver owner;

   ChangePoller(final ConfigurationChangeReceiver owner)
   {
      this.owner = owner;
   }

   @Override
   protected Object runTask() throws Exception
   {
      final boolean aborting = SCFReceiver.abortFlag != 0;
      while (owner.running)
      {
         owner.pollOnce();
         if (aborting)
         {
            break;
         }
      }
      return true;
   }
}
