/*
 * Copies the text form of the panel's selected alarm to the system clipboard.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyToClipboardListener implements ActionListener {
	final AlarmsPanel panel;

	private final static String debugMessage = "";

	CopyToClipboardListener(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// Any Exception, such as no alarm being selected or the clipboard being unavailable, is
		// caught and only logged at debug level, so none reaches the caller.
		try {
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(panel.selectedAlarm.toString()), null);
		} catch (Exception exception) {
			panel.logger.debug(debugMessage);
		}
		return;
	}
}
