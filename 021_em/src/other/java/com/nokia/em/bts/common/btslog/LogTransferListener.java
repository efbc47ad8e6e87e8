package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Listener class for callbacks from FT manager. Controls gui updates through
 * view class.
 * Acts as a link between FT functionalities with view and view controller classes. 
 */
public class LogTransferListener extends FileTransferAdapter {

    /**
     * Receives the mode 2 progress and result calls; must be non-null whenever the mode is 2.
     */
    private BTSLogFilesView myView = null;

    /**
     * Always told about set success or failure, and about single file results outside mode 2, so
     * it must never be null.
     */
    private BTSLogFilesController myController = null;

    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();

    /**
     * Maps Integer fail reason codes to localized texts; filled once by the constructor.
     */
    private Map myFailReasons = new HashMap();

    /**
     * Set when a set transfer starts and cleared when it completes, fails or is cancelled.
     */
    private boolean isFetchingOnGoing = false;

    /**
     * Set by a cancel callback and consumed by the next completion, which then discards the zip
     * file.
     */
    private boolean canceled = false;

    /**
     * When true, a completion after a cancel still keeps the zip file and reports success.
     */
    private boolean isSaved = false;

    /**
     * Only set in mode 2, on a completion that was not discarded; cleared only by resetFlags.
     */
    private boolean areFilesFetchedAndSaved = false;

    // Mode 2 reports progress to the view; other modes report file results to the controller.
    private int myMode = 0;

    private Logger myLogger;

    /**
     * Constructor.
     * 
     * @param aView log files collector dialog view.
     * @param aController log files collector dialog controller.
     */
    public LogTransferListener(BTSLogFilesView aView, BTSLogFilesController aController) {
        myLogger = Logger.getLogger(this.getClass());
        myView = aView;
        myController = aController;
        // Texts are looked up once here, so the resource bundle must be loadable before any
        // listener is built.
        setFailReasons();
    }

    /**
     * Sets fail reason texts for the fail reason codes.
     */
    private final void setFailReasons() {
        // Codes 27 to 31 and 65 to 68 come from the transfer callbacks; codes 300 to 304 cover
        // port, start, connection and empty zip failures.
        Integer iBusy = new Integer(27);
        myFailReasons.put(iBusy, theRB.getString("BTSLog.Reason.Busy_Text"));

        Integer iInvalidMessage = new Integer(28);
        myFailReasons.put(iInvalidMessage,
            theRB.getString("BTSLog.Reason.InvalidMessage_Text"));

        Integer iBadValue = new Integer(29);
        myFailReasons.put(iBadValue, theRB.getString("BTSLog.Reason.BadValue_Text"));

        Integer iExecutionError = new Integer(30);
        myFailReasons.put(iExecutionError,
            theRB.getString("BTSLog.Reason.ExecutionError_Text"));

        Integer iUnknownObject = new Integer(31);
        myFailReasons.put(iUnknownObject,
            theRB.getString("BTSLog.Reason.UnknownObject_Text"));

        Integer iTimeout = new Integer(68);
        myFailReasons.put(iTimeout, theRB.getString("BTSLog.Reason.Timeout_Text"));

        Integer iInvalidData = new Integer(65);
        myFailReasons.put(iInvalidData, theRB.getString("BTSLog.Reason.InvalidData_Text"));

        Integer iFileNotFound = new Integer(66);
        myFailReasons.put(iFileNotFound, theRB.getString("BTSLog.Reason.FileNotFound_Text"));

        Integer iParamUpdateFailed = new Integer(67);
        myFailReasons.put(iParamUpdateFailed,
            theRB.getString("BTSLog.Reason.ParamUpdateFailed_Text"));

        Integer iFTPBusy = new Integer(300);
        myFailReasons.put(iFTPBusy, theRB.getString("BTSLog.Reason.FTPPortInUse_Text"));

        Integer iFailOnTransferStart = new Integer(301);
        myFailReasons.put(iFailOnTransferStart,
            theRB.getString("BTSLog.Reason.FailedInBTS_Text"));

        Integer iTransferStartRejected = new Integer(302);
        myFailReasons.put(iTransferStartRejected,
            theRB.getString("BTSLog.Reason.BTSRejecting_Text"));

        Integer iConnectionProblem = new Integer(303);
        myFailReasons.put(iConnectionProblem,
            theRB.getString("BTSLog.Reason.UnknownHost_Text"));
        
        Integer iNoFilesToZip = new Integer(304);
        myFailReasons.put(iNoFilesToZip,
            theRB.getString("BTSLog.Reason.NoFilesToZip_Text"));
    }

