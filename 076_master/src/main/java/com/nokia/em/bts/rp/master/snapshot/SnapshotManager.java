package com.nokia.em.bts.rp.master.snapshot;

import java.net.URL;

/**
 * Keeps the snapshot savers of the program and tells whether a snapshot is being opened instead
 * of a live BTS connection.
 */
public interface SnapshotManager {
    boolean isSnapshotOpening();

    URL getSnapshotOpenLocation();

    void addSnapshotSaver(SnapshotSaver saver);

    void removeSnapshotSaver(SnapshotSaver saver);

    /**
     * @return true if the connection of the snapshot being saved was interrupted; a manager that
     *         follows no connection reports false
     */
    default boolean isConnectionInterrupted() {
        return false;
    }
}
