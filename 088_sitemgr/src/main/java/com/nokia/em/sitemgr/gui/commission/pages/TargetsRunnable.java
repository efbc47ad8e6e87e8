/*
 * Wraps a CommissionController call so processTargets can be handed over as a Runnable; both
 * fields are fixed at construction and passed through unchanged when run executes.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.sitemgr.gui.commission.CommissionController;

import java.util.List;

class TargetsRunnable implements Runnable {
    
    final CommissionController context;
    final List targets;
    
    TargetsRunnable(CommissionController context, List targets) {
        this.context = context;
        this.targets = targets;
        
    }
    
    @Override
    public void run() {
        context.processTargets(targets);
        
    }
}
