/*
 * Reads lastFailedReason when it runs rather than when it is queued, so it shows the latest
 * recorded reason.
 */
package com.nokia.em.bts.common.autoconnect;

class PendingFailureRunnable implements Runnable {
    
    final AutoconnectManager owner;
    
    PendingFailureRunnable(AutoconnectManager autoconnectManager) {
        
        owner = autoconnectManager;
    }
    
    @Override
    public void run() {
        
        owner.mainView.showConnectionFailure(owner.lastFailedReason);
    }
}
