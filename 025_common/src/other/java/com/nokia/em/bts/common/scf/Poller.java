/*
 * Task that calls resetConfigQueue on its owner again and again while the owner's polling flag
 * stays true, stops early when SCFReceiver.abortFlag is nonzero, and then returns true.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.rp.master.tool.AbstractTask;

/**
 * Keeps processing the configuration queue while the receiver is polling.
 */
class Poller extends AbstractTask {
    
    final ConfigurationChangeReceiver owner;
    
    Poller(final ConfigurationChangeReceiver owner) {
        this.owner = owner;
    }

    @Override
    protected Object execute() throws Exception {
        while (owner.polling) {
            owner.resetConfigQueue();
            if (SCFReceiver.abortFlag != 0)
                break;
        }
        return true;
    }
}
