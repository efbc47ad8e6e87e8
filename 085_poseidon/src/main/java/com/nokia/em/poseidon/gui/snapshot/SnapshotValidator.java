/*
 * Contract for checking the chosen snapshot modules against a snapshot level, with getMessage
 * giving the text to use after a failed check.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;

import java.util.List;

public interface SnapshotValidator {
  public boolean validate(List<SnapshotModule> includedItems, PSnapshotConst.SNAPSHOT_LEVEL flags);

  public String getMessage();
}
