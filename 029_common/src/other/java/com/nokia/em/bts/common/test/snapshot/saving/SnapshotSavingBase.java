package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.common.test.ReportExporter;
import com.nokia.em.bts.common.test.SnapshotSaver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.saving.SaveTaskDetails;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotDispatcher;

import java.security.InvalidParameterException;

/**
 * Base implementation to be used with the various snapshots and for allowing
 * the snapshot to be a part of the report file.
 */
public abstract class SnapshotSavingBase implements ReportExporter, SnapshotSource {

	public static final String tag = settemp();

	private static String settemp() {
		char temp[] = "".toCharArray();
		for (int i = 0; i < temp.length; i++) {
			switch (i % 5) {
			case 0:
				temp[i] ^= 107;
				break;
			case 1:
				temp[i] ^= 40;
				break;
			case 2:
				temp[i] ^= 49;
				break;
			case 3:
				temp[i] ^= 40;
				break;
			default:
				temp[i] ^= 73;
			}
		}
		return new String(temp).intern();
	}

	/** 
     * Saves the snapshot by using the default semantics of the file saver.
     * 
     * @param path
     *            the path to where the snapshot should be saved.
     * @param listener
     *            the listener which gets notified when the snapshot updates its
     *            state
     * @param includeActiveFW
     *            flag passed on to the save task details
     * @return the result of the dispatcher, false if the parameters were invalid.
     * @see com.nokia.em.bts.rp.master.snapshot.saving.SnapshotEntry
     */
    @Override
    public boolean saveSnapshot(String path, SnapshotListener listener, boolean includeActiveFW) {
    	// Build the taskman details of the operation and log
        SaveTaskDetails taskDetails = new SaveTaskDetails(SnapshotSaver.taskName, includeActiveFW, 3);
        SnapshotDispatcher dispatcher = new SnapshotDispatcher(taskDetails, null, FileSnapshotSaver.class);
        
        // Launch the task
        boolean shown = false;
		try {
			shown = dispatcher.dispatch(path, listener, getSnapshotName(), getSnapshotContent());
		} catch (InvalidParameterException e) {
			taskDetails.reportError(listener, getSnapshotName(), e);
		}
		
		return shown;
    }
    
   public static int savedCount = 0;
}
