/*
 * The task manages a single FaultLog window. It creates the log lazily, brings an already showing
 * window to the front, and replaces a closed log with a new one before showing it. getFaultLog
 * exposes the log to other code and creates both the task and the log if needed.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.faultlog.FaultLog;

import java.awt.Window;

public class BTSFaultDiagnosisLogAction extends BTSAction<BTSFaultDiagnosisLogAction.FaultLogTask> {

    public BTSFaultDiagnosisLogAction() { super(BTSFaultDiagnosisLogAction.class); }

    public FaultLog getFaultLog() {
        return getTask().getLog();
    }

    @Override
    public FaultLogTask createTask() {
        return new FaultLogTask();
    }
    
    protected static class FaultLogTask implements ActionTask {

        private FaultLog log;

        public FaultLog getLog() {
            if (log == null) {
                log = new FaultLog();
            }
            return log;
        }

        @Override
        public void execute() {
            // getLog creates the log if it is missing, so log is non-null on the next line. When
            // ActiveTestAction.active is true, control falls through to the closed check below
            // instead of returning.
            if (getLog().isShowing()) {
                ((Window) log.getView()).toFront();
                if (!ActiveTestAction.active) {
                    log.showLog();
                    return;
                }
            }
            // A closed log is not reused; a new FaultLog takes its place before showLog.
            if (log == null || log.isClosed()) {
                log = new FaultLog();
            }
            log.showLog();
        }
    }

}
