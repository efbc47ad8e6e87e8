/*
 * Background task that fetches the BTSHwModelService from the Poseidon runtime once. While the
 * owner's updating flag is set, it repeatedly hands the owner's hwModelQueue and that service to
 * applyQueued. A nonzero SCFReceiver.abortFlag read at start limits it to one pass, and it returns
 * true.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.PoseidonRuntime;

class HwModelUpdater extends BackgroundTask
{
   private final ConfigurationChangeReceiver owner;

   HwModelUpdater(final ConfigurationChangeReceiver owner)
   {
      this.owner = owner;
   }

   @Override
   protected Object runTask() throws Exception
   {
      final boolean aborting = SCFReceiver.abortFlag != 0;
      final BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
      while (owner.updating)
      {
         owner.applyQueued(owner.hwModelQueue, service);
         if (aborting)
         {
            break;
         }
      }
      return true;
   }
}
