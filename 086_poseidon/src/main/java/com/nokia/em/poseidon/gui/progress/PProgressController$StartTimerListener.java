/*
 * Runs when the one-shot start timer expires after start(true) and shows the attached view. If
 * operationCompleted stops the timer before it fires, the view is never shown.
 */
package com.nokia.em.poseidon.gui.progress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PProgressController$StartTimerListener implements ActionListener
{
    final PProgressController controller;
    
    protected PProgressController$StartTimerListener(PProgressController controller)
    {
        this.controller = controller;
        return;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        if (this.controller.myView != null)
        {
            (this.controller.myView).showRequest();
        }
        
        return;
    }
}
