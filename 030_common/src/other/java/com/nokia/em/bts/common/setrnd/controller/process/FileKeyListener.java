/*
 * Turns tech-log state changes into FileCallback calls: state 36 leads to onSave, 68 to onClose,
 * and any other value to onLoad. Whether 36 and 68 also fall through to the later calls depends on
 * ExportWorker.aborted. Mappings and process ends are ignored.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListener;

import java.util.Map;

public class FileKeyListener implements TechLogListener {
    private FileCallback callback;
    
    public FileKeyListener(FileCallback callback) {
        this.callback = callback;
    }

    public void mappingReceived(Map<Long, Long> mapping) {
    }

    public void stateChanged(int state) {
        boolean flagValue = ExportWorker.aborted;
        if (state == 36) {
            callback.onSave();
            if (!flagValue) return;
        }
        if (state == 68) {
            callback.onClose();
            if (!flagValue) return;
        }
        callback.onLoad();
    }

    public void processFinished(int status) {
    }

}
