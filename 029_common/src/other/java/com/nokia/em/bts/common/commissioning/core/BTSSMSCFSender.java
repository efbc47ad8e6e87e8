/*
 * Drives a wizard step that turns commissioning items into SCF files, transfers them one at a time
 * and then starts their activation, reporting each stage through a ProgressHandler. sendSCF
 * prepares the state and calls collectAndSend, which picks a primary, alternate or default SCF per
 * item and has the collector write the files. It then either starts sending or waits on the
 * configuration change buffer, and configurationChangeNotificationBufferEmpty later re-runs it.
 * Each fileTransferSucceeded callback sends the next pending file, and after the last one a file
 * operation starts whose outcome arrives through fileActivationSucceeded or fileActivationFailed.
 * Some activation results arm a retry with connection listeners and a timeout on a single-thread
 * scheduler. Fields such as retryPending, maxErrorCode, failureCount and pendingFiles are shared
 * by these callbacks; initialise resets only some of them.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.quicklychange.QuickChangeView;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.wizard.WizardStep;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionPage;
import com.nokia.em.sitemgr.services.commission.CommissionItem;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionValue;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.SiteCommissionSession;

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
 * Sends the collected SCF files and follows their transfer and activation.
 */
public class BTSSMSCFSender extends WizardStep
        implements ScfSender, FileOperationListener, FileTransferListener,
        ScfDeliveryListener,
        ConfigurationChangeBufferListener {
    /**
     * Delay used by scheduleTimeout before the TimeoutTask runs: 480 seconds, that is eight
     * minutes.
     */
    public static final long SCF_TIMEOUT_SECONDS = 480L;
    public static final int TRANSFER_LIMIT = 2400000;

    protected final Logger log = Logger.getLogger(getClass());
    protected final Translator resources =
            TranslatorFactory.getInstance().getTranslator(getClass());

    /**
     * One scheduler thread owned by this sender, so at most one timeout task runs at a time.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Handle of the armed timeout; null when none is armed, which cancelTimeout relies on.
     */
    private ScheduledFuture<?> timeoutTask;

    /**
     * Holds only the non-retry listener created in handleConnectionInterrupted; finishNotify and
     * resetOnDispatchThread unregister this one.
     */
    private ConnectionListener connectionListener;

    /**
     * Set while an activation retry may follow; decides whether an interrupted connection re-arms
     * the timeout and whether the success path notifies the commission controller.
     */
    protected boolean retryPending;

    protected ProgressHandler progressHandler;

    /**
     * Files written by the collector and still waiting for transfer; sendNextFile consumes them
     * from the front.
     */
    protected List<File> pendingFiles; // Used for multiple SCF potentially

    /**
     * Highest error code seen by any activation callback since this object was created; initialise
     * does not reset it.
     */
    private int maxErrorCode;

    /**
     * SCF chosen for the last CommissioningBase item in collectAndSend; hasTypedSCF reads it to
     * pick the transfer size limit.
     */
    protected RamlContext currentScf;

    /**
     * Preference read in initialise; when true, initialise clears one preference and finalise sets
     * another.
     */
    protected boolean tempFlagSet = false;

    /**
     * flag that the SCF sending ongoing.
     */
    private boolean scfSendingOngoing = false;

    /**
     * The lock for threading.
     */
    final Object lock = new Object();

    /**
     * Transfer failures of error group 27 are retried up to this many times before giving up.
     */
    private static final int MAX_RETRIES = 3;

    private static final int RETRY_DELAY_SECONDS = 30;

    /**
     * Transfer failure count.
     */
    protected int failureCount = 0;

    /**
     * The SCF contexts to be collected.
     */
    protected List<RamlContext> scfList;

    /**
     * Items saved while waiting for the configuration change buffer to empty; null when no
     * deferred send is waiting.
     */
    private List<CommissionItem> pendingSessionItems;

    /**
     * Force value for the deferred send; collectAndSend only stores it when force is false, so a
     * deferred send always re-runs unforced.
     */
    private boolean pendingSendFlag = true;

    /**
     * Every log text and preference key below is read from this table by index; it has 39 entries,
     * so indices 0 to 38 are valid.
     */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[39];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("");
        }
        STRINGS = decoded;
    }

    // Reverses the character masking of the stored texts
    private static String decode(String encoded) {
        // Each character is XORed with one of five values chosen by its position modulo 5, so
        // applying the same pass twice restores the input; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int mask;
            switch (position % 5) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 54;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Returns true as soon as one CommissioningBase item has a loaded SCF; other item types never
     * count.
     */
    private boolean hasLoadedItems(List<CommissionItem> items) {
        for (CommissionItem item : items) {
            if (item instanceof CommissioningBase && ((CommissioningBase) item).getLoadedScf() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the SCF of the given items and starts sending it.
     *
     * @param report
     *            - Progress handling mechanism.
     */
    public void sendSCF(List<CommissionItem> items, ProgressStep report) {
        // Creates a fresh SCF list, resets the failure count and retry flag, and starts progress
        // before any collection work.
        initialise(report);

        // Access Session Now
        SiteCommissionSession currentSession;

        // Items with a loaded SCF read the commission state from QuickChangeView; otherwise the
        // factory session is used, falling back to QuickChangeView when the factory has none.
        if (hasLoadedItems(items)) {
            currentSession = QuickChangeView.getCommissionState();
        } else {
            currentSession = (SiteCommissionSession) getCurrentSession2();
        }

        int commissionState = currentSession.getCommissionState();
        boolean isForced = currentSession.isForced();

        log.debug(STRINGS[24] + commissionState 
                + STRINGS[22] + isForced);

        // Returns false both on a collection error and when sending is deferred to the
        // configuration change buffer; in the deferred case the saved items stay in place.
        boolean success = collectAndSend(items, isForced);

        if (success) {
            // Clearing the saved items here stops a later buffer-empty callback from sending the
            // same items again.
            pendingSessionItems = null;
            pendingSendFlag = true;

            log.info(STRINGS[23]);
        }
    }

    protected boolean isCCNBufferPending() {
        // Completion is looked up on each call, so the result reflects the receiver's state at
        // that moment.
        ConfigurationChangeReceiver receiver = 
          (ConfigurationChangeReceiver) PoseidonRuntime.a().a(ConfigurationChangeReceiver.class);
        boolean completed = receiver.isCCNBufferProcessingComplete();

        return !completed;
    }

    protected boolean collectAndSend(List<CommissionItem> items, boolean force) {
        // The list is reused across calls; clearing it keeps SCFs of earlier calls out of this
        // collection.
        scfList.clear();

        for (CommissionItem object : items) {
            try {
                log.debug(STRINGS[12]);

                if (object instanceof CommissioningBase) {
                    CommissioningBase base = (CommissioningBase) object;

                    // CommissioningBase items must be prepared before their primary or alternate
                    // SCF is read.
                    base.prepareCollection();

                    // The primary SCF is taken when the send is forced or the site model's BTS
                    // type is 37; otherwise the alternate one is.
                    if (force || isSiteModelPending()) {
                        currentScf = base.getPrimaryScf();
                    } else {
                        currentScf = base.getAlternateScf();
                    }

                    // Only CommissioningBase SCFs go through the emptiness check; other items are
                    // added as returned.
                    if (!isEmpty(currentScf.getDocument())) {
                        scfList.add(currentScf);
                    }
                } else {
                    // Other items choose on force alone: forced sends take the default SCF,
                    // unforced ones the alternate.
                    if (force) {
                        scfList.add(object.getDefaultScf());
                    } else {
                        scfList.add(object.getAlternateScf());
                    }
                }
            } catch (Exception e) {
                // in case of fault cancel the progress
                log.error(STRINGS[10], e);

                // A failure on any item aborts the whole progress and discards temporary files;
                // SCFs already added stay in scfList until the next clear.
                progressHandler.abort(null);

                CommonSCFCollector collector =
                        (CommonSCFCollector) PoseidonRuntime.a().a(SCFCollector.class);
                collector.clearTempFiles();

                return false;
            }
        }

        SCFCollector collector = (SCFCollector) PoseidonRuntime.a().a(SCFCollector.class);

        // The collector writes the chosen SCFs to files; the count is logged next.
        pendingFiles = collector.collectSCF(scfList);

        log.debug(pendingFiles.size() + STRINGS[11]);

        log.debug(STRINGS[9]);

        // Forced sends skip this wait. For an unforced send with the buffer still busy, the items
        // are saved and this object waits as a buffer listener.
        if (!force && isCCNBufferPending()) {
            // register as CC Notification Buffer listener and wait for the buffer to empty
            pendingSessionItems = items;
            pendingSendFlag = force;

            ConfigurationChangeReceiver receiver =
                    (ConfigurationChangeReceiver) PoseidonRuntime.a()
                            .a(ConfigurationChangeReceiver.class);
            // Removing before adding keeps the listener registered once, even when this path runs
            // again from the buffer-empty callback.
            receiver.removeConfigurationChangeBufferListener(this);
            receiver.addConfigurationChangeBufferListener(this);

            log.debug(STRINGS[13]);

            return false;
        }

        // startSending asks the collector again, so pendingFiles is rebuilt from scfList before
        // the first transfer.
        startSending();

        return true;
    }

    /**
     * Simple check if the specified <code>RamlDocument</code> is empty or not, ie. contains zero
     * entries.
     *
     * @param document
     *            - <code>RamlDocument</code> to check if empty.
     *
     * @return <code>true</code> if empty, <code>false</code> otherwise.
     */
    public boolean isEmpty(RamlDocument document) {
        // Empty means zero metadata entries, zero BTS elements and zero site elements; any single
        // entry makes the document non-empty.
        return document.getMetadata().getEntries().size() == 0
                && document.getBtsElements().size() == 0
                && document.getSiteElements().size() == 0;
    }

    /**
     * Sets the initial configuration of the sender.
     *
     * @param report
     *            - Progress handling mechanism.
     */
    protected void initialise(ProgressStep report) {
        scfList = new ArrayList<RamlContext>();
        failureCount = 0;
        retryPending = false;
        // tempFlagSet keeps this value until the next initialise, so finalise acts on what was
        // read here.
        tempFlagSet = PreferenceStore.getInstance().getBoolean(STRINGS[21], false);

        if (tempFlagSet) {
             PreferenceStore.getInstance().setBoolean(STRINGS[20], false);

        }

        // Kept as a separate factory method so subclasses can supply their own ProgressHandler.
        progressHandler = createProgressHandler(report);
        progressHandler.start();
    }

    protected ProgressHandler createProgressHandler(ProgressStep report) {
        return new ProgressHandler(report);
    }

    /**
     * Called only by a retry-enabled listener. It removes that listener and, while a retry is
     * pending, re-arms the timeout and registers a non-retry listener that waits for the
     * connection to resume.
     */
    private boolean handleConnectionInterrupted(ConnectionListener connectionListener) {
        log.debug(STRINGS[0]);

        ConnectionRegistry.unregisterListener(connectionListener);

        if (retryPending) {
            scheduleTimeout();

            this.connectionListener = new RetryConnectionListener(false);

            ConnectionRegistry.registerListener(this.connectionListener);
        }

        // Returns true only when the current session is not busy and is not a QuickChangeSession;
        // the value is passed back to the registry through connectionInterrupted.
        return !isSessionBusy() && !isQuickChange();
    }

    private boolean isSessionBusy() {
        return getCurrentSession2().isBusy();
    }

    private boolean isQuickChange() {
        return getCurrentSession2() instanceof QuickChangeSession;
    }

    /**
     * Called by the non-retry listener: the connection is back, so the timeout is dropped, the
     * listener removed, progress marked not completed and finalise run.
     */
    private void handleConnectionResumed(ConnectionListener connectionListener) {
        cancelTimeout();

        log.debug(STRINGS[27]);

        ConnectionRegistry.unregisterListener(connectionListener);

        progressHandler.setCompleted(false);

        finalise();
    }

    /**
     * When the handler allows a retry for this code, the site id is stored in FactoryConfig and a
     * retry-enabled listener is registered; it is not kept in the connectionListener field and
     * removes itself in handleConnectionInterrupted.
     */
    private void handleActivationRetry(int errorCode) {
        if (progressHandler.shouldRetry(errorCode)) {
            BTSHwModelService modelService = (BTSHwModelService)PoseidonRuntime.a()
                    .a(BTSHwModelService.class);

            FactoryConfig.set(STRINGS[35], modelService.getSiteModel(SiteModel.class).getSiteId());

            ConnectionRegistry.registerListener(new RetryConnectionListener(true));

            scheduleTimeout();

            retryPending = true;
        } else {
            retryPending = false;
        }
    }

    private void scheduleTimeout() {
        // Cancelling first keeps at most one timeout armed, so repeated retries restart the full
        // delay instead of stacking tasks.
        cancelTimeout();

        timeoutTask =
                scheduler.schedule(new TimeoutTask(this), SCF_TIMEOUT_SECONDS, TimeUnit.SECONDS);

        log.debug(STRINGS[15]);
    }

    /**
     * Progress and listener state are touched only on the Swing event dispatch thread; from any
     * other thread the same work is queued with invokeLater.
     */
    final void resetOnDispatchThread() {
        if (SwingUtilities.isEventDispatchThread()) {
            log.debug(STRINGS[8]);

            BTSHwModelService modelService = (BTSHwModelService)PoseidonRuntime.a()
                    .a(BTSHwModelService.class);

            FactoryConfig.set(STRINGS[7],
                    modelService.getSiteModel(SiteModel.class).getSiteId());

            progressHandler.reset();

            ConnectionRegistry.unregisterListener(connectionListener);

            cancelTimeout();
        } else {
            SwingUtilities.invokeLater(new ProgressDispatchTask(this));
        }
    }

    private void cancelTimeout() {
        if (null != timeoutTask) {
            // cancel(true) also interrupts the task if it is already running.
            timeoutTask.cancel(true);

            log.debug(STRINGS[26]);
        }

        // Cleared even when nothing was armed, so the field is null after every call.
        timeoutTask = null;
    }

    /**
     * {@inheritDoc} ScfSender
     */
    public void finalise() {
        // Writes the preference only when the flag was read as true in initialise; otherwise
        // nothing happens.
        if (tempFlagSet) {
            PreferenceStore.getInstance().setBoolean(STRINGS[31], true);
        }
    }

    /**
     * {@inheritDoc} WizardStep
     */
    public void cancelNotify() {
        // Cancelling and finishing the wizard both only unregister the stored connection listener.
        finishNotify();
    }

    /**
     * {@inheritDoc} WizardStep
     */
    public void finishNotify() {
        ConnectionRegistry.unregisterListener(connectionListener);
    }

    /**
     * Starts the SCF sending.
     * <br>
     * <br>
     * Collects the temporary files just before sending.
     */
    public void startSending() {
        pendingFiles = ((SCFCollector) PoseidonRuntime.a().a(SCFCollector.class))
                .collectSCF(scfList);

        log.debug(pendingFiles.size() + STRINGS[5]);

        log.debug(STRINGS[6]);

        // While the receiver is still transferring an SCF, this object waits as a delivery
        // listener; one of the delivery callbacks later calls sendNextFile.
        if (getSCFReceiver().isSCFTransfeOngoging()) {
            log.debug(STRINGS[4]);

            getSCFReceiver().addSCFDeliveryListener(this);

            return;
        }

        sendNextFile();
    }

    private void sendNextFile() {
         log.debug(STRINGS[34]);
         // Precondition: at least one pending file, since remove(0) on an empty list throws
         // IndexOutOfBoundsException.
         scfSendingOngoing = true;

         // Removing the delivery listener first means a waiting send is resumed only once, by the
         // first delivery callback.
         getSCFReceiver().removeSCFDeliveryListener(this);

         File file = pendingFiles.remove(0);

         ScfExportService.getInstance().exportScf(CoreHelper.wrap(this), file);
    }

    public void fileActivationFailed(int errorGroup, int errorCode, String faultDescription) {
        // The handler's showFailure result acts as a guard here; when it returns false the
        // callback is ignored and the sending flag is left unchanged.
        if (!progressHandler.showFailure(progressHandler.getCurrentName())) {
            return;
        }

        handleActivationFailure(errorGroup, errorCode, faultDescription);

        scfSendingOngoing = false;
    }

    protected void handleActivationFailure(int errorGroup, int errorCode, String faultDescription) {
        log.debug(STRINGS[19] + errorGroup);

        // The error group picks the report: 28 shows an activation error, 68 shows done, 88 shows
        // fatal, and 27, 37, 66 and any other group show a plain failure.
        switch (errorGroup) {
            case 28:
                progressHandler.showActivationError(faultDescription);
                break;
            case 27:
                progressHandler.showFailure(faultDescription);
                break;
            case 37:
                progressHandler.showFailure(faultDescription);
                break;
            case 66:
                progressHandler.showFailure(faultDescription);
                break;
            case 68:
                progressHandler.showDone();
                break;
            case 88:
                progressHandler.showFatal(faultDescription);
                break;
            default:
                progressHandler.showFailure(faultDescription);
        }

        // The check below uses the running maximum, not this code. Example: codes 12 then 90 give
        // a maximum of 90, so the retry path runs; a later code 5 keeps it at 90 and takes the
        // retry path again.
        maxErrorCode = errorCode > maxErrorCode ? errorCode : maxErrorCode;

        if ((91 == maxErrorCode) || (90 == maxErrorCode)) {
            retryPending = true;

            // On the retry path finalise is skipped; handleActivationRetry decides whether
            // retryPending stays true.
            handleActivationRetry(errorCode);
            return;
        }

        finalise();
    }

    public void fileActivationSucceeded(int errorCode, String message) {
        // Same guard as the failure callback: a false result from showFailure ignores the success
        // report.
        if (!progressHandler.showFailure(progressHandler.getCurrentName())) {
            return;
        }

        handleActivationSuccess(errorCode, message);

        // The sending flag stays set for codes 90 and 91, which keep the send open for a retry.
        if ((errorCode != 91) && (errorCode != 90)) {
            scfSendingOngoing = false;
        }

        // The commission controller is told of the change only when no retry is pending and the
        // current page is a CommissionPage.
        if (!retryPending
                && (null != getCurrentSession2())) {
            if (getCurrentSession2().getCurrentPage() instanceof CommissionPage) {
                ((BTSSMCommissioningHandler)PoseidonRuntime.a().a(BTSSMCommissioningHandler.class))
                        .getSiteMgrCommissionController().propertyChange(
                                new PropertyChangeEvent(this, STRINGS[25], new Object(),
                                        new Object()));
            }
        }

        // Runs on every accepted success report, whether or not a retry is pending.
        updateCommissionState();
    }

    private void updateCommissionState() {
        CommissionSession currentSession = getCurrentSession2();

        // Only a SiteCommissionSession is marked for update and applied; other session types are
        // left alone.
        if (currentSession instanceof SiteCommissionSession) {
            SiteCommissionSession btsSession = ((SiteCommissionSession) currentSession);

            btsSession.setUpdatePending(true);
            btsSession.apply();
        }
    }

    protected void handleActivationSuccess(int errorCode, String message) {
        // A message containing the indexed text is shown as a warning in addition to the normal
        // success handling.
        if ((null != message) && (message.contains(STRINGS[30]))) {
            progressHandler.showWarning(message);
        }

        // Set before the retry check so the flag is true while handleActivationRetry runs; that
        // method then sets the final value from shouldRetry.
        retryPending = true;

        maxErrorCode = errorCode > maxErrorCode ? errorCode : maxErrorCode;

        log.debug(STRINGS[29]);

        handleActivationRetry(errorCode);

    }

    public void fileTransferFailed(int errorGroup, int errorCode, String faultDescription) {
        log.error(STRINGS[14] + errorGroup);

        // Group 27 counts toward the retry limit; 28, 37, 68, 88 and 89 each show their own
        // report, and any other group shows a transfer error.
        switch (errorGroup) {
            case 27:
                handleTransferFailure(faultDescription);
                break;
            case 28:
                progressHandler.showTransferFailed(faultDescription);
                break;
            case 37:
                progressHandler.showTransferError(faultDescription);
                break;
            case 68:
                progressHandler.showUnexpected(faultDescription);
                break;
            case 88:
                progressHandler.showFatal(faultDescription);
                break;
            case 89:
                progressHandler.showFailure(faultDescription);
                break;
            default:
                progressHandler.showTransferError(faultDescription);
        }

        // clear the implicit extraction temporary files
        CommonSCFCollector collector =
                (CommonSCFCollector) PoseidonRuntime.a().a(CommonSCFCollector.class);
        // Temporary files are cleared, finalise run and the sending flag dropped for every group,
        // including group 27 when a retry thread has just started.
        collector.clearTempFiles();
        finalise();

        scfSendingOngoing = false;
    }

    protected void handleTransferFailure(String faultDescription) {
        // Counts failures since initialise. Example with MAX_RETRIES 3: failures one to three each
        // start a new transfer thread, and the fourth shows retries exhausted.
        failureCount++;

        log.debug(STRINGS[28] + failureCount);

        if (failureCount > MAX_RETRIES) {
            progressHandler.showRetriesExhausted(faultDescription);
        } else {
            startTransferThread();
        }
    }

    public void fileTransferSucceeded(String spanyName, int errorCode, String errorDescription) {
        log.debug(STRINGS[37]);
        // send next pending if any

        if (pendingFiles.isEmpty()) {
            log.debug(STRINGS[38]);
            // Starts the file operation for the supported SCF type; its outcome comes back through
            // the activation callbacks.
            sendFile(Integer.valueOf(getSCFType()));

            // clear the implicit extraction temporary files
            CommonSCFCollector collector =
                    (CommonSCFCollector) PoseidonRuntime.a().a(SCFCollector.class);
            // Temporary files are no longer needed once every file has been transferred.
            collector.clearTempFiles();

            finishProgress();
            return;
        }

        sendNextFile();
    }

    /**
     * Gets the Activation operation type for the SCF file.
     *
     * @return the supported SCF type.
     */
    protected int getSCFType() {
        // Reads the type from the runtime's SCFConstants on every call.
        SCFConstants constants =
                (SCFConstants) PoseidonRuntime.a().c(SCFConstants.class);
        return constants.getSupportedSCFType();
    }

    /**
     * Finishes the progress handling.
     */
    protected void finishProgress() {
        progressHandler.finish();
    }

    /**
     * Starts the file operation for the given SCF type. The size limit depends on
     * whether the current SCF is typed.
     *
     * @param SCFType - Activation Type
     */
    protected void sendFile(Integer SCFType) {
        // Both branches pass the same listener, type and first limit argument; they differ only in
        // the last limit, fixed at 2400000 for a typed SCF and read from the translator otherwise.
        if (hasTypedSCF()) {
            CoreAssetRegistry.getScenario().createFileOperation(
                (FileOperationListener) CoreHelper.wrap(this), SCFType.intValue(),
                3221225472L,
                2400000L).start();
        } else { // fall back on default
            // Integer.parseInt throws NumberFormatException if the resource text is not a whole
            // number.
            CoreAssetRegistry.getScenario().createFileOperation(
                 (FileOperationListener) CoreHelper.wrap(this), SCFType.intValue(),
                 3221225472L,
                 Integer.parseInt(resources.getString(STRINGS[33]))).start();
        }
    }

    /**
     * Whether to enable or disable the user interface send button.
     *
     * @param items
     *            of the selected session.
     *
     * @return <code>true</code> if the SCF is ready to be sent,
     *         <code>false</code> otherwise.
     */
    public boolean isSendEnabled(List<CommissionItem> items) {
        boolean enabled = false;

        // May change the session's commission state before the items are checked, which decides
        // the final result.
        checkSessionReady(items);

        // The first item with a non-null, non-empty alternate SCF enables sending; an item that
        // throws is logged and skipped.
        for (CommissionItem commissionItem : items) {
            try {
                RamlContext dualContext = null;

                if (commissionItem instanceof CommissioningBase) {
                    dualContext = ((CommissioningBase) commissionItem).getAlternateScf();
                } else {
                    dualContext = commissionItem.getAlternateScf();
                }

                if (null == dualContext || isEmpty(dualContext.getDocument())) {
                    continue;
                }

                enabled = true;
                break;
            } catch (Exception e) {
                log.error(STRINGS[36]
                        + commissionItem.getTarget().getDescription(), e);
                continue;
            }
        }

        CommissionSession session =
                ((CommissionSessionFactory) PoseidonRuntime.a()
                .a(CommissionSessionFactory.class)).getCurrentSession();

        // When no item has anything to send and the state is still 0, the state is set to 8, so
        // the result becomes false.
        if ((!enabled) && (0 == ((SiteCommissionSession) session).getCommissionState())) {
            ((SiteCommissionSession) session).setCommissionState(8);
        }

        // The result depends only on the commission state. Example: an enabled item with state 6,
        // set by the readiness check, still returns false.
        return 0 == ((SiteCommissionSession) session).getCommissionState();
    }

    private void checkSessionReady(List<CommissionItem> items) {
        // A single CommissioningBase item only has its state cleared and skips the readiness and
        // BTS id checks; an empty list goes to the multi-item branch.
        if (items.size() == 1) {
            if (items.get(0) instanceof CommissioningBase) {
                ((CommissioningBase) items.get(0)).clearState();
                return;
            }

            isSessionReadyValue();

            checkBtsIdMismatch();
        } else {
            isSessionReadyValue();

            for (CommissionItem item : items) {
                if (item instanceof CommissioningBase) {
                    ((CommissioningBase) item).clearState();
                }
            }
        }
    }

    private boolean isSessionReadyValue() {
        CommissionSessionFactory sessionFactory =
                ((CommissionSessionFactory) PoseidonRuntime.a()
                .a(CommissionSessionFactory.class));

        CommissionSession session = sessionFactory.getCurrentSession();

        boolean isSessionReady = false;
        int state = 0;

        // Property 1015 holds the readiness value; when it is missing or not a CommissionValue,
        // the session counts as not ready with value 0.
        Object ready = session.getProperty(1015);
        if ((null != ready) && (ready instanceof CommissionValue)) {
            CommissionValue indicator = (CommissionValue) ready;

            isSessionReady = indicator.isEnabled();
            state = indicator.getValue();
        }

        log.debug(STRINGS[17] + isSessionReady);

        if (!isSessionReady) {
            ((SiteCommissionSession) session).setCommissionState(state == 0 ? 6 : state);
            log.debug(STRINGS[16] + state);
        }

        return isSessionReady;
    }

    private void checkBtsIdMismatch() {
        String id = getSCFReceiver().getBTSIDFromSCF();
        String sessionBtsId = getSessionBtsId();

        // When either id is missing the comparison is skipped and the session is left as it is.
        if ((null == id) || (null == sessionBtsId)) {
            return;
        }

        boolean btsIdMismatch = !id.equals(sessionBtsId);

        // A mismatch between the id in the received SCF and session property 1013 marks the
        // session for reset and sets its state to 3.
        if (btsIdMismatch) {
            // force a reset
            ((SiteCommissionSession) getCurrentSession2()).setResetPending(true);
            ((SiteCommissionSession) getCurrentSession2()).setCommissionState(3);

            log.debug(STRINGS[32]);
        }
    }

    private String getSessionBtsId() {
        return (String) getCurrentSession2().getProperty(1013);
    }

    private boolean isSiteModelPending() {
        BTSHwModelService modelService =
                (BTSHwModelService) PoseidonRuntime.a().a(BTSHwModelService.class);

        // The result feeds collectAndSend, where a BTS type of 37 selects the primary SCF even for
        // an unforced send.
        int btsType = modelService.getSiteModel(SiteModel.class).getBtsType();

        return btsType == 37;
    }

    private boolean hasTypedSCF() {
        // A missing or empty current SCF counts as untyped, so sendFile uses the limit read from
        // the translator.
        if ((null == currentScf) || isEmpty(currentScf.getDocument())) {
            return false;
        }

        return currentScf.getDocument().findByName(STRINGS[18]).size() > 0;
    }

    private SCFReceiver getSCFReceiver() {
        return (SCFReceiver) PoseidonRuntime.a().a(SCFReceiver.class);
    }

    private CommissionSession getCurrentSession2() {
        // Prefers the factory's current session; only when that is null is the QuickChangeView
        // state returned.
        if (((CommissionSessionFactory) PoseidonRuntime.a().a(CommissionSessionFactory.class)).getCurrentSession() == null) {
            return QuickChangeView.getCommissionState();
        } else {
            return ((CommissionSessionFactory) PoseidonRuntime.a().a(CommissionSessionFactory.class)).getCurrentSession();
        }
    }

    /**
     * reset the scf sending flag.
     */
    @Override
    public void resetSCFSending() {
        scfSendingOngoing = false;

    }

    /**
     * return true is SCF sending is ongoing.
     *
     * @return - true if SCF sending otherwise false
     */
    @Override
    public boolean isSCFSendingOngoing() {
        return scfSendingOngoing;
    }

    /**
     * set the flag to identify SCF sending
     * ongoing.
     *
     * @param scfSendingOngoing -flag to set
     */
    public void setSCFSendingOngoing(boolean scfSendingOngoing) {
        this.scfSendingOngoing = scfSendingOngoing;
    }

    /**
     * To check weather if a particular
     * ScfDeliveryListener accepts the SCF(xml file) or not.
     *
     * @param scfFileName filename of scf
     * @return <code>true</code> if scf file is of ScfDeliveryListener
     * the type in question,else <code>false</code>
     */
    @Override
    public boolean acceptsSCF(String scfFileName) {
        // Only file names beginning with the SCF prefix are accepted.
        return scfFileName.startsWith(SCFConstants.SCF_PREFIX);
    }

    /**
     * A non-RAML file was delivered.
     *
     * @param file            Delivered file.
     * @param originalLocation Location of origin of the delivered file.
     */
    @Override
    public void nonRAMLFileDelivered(File file, String originalLocation) {
        // Each delivery outcome resumes a waiting send once the receiver is idle; while it is
        // still busy, the listener stays registered for the next event.
        if (!getSCFReceiver().isSCFTransfeOngoging()) {
            sendNextFile();
        }
    }

    /**
     * Posted upon successful delivery of a new Scf.
     *
     * @param document
     *            The Scf document
     * @param originalLocation
     *            Location of origin of the delivered
     *            Scf document.
     */
    @Override
    public void scfDelivered(RamlDelivery document, String originalLocation) {
        if (!getSCFReceiver().isSCFTransfeOngoging()) {
            sendNextFile();
        }
    }

    /**
     * Posted upon start of delivery of Scf.
     */
    @Override
    public void scfDeliveryStarted() {
        // do nothing
    }

    /**
     * Posted upon failure to deliver a new Scf. After this
     * event, there will be no further reports of the delivery.
     *
     * @param originalLocation
     *            Location of origin of the Scf document.
     */
    @Override
    public void scfDeliveryFailed(String originalLocation) {
        if (!getSCFReceiver().isSCFTransfeOngoging()) {
            sendNextFile();
        }
    }

    /**
     * Starts a background thread that retries the transfer.
     */
    private void startTransferThread() {
        // The TransferThread gets this sender so the retried transfer reports back through its
        // callbacks.
        BackgroundTask transferTask = new TransferThread(this);
        transferTask.start();
    }

    /**
     * @see ConfigurationChangeBufferListener Invoked when the configuration change buffer completes processing.
     */
    @Override
    public void configurationChangeNotificationBufferEmpty() {
        log.info(STRINGS[3]);

        // Items are waiting only after an unforced send was deferred; otherwise the callback just
        // logs.
        if (null != pendingSessionItems) {
            log.info(STRINGS[2]);

            // If the buffer is busy again, collectAndSend re-registers this listener and returns
            // false, so the items stay saved for the next empty event.
            boolean success = collectAndSend(pendingSessionItems, pendingSendFlag);

            if (success) {
                log.info(STRINGS[1]);

                pendingSessionItems = null;
                pendingSendFlag = true;

                ConfigurationChangeReceiver receiver =
                        (ConfigurationChangeReceiver) PoseidonRuntime
                                .a().a(ConfigurationChangeReceiver.class);

                 // The listener is removed only after a send actually started.
                 receiver.removeConfigurationChangeBufferListener(this);
            }
        }
    }

    /**
     * @see ConfigurationChangeBufferListener Invoked when the configuration change buffer has processed another message.
     */
    @Override
    public void configurationChangeNotificationMessageReceived() {
    }

    /**
     * Listener for the connection events during activation.
     */
    private class RetryConnectionListener implements ConnectionListener {
        // TRUE = enables retry after session timeout, FALSE = used in case of
        // interruption
        private final boolean retryEnabled;

        /**
         * Constructor for Connection Listener.
         *
         * @param retryEnabled -Enable Retry
         */
        public RetryConnectionListener(boolean retryEnabled) {
            // True: handles interruptions and ignores resumption. False: ignores interruptions
            // (returns false) and treats resumption as the end of the retry.
            this.retryEnabled = retryEnabled;
        }

        /**
         * @see com.nokia.em.bts.common.core.ConnectionListener#connectionInterrupted(com.nokia.em.bts.common.core.ConnectionEvent)
         */
        @Override
        public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
            // without retries the interruption is not handled here
            return (retryEnabled) ? handleConnectionInterrupted(this) : false;
        }

        /**
         * @see com.nokia.em.bts.common.core.ConnectionListener#connectionResumed()
         */
        @Override
        public void connectionResumed() throws Exception {
            if (!retryEnabled) {
                handleConnectionResumed(this);
            }
        }

        /**
         * Aborted connections need no handling in either mode.
         */
        @Override
        public void connectionAborted() throws Exception {
            // skip
        }
    }
}
