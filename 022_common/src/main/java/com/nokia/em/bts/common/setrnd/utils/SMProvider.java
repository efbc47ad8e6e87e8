package com.nokia.em.bts.common.setrnd.utils;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;

/**
 * Snapshot Manager provider.
 */
public final class SMProvider {

	/**
	 * Private constructor for utility-class.
	 */
	private SMProvider() {
	}
	
	/**
	 * Fetched lazily from ManagerBundle on the first get; setSM can replace it, and setting null
	 * makes the next get fetch again.
	 */
	private static SnapshotManager mySM;

	/**
	 * @return the Snapshot Manager
	 */
	public static SnapshotManager getSM() {
		if (mySM == null) {
			mySM = ManagerBundle.getSnapshotManager();
		}
		return mySM;
	}

	/**
	 * @param sm - Snapshot Manager
	 */
	public static void setSM(SnapshotManager sm) {
		mySM = sm;
	}

}
