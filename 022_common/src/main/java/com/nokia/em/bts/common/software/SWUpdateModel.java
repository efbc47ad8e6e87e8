package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.PropertyModel;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import org.apache.log4j.Logger;

/**
 * Holds the data for SW update.
 * Provides interface to model SW update states.
 */
public class SWUpdateModel extends PropertyModel
{
    /** @see PropertyModel#setProperty(String, Object) */
    public static final String NUM_FILES_COMPLETED = "numFilesCompleted";
    /** @see PropertyModel#setProperty(String, Object) */
    public static final String STATE = "currentSWUpdateState";
    /** @see PropertyModel#setProperty(String, Object) */
    public static final String ANY_PROGRESS = "anyProgress";
    /** @see PropertyModel#setProperty(String, Object) */
    public static final String IS_SERVER_ACTIVE = "isServerActive";

    /** File has just been discovered and is about to be loaded */
    private static final int FILE_IDLE = 1;
    /** File is currently being loaded */
    private static final int FILE_LOADING = 2;
    /** File transfer failed */
    private static final int FILE_FAILED = 3;
    /** File has been fully loaded */
    private static final int FILE_COMPLETED = 4;

    private SWUpdateProgressModel myProgressModel;

    /** Available files for SW update (TargetBD contents) and their transferring status */
    private final Map<String, SWUpdateData> myUpdateFileData = new LinkedHashMap<String, SWUpdateData>();
    /**
     * The map key is the raw block file name, including any cab_id, while myUpdateFileData is
     * keyed by the clean file name.
     */
    private final Map<String, SWUpdateBlockData> myBlockData = new LinkedHashMap<String, SWUpdateBlockData>();
    
    private Logger myLogger = Logger.getLogger(getClass());

    // Set when waiting for resume; cleared when transfer statuses are reset.
    private boolean myNeedResetFlag = false;
    
    public SWUpdateModel()
    {
        // The progress model must exist before resetTransferStatuses runs, because that method
        // clears it.
        myProgressModel = new SWUpdateProgressModel(this);
        resetTransferStatuses();
    }

    private void setState(SWUpdateState state)
    {
        myLogger.debug("new state: " + state);
        setProperty(STATE, state);
    }

    /**
     * Overrides previously saved data with new.
     */
    public void setData(List<SWUpdateData> files)
    {
        myUpdateFileData.clear();
        for (SWUpdateData data : files) {
            // The key is the file name alone, because block callbacks look files up by the clean
            // name.
            String fullName = data.getFileName();
            myUpdateFileData.put(fullName, data);
        }
        myBlockData.clear();
        resetToIdle();
    }

    /**
     * Resets every file to idle with zero blocks and zero transfer size, drops all block records,
     * and clears the progress properties. It also marks the server active again and clears the
     * reset flag.
     */
    private void resetTransferStatuses()
    {
        myBlockData.clear();
        Collection<SWUpdateData> values = myUpdateFileData.values();
        for (SWUpdateData data : values)
        {
            data.setTransferStatus(FILE_IDLE);
            data.setNrOfLoadedBlocks(0);
            data.resetTransferSize();
        }
        setProperty(NUM_FILES_COMPLETED, 0);
        setProperty(ANY_PROGRESS, false);
        setProperty(IS_SERVER_ACTIVE, true);
        myProgressModel.clearProgress(true);
        myNeedResetFlag = false;
    }

    private void updateProgress(String fileName, int percentage, boolean isTRSFile)
    {
        if (isTRSFile)
        {
            myProgressModel.setTRSFileName(fileName);
            myProgressModel.setTRSFilePercentage(percentage);
        }
        else
        {
            myProgressModel.setFileName(fileName);
            myProgressModel.setFilePercentage(percentage);
        }
        setProperty(ANY_PROGRESS, true);
    }

    /**
     * Marks that transfer of a data block of a file has been started.
     * If file which block belongs to wasn't registered already, it is added
     * to list of SW update files as transfer started.
     * If state of the file is already FILE_COMPLETED, it's data of loaded blocks
     * are reseted.
     */
    public void markBlockStarted(String blockFileName, long blockFileSize)
    {
        // Any block name that contains "targetbd", ignoring case, is excluded from all counters
        // and progress.
        if (blockFileName.toLowerCase().contains("targetbd"))
        {
            // TargetBD transfers are not reported
            return;
        }

        String fileName = getCleanFileName(blockFileName);
        SWUpdateData fileData;
        fileData = myUpdateFileData.get(fileName);

        if (fileData == null)
        {
            myLogger.debug(fileName + " not in TargetBD: adding entry");
            fileData = new SWUpdateData(fileName, "", FILE_IDLE, blockFileSize, true);
            myUpdateFileData.put(fileName, fileData);
        }
        else if (fileData.getTransferStatus() == FILE_COMPLETED)
        {
            fileData.setNrOfLoadedBlocks(0);
            fileData.resetTransferSize();
        }
        fileData.setTransferStatus(FILE_LOADING);

        SWUpdateBlockData blockData = new SWUpdateBlockData(blockFileName, blockFileSize);

        // A block name that appears again replaces its earlier record.
        myBlockData.put(blockFileName, blockData);
        updateProgress(fileName, fileData.getTransferPercentage(blockData), fileData.isTRSFile());

        logBlockTransfer(blockData, fileData);
    }

