package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.services.snapshot.PSaveSnapshotModules;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.util.List;

/**
 * A rule added to PSnapshotSaveAvailability that tells whether a snapshot can be saved with the
 * selected modules and level, and the save button tooltip to show when it cannot.
 */
public interface SaveAvailabilityRule {

    /**
     * The result depends only on the chosen modules and level. When it is false, the tooltip below
     * is what the save button shows.
     */
    boolean isSnapshotSaveAvailable(List<PSaveSnapshotModules> modules, PSnapshotConst.SNAPSHOT_LEVEL level);

    String getSaveSnapshotButtonTooltip();
}
