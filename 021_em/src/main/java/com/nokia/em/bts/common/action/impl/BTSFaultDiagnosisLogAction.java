/*
 * Action that shows the fault diagnosis log window through an inner executor that holds a
 * BTSFaultDiagnosisLogController. The controller is created lazily. The action-level getter
 * reaches it by first forcing the executor into existence through getExecutable.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.faultlog.BTSFaultDiagnosisLogController;

import java.awt.Window;

public class BTSFaultDiagnosisLogAction extends BTSAction<BTSFaultDiagnosisLogAction.BTSFaultDiagnosisLogExecutor>
{

    public BTSFaultDiagnosisLogAction()
    {
        super(BTSFaultDiagnosisLogAction.class);
    }

    public BTSFaultDiagnosisLogController getBTSFaultDiagnosisLogController()
    {
        return getExecutable().getBTSFaultDiagnosisLogController();
    }

    @Override protected BTSFaultDiagnosisLogExecutor createExecutable()
    {
        return new BTSFaultDiagnosisLogExecutor();
    }

    protected class BTSFaultDiagnosisLogExecutor implements BTSExecutable
    {
       private BTSFaultDiagnosisLogController controller;

       public BTSFaultDiagnosisLogController getBTSFaultDiagnosisLogController()
       {
            if (controller == null)
            {
                controller = new BTSFaultDiagnosisLogController();
            }
            return controller;
       }

       @Override
       public void execute()
       {
            // The getter guarantees that controller is non-null before the cast. A window already
            // on screen is raised and reused. Otherwise a new controller replaces the old one, so
            // each reopening starts with a fresh controller before showRequest.
            if (getBTSFaultDiagnosisLogController().isShown())
            {                
                ((Window)controller.getView()).toFront();
            } else
            {
                controller = new BTSFaultDiagnosisLogController();
            }
            controller.showRequest();
       }
    }

}
