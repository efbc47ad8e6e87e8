package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Unlike RamlEditor$15, this listener does not compare right away; it queues RamlEditor$27$0 with
 * invokeLater, so the compare starts after the current event.
 */
class RamlEditor$27 implements ActionListener {
	final RamlEditor this$0;
	private final RamlNode sibling;

	RamlEditor$27(final RamlEditor this$0, final RamlNode sibling) {
		this.this$0 = this$0;
		this.sibling = sibling;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		SwingUtilities.invokeLater(new RamlEditor$27$0(this, this.sibling));
	}
}
