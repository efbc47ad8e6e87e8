/*
 * Forwards each action event from the authentication dialog to its controller's retry method,
 * passing the dialog and a string argument built once at class load.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetryListener implements ActionListener {

	final AuthenticationDialog dialog;
	private static final String RETRY_ARGUMENT;

	static {
		// the string is stored XOR-masked and decoded once at class load
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every five characters, picked by the index modulo five.
			switch (i % 5) {
			case 0:
				mask = 0x20;
				break;
			case 1:
				mask = 0x34;
				break;
			case 2:
				mask = 0x41;
				break;
			case 3:
				mask = 0x01;
				break;
			default:
				mask = 0x73;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		RETRY_ARGUMENT = new String(chars).intern();
	}

	RetryListener(AuthenticationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		((AuthenticationController) dialog.getController()).retry(dialog, RETRY_ARGUMENT);
	}

}
