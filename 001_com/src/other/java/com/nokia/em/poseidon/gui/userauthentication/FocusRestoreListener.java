package com.nokia.em.poseidon.gui.userauthentication;

import javax.swing.JComponent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The FocusRestoreListener restores the focus to an original component.
 *
 */
class FocusRestoreListener extends InternalFrameAdapter {

	final LoginPanel loginPanel;
	final JComponent component;
	
	/**
	 * Creates a new <tt>FocusRestoreListener</tt>.
	 * 
	 * @param loginPanel the owning login panel
	 * @param component the component to focus
	 */
	FocusRestoreListener(LoginPanel loginPanel, JComponent component) {
		this.loginPanel = loginPanel;
		this.component = component;
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
		component.requestFocusInWindow();
	}
}
