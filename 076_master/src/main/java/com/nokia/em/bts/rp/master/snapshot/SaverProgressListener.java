package com.nokia.em.bts.rp.master.snapshot;

/**
 * Follows the tasks of a snapshot saver.
 */
public interface SaverProgressListener {
    void taskStarted(String updatedTask, int progress, int estimation, boolean isReleaseNoteScf);

    void taskUpdated(String updatedTask, int progress, boolean isReleaseNoteScf);

    /**
     * Asks the listener to show newTaskName where oldTaskname was shown before.
     */
    void taskNameUpdateforUI(String oldTaskname, String newTaskName);

    void saveCompleted(SnapshotSaver saver);

    void saveCancelled(SnapshotSaver saver);
}
