/*
 * Swing timer callback created when cancelling starts; each firing reports event code 5 to the
 * snapshot listener, with the saver's label and localisation flag read at that moment.
 */
package com.nokia.em.bts.common.view.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

class CancelTimeoutListener implements ActionListener
{
	final SnapshotListener listener;
	final EventsSnapshotSaver saver;

	CancelTimeoutListener(EventsSnapshotSaver pSaver,
			 final SnapshotListener pListener)
	{
		saver=pSaver;
		listener=pListener;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Trigger cancel timeout event
		listener.notifyEvent(saver.getLabel(),
				5, saver.isLocalisationRequired()); // Snapshot cancel timed out
	}
}
