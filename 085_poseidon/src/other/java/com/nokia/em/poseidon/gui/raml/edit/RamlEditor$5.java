package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends both press and release to handlePopup, because the platform's popup trigger can come on
 * either event depending on the system.
 */
class RamlEditor$5 extends MouseAdapter {
	final RamlEditor this$0;

	RamlEditor$5(final RamlEditor this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		this.this$0.handlePopup(e);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		this.this$0.handlePopup(e);
	}
}
