package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.systeminfo.SystemInfoInterface;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * This interface declares methods for save and restore snapshot.
 */
public interface SnapshotController {

    /**
     * Return set of ProgressStep which contains tasks which will
     * be run when the snapshot is saved
     *
     * @param f flags which should be used for save
     * @return a list of progressStep
     */    
    public List<PStepProgressTask> getSnapshotSavingProgressTasks(PSnapshotConst.SNAPSHOT_LEVEL f);

    /**
     * Store snapshot information to the specified directory in the local file system.
     *
     * @param f flags which should be used for save
     * @param dir a directory where information is stored.
     * @param title title of snapshot
     * @param progress instance to be called when save task is completed
     * @exception MalformedURLException if <code>dir</code> is not correct
     */
    void saveSnapshot(PSnapshotConst.SNAPSHOT_LEVEL f, File dir, String title, PStepProgressListener progress) throws MalformedURLException;

    /**
     * Store snapshot information to the specified directory in the local file system.
     *
     * @param f flags which should be used for save
     * @param dir a directory where information is stored.
     * @param title title of snapshot
     * @param progress instance to be called when save task is completed
     * @param modules module list of snapshot instance
     * @exception MalformedURLException if <code>dir</code> is not correct
     */
    void saveSnapshot(PSnapshotConst.SNAPSHOT_LEVEL f, File dir, String title, PStepProgressListener progress, List<SnapshotModule> modules) throws MalformedURLException;

    /**
     * Returns the snapshot information.
     *
     * @return Snapshot description
     * or <code>null</code> if snapshot information is not available.
     */
    SnapshotInfo getSnapshotInfo();

    /**
     * Return the timeout of snapshot opening/loading
     *
     * @return the opening timeout.
     */
    long getSnapshotOpeningTimeout();

     /**
     * Returns the snapshot settings. This method should be called after the snapshot has been loaded.
     *
     * @return Snapshot settings object or <code>null</code>
     * if settings are not available.
     */
    PSettings getSnapshotSettings();

    /**
     * Returns a snapshot implementation of <code>SystemInfo</code>.
     * This method should be called after the snapshot has been loaded.
     *
     * @return Snapshot implementation of <code>SystemInfo</code>
     * or <code>null</code> if it is not available.
     */
    SystemInfoInterface getSnapshotSystemInfo();

    /**
     * Opens previously saved snapshot whose information is stored in the specified URL.
     * This method returns a <code>java.util.Map</code> object that contains information
     * on snapshoted directories.
     * Map values are <code>java.net.URL</code> objects that point to
     * paths with related files.
     *
     * @param url a URL where information is stored.
     * @return a map of basic files' URLs.
     * @exception MalformedURLException if <code>url</code> is not correct.
     * @exception IOException if <code>url</code> cannot be opened.
     */
    Map<String, URL> openSnapshot(URL url) throws MalformedURLException, IOException ;

    /**
     * With this method GUIs listens notifications from SnapshotServices
     *
     * @param l GUI implementation of GuiListener
     */
    void addGuiListener(GuiListener l);

    /**
     * Remove the gui listener
     *
     * @param l GUI implementation of GuiListener
     */
    void removeGuiListener(GuiListener l);

    /**
     * An application is shutting down, decide if data needs to be kept
     * 
     * @return true if data should be kept
     */
    boolean isDataKeptInInterrupt();

    /**
     * Set the path to where snapshot files are stored.
     * 
     * @param path A Path in file system to where store snapshot files
     */
    void setSaveLocation(String path);

    /**
     * Return the path from file system to where snapshot files are stored.
     * 
     * @return the path for snapshot files
     */
    String getSaveLocation();

    /**
     * Tells whether a snapshot saving is ongoing.
     * 
     * @return true if a snapshot is ongoing
     */
    boolean isSnapshotOngoing();

    /**
     * Set snapshot additional info.
     * 
     * @param info additional info string
     */  
    void setAdditionalInfo(String info);

    /**
     * Get snapshot additional info.
     * 
     * @return additional info string   
     */  
    String getAdditionalInfo();
}
