/*
 * Starts the controller's worker by calling execute on whatever object getWorker returns at the
 * moment run is invoked.
 */
package com.nokia.em.bts.common.faultlog;

class BTSFaultDiagnosisLogController$5 implements Runnable
{
    final BTSFaultDiagnosisLogController controller;
    
    BTSFaultDiagnosisLogController$5(BTSFaultDiagnosisLogController controller)
    {
        super();
        this.controller = controller;
    }
    
    @Override
    public void run()
    {
        BTSFaultDiagnosisLogController.getWorker( controller ).execute();
    }
}
