/*
 * Runnable that calls refreshModules on its owning ModelContext; createHwModel queues it on the
 * Swing event thread.
 */
package com.nokia.em.bts.common.core;

class ModuleRefreshTask implements Runnable {
 
    final ModelContext owner;
    
    ModuleRefreshTask(final ModelContext owner) {
        
        this.owner = owner;
    }

    @Override
    public void run() {
        
        owner.refreshModules();
    }

}
