package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;

import java.net.URL;
import java.util.List;

/**
 * This interface defines the interface of service for saving the state of the
 * framework.
 */

public interface SnapshotService {
    /**
     * Return the snapshot session description
     *
     * @return  the snapshot session description
     */
    AppDescription getDescription();

    /**
     * Returns the progress tasks that need to be completed in order to save the snapshot. The
     * provided progress tasks can be used to monitor the progress of the snapshot saving.
     * 
     * @param flags Flags specifying what data needs to be saved
     * @return the progress tasks.
     */
    PStepProgressTask getSnapshotSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL flags);

    /**
     * Adds a listener to get information on the snapshot saving.
     *
     * @param   listener implementation of snapshot change listener
     */
    void addSnapshotChangeListener(SnapshotChangeListener listener);

    /**
     * Remove the snapshot change listener
     *
     * @param   listener listener to be removed
     *
     */
    void removeSnapshotChangeListener(SnapshotChangeListener listener);

    /**
     * Tries to cancel snapshot saving.
     */
    void cancelSnapshotSaving();

    /**
     * Run snapshot saving operation.
     *
     * @param   directory directory where data is stored
     * @param   flags how it should be done
     * 
     */
    void saveSnapshot(URL directory, PSnapshotConst.SNAPSHOT_LEVEL flags);

    /**
     * Return the state of snapshot session
     *
     * @return  true if saving is going on, false otherwise
     */
    boolean stillAlive();

    /**
     * Return information of snapshot's modules
     *
     * @return  list of modules
     */
    List<SnapshotModule> getModules();
}
