/*
 * Queued by onParamsFailed; like FailedReasonNotifierA, it shows the reason captured when it was
 * made rather than the manager's current lastFailedReason.
 */
package com.nokia.em.bts.common.autoconnect;

class FailedReasonNotifierB implements Runnable {
    
    final int failedReason;
    final AutoconnectManager owner;
    
    FailedReasonNotifierB(AutoconnectManager autoconnectManager, int FailedReason) {
        
        owner = autoconnectManager;
        failedReason = FailedReason;
    }
    
    @Override
    public void run() {
        
        owner.mainView.showConnectionFailure(failedReason);
    }
}
