package com.nokia.em.bts.rp.master.snapshot;

import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.util.Collection;

/**
 * A part of the program that writes its files into a snapshot.
 */
public interface SnapshotSaver {
    /**
     * The tasks depend on the level, so one saver may report different tasks per level.
     */
    Collection<String> getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level);

    boolean isLocalisationRequired();

    void save(String url, PSnapshotConst.SNAPSHOT_LEVEL level, SaverProgressListener sp);

    void cancel(SaverProgressListener sp);

    int getSavingPriority();

    /** Stops the saving process of the given id, as reported to the SaverProgressListener. */
    void stopProcess(int process);
}
