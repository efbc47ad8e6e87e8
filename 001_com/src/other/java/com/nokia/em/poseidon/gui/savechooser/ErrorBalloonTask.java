/*
 * Runnable that builds a Balloon from the save chooser's balloonParent and dialog using the given
 * message and header, then displays it.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.widgets.balloon.Balloon;

/**
 * Shows a validation error balloon on the save dialog.
 */
class ErrorBalloonTask implements Runnable {
	
	final String message;
	final String header;
	final SaveChooser2 saveChooser;
	
	ErrorBalloonTask(SaveChooser2 saveChooser, String message, String header) {
		this.saveChooser = saveChooser;
		this.message = message;
		this.header = header;
	}
	
	@Override
	public void run() {
		// The balloon is stored on the chooser before display, so a later closeBalloon call on the
		// chooser has it to act on.
		saveChooser.balloon = new Balloon(saveChooser.balloonParent, saveChooser.dialog, message, header, 0, 0);
		saveChooser.balloon.display();
	}
	
}
