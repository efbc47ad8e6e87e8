/*
 * Turns a close request on the wizard's window into a wizard cancellation. The current page may
 * refuse it; otherwise the window is disposed and the model's cancel notification fires.
 */
package com.nokia.em.poseidon.gui.wizard;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PWizardController$WindowCloseGuard
        extends WindowAdapter {
	final PWizardController controller;
    private Window window;

    public PWizardController$WindowCloseGuard(PWizardController controller, Window window) {
		this.controller = controller;
        this.window = window;
    }

    @Override
    public void windowClosing(WindowEvent event) {
    	PWizardController controller = this.controller;
        // With skipChecks set, the page is not asked and the window is not closed here; only the
        // cancel notification fires.
        if(!PWizardController.skipChecks){
            if (!controller.getCurrentPage().doCancel()) {
                return;
            }
            window.setVisible(false);
            window.dispose();
            window.removeWindowListener(this);
        	controller = this.controller;
        }
    	controller.myModel.fireCancelNotify();
    }
}
