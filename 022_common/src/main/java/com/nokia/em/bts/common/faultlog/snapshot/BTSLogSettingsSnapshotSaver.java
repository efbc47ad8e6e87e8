package com.nokia.em.bts.common.faultlog.snapshot;

import com.nokia.em.bts.common.core.SnapshotAction;
import com.nokia.em.bts.common.core.SnapshotSaverHandler;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsOnlineService;
import com.nokia.em.bts.common.faultlog.snapshot.fetchdatahandler.BTSLogSettingsFetchDataHandler;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.log4j.Logger;

/**
 * Abstract snapshot action that saves RadParams data for the snapshot. The two update methods fill
 * the RadParams strings, and save() reports success only when the last update call had non-empty
 * data.
 */
public abstract class BTSLogSettingsSnapshotSaver implements SnapshotAction
{
    private Logger myLogger;
    private BTSLogSettingsOnlineService myLogSettingsService;
    private SnapshotSaverHandler mySnapshotSaverHandler;
    private boolean bRadParamsSaved;
    private String myRadParams;
    private String myRadParamsFromCCS;
    private String myRadParamsFromRDLegacy;

    private BTSLogSettingsFetchDataHandler myFetchDataHandler;
    BTSLogSettingsSnapshotSaverServiceListener myServiceListener;

    private List<String> myTaskList;
    private static final String SNAPSHOT_TASK_RADPARAMS_CCS = "RaDParamsFromCCS";
    private static final String SNAPSHOT_TASK_RADPARAMS_RDLEGACY = "RaDParamsFromRDLegacy";
    private static final String SNAPSHOT_TASK = "RaDParams";
    private boolean myIsVersionSupportsLogCategories = false;

    private Supplier<ResourceBundle> myResourceBundle;
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_RaDParams";

    /**
     * BTSLogSettingsSnapshotSaver construct
     *
     * @param logSettingsService {@link BTSLogSettingsOnlineService} instance.
     * @param fetchDataHandler   {@link BTSLogSettingsFetchDataHandler} instance
     */
    public BTSLogSettingsSnapshotSaver(BTSLogSettingsOnlineService logSettingsService,
                                       BTSLogSettingsFetchDataHandler fetchDataHandler)
    {
        // Default handler is bound to this instance. The three-argument constructor replaces it
        // after this constructor has run.
        mySnapshotSaverHandler = new SnapshotSaverHandler(this);
        myLogSettingsService = logSettingsService;
        myFetchDataHandler = fetchDataHandler;
        myServiceListener = new BTSLogSettingsSnapshotSaverServiceListener();
        myLogger = Logger.getLogger(getClass());
        // Supplier, so each get() looks the bundle up again through I18n rather than caching it at
        // construction.
        myResourceBundle = getResourceBundle();
        myTaskList = new ArrayList<>();

        // The saving task list always holds exactly one entry, the localised task name, whatever
        // the snapshot level.
        myTaskList.add(myResourceBundle.get().getString(SNAPSHOT_TASK_NAME));
    }
    
    /**
     * BTSLogSettingsSnapshotSaver construct
     *
     * @param logSettingsService  {@link BTSLogSettingsOnlineService} instance.
     * @param fetchDataHandler    {@link BTSLogSettingsFetchDataHandler} instance
     * @param snapshotSaverHandler {@link SnapshotSaverHandler} used instead of the default handler
     */
    public BTSLogSettingsSnapshotSaver(BTSLogSettingsOnlineService logSettingsService,
                                       BTSLogSettingsFetchDataHandler fetchDataHandler, SnapshotSaverHandler snapshotSaverHandler)
    {
        this(logSettingsService, fetchDataHandler);
        mySnapshotSaverHandler = snapshotSaverHandler;
    }

    private static Supplier<ResourceBundle> getResourceBundle()
    {
        return () -> I18n.getI18n().getBundle(BTSLogSettingsSnapshotSaver.class);
    }

    public BTSLogSettingsSnapshotSaverServiceListener getServiceListener()
    {
        return myServiceListener;
    }