    /**
     * Marks that one or more Bytes of the data block has been transfered successfully.
     * 
     * @param blockFileName Block file name.
     * @param blockTransferPercent Transfer percentage of this file.
     */
    public void markBlockUpdated(String blockFileName, float blockTransferPercent)
    {
        // Updates are ignored unless markBlockStarted has registered both the file and this exact
        // block name.
        if (blockFileName.toLowerCase().contains("targetbd"))
        {
            // TargetBD transfers are not reported
            return;
        }

        String fileName = getCleanFileName(blockFileName);
        SWUpdateData fileData;
        fileData = myUpdateFileData.get(fileName);

        if (fileData == null)
        {
            myLogger.debug("Ignoring update for " + fileName);
            return;
        }
        
        SWUpdateBlockData blockData = myBlockData.get(blockFileName);

        if (blockData == null)
        {
            myLogger.debug("Ignoring update for " + blockFileName);
            return;
        }
        blockData.updateTransfer(blockTransferPercent);

        updateProgress(fileName, fileData.getTransferPercentage(blockData), fileData.isTRSFile());

        logBlockTransfer(blockData, fileData);
    }

    /**
     * Marks that the data block has been transfered successfully.
     * 
     * @param blockFileName Block file name.
     * @return true if all blocks of file has been updated.
     */
    public boolean markBlockCompleted(String blockFileName)
    {
        // Returns true, meaning "nothing more to wait for", both for skipped TargetBD blocks and
        // for blocks that were never registered.
        if (blockFileName.toLowerCase().contains("targetbd"))
        {
            // TargetBD transfers are not reported
            return true;
        }

        String fileName = getCleanFileName(blockFileName);
        SWUpdateData fileData;
        fileData = myUpdateFileData.get(fileName);

        if (fileData == null)
        {
            myLogger.debug("Ignoring completion for " + fileName);
            return true;
        }
        SWUpdateBlockData blockData = myBlockData.get(blockFileName);
        if (blockData == null)
        {
            myLogger.debug("Ignoring completion for " + blockFileName);
            return true;
        }

        // The block must be completed before fileData.blockCompleted reads it, and both must
        // happen before the block count is incremented. Because of this, the log line shows the
        // block number that was just finished, for example 3/5.
        blockData.completeBlock();
        fileData.blockCompleted(blockData);

        logBlockTransfer(blockData, fileData);

        fileData.setNrOfLoadedBlocks(fileData.getNrOfLoadedBlocks() + 1);
        updateProgress(fileName, fileData.getTransferPercentage(blockData), fileData.isTRSFile());

        // Requires an exact match. If the count ever goes past the total, completion is not
        // detected again and NUM_FILES_COMPLETED is not incremented.
        if (fileData.getNrOfLoadedBlocks() == fileData.getNrOfTotalBlocks())
        {
            fileData.setTransferStatus(FILE_COMPLETED);
            incrementNumCompleted();

            myLogger.info("File transfer for " + fileName + " is now complete.");
            return true;
        }
        return false;
    }

    /**
     * Marks the given file as failed, if it is registered.
     * 
     * @param fileName Name of the file, possibly comprising the cab_id.
     */
    public void markFileFailed(String fileName)
    {
        String cleanFileName = getCleanFileName(fileName);
        SWUpdateData fileData = myUpdateFileData.get(cleanFileName);
        if (fileData != null)
        {
            fileData.setTransferStatus(FILE_FAILED);
        }
    }

    /**
     * Marks all registered files that are idle or still loading as failed.
     */
    void markNotLoadedAsFailed()
    {
        for (SWUpdateData data : myUpdateFileData.values())
        {
            int status = data.getTransferStatus();
            // new files are shown as failed downloads as well
            if (status == FILE_IDLE || status == FILE_LOADING)
            {
                data.setTransferStatus(FILE_FAILED);
            }
        }
    }

    /**
     * @param fileName Name of the file possibly comprising the cab_id.
     * @return Name of the file without the cab_id part.
     */
    String getCleanFileName(final String fileName)
    {
        String cleanName = fileName;
        int hashIndex = fileName.indexOf("#");
        if (hashIndex > -1)
        {
            int endOfRubbish = fileName.indexOf("_", hashIndex);
            String rubbish = fileName.substring(hashIndex, endOfRubbish);
            // replaceAll reads the removed text as a regular expression and removes every
            // occurrence of it, not only the first.
            cleanName = fileName.replaceAll(rubbish, "");
        }
        cleanName = cleanName.replace('\\', '/');
        return cleanName;
    }

