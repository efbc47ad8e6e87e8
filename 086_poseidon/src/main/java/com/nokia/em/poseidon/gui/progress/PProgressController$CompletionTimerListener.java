/*
 * Handles the one-shot completion timer of PProgressController. When it fires after the completion
 * delay, it either finishes a close that was requested in the meantime or just hides the view.
 */
package com.nokia.em.poseidon.gui.progress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PProgressController$CompletionTimerListener implements ActionListener
{
    final PProgressController controller;
    
    protected PProgressController$CompletionTimerListener(PProgressController controller)
    {
        this.controller = controller;
        return;
    }
    
    public void actionPerformed(final ActionEvent event)
    {
        // closeRequest sets myCloseRequest and returns early while this timer is running, so its
        // teardown is held back until now; calling it again here carries out that teardown.
        if (controller.myCloseRequest)
        {
            this.controller.closeRequest();
            return;
        }
        
        if (this.controller.myView != null)
        {
            (this.controller.myView).hideRequest();
        }
        
        return;
    }
}
