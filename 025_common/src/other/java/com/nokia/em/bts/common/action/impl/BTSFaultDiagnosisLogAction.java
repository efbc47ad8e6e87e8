/*
 * Opens the fault diagnosis log window, holding one FaultDiagnosisLog in the handler and reusing
 * it until it is disposed. getFaultDiagnosisLog returns that same instance through the handler, so
 * outside callers see the window that execute opens. AutoconnectionParametersAction.controlFlag
 * decides whether an open window is only reopened or also goes through the disposal check.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.faultlog.FaultDiagnosisLog;

import java.awt.Window;

/**
 * Starts {@link FaultDiagnosisLog}.
 * 
 */
public class BTSFaultDiagnosisLogAction extends BTSAction<BTSFaultDiagnosisLogAction.FaultDiagnosisLogTask>
{

    public BTSFaultDiagnosisLogAction()
    {
        super(BTSFaultDiagnosisLogAction.class);
    }

    /**
     * 
     * @return {@link FaultDiagnosisLog}
     */
    public FaultDiagnosisLog getFaultDiagnosisLog()
    {
        return getHandler().getFaultLog();
    }

    protected FaultDiagnosisLogTask createHandler()
    {
        return new FaultDiagnosisLogTask();
    }

    protected static class FaultDiagnosisLogTask implements ActionHandler
    {
        private FaultDiagnosisLog faultLog;

        /**
         * 
         * @return {@link FaultDiagnosisLog}
         */
        public FaultDiagnosisLog getFaultLog()
        {
            // Lazy creation lets getFaultDiagnosisLog return an instance before the first execute
            // and keeps execute from dereferencing null.
            if (faultLog == null) {
                faultLog = new FaultDiagnosisLog();
            }

            return faultLog;
        }

        @Override
        public void execute()
        {
            // An open log is brought to the front first. With controlFlag false it is reopened and
            // execution ends here; with it true, control continues below.
            if (getFaultLog().isOpen()) {
                ((Window) faultLog.getView()).toFront();
                if (!AutoconnectionParametersAction.controlFlag) {
                    faultLog.open();
                    return;
                }
            }

            // A disposed log is replaced by a new instance, so open is never called on a disposed
            // one.
            if (faultLog == null || faultLog.isDisposed()) {
                faultLog = new FaultDiagnosisLog();
            }

            faultLog.open();
        }
    }
}
