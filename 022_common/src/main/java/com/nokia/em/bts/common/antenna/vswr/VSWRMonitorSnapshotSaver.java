package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.core.AbstractSnapshotManager;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.SnapshotLevelListener;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Copies the VSWR temp file into a snapshot and loads it back when a snapshot is opened.
 */
public class VSWRMonitorSnapshotSaver implements SnapshotSaver, SnapshotLevelListener
{
    private Logger myLogger;
    private AntennaVSWRFileManager myTempFileManager;

    private static final String SNAPSHOT_FILE_DIRECTORY = "VSWR";
    private static final String SNAPSHOT_FILE_NAME = "VSWR_values.txt";
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_MonitorVSWR";
    private static final int SNAPSHOT_TIMEOUT = 5000;

    public VSWRMonitorSnapshotSaver(AntennaVSWRFileManager tempFileManager)
    {
        myTempFileManager = tempFileManager;
        myLogger = Logger.getLogger(this.getClass());
        // register as snapshot level listener, so this saver is added or removed depending on whether the VSWR
        // temp file exists.
        ((AbstractSnapshotManager) ManagerBundle.getSnapshotManager()).addSnapshotLevelListeners(this);
    }

    /**
     * Loads the VSWR values file from the opened snapshot location, if the snapshot contains one.
     */
    public void openSnapshot()
    {
        URL snapshotLocation = CoreAsset.getSnapshotOpenLocation();
        if (snapshotLocation != null)
        {
            // The snapshot path is used as a plain string prefix, so it must already end with a
            // separator, as in "<snapshot>/VSWR/VSWR_values.txt".
            String vswrValuesFileName = snapshotLocation.getFile() + SNAPSHOT_FILE_DIRECTORY + CoreAsset.FILE_SEPARATOR
                    + SNAPSHOT_FILE_NAME;
            File vswrValuesFile = new File(vswrValuesFileName);

            if (!vswrValuesFile.exists())
            {
                myLogger.debug("no vswr monitor file in snapshot");
                return;
            }
            myTempFileManager.loadFile(vswrValuesFile);
        }
    }

    /**
     * Snapshot tasks provided for snapshot
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level)
    {
        // Exactly one task is reported, whatever level is asked for; its name must match the one
        // passed to taskStarted and taskUpdated.
        List l = new ArrayList();
        l.add(SNAPSHOT_TASK_NAME);
        return l;
    }

    /**
     * Entry point for the snapshot save; the save itself runs in a separate thread.
     */
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, final SaverProgressListener sp)
    {
        // The copy runs on a worker thread so save returns at once; completion is signalled
        // through saveCompleted.
        CoreAssetThread worker = new CoreAssetThread()
        {
            protected Object construct()
            {
                runSave(url, sp);
                return null;

            }
        };
        worker.start();
    }

    /**
     * Snapshot save is called in separate thread
     */
    private void runSave(String url, SaverProgressListener sp)
    {
        try
        {
            // The progress codes 7, 8 and 4 are passed on as they stand; 8 follows a successful
            // copy and 4 a failed one.
            sp.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

            File vswrSnapshotFile =
                    new File(url + SNAPSHOT_FILE_DIRECTORY + CoreAsset.FILE_SEPARATOR + SNAPSHOT_FILE_NAME);
            // create the directory if missing
            File parent = vswrSnapshotFile.getParentFile();
            if (!parent.exists())
            {
                // Only one directory level is created; if the snapshot directory itself is missing
                // the copy fails and is reported as such.
                parent.mkdir();
            }
            // take a copy
            if (myTempFileManager.copyTempFile(vswrSnapshotFile))
            {
                sp.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
                myLogger.debug("VSWR snapshot file successfully created");
            }
            else
            {
                sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                myLogger.error("Failed to close VSWR snapshot file");
            }
        }
        catch (Exception e)
        {
            sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
            myLogger.error("Failed to close VSWR snapshot file");
        }
        sp.saveCompleted(this);
    }

    /**
     * Framework can call this method to cancel the snapshot save.
     */
    public void cancel(SaverProgressListener sp)
    {
        sp.saveCancelled(this);
    }

    /**
     * Return saving priority to the Poseidon framework.
     */
    public int getSavingPriority()
    {
        return 2;
    }

    /**
     * Handling of user stop not supported
     */
    public void stopProcess(int process)
    {
        // not supported
    }

    /**
     * Snapshot localisation is required
     */
    public boolean isLocalisationRequired()
    {
        return true;
    }
    
    public void snapshotLevelSelected(PSnapshotConst.SNAPSHOT_LEVEL level)
    {
        // With no file manager or no temp file the saver is removed, so it is never left
        // registered with nothing to copy.
        if (myTempFileManager != null && myTempFileManager.isTempFileExist())
        {
            CoreAsset.addSnapshotSaver(this);
        }
        else
        {
            CoreAsset.removeSnapshotSaver(this);
        }
    }
}
