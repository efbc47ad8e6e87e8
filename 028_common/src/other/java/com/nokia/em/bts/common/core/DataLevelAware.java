package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.services.snapshot.level.SnapshotLevel;

/**
 * A component can implement this interface if it behaves differently depending on the
 * requested snapshot data level.
 */
public interface DataLevelAware {
    /**
     * Sets the data collection level.
     */
    public void setDataLevel(final SnapshotLevel dataLevel);
}
