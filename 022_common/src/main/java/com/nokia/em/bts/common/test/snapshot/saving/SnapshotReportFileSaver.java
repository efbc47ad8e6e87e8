package com.nokia.em.bts.common.test.snapshot.saving;

/**
 * Snapshot Report File Saver Interface
 */
public interface SnapshotReportFileSaver
{
    /**
     * destination is the full path, folder plus getReportFileName.
     */
    void saveReportFile(String destination);

    String getReportFileName();
}
