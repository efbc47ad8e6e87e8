/*
 * Swing timer callback that runs while saving. Each firing reports event code 5 to the snapshot
 * listener with the saver's label and localisation flag, the same code the cancel-timeout callback
 * sends.
 */
package com.nokia.em.bts.common.view.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

class SaveTimeoutListener implements ActionListener
{
	final SnapshotListener listener;
	final EventsSnapshotSaver saver;

	SaveTimeoutListener(EventsSnapshotSaver pSaver,
			 final SnapshotListener pListener)
	{
		saver=pSaver;
		listener=pListener;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Trigger timeout event
		listener.notifyEvent(saver.getLabel(),
				5, saver.isLocalisationRequired()); // Snapshot saving timed out
	}
}
