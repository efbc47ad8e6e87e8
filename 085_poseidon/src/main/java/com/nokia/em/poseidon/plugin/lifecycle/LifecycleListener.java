package com.nokia.em.poseidon.plugin.lifecycle;

/**
 * Listens for changes of the Poseidon lifecycle status.
 */
public interface LifecycleListener {

    /**
     * Takes the new status; statuses follow the order declared in LifecycleStatus.
     */
    void lifecycleUpdated(LifecycleStatus status);
}
