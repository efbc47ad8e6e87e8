/*
 * Sends commissioning configuration to the base station, then follows it through activation and
 * the site reset. sendSCF collects one RAML entry per mediator and turns the entries into files
 * through the SCF collector. It then sends the files one at a time, and each transfer callback
 * either starts the next file or, after the last one, starts activation. Activation callbacks
 * drive the reset phase, where connection listeners and a Swing timer wait for the link to drop
 * and come back. Auto-disconnect is switched off for the run, and the failure, timeout and resume
 * paths call finalise to restore it.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLExtension;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.wizard.PWizardAdapter;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.ScfSender;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class BTSSMSCFSender extends PWizardAdapter implements ScfSender, FileActivationListener, SendFileToBTSListener {

    /**
     * Milliseconds (eight minutes) allowed for the reset wait before it is reported as timed out;
     * the timer is restarted at the start of the wait and again when the connection drops.
     */
    public static final int RESET_TIME_OUT_TIME = 480000;

    /**
     * Milliseconds passed as the timeout of each send-file scenario started in sendFile.
     */
    private static final int SEND_FILE_TIME_OUT = 60000;

    /**
     * Holds whether auto-disconnect was on when the transfer began, so finalise turns it back on
     * only in that case.
     */
    private boolean myAutoDisconnectEnabled = false;

    protected final Logger myLogger = Logger.getLogger(getClass());

    /**
     * If the timer fires before the connection returns, a reset-start-failure event is logged for
     * the site and resetTimeout ends the wait; stopping it here too keeps the repeating Swing
     * timer from firing again.
     */
    private final Timer myResettingTimer = new Timer(RESET_TIME_OUT_TIME, new ActionListener() {
        public final void actionPerformed(final ActionEvent actionEvent) {
            StaticInfo.addEvent("SiteResetStartingFailedEvent_Text", ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class).getName());
            resetTimeout();
            myResettingTimer.stop();
        }
    });

    /**
     * The second-stage ResetListener that waits for the connection to resume; kept so that
     * timeout, cancel and finish can unregister it.
     */
    private ConnectionStatusListener myConnectionResumedListener;
    /**
     * Set once activation leads into a reset; fireConnectionInterrupted arms the resume listener
     * only while this is true.
     */
    private boolean myWaitingReset;
    protected SendSCFProgressUpdater myProgressUpdater;
    /**
     * Files still to send; sending consumes the list from the front, so an empty list after a
     * success means the last file went out.
     */
    protected List<File> myFiles;
    protected int mySentFileCount;
    /**
     * Largest activation coverage seen by this instance; fileActivationFailed enters the reset
     * wait only when it is 90 or 91.
     */
    private int myResetCoverage;
    /**
     * Last entry built from a CommissioningMediator; addBTSRAMLExtension adds to its root object,
     * so it must be set first.
     */
    protected RAMLEntry myEntryToSend;

    /**
     * Collection stops at the first mediator that throws: progress reports a file write error,
     * temp files are cleared, settings are restored and nothing is sent. Only
     * CommissioningMediator results are checked for emptiness; other mediators' entries are always
     * added.
     */
    public void sendSCF(final List<CommissionMediator> mediators, final PStepProgressListener progressListeners) {
        prepareTransfer(mediators, progressListeners);
        List<RAMLEntry> entries = new ArrayList<RAMLEntry>();

        for(CommissionMediator mediator : mediators) {
            try {
                myLogger.debug("Collecting scf data from mediators...");

                if (mediator instanceof CommissioningMediator) {
                    if (((CommissionSessionImpl) ((CommissionSessionFactory)PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class)).getCurrentSession()).isAllParametersSendingSelected())
                    {
                        // The full SCF must be stored in myEntryToSend before addBTSRAMLExtension
                        // runs, because that method reads the field.
                        myEntryToSend = ((CommissioningMediator) mediator).saveSCF();
                        addBTSRAMLExtension();
                    }
                    else
                    {
                        myEntryToSend = ((CommissioningMediator) mediator).saveDeltaSCF();
                    }

                    // Don't send entry if there is no children, parameters and lists
                    if ( myEntryToSend.getRootObject().getChildMOs().size() > 0 || myEntryToSend.getRootObject().getParameters().size() > 0 || myEntryToSend.getRootObject().getLists().size() > 0 )
                    {
                        entries.add(myEntryToSend);
                    }
                }
                else {
                        entries.add(mediator.saveSCF());
                }

            } catch (Exception e) {
                myLogger.error("Failed to collect SCF files from mediators", e);
                myProgressUpdater.fireSendingFailedFileWriteError(null);
                ((CommonSCFCollector)PoseidonRuntime.getRuntime().getService(SCFCollector.class)).clearTempFiles();
                finalise();
                return;
            }
        }
        // If no entries or files result, the transfer ends here and nothing is sent.
        myFiles = ((SCFCollector) PoseidonRuntime.getRuntime().getService(SCFCollector.class)).collectSCF(entries);

        myLogger.debug(myFiles.size() + " files collected.");
        if (myFiles.isEmpty()) {
            myProgressUpdater.fireSendingFailedFileWriteError(null);
            finalise();
            return;
        }

        myLogger.debug("Scf transfer started...");
        // Reset before the first send; fileTransferSucceeded increments it once per file.
        mySentFileCount = 0;
        startSending();
    }

    /**
     * Reads the auto-disconnect flag before clearing it, so finalise can put the value back.
     * Progress reporting is created here and must exist before any callback arrives.
     */
    protected void prepareTransfer(final List<CommissionMediator> mediators, final PStepProgressListener progressListeners) {
        myWaitingReset = false;
        myAutoDisconnectEnabled = PSettings.getInstance().get("autodiscon", false);
        if (myAutoDisconnectEnabled) {
            PSettings.getInstance().set("autodiscon", false);
        }
        myProgressUpdater = createSendSCFProgressUpdater(progressListeners);
        myProgressUpdater.fireFileTransferStarted();
    }

    /**
     * Factory hook so subclasses can supply their own progress updater.
     */
    protected SendSCFProgressUpdater createSendSCFProgressUpdater(final PStepProgressListener progressListeners) {
        return new SendSCFProgressUpdater(progressListeners);
    }

    /**
     * First reset stage. It drops the interrupt listener and, only while a reset is awaited,
     * restarts the timer and registers a listener for the connection resuming. It always returns
     * false.
     */
    private boolean fireConnectionInterrupted(final ConnectionStatusListener connectionStatusListener) {
        myLogger.debug("reset started.");
        StatusListenerHandler.removeConnectionListener(connectionStatusListener);
        if (myWaitingReset) {
            myResettingTimer.restart();
            myConnectionResumedListener = new ResetListener(false);
            StatusListenerHandler.addConnectionListener(myConnectionResumedListener);
        }
        return false;
    }

    /**
     * Second reset stage: the connection came back, so the timer is stopped, the reset is reported
     * as ended and settings are restored.
     */
    private void fireConnectionResumed(final ConnectionStatusListener connectionStatusListener) {
        myResettingTimer.stop();
        myLogger.debug("send parameters succeeded");
        StatusListenerHandler.removeConnectionListener(connectionStatusListener);
        myProgressUpdater.fireResetEnded(false);
        finalise();
    }

    /**
     * Starts the reset wait only if the progress updater accepts this coverage for its reset task;
     * otherwise no listener is registered and no timer runs.
     */
    private void resetting(final int coverage) {
        if (myProgressUpdater.updateResetTask(coverage)) {
            StaticInfo.addEvent("SiteResetStartEvent_Text", ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class).getName());
            StatusListenerHandler.addConnectionListener(new ResetListener(true));
            myResettingTimer.restart();
            myWaitingReset = true;
        }
    }

    /**
     * Plays one of two roles. Built with true it reacts only to the connection dropping; built
     * with false it reacts only to the connection resuming. One instance per stage moves the reset
     * forward.
     */
    private class ResetListener implements ConnectionStatusListener {
        private final boolean myListensInterrupt;

        public ResetListener(final boolean listensInterrupt) {
            myListensInterrupt = listensInterrupt;
        }

        public boolean connectionInterrupted(final ConnectionProgressNotifier connectionProgressNotifier) throws Exception {
            return myListensInterrupt && fireConnectionInterrupted(this);
        }

        public void connectionAborted() throws Exception {

        }

        public void connectionResumed() throws Exception {
            if (!myListensInterrupt) {
                fireConnectionResumed(this);
            }
        }
    }

    /**
     * Turns auto-disconnect back on only if it was on when prepareTransfer ran; otherwise the
     * setting is left as it is.
     */
    public void finalise() {
        if (myAutoDisconnectEnabled) {
            PSettings.getInstance().set("autodiscon", true);
        }
    }

    /**
     * Ends a reset wait that ran out of time: reports the timeout, stops the timer, removes the
     * resume listener and restores settings.
     */
    private void resetTimeout() {
        myProgressUpdater.fireResetTimeout();
        myResettingTimer.stop();
        StatusListenerHandler.removeConnectionListener(myConnectionResumedListener);
        finalise();
    }

    /**
     * Cancelling and finishing both only unregister the resume listener; the timer is not stopped
     * here.
     */
    public void cancelNotify() {
        finishNotify();
    }

    public void finishNotify() {
        StatusListenerHandler.removeConnectionListener(myConnectionResumedListener);
    }

    /**
     * Precondition: myFiles is not empty, which sendSCF checks before calling.
     */
    public void startSending() {
        sendFile(myFiles.remove(0));
    }

    /**
     * Runs the send scenario with CoreUtils.spinOver(this) as its listener. The bundle strings and
     * getSCFNameForSnapshot name the snapshot kept of the sent file.
     */
    public void sendFile(final File file) {
        final ResourceBundle rb = I18n.getI18n().getBundle(getClass());
        final int type = ((SupportedSCFTypes)PoseidonRuntime.getRuntime().getObject(SupportedSCFTypes.class)).getSupportedSCFType();
        myLogger.debug("Sending " + file.getName() + " using type " + type);
        ManagerBundle.getScenarioManager().getSendFileToBTSScenario(CoreUtils.spinOver(this), type, file.getAbsolutePath(), true, rb.getString("CoreAsset_Snapshot_LatestSCF"), rb.getString("Snapshot_CommissioningDirectory"), getSCFNameForSnapshot(), (long) SEND_FILE_TIME_OUT).execute();
    }

    /**
     * Builds the snapshot name from the commissioning site model name, stripped of characters
     * invalid in file names, plus the current time in milliseconds, so sends in different
     * milliseconds get different names.
     */
    protected String getSCFNameForSnapshot() {
        final SiteModel siteModel = ((BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        return TextUtils.format("LatestSentSCFName", PFileUtils.removeInvalidCharacters(siteModel.getName()), "" + System.currentTimeMillis());
    }

    /**
     * Ignored unless the progress updater reports the task before activation as complete. Codes 28
     * and 68 get their own messages; 27, 37, 66 and any other code share the generic activation
     * failure message.
     */
    public void fileActivationFailed(final int faultCode, final int coverage, final String siteName) {
        myLogger.debug("scf activation failed: " + faultCode);
        if (!myProgressUpdater.isPreviousTaskCompleted(myProgressUpdater.getActivateIndex())) {
            return;
        }
        switch (faultCode) {
            case 27:
            case 37:
            case 66:
                myProgressUpdater.fireActivationFailed(siteName);
                break;
            case 28:
                myProgressUpdater.fireActivationFailedInvalidMessage(siteName);
                break;
            case 68:
                myProgressUpdater.fireActivationFailedTimeout();
                break;
            default:
                myProgressUpdater.fireActivationFailed(siteName);
                break;
        }
        // Even after a failed activation, a stored coverage of 90 or 91 still leads into the reset
        // wait; any other value ends the run here. For example, an earlier success with coverage
        // 91 followed by this failure starts resetting with this call's coverage.
        if(91 == myResetCoverage || 90 == myResetCoverage) {
            myWaitingReset = true;
            resetting(coverage);
        }else {
            finalise();
        }
    }

    /**
     * Same guard as fileActivationFailed, so a result that arrives before the activation step is
     * reached changes nothing.
     */
    public void fileActivationSucceeded(final int coverage, final String siteName) {
        if (!myProgressUpdater.isPreviousTaskCompleted(myProgressUpdater.getActivateIndex())) {
            return;
        }
        processActivationTask(coverage, siteName);
    }

    protected void processActivationTask(final int coverage, final String siteName) {
        myWaitingReset = true;
        // Keeps the larger of the two values: stored 0 and coverage 90 gives 90, while stored 91
        // and coverage 90 keeps 91.
        myResetCoverage = coverage > myResetCoverage ? coverage : myResetCoverage;
        myLogger.debug("scfs activated");
        resetting(coverage);
    }

    /**
     * A code other than 27, 28, 37, 68 or 88 reports nothing to progress. Temp files are still
     * cleared, settings restored and the connection address rolled back in every case.
     */
    public void fileTransferFailed(final int faultCode, final int stage, final String siteName) {
        myLogger.error("scf sending failed: " + faultCode);
        switch (faultCode) {
            case 27:
                processBusyResponse(siteName);
                break;
            case 28:
                myProgressUpdater.fireSendingFailedInvalidMessage(siteName);
                break;
            case 37:
                myProgressUpdater.fireSendingFailedFailedInBts(siteName);
                break;
            case 68:
                myProgressUpdater.fireSendingFailedTimedOut(siteName);
                break;
            case 88:
                myProgressUpdater.fireSendingFailedValidationFailure(siteName);
                break;
            default:
                break;
        }
        ((CommonSCFCollector)PoseidonRuntime.getRuntime().getService(CommonSCFCollector.class)).clearTempFiles();
        finalise();

        StaticInfo.getConnectionData().rollbackAddress();
    }

    /**
     * Hook for the busy case, code 27, so subclasses can report it differently.
     */
    protected void processBusyResponse(final String siteName) {
        myProgressUpdater.fireSendingFailedBtsBusy(siteName);
    }

    /**
     * Sends the next queued file. After the last one it starts activation, clears temp files and
     * moves progress to the next task, in that order.
     */
    public void fileTransferSucceeded(final String filePath, final int coverage, final String siteName) {
        mySentFileCount++;
        myLogger.debug("scf sent.");

        if (myFiles.isEmpty()) {
            myLogger.debug("All files sent, starting to activate one by one.");
            activateFile(((SupportedSCFTypes)PoseidonRuntime.getRuntime().getObject(SupportedSCFTypes.class)).getSupportedSCFType());
            ((CommonSCFCollector)PoseidonRuntime.getRuntime().getService(SCFCollector.class)).clearTempFiles();
            gotoNextFileSendingTask();
        } else {
            sendFile(myFiles.remove(0));
        }
    }

    protected void gotoNextFileSendingTask() {
        myProgressUpdater.nextTask();
    }

    /**
     * The type is the supported SCF type read in fileTransferSucceeded; the scenario reports back
     * through the activation callbacks.
     */
    private void activateFile(final Integer type) {
        ManagerBundle.getScenarioManager().getFileActivationScenario(CoreUtils.spinOver(this), type, 3221225472L).execute();
    }

    /**
     * Returns true as soon as it reaches a CommissioningMediator that allows only full
     * commissioning. Otherwise an empty delta disables sending only when there is a single
     * mediator: one mediator with an empty delta gives false, while two give true. Exceptions are
     * logged and the loop continues. As a side effect, myEntryToSend holds the last delta built.
     */
    public boolean isSendEnabled(final List<CommissionMediator> mediators) {
        boolean sendEnabled = true;
        myLogger.debug("One mediator, check MOs count started.");

        for(CommissionMediator mediator : mediators) {
            try {
                if (mediator instanceof CommissioningMediator) {
                    if (!((CommissioningMediator)mediator).isOnlyFullCommissioningAllowed())
                    {

                        myEntryToSend = ((CommissioningMediator)mediator).saveDeltaSCF();

                        // If there is no children, parameters and lists then only disable send button (need to be enabled for many CAs)
                        if ( myEntryToSend.getRootObject().getChildMOs().size() == 0 && myEntryToSend.getRootObject().getParameters().size() == 0 && myEntryToSend.getRootObject().getLists().size() == 0 ) 
                        {
                            myLogger.debug("Child MOs count is zero, Send button should be disabled.");
                            sendEnabled = (mediators.size() > 1);
                        }
                    }
                    else
                    {
                        // only full commissioning is allowed, so sending is always enabled
                        return true;
                    }                            
                }
            } catch (Exception e) {
                myLogger.error("Failed to check child MOs count.", e);
            }
        }
        return sendEnabled;
    }

    /**
     * This method is used to add extension in commissioning scf file.
     */
    protected void addBTSRAMLExtension()
    {
        // The extension carries one parameter, scope set to full, and is attached to the root
        // object of myEntryToSend.
        final RAMLExtension extension = new RAMLExtension();
        extension.setName("BTSExtensions");
        final RAMLParameter param = new RAMLParameter("scope", "full");

        extension.setParameter(param);
        myEntryToSend.getRootObject().addExtension(extension);
        myLogger.debug("Add BTSExtension to commissioning file: " + extension);
    }

}
