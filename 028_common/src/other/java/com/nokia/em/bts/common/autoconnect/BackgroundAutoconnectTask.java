/*
 * Started last by initialize; on its background thread it loads cached autoconnect parameters when
 * MasterConfig reports a cache, and it returns TRUE in either case.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.rp.master.MasterConfig;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class BackgroundAutoconnectTask extends BackgroundTask {
    
    final AutoconnectManager owner;
    
    BackgroundAutoconnectTask(AutoconnectManager autoconnectManager) {
        
        owner = autoconnectManager;
    }
    
    @Override
    protected Object doInBackground() {
        
        if (MasterConfig.isCacheAvailable()) {
            
            owner.loadCachedParams();
        }
        
        return Boolean.TRUE;
    }
}
