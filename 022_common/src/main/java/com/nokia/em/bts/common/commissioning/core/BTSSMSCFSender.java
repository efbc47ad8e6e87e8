package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.quicklychange.ParameterQuicklyChangeController;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.wizard.PWizardAdapter;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.gui.commission.pages.SendPage;
import com.nokia.em.sitemgr.services.commission.CommissionManager;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.DeltaScfInfo;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.SiteCommissioner;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Base SCF sender implementation of delivery and activation for BTSSM
 */
public class BTSSMSCFSender extends PWizardAdapter implements ScfSender,
        FileActivationListener, SendFileToBTSListener, SCFDeliveryListener, ConfigurationChangeBufferListener {
    /**
     * Reset wait limit in seconds: 8 * 60 = 480. After it expires, resetTimeOutAction reports the
     * reset as timed out.
     */
    public static final long RESET_TIME_OUT_TIME_SECONDS = 8 * 60; // 8 minutes
    public static final int ACTIVATE_FILE_WITH_RET_UNIT_TIME_OUT = 2400000;
    
    /**
     * Holds the "autodiscon" setting as it was before sending. prepareTransfer switches that
     * setting off for the transfer, and finalise switches it back on only if this flag is true.
     */
    protected boolean myAutoDisconnectEnabled = false;
    /** logger instance for diagnostics */
    protected final Logger myLogger;
    /** Scheduled executor used to run task of reset timeout handling */
    private ScheduledExecutorService myResettingScheduler;
    /** Resetting time out handler */
    private ScheduledFuture<?> myResettingTimeOutHandler;
    /** Connection status listener which monitor the resuming of connection status after resetting */
    private ConnectionStatusListener myConnectionResumedListener;
    /** Whether a BTS reset is awaited after activation */
    protected boolean myWaitingReset;
    /** Progress updater for sending SCF. */
    protected SendSCFProgressUpdater myProgressUpdater;
    /** Files still to be sent */
    protected List<File> myFiles;
    /** contains the largest coverage of the files */
    private int myResetCoverage;
    /** Indicates that Scf is sending or activating */
    private boolean myIsSCFSendingOngoing = false;
    /** Syncornize class lock */
    private final Object myLock = new Object();
    /** Number of accepted tries to send parameters after get busy response */
    private static final int MaxTryCount = 3;
    /** Interval between two try */
    private static final int TryInterval = 30;
    /** The times of send parameter try. */
    protected int myTryCount = 0;
    /** Resource RAMLEntries to be sent */
    protected List<RAMLEntry> mySentEntries;
    /**
     * The CCN will impact the SCF file, so SCF collecting will be holded
     * until CCN buffers are all processed.
     */
    private List<CommissionMediator> myCommissionMediatorsWaitingForSend;
    /** Indicates if the parameter myCommissionMediatorsWaitingForSend sending as full file. */
    private boolean myIsSendAllFlagWaitingForSend = true;

    /**
     * Entry used to be sent out, setted directly
     * by the {@code saveDeltaSCF} method callers.
     */
    protected RAMLEntry myEntryToSend;

    /** Resource bundle for diagnostics */
    protected final ResourceBundle myRB;

    /**
     * default constructor
     */
    public BTSSMSCFSender() {
        // getClass() is used, so subclasses get their own logger and resource bundle, not this
        // base class's ones.
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        // A single thread runs the reset timeout tasks. startResettingSchedule cancels any pending
        // task first, so at most one timeout is pending at a time.
        myResettingScheduler = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Check if the current commission is for quick change
     * @param commissionMediators the mediator list
     * @return true, the commission is for quick change; otherwise, false
     */
    private boolean isCommissionForQuickChange(List<CommissionMediator> commissionMediators) {
        // Returns true as soon as any CommissioningMediator carries a quick change SCF. An empty
        // list gives false, and the normal session is used.
        for (CommissionMediator mediator : commissionMediators) {
            if (mediator instanceof CommissioningMediator
                    && ((CommissioningMediator) mediator).getScfQuickChange() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the SCF of the site commissioners: the commissioners, the mediators that the
     * commissionable created, are sent as by {@link #sendSCF(List, PStepProgressListener)}; the
     * given step of the commission session completes or fails with the sending, activation and
     * reset.
     */
    public void sendSCF(List<SiteCommissioner> siteCommissioners, PStepProgressTask progress) {
        sendSCF(getMediators(siteCommissioners), createStepListener(progress));
    }

    /**
     * The site commissioners that are mediators (the jobs that the commissionables created), in
     * the commissioners' order; a commissioner of another kind is skipped.
     */
    protected static List<CommissionMediator> getMediators(List<SiteCommissioner> siteCommissioners) {
        List<CommissionMediator> mediators = new ArrayList<CommissionMediator>();
        for (SiteCommissioner siteCommissioner : siteCommissioners) {
            if (siteCommissioner instanceof CommissionMediator) {
                mediators.add((CommissionMediator) siteCommissioner);
            }
        }
        return mediators;
    }

    /**
     * Relays the end of the sending steps to the commission session's step: it completes when the
     * last step completes and fails when a step fails.
     */
    private PStepProgressListener createStepListener(final PStepProgressTask step) {
        return new PStepProgressListener() {
            public void setProgressTasks(List<PStepProgressTask> progressTasks) {
            }

            public void taskUpdated(PStepProgressEvent event) {
            }

            public void operationCompleted(PStepProgressEvent event) {
                step.setState(PStepProgressTask.State.COMPLETED);
            }

            public void operationFailed(PStepProgressErrorEvent errorEvent) {
                step.setState(PStepProgressTask.State.FAILED);
            }
        };
    }

    /**
     * Starts the SCF sending
     */
    public void sendSCF(List<CommissionMediator> commissionMediators, PStepProgressListener pStepProgressListener) {
        // prepareTransfer must come first. It creates mySentEntries and myProgressUpdater, which
        // startSendingCommissioningFile uses without a null check.
        prepareTransfer(pStepProgressListener);
        CommissionManager currentSession = null;
        if (isCommissionForQuickChange(commissionMediators)){
            currentSession = ParameterQuicklyChangeController.
                getCurrentCommissionSession();
        }else{
            currentSession = (CommissionManager) getCommissionSession();
        }
        // The flag is only logged here. startSendingCommissioningFile decides between full and
        // delta sending from sendAllSelected alone.
        int onlyFullFlag = currentSession.getOnlyFullCommissioningAllowedFlag();
        boolean sendAllSelected = currentSession.isSendAllSelected();
        myLogger.debug("getOnlyFullCommissioningAllowedFlag: " + onlyFullFlag
                + "  sendAllSelected: " + sendAllSelected);
        // If sending was held back to wait for the configuration change buffer, this returns false
        // and the waiting mediators stay stored. configurationChangeNotificationBufferEmpty picks
        // them up later.
        if (startSendingCommissioningFile(commissionMediators, sendAllSelected)) {
            myCommissionMediatorsWaitingForSend = null;
            myIsSendAllFlagWaitingForSend = true;
            myLogger.info("SCF file sent, remove the myCommissionMediatorsWaitingForSend.");
        }
    }

    /**
     * Checks if configuration change notifications are still being processed
     * @return true, if the CCN buffer processing is not complete
     */
    protected boolean isSCFUpdating() {
        // The cast assumes the runtime has a ConfigurationChangeReceiver registered. Without one,
        // this throws a NullPointerException.
        ConfigurationChangeReceiver ccnReceiver =
            PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
        return !ccnReceiver.isCCNBufferProcessingComplete();
    }

    /**
     * Start sending the commissioning file
     * @param commissionMediators the mediator list
     * @param isSendAll indicates if the parameters write to SCF as full file
     * @return true, if the sending of the files was started; otherwise, false
     */
    protected boolean startSendingCommissioningFile(List<CommissionMediator> commissionMediators,
            boolean isSendAll) {
        // The list is reused from a previous collection, including the retry after the buffer
        // empties. Clearing it stops entries from being sent twice.
        mySentEntries.clear();
        boolean isFileSendOut = false;
        for (CommissionMediator mediator : commissionMediators) {
            try {
                myLogger.debug("Collecting scf data from mediators...");
                if (mediator instanceof CommissioningMediator) {
                    ((CommissioningMediator) mediator).removeDataSaveStatusListener();
                    CommissioningMediator commissioningMediator = (CommissioningMediator) mediator;
                    // A delta is collected only when not sending all and the element is already
                    // commissioned. An uncommissioned element always gets the full file with
                    // extension.
                    if (!isSendAll && !isUnCommissioned()) {
                        myEntryToSend = commissioningMediator.saveDeltaSCF();
                    } else {
                        myEntryToSend = commissioningMediator.saveScfWithExtension();
                    }
                    // A CommissioningMediator whose root object has no MOs, parameters or lists
                    // adds nothing. Other mediators' entries are always added, even if empty.
                    if (!isEmpty(myEntryToSend.getRootObject())) {
                        mySentEntries.add(myEntryToSend);
                    }
                } else {
                    if (isSendAll) {
                        mySentEntries.add(mediator.saveSCF());
                    } else {
                        mySentEntries.add(mediator.saveDeltaSCF());
                    }
                }
            } catch (Exception e) {
                // The first mediator that fails stops the whole collection. Temp files are cleared
                // and false is returned, so nothing is sent.
                myLogger.error("Failed to collect SCF files from mediators", e);
                myProgressUpdater.fireSendingFailedFileWriteError(null);
                CommonSCFCollector collector = (CommonSCFCollector) PoseidonRuntime.getRuntime().getService(SCFCollector.class);
                collector.clearTempFiles();
                return isFileSendOut;
            }
        }

        SCFCollector collector = PoseidonRuntime.getRuntime().getService(SCFCollector.class);
        // startSending collects the SCF again from the same entries. This first result is
        // overwritten if sending goes ahead.
        myFiles = collector.collectSCF(RAMLUtils.getRAMLFiles(mySentEntries));
        myLogger.debug(myFiles.size() + " files collected.");
        myLogger.debug("SCF is ready for sending.");
        // Only delta sending waits for pending configuration change notifications, since those
        // change the SCF. Full sending goes ahead at once.
        if (!isSendAll && isSCFUpdating()) {
            myCommissionMediatorsWaitingForSend = commissionMediators;
            myIsSendAllFlagWaitingForSend = isSendAll;
            ConfigurationChangeReceiver ccnReceiver =
                PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
            // Removing before adding keeps this sender registered only once, even when the wait is
            // entered repeatedly.
            ccnReceiver.removeConfigurationChangeBufferListener(this);
            ccnReceiver.addConfigurationChangeBufferListener(this);
            myLogger.debug("Sending SCF begin waiting for CCN buffer empty, add ConfigurationChangeBufferListener.");
        } else {
            startSending();
            isFileSendOut = true;
        }
        return isFileSendOut;
    }

    /**
     * To judge whether the ramlobject is empty
     * @param managedObject the managedobject is to be judged
     * @return true, if the mo is empty; otherwise, return false
     */
    public boolean isEmpty(RAMLManagedObject managedObject) {
        // Throws on a null managed object or null child collections. It returns true only when all
        // three collections are empty.
        return (managedObject.getCMData().getMOs().size() == 0
                && managedObject.getParameters().size() == 0 && managedObject
                .getLists().size() == 0);
    }

    /**
     * Prepare and collect the data before file transfer
     * @param pStepProgressListener progress listener
     */
    protected void prepareTransfer(PStepProgressListener pStepProgressListener) {
        mySentEntries = new ArrayList<RAMLEntry>();
        // Resets the busy-retry count for each new transfer, so every transfer gets up to
        // MaxTryCount retries.
        myTryCount = 0;
        myWaitingReset = false;

        // Auto disconnect is disabled while sending, presumably so the connection stays up during
        // the transfer and the later reset. finalise restores it.
        myAutoDisconnectEnabled = PSettings.getInstance().get("autodiscon", false);
        if (myAutoDisconnectEnabled) PSettings.getInstance().set("autodiscon", false);

        myProgressUpdater = createSendSCFProgressUpdater(pStepProgressListener);
        myProgressUpdater.fireFileTransferStarted();
    }

    /**
     * Convenient method to create a SendSCFProgressUpdater
     * @param stepProgressListener progress listener
     * @return the created updater
     */
    protected SendSCFProgressUpdater createSendSCFProgressUpdater(PStepProgressListener stepProgressListener) {
        return new SendSCFProgressUpdater(stepProgressListener);
    }

    /**
     * Process when connection interrupted
     * @param source the connection listener which triggered this method
     * @return true, if neither a commission nor a quick change session is active
     */
    private boolean fireConnectionInterrupted(ConnectionStatusListener source) {
        // Runs when the BTS drops the connection after a reset request. The interrupt listener
        // removes itself, so it reacts only once.
        myLogger.debug("reset started.");
        StatusListenerHandler.removeConnectionListener(source);
        if (myWaitingReset) {
            // Restarts the timeout from the moment of disconnection. A resume listener then waits
            // for the connection to come back.
            startResettingSchedule();
            myConnectionResumedListener = new ResetListener(false);
            StatusListenerHandler
                    .addConnectionListener(myConnectionResumedListener);
        }

        // The return value goes back to the connection framework from connectionInterrupted. It is
        // true only when no commission and no quick change session is active.
        return !isCommissionActive() && !isQuicklyChangeSession();

    }

    private boolean isCommissionActive() {
        return getCommissionSession().isRunning();
    }

    private boolean isQuicklyChangeSession() {
        return getCommissionSession() instanceof CommissionSessionQuickChange;
    }

    /**
     * Process when resetting finished
     * @param source the connection listener which triggered this method
     */
    private void fireConnectionResumed(ConnectionStatusListener source) {
        // The connection came back before the timeout, so the timeout is cancelled to stop a false
        // timeout report.
        cancelResettingSchedule();
        myLogger.debug("send parameters succeeded");
        StatusListenerHandler.removeConnectionListener(source);
        myProgressUpdater.fireResetEnded(false);

        finalise();
    }

    /**
     * Do resetting to BTS, and register automatically when reconnected
     * @param coverage coverage to be resetted
     */
    private void resetting(int coverage) {
        // updateResetTask decides whether a reset is expected for this coverage. If not, sending
        // ends here with no reset wait.
        if (myProgressUpdater.updateResetTask(coverage)) {
            BTSHwModelService hwService = PoseidonRuntime
                .getRuntime().getService(BTSHwModelService.class);
            StaticInfo.addEvent("SiteResetStartEvent_Text", hwService.getSiteModel(SiteModel.class)
                            .getInstanceName());

            // register connection tracer to recognize reconnection
            ConnectionStatusListener connectionInterruptedListener = new ResetListener(
                    true);
            StatusListenerHandler.addConnectionListener(connectionInterruptedListener);
            // This timer covers the case where the connection never drops.
            // fireConnectionInterrupted replaces it with a fresh one.
            startResettingSchedule();
            myWaitingReset = true;
        } else {
            myWaitingReset = false;
            finalise();
        }
    }

    /**
     * Start the time out schedule.
     */
    private void startResettingSchedule() {
        // Cancelling first stops an older timeout from firing alongside the new one.
        cancelResettingSchedule();
        myResettingTimeOutHandler = myResettingScheduler.schedule(new Runnable() {
            public void run() {
                resetTimeOutAction();
            }
        }, RESET_TIME_OUT_TIME_SECONDS, TimeUnit.SECONDS);
        myLogger.debug("Start resetting timeout schedule. timeout action will be executed after "
                + RESET_TIME_OUT_TIME_SECONDS + " seconds.");
    }

    /**
     * Handle the resetting timeout, it should be executed in event dispatching thread
     */
    private void resetTimeOutAction() {
        // The scheduler thread re-posts this method to the event dispatch thread, so the progress
        // updates and listener removal happen there.
        if (SwingUtilities.isEventDispatchThread()) {
            myLogger.debug("Resetting timeout action excuted.");
            BTSHwModelService hwService = PoseidonRuntime
            .getRuntime().getService(BTSHwModelService.class);
            StaticInfo.addEvent("SiteResetStartingFailedEvent_Text", hwService.getSiteModel(SiteModel.class)
                            .getInstanceName());
            myProgressUpdater.fireResetTimeout();
            // The resume listener may be null if the connection never dropped. In that case this
            // call gets null.
            StatusListenerHandler.removeConnectionListener(myConnectionResumedListener);
            cancelResettingSchedule();
            finalise();
            myIsSCFSendingOngoing = false;
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    resetTimeOutAction();
                };
            });
        }

    }

    /**
     * Cancel the resetting time out schedule.
     */
    private void cancelResettingSchedule() {
        if (null != myResettingTimeOutHandler) {
            // cancel(true) may interrupt the task if it is running. The field is cleared even when
            // it was null.
            myResettingTimeOutHandler.cancel(true);
            myLogger.debug("Resetting timeout handler cancelled.");
        }
        myResettingTimeOutHandler = null;
    }

    /**
     * Process when sending finished
     */
    public void finalise() {
        // Restores auto disconnect only if it was on when the transfer started. This can run more
        // than once, for example from a failure and from a resume.
        if (myAutoDisconnectEnabled) PSettings.getInstance().set("autodiscon", true);
    }

    /**
     * Cancel the file sending and delivering process
     */
    public void cancelNotify() {
        finishNotify();
    }

    /**
     * Finish the process
     */
    public void finishNotify() {
        // Only the resume listener is removed. An interrupt listener registered in resetting stays
        // registered until the connection drops.
        StatusListenerHandler.removeConnectionListener(myConnectionResumedListener);
    }

    /** {@inheritDoc} */
    public void startSending() {
        SCFCollector collector = PoseidonRuntime.getRuntime().getService(SCFCollector.class);
        myFiles = collector.collectSCF(RAMLUtils.getRAMLFiles(mySentEntries));
        myLogger.debug(myFiles.size() + " files collected.");

        myLogger.debug("SCF is ready for sending.");
        // If another SCF upload is in progress, this waits as an SCFDeliveryListener. sendFile
        // runs from the delivery callbacks once that upload ends.
        if (getSCFReceiver().isSCFTransfeOngoging()) {
            myLogger.debug("SCF sending paused, because an existing SCF uploading task is ongoging");
            getSCFReceiver().addSCFDeliveryListener(this);

        } else {
            sendFile();
        }
    }

    /** Send the SCF files */
    private void sendFile() {
        myLogger.debug("SCF sending starts...");
        myIsSCFSendingOngoing = true;

        // Unregistering stops a later delivery callback from starting sendFile a second time for
        // the same transfer.
        getSCFReceiver().removeSCFDeliveryListener(this);

        // Files are sent one at a time in collected order. An empty list here throws
        // IndexOutOfBoundsException.
        File file = myFiles.remove(0);
        // The listener is passed through CoreUtils.spinOver. The transfer result callbacks
        // (fileTransferSucceeded or fileTransferFailed) continue the sequence.
        LatestScfSender.getInstance().send(CoreUtils.spinOver(this), file);
    }

    /** {@inheritDoc} */
    public void fileActivationProgressNotif(double percentage) {
        myLogger.debug("File activation in progress: " + percentage + "% completed.");
        myProgressUpdater.fireActivationProgressNotif(percentage);
    }

    /** {@inheritDoc} */
    public void fileActivationFailed(int failReason, int resetCoverage, String operationFeedback) {
        // Late or duplicate activation reports are ignored until the step before activation is
        // complete.
        if (!myProgressUpdater.isPreviousTaskCompleted(myProgressUpdater.getActivateIndex()))
            return;
        processActivationFailedTask(failReason, resetCoverage, operationFeedback);
        myIsSCFSendingOngoing = false;
    }

    /**
     * Process activation failed scenario
     * @param failReason failing reason
     * @param resetCoverage reset coverage
     * @param operationFeedback feedback of the operation
     */
    protected void processActivationFailedTask(int failReason, int resetCoverage, String operationFeedback) {
        myLogger.debug("scf activation failed: " + failReason);

        switch (failReason) {
            // Codes 27, 37, 66 and the default all report a plain activation failure. Only 28, 68
            // and 88 get their own messages.
            case 27:
                myProgressUpdater.fireActivationFailed(operationFeedback);
                break;
            case 37:
                myProgressUpdater.fireActivationFailed(operationFeedback);
                break;
            case 66:
                myProgressUpdater.fireActivationFailed(operationFeedback);
                break;
            case 28:
                myProgressUpdater.fireActivationFailedInvalidMessage(operationFeedback);
                break;
            case 68:
                myProgressUpdater.fireActivationFailedTimeout();
                break;
            case 88:
                myProgressUpdater.fireSendingFailedValidationFailure(operationFeedback);
                break;

            default:
            	myProgressUpdater.fireActivationFailed(operationFeedback);
                break;
        }

        // Keeps the largest coverage seen so far. For example, earlier 90 and now 0 keeps 90, so
        // the reset decision below uses the stored value, not this call's value.
        this.myResetCoverage = resetCoverage > this.myResetCoverage?resetCoverage:myResetCoverage;
        // Only coverage 90 or 91 leads to a reset wait. Any other value ends the process at once.
        if (91 != myResetCoverage && 90 != myResetCoverage) {
            finalise();
        } else {
            myWaitingReset = true;
            // The reset is attempted with this call's coverage, even though the check above used
            // the stored maximum.
            resetting(resetCoverage);
        }
    }

    /** {@inheritDoc} */
    public void fileActivationSucceeded(int resetCoverage, String operationFeedback) {
        if (!myProgressUpdater.isPreviousTaskCompleted(myProgressUpdater.getActivateIndex()))
            return;
        processActivationSucceededTask(resetCoverage, operationFeedback);
        // For coverage 90 or 91, sending still counts as ongoing until the reset finishes.
        if (91 != resetCoverage && 90 != resetCoverage) {
            myIsSCFSendingOngoing = false;
        }
        //update the in-bts settings box if a file is activated successfully during commission(only update the box once)
        if (!myWaitingReset && null != getCommissionSession()) {
            PWizardPage page = getCommissionSession().getCurrentPage();
            if (page instanceof SendPage) {
                BTSSMCommissioningHandler btssmCommHandler = PoseidonRuntime.getRuntime().getService(BTSSMCommissioningHandler.class);
                btssmCommHandler.getSiteMgrCommissionController()
                        .propertyChange(new PropertyChangeEvent(this, "eqinfo", new Object(), new Object()));
            }
        }
        disableSCFNameButton();
    }

    /**
     * Disable set SCF name button
     */
    private void disableSCFNameButton() {
        CommissionSession session = getCommissionSession();
        if (session instanceof CommissionManager) {
            CommissionManager sessionImpl = (CommissionManager) session;
            sessionImpl.diableSCFName(true);
            sessionImpl.fireStatusChange();
        }

    }

    /**
     * Process activation succeeded scenario
     * @param resetCoverage reset coverage
     * @param operationFeedback feedback of the operation
     */
    protected void processActivationSucceededTask(int resetCoverage, String operationFeedback) {
        // A success message is shown only when the feedback contains "message". Otherwise the
        // progress stays silent here.
        if ((null != operationFeedback) && operationFeedback.contains("message")) {
            myProgressUpdater.fireActivationSucceeded(operationFeedback);
        }
        // Set before resetting(), which clears it again if no reset is expected for the coverage.
        myWaitingReset = true;
        this.myResetCoverage = resetCoverage > this.myResetCoverage?resetCoverage:myResetCoverage;

        myLogger.debug("scfs activated");
        resetting(resetCoverage);
    }

    /** {@inheritDoc} */
    public void fileTransferFailed(int failReason, int resetCoverage, String operationFeedback) {
        myLogger.error("scf sending failed: " + failReason);

        switch (failReason) {
            case 27:
                // Busy (27) is the only code that retries. It returns before the common cleanup
                // below, and that cleanup still runs afterwards.
                processBusyResponse(operationFeedback);
                break;
            case 28:
                myProgressUpdater.fireSendingFailedInvalidMessage(operationFeedback);
                break;
            case 37:
                myProgressUpdater.fireSendingFailedFailedInBts(operationFeedback);
                break;
            case 68:
                myProgressUpdater.fireSendingFailedTimedOut(operationFeedback);
                break;
            case 88:
                myProgressUpdater.fireSendingFailedValidationFailure(operationFeedback);
                break;
            case 89:
                myProgressUpdater.fireActivationFailed(operationFeedback);
                break;
            default:
                myProgressUpdater.fireSendingFailedFailedInBts(operationFeedback);
                break;
        }
        CommonSCFCollector collector = PoseidonRuntime
        .getRuntime().getService(CommonSCFCollector.class);
        // The temp files are removed on every failure, including busy retries. A retry therefore
        // collects the files again in startSending.
        collector.clearTempFiles();
        finalise();

        myIsSCFSendingOngoing = false;
    }

    /**
     * Process BTS busy response scenario
     * @param operationFeedback feedback of the operation
     */
    protected void processBusyResponse(String operationFeedback) {
        myTryCount++;
        myLogger.debug("BTS response busy after locking cells! "
                        + "Try to send parameters again, try time is: "
                        + myTryCount);
        // The first three busy responses each retry after TryInterval. The fourth reports the BTS
        // as busy and stops.
        if (myTryCount > MaxTryCount) {
            myProgressUpdater.fireSendingFailedBtsBusy(operationFeedback);
        } else {
            sendingParameterTimer();
        }
    }

    /** {@inheritDoc} */
    public void fileTransferSucceeded(String fileName, int resetCoverage, String operationFeedback) {
    	 myLogger.debug("scf sent.");
        // When the queue empties, all files are on the BTS. Activation then starts once for the
        // whole supported SCF type.
        if (myFiles.isEmpty()) {
            myLogger.debug("All files sent, starting to activate one by one.");
            activateFile(getSupportSCFType());

            CommonSCFCollector collector = (CommonSCFCollector) PoseidonRuntime.getRuntime().
                getService(SCFCollector.class);
            collector.clearTempFiles();


            // Moves the progress on to the activation task. The isPreviousTaskCompleted checks in
            // the activation callbacks depend on this.
            gotoNextFileSendingTask();
        } else {
            sendFile();
        }
    }

    /**
     * Get supported SCF type
     * @return supported SCF type
     */
    protected int getSupportSCFType() {
        return PoseidonRuntime.getRuntime().getObject(SupportedSCFTypes.class).getSupportedSCFType();
    }

    /** Find activation task and open activation task */
    protected void gotoNextFileSendingTask() {
        myProgressUpdater.nextTask();
    }

    /**
     * Activate file type configuration file
     *
     * @param fileType type of the file to activate
     */
    protected void activateFile(Integer fileType) {
        Scenario scenario = ManagerBundle.getScenarioManager().getFileActivationScenario(
                CoreUtils.spinOver(this), fileType, 3221225472L,
                Integer.parseInt(myRB.getString("ACTIVATE_FILE_TIME_OUT")));
        scenario.execute();
    }

    /**
     * To judge whether sending changed parameters is enabled
     * @param siteCommissioners the site commissioners whose mediators are to be judged
     * @return true, if no full commissioning is required; otherwise false
     */
    public boolean isSendEnabled(List<SiteCommissioner> siteCommissioners) {
        List<CommissionMediator> mediators = getMediators(siteCommissioners);
        // The full-commissioning checks run first, because they can set the flag that is read
        // below.
        checkSendAllAllowed(mediators);
        boolean isParaChanged = false;
        for (CommissionMediator mediator : mediators) {
            try {
                RAMLEntry deltaEntry = null;
                if (mediator instanceof CommissioningMediator) {
                    deltaEntry = ((CommissioningMediator) mediator).saveDeltaSCF();
                } else {
                    deltaEntry = mediator.saveDeltaSCF();
                }
                // The search stops at the first mediator with a non-empty delta. A mediator that
                // fails is logged and skipped.
                if (null != deltaEntry && !isEmpty(deltaEntry.getRootObject())) {
                    isParaChanged = true;
                    break;
                }
            } catch (Exception e) {
                myLogger.error("Failed to check changed parameters in mediator: "
                        + mediator.getElement().getName(), e);
            }
        }
        CommissionSession currentSession =
                PoseidonRuntime.getRuntime().getService(
                CommissionSessionFactory.class).getCurrentSession();
        // With no full-only reason and no changed parameters, flag 8 is set, which disables delta
        // sending. Only flag 0 enables it.
        if (((CommissionManager)currentSession).getOnlyFullCommissioningAllowedFlag() == 0 && !isParaChanged) {
            ((CommissionManager)currentSession).setOnlyFullCommissioningAllowedFlag(8);
        }
        return ((CommissionManager)currentSession).getOnlyFullCommissioningAllowedFlag() == 0;
    }

    /**
     * Checks if sending all parameters in SiteMgr is allowed.
     *
     * @param mediators
     *            The commissioning mediators.
     */
    private void checkSendAllAllowed(List<CommissionMediator> mediators) {
        // With one non-CommissioningMediator, the TRS delta support and BTS ID checks are run.
        // With several mediators, only the delta support check is run.
        if (mediators.size() == 1) {
            if (mediators.get(0) instanceof CommissioningMediator) {
                ((CommissioningMediator) mediators.get(0)).checkOnlyFullCommissioningAllowed();
            } else {
                checkDeltaFileSupportedInTRS();
                checkBTSIDChangeInTRS();
            }
        } else {
            checkDeltaFileSupportedInTRS();
            for (CommissionMediator mediator : mediators) {
                if (mediator instanceof CommissioningMediator) {
                    ((CommissioningMediator) mediator).checkOnlyFullCommissioningAllowed();
                }
            }
        }
    }

    /**
     * Checks if delta SCFs are supported in TRS plug-in.
     * @return <code>true</code> if delta SCFs are supported in TRS plug-in.
     */
    private boolean checkDeltaFileSupportedInTRS() {
        CommissionSession currentSession =
                PoseidonRuntime.getRuntime().getService(
                        CommissionSessionFactory.class).getCurrentSession();

        Object object = currentSession.findValue(1015);
        boolean isDeltaSupported = false;
        int trsfullCommFlag = 0;
        // If property 1015 is missing or of another type, delta support counts as false with
        // reason 0.
        if (null != object && object instanceof DeltaScfInfo) {
            DeltaScfInfo trsDeltaInfo = (DeltaScfInfo) object;
            isDeltaSupported = trsDeltaInfo.isDeltaScfSupported();
            trsfullCommFlag = trsDeltaInfo.getDeltaNotSupportedReason();
        }
        myLogger.debug("Checking if delta file is supported in TRS: " + isDeltaSupported);
        if (!isDeltaSupported) {
            ((CommissionManager)currentSession).setOnlyFullCommissioningAllowedFlag(
                   trsfullCommFlag == 0?6:trsfullCommFlag);
            myLogger.debug("Checking if only full commissioning allowed in TRS with flag: " + trsfullCommFlag);
        }

        return isDeltaSupported;
    }

    /**
     * Check BTS ID in TRS plug-in
     */
    private void checkBTSIDChangeInTRS() {
        String btsid = getSCFReceiver().getLNBTSIDFromSCF();
        String trsid = getTRSBTSID();
        // If either ID is unknown, the check is skipped and the flag is not changed.
        if (null == btsid || null == trsid) {
            return;
        }
        boolean btsIDChanged = !btsid.equals(trsid);
        if (btsIDChanged) {
            ((CommissionManager)getCommissionSession()).setBTSIDMismatch(true);
            ((CommissionManager)getCommissionSession()).setOnlyFullCommissioningAllowedFlag(3);
            myLogger.debug("only full commissioning is allowed because BTS ID changes in TRS plug-in.");
        }
    }

    /**
     * retrieve BTS ID information from TRS to check if BTS ID changes.
     */
    private String getTRSBTSID() {
        Object property = getCommissionSession().findValue(1013);
        // The cast throws if property 1013 holds a non-String value. A null value passes through
        // as null.
        return (String) property;
    }

    /**
     * Checks if the element is not commissioned.
     *
     * @return TRUE if element is not commissioned, otherwise FALSE.
     */
    private boolean isUnCommissioned() {
        return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).
            getSiteModel(SiteModel.class).getOperationalState() == 37;
    }

    /**
     * Gets the scf receiver
     * @return the SCF receiver service
     */
    private SCFReceiver getSCFReceiver() {
        return PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
    }

    /**
     * Gets current commission session
     *
     * @return the current commission session, or the quick change session if there is none
     */
    private CommissionSession getCommissionSession() {
        // Falls back to the quick change session only when the factory has no current session.
        return PoseidonRuntime.getRuntime().getService(
            CommissionSessionFactory.class).getCurrentSession() == null ? ParameterQuicklyChangeController.
              getCurrentCommissionSession() : PoseidonRuntime.getRuntime().
              getService(CommissionSessionFactory.class).getCurrentSession();
    }

    public void resetSCFSending() {
        myIsSCFSendingOngoing = false;
    }

    public boolean isSCFSendingOngoing() {
        return myIsSCFSendingOngoing;
    }

    /**
     * Sets SCF sending flag that shows that SCF is sending or activating
     *
     * @param isSending
     */
    public void setSCFSendingOngoing(boolean isSending) {
        this.myIsSCFSendingOngoing = isSending;
    }

    /**
     *
     * {@inheritDoc}
     *
     */
    public boolean acceptsSCF(String fileName) {
        // Throws on a null file name.
        return fileName.startsWith(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL);
    }

    /**
     *
     * {@inheritDoc}
     */
    public void nonRAMLFileDelivered(File file, String fileName) {
        // All three delivery callbacks resume the paused sending only once no other SCF transfer
        // is still in progress.
        if (!getSCFReceiver().isSCFTransfeOngoging()) {
            sendFile();
        }
    }

    /**
     *
     * {@inheritDoc}
     *
     */
    public void scfDelivered(RAMLFile ramlFile, String fileName) {
        if (!getSCFReceiver().isSCFTransfeOngoging()) {
            sendFile();
        }
    }

    /**
     *
     * {@inheritDoc}
     *
     */
    public void scfDeliveryFailed(String fileId) {
        if (!getSCFReceiver().isSCFTransfeOngoging()) {
            sendFile();
        }
    }

    /**
     *
     * {@inheritDoc}
     *
     */
    public void scfDeliveryStarted() {
    }

    /** Wait for 30 sec */
    private void sendingParameterTimer() {
        // The wait runs on a background thread. A timeout-only wait on myLock delays the retry by
        // TryInterval * 1000 = 30000 ms, unless a notify on myLock wakes it early.
        CoreAssetThread timeOutThread = new CoreAssetThread() {
            protected Object construct() throws Exception {
                // Waiting for 30 sec, All messenge will be processed soon after wake up
                synchronized (myLock) {
                    myLock.wait(TryInterval * 1000);
                    // startSending runs while holding myLock, off the event thread.
                    startSending();
                    myLock.notifyAll();
                }
                return null;
            }
        };
        timeOutThread.start();
    }

    /** {@inheritDoc} */
    public void configurationChangeNotificationMessageReceived() {
    }

    /** {@inheritDoc} */
    public void configurationChangeNotificationBufferEmpty() {
        myLogger.info("ConfigurationChangeNotification buffer empty.");
        if (null != myCommissionMediatorsWaitingForSend) {
            myLogger.info("Continue to send SCF file.");
            // On success the stored request and the buffer listener are cleared. If the buffer is
            // still updating, they stay for the next empty notification.
            if (startSendingCommissioningFile(myCommissionMediatorsWaitingForSend,
                            myIsSendAllFlagWaitingForSend)) {
                myLogger.info("SCF file sent, remove the ConfigurationChangeBufferListener "
                                + "and the myCommissionMediatorsWaitingForSend.");
                myCommissionMediatorsWaitingForSend = null;
                myIsSendAllFlagWaitingForSend = true;
                ConfigurationChangeReceiver ccnReceiver =
                    PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
                ccnReceiver.removeConfigurationChangeBufferListener(this);
            }
        }
    }

    /**
     * Simple connection status listener implementation
     */
    private class ResetListener implements ConnectionStatusListener {
        /** decide whether listening to connection down */
        private final boolean myListensInterrupt;

        /**
         * Default constructor
         * @param listensInterrupt if listening to connection down
         */
        public ResetListener(boolean listensInterrupt) {
            // true: the listener acts on connection loss after a reset request. false: it acts
            // only on connection resume.
            this.myListensInterrupt = listensInterrupt;
        }

        /** {@inheritDoc} */
        public boolean connectionInterrupted(
                ConnectionProgressNotifier progressNotifier) throws Exception {
            // A resume-only listener returns false and ignores interruptions.
            return this.myListensInterrupt?fireConnectionInterrupted(this):false;
        }

        /** {@inheritDoc} */
        public void connectionAborted() throws Exception {
            //do nothing, not needed
        }

        /** {@inheritDoc} */
        public void connectionResumed() throws Exception {
            if (!this.myListensInterrupt) {
                fireConnectionResumed(this);
            }
        }
    }
}
