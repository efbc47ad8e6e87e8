/*
 * Receives file-transfer callbacks during technical log collection, keeps flags for how far the
 * collection has got, and passes results on to a view and a controller. When the mode set through
 * setMode is 2, set-level callbacks also record events through StaticInfo and update the view, and
 * per-file callbacks go to the view; in any other mode, per-file results go to the controller
 * instead. A cancel followed by a completion deletes the produced file unless setFilesSaved(true)
 * was called in between. The callbacks clear only some flags, so resetFlags is the way to start a
 * new collection from a clean state.
 */
package com.nokia.em.bts.gui.common.btslog;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.PSettings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * LogTransferListener
 * Listens what happens in the file transfer in order to enable/disable some functionality in log collection dialog
 */
public class LogTransferListener extends FileTransferAdapter {

    private BTSLogFilesView myView = null;
    private BTSLogFilesController myController = null;

    // resource bundle
    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();

    /**
     * Maps numeric failure reason codes to localized texts. It is filled once by setFailReasons
     * and read by getReasonValue, and a code that is not in the map yields null.
     */
    private Map myFailReasons = new HashMap();

    // flags
    private boolean isFetchingOnGoing;
    /**
     * Set by fileSetTransferCancelled and consumed by the next fileSetTransferCompleted, which
     * clears it when it deletes the file.
     */
    private boolean canceled = false;
    /**
     * Set only through setFilesSaved or resetFlags; when true, a completion that follows a cancel
     * keeps the file and is reported as success.
     */
    private boolean isSaved = false;
    /**
     * Becomes true only on a completion in mode 2 and is cleared only by resetFlags, so it stays
     * true across later failures or cancels.
     */
    private boolean areFilesFetchedAndSaved = false;

    // which view component to update
    private int myMode = 0;

    private Logger myLogger;

    /**
     * Holds the autodiscon setting as read at construction; fileSetTransferCancelled uses it to
     * decide whether to set the setting back to true.
     */
    private boolean autoDisconnectEnabled = false;


   /**
    * Constructor
    */
    public LogTransferListener(BTSLogFilesView view, BTSLogFilesController controller) {
        myLogger = Logger.getLogger(this.getClass());

        myView = view;
        myController = controller;

        // The texts are read from the bundle once here, so later lookups return these same
        // strings.
        setFailReasons();

        // Read only once, so a later change to the setting does not change what a cancel restores.
        autoDisconnectEnabled = PSettings.getInstance().get(
                "autodiscon",
                false);
    }


    /**
     * Set the reason texts
     */
    private final void setFailReasons() {

        Integer in;

        in = new Integer(27);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.Busy_Text"));

        in = new Integer(28);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.InvalidMessage_Text"));

        in = new Integer(29);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.BadValue_Text"));

        in = new Integer(30);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.ExecutionError_Text"));

        in = new Integer(31);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.UnknownObject_Text"));

        in = new Integer(68);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.Timeout_Text"));

        in = new Integer(65);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.InvalidData_Text"));

        in = new Integer(66);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.FileNotFound_Text"));

        in = new Integer(67);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.ParamUpdateFailed_Text"));

        in = new Integer(300);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.FTPPortInUse_Text"));

        in = new Integer(301);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.FailedInBTS_Text"));

        in = new Integer(302);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.BTSRejecting_Text"));

        in = new Integer(303);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.UnknownHost_Text"));

        in = new Integer(304);
        myFailReasons.put(in, theRB.getString("BTSLog.Reason.NoFilesToZip_Text"));
    }


    /**
     * resetFlags
     * reset flags by resetting all to initial values
     */
    public void resetFlags() {
        isFetchingOnGoing = false;
        canceled = false;
        isSaved = false;
        areFilesFetchedAndSaved = false;
    }


    /**
     * Any code not registered in setFailReasons, for example 26, returns null, and that null
     * reaches showSetFailed as it is.
     */
    private final String getReasonValue(int reason) {
        Integer key = new Integer(reason);
        return (String) myFailReasons.get(key);
    }


    protected boolean isFetchingOnGoing() {
        return isFetchingOnGoing;
    }


    protected boolean areFilesFetched() {
        return areFilesFetchedAndSaved;
    }


    protected void setFilesSaved(boolean value) {
        isSaved = value;
    }


    protected void setMode(int value) {
        myMode = value;
    }


    protected int getMode() {
        return myMode;
    }


    /** Event when the set transfer is started to the select path on the file system
     */
    public final void fileSetTransferStarted() {
        myLogger.debug("LogTransferListener: Collecting technical log files started.");

        // The event and the view update happen only in mode 2, but the ongoing flag is set in
        // every mode.
        if (getMode() == 2) {
            StaticInfo.addEvent(theRB.getString("BTSLog.FilesStartOk_Event"), null, true);
            myView.showSetStarted();
        }
        isFetchingOnGoing = true;
    }


