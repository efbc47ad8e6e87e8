/*
 * Writes the most recently received backhaul parameters bean to an XML file when the snapshot
 * service asks for a save. The saver registers itself with the snapshot manager the first time a
 * get or update of the parameters succeeds, and keeps that bean in myBean. It deregisters on the
 * commissioned and autoconnection-completed callbacks. A save runs doSave on a separate
 * CoreAssetThread, which reports the task start to the progress listener, creates the snapshot
 * folder under the given url, hands the XML writing to the handler and reports a task update. It
 * finishes with saveCompleted after the success path, the failure path or a caught exception.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * ACNonOpBackhaulParamsSnapshotSaver is used for saving the AC non-operator owned backhaul parameters snapshot
 */
public class ACNonOpBackhaulParamsSnapshotSaver implements SnapshotSaver, ACNonOpBackhaulParamsModelListener
{
    /**
     * Backhaul parameters folder
     */
    public static final String SNAPSHOT_FOLDER = "ACNonOperatorOwnedBackhaulParameters";
    
    /**
     * Backhaul parameters task
     */
    public static final String SNAPSHOT_TASK = "NonOperatorOwnedBackhaulParameters";

    /**
     * Timeout for the snapshot saving task
     */
    private static final int TIMEOUT = 15000;
   
   /**
    * Backhaul parameters snapshot task name
    */ 
    public static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;

    /**
     * Logger
     */
    private static Logger myLogger;

    /**
     * Backhaul parameters bean
     */
    private ACNonOpBackhaulParamsBean myBean;
    
    /**
     * Backhaul parameters handler
     */
    private ACNonOPBackhaulParamsXmlHandler myHandler;
    
    /**
     * Flag to check whether snapshot is registered in Snapshot Service
     */
    private boolean snapshotRegistered = false;

