/*
 * Sends commissioning configuration to the base station as one wizard step. sendSCF resets state,
 * builds configs from the given operations and turns them into files through the SCFCollector
 * service, then sends at once or waits until the configuration-change buffer reports empty. Files
 * go out one by one, and each fileTransferSucceeded callback sends the next or, when none remain,
 * requests the final transfer, whose activation result arrives through fileActivationSucceeded or
 * fileActivationFailed. After activation, scheduleRetry may add connection listeners and a timeout
 * to follow a connection drop and resume, and the lock object is shared with DelayedSendTask for
 * delayed resends.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.core.LockedProxies;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.quicklychange.QuicklyChangeController;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileDeliveryListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.wizard.WizardBase;
import com.nokia.em.poseidon.util.EventFilter;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionPage;
import com.nokia.em.sitemgr.services.commission.CommissionRequest;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissioningOperations;
import com.nokia.em.sitemgr.services.commission.CommissioningSession;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.ScfSender;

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
 * Handles the sending of SCF files to the BTS.
 */
public class BTSSMSCFSender extends WizardBase implements ScfSender,
	FileOperationListener, FileDeliveryListener, ScfListener, ConfigurationChangeBufferListener {

    /**
     * Delay before the scheduled TimeoutTask fires; scheduleTimeout passes it with
     * TimeUnit.SECONDS.
     */
    public static final long sendTimeoutSeconds = 480L; // 8 minutes
    /**
     * Chunk size handed to createTransfer when the current SCF holds the special entries checked
     * by hasSpecialScf; otherwise the size is read from the message bundle.
     */
    public final static int maxTransferSize = 2400000; //File delivery transfer size
    /**
     * Set by initialise from an EventFilter flag; when true, initialise clears an EventFilter flag
     * and finalise sets one back to true.
     */
    protected boolean flagOverridden = false;
    protected final Logger log = Logger.getLogger(this.getClass());
    /**
     * Single-thread scheduler, so at most one TimeoutTask runs at a time; scheduleTimeout cancels
     * any pending task before it schedules a new one.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Pending timeout, or null when none is scheduled; cancelTimeout always leaves it null.
     */
    private ScheduledFuture<?> timeoutTask;
    /**
     * Holds only the resume-watching InterruptionListener created in handleInterruption;
     * sendOnEventThread and finishNotify remove it from the permanent listeners.
     */
    private ConnectionListener connectionListener;

    /**
     * After an activation result this equals stepHandler.canRetry for the reported code, because
     * handleActivationSuccess and handleActivationFailure set it to true and scheduleRetry then
     * overwrites it.
     */
    protected boolean retrying;

    protected StepHandler stepHandler;
    protected List<File> scfFiles;
    /**
     * Highest code seen by this instance; initialise does not reset it, so a 90 or 91 from an
     * earlier activation still triggers a retry in handleActivationFailure.
     */
    private int highestErrorCode;
    /**
     * Config of the last controller handled in collectAndSend; hasSpecialScf reads it to choose
     * the transfer size.
     */
    protected CommissioningConfig currentScf;
    /**
     * Reported through isSCFSendingOngoing; set when a file is handed over and cleared on transfer
     * failure, activation failure, or success with a code other than 90 or 91.
     */
    private boolean transferOngoing = false;
    /**
     * Monitor shared with DelayedSendTask, which waits on it for up to 30 seconds and calls
     * notifyAll after startSending.
     */
    final Object lock = new Object();
    /**
     * retryTransfer compares failureCount against this with a strict greater-than, so three
     * delayed resends run and the fourth failure reports the retry limit.
     */
    private static final int maxTransferFailures = 3;
    private static final int waitSeconds = 30; // Delay on file transfer failure.
    protected final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());

    /**
     * Counts code-27 transfer failures since the last initialise.
     */
    protected int failureCount = 0;
    /**
     * Configs gathered by collectAndSend and turned into files by the collector; recreated by
     * initialise and cleared at the start of every collectAndSend.
     */
    protected List<CommissioningConfig> collectedScfs;
    /**
     * Operations kept while waiting for the configuration-change buffer to drain; non-null means a
     * send is pending for configurationChangeNotificationBufferEmpty.
     */
    private List<CommissioningOperations> pendingSessions;
    /**
     * Force flag of the pending send, restored to true whenever the pending send completes.
     */
    private boolean pendingForceSend = true;

    /**
     * Returns true if any of the operations is a controller with an active SCF.
     */
    private boolean hasActiveScf(List<CommissioningOperations> cops) {
	// An empty list returns false, so sendSCF then uses the factory's current session.
	for (CommissioningOperations op : cops) {
	    if (op instanceof AbstractCommissioningController
		    && ((AbstractCommissioningController) op).getActiveScf() != null) {
		return true;
	    }
	}
	return false;
    }
 
    /**
     * Sends one or more commissioning operations.
     */
    public void sendSCF(List<CommissioningOperations> cops, ProgressStep step) {
	// Resets counters and collections and starts a new step handler before any config is built, so
	// later callbacks report to this step.
	initialise(step);
	boolean force = false;

	CommissionRequest session = null;
	// A controller with an active SCF selects the QuicklyChangeController session; otherwise the
	// current session comes from getCurrentSession, which itself falls back to that same session
	// when the factory has none.
	if (hasActiveScf(cops)) { // QC session
	    session = QuicklyChangeController.getCommissioning();
	} else { // NC session
	    session = (CommissionRequest) getCurrentSession();
	}
	int state = session.getState();
	// The session's forced flag decides whether full configs are built and whether the wait for
	// the configuration-change buffer is skipped.
	force = session.isForced();
	
        log.debug(stringTable[27]+state+stringTable[26]+force);

	// A false result means sending was deferred or collection failed; in that case pendingSessions
	// keeps whatever collectAndSend stored.
	if (collectAndSend(cops, force)) {
            this.pendingSessions = null;
            this.pendingForceSend = true;
	    log.info(stringTable[28]);
	}
    }


    /**
     * Looks up the ConfigurationChangeReceiver on every call, so the answer reflects the buffer
     * state at that moment.
     */
    protected boolean isCcnBufferBusy() {
        ConfigurationChangeReceiver ccRec = PoseidonRuntime.getInstance().
            getService(ConfigurationChangeReceiver.class);
        return !(ccRec).isCCNBufferProcessingComplete();
    }

    /**
     * Collect the SCF config into a list and convert them into binary scf files.
     * Then send them.
     * @param cops
     * @return false if we haven't actually sent the SCF.
     */
    protected boolean collectAndSend(List<CommissioningOperations> cops, boolean force) {
	// Clears the previous run's configs, so a deferred call from
	// configurationChangeNotificationBufferEmpty rebuilds the list instead of appending to it.
	collectedScfs.clear();
	try {
	    for (CommissioningOperations op : cops) {
		log.debug(stringTable[24]);
		if (op instanceof AbstractCommissioningController) {
		    ((AbstractCommissioningController) op).disableSaveStatus();
		    AbstractCommissioningController ctrl = (AbstractCommissioningController) op;
		    // Forced sends and the site type checked by isSpecialSiteModel use buildConfig; other
		    // sends use the decorated config.
		    if (force || isSpecialSiteModel()) {
			currentScf = ctrl.buildConfig();
		    } else {
			currentScf = ctrl.getDecoratedConfig();
		    }
		    // Only controller configs are filtered for emptiness; configs from other operations
		    // are added as returned, even when empty.
		    if (!isEmpty(currentScf.getRamlNode())) {
			collectedScfs.add(currentScf);
		    }
		} else if (force) {
		    collectedScfs.add(op.getCommissionConfig());
		} else {
                	 collectedScfs.add(op.getConfig());
                }
	    }
	} catch (Exception ex) {
	    log.error(stringTable[21], ex);
	    this.stepHandler.showError(null);
	    ((CommonSCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class)).clearTempFiles();
	    return false;
	}
	SCFCollector collector = PoseidonRuntime.getInstance().getService(SCFCollector.class);
	// Files are produced here, before the buffer check, and startSending collects them again from
	// the same collectedScfs.
	scfFiles = collector.collectSCF(collectedScfs);
	log.debug(scfFiles.size() + stringTable[20]);
	log.debug(stringTable[22]);
	// Forced sends ignore the buffer state; for example, force false with the buffer busy stores
	// cops and waits for configurationChangeNotificationBufferEmpty.
	if (force || ! isCcnBufferBusy()) {
	    // no need to wait for CCN buffer emptying
	    startSending();
	    return true;
	} else {
	    // we need to wait
	    pendingSessions = cops;
	    pendingForceSend = force;
	    ConfigurationChangeReceiver ccRec = PoseidonRuntime.getInstance().
		getService(ConfigurationChangeReceiver.class);
	    // Removing before adding keeps the sender registered once when collectAndSend defers
	    // repeatedly.
	    ccRec.removeConfigurationChangeBufferListener(this);  // deaf first!
	    ccRec.addConfigurationChangeBufferListener(this);
	    log.debug(stringTable[23]);
	    return false;
	}
    }


    /**
     * A node counts as empty only when its child entries, attributes and elements are all empty; a
     * node with one attribute and nothing else is not empty.
     */
    public boolean isEmpty(RamlNode node) {
        return node.getChildren().getEntries().size() == 0 && node.getAttributes().size() == 0 && node.getElements().size() == 0;
    }

        

    /**
     * Reset everything.
     */
    protected void initialise(ProgressStep step) {
	// A fresh list is made rather than cleared.
	this.collectedScfs = new ArrayList<CommissioningConfig>();
	this.failureCount = 0;
	this.retrying = false;

	// Reads an EventFilter flag with default false; finalise sets a flag back to true only when
	// this read returned true.
	this.flagOverridden = EventFilter.getInstance().getBoolean(stringTable[35], false);
	if (flagOverridden) {
	    EventFilter.getInstance().setBoolean(stringTable[34], false);
	}

	stepHandler = createStepHandler(step);
	stepHandler.start();
    }

    /**
     * Kept as a separate method so subclasses can supply their own StepHandler.
     */
    protected StepHandler createStepHandler(ProgressStep step) {
	return new StepHandler(step);
    }

    /**
     * Runs for the listener registered by scheduleRetry: that listener is removed, and while
     * retrying a new timeout is scheduled and a resume-watching listener takes its place.
     */
    private boolean handleInterruption(ConnectionListener listener) {
	log.debug(stringTable[4]);
	ConnectionListeners.removePermanentListener(listener);
        if (retrying) {
	    scheduleTimeout();
            connectionListener = new InterruptionListener(false);
            ConnectionListeners.addPermanentListener(connectionListener);
        }
        // Returns true while the current session is not done and false once it is.
        if(!isSessionDone()) {
            return true;
        }
        return false;
    }

    private boolean isSessionDone() {
        return getCurrentSession().isDone();
    }

    /**
     * Called when the connection is back: removes the given listener and
     * finishes the step.
     * @param listener
     */
    private void handleConnectionResumed(ConnectionListener listener) {
	// Stops the pending timeout first so TimeoutTask cannot fire after the connection is back.
	cancelTimeout();
	log.debug(stringTable[32]);
	ConnectionListeners.removePermanentListener(listener);


        // Deactivates the step and restores any overridden EventFilter flag through finalise.
        stepHandler.setActive(false);
        finalise();
    }


    /**
     * Check if we can retry if error is a recoverable error, and if so, listen
     * for the connection interruption and schedule the timeout.
     */
    private void scheduleRetry(int errorOrFailure) {
        // When the step handler refuses a retry, no listener or timeout is registered and retrying
        // becomes false, so fileActivationSucceeded goes on to notify the commission controller.
        if (stepHandler.canRetry(errorOrFailure)) {
	    BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance()
		.getService(BTSHwModelService.class);
	    // Applies a factory mode chosen by the current site type before watching for the
	    // connection drop.
	    FactoryMode.apply(stringTable[0], modelService.getSiteModel(SiteModel.class).getSiteType());
	     
	    // This listener is not stored in a field; it removes itself through handleInterruption
	    // when the interruption arrives.
	    ConnectionListeners.addPermanentListener(new InterruptionListener(true));

            scheduleTimeout();
            retrying = true;

        } else {
            retrying = false;
        }
    }

    /**
     * Only one timeout is pending at a time because any earlier one is cancelled first.
     */
    private void scheduleTimeout() {
        cancelTimeout();
        timeoutTask = scheduler.schedule(new TimeoutTask(this), sendTimeoutSeconds, TimeUnit.SECONDS);
	log.debug(stringTable[2]);
    }

    /**
     * Must run on the event dispatch thread, because it updates the step's progress display; from
     * any other thread it queues an EventThreadSendTask for this sender on that thread.
     */
    final void sendOnEventThread() {
	if (SwingUtilities.isEventDispatchThread()) {
            log.debug(stringTable[38]);
	    BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance()
		.getService(BTSHwModelService.class);
	    FactoryMode.apply(stringTable[37], modelService.getSiteModel(SiteModel.class).getSiteType());                

            // After showing progress, the resume listener and timeout are dropped so neither fires
            // for this send.
            stepHandler.showProgress();
             // Remove the interruption listener.
	    ConnectionListeners.removePermanentListener(connectionListener);
            // Cancel the Timeout.
	    cancelTimeout();
	} else {
	    SwingUtilities.invokeLater(new EventThreadSendTask(this));
	}
    }

    private void cancelTimeout() {
	if (null != timeoutTask) {
	    // Passing true interrupts the task if it is already running.
	    timeoutTask.cancel(true);
	    log.debug(stringTable[30]);
	}
	timeoutTask = null;
    }

    /**
     * Public so that code outside this class can restore the overridden flag too; with
     * flagOverridden false it does nothing.
     */
    public void finalise() {

	if (flagOverridden) {
	    EventFilter.getInstance().setBoolean(stringTable[1], true);
	}
    }

    /**
     * Handles the cancel.
     */
    public void cancelNotify() {
	// Cancel and finish both drop the resume listener.
	finishNotify();
    }

    /**
     * Handles the finish.
     */
    public void finishNotify() {
	ConnectionListeners.removePermanentListener(connectionListener);
    }

    /**
     * Collect the SCF and start the SCF transfer.
     */
    public void startSending() {
	// Turns collectedScfs into files again, replacing any list built by collectAndSend.
	SCFCollector collector = PoseidonRuntime.getInstance().getService(SCFCollector.class);
	scfFiles = collector.collectSCF(collectedScfs);
	log.debug(scfFiles.size() + stringTable[16]);

	log.debug(stringTable[17]);
        // When the receiver is already handling a transfer, this sender registers as a delivery
        // listener, and its scfDelivered, nonRAMLFileDelivered and scfDeliveryFailed callbacks
        // send the first file once the receiver is idle.
        if (getScfReceiver().isSCFTransfeOngoging()) {
	    log.debug(stringTable[18]);
            getScfReceiver().addSCFDeliveryListener(this);
        } else {
            sendNextFile();
        }
    }
     
    
    /**
     * Get the next file and send it.
     */
    private void sendNextFile() {

	log.debug(stringTable[3]);
	
	// Marks sending as ongoing before handing over the file, so isSCFSendingOngoing reports true
	// while the transfer runs.
	transferOngoing = true;
	// Removing the delivery listener stops later delivery callbacks from sending another file.
	getScfReceiver().removeSCFDeliveryListener(this); // if we added one.

	// Needs at least one file in scfFiles; removing index 0 from an empty list throws
	// IndexOutOfBoundsException. Files go out in collector order, oldest first.
	File file = scfFiles.remove(0);
	// Transfer callbacks come back through a proxy created by LockedProxies around this sender.
	EntryKey.getInstance().sendFile(LockedProxies.createLockedProxy(this), file);
    }

    /**
     * If file activation failed and the current step is current then handle
     * the failed status.
     * @param errorCode
     * @param systemErrorCode
     * @param message
     */
    public void fileActivationFailed(int errorCode, int systemErrorCode, String message) {
	// Ignores results that arrive when the step handler's current state is not current.
	if (! stepHandler.isCurrent(stepHandler.getCurrentState())) {
	    return;
	}

	handleActivationFailure(errorCode, systemErrorCode, message);
	transferOngoing = false;
    }

    protected void handleActivationFailure(int errorCode, int systemErrorCode, String message) {
        log.debug(stringTable[31] + errorCode);

	// Code 28 reports a warning, 68 a cancel and 88 a timeout; 27, 37, 66 and every other code
	// report a failure.
	switch (errorCode) {
	case 28: stepHandler.reportWarning(message); break;
	case 68: stepHandler.reportCancelled(); break;
	case 88: stepHandler.reportTimeout(message); break;
	case 27:
	case 37:
	case 66:
	default: stepHandler.reportFailure(message); break;
	}

        // Keeps the larger of the system code and the stored one; for example, stored 91 and a new
        // 5 stay 91, so a retry is still scheduled.
        highestErrorCode = (systemErrorCode > highestErrorCode)?systemErrorCode:highestErrorCode;
	if (91 == highestErrorCode ||
		90 == highestErrorCode) {
	    retrying = true;
	    // scheduleRetry receives the new system code, not the stored highest one, so canRetry
	    // judges the latest result.
	    scheduleRetry(systemErrorCode);
	} else {
	    finalise();
	}
    }

    /**
     * Handles a successful file activation.
     *
     * @param errorCode
     * @param message
     */
    public void fileActivationSucceeded(int errorCode, String message) {
	// Same guard as fileActivationFailed: results for a step that is not current are dropped.
	if (! stepHandler.isCurrent(stepHandler.getCurrentState())) {
	    return;
	}
	handleActivationSuccess(errorCode, message);

        // The sending flag stays set for the reset codes 91 and 90, where a retry may follow.
        if (errorCode != 91 &&
	    errorCode != 90) {
	    transferOngoing = false;
	}

	// retrying is false here only when scheduleRetry found no retry possible, so the commission
	// controller is told of the new status only when no reconnection is awaited.
	if (!retrying) {
            if (null != getCurrentSession() &&
                getCurrentSession().getPage() instanceof CommissionPage) {
	    // Notify the document of its new status.
		final BTSSMCommissioningHandler handler = (BTSSMCommissioningHandler)
		    PoseidonRuntime.getInstance().getService(BTSSMCommissioningHandler.class);
	    handler.getSiteMgrCommissionController().propertyChange(new PropertyChangeEvent(this,
		    stringTable[19], new Object(), new Object()));
	}
        }
        // Refresh the session so that the visual representation 
        // of the progress changes.
        CommissioningSession session = getCurrentSession();
        // Marks the request pending and refreshes it so the progress view redraws, whether or not
        // a retry follows.
        if (session instanceof CommissionRequest) {
            CommissionRequest request = (CommissionRequest) session;
            request.setPending(true);
            request.refresh();
        }
    }

    protected void handleActivationSuccess(int errorCode, String message) {

	// Passes the message to the step as information only when it contains the looked-up marker
	// text.
	if (message != null && message.contains(stringTable[6])) {
	    stepHandler.reportInfo(message);
	}

	retrying = true;

        // Unlike the failure path, the activation code itself is compared with the stored highest
        // code.
        highestErrorCode = (errorCode > highestErrorCode)?errorCode:highestErrorCode;
	log.debug(stringTable[5]);
	this.scheduleRetry(errorCode);
    }

    /**
     * If file transfer failed then handle the failed status.
     * @param errorCode
     * @param code
     * @param message
     */
    public void fileTransferFailed(final int errorCode, int code, String message) {

	// The switch picks how the step reports the failure; only code 27 tries again, through
	// retryTransfer.
	log.error(stringTable[33] + errorCode);      
       
	switch (errorCode) {
	case 27:
	    retryTransfer(message);
	    break;
	case 28:
	    stepHandler.reportTransferError(message);
	    break;
	case 37:
	    stepHandler.reportRetry(message);
	    break;
	case 68:
	    stepHandler.reportAbort(message);
	    break;
	case 88:
	    stepHandler.reportTimeout(message);
	    break;
	case 89:
	    stepHandler.reportFailure(message);
	    break;
	default:
	    stepHandler.reportRetry(message);
	    break;
	}

	// Runs for every failure code, including 27, so temp files are removed even when a delayed
	// resend will follow; DelayedSendTask then calls startSending, which collects the files again.
	PoseidonRuntime.getInstance().getService(CommonSCFCollector.class).clearTempFiles();
	finalise();
	// Cleared after the report, so isSCFSendingOngoing is false even while a delayed resend waits.
	transferOngoing = false;
    }

    protected void retryTransfer(String message) {
	this.failureCount++;
        log.debug(stringTable[29] + failureCount);
	// With maxTransferFailures 3, failures one to three start a delayed resend and the fourth
	// reports the retry limit, for example failureCount 4 > 3.
	if ( failureCount > maxTransferFailures) {
	    stepHandler.reportRetryLimit(message);
	} else {
	    startRetryThread();
	}
    }

    public void fileTransferSucceeded(String fileName, int actionId, String message) {
	log.debug(stringTable[9]);
	// We are finished
	if (scfFiles.isEmpty()) {
            log.debug(stringTable[10]);

	    // Requests the transfer for the SCF type the SCFConstants service supports; its activation
	    // result comes back through fileActivationSucceeded or fileActivationFailed.
	    sendTransferRequest(getSupportedScfType());
	    ((CommonSCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class)).clearTempFiles();
	    finishTransfer();
	} else {
	    // Now send next file
	    sendNextFile();
	}
    }

	/**
	 * Uses lookupService, unlike the getService calls elsewhere.
	 */
	protected int getSupportedScfType() {
		return PoseidonRuntime.getInstance().lookupService(SCFConstants.class).getSupportedSCFType();
	}

	protected void finishTransfer() {
		stepHandler.clearState();
	}

	/**
	 * Both branches pass 3 * 1024 * 1024 * 1024L; the first product 3,145,728 fits in an int and
	 * the final multiply by a long gives 3,221,225,472. The chunk size is maxTransferSize when
	 * hasSpecialScf is true, otherwise an integer parsed from the message bundle, which throws
	 * NumberFormatException if the text is not a number.
	 */
	protected void sendTransferRequest(Integer scfType) {
            boolean special = hasSpecialScf();
		(special ?
		AppContext.getInstance().createTransfer(
                    (FileOperationListener) LockedProxies.createLockedProxy(this),
                    scfType.intValue(),
					3 * 1024 * 1024 * 1024L, // 3GB
			maxTransferSize) :
		AppContext.getInstance().createTransfer(
                    (FileOperationListener) LockedProxies.createLockedProxy(this),
                    scfType.intValue(),
					3 * 1024 * 1024 * 1024L, // 3GB
			Integer.parseInt(messages.getString(stringTable[36])))).send();
	}

    /**
     * Checks the config of the operations and updates the session state.
     * @return true if the session still needs the SCF to be sent.
     */
    public boolean isSendEnabled(List<CommissioningOperations> cops) {
	// prepareSessions may already have changed the session state before the configs are checked.
	boolean enabled;  // start with false because operations may be empty.
	CommissioningConfig config;
	prepareSessions(cops);
	enabled = false;
	// Stops at the first operation with a non-empty config; an operation whose config throws is
	// logged and skipped, so later operations can still enable sending.
	for (CommissioningOperations op : cops) {
	    try {
		if (op instanceof AbstractCommissioningController) {
		    AbstractCommissioningController cont = (AbstractCommissioningController) op;
		    config = cont.getDecoratedConfig();
		} else {
		    config = op.getConfig();
		}
                
		if (config == null || isEmpty(config.getRamlNode())) {
		    continue;
		}
		enabled = true;
	    } catch (Exception ex) {
		log.error(stringTable[25] + op.getDescriptor().getName(), ex);
		continue;
	    }
	    break;
	}
	// At this time we may change the state of the session depending on whether or not
	// SCF needs to be sent.

        CommissioningSession session = PoseidonRuntime.getInstance().getService(CommissionSessionFactory.class).getCurrentSession();

	// Only a session in state 0 is moved, to 8, when no config needs sending; for example,
	// all-empty configs with state 0 make this return false.
	if (((CommissionRequest)session).getState() == 0 && enabled == false) {
	    ((CommissionRequest)session).setState(8);
	}
	// Any state other than 0, including one set by readSessionFlag or checkBtsIdMismatch, makes
	// this false even when a config was found.
	return (((CommissionRequest)session).getState() == 0);
    }

    private void prepareSessions(List<CommissioningOperations> cops) {
	// One controller only fetches its commissioning status; one non-controller reads the session
	// flag and checks the BTS id; any other count, including an empty list, reads the flag and
	// fetches the status of each controller, without the id check.
	if (cops.size() == 1) {
	    if (cops.get(0) instanceof AbstractCommissioningController) {
		AbstractCommissioningController cont = (AbstractCommissioningController) cops.get(0);
		cont.getCommissioningStatus();
	    } else {
		readSessionFlag();
		checkBtsIdMismatch();
	    }
	} else {
	    readSessionFlag();
	    for (CommissioningOperations op: cops) {
		if (op instanceof AbstractCommissioningController) {
		    AbstractCommissioningController cont = (AbstractCommissioningController) op;
		    cont.getCommissioningStatus();
		}
	    }
	}
    }

    private boolean readSessionFlag() {
	final CommissioningSession currentSession = PoseidonRuntime.getInstance()
	    .getService(CommissionSessionFactory.class).getCurrentSession();
	// Attribute 1015 is read as a CommissionStatus; any other value or a missing one leaves flag
	// false and state 0.
	Object attribute = currentSession.getAttribute(1015);
	boolean flag = false;
	int state = 0;
	if (attribute != null &&
	    attribute instanceof CommissionStatus) {
	    CommissionStatus status = (CommissionStatus) attribute;
	    flag = status.isEnabled();
	    state = status.getValue();
	}
	log.debug(stringTable[14] + flag);
	// With the flag off, the session state becomes the stored value, or 6 when that value is 0;
	// for example, a missing attribute gives state 6.
	if (!flag) {
            ((CommissionRequest)currentSession).setState((state == 0)
                ?6:state);
	    log.debug(stringTable[15]+state);
	}
	return flag;
    }

    private void checkBtsIdMismatch() {
	String previousBtsId = getScfReceiver().getBTSIDFromSCF();
	String btsIdFromServer = getStoredBtsId();
	// Only acts when both ids are present and differ; the session is marked as needing a check and
	// moved to state 3.
	if ((previousBtsId != null) && (btsIdFromServer != null)) {
	    if (!previousBtsId.equals(btsIdFromServer)) {
                ((CommissionRequest)getCurrentSession()).setNeedsCheck(true);
                ((CommissionRequest)getCurrentSession()). setState(3);
                log.debug(stringTable[8]);
	    }
	}
    }

    private String getStoredBtsId() {
        return (String) getCurrentSession().getAttribute(1013);
    }

    /**
     * Checks the site type of the current site model.
     * @return
     */
    private boolean isSpecialSiteModel() {
        // The site type id is compared with 37.
        SiteModel siteModel = PoseidonRuntime.getInstance().getService(
        BTSHwModelService.class).getSiteModel(SiteModel.class);
        return siteModel.getSiteTypeId() == 37;
     }

    /**
     * Checks whether the current SCF contains special entries.
     * @return True if a special SCF was found.
     */
    private boolean hasSpecialScf() {
	// A missing or empty current SCF is never special.
	if (null == currentScf || isEmpty(currentScf.getRamlNode())) {
	    return false;
	}
	return currentScf.getRamlNode().getEntries(stringTable[7]).size() > 0;
    }

    private SCFReceiver getScfReceiver() {
        return PoseidonRuntime.getInstance().getService(SCFReceiver.class);
    }

    /**
     * Falls back to the QC session when the current session is null.
     * @return the current CommissioningSession
     */
    private CommissioningSession getCurrentSession() {
        // The factory service is looked up twice, once for the null test and once for the result.
        return PoseidonRuntime.getInstance()
            .getService(CommissionSessionFactory.class).getCurrentSession() == null
            ?QuicklyChangeController.getCommissioning()
            : PoseidonRuntime.getInstance()
            .getService(CommissionSessionFactory.class).getCurrentSession();
    }

    @Override
    public void resetSCFSending() {
        // Clears the sending flag without touching the file list or any pending timeout.
        transferOngoing = false;
    }

    @Override
    public boolean isSCFSendingOngoing() {
        return transferOngoing;
    }

    public void setSCFSendingOngoing(boolean ongoing) {
        this.transferOngoing = ongoing;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean acceptsSCF(String fileName) {
        // Accepts only file names starting with SCF_PREFIX; a null name throws
        // NullPointerException.
        return fileName.startsWith(SCFConstants.SCF_PREFIX);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void nonRAMLFileDelivered(File file, String originalFileName) {
         // Sends only after the receiver reports its own transfer finished; the three delivery
         // callbacks share this rule.
         if (! getScfReceiver().isSCFTransfeOngoging()) {
             sendNextFile();
         }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void scfDelivered(RamlFile body, String originalFileName) {
        if (! getScfReceiver().isSCFTransfeOngoging()) {
	    sendNextFile();
        }
    }

    @Override
    public void scfDeliveryFailed(String resultCode) {
         // A failed delivery by the receiver still lets this sender start its own file.
         if (! getScfReceiver().isSCFTransfeOngoging()) {
             sendNextFile();
         }
    }

    @Override
    public void scfDeliveryStarted() {}

    /**
     * Creates and starts the retry thread.
     */
    private void startRetryThread() {
        // The task waits on lock for up to 30 seconds and then calls startSending.
        new DelayedSendTask(this).start();
    }

    /**
     * Listener for connection listener
     */
    private class InterruptionListener implements ConnectionListener {

        /**
         * True for the listener that reacts to a drop, false for the one that reacts to the
         * connection coming back; each instance reacts to only one of the two events.
         */
        private final boolean handlesInterrupts;
        
        public InterruptionListener(boolean interruption) {
            handlesInterrupts = interruption;
        }
        
        @Override
        public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
            // An instance made with false always returns false here and ignores the interruption.
            return (handlesInterrupts)?handleInterruption(this):false;
        }

        @Override
        public void connectionResumed() throws Exception {
            // Only the resume-watching instance finishes the step when the connection comes back.
            if (!handlesInterrupts){handleConnectionResumed(this);}
                }

        @Override
        public void connectionAborted() throws Exception {
        }

    }

    //===========  ConfigurationChangeBufferListener  ========================

    @Override
    public void configurationChangeNotificationBufferEmpty() {
        // Runs when the receiver reports its buffer drained; without pendingSessions it only logs.
        log.info(stringTable[12]);
        if (null != pendingSessions) {
            log.info(stringTable[11]);
            // If the buffer is busy again, collectAndSend re-registers this listener and keeps the
            // pending operations for the next notification.
            if (collectAndSend(pendingSessions, pendingForceSend)) {
                log.info(stringTable[13]);
                pendingSessions = null;
                pendingForceSend = true;
                // The listener is removed only after a successful send.
                PoseidonRuntime.getInstance().
                    getService(ConfigurationChangeReceiver.class).
                    removeConfigurationChangeBufferListener(this);  // deaf again.
            }
        }
    }

    @Override
    public void configurationChangeNotificationMessageReceived() {
        // nothing here
    }

    /**
     * Filled once by the static initializer; each message and key lookup in this class indexes
     * into it.
     */
    private static final String[] stringTable;

    static {
        // Holds 39 entries, indexes 0 to 38.
        String[] table = new String[39];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Each pass of this labeled loop turns one encoded text into one table entry, then chooses
        // the next index or ends.
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key used for each character is picked from five values by its
                        // position modulo 5.
                        switch (pos % 5) {
                        case 0:
                            key = 84;
                            break;
                        case 1:
                            key = 61;
                            break;
                        case 2:
                            key = 62;
                            break;
                        case 3:
                            key = 100;
                            break;
                        default:
                            key = 94;
                            break;
                        }
                        // Each character is XORed with its key in place in the buffer.
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        at = remaining;
                    }
                    state = 1;
                    continue;
                }
                // Once every character has been processed, the buffer becomes an interned string
                // that is stored at the current index.
                if (remaining <= pos) {
                    String value = new String(buffer).intern();
                    // Each case stores the value and moves to the next index; case k fills index k
                    // + 1 and prepares index k + 2.
                    switch (current) {
                    case 0:
                        target[index] = value;
                        target = table;
                        index = 2;
                        encoded = "";
                        next = 1;
                        continue decode;
                    case 1:
                        target[index] = value;
                        target = table;
                        index = 3;
                        encoded = "";
                        next = 2;
                        continue decode;
                    case 2:
                        target[index] = value;
                        target = table;
                        index = 4;
                        encoded = "";
                        next = 3;
                        continue decode;
                    case 3:
                        target[index] = value;
                        target = table;
                        index = 5;
                        encoded = "";
                        next = 4;
                        continue decode;
                    case 4:
                        target[index] = value;
                        target = table;
                        index = 6;
                        encoded = "";
                        next = 5;
                        continue decode;
                    case 5:
                        target[index] = value;
                        target = table;
                        index = 7;
                        encoded = "";
                        next = 6;
                        continue decode;
                    case 6:
                        target[index] = value;
                        target = table;
                        index = 8;
                        encoded = "";
                        next = 7;
                        continue decode;
                    case 7:
                        target[index] = value;
                        target = table;
                        index = 9;
                        encoded = "";
                        next = 8;
                        continue decode;
                    case 8:
                        target[index] = value;
                        target = table;
                        index = 10;
                        encoded = "";
                        next = 9;
                        continue decode;
                    case 9:
                        target[index] = value;
                        target = table;
                        index = 11;
                        encoded = "";
                        next = 10;
                        continue decode;
                    case 10:
                        target[index] = value;
                        target = table;
                        index = 12;
                        encoded = "";
                        next = 11;
                        continue decode;
                    case 11:
                        target[index] = value;
                        target = table;
                        index = 13;
                        encoded = "";
                        next = 12;
                        continue decode;
                    case 12:
                        target[index] = value;
                        target = table;
                        index = 14;
                        encoded = "";
                        next = 13;
                        continue decode;
                    case 13:
                        target[index] = value;
                        target = table;
                        index = 15;
                        encoded = "";
                        next = 14;
                        continue decode;
                    case 14:
                        target[index] = value;
                        target = table;
                        index = 16;
                        encoded = "";
                        next = 15;
                        continue decode;
                    case 15:
                        target[index] = value;
                        target = table;
                        index = 17;
                        encoded = "";
                        next = 16;
                        continue decode;
                    case 16:
                        target[index] = value;
                        target = table;
                        index = 18;
                        encoded = "";
                        next = 17;
                        continue decode;
                    case 17:
                        target[index] = value;
                        target = table;
                        index = 19;
                        encoded = "";
                        next = 18;
                        continue decode;
                    case 18:
                        target[index] = value;
                        target = table;
                        index = 20;
                        encoded = "";
                        next = 19;
                        continue decode;
                    case 19:
                        target[index] = value;
                        target = table;
                        index = 21;
                        encoded = "";
                        next = 20;
                        continue decode;
                    case 20:
                        target[index] = value;
                        target = table;
                        index = 22;
                        encoded = "";
                        next = 21;
                        continue decode;
                    case 21:
                        target[index] = value;
                        target = table;
                        index = 23;
                        encoded = "";
                        next = 22;
                        continue decode;
                    case 22:
                        target[index] = value;
                        target = table;
                        index = 24;
                        encoded = "";
                        next = 23;
                        continue decode;
                    case 23:
                        target[index] = value;
                        target = table;
                        index = 25;
                        encoded = "";
                        next = 24;
                        continue decode;
                    case 24:
                        target[index] = value;
                        target = table;
                        index = 26;
                        encoded = "";
                        next = 25;
                        continue decode;
                    case 25:
                        target[index] = value;
                        target = table;
                        index = 27;
                        encoded = "";
                        next = 26;
                        continue decode;
                    case 26:
                        target[index] = value;
                        target = table;
                        index = 28;
                        encoded = "";
                        next = 27;
                        continue decode;
                    case 27:
                        target[index] = value;
                        target = table;
                        index = 29;
                        encoded = "";
                        next = 28;
                        continue decode;
                    case 28:
                        target[index] = value;
                        target = table;
                        index = 30;
                        encoded = "";
                        next = 29;
                        continue decode;
                    case 29:
                        target[index] = value;
                        target = table;
                        index = 31;
                        encoded = "";
                        next = 30;
                        continue decode;
                    case 30:
                        target[index] = value;
                        target = table;
                        index = 32;
                        encoded = "";
                        next = 31;
                        continue decode;
                    case 31:
                        target[index] = value;
                        target = table;
                        index = 33;
                        encoded = "";
                        next = 32;
                        continue decode;
                    case 32:
                        target[index] = value;
                        target = table;
                        index = 34;
                        encoded = "";
                        next = 33;
                        continue decode;
                    case 33:
                        target[index] = value;
                        target = table;
                        index = 35;
                        encoded = "";
                        next = 34;
                        continue decode;
                    case 34:
                        target[index] = value;
                        target = table;
                        index = 36;
                        encoded = "";
                        next = 35;
                        continue decode;
                    case 35:
                        target[index] = value;
                        target = table;
                        index = 37;
                        encoded = "";
                        next = 36;
                        continue decode;
                    case 36:
                        target[index] = value;
                        target = table;
                        index = 38;
                        encoded = "";
                        next = 37;
                        continue decode;
                    // Fills the last index, 38, and only then publishes the table to stringTable
                    // and leaves the loop.
                    case 37:
                        target[index] = value;
                        stringTable = table;
                        break decode;
                    // Runs on the first pass, because next starts at -1: it fills index 0 and sets
                    // up index 1 with next 0.
                    default:
                        target[index] = value;
                        target = table;
                        index = 1;
                        encoded = "";
                        next = 0;
                        continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
