package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.systeminfo.SystemInfoInterface;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * System snapshot service interface. This service offers a common use point for all kinds of snapshots in Poseidon.
 * 
 */
public interface PSnapshotService {
    /**
     * Gets the progress tasks for this snapshot level from every enabled SA on the system.
     * 
     * @param level
     *            the snapshot level that the progress is for
     * 
     * @return a list with progresstasks
     */
    List<PStepProgressTask> getSnapshotSavingProgressTasks(final PSnapshotConst.SNAPSHOT_LEVEL level);

    /**
     * Starts saving all snapshot data.
     * 
     * @param level
     *            savingLevel
     * @param fileDirToSave
     *            file that is selected by the user
     * @param revision
     *            the included snapshot info
     * @param progressListener
     *            progress listener where the % of the saving operation will be written
     */
    void saveSnapshot(PSnapshotConst.SNAPSHOT_LEVEL level, final File fileDirToSave, final String revision,
            final PStepProgressListener progressListener, final List<PSaveSnapshotModules> modules)
            throws MalformedURLException;

    /**
     * Same as the five-argument form but without a list of modules.
     */
    void saveSnapshot(PSnapshotConst.SNAPSHOT_LEVEL level, final File fileDirToSave, final String revision,
            final PStepProgressListener progressListener) throws MalformedURLException;

    /**
     * Gets the snapshot information for the snapshot currently in use.
     * 
     * @return the snapshot information.
     */
    SnapshotInfo getSnapshotInfo();

    /**
     * Gets the opening timeout value as milliseconds. Opening timeout is the time a SA snapshot opening process will
     * wait before ending the snapshot opening procedure forcefully.
     * 
     * @return the opening timeout value in milliseconds.
     */
    long getSnapshotOpeningTimeout();

    /**
     * Getter for system settings.
     * 
     * @return map containing system settings.
     */
    PSettings getSnapshotSettings();

    /**
     * Gets the system information.
     * 
     * @return system information data object.
     */
    SystemInfoInterface getSnapshotSystemInfo();

    /**
     * Starts opening snapshot.
     * 
     * @return Map with Mediator name and value of the Map = URL of the local copy. If Empty the snapshot did not
     *         contain any SA data.
     */
    Map<String, URL> openSnapshot(URL snapshotUrl) throws MalformedURLException, IOException;

    /**
     * Add listener for EM snapshot service
     * 
     * @param listener
     *            GUI Listener for EM Snapshot Service.
     */
    void addGuiListener(final PSnapshotGuiListener listener);

    /**
     * Remove listener from EM snapshot service
     * 
     * @param listener
     *            GUI Listener for EM Snapshot Service.
     */
    void removeGuiListener(final PSnapshotGuiListener listener);

    /**
     * True: Do we want to keep GUI connected with data that was used before new event. False: Gui will reconnect data
     * every time it gets a new event.
     * 
     * @return boolean
     */
    boolean isDataKeptInInterrupt();

    /**
     * Set the save location of the SCF.
     * 
     * @param saveLocation
     *            the save location.
     */
    void setSaveLocation(String saveLocation);

    /**
     * Gets the save location of the SCF.
     * 
     * @return the save location of the SCF.
     */
    String getSaveLocation();

    /**
     * Checks if the snapshot is being created as from the time the process is started/initiated until it has been
     * completed finalized.
     * 
     * @return true if the process to create snapshot is being created, otherwise false.
     */
    boolean isSnapshotOngoing();

    /**
     * Set the additional information that is not saved to the created scf file, but is used by the plugins, Saved files
     * names can be included into this String separated by, (comma).
     * 
     * @param additionalInfo
     *            the additional information related to the process started by create SCF.
     */
    void setAdditionalInfo(final String additionalInfo);

    /**
     * Get the additional information that is not saved to the created scf file, but is used by the plugins, Saved files
     * names can be included into this String separated by, (comma).
     * 
     * @return the additional information related to the process started by create SCF.
     */
    String getAdditionalInfo();
}
