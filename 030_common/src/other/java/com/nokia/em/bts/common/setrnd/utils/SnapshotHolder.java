/*
 * Caches a Snapshot, fetching it from AppContext on the first getSnapshot; setSnapshot replaces
 * it, and setting null makes the next get fetch again.
 */
package com.nokia.em.bts.common.setrnd.utils;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

public final class SnapshotHolder
{
    private static Snapshot snapshot;

    private SnapshotHolder()
    {
    }

    public static Snapshot getSnapshot() {
        if (snapshot == null) {
            snapshot = AppContext.getSnapshot();
        }

        return snapshot;
    }

    public static void setSnapshot(Snapshot snapshot) {
        SnapshotHolder.snapshot = snapshot;
    }
}
