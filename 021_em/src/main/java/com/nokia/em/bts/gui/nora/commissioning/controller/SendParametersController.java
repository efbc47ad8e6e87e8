/*
 * Sends commissioning files to the base station as a chain of callbacks: sendSCF builds one RAML
 * per site commissioner and collects them into files. Each fileTransferSucceeded sends the next
 * file, and once the list is empty the controller starts a single activation. The activation
 * callbacks decide whether to wait for a reset; waiting arms myResettingTimer and registers
 * ResetListener instances on StatusListenerHandler, first to see the connection drop and then to
 * see it come back. Progress goes through a SendSCFProgressUpdater created per transfer, and the
 * autodiscon setting is switched off for the transfer and restored by finalise.
 */
package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.bts.gui.common.commissioning.BTSCommissionable;
import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.common.commissioning.SendSCFProgressUpdater;
import com.nokia.em.bts.gui.common.commissioning.scf.CommonSCFCollector;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.wizard.PWizardAdapter;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.SiteCommissioner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Description: <br>
 * A controller that acts a collector, a sender notifier and a transient disconnection listener. <br>
 * 
 */
public class SendParametersController extends PWizardAdapter implements ScfSender, FileActivationListener,
        SendFileToBTSListener {

    /**
     * 8 * 60 * 1000 = 480000 ms, the delay of myResettingTimer; if no reconnection arrives in that
     * time, resetTimeout reports a timeout.
     */
    public static final int RESET_TIME_OUT_TIME = 8 * 60 * 1000;
    /**
     * 60 * 1000 = 60000 ms, handed to the send-file scenario as its timeout for each file.
     */
    private static final int SEND_FILE_TIME_OUT = 60 * 1000;

    /**
     * Records whether auto disconnect was on when the transfer began, so finalise turns it back on
     * only in that case.
     */
    private boolean myAutoDisconnectEnabled = false;
    private final Logger myLogger = Logger.getLogger(getClass());
    /**
     * Swing Timer, so its action runs on the event dispatch thread; the action stops the timer, so
     * each restart fires at most once.
     */
    private final Timer myResettingTimer = new Timer(RESET_TIME_OUT_TIME, new ActionListener() {
        public final void actionPerformed(ActionEvent aActionEvent) {
            resetTimeout();
            myResettingTimer.stop();
        }
    });
    
    /**
     * Second-stage listener registered after the connection drops; removed on resume, timeout,
     * finish or cancel.
     */
    private ConnectionStatusListener myConnectionResumedListener;
    /**
     * Set while a reset is expected; fireConnectionInterrupted arms the second stage only when
     * this is true.
     */
    private boolean myWaitingReset;
    private SendSCFProgressUpdater myProgressUpdater;
    /**
     * Files still to send; startSending and fileTransferSucceeded remove from the front, so an
     * empty list means every file has been sent.
     */
    private List<File> myFiles;
    /**
     * Counts successful transfers; a count above one switches the activation type to 97.
     */
    private int mySentFileCount;
    /**
     * Highest reset coverage reported by fileActivationSucceeded; stays 0 until that callback
     * runs.
     */
    private int myResetCoverage;

    // entry to send
    private RAMLEntry myEntryToSend;

    /** True from the start of sending until the sending, activation or reset has ended. */
    private boolean mySCFSendingOngoing;

    /**
     * Sends the SCF that each site commissioner builds; the given step of the commission session
     * completes or fails with the sending, activation and reset.
     */
    public void sendSCF(List<SiteCommissioner> aSiteCommissioners, PStepProgressTask aProgress) {
        // Must run before collecting, because the catch block below reports through the
        // myProgressUpdater that prepareTransfer creates.
        prepareTransfer(aSiteCommissioners, createStepListener(aProgress));

        List<RAMLFile> scfEntries = new ArrayList<RAMLFile>();
        try {
            for (SiteCommissioner cm : aSiteCommissioners) {
                myLogger.debug("Collecting scf data from site commissioners...");
                scfEntries.add(cm.buildRaml(false));
            }
            myFiles = PoseidonRuntime.getRuntime().getService(SCFCollector.class).collectSCF(scfEntries);
        } catch (Exception exc) {
            myLogger.error("Failed to collect SCF files from mediators", exc);
            // On any failure while building or collecting, a file write error is reported, temp
            // files are deleted and no sending starts.
            myProgressUpdater.fireSendingFailedFileWriteError(null);
            PoseidonRuntime.getRuntime().getService(SCFCollector.class).clearTempFiles();
            return;
        }
        
        myLogger.debug(myFiles.size() + " files collected.");
        myLogger.debug("Scf transfer started...");

        // Reset per transfer so the count seen in fileTransferSucceeded covers only this
        // transfer's files.
        mySentFileCount = 0;
        startSending();
    }

    /**
     * Relays the end of the sending steps to the commission session's step: it completes when the
     * last step completes and fails when a step fails.
     */
    private PStepProgressListener createStepListener(final PStepProgressTask aStep) {
        // Only completion and failure are forwarded to the session step; task lists and task
        // updates are ignored.
        return new PStepProgressListener() {
            public void setProgressTasks(List<PStepProgressTask> aProgressTasks) {
            }

            public void taskUpdated(PStepProgressEvent anEvent) {
            }

            public void operationCompleted(PStepProgressEvent anEvent) {
                aStep.setState(PStepProgressTask.State.COMPLETED);
            }

            public void operationFailed(PStepProgressErrorEvent anErrorEvent) {
                aStep.setState(PStepProgressTask.State.FAILED);
            }
        };
    }

    private void prepareTransfer(List<SiteCommissioner> aFrameworkServicesList, PStepProgressListener aProgressListener) {
        myWaitingReset = false;
        // Reads the setting with false as the default when it is not set.
        myAutoDisconnectEnabled = PSettings.getInstance().get("autodiscon", false);
        if (myAutoDisconnectEnabled) {
            PSettings.getInstance().set("autodiscon", false);
        }
        myProgressUpdater = new SendSCFProgressUpdater(aProgressListener);
        myProgressUpdater.fireFileTransferStarted();
    }

    /**
     * Called by the first-stage ResetListener when the connection drops: it removes that listener
     * and, if a reset is awaited, restarts the timer and registers a ResetListener(false) to wait
     * for the connection to resume. Always returns false.
     */
    private boolean fireConnectionInterrupted(ConnectionStatusListener aListener) {
        myLogger.debug("reset started.");
        StatusListenerHandler.removeConnectionListener(aListener);
        if (myWaitingReset) {
            myResettingTimer.restart();
            myConnectionResumedListener = new ResetListener(false);
            StatusListenerHandler.addConnectionListener(myConnectionResumedListener);
        }
        return false;
    }

    /**
     * Second stage: the connection came back before the timer fired, so the timer stops, the reset
     * is reported as ended and finalise ends the transfer.
     */
    private void fireConnectionResumed(ConnectionStatusListener aListener) {
        myResettingTimer.stop();
        myLogger.debug("send parameters succeeded");
        StatusListenerHandler.removeConnectionListener(aListener);
        myProgressUpdater.fireResetEnded(false);
        finalise();
    }

    /**
     * Only when the updater accepts the reset task id does the first-stage listener get registered
     * and the timer start; otherwise nothing waits for a reset.
     */
    private void resetting(int aResetTaskId) {
        if (myProgressUpdater.updateResetTask(aResetTaskId)) {
                StatusListenerHandler.addConnectionListener(new ResetListener(true));
                myResettingTimer.restart();
                myWaitingReset = true;
        }
    }

    /**
     * Restores the auto disconnect setting if it was enabled before the transfer.
     */
    public void finalise() {
        mySCFSendingOngoing = false;
        if (myAutoDisconnectEnabled) {
            PSettings.getInstance().set("autodiscon", true);
        }
    }

    /**
     * Clears the ongoing flag without touching the auto disconnect setting.
     */
    public void resetSCFSending() {
        mySCFSendingOngoing = false;
    }

    public boolean isSCFSendingOngoing() {
        return mySCFSendingOngoing;
    }

    /**
     * Runs from the timer action: clears the ongoing flag, reports the timeout and drops the
     * second-stage listener.
     */
    private void resetTimeout() {
        mySCFSendingOngoing = false;
        
        myProgressUpdater.fireResetTimeout();
        myResettingTimer.stop();
        StatusListenerHandler.removeConnectionListener(myConnectionResumedListener);
    }

    /**
     * Cancelling is handled like finishing: only the resumed listener is removed.
     */
    public void cancelNotify() {
        finishNotify();
    }

    public void finishNotify() {
        StatusListenerHandler.removeConnectionListener(myConnectionResumedListener);
    }

    /**
     * Removes the first file in list and tries to send it.
     */
    public void startSending() {
        // Requires myFiles to be non-empty; remove(0) on an empty list throws
        // IndexOutOfBoundsException.
        mySCFSendingOngoing = true;
        sendFile(myFiles.remove(0));
    }

    public void sendFile(File aFile) {
        myLogger.debug("Sending " + aFile.getName());

        // The file type comes from the name: 96 for names starting with CDNL_BTSC, otherwise 95.
        int commFileType = 95;

        if (aFile.getName().startsWith("CDNL_BTSC")) {
            commFileType = 96;
        }

        ResourceBundle resourceBundle = I18n.getI18n().getBundle(getClass());        
        // Uses this class's bundle for the snapshot labels; the scenario is given
        // SEND_FILE_TIME_OUT and the snapshot name from getSCFNameForSnapshot.
        ManagerBundle.getScenarioManager().getSendFileToBTSScenario(CoreUtils.spinOver(this),
                commFileType, aFile.getAbsolutePath(), true, 
                resourceBundle.getString("CoreAsset_Snapshot_LatestSCF"), 
                resourceBundle.getString("Snapshot_CommissioningDirectory"), getSCFNameForSnapshot(), SEND_FILE_TIME_OUT)
                .execute();        
        
            }

    /*
    * query the current site name and use that for
    * naming the snapshot
    */
    protected String getSCFNameForSnapshot() {
        BTSHwModelService btsModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel siteModel = btsModelService.getSiteModel();
        // The current time in milliseconds is appended to the cleaned site name, so snapshots sent
        // at different moments get different names.
        Object[] args = { PFileUtils.removeInvalidCharacters(siteModel.getName()), System.currentTimeMillis() + ""};
        return TextUtils.format("LatestSentSCFName", args);
    }

    public void fileActivationFailed(int aReasonCode, int aResetTaskID, String aFileName) {
        myLogger.debug("scf activation failed: " + aReasonCode);        
        // Each listed reason code maps to one updater message; any other code reports nothing but
        // still reaches the reset check below.
        switch (aReasonCode) {
        case 27:
        case 37:
        case 66:
        case 88:
        case 89:
            myProgressUpdater.fireActivationFailed(aFileName);        
            break;
        case 28:
            myProgressUpdater.fireActivationFailedInvalidMessage(aFileName);
            break;
        case 68:
            myProgressUpdater.fireActivationFailedTimeout();            
            break;
        default:
            break;
        }

        // Only reset coverages 90 and 91 wait for a reset
        if (91 != myResetCoverage && 90 != myResetCoverage) {
            // Any other coverage ends the transfer here, restoring auto disconnect.
            finalise();
        } else {
            myWaitingReset = true;
            resetting(aResetTaskID);
        }
    }

    public void fileActivationSucceeded(int aResetCoverage, String aMessage) {
        myWaitingReset = true;
        // Keeps the maximum, so a coverage of 90 followed by 0 leaves 90 for a later
        // fileActivationFailed check.
        myResetCoverage = aResetCoverage > myResetCoverage ? aResetCoverage : myResetCoverage;
        myLogger.debug("scfs activated");
        // The coverage value is what resetting passes to updateResetTask as the reset task id.
        resetting(aResetCoverage);
    }

    public void fileTransferFailed(int aReasonCode, int aPercentage, String aFileName) {
        myLogger.error("scf sending failed: " + aReasonCode);      
        
        switch (aReasonCode) {
        case 68:
            myProgressUpdater.fireSendingFailedTimedOut(aFileName);            
            break;
        case 37:
        case 66:
            myProgressUpdater.fireSendingFailedFailedInBts(aFileName);
            break;
        case 28:
            myProgressUpdater.fireSendingFailedInvalidMessage(aFileName);
            break;
        case 27:
            myProgressUpdater.fireSendingFailedBtsBusy(aFileName);
            break;
        case 88:
            myProgressUpdater.fireSendingFailedValidationFailure(aFileName);
            break;    
        default:
            break;
        }
        // After reporting, temp files are cleared and finalise runs; files still in myFiles are
        // not sent.
        PoseidonRuntime.getRuntime().getService(CommonSCFCollector.class).clearTempFiles();
        finalise();
    }

    public void fileTransferSucceeded(String aFileName, int aPercentage, String aMessage) {
        int scftype = 95;

        // The type here is chosen with contains, while sendFile checks the same text with
        // startsWith.
        if (aFileName.contains("CDNL_BTSC")) {
            scftype = 96;
        }

        mySentFileCount++;
        myLogger.debug("scf sent.");
        if (myFiles.isEmpty()) {
            // With two files sent, the count is 2, so activation uses 97; a single file keeps 95
            // or 96 from its name.
            if (mySentFileCount > 1) {
                scftype = 97;
            }

            myLogger.debug("All files sent, starting to activate one by one.");
            // Activation runs once, after the last transfer, using the type of the last file or
            // 97.
            activateFile(scftype);
            ((CommonSCFCollector) PoseidonRuntime.getRuntime().getService(SCFCollector.class)).clearTempFiles();
            myProgressUpdater.nextTask();
        } else {
            // Sends the next file; the chain advances one file per success callback.
            sendFile(myFiles.remove(0));
        }
    }

    private void activateFile(Integer aSCFFileType) {
        ManagerBundle.getScenarioManager().getFileActivationScenario(CoreUtils.spinOver(this), aSCFFileType,
        		3221225472L).execute();
    }  

    /**
     * Validates all available frameworks from site service.
     * <p>
     * If one mediator in list has no SCF data, disable Send button.
     * @return true if everything in frameworks tested ok
     */
    public boolean isSendEnabled(List<SiteCommissioner> aSiteCommissioners) {

        myLogger.debug("One mediator, check MOs count started.");
        BTSCommissionable commissionable = PoseidonRuntime.getRuntime().getService(BTSCommissionable.class);
        // Traverse tested frameworks: the mediator of each commissioner's site
        for (SiteCommissioner siteCommissioner : aSiteCommissioners) {
            // Each commissioner's site is looked up through the BTSCommissionable service to find
            // its mediator.
            CommissionMediator commissionMediator = commissionable.getMediator(siteCommissioner.getSite());

            try {
                // Only CommissioningMediators whose root is not LNBTS are checked
                if (commissionMediator instanceof CommissioningMediator
                        && !commissionMediator.getSCFRootMOClassName().contains("LNBTS")) {
                    myEntryToSend = ((CommissioningMediator) commissionMediator).getSCFForSending();

                    // A root object with no child MOs, parameters or lists counts as empty, and
                    // one empty entry disables sending.
                    boolean moListIsEmptyInCurrentFramework = myEntryToSend.getRootObject().getChildMOs()
                            .size() == 0 && myEntryToSend.getRootObject().getParameters().size() == 0
                            && myEntryToSend.getRootObject().getLists().size() == 0;

                    if (moListIsEmptyInCurrentFramework) {
                        myLogger.debug("Child MOs count is zero, Send button should be disabled.");
                        return false;
                    }
                }
            } catch (Exception exc) {
                // The exception is only logged and the loop goes on, so a mediator that fails the
                // check does not disable Send.
                myLogger.error("Failed to check child MOs count.", exc);
            }
        }

        // Also reached when the list is empty or no mediator qualifies for the check.
        return true;
    }
    
    /**
     * Two-stage listener: with true it reacts only to interruption, with false only to resumption.
     */
    private class ResetListener implements ConnectionStatusListener {

        private boolean myListensInterrupt;

        public ResetListener(boolean aListenInterruption) {
            myListensInterrupt = aListenInterruption;
        }

        public boolean connectionInterrupted(ConnectionProgressNotifier aNotifierObject) throws Exception {
            // A resume-stage listener ignores interruptions and returns false.
            return myListensInterrupt ? fireConnectionInterrupted(this) : false;
        }

        public void connectionResumed() throws Exception {
            if (!myListensInterrupt) {
                // Only the resume-stage listener ends the reset wait; the interrupt-stage listener
                // ignores resumption.
                fireConnectionResumed(this);
            }
        }

        public void connectionAborted() throws Exception {
        }
    	
    }

}
