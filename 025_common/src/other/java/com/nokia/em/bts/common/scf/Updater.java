/*
 * Task that fetches the SCFReceiver and BTSHwModelService once from the runtime's system services,
 * then calls ConfigurationChangeReceiver.processUpdate with them while the owner's updating flag
 * stays true, stopping early when SCFReceiver.abortFlag is nonzero.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.rp.master.tool.AbstractTask;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Keeps processing configuration updates while the receiver is updating.
 */
class Updater extends AbstractTask {
    
    final ConfigurationChangeReceiver owner;
    
    Updater(final ConfigurationChangeReceiver owner) {
        this.owner = owner;
    }

    @Override
    protected Object execute() throws Exception {
        // Both services are fetched once before the loop, so every pass works with the same
        // instances.
        SCFReceiver scf = (SCFReceiver) PoseidonRuntime.getSystemServices().findByType(SCFReceiver.class);
        BTSHwModelService model = (BTSHwModelService) PoseidonRuntime.getSystemServices().findByType(BTSHwModelService.class);
        
        while (owner.updating) {
            ConfigurationChangeReceiver.processUpdate(owner, scf, model);
            if (SCFReceiver.abortFlag != 0)
                break;
        }
        return true;
    }
}