    /**
     * This method starts to save the snapshot of the RadParams Settings data.
     * Depending on the snapshot level the data is fetched from the BTS or taken from the data
     * already available in the service, then the save is handed to the {@link SnapshotSaverHandler}.
     *
     * @param path           Snapshot file system path
     * @param snapshot_level Snapshot Level.
     * @param sp             {@link SaverProgressListener} instance Update the progress column of every task in Snapshot Progress window
     */
    @Override
    public void save(String path, PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, SaverProgressListener sp)
    {
        // A fresh listener per save gives new uncompleted futures, so data completed by an earlier
        // save is never reused.
        myServiceListener = new BTSLogSettingsSnapshotSaverServiceListener();
        myRadParamsFromCCS = null;
        myRadParamsFromRDLegacy = null;
        //Add service listener to the BTSLogSettingsService
        myLogSettingsService.addServiceListener(myServiceListener);

        //Based on the snapshot_level check new trigger from BTS or available snapshot data from service
        if (snapshot_level != PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA)
        {
            myFetchDataHandler.fetchData(this,myLogSettingsService);
            myFetchDataHandler.updateSnapshotWithBTSData(this);
        }
        else
        {
            myFetchDataHandler.updateSnapshotWithServiceData(this, myLogSettingsService);
        }

        // This flag is set by whichever update method ran last. An empty map from the second
        // update clears success even if the first had data.
        if (bRadParamsSaved)
        {
            mySnapshotSaverHandler.save(SNAPSHOT_TASK_NAME, path, snapshot_level, sp, isLocalisationRequired());
        }
        else
        {
            if (snapshot_level == PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA) //No available snapshot data in service
            {
                // Progress codes 8 and 4 are also used in saveRadParamsData for success and
                // failure respectively.
                sp.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
                // saveCompleted must be called on every path, or the remaining snapshot tasks do
                // not proceed.
                sp.saveCompleted(this);  //Set save task as completed to proceed with other snapshot tasks
            }
            else  // Failed to fetch RadParams log data from live BTS
            {
                sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                sp.saveCompleted(this);  //Set save task as completed to proceed with other snapshot tasks
            }
        }
        //Remove service listener
        myLogSettingsService.removeServiceListener(myServiceListener);
    }

    /**
     * Starts the save process if the save thread is still alive.
     * The RadParams log data is written into the snapshot folder through
     * {@link BTSLogSettingsFetchDataHandler#saveDataToFile(BTSLogSettingsSnapshotSaver, String)}.
     *
     * @param path     Snapshot file system path
     * @param listener {@link SaverProgressListener} instance Update the progress column of every task in Snapshot Progress window
     */
    @Override
    public void doSavingAction(String path, final SaverProgressListener listener)
    {
        // Writes only while the handler reports the save thread alive. The flag is cleared
        // afterwards either way, so a second call does nothing.
        if (mySnapshotSaverHandler.isSaveThreadAlive())
        {
            saveRadParamsData(path, listener);
            mySnapshotSaverHandler.setSavedEvent(true);
            mySnapshotSaverHandler.getSaverTimer().stop();
            myLogger.debug(SNAPSHOT_TASK_NAME + " Snapshot Save is Done");
        }
        mySnapshotSaverHandler.setSaveThreadAlive(false);
    }


    /**
     * This method calls the {@link BTSLogSettingsFetchDataHandler#saveDataToFile(BTSLogSettingsSnapshotSaver, String)} method
     * to write the RadParams data into the snapshot folder and afterwards calls
     * {@link BTSLogSettingsFetchDataHandler#updateFaultTempTrigger(BTSLogSettingsOnlineService)}.
     * This method also updates the progress column of every task while saving the snapshot file.
     *
     * @param url Snapshot file system path
     * @param sp  {@link SaverProgressListener} instance Update the progress column of every task in Snapshot Progress window
     */
    private void saveRadParamsData(String url, SaverProgressListener sp)
    {
        sp.taskUpdated(SNAPSHOT_TASK_NAME, 3, isLocalisationRequired());
        boolean success;

        try
        {
            String separator = createFileSeparator(url);
            // A failed mkdir is only logged because the directory may already exist. The file
            // writes then report their own failure.
            File dir = new File( url+separator + SNAPSHOT_TASK);
            if(!dir.mkdir())
                myLogger.warn("Failed to create directory: " + dir.getName());
            // This assignment is overwritten on the next line. Only the handler's result decides
            // progress.
            success = true;
            success = myFetchDataHandler.saveDataToFile(this, url);
            if (success)
            {
                sp.taskUpdated(SNAPSHOT_TASK_NAME, 8 ,isLocalisationRequired());
            }
            else
            {
                sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
            }
        }
        catch (Exception e)
        {
            sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
            myLogger.error("Failed to save RaDParams snapshot information", e);
        }
        finally
        {
            // Runs in finally so the trigger update and saveCompleted happen even when saving
            // throws.
            myFetchDataHandler.updateFaultTempTrigger(myLogSettingsService);
            sp.saveCompleted(this);  //Set save task as completed to proceed with other snapshot tasks
        }
    }
    
    /**
     * Writes the RadParams data from CCS as a file into the snapshot folder without querying BTS
     *
     * @param url Snapshot file system path.
     * @return true if log data from CCS is saved as a file.
     */
    public boolean saveLogLevelData(String url)
    {
        String separator = createFileSeparator(url);
        // For example, url "/snap" gives "/snap" + FILE_SEPARATOR + "RaDParams" + FILE_SEPARATOR +
        // "RaDParamsFromCCS.xml". The RaDParams directory is created in saveRadParamsData.
        String fileName = url + separator + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_RADPARAMS_CCS + ".xml";
        // If no log-level data has been set, the field is null. The write then fails or throws
        // depending on the writer.
        return writeDataToFile(fileName, myRadParamsFromCCS, "RaDParams from CCS");
    }

    
    /**
     * Writes the RadParams data from RD Legacy as a file into the snapshot folder without querying BTS
     *
     * @param url Snapshot file system path.
     * @return true if log data from RDLegacy is saved as a file.
     */
    public boolean saveFaultDiagnosisData(String url)
    {
        String separator = createFileSeparator(url);
        String fileName = url + separator + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_RADPARAMS_RDLEGACY + ".xml";
        return writeDataToFile(fileName, myRadParamsFromRDLegacy, "RaDParams from RD Legacy");
    }

    
    /**
     * Returns the file separator to append to the snapshot folder path
     *
     * @param url Snapshot file system path.
     * @return separator for the snapshot folder, empty if the path already ends with one.
     */
    private String createFileSeparator(String url)
    {
        // A path ending in either '\' or '/' gets no extra separator, so "/snap/" and "/snap" give
        // the same file names.
        String separator = !url.endsWith("\\") && !url.endsWith("/") ? CoreAsset.FILE_SEPARATOR : "";
        return separator;
    }
    
