/*
 * Drives the owner's pending-change processing on a LoopThread, looking up the SCFReceiver and
 * hardware-model services once and passing both to processPendingChanges on every pass while the
 * owner's active flag holds.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.rp.master.tool.LoopThread;
import com.nokia.em.poseidon.PoseidonRuntime;

class ProcessLoop extends LoopThread {

	final ConfigurationChangeReceiver owner;

	ProcessLoop(ConfigurationChangeReceiver r) {
		owner = r;
	}

	@Override
	protected Object execute() throws Exception {
        // Read once before looping, so a nonzero value stops the loop after its first pass.
        int interruptFlag = SCFReceiver.interruptFlag;
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        while(owner.active){
            owner.processPendingChanges(scfReceiver, modelService);
			if(interruptFlag != 0) break;
        }
        return true;
	}
}
