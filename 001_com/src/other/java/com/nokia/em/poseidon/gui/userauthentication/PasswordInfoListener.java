package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.widgets.infotip.InfoButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The PasswordInfoListener is an action listener for the info balloon for
 * the password.
 */
class PasswordInfoListener implements ActionListener {

	final InfoButton infoButton;
	final LoginPanel loginPanel;

	private static final String PASSWORD_TIP_KEY = decode("");
	private static final String GUEST_PASSWORD_TIP_KEY = decode("");

	/** Reverses the XOR encoding of the embedded strings */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 96;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 105;
				break;
			default:
				key = 42;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Creates a new <tt>PasswordInfoListener</tt>.
	 * 
	 * @param loginPanel - loginPanel to set all needed properties
	 * @param infoButton - button to display tooltip
	 */
	PasswordInfoListener(LoginPanel loginPanel, InfoButton infoButton) {
		this.loginPanel = loginPanel;
		this.infoButton = infoButton;
	}

	/** Shows the password tip, depending on whether the user is a guest */
	@Override
	public void actionPerformed(ActionEvent e) {
		String tipKey = loginPanel.isGuest() ? GUEST_PASSWORD_TIP_KEY : PASSWORD_TIP_KEY;
		infoButton.getTip().setTipContent(loginPanel.resourceBundle.getString(tipKey));
	}
}
