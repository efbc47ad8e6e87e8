package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Sets the captured option pane's value to 2, which is CANCEL_OPTION; a dialog built by
 * createDialog closes on this change.
 */
class RamlEditor$20 implements ActionListener {
	final RamlEditor this$0;
	private final JOptionPane optionPane;

	RamlEditor$20(final RamlEditor this$0, final JOptionPane optionPane) {
		this.this$0 = this$0;
		this.optionPane = optionPane;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.optionPane.setValue(2);
	}
}
