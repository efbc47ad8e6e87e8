/*
 * Action whose executable shows a fault diagnosis log request; the outer
 * getBTSFaultDiagnosisLogController delegates to the executable, so callers can obtain a
 * controller without running the action.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.faultlog.BTSFaultDiagnosisLogController;

public class BTSFaultDiagnosisAction extends
        BTSAction<BTSFaultDiagnosisAction.BTSFaultDiagnosisLogExecutor>
{
    public BTSFaultDiagnosisAction()
    {
        super(BTSFaultDiagnosisAction.class.getSimpleName());
    }

    /**
     * @return a fault diagnosis log controller from the executable
     */
    public BTSFaultDiagnosisLogController getBTSFaultDiagnosisLogController()
    {
        return getExecutable().getBTSFaultDiagnosisLogController();
    }

    @Override
    protected BTSFaultDiagnosisLogExecutor createExecutable()
    {
        return new BTSFaultDiagnosisLogExecutor();
    }

    protected class BTSFaultDiagnosisLogExecutor implements BTSExecutable
    {
        /**
         * Each call returns a new BTSFaultDiagnosisLogController, so execute and outside callers
         * never share an instance and no state survives from one call to the next.
         */
        public BTSFaultDiagnosisLogController getBTSFaultDiagnosisLogController()
        {
            return new BTSFaultDiagnosisLogController();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void execute()
        {
            getBTSFaultDiagnosisLogController().showRequest();
        }
    }
}
