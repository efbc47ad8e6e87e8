package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;

/**
 * A snapshot saver whose saving is run by a {@link SnapshotSaverHandler}: the handler calls
 * {@link #doSavingAction(String, SaverProgressListener)} on its save thread until the saver reports
 * the saving done.
 */
public interface SnapshotAction extends SnapshotSaver {

    /**
     * Does the saving work of this saver.
     *
     * @param url
     *            the snapshot file to save into
     * @param listener
     *            listener told of the saving progress and result
     */
    void doSavingAction(String url, SaverProgressListener listener);
}
