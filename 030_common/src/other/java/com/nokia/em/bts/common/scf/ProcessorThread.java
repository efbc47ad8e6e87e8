/*
 * Background worker that repeatedly has its ConfigurationChangeReceiver process pending changes
 * while the owner's active flag stays set, passing the SCF receiver and hardware model services
 * that are looked up once from the runtime.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.rp.master.tool.BackgroundWorker;
import com.nokia.em.poseidon.PoseidonRuntime;

class ProcessorThread extends BackgroundWorker
{
   final ConfigurationChangeReceiver owner;

   ProcessorThread(ConfigurationChangeReceiver owner)
   {
      this.owner = owner;
   }

   protected Object doWork() throws Exception
   {
      // Read once per run: if nonzero, the loop below makes a single pass even while owner.active
      // stays true.
      int flowMode = SCFReceiver.flowMode;
      SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
      BTSHwModelService btsModel = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

      while (owner.active) {
         owner.processPendingChanges(scfReceiver, btsModel);
         if (flowMode != 0) {
            break;
         }
      }
      return Boolean.TRUE;
   }
}
