/*
 * Listener for a connect request: when the panel is neither busy nor waiting, it logs the action
 * through FactoryMode with a fixed tag and asks the panel to open the connection.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.factory.FactoryMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectAction implements ActionListener {
	ConnectAction(final GpsPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(final ActionEvent event) {
		// Both checks must be false, and if either holds the click is ignored: nothing is logged
		// and the connection is left as it is.
		if (!this.panel.isBusy() && !this.panel.isWaiting()) {
			FactoryMode.logAction(logTag, (String) null, false);
			this.panel.changeConnection(true);
		}
	}
	
	final GpsPanel panel;
	/**
	 * Tag passed to FactoryMode.logAction, set once in the static block below.
	 */
	private static final String logTag;
	
	// decodes the obfuscated string by XOR with a five-byte key
	static {
		final char[] chars = "".toCharArray();
		int i = 0;
		do {
			final int key;
			switch (i % 5) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 48;
					break;
				default:
					key = 8;
			}

			chars[i] = (char) (chars[i] ^ key);
			++i;
		} while (i < chars.length);
		logTag = new String(chars).intern();
	}
	
}
