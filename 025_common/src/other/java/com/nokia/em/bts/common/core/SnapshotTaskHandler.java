package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;

/** Callback interface for handling snapshot tasks.
 *
 */
public interface SnapshotTaskHandler
{
    void onSnapshotTask(SnapshotContext snapshotContext);
}
