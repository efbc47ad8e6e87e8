/*
 * Applies received parameters on the event thread. It registers the manager as a snapshot saver,
 * tells the model's observer, stores the config, and marks the manager idle only if the view is
 * not busy.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnTrsParams;

class ParamsApplyRunnable implements Runnable {
    
    final AutoConnTrsParams params;
    final AutoconnectManager owner;
    
    ParamsApplyRunnable(AutoconnectManager autoconnectManager, AutoConnTrsParams config) {
        
        owner = autoconnectManager;
        params = config;
    }
    
    @Override
    public void run() {
        
        CoreContext.getSnapshotManager().addSnapshotSaver(owner);
        
        owner.modelController.getObserver().paramsChanged(params);
        
        owner.modelController.setConfig(params);
        
        owner.ready = !owner.mainView.isBusy();
    }
}
