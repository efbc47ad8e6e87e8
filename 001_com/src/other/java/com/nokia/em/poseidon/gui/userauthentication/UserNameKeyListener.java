package com.nokia.em.poseidon.gui.userauthentication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The UserNameKeyListener removes message popovers on key-pressed.
 */
class UserNameKeyListener extends KeyAdapter {

	final LoginPanel loginPanel;

	/**
	 * Creates a new <tt>UserNameKeyListener</tt>.
	 * 
	 * @param loginPanel LoginPanel to set all needed properties
	 */
	UserNameKeyListener(LoginPanel loginPanel) {
		this.loginPanel = loginPanel;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		loginPanel.messageFactory.hideMessages();
	}

}
