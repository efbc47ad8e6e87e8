/*
 * Background thread that cancels properties saving: it sets the cancel flag, starts a Swing timer
 * that reports progress, and calls cancelPropertiesSaving repeatedly while the owner's cancel
 * status stays true.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;

import javax.swing.Timer;

class PropertiesInfo$2 extends Thread {

    final PropertiesInfo owner;
    final SaverProgressListener listener;

    PropertiesInfo$2(PropertiesInfo propertiesinfo, SaverProgressListener listener) {
        this.owner = propertiesinfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean guard = ManagerBundle.guard;
        this.owner.setThreadcancel(true);
        // reports progress every 20 seconds while cancelling
        PropertiesInfo.setCancelTimer(this.owner,
                new Timer(20000, new PropertiesInfo$2$1(this)));
        PropertiesInfo.getCancelTimer(this.owner).start();
        while (this.owner.getThreadCancelStatus()) {
            this.owner.cancelPropertiesSaving(this.listener);
            // A true guard flag, read once before the loop, limits the loop to one pass.
            if (guard) {
                break;
            }
        }
    }
}
