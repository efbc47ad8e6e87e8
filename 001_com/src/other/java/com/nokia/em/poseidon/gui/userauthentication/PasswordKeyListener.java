package com.nokia.em.poseidon.gui.userauthentication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The PasswordKeyListener removes message popovers on key-pressed.
 */
class PasswordKeyListener extends KeyAdapter {

	final LoginPanel loginPanel;
	
	/**
	 * Creates a new <tt>PasswordKeyListener</tt>.
	 * 
	 * @param loginPanel loginPanel to set all needed properties
	 */
	PasswordKeyListener(LoginPanel loginPanel) {
		this.loginPanel = loginPanel;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		loginPanel.messageFactory.hideMessages();
	}

}
