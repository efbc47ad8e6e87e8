/*
 * Background thread that saves a snapshot to the given URL, clears the pending save operation and
 * updates the control panel state. Only after that does it tell the listener the snapshot is
 * finished.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

class SnapshotSaveThread extends Thread
{
	SnapshotSaveThread(FaultLogView paramFaultLogView, String paramString, SnapshotListener paramSnapshotListener)
	{
		this.faultLogView = paramFaultLogView; this.url = paramString; this.listener = paramSnapshotListener;
	}

	@Override
	public void run()
	{
		this.faultLogView.saveSnapshot(this.url, this.listener);
		// The pending entry is removed before updateState so the panel no longer sees a save in
		// progress. If saveSnapshot throws, none of the later steps run.
		this.faultLogView.pendingOperations.remove(FaultLogView.Operation.SAVING_SNAPSHOT);
		this.faultLogView.controlPanel.updateState();

		this.listener.snapshotFinished(this.faultLogView);
	}

	final String url;
	final SnapshotListener listener;
	final FaultLogView faultLogView;
}
