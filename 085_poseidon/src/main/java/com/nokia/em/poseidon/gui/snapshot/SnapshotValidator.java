package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.services.snapshot.SaveOptions.SaveOptionsFlags;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;

import java.util.List;

public interface SnapshotValidator {
  public boolean validate(List<SnapshotModule> includedItems, SaveOptionsFlags flags);

  public String getMessage();
}
