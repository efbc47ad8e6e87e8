/*
 * Queued by dispatchStateChange when autoconnect is allowed; it asks the view to show the
 * autoconnect prompt.
 */
package com.nokia.em.bts.common.autoconnect;

class ViewRefreshRunnable implements Runnable {
    
    final AutoconnectManager owner;
    
    ViewRefreshRunnable(AutoconnectManager autoconnectManager) {
        
        owner = autoconnectManager;
    }
    
    @Override
    public void run() {
        
        owner.mainView.showAutoconnectPrompt();
    }
}