    /**
     * Resets state flags to initial values.
     */
    public void resetFlags() {
        // Call before a new transfer; otherwise a cancel from the previous run makes the next
        // completion delete its zip file.
        isFetchingOnGoing = false;
        canceled = false;
        isSaved = false;
        areFilesFetchedAndSaved = false;
    }

    /**
     * Utility method. Looks for the fail reason text matching the given fail reason
     * value from the internal fail reason collection.
     * 
     * @param aFailReason the fail reason code
     * @return the displayable fail reason text, or <code>null</code> if given failReason
     *         does not exist in the internal collection
     */
    private final String getReasonValue(int aFailReason) {

        // Codes missing from the map give null, which is passed on to the view unchanged.
        Integer iFailReason = new Integer(aFailReason);
        String failText = (String) myFailReasons.get(iFailReason);
        return failText;
    }

    /**
     * Request for fetching state.
     * 
     * @return boolean fetching ongoing
     */
    protected boolean isFetchingOnGoing() {
        return isFetchingOnGoing;
    }

    /**
     * Request for file fetched and saved state.
     * 
     * @return boolean fetched and fles saved
     */
    protected boolean areFilesFetched() {
        return areFilesFetchedAndSaved;
    }

    /**
     * Method to set internal flag telling if files have been saved by the user.
     * 
     * @param aValue mark if files have been saved.
     */
    protected void setFilesSaved(boolean aValue) {
        isSaved = aValue;
    }

    /**
     * Set the operation mode.
     * 
     * @param aMode operation mode for transferring files.
     */
    protected void setMode(int aMode) {
        myMode = aMode;
    }

    /**
     * Get the operation mode.
     * 
     * @return current operation mode for transferring files.
     */
    protected int getMode() {
        return myMode;
    }

    /**
     * Logs and sends information to the BTS window about started file set transfer.
     */
    public final void fileSetTransferStarted() {
        myLogger.debug("LogTransferListener: Collecting technical log files started.");
        // Outside mode 2 only the running flag changes; no event is logged and the view is not
        // told.
        if (getMode() == 2) {
            StaticInfo.addEvent(theRB.getString("BTSLog.FilesStartOk_Event"), null, true);
            myView.showSetStarted();
        }
        isFetchingOnGoing = true;
    }

    /**
     * Logs and sends information to the BTS window about successfully created zip
     * archive of technical files.
     * 
     * @param aPath the path to the log zip file.
     */
    public final void fileSetTransferCompleted(String aPath) {
        myLogger.debug("LogTransferListener: fileSetTransferCompleted for file: " + aPath
            + ", canceled: " + canceled + ", isSaved: " + isSaved);
        // A cancelled set whose files the user has not saved gets its zip deleted and gives no
        // success report to the controller or the view. Resetting canceled here lets only one
        // completion be swallowed per cancel.
        if (canceled && !isSaved) {
            canceled = false;
            try {
                File file = new File(aPath);
                // A failed delete or a missing file is ignored; only an exception is logged, and
                // the method still returns.
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                myLogger.debug("fileSetTransferCompleted(): failed deleting log zip file.");
            }
            return;
        }

        if (getMode() == 2) {
            StaticInfo.addEvent(theRB.getString("BTSLog.FilesCreateOk_Event"), null, true);
            areFilesFetchedAndSaved = true;
            myView.showSetEnded(aPath);
        }

        // This clears the running flag in every mode, while the view is updated only in mode 2.
        isFetchingOnGoing = false;
        myController.fileSetTransferSuccessful();
        myLogger.debug("LogTransferListener: Technical log file created.");
    }

