/*
 * Copies the text form of the owner's selected alarm to the system clipboard.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyAlarmTextAction implements ActionListener
{
	final AlarmsView owner;
	
	CopyAlarmTextAction(AlarmsView owner)
	{
		this.owner = owner;
	}
	
	private static final String debugMessage = "".intern();

	public void actionPerformed(ActionEvent e)
	{
		// Any exception, including one from an unset selected alarm, is caught and only logged at
		// debug level, so the copy does nothing.
		try
		{
			StringSelection data = new StringSelection(owner.selectedAlarm.toString());
	        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	        clipboard.setContents(data, null);
		}
		catch (Exception e2)
		{
			owner.logger.debug(debugMessage);
		}
	}
}
