package com.nokia.em.poseidon.services.snapshot;

/**
 * Listener of the snapshot service told when a snapshot operation starts and ends, e.g. the save
 * snapshot window.
 */
public interface PSnapshotGuiListener {

    /**
     * Called when a snapshot operation ends.
     */
    void operationFinished(PSnapshotGuiListenerEvent event);

    /**
     * Called when a snapshot operation (such as cancelling) starts. Listeners that only follow the
     * end of the operation leave it as it is.
     */
    default void operationStarted(PSnapshotGuiListenerEvent event) {
    }
}
