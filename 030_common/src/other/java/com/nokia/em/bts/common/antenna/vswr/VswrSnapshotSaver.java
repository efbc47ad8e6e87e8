package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.core.AbstractSnapshotManager;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.SnapshotLevelListener;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingLogger;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingReport;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingTask;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.services.snapshot.options.SnapshotOptions;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A snapshot saving task, saving and reloading VSWR data.
 */
public class VswrSnapshotSaver implements SnapshotSavable, SnapshotLevelListener
{
    /**
     * VSWR manager.
     */
    private ActionSlots vswrManager;
    
    /**
     * Actual logger.
     */
    private Logger logger;
    
    private static final String SNAPSHOT_KEY_C;

    private static final String SNAPSHOT_KEY_E;
    
    private static final String SNAPSHOT_KEY_D;
    
    /**
     * Time to show user message in case of long snapshot save operation.
     */
    private static final int SAVE_TIMEOUT_MS = 5000;

    private static final String[] STRINGS;

    static
    {
        SNAPSHOT_KEY_E = decode("");
        SNAPSHOT_KEY_D = decode("");
        SNAPSHOT_KEY_C = decode("");
        STRINGS = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    /**
     * Decodes an XOR-encoded string constant.
     * 
     * @param encoded encoded string
     * @return decoded string
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Creates VSWR Snapshot Saver.
     * 
     * @param manager VSWR manager
     */
    public VswrSnapshotSaver(ActionSlots manager)
    {
        vswrManager = manager;
        logger = Logger.getLogger(getClass()); 
        ((AbstractSnapshotManager) AppContext.getSnapshotManager()).addSnapshotLevelListeners(this);
    }

    /**
     * Loads VSWR services from the core asset folder, if they are present.
     */
    public void loadCoreAsset()
    {
        URL coreAssetsFolderURL = CoreAssetFactory.getCoreAssetsFolderUrl();
        if (coreAssetsFolderURL != null)
        {
            File vswrServices = new File(coreAssetsFolderURL.getFile() +
                    STRINGS[6] + CoreAssetFactory.assetFolderName + STRINGS[8]);
            
            if (!vswrServices.exists())
            {
                logger.debug(STRINGS[7]);
                return;
            }
            vswrManager.loadServices(vswrServices);    
        }
    }
    
    /**
     * Returns the names of the saving subtasks.
     * 
     * @param snapshotOptions the level of the snapshot save
     * @return list of the task names. 
     */
    public Collection getSavingTasks(SnapshotOptions snapshotOptions)
    {
        List taskList = new ArrayList();
        taskList.add(STRINGS[9]);
        return taskList;
    }

    /**
     * Saves the snapshot in a background task.
     * 
     * @param filePath path where save in case of success
     * @param snapshotOptions level of the snapshot
     * @param callbackListener listener for callback (log to user)
     */
    public void save(final String filePath, SnapshotOptions snapshotOptions, 
            final SnapshotListener callbackListener)
    {
        new BackgroundTask()
        {
            protected Object doWork()
            {
                saveSnapshot(filePath, callbackListener);
                return null;
            }
        }.start();
    }
    
    /**
     * Saves the VSWR snapshot and notifies the listener about saving progress.
     * 
     * @param filePath destination path
     * @param callbackListener callback to notify about saving progress
     */
    private void saveSnapshot(String filePath, final SnapshotListener callbackListener)
    {
        int totalEstimate = 7;
        callbackListener.beginTask(STRINGS[3], 
                totalEstimate, SAVE_TIMEOUT_MS, isLocalisationRequired());
        SnapshotSavingTask savingTask = 
            new SnapshotSavingTask(STRINGS[2], isLocalisationRequired());
            
        SavingLogger savingLogger = new SavingLogger(logger, STRINGS[5]);
        
        File destinationZip = new File(filePath + STRINGS[1]);
        
        savingTask.execute(filePath, callbackListener, savingLogger, new SavingReport(STRINGS[0], 
                STRINGS[4], destinationZip));
        callbackListener.savingFinished(this);
    }

    /**
     * Cancels the snapshot save.
     * 
     * @param callbackListener listener for callback (log to user)
     */
    public void cancel(SnapshotListener callbackListener)
    {
        callbackListener.savingCancelled(this);
    }

    /**
     * Defines priority in snapshot saving queue.
     * 
     * @return priority of this snapshot savable 
     */
    public int getSavingPriority()
    {
        return 2;
    }

    /**
     * Does nothing.
     * 
     * @param callbackListener process to stop (ignored)
     */
    public void stopProcess(int callbackListener)
    {
        // Do nothing
    }

    /**
     * Tell to snapshot manager that service will use localisation.
     * 
     * @return true
     */
    public boolean isLocalisationRequired()
    {
        return true;
    }

    /**
     * Loads or unloads the core asset, depending on whether VSWR is supported.
     * 
     * @param callbackListener snapshot options
     */
    public void snapshotLevelChanged(SnapshotOptions callbackListener)
    {
        if (vswrManager != null && vswrManager.isVswrSupported())
        {
            CoreAssetFactory.load(this);
            if (!Logger2.flowFlag)
            {
                return;
            }
        }
        CoreAssetFactory.unload(this);
    }
    
    /**
     * Class that handles the actual saving of VSWR data.
     */
    private class SnapshotSavingTask extends SavingTask
    {
        
        /**
         * Constructor for this object
         * 
         * @param workDir work directory
         * @param localized whether localisation is required
         * @throws NullPointerException exception
         */
        public SnapshotSavingTask(String workDir, boolean localized) 
            throws NullPointerException
        {
            super(workDir, localized);
        }
        
        /**
         * Check if VSWR is supported.
         * 
         * @param btsSnapsshotFolder snapshot folder
         * @return boolean
         */
        protected boolean isDataPresent(File btsSnapsshotFolder)
        {
            return vswrManager.isVswrSupported();
        }
        
        /**
         * Save VSWR data into the given file.
         * 
         * @param workDir destination
         * @param btsSnapsshotFolder snapshot folder
         * @throws IOException IO exception
         */
        protected void saveData(File workDir, File btsSnapsshotFolder)
            throws IOException
        {
            vswrManager.saveResults(workDir);
        }
    }
    
}
