/*
 * Passes each window-closing event on a frame to that frame's onWindowClosing, which decides
 * whether to destroy or hide.
 */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter {
	private final FrameView frame;

	FrameCloseListener(final FrameView aFrame) {
		super();

		frame = aFrame;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		frame.onWindowClosing();
	}
}
