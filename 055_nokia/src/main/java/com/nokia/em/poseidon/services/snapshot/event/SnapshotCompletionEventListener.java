package com.nokia.em.poseidon.services.snapshot.event;

/**
 * Told when the snapshot service has finished saving a snapshot: completely, or partially when
 * some of the snapshot mediators failed to save their data.
 */
public interface SnapshotCompletionEventListener {

    void updateEventSnapshotCompletedSuccessfully();

    /**
     * Called when the snapshot was saved but some mediators did not save their data.
     */
    void updateEventSnapshotCompletedPartially();
}
