package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

/**
 * An interface for notifying about the Snapshot level information.
 *
 *
 */
public interface SnapshotLevelListener {
  /**
   * This method notifies that a Snapshot level has been selected.
   * @param snapshotLevel SnapshotLevel
   */
  void snapshotLevelSelected(PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel);
}
