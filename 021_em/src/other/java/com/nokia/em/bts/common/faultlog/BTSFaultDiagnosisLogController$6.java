/*
 * Calls execute on the worker that getWorker returns for the controller when run is invoked, not
 * when this object is built.
 */
package com.nokia.em.bts.common.faultlog;

class BTSFaultDiagnosisLogController$6 implements Runnable
{
    final BTSFaultDiagnosisLogController controller;
    
    BTSFaultDiagnosisLogController$6( BTSFaultDiagnosisLogController controller )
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
