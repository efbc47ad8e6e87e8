package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.widgets.infotip.InfoButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The UserNameInfoListener is an action listener for the info balloon for
 * the user name.
 */
class UserNameInfoListener implements ActionListener {

	final InfoButton infoButton;
	final LoginPanel loginPanel;

	private static final String USER_NAME_TIP_KEY = decode("");

	/** Reverses the XOR encoding of the embedded string */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 73;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 3;
				break;
			default:
				key = 74;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Creates a new <tt>UserNameInfoListener</tt>.
	 * 
	 * @param loginPanel - loginPanel to set all needed properties
	 * @param infoButton - button to display tooltip
	 */
	UserNameInfoListener(LoginPanel loginPanel, InfoButton infoButton) {
		this.loginPanel = loginPanel;
		this.infoButton = infoButton;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		infoButton.getTip().setTipContent(loginPanel.resourceBundle.getString(USER_NAME_TIP_KEY));
	}

}
