package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;

/**
 * Snapshot saver that can save to a given path.
 *
 */
public interface PathSnapshotSaver extends SnapshotSaver
{
    void saveTo(String path, SnapshotCallback callback);
}
