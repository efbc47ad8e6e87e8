package com.nokia.em.poseidon.gui.userauthentication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The LoginActionListener submits user name and password to controller
 * if input is valid.
 */
class LoginActionListener implements ActionListener {

	final LoginPanel loginPanel;
	
	/**
	 * Creates a new <tt>LoginActionListener</tt>.
	 * 
	 * @param loginPanel LoginPanel to set all needed properties
	 */
	LoginActionListener(LoginPanel loginPanel) {
		this.loginPanel = loginPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (loginPanel.validateInput()) {
			((UserAuthenticationController) loginPanel.getController()).submitCredentials(
					loginPanel.userNameField.getText(), loginPanel.passwordField.getPassword());
		}
	}
}
