/*
 * Turns tech-log state changes into ViewCallback calls: state 36 leads to onDispose, 68 to
 * onUpdate, and any other value to onRefresh. Whether 36 and 68 also fall through to the later
 * calls depends on ExportWorker.aborted. Mappings and process ends are ignored.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListener;

import java.util.Map;

public class ViewKeyListener implements TechLogListener {
    private ViewCallback callback;
    
    public ViewKeyListener(ViewCallback callback) {
        this.callback = callback;
    }

    public void mappingReceived(Map<Long, Long> mapping) {
    }

    public void stateChanged(int state) {
        boolean flagValue = ExportWorker.aborted;
        if (state == 36) {
            callback.onDispose();
            if (!flagValue) return;
        }
        if (state == 68) {
            callback.onUpdate();
            if (!flagValue) return;
        }
        callback.onRefresh();
    }

    public void processFinished(int status) {
    }

}
