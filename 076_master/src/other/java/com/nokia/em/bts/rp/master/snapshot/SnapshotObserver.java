/*
 * Observer of snapshot saving: participants report a save's start, finish, cancel and failure, and
 * report per-file state and progress with the int state taking one of the STATE_ codes declared
 * here. It also exposes the snapshot list, whether a save is running or was cancelled, and the
 * snapshot URL.
 */
package com.nokia.em.bts.rp.master.snapshot;

import java.net.URL;
import java.util.List;

public interface SnapshotObserver {

	final static int STATE_NONE = 0;
	final static int STATE_SAVING = 1;
	final static int STATE_SAVED = 2;
	final static int STATE_CANCELLED = 3;
	final static int STATE_FAILED = 4;
	final static int STATE_LOADING = 5;
	final static int STATE_LOADED = 6;
	final static int STATE_PAUSED = 7;
	final static int STATE_RESUMED = 8;
	final static int STATE_DONE = 9;
	final static int STATE_ERROR = 13;
	final static int STATE_WAITING = 14;
	final static int STATE_ABORTED = 15;

	void onSaveStarted(SnapshotParticipant participant);

	void onSaveFinished(SnapshotParticipant participant);

	void onSaveCancelled(SnapshotParticipant participant);

	void onSaveFailed(SnapshotParticipant participant);

	void onFileStateChanged(String fileName, int state, boolean hardwareChanged);

	void onFileProgress(String fileName, int total, int current, boolean hardwareChanged);

	List getSnapshots();

	void onPropertyChanged(String key, String value);

	boolean isSaving();

	boolean isCancelled();

	URL getSnapshotUrl();
}