    /**
     * Returns the state of the SW update process.
     * @return Current state.
     */
    public SWUpdateState getScenarioState()
    {
        return (SWUpdateState) getProperty(STATE);
    }

    /**
     * Removes directory name from the name of the file (if found).
     * @param fileName File name with the path included.
     */
    public static String removeDirectoryName(String fileName)
    {
        String cleanName = fileName.replace('\\', '/');
        int lastIndex = cleanName.lastIndexOf('/');
        if (lastIndex > -1)
        {
            // For example, "a\\b/c.bin" becomes "c.bin". A name ending in a separator gives an
            // empty string.
            cleanName = cleanName.substring(lastIndex + 1, cleanName.length());
        }
        return cleanName;
    }

    /**
     * Increments the number of completed file transfers by 1.
     */
    public void incrementNumCompleted()
    {
        Integer currentCount = getIntProperty(NUM_FILES_COMPLETED);
        // The count starts at 1 when the property has never been set.
        int newCount = (currentCount == null) ? 1 : (currentCount + 1);
        setProperty(NUM_FILES_COMPLETED, newCount);
    }
    int getNumberOfAvailableFiles()
    {
        return myUpdateFileData.size();
    }
    int getNumberOfCompletedFiles()
    {
        Integer count = getIntProperty(NUM_FILES_COMPLETED);
        return (count == null) ? 0 : count;
    }

    public boolean isAnyFileDownloaded()
    {
        for (SWUpdateData data : myUpdateFileData.values())
        {
            if (data.getTransferStatus() == FILE_COMPLETED)
                return true;
        }
        return false;
    }

    private void logBlockTransfer(SWUpdateBlockData blockData, SWUpdateData fileData)
    {
        // Adding 1 shows the number of the block currently in transfer. After markBlockCompleted
        // this is the block that was just finished, because the count is incremented only after
        // logging.
        myLogger.info("Getting " + blockData.getFileName() + " (" + (fileData.getNrOfLoadedBlocks() + 1) + '/' +
                Integer.toString(fileData.getNrOfTotalBlocks()) + "), " +
                "block=" + blockData.getTransferPercentage() + "%, " +
                "file=" + fileData.getTransferPercentage(blockData) + '%');
    }
    

    /**
     * Sets state back to idle, resets all data.
     */
    public void resetToIdle()
    {
        setState(SWUpdateState.IDLE);
        resetTransferStatuses();
    }

    // --- STATE MANAGEMENT --- ///////////////////////////////////////////////////

    public void startUpdate()
    {
        // Starting from any state other than IDLE clears all transfer data first, so progress from
        // a previous run never carries over.
        if (getScenarioState() != SWUpdateState.IDLE)
        {
            resetToIdle();
        }
        setState(SWUpdateState.LOADING);
        myProgressModel.startElapsedTimeTimer();
        // A single space is set as the file name, so the label is not blank until the first block
        // is reported.
        myProgressModel.setFileName(" ");
    }

    public void connectionInterrupted()
    {
        setState(SWUpdateState.INTERRUPTED);
        myProgressModel.stopElapsedTimeTimer();
        myProgressModel.clearProgress(false);
    }

    /**
     * Goes back to LOADING without resetting any data or timers. The timer keeps running from the
     * original start.
     */
    public void stoppingFailed()
    {
        setState(SWUpdateState.LOADING);
    }

    public void waitForResume()
    {
        setState(SWUpdateState.WAIT_RESUME);
        // The flag stays set until resetTransferStatuses runs, either through resetToIdle or
        // setData.
        myNeedResetFlag = true;
    }

    public void updateComplete()
    {
        setState(SWUpdateState.COMPLETED);
        myProgressModel.stopElapsedTimeTimer();
    }

    public void stoppingComplete()
    {
        setState(SWUpdateState.STOPPED);
        myProgressModel.stopElapsedTimeTimer();
        myProgressModel.clearProgress(false);
    }

    public void updateFailed()
    {
        setState(SWUpdateState.FAILED);
        myProgressModel.stopElapsedTimeTimer();
        myProgressModel.clearProgress(false);
    }

    public void stopUpdate()
    {
        setState(SWUpdateState.STOPPING);
    }

    /**
     * Should be called when server active is sending or receiving data.
     */
    public void markServerActive()
    {
        // The progress model is notified only on a change from idle to active, so repeated calls
        // are cheap. markServerIdle, by contrast, notifies the model on every call.
        if (!isServerActive())
        {
            myProgressModel.markServerActive();
            setProperty(IS_SERVER_ACTIVE, true);
        }
    }

