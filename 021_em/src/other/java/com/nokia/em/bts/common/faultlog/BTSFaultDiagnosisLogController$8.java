/*
 * When the user closes the balloon, moves keyboard focus to the view's myTrigSave component on the
 * Swing event thread.
 */
package com.nokia.em.bts.common.faultlog;

import com.jalsalor.widgets.balloon.BalloonListener;

import javax.swing.SwingUtilities;

class BTSFaultDiagnosisLogController$8 implements BalloonListener
{
    final BTSFaultDiagnosisLogController controller;
    
    BTSFaultDiagnosisLogController$8(BTSFaultDiagnosisLogController controller)
    {
        super();
        this.controller = controller;
    }
    
    @Override
    public void userClosedBalloon()
    {
        // Deferred with invokeLater, so the focus request runs as a later event-thread task, not
        // inside this callback.
        SwingUtilities.invokeLater( new Runnable()
        {
            @Override
            public void run()
            {
                BTSFaultDiagnosisLogController.getView( controller ).myTrigSave.requestFocusInWindow();
            }
        } );
    }
}
