/*
 * Replays one UI update by passing the event type and object captured at construction unchanged to
 * controller.updateUI when run executes.
 */
package com.nokia.em.bts.common.faultlog;

class BTSFaultDiagnosisLogController$3 implements Runnable
{
    final BTSFaultDiagnosisLogController controller;
    final int m_eventType;
    final Object m_object;
    
    BTSFaultDiagnosisLogController$3( BTSFaultDiagnosisLogController controller, int eventType, Object o )
    {
        super();
        this.controller = controller;
        m_eventType = eventType;
        m_object = o;
    }
    
    @Override
    public void run()
    {
        controller.updateUI( m_eventType, m_object );
    }
}
