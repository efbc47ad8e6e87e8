package com.nokia.em.poseidon.gui.userauthentication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The ConfirmKeyListener removes message popovers on key-pressed.
 */
class ConfirmKeyListener extends KeyAdapter {

	final LoginPanel loginPanel;
	
	/**
	 * Creates a new <tt>ConfirmKeyListener</tt>.
	 * 
	 * @param loginPanel loginPanel to set all needed properties
	 */
	ConfirmKeyListener(LoginPanel loginPanel) {
		this.loginPanel = loginPanel;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		loginPanel.messageFactory.hideMessages();
	}

}
