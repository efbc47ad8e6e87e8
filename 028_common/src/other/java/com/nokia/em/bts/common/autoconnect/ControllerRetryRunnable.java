/*
 * Queued when the connection drops; it makes the model commit its URL on the event thread.
 */
package com.nokia.em.bts.common.autoconnect;

class ControllerRetryRunnable implements Runnable {
    
    final AutoconnectManager owner;
    
    ControllerRetryRunnable(AutoconnectManager autoconnectManager) {
        
        owner = autoconnectManager;
    }
    
    @Override
    public void run() {
        
        owner.modelController.commitUrl();
    }
}