    /**
     * Should be called when server active has no ongoing file transferring.
     */
    public void markServerIdle()
    {
        myProgressModel.markServerIdle();
        setProperty(IS_SERVER_ACTIVE, false);
    }

    /*
     * --- ROLLBACK
     */

    public void startRollback()
    {
        if (getScenarioState() != SWUpdateState.IDLE)
        {
            resetToIdle();
        }
        myProgressModel.startElapsedTimeTimer();
        setState(SWUpdateState.ROLLBACK_ONGOING);
    }

    public void waitForRollbackResume()
    {
        setState(SWUpdateState.ROLLBACK_WAIT_RESUME);
    }

    public void completeRollback()
    {
        myProgressModel.stopElapsedTimeTimer();
        setState(SWUpdateState.ROLLBACK_COMPLETED);
    }

    public void failRollback()
    {
        myProgressModel.stopElapsedTimeTimer();
        setState(SWUpdateState.ROLLBACK_FAILED);
    }

    // --- STATE CHECKING --- /////////////////////////////////////////////////////
    
    public boolean isRollbackOngoing()
    {
        SWUpdateState state = getScenarioState();
        return state == SWUpdateState.ROLLBACK_ONGOING;
    }
    
    public boolean isWaitingForRollbackResume()
    {
        SWUpdateState state = getScenarioState();
        return state == SWUpdateState.ROLLBACK_WAIT_RESUME;
    }

    /** @return True if any transfer progress has been reported. */
    public boolean hasAnyProgress()
    {
        Boolean flag = (Boolean) getProperty(ANY_PROGRESS);
        return (flag == null) ? false : flag;
    }

    /**
     * @param loadingOnly If true, the stopping state is not counted as loading
     */
    public boolean isLoading(boolean loadingOnly)
    {
        SWUpdateState state = getScenarioState();
        // With loadingOnly false, the STOPPING state also counts as loading, because the transfer
        // can still be running until the stop is confirmed.
        return state == SWUpdateState.LOADING || (state == SWUpdateState.STOPPING && !loadingOnly);
    }
    
    /** @see SWUpdateModel#waitForResume() */
    public boolean isWaitingForResume()
    {
        SWUpdateState state = getScenarioState();
        return state == SWUpdateState.WAIT_RESUME;
    }
    
    /** @see SWUpdateModel#stopUpdate() */
    public boolean isStopping()
    {
        SWUpdateState state = getScenarioState();
        return state == SWUpdateState.STOPPING;
    }
    
    /**
     * Returns state of the active server.
     * @return True if active server is sending or receiving data.
     */
    public boolean isServerActive()
    {
        Boolean flag = getBooleanProperty(IS_SERVER_ACTIVE);
        // An unset property counts as active, which matches the initial value set in
        // resetTransferStatuses.
        return (flag == null) ? true : flag;
    }
    
    /**
     * Checks the active software update process.
     * 
     * @return True if any scenario is currently running.
     */
    public boolean hasOperationOngoing()
    {
        SWUpdateState state = getScenarioState();
        // A null state, before any setState call, counts as no operation. STOPPING, INTERRUPTED,
        // WAIT_RESUME and the rollback states that are in progress all count as ongoing.
        return (state != null) &&
            (state != SWUpdateState.IDLE && 
             state != SWUpdateState.COMPLETED && 
             state != SWUpdateState.FAILED &&
             state != SWUpdateState.ROLLBACK_COMPLETED &&
             state != SWUpdateState.ROLLBACK_FAILED &&
             state != SWUpdateState.STOPPED);
    }

    /**
     * @see SWUpdateModel#myNeedResetFlag
     * @return true after waiting for resume until the transfer statuses are reset.
     */
    public boolean isResetNeeded()
    {
        return myNeedResetFlag;
    }

    // --- MISC --- //////////////////////////////////////////////////////////////
    
    public void addProgressObserver(Observer observer)
    {
        myProgressModel.addObserver(observer);
    }

    /**
     * Set the overall progress percentage of data transfer to given value.
     * @param percentage Value between 0 and 100.
     */
    public void setOverallDownloadProgress(float percentage)
    {
        myProgressModel.setOverallPercent(percentage);
    }
    
    /** @return Overall progress percent. */
    public int getOverallPercent()
    {
        return myProgressModel.getOverallPercent();
    }

    /**
     * Returns false when the hardware model service or the site model is unavailable.
     */
    public boolean isBTSInUncommissionedState()
    {
        boolean isBTSInUncommissionedState = false;
        final BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);       
        if (hwService != null)
        {
            final SiteModel siteModel = hwService.getSiteModel(SiteModel.class);
            // 37 is the uncommissioned operational state
            if (siteModel != null && siteModel.getOperationalState() == 37)
            {
                isBTSInUncommissionedState = true;
            }
        }
        return isBTSInUncommissionedState;
    }
}