    /**
     * Logs and sends information to the BTS window about cancelled file set transfer.
     */
    public final void fileSetTransferCancelled() {
        // The flag is set first, so a completion that arrives later is treated as cancelled.
        canceled = true;
        myLogger.debug("LogTransferListener: Collecting technical log files cancelled.");
        if (getMode() == 2) {
            StaticInfo.addEvent(theRB.getString("BTSLog.FilesCancelOk_Event"), null, true);
            myView.showSetCancelled();
        }
        isFetchingOnGoing = false;
    }

    /**
     * Logs and sends information to the BTS window about transfer failure. The error text
     * is defined based on the fail reason value.
     * 
     * @param aFailReason files set transfer fail reason value
     */
    public final void fileSetTransferFailed(int aFailReason) {

        // Code 28 or 304 means the zip could not be created, 68 means the BTS timed out, and any
        // other code means the start failed. Each case raises its own event.
        if (aFailReason == 28 || aFailReason == 304) {
            // Invalid message or no files added to the zip: creating the log file failed.
            if (getMode() == 2) {
                StaticInfo.addEvent(theRB.getString("BTSLog.FilesCreateFailed_Event"), null, true);
            }
            myLogger.debug("LogTransferListener: Technical log file creation failed.");
        } else if (aFailReason == 68) {
            if (getMode() == 2) {
                StaticInfo.addEvent(theRB.getString("BTSLog.FilesNotResponded_Event"), null, true);
            }
            myLogger.debug("LogTransferListener: Collecting technical log files not responded.");
        } else {
            if (getMode() == 2) {
                StaticInfo.addEvent(theRB.getString("BTSLog.FilesStartFailed_Event"), null, true);
            }
            myLogger.debug("LogTransferListener: Starting collecting technical log files failed.");
        }

        if (getMode() == 2) {
            // If the code is not in the map, the view gets null as the reason text.
            myView.showSetFailed(getReasonValue(aFailReason));
        }

        isFetchingOnGoing = false;
        myController.fileSetTransferFailed();
    }

    /**
     * Informs the UI controller about the started file transfer.
     * If used in external mode, then sends to window the information about the size of
     * the file to be downloaded.
     * 
     * @param aPath the path to the file in BTS
     * @param aSize the size of the file in bytes
     */
    public final void fileTransferStarted(String aPath, long aSize) {
        if (getMode() == 2) {
            myView.showFileStarted(aPath, aSize);
        }
    }

    /**
     * Informs the UI controller about the progress of the file transfer.
     * If used in external mode, then sends to window the information about the percentage
     * of the file transfer.
     * 
     * @param aPath the path to the file in BTS
     * @param aPercentage the percentage of the file transfer
     */
    public final void fileTransferUpdated(String aPath, float aPercentage) {
        if (getMode() == 2) {
            myView.showFileUpdated(aPercentage);
        }
    }

    /**
     * Informs the UI controller about file transfer ending successfully.
     * If used in external mode, then sends to window the information about only
     * succeeded transfers of the log files.
     * 
     * @param aPath the path to the file in BTS.
     */
    @Override
    public final void fileTransferSucceeded(String aPath) {
        if (getMode() == 2) {
            myView.showFileEnded(aPath);
        } else {
            // Outside mode 2, single file results go to the controller and file start or progress
            // calls are dropped.
            myController.fileTransferSucceeded(aPath);
        }
    }

    /**
     * Informs the UI controller about file transfer ending with failure.
     * If used in external mode, then sends to window the information about only
     * failed transfers of the potential log files.
     * 
     * @param aPath the path to the file in BTS
     */
    @Override
    public final void fileTransferFailed(String aPath) {
        if (getMode() == 2) {
            myView.showFileFailed(aPath);
        } else {
            myController.fileTransferFailed(aPath);
        }
    }
}
