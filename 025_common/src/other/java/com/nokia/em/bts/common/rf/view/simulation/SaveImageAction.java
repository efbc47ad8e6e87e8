/*
 * Handles the save icon by letting the user choose a file and then writing the captured plots to
 * that file as an image.
 */
package com.nokia.em.bts.common.rf.view.simulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveImageAction implements ActionListener {
	final SimulationView view;

	SaveImageAction(SimulationView view) {
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		view.saveImage();
	}
}
