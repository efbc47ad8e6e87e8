/*
 * Adds thisView as a key event dispatcher on the current KeyboardFocusManager when the window is
 * activated and removes it on deactivation, so its dispatchKeyEvent sees key presses while the
 * window is active.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.KeyboardFocusManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class KeyDispatchWindowListener extends WindowAdapter {
	final DialogView thisView;
	final DialogView view;
	KeyDispatchWindowListener (final DialogView aView, final DialogView aThisView) {
		view = aView;
		thisView = aThisView;
	}
	
	@Override
	public final void windowActivated(final WindowEvent pE) {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(thisView);
	}
	
	@Override
	public final void windowDeactivated(final WindowEvent pE) {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(thisView);
	}
}
