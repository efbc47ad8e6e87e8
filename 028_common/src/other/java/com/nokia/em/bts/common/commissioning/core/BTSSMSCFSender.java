/*
 * Collects SCF entries from commissioning items into files and sends them one at a time, reacting
 * to the transfer and activation callbacks it gets back. sendSCF calls initSending to reset
 * per-send state and create the handler, picks the session that supplies the reset type and
 * collect mode, then calls collectSCFs to build pendingEntries. If the configuration-change buffer
 * is still busy, the items are parked and this object registers as a buffer listener, which
 * repeats the collection once the buffer empties. Otherwise startSending either waits for the
 * receiver's own transfer through the delivery callbacks or calls sendNextFile, and each
 * fileTransferSucceeded sends the next queued file until the queue is empty. When an activation
 * result leaves the handler reporting a reset in progress, the sender suspends, registers
 * connection listeners and schedules a timeout whose task resumes work on the Swing event thread.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.common.scf.ScfTypeProvider;
import com.nokia.em.bts.common.quicklychange.QuicklyChangeWizard;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.progress.step.StepListener;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.wizard.AbstractWizard;
import com.nokia.em.poseidon.util.ArchiveWriter;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionPage;
import com.nokia.em.sitemgr.services.commission.CommissionItem;
import com.nokia.em.sitemgr.services.commission.CommissionParams;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionSpec;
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

public class BTSSMSCFSender extends AbstractWizard implements ScfSender,
        FileOperationListener, FileTransferListener, ScfListener,
        ConfigurationChangeBufferListener {
    /**
     * Delay used by scheduleTimeout before SendTimeoutTask runs: 480 s, that is 8 minutes.
     */
    public static final long SCF_TIMEOUT_SECONDS = 480L;
    /**
     * Transfer timeout in milliseconds.
     */
    public static final int TRANSFER_TIMEOUT_MILLIS = 40 * 60 * 1000;
    /**
     * Copied from the archive flag in initSending, which then clears the stored flag; finalise
     * writes it back as true, so the flag is held in memory for the length of one send.
     */
    protected boolean cleanupPending = false;
    protected final Logger logger = Logger.getLogger(getClass());
    /**
     * Single thread created in the constructor; it runs only the timeout tasks scheduled by
     * scheduleTimeout.
     */
    private ScheduledExecutorService scheduler;
    /**
     * At most one timeout is pending, because scheduleTimeout cancels the previous one before
     * scheduling a new one.
     */
    private ScheduledFuture<?> timeoutFuture;
    /**
     * Listener registered after an interruption to wait for the connection to come back;
     * resumeOnEdt and finishNotify remove it.
     */
    private ConnectionListener2 connectionListener;
    /**
     * True while waiting for the station to recover from a reset; handleErrorCode sets the final
     * value after callers set it.
     */
    protected boolean suspended;
    /**
     * Created anew by initSending for each send; every progress, error and warning report goes
     * through it.
     */
    protected ModelLocator handler;
    /**
     * Queue of files still to export; sendNextFile takes them from the head.
     */
    protected List<File> scfFiles;
    /**
     * Highest code seen so far; initSending does not reset it, so it carries over between sends on
     * the same instance.
     */
    private int maxErrorCode;
    /**
     * Last entry collected from a CommissioningMediator; hasCollectibleRaml reads it to choose the
     * transfer timeout.
     */
    protected ScfEntry currentRaml;
    protected final Translator translator = TranslatorFactory.getInstance().getTranslator(
            getClass());
    /**
     * Reported by isSCFSendingOngoing; sendNextFile sets it, and the failure and success paths
     * clear it.
     */
    private boolean transferOngoing = false;
    final Object lock = new Object();

    /**
     * handleTransferFailure retries while failureCount is at most 3, so the fourth consecutive
     * failure gives up.
     */
    private static final int MAX_FAILURES = 3;
    private static final int RETRY_SECONDS = 30;

    protected int failureCount = 0;
    /**
     * Allocated by initSending and cleared at the start of every collectSCFs, so initSending must
     * run before any collection.
     */
    protected List<ScfEntry> pendingEntries;
    /**
     * Items saved when the configuration-change buffer was busy;
     * configurationChangeNotificationBufferEmpty collects them again, and a collection that goes
     * on to send resets the field to null.
     */
    private List<CommissionItem> deferredList;
    /**
     * Collect mode saved alongside deferredList; it goes back to true whenever the deferred state
     * is cleared.
     */
    private boolean deferredFlag = true;
    /**
     * Filled once by the static block; each use picks its string by index.
     */
    private static final String[] MESSAGES;

    // string table, XOR-encoded
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "" };
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // key pattern repeats every five characters; for example, position 7 uses the key for 7 %
        // 5 = 2.
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 25;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interned, so equal strings share one instance.
            MESSAGES[index] = new String(chars).intern();
        }
    }

    /**
     * Each sender owns its own timeout thread.
     */
    public BTSSMSCFSender() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Returns true at the first CommissioningMediator with non-null RAML changes; sendSCF uses the
     * result to decide which session supplies the reset type.
     */
    private boolean hasRamlChanges(List<CommissionItem> list) {
        for (CommissionItem item : list) {
            if ((item instanceof CommissioningMediator)
                    && ((CommissioningMediator) item).getRamlChanges() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must be the entry point for a send, because initSending creates the handler and the entry
     * list that collectSCFs relies on.
     */
    public void sendSCF(List<CommissionItem> items, StepListener listener) {
        initSending(listener);
        CommissionSpec operation = null;
        // Items carrying RAML changes take their settings from the QuicklyChangeWizard operation;
        // all other items use the current session.
        if (hasRamlChanges(items)) {
            operation = QuicklyChangeWizard.getOperation();
        } else {
            operation = (CommissionSpec) getSession();
        }
        int resetType = operation.getResetType();
        boolean fullCollect = operation.isFullCollect();
        logger.debug(MESSAGES[9] + resetType + MESSAGES[8] + fullCollect);

        // Deferred state is cleared only when sending started; a deferral keeps it so the
        // buffer-empty callback can retry.
        if (collectSCFs(items, fullCollect)) {
            deferredList = null;
            deferredFlag = true;
            logger.info(MESSAGES[7]);
        }
    }

    protected boolean isCcnBufferBusy() {
        return !PoseidonRuntime.getInstance()
                .getService(ConfigurationChangeReceiver.class)
                .isCCNBufferProcessingComplete();
    }

    /**
     * Builds pendingEntries and either starts sending (returns true) or stops (returns false)
     * because an item failed or the buffer is busy.
     */
    protected boolean collectSCFs(List<CommissionItem> items, boolean fullCollect) {
        pendingEntries.clear();
        for (CommissionItem item : items) {
            try {
                logger.debug(MESSAGES[38]);

                if (item instanceof CommissioningMediator) {
                    ((CommissioningMediator) item).prepareCollect();
                    final CommissioningMediator mediator=(CommissioningMediator) item;
                    // Model type 37 forces complete entries even when fullCollect is false.
                    if (fullCollect || isSpecialSiteModel()) {
                        currentRaml = mediator.getCompleteScfEntry();
                    } else {
                        currentRaml = mediator.getScfEntry();
                    }
                    // A mediator entry with empty RAML is skipped; entries from other items are
                    // added without this check.
                    if (!isEmpty(currentRaml.getRaml())) {
                        pendingEntries.add(currentRaml);
                    }
                } else {
                    if (fullCollect) {
                        pendingEntries.add(item.getActivationScfEntry());
                    } else {
                        pendingEntries.add(item.getScfEntry());
                    }
                }
            } catch (Exception e) {
                logger.error(MESSAGES[37], e);
                handler.reportScfCreationFailed(null);
                ((CommonSCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class))
                        .clearTempFiles(); // clean
                return false;
            }
        }
        SCFCollector collector = PoseidonRuntime.getInstance().getService(
                SCFCollector.class);
        scfFiles = collector.collectSCF(pendingEntries);
        logger.debug(scfFiles.size()
                + MESSAGES[36]);
        logger.debug(MESSAGES[35]);
        // Only non-full collections wait for the buffer. Removing before adding keeps this object
        // registered once, even after repeated deferrals.
        if (!fullCollect && isCcnBufferBusy()) {
            deferredList = items;
            deferredFlag = fullCollect;
            // add listener
            ConfigurationChangeReceiver receiver = PoseidonRuntime.getInstance()
                    .getService(ConfigurationChangeReceiver.class);
            receiver.removeConfigurationChangeBufferListener(this);
            receiver.addConfigurationChangeBufferListener(this);
            logger.debug(MESSAGES[34]);
            return false;
        }
        // start file transfer
        startSending();
        return true;
    }

    /**
     * Empty only when the CM data items, managed objects and extensions are all empty; a RAML with
     * one managed object and no items is not empty.
     */
    public boolean isEmpty(RamlObject raml) {
        return raml.getCmData().getItems().size() == 0
                && raml.getManagedObjects().size() == 0
                && raml.getExtensions().size() == 0;
    }

    protected void initSending(StepListener listener) {
        pendingEntries = new ArrayList<ScfEntry>();
        failureCount = 0;
        suspended = false;
        // The same flag is read here and restored by finalise.
        cleanupPending = ArchiveWriter.getInstance().getBoolean(MESSAGES[19], false);
        if (cleanupPending) {
            ArchiveWriter.getInstance().setBoolean(MESSAGES[18], false);
        }
        handler = createHandler(listener);
        handler.start();
    }

    /**
     * Overridable hook so subclasses can supply their own handler.
     */
    protected ModelLocator createHandler(StepListener listener) {
        return new ModelLocator(listener);
    }

    /**
     * Reached only from the hard-reset listener, which removes itself. If the sender is still
     * suspended, the timeout restarts and a resume-waiting listener is registered. Returns true
     * only when the session is neither complete nor an ScfOperation.
     */
    private boolean onConnectionInterrupted(ConnectionListener2 listener) {
        logger.debug(MESSAGES[20]);
        ConnectionListenerRegistry.removeListener(listener);
        if (suspended) {
            scheduleTimeout();
            connectionListener = new ConnectionListener(false);
            ConnectionListenerRegistry.addListener(connectionListener);
        }
        if (isSessionComplete() || isLegacySession()) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isSessionComplete() {
        return getSession().isComplete();
    }

    private boolean isLegacySession() {
        return getSession() instanceof ScfOperation;
    }

    /**
     * Cancelling first stops the timeout task from also resuming after the connection has already
     * recovered.
     */
    private void onConnectionResumed(ConnectionListener2 listener) {
        cancelTimeout();
        logger.debug(MESSAGES[28]);
        ConnectionListenerRegistry.removeListener(listener);
        handler.continueActivation(false);
        finalise();
    }

    /**
     * If the handler reports a reset in progress, this records the hardware state, waits for the
     * connection to drop, starts the timeout and stays suspended. Otherwise it clears suspended,
     * overriding the value callers set just before.
     */
    private void handleErrorCode(int currentErrorCode) {
        if (handler.isResetInProgress(currentErrorCode)) {
            BTSHwModelService hws = PoseidonRuntime.getInstance().getService(
                    BTSHwModelService.class);
            FactoryFlags.setFlag(MESSAGES[16], hws.getSiteModel(
                    SiteModel.class).getHardwareState());
            ConnectionListenerRegistry.addListener(new ConnectionListener(true));
            scheduleTimeout();
            suspended = true;
        } else {
            suspended = false;
        }
    }

    /**
     * Cancels before scheduling so only one timeout is ever pending.
     */
    private void scheduleTimeout() {
        cancelTimeout();
        timeoutFuture = scheduler.schedule(new SendTimeoutTask(this),
                SCF_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        logger.debug(MESSAGES[22]);
    }

    /**
     * SendTimeoutTask calls this from the scheduler thread; in that case it re-posts itself via
     * EdtResumeTask, so the handler and flag work runs only on the Swing event thread.
     */
    final void resumeOnEdt() {
        if (SwingUtilities.isEventDispatchThread()) {
            logger.debug(MESSAGES[1]);
            BTSHwModelService hws = PoseidonRuntime.getInstance().getService(
                    BTSHwModelService.class);
            FactoryFlags.setFlag(MESSAGES[2], hws.getSiteModel(
                    SiteModel.class).getHardwareState());
            handler.handleTimeout();
            ConnectionListenerRegistry.removeListener(connectionListener);
            cancelTimeout();
        } else {
            SwingUtilities.invokeLater(new EdtResumeTask(this));
        }
    }

    /**
     * cancel(true) interrupts a task that is already running; the field is cleared either way.
     */
    private void cancelTimeout() {
        if (null != timeoutFuture) {
            timeoutFuture.cancel(true);
            logger.debug(MESSAGES[33]);
        }
        timeoutFuture = null;
    }

    public void finalise() {
        if (cleanupPending) {
            ArchiveWriter.getInstance().setBoolean(MESSAGES[11], true);
        }
    }

    /**
     * Cancelling and finishing both just remove the connection listener.
     */
    public void cancelNotify() {
        finishNotify();
    }

    public void finishNotify() {
        ConnectionListenerRegistry.removeListener(connectionListener);
    }

    /**
     * When the receiver is busy with its own SCF transfer, this object registers for delivery
     * events, and the first callback that finds the receiver idle calls sendNextFile.
     */
    public void startSending() {
        SCFCollector collector = PoseidonRuntime.getInstance().getService(
                SCFCollector.class);
        scfFiles = collector.collectSCF(pendingEntries);
        logger.debug(scfFiles.size() + MESSAGES[14]);
        logger.debug(MESSAGES[13]);
        if (getScfReceiver().isSCFTransfeOngoging()) {
            // wait to finish SCF transfer
            logger.debug(MESSAGES[15]);
            getScfReceiver().addSCFDeliveryListener(this);
        } else {
            sendNextFile();
        }
    }

    /**
     * Removing the delivery listener first keeps later delivery callbacks from starting a second
     * send. scfFiles must not be empty, because remove(0) on an empty list throws. Results come
     * back through the file callbacks via the proxy.
     */
    private void sendNextFile() {
        logger.debug(MESSAGES[0]);
        transferOngoing = true;
        getScfReceiver().removeSCFDeliveryListener(this); // clean up
        File file = scfFiles.remove(0); // head
        ScfExporter.getInstance().exportScf(
                CoreUtils.createProxy(this), file);
    }

    /**
     * Callbacks that arrive while the handler's state is invalid are ignored entirely, including
     * the transferOngoing reset.
     */
    public void fileActivationFailed(int errorCode, int subCode,
            String errorAi) {
        if (handler.isStateValid(handler.getState())) {
            handleActivationFailure(errorCode, subCode, errorAi);
            transferOngoing = false;
        }
    }

    /**
     * Codes 27, 37, 66 and any unlisted code report a general error; 28, 68 and 88 each have their
     * own report. Suspension is then decided by the highest subCode so far: if an earlier subCode
     * was 91 and this one is 5, the maximum stays 91, so the sender suspends and calls
     * handleErrorCode(5).
     */
    protected void handleActivationFailure(int errorCode, int subCode,
            String errorAi) {
        logger.debug(MESSAGES[17] + errorCode);
        switch (errorCode) {
        case 27:
        case 37:
        case 66:
            handler.reportError(errorAi);
            break;
        case 28:
            handler.reportActivationRejected(errorAi);
            break;
        case 68:
            handler.reportActivationTimeout();
            break;
        case 88:
            handler.reportConnectionError(errorAi);
            break;
        default:
            handler.reportError(errorAi);
            break;
        }
        maxErrorCode = subCode > maxErrorCode ? subCode : maxErrorCode;
        if (91 == maxErrorCode
                || 90 == maxErrorCode) {
            suspended = true;
            handleErrorCode(subCode);
        } else {
            finalise();
        }
    }

    /**
     * For codes 90 and 91, transferOngoing stays true. The commission controller is notified only
     * when the sender is not suspended and the current page is a CommissionPage.
     */
    public void fileActivationSucceeded(int errorCode, String errorAi) {
        if (handler.isStateValid(handler.getState())) {
            handleActivationSuccess(errorCode, errorAi);

            if (90 != errorCode
                    && 91 != errorCode) {
                transferOngoing = false;
            }
            if (!suspended && (null != getSession()) && getSession().getCurrentPage() instanceof CommissionPage) {
                BTSSMCommissioningHandler bsmch = PoseidonRuntime.getInstance().getService(
                        BTSSMCommissioningHandler.class);
                bsmch.getSiteMgrCommissionController().propertyChange(
                        new PropertyChangeEvent(this, MESSAGES[25], new Object(),
                                new Object()));
            }
            refreshSession();
        }
    }

    /**
     * Only CommissionSpec sessions are marked as sent and refreshed; other session types are left
     * untouched.
     */
    private void refreshSession() {
        final CommissionSession session = getSession();
        if (session instanceof CommissionSpec) {
            final CommissionSpec spec = (CommissionSpec) session;
            spec.setSendCompleted(true);
            spec.refresh();
        }
    }

    /**
     * suspended is set to true here, then handleErrorCode keeps it only if the handler reports a
     * reset in progress.
     */
    protected void handleActivationSuccess(int errorCode, String errorAi) {
        if ((null != errorAi) && errorAi.contains(MESSAGES[24])) {
            handler.reportWarning(errorAi);
        }
        suspended = true;
        maxErrorCode = (errorCode > maxErrorCode) ? errorCode : maxErrorCode;
        logger.debug(MESSAGES[23]);
        handleErrorCode(errorCode);
    }

    /**
     * Code 27 goes to the retry path. For every code, including 27 after a retry thread has
     * started, temp files are cleared, finalise runs and transferOngoing is cleared.
     */
    public void fileTransferFailed(int errorCode, int subCode,
            String errorAi) {
        logger.error(MESSAGES[3] + errorCode);
        switch (errorCode) {
        case 27:
            handleTransferFailure(errorAi);
            break;
        case 28:
            handler.reportTransferRejected(errorAi);
            break;
        case 37:
            handler.reportTransferError(errorAi);
            break;
        case 68:
            handler.reportTransferAborted(errorAi);
            break;
        case 88:
            handler.reportConnectionError(errorAi);
            break;
        case 89:
            handler.reportError(errorAi);
            break;
        default:
            handler.reportTransferError(errorAi);
        }
        PoseidonRuntime.getInstance()
                .getService(CommonSCFCollector.class).clearTempFiles(); // clean
        finalise();
        transferOngoing = false;
    }

    /**
     * failureCount counts up from 0 (set in initSending): failures 1 to 3 each start a retry
     * thread, and failure 4 reports that retries are exhausted.
     */
    protected void handleTransferFailure(String errorAi) {
        failureCount++;
        logger.debug(MESSAGES[21]
                + failureCount);
        // give up after MAX_FAILURES attempts, otherwise retry in a separate thread
        if (failureCount > MAX_FAILURES) {
            handler.reportRetriesExhausted(errorAi);
        } else {
            startSendingThread();
        }
    }

    /**
     * Called once per exported file. When the queue is empty, this starts the follow-up transfer
     * with the supported SCF type, clears temp files and finishes progress.
     */
    public void fileTransferSucceeded(String subscriptionId, int errorCode,
            String errorAi) {
        logger.debug(MESSAGES[26]);
        if (scfFiles.isEmpty()) { // last
            logger.debug(MESSAGES[27]);
            startFileTransfer(Integer.valueOf(getSupportedScfType()));
            ((CommonSCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class))
                    .clearTempFiles(); // clean
            endProgress();
        } else {
            sendNextFile();
        }
    }

    /**
     * Uses findService rather than getService for the type provider.
     */
    protected int getSupportedScfType() {
        return PoseidonRuntime.getInstance()
                .findService(ScfTypeProvider.class)
                .getSupportedSCFType();
    }

    protected void endProgress() {
        handler.finish();
    }

    /**
     * The listener is a proxy of this object, so the transfer outcome returns through the same
     * file callbacks.
     */
    protected void startFileTransfer(Integer scfType) {
        CoreContext
                .getScenario()
                .createFileTransfer(
                        (FileOperationListener) CoreUtils.createProxy(this),
                        scfType.intValue(),
                        3221225472L, // 3GB
                        hasCollectibleRaml() ? TRANSFER_TIMEOUT_MILLIS : Integer
                                .parseInt(translator.getString(MESSAGES[32])))
                .start();
    }

    /**
     * Items are prepared first, and the scan stops at the first non-empty entry; an item that
     * throws is logged and skipped. If the reset type is 0 and no SCF is needed, it becomes 8 and
     * the method returns false, so the result is true only while the type is still 0.
     */
    public boolean isSendEnabled(List<CommissionItem> items) {
        boolean scfNeeded = false;
        prepareItems(items);
        for (CommissionItem item : items) {
            try {
                ScfEntry entry;
                if (item instanceof CommissioningMediator) {
                    entry = ((CommissioningMediator) item).getScfEntry();
                } else {
                    entry = item.getScfEntry();
                }
                if (null != entry && !isEmpty(entry.getRaml())) {
                    scfNeeded = true;
                    break;
                }
            } catch (Exception e) {
                logger.error(MESSAGES[6] + item.getDescriptor().getName(), e);
            }
        }
        CommissionSession operation = PoseidonRuntime.getInstance()
                .getService(CommissionSessionFactory.class).getCurrentSession();

        if (((CommissionSpec) operation).getResetType() == 0 && !scfNeeded) {
            ((CommissionSpec) operation).setResetType(8);
        }

        return ((CommissionSpec) operation).getResetType() == 0;
    }

    /**
     * A single mediator only prepares validation. A single other item also prepares the session
     * and checks the BTS id. Several items prepare the session once, then validate each mediator.
     */
    private void prepareItems(List<CommissionItem> items) {
        if (1 == items.size()) {
            if (items.get(0) instanceof CommissioningMediator) {
                ((CommissioningMediator) (items.get(0))).prepareValidation();
            } else {
                prepareSession();
                checkBtsIdMismatch();
            }
        } else {
            prepareSession();
            for (CommissionItem item : items) {
                if (item instanceof CommissioningMediator) {
                    ((CommissioningMediator) item).prepareValidation();
                }
            }
        }

    }

    /**
     * Reads the parameters stored under attribute 1015. Only when they report no errors is the
     * reset type set, and never to 0: a requested 0 becomes 6, while 4 stays 4. Callers ignore the
     * returned value.
     */
    private boolean prepareSession() {
        CommissionSession operation = (PoseidonRuntime.getInstance()
                .getService(CommissionSessionFactory.class)).getCurrentSession();
        boolean hasErrors = false;
        int rt = 0;
        Object data = operation.getAttribute(1015);
        if ((null != data) && data instanceof CommissionParams) {
            CommissionParams scfStatus = (CommissionParams) data;
            hasErrors = scfStatus.hasErrors();
            rt = scfStatus.getRequestedResetType();
        }
        logger.debug(MESSAGES[4] + hasErrors);
        if (!hasErrors) {
            // a reset type of 0 falls back to 6
            ((CommissionSpec) operation).setResetType((0 == rt) ? 6 : rt);
            logger.debug(MESSAGES[5] + rt);
        }
        return hasErrors;
    }

    /**
     * Runs after prepareSession, so a mismatch overrides the reset type set there with 3. Nothing
     * changes if either id is null.
     */
    private void checkBtsIdMismatch() {
        final String btsIdFromScf = getScfReceiver().getBTSIDFromSCF();
        final String storedBtsId = getStoredBtsId();
        if ((null != btsIdFromScf) && (null != storedBtsId)) {
            if (!btsIdFromScf.equals(storedBtsId)) {
                ((CommissionSpec) getSession()).setBtsIdChanged(true);
                ((CommissionSpec) getSession()).setResetType(3);
                logger.debug(MESSAGES[10]);
            }

        }
    }

    private String getStoredBtsId() {
        return (String) getSession().getAttribute(1013);
    }

    private boolean isSpecialSiteModel() {
        final BTSHwModelService hws = PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);
        return 37 == hws.getSiteModel(SiteModel.class).getModelType();
    }

    /**
     * True only for a non-empty current entry that contains at least one object of the class named
     * by the message entry; it selects the longer fixed transfer timeout.
     */
    private boolean hasCollectibleRaml() {
        return null != currentRaml
                && !isEmpty(currentRaml.getRaml())
                && currentRaml.getRaml()
                        .getObjectsByClass(MESSAGES[12]).size() > 0;
    }

    /**
     * A listener created with true reacts only to interruption and one created with false reacts
     * only to resumption; aborts are ignored by both.
     */
    private class ConnectionListener implements ConnectionListener2 {
        private final boolean wasHardReset;

        public ConnectionListener(boolean wasHardReset) {
            this.wasHardReset = wasHardReset;
        }

        @Override
        public boolean connectionInterrupted(ConnectionEvent event)
                throws Exception {
            return wasHardReset
                    ? onConnectionInterrupted(this)
                    : false;
        }

        @Override
        public void connectionResumed() throws Exception {
            if (!wasHardReset) {
                onConnectionResumed(this);
            }
        }

        @Override
        public void connectionAborted() throws Exception {
        }
    }

    private SCFReceiver getScfReceiver() {
        return PoseidonRuntime.getInstance().getService(SCFReceiver.class);
    }

    /**
     * Falls back to the QuicklyChangeWizard operation when the factory has no current session.
     */
    private CommissionSession getSession() {
        return null == PoseidonRuntime.getInstance().getService(CommissionSessionFactory.class).getCurrentSession()
                ? QuicklyChangeWizard.getOperation()
                : PoseidonRuntime.getInstance().getService(CommissionSessionFactory.class).getCurrentSession();
    }

    @Override
    public void resetSCFSending() {
        transferOngoing = false;
    }

    @Override
    public boolean isSCFSendingOngoing() {
        return transferOngoing;
    }

    public void setSCFSendingOngoing(boolean transferOngoing) {
        this.transferOngoing = transferOngoing;
    }

    @Override
    public boolean acceptsSCF(String filename) {
        return filename.startsWith(ScfTypeProvider.PREFIX);
    }

    /**
     * This and the two delivery callbacks below are registered only by startSending; each one
     * sends the next file once the receiver is idle.
     */
    @Override
    public void nonRAMLFileDelivered(File systemFile, String transId) {
        if (!getScfReceiver().isSCFTransfeOngoging()) {
            sendNextFile();
        }
    }

    @Override
    public void scfDelivered(RamlDocument ramlDocument, String scfStringData) {
        if (!getScfReceiver().isSCFTransfeOngoging()) {
            sendNextFile();
        }
    }

    @Override
    public void scfDeliveryFailed(String msg) {
        if (!getScfReceiver().isSCFTransfeOngoging()) {
            sendNextFile();
        }
    }

    @Override
    public void scfDeliveryStarted() {
    }

    /**
     * Each retry runs on a new RetrySendThread rather than on the callback thread.
     */
    private void startSendingThread() {
        new RetrySendThread(this).start();
    }

    /**
     * Repeats the deferred collection. The listener is removed only when that collection started
     * sending; if it fails or is deferred again, the listener and saved items stay for the next
     * notification.
     */
    @Override
    public void configurationChangeNotificationBufferEmpty() {
        logger.info(MESSAGES[31]);
        if (null != deferredList) {
            logger.info(MESSAGES[29]);
            if (collectSCFs(deferredList, deferredFlag)) {
                logger.info(MESSAGES[30]);
                deferredList = null;
                deferredFlag = true;
                ConfigurationChangeReceiver receiver = PoseidonRuntime.getInstance()
                        .getService(ConfigurationChangeReceiver.class);
                receiver.removeConfigurationChangeBufferListener(this);
            }
        }
    }

    @Override
    public void configurationChangeNotificationMessageReceived() {
        // not used
    }

}
