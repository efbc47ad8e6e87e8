/*
 * Action listener on the panel's mode combo that maps the selected label back to a Mode. The label
 * is compared with the localized ONLINEPARAMETER and ALLPARAMETER messages from modeLabels. The
 * matching mode is set on the panel and its name is stored through NotificationManager. The item
 * list is then refreshed and focus goes back to the combo. A label that matches neither message
 * leaves the mode unchanged, but the items are still refreshed.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.util.NotificationManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeChangeListener implements ActionListener {
	final QuickChangePanel panel;

	ModeChangeListener(QuickChangePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String select = (String) panel.modeCombo.getSelectedItem();
		if (select.equals(QuickChangePanel.modeLabels.getMessage(strings[2]))) {
			panel.mode = QuickChangePanel.Mode.ONLINEPARAMETER;
			NotificationManager.getInstance().setString(strings[1],
					QuickChangePanel.Mode.ONLINEPARAMETER.toString());
			// With debugFlag off, the online branch finishes here, so the all-parameter comparison
			// is skipped.
			if(!QuickChangePanel.debugFlag){
				panel.refreshItems();
				panel.modeCombo.requestFocusInWindow();
				return;
			}
		}
		if (select.equals(QuickChangePanel.modeLabels.getMessage(strings[3]))) {
			panel.mode = QuickChangePanel.Mode.ALLPARAMETER;
			NotificationManager.getInstance().setString(strings[0],
					QuickChangePanel.Mode.ALLPARAMETER.toString());
		}
		panel.refreshItems();
		panel.modeCombo.requestFocusInWindow();
	}

	/** obfuscated string constants **/
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			// each character is XORed with a five-value rolling key
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 61;
					break;

				case 1:
					key = 125;
					break;

				case 2:
					key = 14;
					break;

				case 3:
					key = 97;
					break;

				default:
					key = 114;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
