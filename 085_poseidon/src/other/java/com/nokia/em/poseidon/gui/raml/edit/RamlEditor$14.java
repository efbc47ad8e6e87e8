package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener bound to one NodeChoice; each action selects that choice's node in the editor, reading
 * getNode when the action fires.
 */
class RamlEditor$14 implements ActionListener {
	final RamlEditor this$0;
	private final NodeChoice child;

	RamlEditor$14(final RamlEditor this$0, final NodeChoice child) {
		this.this$0 = this$0;
		this.child = child;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		this.this$0.selectNode(this.child.getNode());
	}
}
