/*
 * Queued by onParamsDelayed; it shows the reason captured at construction, so later changes to
 * lastFailedReason do not alter the message.
 */
package com.nokia.em.bts.common.autoconnect;

class FailedReasonNotifierA implements Runnable {
    
    final int failedReason;
    final AutoconnectManager owner;
    
    FailedReasonNotifierA(AutoconnectManager autoconnectManager, int FailedReason) {
        
        owner = autoconnectManager;
        failedReason = FailedReason;
    }
    
    @Override
    public void run() {
        
        owner.mainView.showConnectionFailure(failedReason);
    }
}
