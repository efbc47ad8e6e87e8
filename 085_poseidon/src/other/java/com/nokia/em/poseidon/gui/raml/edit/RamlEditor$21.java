package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that clears the editor's selection through clearSelection whenever an action fires.
 */
class RamlEditor$21 implements ActionListener {
	final RamlEditor this$0;

	RamlEditor$21(final RamlEditor this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.this$0.clearSelection();
	}
}
