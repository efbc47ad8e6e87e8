package com.nokia.em.bts.common.btslog;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * 
 * This class handles BTS technical files fetching listener part
 */
public class DefaultFileTransferListener extends FileTransferListenerAdapter {
    private BTSLogFilesController myController = null;

    private boolean isFetchingOnGoing;

    protected boolean canceled = false;

    protected boolean isSaved = false;

    private boolean areFilesFetchedAndSaved = false;

    private int myMode = 0;

    protected Logger myLogger = Logger.getLogger(getClass());

    /**
     * Constructs the Log Transfer listener
     * 
     * @param controller
     *            BTS log fetcher controller
     */
    public DefaultFileTransferListener(BTSLogFilesController controller) {
        myController = controller;
    }

    /**
     * Resets isFetchingOnGoing etc flags
     */
    public void resetFlags() {
        // This is called at the start of every fetch, so a cancel or result from the previous
        // fetch cannot affect the new one.
        isFetchingOnGoing = false;
        canceled = false;
        isSaved = false;
        areFilesFetchedAndSaved = false;
    }

    /**
     * tells if files still fetching
     * 
     * @return
     */
    protected boolean isFetchingOnGoing() {
        return isFetchingOnGoing;
    }

    /**
     * tells if files fetched and saved
     * 
     * @return
     */
    protected boolean areFilesFetched() {
        return areFilesFetchedAndSaved;
    }

    /**
     * sets and resets isSaved flag
     * 
     * @param saved
     */
    protected void setFilesSaved(boolean saved) {
        this.isSaved = saved;
    }

    /**
     * sets mode operatione
     * 
     * @param mode
     */
    protected void setMode(int mode) {
        myMode = mode;
    }

    /**
     * gets the mode operatione
     * 
     */
    protected int getMode() {
        return myMode;
    }

    /**
     * This will be called when file transfer starts on log(zip file) file set level
     */
    @Override
    public void fileSetTransferStarted() {
        myLogger.debug("LogTransferListener: Collecting technical log files started.");
        // The controller is notified before the fetching flag is set, so the controller's handler
        // still sees no fetch in progress.
        myController.fileSetTransferStarted();
        isFetchingOnGoing = true;
    }

    /**
     * After file transfer is completed, display success message and cleanup
     * 
     * @param fileId
     *            name of the file
     */
    @Override
    public void fileSetTransferCompleted(String fileId) {
        myLogger.debug("LogTransferListener: fileSetTransferCompleted for file: " + fileId + ", canceled: " + canceled
            + ", isSaved: " + isSaved);
        // A cancelled set that was not marked as saved deletes its partial zip and skips the
        // success callback. Clearing canceled means only the first completion after a cancel is
        // discarded.
        if (canceled && !isSaved) {
            canceled = false;
            try {
                File zipFile = new File(fileId);
                // delete() runs only when the file exists. Both a missing file and a failed delete
                // are logged, and neither is treated as an error.
                if (!zipFile.exists() || !zipFile.delete()) {
                    myLogger.debug("fileSetTransferCompleted(): failed deleting log zip file or file doesn't exist.");
                }
            }
            catch (Exception e) {
                myLogger.debug("fileSetTransferCompleted(): failed deleting log zip file.");
            }
            return;
        }
        // Setting this flag lets a later AVAILABLE_DATA snapshot copy this file. It stays set
        // until resetFlags() is called at the next fetch start.
        areFilesFetchedAndSaved = true;
        isFetchingOnGoing = false;
        myController.fileSetTransferSuccessful();
        myLogger.debug("LogTransferListener: Technical log file created.");
    }

    /**
     * Upon cancellation of the File transfer, display cancellation(text field status) message and cleanup
     */
    @Override
    public void fileSetTransferCancelled() {
        canceled = true;
        myLogger.debug("LogTransferListener: Collecting technical log files cancelled.");
        isFetchingOnGoing = false;
    }

    /**
     * Upon failed File transfer, display error message, update text field and cleanup
     */
    @Override
    public void fileSetTransferFailed(int failReason) {
        // reason codes 28 and 304: log file creation failed, 68: no response
        if (failReason == 28
                || failReason == 304) {
            myLogger.debug("LogTransferListener: Technical log file creation failed.");
        }

        else if (failReason == 68) {
            myLogger.debug("LogTransferListener: Collecting technical log files not responded.");
        }
        else {
            myLogger.debug("LogTransferListener: Starting collecting technical log files failed.");
        }
        isFetchingOnGoing = false;
        // Every failure reason ends the fetch the same way. The reason code only changes the log
        // text.
        myController.fileSetTransferFailed();
    }

    /**
     * upon successfull file transfer, 
     * change the status of the text field to successfull. 
     */
    @Override
    public void fileTransferSucceeded(String fileId){ 
        myController.fileTransferSucceeded();
    }
    
    /**
     * upon failed file transfer, 
     * change the status of the text field to failed. 
     * And set the previous file transfer is failed.
     */
    @Override
    public void fileTransferFailed(String fileId)
    { 
        myController.fileTransferFailed();
    }

    /**
     * Interface for progress bar to show a precent with each file still remaining
     */
    @Override
    public void fileTransferCountUpdated(int fileTotal, int fileRemaining) {
        myController.fileTransferCountUpdated(fileTotal, fileRemaining);
    }

}
