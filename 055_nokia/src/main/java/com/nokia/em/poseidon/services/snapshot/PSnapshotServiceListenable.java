package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.services.snapshot.event.SnapshotCompletionEventListener;

/**
 * A snapshot service that tells a listener when saving a snapshot has completed.
 */
public interface PSnapshotServiceListenable {

    /**
     * Sets the listener told of the completion of the next snapshot savings; it replaces the
     * listener set before.
     */
    void setCompletionEventListener(SnapshotCompletionEventListener listener);
}
