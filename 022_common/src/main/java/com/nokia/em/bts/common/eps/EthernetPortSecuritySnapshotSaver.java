/*
 * Saves the current Ethernet port security enable state as a one-line text file during a snapshot
 * run. The snapshot framework calls save and cancel, which are passed to a SnapshotSaverHandler
 * that holds a reference to this saver. When doSavingAction runs and the handler still reports its
 * save thread alive, the state is read from EthernetPortSecurityService and written to a file in a
 * subdirectory of the given directory. The listener is then notified of the task result and of
 * completion.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.core.SnapshotAction;
import com.nokia.em.bts.common.core.SnapshotSaverHandler;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * BTS Ethernet Port Security Setting Snapshot Saver
 */
public class EthernetPortSecuritySnapshotSaver implements SnapshotAction
{

    private static final Logger myLogger                = Logger.getLogger(EthernetPortSecuritySnapshotSaver.class);
    private static final ResourceBundle myRB = I18n.getI18n().getBundle(EthernetPortSecuritySnapshotSaver.class);
    private EthernetPortSecurityService myEthernetPortSecurityModel;

    /**
     * Holds exactly one entry, the localised task name, added in the constructor and returned for
     * every snapshot level.
     */
    private List                        myTasks;

    /**
     * Built in the field initializer, before the constructor body runs, so the handler receives
     * this instance before myTasks and the service reference are set.
     */
    private SnapshotSaverHandler        mySnapshotSaverHandler   = new SnapshotSaverHandler(this);


    private static final String SNAPSHOT_TASK_KEY = "Snapshot_EthernetPortSecurityTask";

    private static final String SNAPSHOT_FILE_NAME_KEY = "Snapshot_EthernetPortSecurityFileName";

    private static final String SNAPSHOT_DIRECTORY_KEY = "Snapshot_EthernetPortSecurityDirectory";

    private static final String ETHERNET_LOGGING_NAME = "BTS Ethernet Port Security Setting";

    /**
     * Constructor
     */
    public EthernetPortSecuritySnapshotSaver()
    {
        myTasks = new ArrayList();
        myTasks.add(getTaskName());
        // The service is looked up once here and read again at every save, so each snapshot
        // records the state at save time, not at construction.
        myEthernetPortSecurityModel = PoseidonRuntime.getRuntime().
                                    getService(EthernetPortSecurityService.class);
    }

    /**
     * saving actions
     * 
     * @param dir the path for saving place
     * @param listener snapshot service listener
     */
    private void saveEthernetPortSecurityState(String dir, SaverProgressListener listener)
    {
        PrintWriter myWriter = null;
        try
        {
            // Adds a separator only when dir lacks a trailing one, so "/snap" and "/snap/" both
            // give "/snap/" followed by the subdirectory name.
            String separator = (dir.endsWith("\\") || dir.endsWith("/")) ? "" : File.separator;
            String absoulteDir = dir + separator + myRB.getString(SNAPSHOT_DIRECTORY_KEY);
            // mkdir also returns false when the directory already exists, so this only warns. A
            // directory that truly could not be made makes the FileOutputStream below throw, which
            // is reported through the catch.
            if (!(new File(absoulteDir)).mkdir())
            {
                myLogger.warn("Failed to create directory of " + ETHERNET_LOGGING_NAME + ": " + absoulteDir);
            }
            
            File file = new File(absoulteDir + File.separator + 
                                    myRB.getString(SNAPSHOT_FILE_NAME_KEY));
            FileOutputStream outputStream = new FileOutputStream(file);
            myWriter = new PrintWriter(outputStream);
            
            // The text is written with no line terminator.
            myWriter.print(getSnapshotData());
            
            // Status code 8 is sent only here, so a failure reported below with code 4 stays.
            listener.taskUpdated(getTaskName(), 8, isLocalisationRequired());
        }
        catch (Exception ex)
        {
            myLogger.error("Failed to save " + ETHERNET_LOGGING_NAME, ex);
            listener.taskUpdated(getTaskName(), 4, isLocalisationRequired());
        }
        finally
        {
            // Runs on both the success and failure paths. The writer is not flushed or closed
            // anywhere else.
            IOUtils.closeQuietly(myWriter);
        }
    }

    /**
     * Get task name
     * 
     * @return task name
     */
    private String getTaskName()
    {
        // The same localised string is the only task in myTasks and the task id in every listener
        // and handler call, so these always match.
        return myRB.getString(SNAPSHOT_TASK_KEY);
    }


    /**
     * get data to be saved
     * 
     * @return the data to be saved
     */
    private String getSnapshotData()
    {
        // Chooses between two resource keys from the service's enable state and writes the
        // localised text, for example the enable text when getEnableState returns true.
        String id = myEthernetPortSecurityModel.getEnableState() ? "EthernetPortSecurityCurrentStatusValueEnable_Text":
                         "EthernetPortSecurityCurrentStatusValueDisable_Text";
        return myRB.getString(id);
    }


    /** {@inheritDoc} */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level)
    {
        // The level is ignored; every level receives the same mutable list instance.
        return myTasks;
    }


    /** {@inheritDoc} */
    public void save(String url, PSnapshotConst.SNAPSHOT_LEVEL level, SaverProgressListener listener)
    {
        // The work is deferred to the handler; the file is written only when doSavingAction is
        // later invoked.
        mySnapshotSaverHandler.save(getTaskName(), url, level, listener, isLocalisationRequired());
    }


    /** {@inheritDoc} */
    public void cancel(SaverProgressListener listener)
    {
        mySnapshotSaverHandler.cancel(getTaskName(), listener, isLocalisationRequired());
    }


    /** {@inheritDoc} */
    public int getSavingPriority()
    {
        return 2;
    }


    /** {@inheritDoc} */
    public void stopProcess(int state)
    {
        mySnapshotSaverHandler.stopProcess(state);
    }


    /** {@inheritDoc} */
    public boolean isLocalisationRequired()
    {
        // This false value is passed on every listener and handler call made by this saver.
        return false;
    }


    /** {@inheritDoc} */
    public void doSavingAction(String dir, SaverProgressListener listener)
    {
        // When the handler's save thread is no longer alive, nothing is written and saveCompleted
        // is not sent. The flag is cleared either way.
        if (mySnapshotSaverHandler.isSaveThreadAlive())
        {
            saveEthernetPortSecurityState(dir, listener);
            // Marks the save as done and stops the handler's timer before notifying completion.
            // saveCompleted is sent even when the write failed and was reported with code 4.
            mySnapshotSaverHandler.setSavedEvent(true);
            mySnapshotSaverHandler.getSaverTimer().stop();
            myLogger.debug(ETHERNET_LOGGING_NAME + " Snapshot Save is Done");
            listener.saveCompleted(this);
        }
        mySnapshotSaverHandler.setSaveThreadAlive(false);
    }
}
