/*
 * Swing action that creates a new EController per trigger and makes it visible, so each event
 * yields its own instance.
 */
package com.nokia.em.poseidon.demos.components.actions;

import com.nokia.em.poseidon.demos.components.mvc.EController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DemoMvcAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		EController controller = new EController();
		controller.setVisible(true);
	}

}
