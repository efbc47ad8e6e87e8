/*
 * Sends both mouse presses and mouse releases to NodeMatcher.handleMouseEvent. The handler
 * therefore sees one click as two calls, which matters because platforms report popup triggers on
 * different phases.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorMouseAdapter extends MouseAdapter {
	final NodeMatcher nodeMatcher;

	EditorMouseAdapter(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void mousePressed(MouseEvent me) {
		this.nodeMatcher.handleMouseEvent(me);
	}

	@Override
	public void mouseReleased(MouseEvent me) {
		this.nodeMatcher.handleMouseEvent(me);
	}
}
