/*
 * Reacts to the user closing a balloon by scheduling follow-up work on the Swing event thread,
 * where it clears the balloon state and then either applies a pending update or moves focus.
 */
package com.nokia.em.bts.common.faultlog;

import com.jalsalor.widgets.balloon.BalloonListener;

import javax.swing.SwingUtilities;

class BTSFaultDiagnosisLogController$7 implements BalloonListener
{
    final BTSFaultDiagnosisLogController controller;
    
    BTSFaultDiagnosisLogController$7(BTSFaultDiagnosisLogController controller)
    {
        super();
        this.controller = controller;
    }
    
    @Override
    public void userClosedBalloon()
    {
        // invokeLater queues the work as a later event-thread task instead of running it inside
        // this callback.
        SwingUtilities.invokeLater( new Runnable()
        {
            @Override
            public void run()
            {
                final int controlFlag = BTSFaultDiagnosisLogController.controlFlag;
                
                // Cleared before the pending check and any update, whatever value the flag holds.
                BTSFaultDiagnosisLogController.setBalloonShowing( controller, false );
                
                final boolean updatePending = BTSFaultDiagnosisLogController.isUpdatePending( controller );
                
                // Only with the flag at zero does anything further happen: a pending update is
                // applied as event type 9, otherwise focus moves to the close button.
                if ( controlFlag == 0 )
                {
                    if ( updatePending )
                    {
                        controller.updateUI( 9, null );
                    }
                    else
                    {
                        BTSFaultDiagnosisLogController.getView( controller ).myCloseButton.requestFocusInWindow();
                    }
                }
            }
        } );
    }
}
