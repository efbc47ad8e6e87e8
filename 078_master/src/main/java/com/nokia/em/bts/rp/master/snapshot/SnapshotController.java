/*
 * Declares the contract between a snapshot controller and its savers: savers are added or removed
 * and report completion or cancellation, tasks report start and progress by name and sequence
 * numbers, and callers can query the saver list, whether a snapshot is opening, whether the
 * connection was interrupted, and the open location.
 */
package com.nokia.em.bts.rp.master.snapshot;

import java.net.URL;
import java.util.List;

public interface SnapshotController {

	/**
	 * Interface fields are implicitly public static final; each value matches its suffix, 10 to 12
	 * are absent, and CODE_16 is declared before CODE_13.
	 */
	final int CODE_0 = 0;
	final int CODE_1 = 1;
	final int CODE_2 = 2;
	final int CODE_3 = 3;
	final int CODE_4 = 4;
	final int CODE_5 = 5;
	final int CODE_6 = 6;
	final int CODE_7 = 7;
	final int CODE_8 = 8;
	final int CODE_9 = 9;
	final int CODE_16 = 16;
	final int CODE_13 = 13;
	final int CODE_14 = 14;
	final int CODE_15 = 15;

	void addSnapshotSaver(SnapshotSaver ss);
	void removeSnapshotSaver(SnapshotSaver ss);
	void saveCompleted(SnapshotSaver ss);
	void saveCancelled(SnapshotSaver ss);
	void taskUpdated(String name, int seq, boolean th);
	void taskStarted(String name, int seqNo, int all, boolean th);
	List getSnapShotSavers();
	void taskNameUpdateforUI(String name, String category);
	boolean isSnapshotOpening();
	boolean isConnectionInterrupted();
	URL getSnapshotOpenLocation();
}
