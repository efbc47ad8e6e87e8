/*
 * Forwards to the controller's static handleDeferredUpdate, so that call can be handed to any
 * executor and run later.
 */
package com.nokia.em.bts.common.faultlog;

class BTSFaultDiagnosisLogController$2 implements Runnable
{
    final BTSFaultDiagnosisLogController controller;
    
    BTSFaultDiagnosisLogController$2(BTSFaultDiagnosisLogController controller)
    {
        super();
        this.controller = controller;
    }
    
    @Override
    public void run()
    {
        BTSFaultDiagnosisLogController.handleDeferredUpdate( controller );
    }
}