    /** Event when set transfer is completed
     */
    public final void fileSetTransferCompleted(String filePath) {
        myLogger.debug("LogTransferListener: fileSetTransferCompleted for file: " + filePath + ", canceled: " + canceled + ", isSaved: " + isSaved);

        // A completion after a cancel, with canceled true and isSaved false, deletes the produced
        // file, clears the cancel flag and returns early, so isFetchingOnGoing is left unchanged
        // and neither the view nor the controller is told of success. If isSaved is true, the
        // method continues and reports success normally.
        if (canceled && !isSaved) {
            canceled = false;
            // remove file
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            catch (Exception ex) {
                // A failed delete is only logged; the method still returns without reporting
                // anything.
                myLogger.debug("fileSetTransferCompleted(): failed deleting log zip file.");
            }
            return;
        }

        if (getMode() == 2) {
            StaticInfo.addEvent(theRB.getString("BTSLog.FilesCreateOk_Event"), null, true);

            areFilesFetchedAndSaved = true;
            myView.showSetEnded(filePath);
        }

        isFetchingOnGoing = false;
        // The controller is told of success in every mode, while the view hears about it only in
        // mode 2.
        myController.fileSetTransferSuccessful();

        myLogger.debug("LogTransferListener: Technical log file created.");
    }


    /**
     * Cancelling
     */
    public final void fileSetTransferCancelled() {
        canceled = true;
        myLogger.debug("LogTransferListener: Collecting technical log files cancelled.");

        if (getMode() == 2) {
            StaticInfo.addEvent(theRB.getString("BTSLog.FilesCancelOk_Event"), null, true);
            myView.showSetCancelled();
        }
        isFetchingOnGoing = false;
        // enable back auto disconnect
        if (autoDisconnectEnabled) {
            PSettings.getInstance().set("autodiscon", true);
        }
    }


    /**
     * fileSetTransferCancellingFailed
     * Handling for cancelling failures
     * @param reason The reason code for the failure
     */
    public void fileSetTransferCancellingFailed(int reason) {
        // Turns the autodiscon setting off whatever the reason code is; the code itself is not
        // used.
        PSettings.getInstance().set("autodiscon", false);
    }


    public final void fileSetTransferFailed(int reason) {

        // The reason code picks one of three event texts: 28 and 304 as a creation failure, 68 as
        // no response, and any other code as a start failure. In mode 2 the view then gets the
        // mapped text, for example 300 gives the FTPPortInUse text.
        if (reason == 28 ||
                reason == 304) {
            if (getMode() == 2) {
                StaticInfo.addEvent(theRB.getString("BTSLog.FilesCreateFailed_Event"), null, true);
            }
            myLogger.debug("LogTransferListener: Technical log file creation failed.");
        }
        else if (reason == 68) {
            if (getMode() == 2) {
    	        StaticInfo.addEvent(theRB.getString("BTSLog.FilesNotResponded_Event"), null, true);
            }
            myLogger.debug("LogTransferListener: Collecting technical log files not responded.");
        }
        else {
            if (getMode() == 2) {
    	        StaticInfo.addEvent(theRB.getString("BTSLog.FilesStartFailed_Event"), null, true);
            }
            myLogger.debug("LogTransferListener: Starting collecting technical log files failed.");
        }

        if (getMode() == 2) {
            myView.showSetFailed(getReasonValue(reason));
        }

        isFetchingOnGoing = false;
        // The controller is told of the failure in every mode, after the ongoing flag is cleared.
        myController.fileSetTransferFailed();
    }


    /**
     * Event when a single file transfer is started to the local file system
     * @param target target path
     * @param size size of the file
     */
    public final void fileTransferStarted(String target, long size) {
        if (getMode() == 2) {
            myView.showFileStarted(target, size);
        }
    }


    public final void fileTransferUpdated(String target, float percent) {
        if (getMode() == 2) {
            myView.showFileUpdated(percent);
        }
    }


    /**
     * Event when a single file transfer is successfully completed
     */
    @Override
    public final void fileTransferSucceeded(String target) {
        // The two branches exclude each other: in mode 2 only the view sees the per-file result,
        // and in any other mode only the controller does.
        if (getMode() == 2) {
            myView.showFileEnded(target);
        }
        else {
            myController.fileTransferSucceeded(target);
        }
    }


    @Override
    public final void fileTransferFailed(String target) {
        if (getMode() == 2) {
            myView.showFileFailed(target);
        }
        else {
            myController.fileTransferFailed(target);
        }
    }
}
