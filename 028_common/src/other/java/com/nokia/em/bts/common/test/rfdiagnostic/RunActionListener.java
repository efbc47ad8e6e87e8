/*
 * Handles the run button. It first asks CoreContext whether the operation may run on the panel. If
 * it may, an authenticated session gets a warning and nothing is sent; otherwise the panel's
 * controller sends the delta. The two-entry string table supplies the bundle keys for the warning
 * and for the operation name.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {

	final RfDiagnosticPanel panel;
	private static final String[] STRINGS;

	// Obfuscated string table, decoded when the class is loaded
	static {
		String[] strings = { "", "" };
		for (int index = 0; index < strings.length; index++) {
			strings[index] = decode(strings[index]);
		}
		STRINGS = strings;
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 100;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	RunActionListener(final RfDiagnosticPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// The bundle text looked up here is passed to CoreContext together with the panel. When
		// the result is false the click does nothing.
		boolean canExecute = CoreContext.executeOperationOn(panel, panel.bundle.getString(STRINGS[1]));
		if (canExecute) {
			if (CoreContext.isAuthenticated()) {
				DialogFactory.showWarning(panel, panel.bundle.getString(STRINGS[0]));
				return;
			}

			panel.view.sendDelta();
		}
	}
}
