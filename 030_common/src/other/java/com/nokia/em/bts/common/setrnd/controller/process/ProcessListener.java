/*
 * Passes tech-log mappings to ProcessCallback.onMapping and turns process ends into callbacks:
 * status 68 calls onStopped and other statuses call onFinished. Status 68 also reaches onFinished
 * when ExportWorker.aborted is set. State changes are ignored.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListener;

import java.util.Map;

public class ProcessListener implements TechLogListener {
    private ProcessCallback callback;
    
    public ProcessListener(ProcessCallback callback) {
        this.callback = callback;
    }

    public void mappingReceived(Map<Long, Long> mapping) {
        callback.onMapping(mapping);
    }

    public void stateChanged(int state) {
    }

    public void processFinished(int status) {
        if (status == 68) {
            callback.onStopped();
            if (!ExportWorker.aborted) return;
        }
        callback.onFinished();
    }

}
