package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that calls the editor's toggleDetails whenever an action fires, ignoring the event.
 */
class RamlEditor$6 implements ActionListener {
	final RamlEditor this$0;

	RamlEditor$6(final RamlEditor this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		this.this$0.toggleDetails();
	}
}
