/*
 * Closes the window that hosts a wizard once the wizard is cancelled or finished. Each
 * notification hides and disposes the window, then removes this listener from the controller's
 * model.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.wizard.PWizardAdapter;

import java.awt.Window;

class PWizardController$FrameCloser
        extends PWizardAdapter {
	final PWizardController controller;
	
    private Window window;

    public PWizardController$FrameCloser(PWizardController controller, Window window) {
		super();
		this.controller = controller;
        this.window = window;
    }

    @Override
    public void cancelNotify() {
        closeWindow();
        // Removing itself afterwards keeps later notifications from touching the disposed window.
        controller.myModel.removeWizardListener(this);
    }

    @Override
    public void finishNotify() {
        closeWindow();
        controller.myModel.removeWizardListener(this);
    }

    private void closeWindow() {
        window.setVisible(false);
        window.dispose();
    }
}
