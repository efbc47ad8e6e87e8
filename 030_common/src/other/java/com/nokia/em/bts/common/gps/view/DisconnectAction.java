/*
 * Listener for a disconnect request: when the panel is neither busy nor waiting, it logs the
 * action with its tag, asks the panel to close the connection and sets resultPending, the flag
 * ConnectionWorker reads to decide whether to show a result.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.factory.FactoryMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisconnectAction implements ActionListener {
	DisconnectAction(final GpsPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(final ActionEvent event) {
		if (!this.panel.isBusy() && !this.panel.isWaiting()) {
			FactoryMode.logAction(DisconnectAction.disconnectTag, (String) null, false);
			this.panel.changeConnection(false);
			// Set only after a request has passed the guard and changeConnection has returned.
			this.panel.resultPending = true;
		}
	}

	final GpsPanel panel;
	/**
	 * Tag passed to FactoryMode.logAction, set once in the static block below.
	 */
	private static final String disconnectTag;
	
	// decodes the obfuscated string by XOR with a five-byte key
	static {
		final char[] chars =
			"".toCharArray();
		int i = 0;
		do {
			final int key;
			switch (i % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 37;
			}

			chars[i] = (char) (chars[i] ^ key);
			++i;
		} while (i < chars.length);
		disconnectTag = new String(chars).intern();
	}
	
	
}
