/*
 * Declares what a snapshot view adapter offers: reading and writing the snapshot level and the
 * snapshot list, and setting a name.
 */
package com.nokia.em.poseidon.snapshot.view.adapter;

import com.nokia.em.poseidon.services.snapshot.SnapshotDefinitions.SnapshotLevel;
import com.nokia.em.poseidon.services.snapshot.SnapshotInfo;

import java.util.List;

public interface SnapshotViewAdapterContract
{
    SnapshotLevel getSnapshotState();
    void setSnapshotState(SnapshotLevel level);
    void setName(String name);
    void setSnapshots(List<SnapshotInfo> infos);
    List<SnapshotInfo> getSnapshots();
}
