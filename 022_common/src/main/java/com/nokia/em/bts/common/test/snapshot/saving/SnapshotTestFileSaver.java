/*
 * Supplies the snapshot content and logging data that SnapshotTestSaver passes to the file saver.
 */
package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotData;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotLoggingData;

public interface SnapshotTestFileSaver
{
    SnapshotData getSnapshotData();

    SnapshotLoggingData getSnapshotLoggingData();
}
