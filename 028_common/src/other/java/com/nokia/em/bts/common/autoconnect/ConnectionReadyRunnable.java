/*
 * Queued on the event thread when a connection is established; it stores the model's current
 * config back as its config.
 */
package com.nokia.em.bts.common.autoconnect;

class ConnectionReadyRunnable implements Runnable {
    
    final AutoconnectManager owner;
    
    ConnectionReadyRunnable(AutoconnectManager autoconnectManager) {
        
        owner = autoconnectManager;
    }
    
    @Override
    public void run() {
        
        owner.modelController.setConfig(owner.modelController.getCurrentConfig());
    }
}
