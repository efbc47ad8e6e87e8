package com.nokia.em.poseidon.util.probe;

/**
 * Listener for changes of the probes held by ProbeManager.
 */
public interface ProbeManagementListener {

    /**
     * Called when a probe has been added to the manager.
     *
     * @param probe Added probe
     */
    void probeAdded(Probe probe);

    /**
     * Called when an execution of a probe has been stopped and its time recorded.
     *
     * @param probe Probe whose execution finished
     */
    void probeExecutionFinished(Probe probe);

    /**
     * Called when a probe has been removed from the manager.
     *
     * @param probe Removed probe, null if no probe had the removed name
     */
    void probeRemoved(Probe probe);
}
