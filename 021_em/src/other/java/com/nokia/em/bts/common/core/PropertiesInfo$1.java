/*
 * Background thread that saves the owner's properties to a path. It marks saving as active and
 * starts a Swing timer whose callback reports progress or stops a failed save. It then calls
 * saveToPath repeatedly while the owner's save status stays true.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;

import javax.swing.Timer;

class PropertiesInfo$1 extends Thread {

    final PropertiesInfo owner;
    final SaverProgressListener listener;
    final String path;

    PropertiesInfo$1(PropertiesInfo info, SaverProgressListener listener, String path) {
        owner = info;
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void run() {
        boolean guard = ManagerBundle.guard;
        this.owner.setThreadSave(true);
        // reports progress every 20 seconds while saving
        PropertiesInfo.setSaveTimer(
                this.owner,
                new Timer(20000, new PropertiesInfo$1$1(this)));
        PropertiesInfo.getSaveTimer(this.owner).start();
        while (this.owner.getThreadSaveStatus()) {
            this.owner.saveToPath(this.path, this.listener);
            // When the guard flag read before the loop is true, the loop makes only one pass.
            if (guard) {
                break;
            }
        }
    }
}
