/*
 * On any action event it stores OK_OPTION as the value of the given JOptionPane, so code that
 * waits on the pane's value sees a confirmation.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OkOptionListener implements ActionListener {
	final JOptionPane optionPane;
	final NodeMatcher nodeMatcher;

	OkOptionListener(NodeMatcher instance, JOptionPane theOptionPane) {
		this.nodeMatcher = instance;
		this.optionPane = theOptionPane;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.optionPane.setValue(JOptionPane.OK_OPTION);
	}
}
