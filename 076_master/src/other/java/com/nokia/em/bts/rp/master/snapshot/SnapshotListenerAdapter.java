/*
 * Abstract SnapshotCallback whose five callbacks implemented here do nothing, so a subclass
 * overrides only the events it needs. The static enabled flag is shared by all instances.
 */
package com.nokia.em.bts.rp.master.snapshot;

public abstract class SnapshotListenerAdapter implements SnapshotCallback{

	public static boolean enabled;

	@Override
	public void onSaveStarted(SnapshotParticipant participant) {
	}

	@Override
	public void onSaveFinished(SnapshotParticipant participant) {
	}

	@Override
	public void onFileStateChanged(String fileName, int state, boolean changeHardware) {
	}

	@Override
	public void onFileProgress(String fileName, int total, int processed, boolean changeHardware) {
	}
	
	@Override
	public void onPropertyChanged(String key, String value) {
	}

}