    /**
     * Checks whether the version supports the log categories feature.
     *
     * @return true if the version supports log categories else false
     */
    protected boolean isLogCategoriesSupported()
    {
        return myIsVersionSupportsLogCategories;
    }

    /**
     * Returns a list of saving tasks which it can save.
     *
     * @param snapshot_level Snapshot Level.
     * @return a list of saving tasks
     */
    @Override
    public Collection<String> getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level)
    {
        return myTaskList;
    }

    /**
     * Cancels an online data fetch process.
     *
     * @param sp {@link SaverProgressListener} instance
     */
    @Override
    public void cancel(SaverProgressListener sp)
    {
        myLogSettingsService.abortFetchingScenario();
        mySnapshotSaverHandler.cancel(SNAPSHOT_TASK_NAME, sp, isLocalisationRequired());
    }

    /**
     * Priority used to order the snapshot tasks
     */
    @Override
    public int getSavingPriority()
    {
        // Fixed priority used by the snapshot framework to order this action among others.
        return 2;
    }
    
    /**
     * Stops the given process through the {@link SnapshotSaverHandler}
     */
    @Override
    public void stopProcess(int process)
    {
        mySnapshotSaverHandler.stopProcess(process);
    }

    @Override
    public boolean isLocalisationRequired()
    {
        return true;
    }
    
    /**
     * Sets the fault trigger data of the snapshot; empty or null data marks the RadParams as not saved
     * @param data Map<Long, Long>
     */
    public void updateSnapshotDataForFaultTrigger(Map<Long, Long> data)
    {
        // Set to true first and cleared only on null or empty data.
        bRadParamsSaved = true;
        if (null != data && !data.isEmpty())
        {
            myRadParamsFromRDLegacy = processSnapshotData(data); 
        }
        else
        {
            bRadParamsSaved = false;
        }
    }
    
    /**
     * Sets the log data level data of the snapshot; empty or null data marks the RadParams as not saved
     * @param data Map<Long, Long>
     */
    public void updateSnapshotDataforDataLogLevel(Map<Long, Long> data)
    {
        bRadParamsSaved = true;
        if (null != data && !data.isEmpty())
        {
            myRadParamsFromCCS = processSnapshotData(data); 
        }
        else
        {
            bRadParamsSaved = false;
        }
    }
    
    
    private String processSnapshotData(Map<Long, Long> data)
    {
        StringBuilder stringBuilder = new StringBuilder();
        // Reset to "" right before the check, so the wrapper-start tag is always appended. Each
        // call builds a complete standalone document.
        myRadParams = "";
        if ((null != myRadParams) && !myRadParams.contains("<RadParamsWrapper>"))
        {
            stringBuilder.append("<RadParamsWrapper>");
        }
        stringBuilder.append("<RadParamsGetResponse>");

        // One RadParam element per entry, in the map's iteration order. For example, {5=1} gives
        // <RadParam><_paramIndexNumber>5</_paramIndexNumber><_paramValue>1</_paramValue></RadParam>.
        for (Map.Entry<Long, Long> entry : data.entrySet())
        {
            stringBuilder.append("<RadParam><_paramIndexNumber>").append(entry.getKey())
                    .append("</_paramIndexNumber><_paramValue>").
                    append(entry.getValue()).append("</_paramValue></RadParam>");
        }
        stringBuilder.append("</RadParamsGetResponse>");
        stringBuilder.append("</RadParamsWrapper>");
        myRadParams = stringBuilder.toString();
        return myRadParams;
    }
    
    
    private boolean writeDataToFile(String path, String data, String loggerName)
    {
        OutputStreamWriter out = null;
        try
        {
            File f = new File(path);
            // Append is false, so an existing file is overwritten. The writer uses the platform
            // default charset.
            out = new OutputStreamWriter(new FileOutputStream(f, false));
            out.write(data);
            myLogger.debug(loggerName + " successfully created.");
            return true;
        }
        catch (IOException e)
        {
            myLogger.error("Failed to save " + loggerName, e);
            return false;
        }
        finally
        {
            // Closing in finally flushes buffered text. A close failure is swallowed after true
            // has already been chosen as the result.
            IOUtils.closeQuietly(out);
        }
    }

    public Logger getMyLogger()
    {
        return myLogger;
    }
}
