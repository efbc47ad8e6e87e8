/*
 * Collects SCF content from the commissioning entries and turns it into files through the SCF
 * collector. It sends those files to the BTS one after another, then issues an activation request
 * whose result drives error display, retries and session updates. sendSCF calls prepareSession
 * first, because that method creates pendingScfs and the progress handler that every later
 * callback uses. While the configuration change buffer is still being processed, the entries are
 * parked in deferredEntries and the send is replayed from
 * configurationChangeNotificationBufferEmpty. Each successful transfer triggers the next file, and
 * the last one starts activation; activation results that need a retry register connection
 * listeners and an eight-minute timeout task, with retryPending, sendingOngoing and
 * maxActivationStatus carrying state between callbacks.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.quicklychange.QuickChangeController;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfBufferListener;
import com.nokia.em.bts.common.scf.ScfFileListener;
import com.nokia.em.bts.common.scf.ScfTypeProvider;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.progress.step.StepProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.wizard.WizardAdapter;
import com.nokia.em.poseidon.util.PersistenceService;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.services.commission.CommissionEntry;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.ScfSession;
import com.nokia.em.sitemgr.services.commission.SessionParameter;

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
 * SCF build and send functionality on BTS commissioning flow is
 * implemented in this class.
 */
public class BTSSMSCFSender extends WizardAdapter implements ScfSender, FileTransferListener,
        FileActivationListener, ScfFileListener, ScfBufferListener {
    
    /**
     * Timeout task delay in seconds
     */
    public static final long TRANSFER_TIMEOUT_SECONDS = 480L;

    /**
     * Transfer timeout in milliseconds
     */
    public static final int SEND_TIMEOUT_MS = 40 * 60 * 1000;

    protected final Logger logger;

    /**
     * Executor for the timeout task
     */
    private ScheduledExecutorService scheduler;

    /**
     * Timeout task
     */
    private ScheduledFuture<?> timeoutTask;

    /**
     * Passive listener registered after an interruption while a retry is pending; finishNotify and
     * resumeTransfer remove it. The active listener added in handleActivation is not kept in this
     * field.
     */
    private ConnectionListener connectionListener;

    /**
     * Set while an activation result still awaits a follow-up; it decides whether an interruption
     * starts the wait for the connection to resume and whether the success path fires the page
     * property change.
     */
    protected boolean retryPending;

    /**
     * Created anew by prepareSession for each send; every error display and completion report in
     * this class goes through it.
     */
    protected SCFProgressHandler progressHandler;

    /**
     * Files still to send; sendNextFile removes from the head, so the list shrinks by one per
     * transfer and being empty after a success means the last file went out.
     */
    protected List<File> scfFiles;

    /**
     * Maximum activation status
     */
    private int maxActivationStatus;

    /**
     * RAML chosen for the most recent CommissioningController entry in collectAndSend;
     * hasSCFEntries reads it to pick the activation timeout, so with several controller entries
     * only the last one counts.
     */
    protected CopiedRamlEntry currentCollection;

    /**
     * Bundle for this class; startTransferWithTimeout parses its fallback timeout from it.
     */
    protected final MessageBundle messages;

    /**
     * Reported by isSCFSendingOngoing; set when a file is handed over, cleared on transfer
     * failure, on activation failure, and on activation success for request types other than 91
     * and 90.
     */
    private boolean sendingOngoing = false;

    final Object lock = new Object();

    /**
     * Number of allowed maximum retries for a failed SCF transfer
     */
    private static final int MAX_RETRIES = 3;

    private final static int CONNECTION_TIMEOUT = 30;

    /**
     * Count of failed transfers of request type 27 in the current send; reset by prepareSession
     * and compared against MAX_RETRIES.
     */
    protected int transferFailures = 0;

    /**
     * Created by prepareSession and refilled by each collectAndSend; the source list that both
     * collectAndSend and startSending hand to the collector.
     */
    protected List<CopiedRamlEntry> pendingScfs; 

    /**
     * Settings use flag
     */
    protected boolean settingApplied = false;

    /**
     * Text table for log messages, persisted setting keys, component names, a marker text and a
     * RAML query, read by fixed index throughout the class.
     */
    private static final String[] STRINGS;

    static {
        // Each entry is passed through decode once at class load, so the rest of the class reads
        // the table by index only.
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    /**
     * Reverses the position keyed XOR applied to an entry of the string table.
     */
    private static String decode(final String value) {
        // Works on a copy of the characters; each one is XORed with one of five keys picked by its
        // position modulo 5, so XORing again with the same key restores the input. For example,
        // the character at index 7 uses the key for 7 % 5 = 2, which is 17.
        final char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning lets equal table entries share one instance.
        return new String(chars).intern();
    }

    /**
     * Default constructor
     */
    public BTSSMSCFSender() {
        // Logger and bundle are keyed by the runtime class, so a subclass gets its own.
        logger = Logger.getLogger(this.getClass());
        messages = TranslatorFactory.getInstance().getBundle(this.getClass());
        // One thread runs the timeout task; scheduleTimeout and cancelTimeout keep at most one
        // task pending on it.
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }
    

    /**
     * Entries whose send waits for the configuration change buffer to empty; non-null means a
     * replay is pending.
     */
    private List<CommissionEntry> deferredEntries;
    /**
     * The ignoreSiteModel value to reuse on that replay; set back to true once a send starts.
     */
    private boolean deferredFlag = true;

    /**
     * @param entries entry list
     * @return true if an entry has a RAML document
     */
    private boolean hasPendingSCF(List<CommissionEntry> entries) {
        // Stops at the first CommissioningController that already holds a RAML document; other
        // entry types never count, and an empty list gives false.
        for (CommissionEntry e : entries) {
            if (e instanceof CommissioningController && ((CommissioningController) e).getRamlDoc() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * SCF build and send functionality
     * 
     * @param entries contributing commission entries
     * @param listener progress reporting listener
     */
    public void sendSCF(final List<CommissionEntry> entries, final StepProgressListener listener) {

        // Must come first: it creates pendingScfs and the progress handler that collectAndSend
        // uses.
        prepareSession(listener);
        ScfSession stepModel = null;
        // A controller holding a RAML document means the quick-change step model supplies the
        // action and site-model flag; otherwise the current session, or the step model when no
        // session exists, is used.
        if (hasPendingSCF(entries)) {
            stepModel = QuickChangeController.getStepModel();
        } else {
            stepModel = (ScfSession) getCurrentSession2();
        }
        // The action is read only for the debug log below; ignoreSiteModel steers collection and
        // whether the buffer check is skipped.
        final int commissioningAction = stepModel.getCommissioningAction();
        final boolean ignoreSiteModel = stepModel.isIgnoringSiteModel();

        logger.debug(STRINGS[8] + commissioningAction
                + STRINGS[6] + ignoreSiteModel);
        // False when collection failed or the send was deferred; the deferred state is cleared
        // only when sending actually started.
        final boolean isReady = collectAndSend(entries, ignoreSiteModel);
        if (isReady) {
            deferredEntries = null;
            deferredFlag = true;
            logger.info(STRINGS[7]);
        }
    }

    /**
     * @return if CCN processing buffer is empty or not
     */
    protected boolean isCCNBufferBusy() {
        // Busy means the configuration change receiver has not finished processing its buffer.
        return !((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class))
                .isCCNBufferProcessingComplete();
    }

    /**
     * @param entries contributing commission entries
     * @param ignoreSiteModel
     * @return if SCF is ready to be sent
     */
    protected boolean collectAndSend(final List<CommissionEntry> entries, final boolean ignoreSiteModel) {
        // Stays false, so both the failure exit and the deferral exit report not ready.
        boolean sending = false;
        // Rebuilt from scratch so a replay from the buffer-empty callback does not add entries
        // twice.
        pendingScfs.clear();
        for (CommissionEntry e : entries) {
            try {
                logger.debug(STRINGS[12]);
                // Controllers are detached from their save listener, then give the RAML with
                // header when the site model is ignored or its type is 37, otherwise their copied
                // entry; an empty RAML is dropped.
                if (e instanceof CommissioningController) {
                    ((CommissioningController) e).detachSaveListener();
                    currentCollection = ignoreSiteModel
                            || isSiteModelTypeMatch() ? ((CommissioningController) e).getRamlWithHeader()
                            : ((CommissioningController) e).getCopiedEntry();
                    if (!isEmpty(currentCollection.getRaml())) {
                        pendingScfs.add(currentCollection);
                    }
                } else if (!ignoreSiteModel) {
                    pendingScfs.add(e.getCopiedEntry());
                } else {
                    pendingScfs.add(e.getCompleteCopiedEntry());
                }

            } catch (Exception ex) { // NOSONAR
                // Any failure aborts the whole collection: the error is shown, temp files are
                // cleared and nothing is sent.
                logger.error(STRINGS[13], ex);
                progressHandler.showCollectionError(null);
                ((CommonSCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class)).clearTempFiles();
                return sending;
            }

        }

        final SCFCollector collector = (SCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class);
        try {
            // These files are replaced by startSending, which collects again from the same
            // pendingScfs.
            scfFiles = collector.collectSCF(pendingScfs);
            logger.debug(scfFiles.size() + STRINGS[11]);
        } catch (Exception e) { // NOSONAR
            throw e;
        }
        logger.debug(STRINGS[10]);
    	
    	
    	// Ignoring the site model skips the wait for the configuration change buffer.
    	if (ignoreSiteModel || !isCCNBufferBusy()) {
            startSending();
            return true;
        } else {
            // Parks the request; configurationChangeNotificationBufferEmpty replays it with these
            // values.
            deferredEntries = entries;
            deferredFlag = ignoreSiteModel;
            final ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(
                    ConfigurationChangeReceiver.class);
            // Removing before adding keeps a single registration when a replay is deferred again.
            ccnReceiver.removeConfigurationChangeBufferListener(this);
            ccnReceiver.addConfigurationChangeBufferListener(this);
            logger.debug(STRINGS[9]);
            return sending;
        }

    }

    /**
     * True only when the root has no children and the element has neither objects nor items.
     */
    public boolean isEmpty(RamlElement ramlEl) {
        return ramlEl.getRoot().getChildren().size() == 0 && ramlEl.getObjects().size() == 0
                && ramlEl.getItems().size() == 0;
    }

    /**
     * Prepares the session for transfer.
     * 
     * @param listener The progress listener for reporting the progress
     */
    protected void prepareSession(final StepProgressListener listener) {
        // Resets the per-send state; maxActivationStatus is not among it, so it keeps the highest
        // value seen by earlier sends.
        pendingScfs = new ArrayList<CopiedRamlEntry>();
        transferFailures = 0;
        retryPending = false;

        // Reads the persisted flag under a string table key, defaulting to false; when it is set,
        // a second key is cleared now and finalise later writes true under its own table key.
        settingApplied = PersistenceService.getInstance().getBoolean(STRINGS[16], false);
        if (settingApplied) {
            PersistenceService.getInstance().setBoolean(STRINGS[17], false);
        }
        progressHandler = createProgressHandler(listener);
        // Started before collection so collection errors can already be reported.
        progressHandler.start();
    }

    /**
     * Creates the progress handler used in the sending flow.
     * 
     * @param listener The progress listener being used
     * @return The instance for methods being called in the sending flow
     */
    protected SCFProgressHandler createProgressHandler(final StepProgressListener listener) {
        // Subclasses can override this to supply another handler.
        return new SCFProgressHandler(listener);
    }

    /**
     * Called by the active listener, which it removes so one interruption is handled once. With a
     * retry pending it restarts the timeout and waits through a passive listener for the
     * connection to resume. Returns true while the session is not finished.
     */
    private boolean onConnectionInterrupted(final ConnectionListener listener) {
        logger.debug(STRINGS[15]);
        ConnectionNotifier.removeListener(listener);
        if (retryPending) {
            scheduleTimeout();
            connectionListener = new SessionConnectionListener(false);
            ConnectionNotifier.addListener(connectionListener);
        }
        return !isSessionFinished();
    }

    /**
     * Uses the current session, falling back to the quick-change step model.
     */
    private boolean isSessionFinished() {
        final CommissionSession session = getCurrentSession2();
        return session.isFinished();
    }

    /**
     * Resumption ends the wait: the pending timeout task is dropped, the passive listener removed,
     * retrying cleared on the handler and the persisted setting restored.
     */
    private void onConnectionResumed(final ConnectionListener listener) {
        cancelTimeout();
        logger.debug(STRINGS[37]);
        ConnectionNotifier.removeListener(listener);
        progressHandler.setRetrying(false);
        finalise();
    }

    /**
     * When the handler judges the status to need a retry, invokes a component with the site model
     * context, registers an active listener to catch the coming interruption and starts the
     * timeout; otherwise clears retryPending.
     */
    private void handleActivation(final int status) {
        if (progressHandler.isRetryRequired(status)) {
            final BTSHwModelService hwModel = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            ComponentFactory.invoke(STRINGS[14],
                               hwModel.getSiteModel(SiteModel.class).getContext());
            ConnectionNotifier.addListener(new SessionConnectionListener(true));
            scheduleTimeout();
            retryPending = true;
        } else {
            retryPending = false;
        }

    }

    /**
     * Schedules the timeout task.
     */
    private void scheduleTimeout() {
        // Cancelling first means a reschedule replaces the pending task rather than adding a
        // second one.
        cancelTimeout();
        // 480 seconds, that is eight minutes.
        timeoutTask = scheduler.schedule(new TimeoutTask(this), TRANSFER_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        logger.debug(STRINGS[0]);
    }

    /**
     * Ends the waiting for the interrupted transfer; runs on the event dispatch thread.
     */
    final void resumeTransfer() {
        // The body runs only on the event dispatch thread; from any other thread an
        // EventDispatchTask for this sender is queued with invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            logger.debug(STRINGS[34]);
            final BTSHwModelService hwModel = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            // Invokes a component with the site model context, tells the handler the wait timed
            // out, then drops the passive listener and the timeout task.
            ComponentFactory.invoke(STRINGS[35],
                               hwModel.getSiteModel(SiteModel.class).getContext());
            progressHandler.onTimeout();
            ConnectionNotifier.removeListener(connectionListener);
            cancelTimeout();
        } else {
            SwingUtilities.invokeLater(new EventDispatchTask(this));
        }
    }

    private void cancelTimeout() {
        if (null != timeoutTask) {
            // Passing true interrupts the task if it is already running.
            timeoutTask.cancel(true);
            logger.debug(STRINGS[30]);

        }
        // Cleared in every case so a later scheduleTimeout starts from an empty slot.
        timeoutTask = null;
    }

    public void finalise() {
        // Writes only when prepareSession found the setting flag set; within this class it runs on
        // resumption, on activation failure without retry and on every transfer failure.
        if (settingApplied) {
            PersistenceService.getInstance().setBoolean(STRINGS[29], true);
        }
    }

    /**
     * Removes the connection listener when the sending is cancelled.
     */
    public void cancelNotify() {
        // Cancelling and finishing share the same cleanup.
        finishNotify();
    }

    public void finishNotify() {
        // Removes only the passive listener held in connectionListener.
        ConnectionNotifier.removeListener(connectionListener);
    }

    public void startSending() {
        // Collects files again from pendingScfs, replacing the list built in collectAndSend.
        scfFiles = ((SCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class)).collectSCF(pendingScfs);
        logger.debug(scfFiles.size() + STRINGS[5]);
        logger.debug(STRINGS[4]);
        // While the receiver is itself transferring, this sender waits as a delivery listener, and
        // one of the delivery callbacks sends the first file once that transfer ends.
        if (getSCFReceiver().isSCFTransfeOngoging()) {
            logger.debug(STRINGS[3]);
            // Register for SCF delivery events to send once the ongoing delivery ends.
            getSCFReceiver().addSCFDeliveryListener(this);
        } else {
            sendNextFile();
        }
    }

    /**
     * Sends the next SCF file to the BTS.
     */
    private void sendNextFile() {
        // Requires scfFiles to hold at least one file, since remove(0) on an empty list throws
        // IndexOutOfBoundsException.
        logger.debug(STRINGS[2]);
        sendingOngoing = true;
        // Deregisters so later delivery callbacks do not send again.
        getSCFReceiver().removeSCFDeliveryListener(this);
        final File file = scfFiles.remove(0);
        ActionHandler.getInstance().sendFile(
                ComponentLookup.wrap(this),
                file);

    }

    public void fileActivationFailed(final int originalRequestType, final int errorCode, final String errorMessage) {
        // Results for a step other than the handler's current one are ignored and leave
        // sendingOngoing unchanged.
        if (progressHandler.isCurrentStep(progressHandler.getStep())) {
            handleActivationFailure(originalRequestType, errorCode, errorMessage);
            sendingOngoing = false;
        }

    }

    protected void handleActivationFailure(final int originalRequestType, final int errorCode, final String errorMessage) {
        logger.debug(STRINGS[38] + originalRequestType);

        // Types 27, 37 and 66 share the generic error display with the default case; 28, 68 and 88
        // each get their own.
        switch (originalRequestType) {

            case 27:
            case 37:
            case 66:
                progressHandler.showError(errorMessage);
                break;
            case 28:
                progressHandler.showActivationError(errorMessage);
                break;
            case 68:
                progressHandler.showVerificationError();
                break;
            case 88:
                progressHandler.showRemoteError(errorMessage);
                break;
            default:
                progressHandler.showError(errorMessage);
                break;
        }
        // Keeps the highest code seen; for example a previous 91 followed by code 5 still leaves
        // 91, so the retry branch is taken again.
        maxActivationStatus = errorCode > maxActivationStatus ? errorCode : maxActivationStatus;
        // A maximum of 90 or 91 leads into handleActivation without finalising; any other maximum
        // finalises now.
        if (91 == maxActivationStatus || 90 == maxActivationStatus) {
            retryPending = true;
            handleActivation(errorCode);
            return;
        }
        finalise();

    }

    public void fileActivationSucceeded(final int originalRequestType, final String successMessage) {

        // Ignored unless the handler's step is current.
        if (!progressHandler.isCurrentStep(progressHandler.getStep())) {
            return;
        }
        handleActivationSuccess(originalRequestType, successMessage);
        // For request types 91 and 90 sendingOngoing stays set.
        if (originalRequestType != 91
                && originalRequestType != 90) {
            sendingOngoing = false;
        }

        // Only when no retry is pending and the session shows the SCF page does the commission
        // controller receive a property change named by a string table entry, with two fresh
        // objects as old and new values.
        if (!retryPending && null != getCurrentSession2()
                && getCurrentSession2().getCurrentPage() instanceof com.nokia.em.sitemgr.gui.commission.pages.ScfPage) {
            ((BTSSMCommissioningHandler)PoseidonRuntime.getInstance().getService(BTSSMCommissioningHandler.class)).getSiteMgrCommissionController().propertyChange(
                    new PropertyChangeEvent(this,
                            STRINGS[25],
                            new Object(),
                            new Object()));
        }
        // Runs whether or not the event was fired.
        updateSessionState();

    }
    
    /**
     * Updates the state of the current session after a successful activation.
     */
    private void updateSessionState() {
        // Only ScfSession instances are marked as sent and refreshed.
        final CommissionSession session = getCurrentSession2();
        if (session instanceof ScfSession) {
            ((ScfSession) session).setScfSent(true);
            ((ScfSession) session).refresh();

        }
    }

    protected void handleActivationSuccess(final int originalRequestType, final String successMessage) {
        // The response is shown only when the message contains the marker text from the string
        // table.
        if (successMessage != null && successMessage.contains(STRINGS[23])) {
            progressHandler.showResponse(successMessage);
        }
        // Set before handleActivation, which keeps or clears it depending on whether the handler
        // asks for a retry.
        retryPending = true;
        // Request types feed the same maximum as failure codes do.
        maxActivationStatus = originalRequestType > maxActivationStatus ? originalRequestType : maxActivationStatus;
        logger.debug(STRINGS[24]);
        handleActivation(originalRequestType);
    }

    public void fileTransferFailed(final int originalRequestType, final int errorcode, final String reason) {

        logger.error(STRINGS[1] + originalRequestType);
        // Only type 27 is retried; every type still clears temp files, finalises and clears
        // sendingOngoing below, the retried one included.
        switch (originalRequestType) {

            case 27:
                retryTransfer(reason);
                break;
            case 28:
                progressHandler.showTransferError(reason);
                break;
            case 37:
                progressHandler.showFailure(reason);
                break;
            case 68:
                progressHandler.showUpdateError(reason);
                break;
            case 88:
                progressHandler.showRemoteError(reason);
                break;
            case 89:
                progressHandler.showError(reason);
                break;
            default:
                progressHandler.showFailure(reason);
                break;
        }

        // Looked up under CommonSCFCollector here, unlike the SCFCollector lookups elsewhere.
        final CommonSCFCollector collector = (CommonSCFCollector) PoseidonRuntime.getInstance().getService(CommonSCFCollector.class);
        ((CommonSCFCollector) collector).clearTempFiles();
        finalise();

        sendingOngoing = false;
    }

    protected void retryTransfer(final String reason) {
        // With MAX_RETRIES at 3, failures one to three start a retry thread and the fourth shows
        // the retries-exceeded message.
        transferFailures++;
        logger.debug(STRINGS[18] + transferFailures);
        if (transferFailures > MAX_RETRIES) {
            progressHandler.showRetriesExceeded(reason);
            return;
        }
        startRetryThread();
    }

    /**
     * Start the retry thread.
     */
    private void startRetryThread() {
        // Runs on a separate thread so the failure callback returns at once.
        final RetryThread thread = new RetryThread(this);
        thread.start();
    }

    public void fileTransferSucceeded(final String remoteFileName, final int protocolType, final String scfFileName) {
        logger.debug(STRINGS[32]);
        // An empty list after a success means the last file went out: activation starts, temp
        // files are cleared and the handler is told the flow completed; otherwise the next file
        // goes.
        if (scfFiles.isEmpty()) {
            logger.debug(STRINGS[31]);
            startTransferWithTimeout(supportedScfType());
            // Clear temp files
            final CommonSCFCollector collector = (CommonSCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class);
            collector.clearTempFiles();
            finishSending();
        } else {
            sendNextFile();
        }
    }

    /**
     * @return supported SCF type
     */
    protected int supportedScfType() {
        // Uses lookupService rather than the getService used elsewhere in this class.
        return ((ScfTypeProvider) PoseidonRuntime.getInstance().lookupService(ScfTypeProvider.class))
                .getSupportedSCFType();
    }

    /**
     * Reports the completed sending to the progress handler.
     */
    protected void finishSending() {
        progressHandler.complete();
    }

    /**
     * Starts the transfer request with a timeout depending on whether the
     * current collection has matching nodes.
     */
    protected void startTransferWithTimeout(final Integer requestType) {

        (hasSCFEntries() 
        ? AppSession.getInstance().createRequest((FileTransferListener) ComponentLookup.wrap(this),
                              requestType.intValue(), 3221225472L, SEND_TIMEOUT_MS)
        : AppSession.getInstance().createRequest((FileTransferListener) ComponentLookup.wrap(this),
                              requestType.intValue(), 3221225472L,
                              Integer.parseInt(messages.getString(STRINGS[33])))).execute();
       
    }

    /**
     * Returns true only when the session's commissioning action is 0 after the checks, and
     * prepareSessionEntries may already change it. Example: action 0 with every copied entry empty
     * or failing becomes 8 and gives false; action 0 with one non-empty entry stays 0 and gives
     * true; any other action gives false.
     */
    public boolean isSendEnabled(final List<CommissionEntry> entries) {
        int status = 0;
        boolean sendEnabledFlag = false;

        // Runs first because it can change the commissioning action read below.
        prepareSessionEntries(entries);

        for (CommissionEntry e : entries) {
            CopiedRamlEntry copiedEntry = null;
            try {
                if (e instanceof CommissioningController) {
                    copiedEntry = ((CommissioningController) e).getCopiedEntry();
                } else {
                    copiedEntry = e.getCopiedEntry();
                }
                // Once true the flag stays true; a null copied entry or empty RAML leaves it as it
                // was.
                sendEnabledFlag = copiedEntry != null && !isEmpty(copiedEntry.getRaml()) ? true : sendEnabledFlag;

            } catch (final Exception ex) {
                // A failing entry is logged and skipped, so the remaining entries still get
                // checked.
                logger.error(STRINGS[28] + e.getDescriptor().getName(), ex);
            }
            // One non-empty entry is enough
            if (sendEnabledFlag) {
                break;
            }

        }

        final CommissionSessionFactory sessionFactory = (CommissionSessionFactory) PoseidonRuntime.getInstance().getService(
                CommissionSessionFactory.class);
        final CommissionSession session = sessionFactory.getCurrentSession();

        try {
            // The current session must be an ScfSession; unlike getCurrentSession2 there is no
            // step model fallback here.
            status = ((ScfSession) session).getCommissioningAction();
            if (status == 0 && !sendEnabledFlag) {
                ((ScfSession) session).setCommissioningAction(8);
            }
            return ((ScfSession) session).getCommissioningAction() == 0;
        } catch (Exception e) { // NOSONAR
            throw e;
        }

    }

    /**
     * Checks the status of session parameters and entries with SCF and notifies session
     * of changes.
     * 
     * @param entries contributing entries
     */
    private void prepareSessionEntries(final List<CommissionEntry> entries) {
    	
        // A lone controller entry only refreshes its commissioning status; a lone other entry
        // syncs the session parameter and checks the BTS ID; two or more entries, or none, sync
        // the parameter and refresh every controller without the BTS ID check.
        if (entries.size() == 1) {
            if (entries.get(0) instanceof CommissioningController) {
                ((CommissioningController) entries.get(0)).getCommissioningStatus();
            } else {
                syncSessionParameter();
                checkBtsIdMismatch();
                return;
            }
        } else {

            syncSessionParameter();
            for (CommissionEntry e : entries) {
                if (e instanceof CommissioningController) {
                    ((CommissioningController) e).getCommissioningStatus();
                }
            }
        }
    }

    /**
     * Synchronises the session parameter for SCF options.
     */
    private boolean syncSessionParameter() {
        final CommissionSession session = ((CommissionSessionFactory) PoseidonRuntime.getInstance().getService(
                CommissionSessionFactory.class)).getCurrentSession();
        // Parameter 1015 carries the SCF options; anything other than a SessionParameter counts as
        // options unavailable with type 0.
        Object ignostr = session.getParameter(1015);

        boolean scfOptionsAvailable = false;
        int commisionType = 0;
        if (ignostr != null && ignostr instanceof SessionParameter) {
            final SessionParameter param = (SessionParameter) ignostr;
            scfOptionsAvailable = param.isScfOptionsAvailable();
            commisionType = param.getCommissioningType();
        }

        logger.debug(STRINGS[27] + scfOptionsAvailable);
        // Without options the action becomes the commissioning type, or 6 when that type is 0.
        if (!scfOptionsAvailable) {
            ((ScfSession) session).setCommissioningAction(commisionType == 0 ? 6 : commisionType);
            logger.debug(STRINGS[26] + commisionType);
        }
        return scfOptionsAvailable;
    }

    /**
     * Checks the BTS ID received from SCF file and used in the commissioning session.
     * Synchronises the BTS ID types if there is any mismatch.
     */
    private void checkBtsIdMismatch() {
        // Compared only when both IDs exist; any difference marks the session mismatched and sets
        // action 3.
        final String btsidFromSCF = getSCFReceiver().getBTSIDFromSCF();
        final String sessionBtsId = getSessionBtsId();
        // Always false, so a mismatch sets the session flag to true.
        final boolean commissionForProductionBTS = false;

        if (btsidFromSCF != null && sessionBtsId != null) {
            boolean btsTypeMismatch = !btsidFromSCF.equals(sessionBtsId) ? true : false;

            if (btsTypeMismatch) {
                ((ScfSession) getCurrentSession2()).setBtsIdMismatch(!commissionForProductionBTS);
                ((ScfSession) getCurrentSession2()).setCommissioningAction(3);
                logger.debug(STRINGS[22]);
            }
        }
    }

    private String getSessionBtsId() {
        // Parameter 1013 holds the session's BTS ID; a non-String value fails the cast with
        // ClassCastException.
        return (String) getCurrentSession2().getParameter(1013);
    }

    /**
     * 
     * @return true if the site model type matches
     */
    private boolean isSiteModelTypeMatch() {
        try {
            // A type of 37 selects the RAML with header in collectAndSend.
            return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class).getModelType() == 37;
        } catch (Exception e) { // NOSONAR
            throw e;
        }
    }

    /**
     * 
     * @return true if the current collection has nodes matching the query
     */
    private boolean hasSCFEntries() {
        // No collection, or an empty one, counts as no entries, which picks the bundle timeout
        // instead of SEND_TIMEOUT_MS (40 × 60 × 1000 = 2,400,000 ms).
        if (currentCollection == null || isEmpty(currentCollection.getRaml())) {
            return false;
        }
        // Counts nodes matching the query text from the string table.
        int size = currentCollection.getRaml().select(STRINGS[36]).size();
        return size > 0;

    }

    private SCFReceiver getSCFReceiver() {
        return (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
    }

    /**
     * @return returns a session from current session factory.
     */
    private CommissionSession getCurrentSession2() {
        // The factory's session wins when present; otherwise the quick-change step model is
        // returned.
        return ((CommissionSessionFactory) PoseidonRuntime.getInstance().getService(CommissionSessionFactory.class)).getCurrentSession() == null ? QuickChangeController.getStepModel()
                : ((CommissionSessionFactory) PoseidonRuntime.getInstance().getService(CommissionSessionFactory.class)).getCurrentSession();

    }

    /**
     * With active true it reacts to an interruption and ignores resumption; with active false it
     * does the opposite. handleActivation registers the active kind, onConnectionInterrupted the
     * passive kind.
     */
    private class SessionConnectionListener implements ConnectionListener {

        private final boolean active;

        public SessionConnectionListener(final boolean active) {
            this.active = active;
        }

        @Override
        public boolean connectionInterrupted(final ConnectionEvent event) throws Exception {
            // A passive listener returns false on interruption.
            return this.active ? onConnectionInterrupted(this) : false;
        }

        @Override
        public void connectionResumed() throws Exception {
            if (!this.active) {
                onConnectionResumed(this);
            }
        }

        @Override
        public void connectionAborted() throws Exception {
            // Nothing to do
        }
    }

    @Override
    public void resetSCFSending() {
        // Clears only the flag; timeouts, listeners and remaining files are left as they are.
        sendingOngoing = false;

    }

    @Override
    public boolean isSCFSendingOngoing() {
        return sendingOngoing;
    }

    public void setSCFSendingOngoing(final boolean sendingOngoing) {
        this.sendingOngoing = sendingOngoing;
    }

    @Override
    public boolean acceptsSCF(String filename) {
        // Accepts any file name starting with the SCF prefix.
        return filename.startsWith(ScfTypeProvider.SCF_PREFIX);
    }

    @Override
    public void nonRAMLFileDelivered(File scfFile, String btsIpAddress) {
        // Each delivery outcome, whether RAML, non-RAML or failure, sends the next file once the
        // receiver reports no transfer in progress.
        if (!getSCFReceiver().isSCFTransfeOngoging()) {
            sendNextFile();
        }
    }
    
    @Override
    public void scfDelivered(RamlFile ramlFile, String btsIpAddress) {
        if (!getSCFReceiver().isSCFTransfeOngoging()) {
            sendNextFile();
        }
    }

    
    @Override
    public void scfDeliveryFailed(String originHost) {
        if (!getSCFReceiver().isSCFTransfeOngoging()) {
            sendNextFile();
        }
    }
    
    @Override
    public void scfDeliveryStarted() {
        // do nothing

    }

    @Override
    public void configurationChangeNotificationBufferEmpty() {
        logger.info(STRINGS[21]);
        // Nothing happens unless a send was deferred. A replay that is deferred again keeps the
        // state and re-registers inside collectAndSend; a replay that starts sending clears the
        // state and deregisters here.
        if (null != deferredEntries) {
            logger.info(STRINGS[19]);
            final boolean isReady = collectAndSend(deferredEntries, deferredFlag);
            if (isReady) {
                logger.info(STRINGS[20]);
                deferredEntries = null;
                deferredFlag = true;
                ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class))
                        .removeConfigurationChangeBufferListener(this);
            }
        }

    }

    @Override
    public void configurationChangeNotificationMessageReceived() {
        // do nothing
    }

}
