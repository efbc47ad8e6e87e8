package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.quicklychange.QuicklyChangeController;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfTypeService;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.bts.rp.master.tool.AbstractTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.wizard.WizardBase;
import com.nokia.em.poseidon.util.SettingsRegistry;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.gui.commission.pages.CommissioningMainPage;
import com.nokia.em.sitemgr.services.commission.CommissionData;
import com.nokia.em.sitemgr.services.commission.CommissionListener;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.ElementChangeAnswer;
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
 * BTSSMSCFSender implements {@link ScfSender} for BTS.
 *  Responsible for generating different types of SCF for BTS and sent via SCFReceiver.
 *
 */
public class BTSSMSCFSender extends WizardBase implements ScfSender, FileActivationListener, FileTransferListener,
        SCFListener, ConfigurationChangeBufferListener
{
    /**
     * Seconds before a pending activation times out.
     */
    public static final long SCF_TIMEOUT_SECONDS = 8 * 60;

    /**
     * Activation timeout in milliseconds used when the SCF has deliverable content.
     */
    public static final int SEND_TIMEOUT_MILLIS = 40 * 60000;

    /**
     * Set when the setting disabled at the start of the session must be restored.
     */
    protected boolean restoreFlagEnabled = false;

    /**
     * The logger instance.
     */
    protected final Logger logger;

    private ScheduledExecutorService scheduler;

    /**
     * The pending timeout.
     */
    private ScheduledFuture<?> pendingTimeout;

    /**
     * Listen to interrupts and resumes on the connection.
     */
    private ConnectionListener connectionListener;

    /**
     * Flag to determine if in the middle of a retry loop
     */
    protected boolean retryPending;

    /**
     * A handler for progress for the current sending session.
     */
    protected ScfSendProgress progressHandler;

    /**
     * List of files in the current sending session.
     */
    protected List<File> scfFiles;

    /**
     * Stores last activation error
     */
    private int lastErrorCode;

    /**
     * Stores current scf data which provided from configPage.
     */
    protected RamlConfiguration currentScfEntry;

    /**
     * Translator instance.
     */
    protected final Translator messages;

    private boolean scfSendingOngoing = false;

    final Object syncLock = new Object();

    /**
     * the constant for max retry count
     */
    private static final int MAX_RETRIES = 3;

    private static final int MAX_DELAY_SECONDS = 30;

    /**
     * Number of transfer failures in the current session.
     */
    protected int failureCount = 0;

    /**
     * Configurations collected for sending.
     */
    protected List<RamlConfiguration> pendingEntries;

    private List<CommissionListener> deferredSessions;

    private boolean deferredSendFlag = true;

    /**
     * Encoded string table.
     */
    private static final String[] TEXTS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            TEXTS[index] = decode(encoded[index]);
        }
    }

    /**
     * Decodes an entry of the string table.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 96;
                break;
            case 1:
                key = 106;
                break;
            case 2:
                key = 127;
                break;
            case 3:
                key = 123;
                break;
            default:
                key = 16;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Contructor
     */
    public BTSSMSCFSender()
    {
        logger = Logger.getLogger(getClass());
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    private boolean containsSiteEntry(List<CommissionListener> cp)
    {
        boolean abort = CommissioningController.abortRequested;
        for (CommissionListener page : cp) {
            if ((page instanceof CommissioningController) && (((CommissioningController)page).getRamlModel() != null))
                return true;

            if (abort)
                break;
        }

        return false;
    }



    public void sendSCF(List<CommissionListener> configPages,
            ProgressStep currentStep)
    {
        resetAndStart(currentStep);
        CommissionData session = null;
        if (containsSiteEntry(configPages))
        {
            session = QuicklyChangeController.getScfContext();
        }
        else
        {
            session = (CommissionData) getCurrentSession2();
        }
        int scfMode = session.getScfMode();
        boolean fullScf = session.isFullScfRequired();
        logger.debug(TEXTS[29] + scfMode + TEXTS[31] + fullScf);
        if (prepareAndCollect(configPages, fullScf))
        {
            deferredSessions = null;
            deferredSendFlag = true;

            logger.info(TEXTS[30]);
        }
    }

    /**
     * Method to check if config change buffer has been processed completely.
     *
     * @return true/false.
     */
    protected boolean isCCNBufferPending() {
        return
                !((ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
                        .getService(ConfigurationChangeReceiver.class))
                        .isCCNBufferProcessingComplete();
    }

    protected boolean prepareAndCollect(List<CommissionListener> configPages, boolean fullScf)
    {
        boolean abort = CommissioningController.abortRequested;
        pendingEntries.clear();
        try {
            //getting all newly added/edited data which will be collected in scfSend
            for (CommissionListener page : configPages) {
                logger.debug(TEXTS[2]);

                if ((page instanceof CommissioningController))
                {
                    ((CommissioningController) page).suspendSaving();
                    //need markedConfig for full scf for site and prepardConfig for per entity
                    if ((fullScf)||isSiteTypeMatch())
                    {
                        currentScfEntry = ((CommissioningController) page).getMarkedConfig();
                        if (abort)
                            currentScfEntry = ((CommissioningController) page).prepareConfig();
                    } else {
                        currentScfEntry = ((CommissioningController) page).prepareConfig();
                    }

                    if (!isEmpty(currentScfEntry.getRoot())) {
                        pendingEntries.add(currentScfEntry);
                    }
                }
                if (!(page instanceof CommissioningController) || abort) {
                    if (fullScf) {
                        pendingEntries.add(page.getFullConfig());
                        if (abort)
                            pendingEntries.add(page.prepareConfig());
                    } else {
                        pendingEntries.add(page.prepareConfig());
                    }
                }
                if (abort)
                    break;
            }

        } catch (Exception e) {
            logger.error(TEXTS[3], e);
            progressHandler.fail(null);
            ((CommonSCFCollector) PoseidonRuntime.getInstance().getService(
                    SCFCollector.class)).clearTempFiles();
            return false;
        }

        SCFCollector collector = (SCFCollector) PoseidonRuntime
                .getInstance().getService(SCFCollector.class);
        scfFiles = collector.collectSCF(pendingEntries);

        logger.debug(scfFiles.size() + TEXTS[4]);
        logger.debug(TEXTS[1]);

        // Defer sending until the CCN buffer has been processed.
        if (!fullScf && isCCNBufferPending())
        {   deferredSessions = configPages;
            deferredSendFlag = fullScf;

            ConfigurationChangeReceiver buffer = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(
                    ConfigurationChangeReceiver.class);
            buffer.removeConfigurationChangeBufferListener(this);
            buffer.addConfigurationChangeBufferListener(this);

            logger.debug(TEXTS[0]);

            return false;
        }

        startSending();
        return true;
    }

    public boolean isEmpty(RamlNode node)
    {
        return (node.getDetails().getEntries().size() == 0
                && node.getChildren().size() == 0 && node.getLinks().size() == 0);
    }

    /**
     * cleanup and prepare for new sending session.
     *
     * @param currentStep
     *            current progress step, supplied by the GUI.
     */

    protected void resetAndStart(ProgressStep currentStep) {
        pendingEntries = new ArrayList<RamlConfiguration>();
        failureCount = 0;
        retryPending = false;
        restoreFlagEnabled = SettingsRegistry.getInstance().getBoolean(
                TEXTS[24],
                false);
        // if this key is enabled, we must turn it off after trying
        if (restoreFlagEnabled) {
            SettingsRegistry.getInstance()
					.setBoolean(TEXTS[23],
                            false);
        }
        progressHandler = createHandler(currentStep);
        progressHandler.start();
    }

    /**
     * Creates the progress handler; by default it creates a ScfSendProgress.
     * @param currentStep - the progress step.
     * @return ScfSendProgress instance.
     */
    protected ScfSendProgress createHandler(
            ProgressStep currentStep) {
        return new ScfSendProgress(currentStep);
    }

    /**
     * Handle a change in connection - connection interrupt/resume.
     */

	private class InterruptHandler implements ConnectionListener {

        private final boolean handleOnInterrupt;

        /**
         * Constructor.
         * @param handleOnInterrupt
         *            true when handling interrupt, false when handling resume.
         */
        public InterruptHandler(final boolean handleOnInterrupt) {
            this.handleOnInterrupt = handleOnInterrupt;
        }

        @Override
        public boolean connectionInterrupted(final ConnectionEvent event)
        throws Exception {

            boolean handled = false;
            if (handleOnInterrupt) {
                handled = handleInterruption(this);
            }
            return handled;
        }

        @Override
        public void connectionResumed() throws Exception {
            if (!handleOnInterrupt) {
                handleResume(this);
            }
        }

        @Override
        public void connectionAborted() throws Exception {
            // do nothing.
        }
    }

    private boolean handleInterruption(final ConnectionListener listener) {

        logger.debug(TEXTS[35]);
        // no need to listen to any more notifications
        ConnectionMonitor.removeListener(listener);

        // start pending timeout
        if (retryPending) {
            scheduleTimeout();

            connectionListener = new InterruptHandler(false);
            ConnectionMonitor.addListener(connectionListener);
        }

        // Handled = true while the session is not complete.
        return !isSessionComplete();
    }

    /**
     * Determines whether the current session has completed.
     * True - when the session has completed and false otherwise.
     * @return boolean
     */
    private boolean isSessionComplete() {
        return getCurrentSession2().isCompleted();
    }

    /**
     * Refreshes session state with latest state from the configuration pages.
     * @param configPages - the list of pages.
     */
    private void refreshSessionState(final List<CommissionListener> configPages) {
        boolean abort = CommissioningController.abortRequested;
        // use commissioning state of this page, if only one change for site
        if ((configPages.size() == 1)) {
            if ((configPages.get(0) instanceof CommissioningController)) {
                ((CommissioningController) configPages.get(0))
                        .getCommissioningState();
                if (!abort)
                    return;
            }
            syncSessionAnswer();
            checkBtsIdMismatch();
            if (!abort)
                return;
        }
        syncSessionAnswer();

        for (CommissionListener page : configPages) {
            if ((page instanceof CommissioningController)) {
                ((CommissioningController) page).getCommissioningState();

            }
            if (abort)
                break;
        }
    }

    /**
     * Finishes the session when the connection resumes.
     * @param listener the listener on whom the finish call is received.
     */
    private void handleResume(final ConnectionListener listener) {
        cancelTimeout();

        logger.debug(TEXTS[38]);

        ConnectionMonitor.removeListener(listener);
        progressHandler.complete(false);

        finalise();
    }

    /**
     * Triggers the activation of retry, only after confirming trigger.
     * @param activType the activation result code passed to the progress handler.
     */
    private void handleActivationTrigger(final int activType) {
        if (progressHandler.expectsRestart(activType)) {
            BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime
                    .getInstance().getService(BTSHwModelService.class);
            FeatureFlags
            .record(TEXTS[17],
                            hwModelService.getSiteModel(SiteModel.class).getSiteId());
            ConnectionMonitor.addListener(new InterruptHandler(true));

            scheduleTimeout();
            retryPending = true;
            if (!CommissioningController.abortRequested)
                return;
        }
        retryPending = false;
    }

    /**
     * Schedules the timeout for completion of activation.
     */
    private void scheduleTimeout() {
        cancelTimeout();
        long timeout = SCF_TIMEOUT_SECONDS;
        pendingTimeout = scheduler.schedule(
                new BTSSMSCFSender$TimeoutTask(
                        this), timeout,
                TimeUnit.SECONDS);
        logger.debug(TEXTS[8]);
    }

    /**
     * Called when the timeout fires. The timeout is handled on the event thread.
     */
    final void retryOnEventThread() {
        if (SwingUtilities.isEventDispatchThread()) {

            logger.debug(TEXTS[21]);

            BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime
                    .getInstance().getService(BTSHwModelService.class);
            FeatureFlags
            .record(TEXTS[20],
                            hwModelService.getSiteModel(SiteModel.class).getSiteId());

            progressHandler.handleTimeout();
            ConnectionMonitor.removeListener(connectionListener);
            cancelTimeout();
            if (!CommissioningController.abortRequested)
                return;
        }
        SwingUtilities.invokeLater(new BTSSMSCFSender$EventThreadTask(this));
    }


    /**
     * Cancels any pending timeouts.
     */
    private void cancelTimeout() {
        if (null != pendingTimeout) {
            pendingTimeout.cancel(true);
            logger.debug(TEXTS[19]);
        }
        pendingTimeout = null;
    }


    public void finalise() {
        // Restore the setting that was turned off at the start of the session
        if (restoreFlagEnabled) {
            SettingsRegistry.getInstance().setBoolean(
                    TEXTS[18], true);
        }
    }

    public void cancelNotify() {
        finishNotify();
    }

    public void finishNotify() {
        ConnectionMonitor.removeListener(connectionListener);
    }

    /**
     * Start sending SCFs.
     *
     */
    public void startSending() {
        SCFCollector collector = (SCFCollector) PoseidonRuntime
                .getInstance().getService(SCFCollector.class);
        scfFiles = collector.collectSCF(pendingEntries);
        logger.debug(scfFiles.size() + TEXTS[6]);
        logger.debug(TEXTS[5]);
        if (getScfReceiver().isSCFTransfeOngoging()) {
            logger.debug(TEXTS[7]);
            getScfReceiver().addSCFDeliveryListener(this);
            if (!CommissioningController.abortRequested)
                return;
        }
        sendNextFile();
    }

    private void sendNextFile() {
        // Send next file
        logger.debug(TEXTS[14]);
        scfSendingOngoing = true;
        getScfReceiver().removeSCFDeliveryListener(this);

        File scfFile = scfFiles.remove(0);
        ScfExporter.getInstance().export(
                CoreUtils.createAsyncProxy(this), scfFile);
    }

    public void fileActivationFailed(final int t1, final int t2, final String phrase) {
        if (!progressHandler.isSessionActive(progressHandler.getSessionId())) {
            return;
        }
        handleActivationFailure(t1, t2, phrase);
        scfSendingOngoing = false;

    }

    /**
     * Scheduled activation failure handler. If this method is scheduled
     * to run on the event thread, we must unlock the handler on return.
     * @param t1 -the t1 value for the event, applicable to Ticket event.
     * @param t2 -the t2 value for the event, applicable when t1==0.
     * @param phrase the text associated with the event.
     */
    protected void handleActivationFailure(final int t1, final int t2,
            final String phrase) {
        boolean abort = CommissioningController.abortRequested;

        logger.debug(TEXTS[32]
                + t1);
        switch (t1) {
        case 27:
        case 37:
        case 66:
            progressHandler.reportFailure(phrase);
            if (!abort) {
                break;
            }
        case 28:
            progressHandler.reportActivationRefused(phrase);
            if (!abort) {
                break;
            }
        case 68:
            progressHandler.reportActivationAborted();
            if (!abort) {
                break;
            }
        case 88:
            progressHandler.reportRejected(phrase);
            if (!abort) {
                break;
            }
        default:
            progressHandler.reportFailure(phrase);
        }
        // Preserve error codes
        lastErrorCode = (t2 > lastErrorCode) ? t2 : lastErrorCode;
        if (91 == lastErrorCode || 90 == lastErrorCode) {
            retryPending = true;
            handleActivationTrigger(t2);
            if (!abort)
                return;
        }
        finalise();
    }

    public void fileActivationSucceeded(final int t2, final String message) {
        if (!progressHandler.isSessionActive(progressHandler.getSessionId())) {
            return;
        }
        handleActivationSuccess(t2, message);
        if (t2 != 91 && t2 != 90) {
            scfSendingOngoing = false;
        }
        if (!retryPending) {
            if (getCurrentSession2() != null && getCurrentSession2().getCurrentPage() instanceof CommissioningMainPage) {
                // get the main page to refresh.
                ((BTSSMCommissioningHandler) PoseidonRuntime.getInstance().getService(
                        BTSSMCommissioningHandler.class))
                        .getSiteMgrCommissionController().propertyChange(
                                new PropertyChangeEvent(this,
                                        TEXTS[22],
                                        new Object(), new Object()));
            }
        }
        updateSessionState();
    }

    private void updateSessionState() {
        CommissionSession session = getCurrentSession2();
        if (session instanceof CommissionData) {
            ((CommissionData) session).setScfSent(true);
            ((CommissionData) session).fireStateChanged();
        }
    }

    /**
     * Scheduled activation success handler. If this method is scheduled
     * to run on the event thread, we must unlock the handler on return.
     * @param t2 the result code for this event.
     * @param message message if applicable else null.
     */
    protected void handleActivationSuccess(final int t2, final String message) {
        if ((message != null) && message.contains(TEXTS[10])) {
            progressHandler.reportWarning(message);
        }
        retryPending = true;
        lastErrorCode = (t2 > lastErrorCode) ? t2 : lastErrorCode;
        logger.debug(TEXTS[9]);
        handleActivationTrigger(t2);
    }

    public void fileTransferFailed(final int t1, final int t2, final String phrase) {
        boolean abort = CommissioningController.abortRequested;
        logger.error(TEXTS[16]
                + t1);
        switch (t1) {
        case 37:
            progressHandler.reportTransferFailure(phrase);
            if (!abort) {
                break;
            }
        case 28:
            progressHandler.reportTransferRefused(phrase);
            if (!abort) {
                break;
            }
        case 27:
            handleTransferRetry(phrase);
            if (!abort) {
                break;
            }
        case 88:
            progressHandler.reportRejected(phrase);
            if (!abort) {
                break;
            }
        case 68:
            progressHandler.reportFileNotAccepted(phrase);
            if (!abort) {
                break;
            }
        case 89:
            progressHandler.reportFailure(phrase);
            if (!abort) {
                break;
            }
        default:
            progressHandler.reportTransferFailure(phrase);
        }
        ((CommonSCFCollector) PoseidonRuntime.getInstance()
                .getService(CommonSCFCollector.class)).clearTempFiles();
        finalise();
        scfSendingOngoing = false;
    }

    /**
     * Handle a transfer retry.
     * @param phrase the phrase to be displayed on failures.
     */
    protected void handleTransferRetry(final String phrase) {
        failureCount = ++failureCount;
        logger.debug(TEXTS[34]
                + failureCount);

        if (failureCount > MAX_RETRIES) {
            progressHandler.reportRetriesExhausted(phrase);
            if (!CommissioningController.abortRequested)
                return;
        }

        startRetryThread();
    }

    public void fileTransferSucceeded(final String filepath, final int t2,
            final String message) {
        logger.debug(TEXTS[36]);
        if (scfFiles.isEmpty()) {
            // all files are being sent, file transfer completion has to be
            // checked in this case
            logger.debug(TEXTS[37]);
            startFileTransfer(Integer.valueOf(getSupportedScfType()));
            ((CommonSCFCollector) PoseidonRuntime
                    .getInstance().getService(SCFCollector.class)).clearTempFiles();
            finishCurrentStep();
            if (!CommissioningController.abortRequested)
                return;
        }
        sendNextFile();
    }

    /**
     * Extension method to return module specific SCF Type.
     * @return the SCF type
     */
    protected int getSupportedScfType() {
    	return ((ScfTypeService) PoseidonRuntime.getInstance().findService(
                ScfTypeService.class)).getSupportedSCFType();
    }

    /**
     * Extension method to finish the current progress step.
     */
    protected void finishCurrentStep() {
        progressHandler.finishStep();
    }

    /**
     * Starts the file operation for the given file type asynchronously,
     * with a timeout for the response.
     *
     * @param fileType --
     *            the type of file type to be transfered.
     */
    protected void startFileTransfer(final Integer fileType) {
        (hasDeliverableScf() ? CoreContext
                .getInstance().createFileOperation(
                        (FileActivationListener) CoreUtils
                        .createAsyncProxy(this),
                        fileType.intValue(), 3l << 30,
                        (long) SEND_TIMEOUT_MILLIS)
                        : CoreContext
                        .getInstance().createFileOperation(
                                (FileActivationListener) CoreUtils
                                .createAsyncProxy(this),
                                fileType.intValue(), 3l << 30,
                                Integer.parseInt(messages.getText(TEXTS[33])))).start();
    }

    public boolean isSendEnabled(final List<CommissionListener> configPages) {
        boolean changes = false;
        boolean abort = CommissioningController.abortRequested;
        refreshSessionState(configPages);

        for (CommissionListener page : configPages) {

            try {
                RamlConfiguration config = (page instanceof CommissioningController) ? ((CommissioningController) page)
                        .prepareConfig() : page.prepareConfig();
                        if (abort)
                            config = page.prepareConfig();

                        if (config != null && !isEmpty(config.getRoot())) {
                            changes = true;
                            if (!abort)
                                break;
                        }
            } catch (Exception ex) {
                logger.error(TEXTS[25] + page.getPageInfo().getName(),
                        ex);
            }
            if (abort)
                break;
        }
        CommissionSessionFactory factory = (CommissionSessionFactory) PoseidonRuntime.getInstance().getService(CommissionSessionFactory.class);
        CommissionSession session = factory.getCurrentSession();
        if ((((CommissionData) session).getScfMode() == 0) && (changes == false)) {
            ((CommissionData) session)
                    .setScfMode(8);
        }

        return (((CommissionData) session).getScfMode() == 0);
    }

    /**
     * Revalidate the session answer.
     * @return whether the stored answer is valid.
     */
    private boolean syncSessionAnswer() {
        CommissionSession session = ((CommissionSessionFactory) PoseidonRuntime
                .getInstance().getService(CommissionSessionFactory.class)).getCurrentSession();
        Object data = session.getAttribute(1015);
        boolean wasValid = false;
        int questType = 0;
        if (data != null && data instanceof ElementChangeAnswer) {
            wasValid = ((ElementChangeAnswer) data).isValid();
            questType = ((ElementChangeAnswer) data).getQuestionType();
        }

        logger.debug(TEXTS[12]
                + wasValid);

        if (!wasValid) {
            ((CommissionData) session).setScfMode((questType == 0 ? 6 : questType));
            logger.debug(TEXTS[13]
                    + questType);
        }

        return wasValid;
    }

    private void checkBtsIdMismatch() {
        String btsidSCF = getScfReceiver().getBTSIDFromSCF();
        String btsidSession = getBtsIdFromSession();
        if (btsidSCF != null && btsidSession != null) {
            boolean mismatch = !btsidSCF.equals(btsidSession);
            if (mismatch) {
                ((CommissionData) getCurrentSession2())
                        .setBtsIdMismatch(true);
                ((CommissionData) getCurrentSession2()).setScfMode(3);
                logger.debug(TEXTS[15]);
            }

        }
    }

    private String getBtsIdFromSession() {
        return (String) getCurrentSession2().getAttribute(1013);
    }

    private boolean isSiteTypeMatch() {
        BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);
        return modelService.getSiteModel(SiteModel.class).getSiteType()== 37;
    }

    private boolean hasDeliverableScf() {
        if (null == currentScfEntry || isEmpty(currentScfEntry.getRoot())) {
            return false;
        }
        return currentScfEntry.getRoot().getChildrenByClass(
                TEXTS[11]).size() > 0;
    }

    private SCFReceiver getScfReceiver() {
        return (SCFReceiver) PoseidonRuntime.getInstance().getService(
                SCFReceiver.class);
    }

    /**
     * Providing current session instance.
     * @return current session instance.
     */
    private CommissionSession getCurrentSession2()
    {
        return (( (CommissionSessionFactory) PoseidonRuntime.getInstance().getService(CommissionSessionFactory.class)).getCurrentSession() == null)?
                ((CommissionSession)QuicklyChangeController.getScfContext()):
                    ( (CommissionSessionFactory) PoseidonRuntime.getInstance().getService(
                            CommissionSessionFactory.class)).getCurrentSession();
    }

    @Override
	public void resetSCFSending()
	{
		scfSendingOngoing = false;
	}

    @Override
	public boolean isSCFSendingOngoing()
	{
		return scfSendingOngoing;
	}

    /**
	 * Sets whether SCF sending is ongoing.
	 *
	 * @param response the new state
	 */
    public void setSCFSendingOngoing(boolean response)
    {
		scfSendingOngoing = response;
    }

    @Override
    public boolean acceptsSCF(String filePath)
    {
        return filePath.startsWith(ScfTypeService.SCF_PREFIX);
    }

    @Override
    public void nonRAMLFileDelivered(File file, String mnemonicValue)
    {
        if (!getScfReceiver().isSCFTransfeOngoging()) {
            sendNextFile();
        }
    }
    @Override
    public void scfDelivered(RamlFile ramlFile, String mnemonicValue)
    {
        if (!getScfReceiver().isSCFTransfeOngoging()) {
            sendNextFile();
        }
    }

    @Override
    public void scfDeliveryStarted()
    {

    }

    @Override
    public void scfDeliveryFailed(String errString)
    {
        if (!getScfReceiver().isSCFTransfeOngoging()) {
            sendNextFile();
        }
    }

    private void startRetryThread() {
        final AbstractTask sleepTask = new BTSSMSCFSender$RetryTask(this);

        sleepTask.start();
    }

    @Override
    public void configurationChangeNotificationBufferEmpty(){

        logger.info(TEXTS[27]);

        if(null!=deferredSessions) {
            logger.info(TEXTS[28]);
            if(prepareAndCollect(deferredSessions, deferredSendFlag)) {
                logger.info(TEXTS[26]);

                deferredSessions = null;
                deferredSendFlag = true;

                ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
                        .getService(ConfigurationChangeReceiver.class)).removeConfigurationChangeBufferListener(this);
            }
        }
    }

    @Override
    public void configurationChangeNotificationMessageReceived() {
        // Nothing to do here
    }
}