    /**
     * Constructor
     * @param handler
     */
    public ACNonOpBackhaulParamsSnapshotSaver(ACNonOPBackhaulParamsXmlHandler handler)
    {
        // Uses the runtime class, so a subclass instance logs under the subclass name; the field
        // is static, so this assignment is shared by all instances.
        myLogger = Logger.getLogger(this.getClass());
        // The handler performs the XML serialization in writeToFile and is kept for the saver's
        // lifetime.
        myHandler = handler;
    }
    
    
    /**
     * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL)
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level)
    {
        // Reports a single task with the same name at every level; doSave uses this same name in
        // taskStarted and taskUpdated, so the listener can match progress to the task.
        ArrayList<String> saverTasks = new ArrayList<String>();
        saverTasks.add(this.SNAPSHOT_TASK_NAME);

        return saverTasks;
    }

    /**
     * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#save(String, PSnapshotConst.SNAPSHOT_LEVEL, SaverProgressListener)
     */
    public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener progressListener)
    {
        // The work runs on a background thread and save returns at once; the snapshot service
        // learns the outcome later through saveCompleted, not from this method's return.
        CoreAssetThread thread = new CoreAssetThread()
        {
            protected Object construct()
            {
                // url and progressListener are final parameters so this anonymous class can
                // capture them.
                doSave(url, progressListener);
                return true;
            }
        };

        thread.start();
    }

    /**
     * Do save
     * @param url
     * @param progressListener
     */
    protected void doSave(String url, final SaverProgressListener progressListener)
    {
        try
        {
            // The task is announced before any file work, so a failure below is reported against a
            // task the listener already knows about.
            progressListener.taskStarted(SNAPSHOT_TASK_NAME, 7, TIMEOUT, this.isLocalisationRequired());
            
            // Create the backhaul parameters folder; saving fails if it cannot be created.
            File backhaulParametersFolder = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_FOLDER);
            
            // Both conditions must hold: a successful get or update must have registered the
            // saver, and mkdir must create the folder, which it does only when the folder is
            // absent and its parent exists. Because of the short-circuit &&, no folder is created
            // while unregistered.
            if (snapshotRegistered && backhaulParametersFolder.mkdir())
            {
                // The path is url, separator, folder, separator, task name plus ".xml"; with url
                // "snap" and separator "/" it is
                // snap/ACNonOperatorOwnedBackhaulParameters/NonOperatorOwnedBackhaulParameters.xml.
                final File file = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_FOLDER + RPMaster.FILE_SEPARATOR
                        + SNAPSHOT_TASK + ".xml");
            
                // An exception from opening or writing the file skips the success update below and
                // goes to the catch block.
                writeToFile(file);
                
                progressListener.taskUpdated(this.SNAPSHOT_TASK_NAME, 8, this.isLocalisationRequired());
            }
            else
            {
                // Reports a value different from the success path, logs the failure, then falls
                // through to saveCompleted like the success path.
                progressListener.taskUpdated(this.SNAPSHOT_TASK_NAME, 4, this.isLocalisationRequired());
                myLogger.error("Failed to save ACNonOpBackHaul parameters");
            }
        }
        catch(Exception e)
        {
            // Exceptions from taskStarted, folder creation or the file write all end here and are
            // reported the same way as the unregistered or mkdir failure.
            progressListener.taskUpdated(this.SNAPSHOT_TASK_NAME, 4, this.isLocalisationRequired());
            myLogger.error("Failed to save ACNonOpBackHaul parameters due to exception", e);
        }
        
        // Reached after success, failure and caught exceptions alike, so the listener is told this
        // saver has finished.
        progressListener.saveCompleted(this);
    }

    /**
     * Write backhaul parameters to file
     * @param file
     * @throws Exception
     */
    private void writeToFile(File file) throws Exception
    {
        // The writer is closed in finally whether or not writeToXml throws, and any exception
        // still propagates to doSave.
        FileWriter fileWriter = null;
        
        try
        {           
            fileWriter = new FileWriter(file);
            // myBean holds the bean stored by the latest successful get or update callback.
            myHandler.writeToXml(myBean, fileWriter);
        }
        finally
        {
            IOUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#cancel(SaverProgressListener)
     */
    public void cancel(SaverProgressListener progressListener)
    {
        // Only reports the cancellation to the listener.
        progressListener.saveCancelled(this);
    }

    /**
     * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#getSavingPriority()
     */
    public int getSavingPriority()
    {
        return 2;
    }

    /**
     * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#stopProcess(int)
     */
    public void stopProcess(int process)
    {
    }

    /**
     * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#isLocalisationRequired()
     */
    public boolean isLocalisationRequired()
    {
        // This value is also passed as the localisation flag in every taskStarted and taskUpdated
        // call in doSave.
        return false;
    }
    
    /**
     * @see ACNonOpBackhaulParamsModelListener#acNonOpBackhaulParamsGetSuccessful(ACNonOpBackhaulParamsBean)
     */
    public void acNonOpBackhaulParamsGetSuccessful(ACNonOpBackhaulParamsBean bean)
    {
        // Registration happens once, on the first successful get or update; later calls only
        // replace the stored bean. The same flag gates the file write in doSave.
        if (!snapshotRegistered)
        {
            ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
            snapshotRegistered = true;
        }
        
        // Each newer bean replaces the older one, so a save writes the parameters from the latest
        // successful get or update.
        myBean = bean;
    }
    
    /**
     * @see ACNonOpBackhaulParamsModelListener#acNonOpBackhaulParamsGetFailed(int)
     */
    public void acNonOpBackhaulParamsGetFailed(int failReason)
    {
        // not used
    } 
    
    /**
     * @see ACNonOpBackhaulParamsModelListener#acNonOpBackhaulParamsUpdateSuccessful(ACNonOpBackhaulParamsBean)
     */
    public void acNonOpBackhaulParamsUpdateSuccessful(ACNonOpBackhaulParamsBean bean)
    {
        // An update is handled exactly like a get: register if needed and keep the new bean.
        acNonOpBackhaulParamsGetSuccessful(bean);
    }
    
    /**
     * @see ACNonOpBackhaulParamsModelListener#acNonOpBackhaulParamsUpdateFailed(int)
     */
    public void acNonOpBackhaulParamsUpdateFailed(int failReason)
    {
        // not used
    }

    /**
     * @see ACNonOpBackhaulParamsModelListener#clearAndRestartFailed(int)
     */
    public void clearAndRestartFailed(int failedReason)
    {
        // not used
    }

    /**
     * @see ACNonOpBackhaulParamsModelListener#readingStarted()
     */
    public void readingStarted()
    {
        // not used
    }

    /**
     * @see ACNonOpBackhaulParamsModelListener#btsCommissioned()
     */
    public void btsCommissioned()
    {
        // Deregisters once the BTS is commissioned, so later snapshots no longer call this saver.
        ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
    }

    /**
     * @see ACNonOpBackhaulParamsModelListener#autoconnectionCompleted()
     */
    public void autoconnectionCompleted()
    {
        // Deregisters in the same way once autoconnection completes.
        ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
    }

    /**
     * @see ACNonOpBackhaulParamsModelListener#btsUncommssioned()
     */
    public void btsUncommssioned()
    {
        // not used
    }

    /**
     * @see ACNonOpBackhaulParamsModelListener#autoconnectionNotCompleted()
     */
    public void autoconnectionNotCompleted()
    {
        // not used
    }

}
