/*
 * Timer task that, when it fires, calls abortWait on its commissioning owner to end any wait in
 * progress.
 */
package com.nokia.em.bts.common.commissioning.core;

import java.util.TimerTask;

class AbortWaitTask extends TimerTask {
    final AbstractCommissioning owner;
        
    AbortWaitTask(AbstractCommissioning owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.abortWait();
    }

}
