/*
 * Runs PM data collection and measurement-configuration delivery for the PM view. start() builds
 * the model and collector and registers for connection and SemUI events. viewDisplayed() starts a
 * collection scenario when allowed, and modelUpdated() reacts to data-handler state codes by
 * queueing dialogs and balloons in containers, which refreshContent() later shows on the Swing
 * thread. sendDeltaToBTS() merges the edited measurement table into the base SCF, transfers the
 * file and lets SctpFileTransferListener activate it and report the result. Flags such as
 * fetching, sending, pending and updatePending carry state between these paths, and start() must
 * run first because most methods dereference pmModel and pmCollector without checks.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.commissioning.core.FileTransferService;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionable;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.common.pm.model.PmTableModel;
import com.nokia.em.bts.common.pm.view.PMMainView;
import com.nokia.em.bts.common.pm.view.PMView;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.frameworks.progress.Cancellable;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlHeader;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.ValidationContext;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.services.state.BlockException;
import com.nokia.em.poseidon.services.state.BlockRequest;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.sitemgr.frameworks.raml.ConfigMerger;
import com.nokia.em.sitemgr.frameworks.raml.ConfigUtils;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.progress.ProgressBarFactory;
import com.nokia.widgets.progress.ProgressDialog;
import com.nokia.widgets.progress.ProgressWidget;
import com.nokia.widgets.progress.models.DialogOptions;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressDialogView;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * PM Main Controller class.
 */
public class PMMainController extends MvcView implements Cancellable,
        ConnectionListener, PMService, PropertyChangeListener {

    /**
     * STATE_TWO is compared against data-handler session states (handleRetry, shouldRefresh,
     * modelUpdated), and STATE_ONE against finish states in handleFetchState.
     */
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;

    /**
     * Assigned once in the static block from the decoded table.
     */
    public static final String CONTROLLER_ID;

    /**
     * Created in start(); nearly every method uses it without a null check, so start() must
     * precede them.
     */
    protected PmModel pmModel;
    protected PmCollectionHandler pmCollector;
    /**
     * Stays null until ensureProgressView(), whose null test on this field also makes
     * progressController be created only once.
     */
    protected ProgressWidget progressModel;
    protected PMProgressController progressController;

    /**
     * Balloon currently on screen; showBalloonDialog replaces it only when the text changes, and
     * closeBalloon() sets it back to null.
     */
    protected Balloon balloon;

    protected Logger log = Logger.getLogger(getClass());

    protected MessageBundle i18n = MessageBundleFactory.getInstance().getBundle(getClass());
    protected String dataPath;

    /**
     * Queue of dialogs and balloons waiting to be shown; showDialogs() displays them in insertion
     * order, clearDialogs() empties it, removeDialogs() drops only the tracked dialog fields.
     */
    protected List<Container> containers = new ArrayList<Container>();

    /**
     * Each dialog field is non-null while its dialog is queued; resetDialogFields() nulls all
     * seven so the matching show method builds a fresh dialog next time.
     */
    protected JDialog sendDialog;
    protected JDialog noDataDialog;
    protected JDialog confirmDialog;
    protected JDialog fileErrorDialog;
    protected JDialog missingDataDialog;
    protected JDialog configDialog;
    protected JDialog transferDialog;

    /**
     * scfFile is set by scfDelivered(); scfModel comes from createCommissionable(), which returns
     * null in this class, so SCF-based features depend on an overriding subclass.
     */
    protected RamlFile scfFile;
    protected RamlMetadata scfMetadata;
    protected RamlCommissionable scfModel;
    /**
     * Gate checked by canStartDataFetch(); finishTransfer() sets it from isFetchFinished() and
     * connectionResumed() sets it back to true.
     */
    protected boolean uiEnabled = true;
    protected boolean refreshing;
    /**
     * Set by connectionInterrupted() and cleared by connectionResumed(); while true,
     * onSCFUpdated() skips handleFetchState() so no fetch-result dialogs are queued.
     */
    protected boolean connectionLost;

    private static final String RESERVED_TEXT;
    private static final Pattern errorPattern;
    private static final String SPARE_TEXT;
    /**
     * Stays false until handleState() runs; viewDisplayed() starts a new fetch only while it is
     * false.
     */
    private boolean dataFetched;
    /**
     * Arguments for the progress message: startFetchWithInterval(5) resets to counter 1 and args
     * {0, 5}; each handleRetry then formats {1, total}, {2, total} and so on, post-incrementing
     * the counter.
     */
    private int messageCounter = 1;
    private Object[] messageArgs = new Object[] { "", "" };

    private SwingView pmView;
    private boolean parsed;

    /**
     * True while a collection is running; propertyChange() refreshes the balloon and content only
     * when it is false.
     */
    private boolean fetching;

    /**
     * True from sendDeltaToBTS() until a transfer or activation callback calls setSending(false);
     * mirrored into the table's read-only state.
     */
    private boolean sending;
    protected PmTableModel measurementConfTableModel;
    protected boolean measurementConfTabEnabled;

    /**
     * Set when the no-data dialog is queued while the measurement tab is enabled, blocking further
     * no-data dialogs until clearDialogs() or refreshContent() resets it.
     */
    private boolean suppressDialog;

    /**
     * Package-private so ProgressCompletionAction can read its progress model when the dialog
     * finishes.
     */
    ProgressDialog progressDialog;

    /**
     * Read by isCounterFileMatching() when state 7 is handled.
     */
    private File latestCounterFile;

    /**
     * Looked up once at construction; blockUI() sends its requests here.
     */
    private BlockService stateService = (BlockService) PoseidonRuntime.getInstance()
            .getService(BlockService.class);

    private List<PropertyChangeListener> propertyListeners =
            new ArrayList<PropertyChangeListener>();

    /**
     * True while a scheduled refresh is in progress so scheduleRefresh() does not start another;
     * cleared by fetch start, connection loss, or a refreshContent() pass with an empty queue.
     */
    boolean pending;
    /**
     * Set by markViewUpdate(); viewDisplayed() applies the pending data and clears it.
     */
    private boolean updatePending = false;

    private SemUINavigator connectionHelper = new SemUINavigator();

    private Balloon balloonNotice;

    /**
     * Read into a local by many methods: at zero, each switch case stops at its break, loops run
     * to the end and guarded early returns are taken; any other value makes cases fall through and
     * loops stop after their first element.
     */
    public static int skipFlag;

    /**
     * Indexed by fixed positions throughout the class; every index used must stay below the sixty
     * entries built here.
     */
    private static final String[] strings;

    // The string table is stored XOR-encoded with a repeating five-value key.
    static {
        int[] key = { 117, 55, 95, 106, 74 };
        SPARE_TEXT = decode("", key);
        CONTROLLER_ID = decode("", key);
        RESERVED_TEXT = decode("", key);
        // Sixty entries are decoded; errorPattern is compiled once here and reused by every
        // isCounterFileMatching() call.
        String[] decoded = new String[60];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("", key);
        }
        strings = decoded;
        errorPattern = Pattern.compile(decode("", key));
    }

    /**
     * Decodes a string by XOR-ing each character with the key value at its
     * position modulo the key length.
     */
    static String decode(String encoded, int[] key) {
        // For a seven-character input the key positions used are 0, 1, 2, 3, 4, 0, 1, so any input
        // length works with a five-value key.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    @Override
    public void start() {
        // dataPath must be loaded before createCollector() passes it on, and the model must exist
        // before its interval is set; a non-numeric interval property throws NumberFormatException
        // here.
        dataPath = loadPath();
        pmModel = createModel();
        int interval = Integer.parseInt(getIntervalProperty());
        pmModel.getDataHandler().setInterval(interval);
        setModel(pmModel);
        createCollector();
        // Connection events reach connectionInterrupted/connectionResumed, and SemUI property
        // changes reach propertyChange().
        ConnectionListeners.addTemporaryListener(this);

        SemUI semUI = (SemUI) PoseidonRuntime.getInstance().getService(
                SemUI.class);
        semUI.addPropertyChangeListener(this);
    }

    public void stop() {
        // nop
    }

    /**
     * Clears the old data, collector and progress before startScenario() so no stale results show,
     * then resets pending so the next scheduleRefresh() can run.
     */
    public void startPMDataFetch() {
        dataFetched = false;
        fetching = true;
        ensureProgressView();
        getView().updateView();
        pmModel.setData((Collection) null);
        pmCollector.cleanup();
        progressController.reset();
        pmCollector.startScenario();
        pending = false;
    }

    @Override
    public void viewDisplayed() {
        // With skipFlag at zero, the method returns after the fetch-start branch or after queueing
        // the no-data dialog, so pending data is applied only once data was fetched and the model
        // has data.
        int i1 = skipFlag;
        if (!dataFetched) {
            // A fetch starts only when canStartDataFetch() allows it, but the tabs are refreshed
            // either way.
            if (canStartDataFetch()) {
                fetching = true;
                pending = false;
                clearDialogs();
                ensureProgressView();
                pmCollector.cleanup();
                progressController.reset();
                enableDataTab();
                pmCollector.startScenario();
            }
            refreshTabs();
            if (i1 == 0) {
                return;
            }
        }
        if (!pmModel.hasData()) {
            showNoDataDialog();
            if (i1 == 0) {
                return;
            }
        }
        if (updatePending) {
            updatePMData();
            getView().updateView();
        }
    }

    private void ensureProgressView() {
        // Created only once; the progress component is handed to the view only if a view exists at
        // that moment.
        if (progressModel == null) {
            progressController = new PMProgressController();
            progressController.setCancellable(false);
            progressController.setIndeterminate(false);
            progressController.setProgress(0);
            progressModel = ProgressBarFactory.createProgress(progressController);
            if (getView() != null) {
                getView().setProgressView(progressModel.getComponent());
            }
        }
    }

    private boolean canStartDataFetch() {
        // True only when a scenario exists and is idle, the collector reports no data ready, the
        // handler is not in state 5 (the state modelUpdated treats as an ongoing change), and the
        // UI is enabled.
        return !pmCollector.isScenarioMissing()
                && !pmCollector.isScenarioRunning()
                && !isCollectorBusy()
                && getPMDataHandler().getState() != 5
                && uiEnabled;
    }

    private void enableDataTab() {
        // Tab index 0 is the data tab that viewDisplayed() enables before starting a scenario.
        getView().getTabbedPane().setEnabledAt(0, true);
    }

    /**
     * loadMetadata() must run first because initMeasurementModel() reads the scfMetadata and
     * scfModel it sets.
     */
    public void scfDelivered(RamlFile f) {
        log.debug(strings[7]);
        scfFile = f;
        loadMetadata();
        initMeasurementModel();
    }

    /**
        Reads the SCF metadata, builds the commissionable and creates the
        measurement table model if needed
     */
    protected void loadMetadata() {
        scfMetadata = loadMetadataDefault();
        scfModel = createCommissionable(scfFile, scfMetadata);
        // The table model is built only on the first delivery; later deliveries reuse it.
        if (measurementConfTableModel == null) {
            measurementConfTableModel = new PmTableModel();
            measurementConfTableModel.initModels(scfMetadata);
        }
    }


    public void sendDeltaToBTS() {
        // findCommissionedScf() returns null in this class, so nothing is sent unless a subclass
        // supplies the document.
        RamlDocument nonCommissionedScf = findCommissionedScf(strings[38]);

        if (nonCommissionedScf != null) {
            // The edited table content is written into the document before the delta
            // commissionable is built from scfFile and scfMetadata.
            nonCommissionedScf.setContent(measurementConfTableModel.getModel(), strings[42]);
            RamlCommissionable delta = createCommissionable(scfFile, scfMetadata);
            if (delta != null) {

                File aftSCFFile = createSCFFile(delta);
                log.debug(strings[40]);
                // The listener is wrapped by CoreUtils.createLockedProxy before the transfer
                // starts; its callbacks close the progress dialog shown below.
                FileTransferService.getInstance()
                        .transferFile(CoreUtils
                                .createLockedProxy(new SctpFileTransferListener()),
                                aftSCFFile, strings[41]);

                FactoryMode.logEvent(strings[39], (Object[]) new String[] { "" });
                // Marks the table read-only until a transfer or activation callback calls
                // setSending(false).
                setSending(true);
                showProgressDialog();

            }
        }
    }


    /**
     * Resets the base header, merges the delta root into the base root, drops excluded children,
     * wraps the result in a CommissioningConfig and returns the first element that
     * SCFCollector.collectSCF() produces, cast to File.
     */
    private File createSCFFile(RamlCommissionable delta ) {

        // merge the base SCF with the delta RaML
        RamlNode ramlModel = delta.getRootNode();
        RamlNode baseSCFRaml = scfModel.getRootNode();

        // Modifies scfModel's root node in place before merging.
        prepareSCFNode(baseSCFRaml);
        RamlNode combinedScf = ConfigMerger.getInstance().merge( ramlModel, baseSCFRaml );
        removeEmptyChildren(combinedScf);

        CommissioningConfig commissioningConfig = new CommissioningConfig(
                combinedScf);

        List configs = new ArrayList();
        configs.add(commissioningConfig);

        return (File) ( (SCFCollector) PoseidonRuntime.getInstance().getService( SCFCollector.class ))
                .collectSCF( configs ).get( 0 );
    }


    /**
     * This method is for setting specific information about SCF for each component
     *
     * @param top takes the Entire SCF in RaML format which is to be modified
     */
    protected void prepareSCFNode(RamlNode top) {
        RamlHeader mainScf = top.getBody().getHeader();

        // Clearing first keeps earlier header values from surviving fillHeader().
        mainScf.clear();
        ConfigUtils.fillHeader(mainScf, MessageBundleFactory.getInstance().getDefaultBundle()
                .getString(strings[46]), top.getName(), strings[47] );
    }

    /**
     * Keeps children whose type differs from strings[48]; for types [A, X, B] with X matching, the
     * body becomes [A, B]. If every child matches, the new list is empty and the original children
     * are kept.
     */
    private void removeEmptyChildren(RamlNode top) {
        int skip = skipFlag;
        List children = top.getBody().getChildren();
        List newchildren = new ArrayList();
        for (RamlNode child: (List<RamlNode>) children) {
            if (! strings[48].equals(child.getType())) {
                newchildren.add( child );
            }
            if (skip != 0) {
                break;
            }
        }
        if ( newchildren.size() > 0 ) {
            top.getBody().setChildren(newchildren);
        }
    }

    /**
     * Notifies table listeners, then toggles read-only so the table cannot be edited while a send
     * is running.
     */
    protected void setSending(boolean sending) {
        this.sending = sending;
        measurementConfTableModel.fireTableDataChanged();
        measurementConfTableModel.setReadOnly(sending);
    }

    /**
     * Callbacks for one SCF send: a successful transfer starts the activation scenario with this
     * object as listener, activation success makes the sent values the table's reference and
     * unblocks the UI, and any failure shows a result dialog and ends sending mode.
     */
    public class SctpFileTransferListener implements FileTransferListener, FileActivationListener {

        private static final String[] transferStrings;

        static {
            // This class builds its own 24-entry table with its own key.
            int[] key = { 19, 127, 7, 17, 19 };
            String[] decoded = new String[24];
            for (int index = 0; index < decoded.length; index++) {
                decoded[index] = decode("", key);
            }
            transferStrings = decoded;
        }

        // FileActivation Succeed
        public void fileActivationSucceeded(final int serialNumberOfTransaction,
                final String fileName) {
            // The progress dialog is closed first in every callback.
            progressDialog.close();
            log.debug(transferStrings[6]);
            FactoryMode.logEvent(transferStrings[5], (Object[]) new String[] { "" });

            setSending(false);
            // Copies the current table values to the table's reference, then refreshes the table.
            measurementConfTableModel.copyToReference();
            measurementConfTableModel.fireTableDataChanged();
            blockUI(false);

        }

        // FileActivation Fail
        public void fileActivationFailed(final int errCode,
                final int serialNumberOfTransaction, final String errMessage) {
            progressDialog.close();
            log.debug(transferStrings[10]
                    + errCode + transferStrings[9] + serialNumberOfTransaction + transferStrings[13] + errMessage);
            // Default text; error code 28 and 68 each select their own text, with 28 taking the
            // code 68 text when skipFlag is nonzero.
            String msg = i18n.getString(transferStrings[7]);
            switch (errCode) {
            case 28:
                msg = i18n.getString(transferStrings[11]);
                if (skipFlag != 0) {
                    msg = i18n.getString(transferStrings[12]);
                }
                break;
            case 68:
                msg = i18n.getString(transferStrings[12]);
                break;
            default:
                break;
            }
            // Only the first parsed validation message is appended, after the separator entry; a
            // blank or null errMessage leaves the text unchanged.
            if (errMessage!=null && !errMessage.trim().isEmpty()){
                ValidationContext ctx = new ValidationContext(this.getClass().getName(), errMessage);
                if(ctx.getMessages().size()>0){
                    ValidationMessage vm = (ValidationMessage) ctx.getMessages().get(0);
                    msg += transferStrings[8]+vm.getText();
                }
            }
            showResultDialog(msg);

            setSending(false);
        }

        // FileTransfer Failed
        public void fileTransferFailed(final int errCode,
                final int serialNumberOfTransaction, final String errMessage) {
            // msg starts as the raw errMessage; with skipFlag at zero each listed code picks one
            // localized text, e.g. 27 uses transferStrings[19]. Other codes reach default, which
            // replaces msg with the first parsed validation message or keeps the raw text.
            int skip = skipFlag;
            progressDialog.close();
            log.debug(transferStrings[16]
                    + errCode + transferStrings[15] + serialNumberOfTransaction + transferStrings[22] + errMessage);
            String msg=errMessage;
            switch (errCode) {
            case 37:
                msg = i18n.getString(transferStrings[18]);
                if (skip == 0) {
                    break;
                }
            case 28:
                msg = i18n.getString(transferStrings[17]);
                if (skip == 0) {
                    break;
                }
            case 27:
                msg = i18n.getString(transferStrings[19]);
                if (skip == 0) {
                    break;
                }
            case 88:
                msg = i18n.getString(transferStrings[21]);
                if (skip == 0) {
                    break;
                }
            case 68:
                msg = i18n.getString(transferStrings[20]);
                if (skip == 0) {
                    break;
                }
            case 89:
                msg = i18n.getString(transferStrings[14]);
                if (skip == 0) {
                    break;
                }
            default:
                if (errMessage != null && !errMessage.trim().isEmpty()) {
                    ValidationContext ctx = new ValidationContext(
                            "", errMessage);
                    if (ctx.getMessages().size() > 0) {
                        ValidationMessage vm = (ValidationMessage) ctx.getMessages().get(0);
                        msg = vm.getText();
                    }
                }
            }
            showResultDialog(msg);
            setSending(false);
        }

        private void showResultDialog(String msg) {
            // The localized prefix is placed before every result message.
            String resultMsg = i18n.getString(transferStrings[4]) + msg;

            FactoryMode.logEvent(transferStrings[1], (Object[]) new String[] { "" });

            // Stored in the outer transferDialog field so disposeDialogs() and removeDialogs() can
            // reach it.
            transferDialog = Dialogs.createOptionDialog(i18n.getString(transferStrings[2]),
                    i18n.getString(transferStrings[0]),
                    resultMsg, new String[] { transferStrings[3] },
                    0, null);

            // Shown at once when the PM view is the current navigation item; otherwise queued in
            // containers for refreshContent() to show later.
            if (isViewShown()) {
                transferDialog.setVisible(true);
                if (skipFlag == 0) {
                    return;
                }
            }
            containers.add(transferDialog);
        }

        public void fileTransferSucceeded(final String sessionId,
                final int serialNumberOfTransaction, final String fileName) {
            progressDialog.close();
            log.debug(transferStrings[23]);
            int scfType = ( (SCFConstants) PoseidonRuntime.getInstance().lookupService(
                    SCFConstants.class))
                    .getSupportedSCFType();
            // The activation listener is again wrapped by createLockedProxy, and the SCF type
            // comes from the SCFConstants service; the two numeric arguments are passed as given.
            AppContext
                    .getScenarioFactory()
                    .createActivationScenario((FileActivationListener) CoreUtils
                            .createLockedProxy(this),
                            scfType,
                            3221225472L, 360000L)
                    .start();

        }
    }

    /**
     * Order matters: configureProgressView() reads the dialog that createProgressDialog() stores.
     */
    protected void showProgressDialog() {
        createProgressDialog();
        configureProgressView();
        progressDialog.display( true );
    }

    private void createProgressDialog() {
        DialogOptions model = createProgressModel();
        ProgressModel task = createProgressTask();

        // The parent frame is found from the PM view.
        progressDialog = ProgressBarFactory.createProgressDialog(
                JOptionPane.getFrameForComponent( this.getView() ),
                model, task
        );
    }

    private DialogOptions createProgressModel() {
        DialogOptions model = new DialogOptions();
        // Non-modal and not cancellable, so the user keeps working while the send runs.
        model.setModal(false);
        model.setCancellable(false);
        return model;
    }

    private ProgressModel createProgressTask() {
        ProgressModel task = new ProgressModel();
        task.initialize();
        // The icon is saved before the visibility setters and restored afterwards.
        Image image = task.getIcon();
        task.setStatusVisible(false);
        task.setDetailsVisible(false);
        task.setTimeVisible(false);
        task.setStatusVisible( task.isStatusVisible() );
        task.setIcon(image);
        task.setClosable(false);
        // The dialog closes by itself when the task completes, which fires
        // ProgressCompletionAction.
        task.setAutoClose(true);
        return task;
    }

    private void configureProgressView() {
        ProgressDialogView modalDialog = progressDialog.getDialogView();
        Dimension d = modalDialog.getPreferredSize();
        // Doubles the preferred width, e.g. 200 becomes 400; the height is kept.
        d.width *= 2;
        String title = i18n.getString(strings[53]);
        modalDialog.setTitle( title );
        modalDialog.setResizable( false );
        modalDialog.setPreferredSize(d);
        // The listener reuses the dialog's title for its follow-up message.
        progressDialog.addProgressViewListener(new ProgressCompletionAction(this, title));
    }

    /**
     * Passes the current time zone to the pm-view.
     */
    @Override
    public void updateTimeZone(String zone) {
        if (getView() != null) {
            getView().updateTimeZone(zone);
        }
    }

    public void updatePMData() {
        // Moves the pending data into the model and clears the flag so viewDisplayed() does not
        // apply it twice.
        pmModel.applyData(pmModel.getPendingData());
        updatePending = false;
    }

    public void showCannotReadPMDataErrorDialog() {
        Dialogs.showErrorDialog(i18n.getString(strings[23]), i18n.getString(strings[25]),
                i18n.getString(strings[24]), null);
    }

    /**
     * A BlockException is logged and not rethrown.
     */
    public void blockUI(boolean block) {
        try {
            stateService.block(new BlockRequest(this, block));
        } catch (BlockException e) {
            log.error(e);
        }
    }

    public boolean isViewShown() {
        // Compares the current navigation item name with strings[57]; a missing SemUI service
        // compares an empty name, and a null name gives false.
        SemUI semUI = (SemUI) PoseidonRuntime.getInstance().getService(
                SemUI.class);
        String currentNavigationItemId = semUI != null ? semUI.getCurrentNavigationItemName()
                : "";
        return currentNavigationItemId != null
                && currentNavigationItemId.equals(strings[57]);
    }

    public boolean isParsed() {
        return parsed;
    }

    public boolean isSending() {
        return sending;
    }

    public boolean isMeasurementConfTabEnabled() {
        return measurementConfTabEnabled;
    }

    public void setParsed(boolean parsed) {
        this.parsed = parsed;
    }

    public void setLatestCounterFile(File latestCounterFile) {
        this.latestCounterFile = latestCounterFile;
    }

    public PmTableModel getMeasurementConfTableModel() {
        return measurementConfTableModel;
    }

    // ////////////////////////////////////////////////
    // //Initialization implementation
    // ////////////////////////////////////////////////

    @Override
    public PMView getView() {
        // Creates the view through createView() on first access, so subclasses can supply their
        // own PMView.
        if (super.getView() == null) {
            setView(createView());
        }

        return (PMView) super.getView();
    }

    @Override
    public SwingView getPMView() {
        // The content view is cached on first use; when it is a PMView, focus goes to its tabbed
        // pane later on the Swing thread.
        if (pmView == null) {
            pmView = getView().getContentView();
        }
        if (pmView instanceof PMView) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    if (null != pmView) {
                        ((PMView) pmView).getTabbedPane()
                                .requestFocusInWindow();
                    }
                }
            });
        }
        return pmView;
    }

    public PmCollectionState getPMDataHandler() {
        return pmModel.getDataHandler();
    }

    @Override
    public PmModel getPMModel() {
        return pmModel;
    }

    @Override
    public int getIntervalInX() {
        // NumberFormatException if the bundle value is not an integer.
        return Integer.parseInt(i18n.getString(strings[8]));
    }


    protected PMView createView() {
        return new PMMainView(this);
    }

    protected PmModel createModel() {
        return new PmModel(getMetadataKey());
    }

    protected void createCollector() {
        pmCollector = new PmCollectionHandler(this, dataPath);
    }

    /**
     * Returns null here; sendDeltaToBTS() checks the result and initMeasurementModel() checks
     * scfModel, so both do nothing until a subclass overrides this.
     */
    protected RamlCommissionable createCommissionable(RamlFile f, RamlMetadata r) {
        return null;
    };

    protected void refreshTabs() {
        getView().updateTabs();

        // Focus moves to the view only when the first tab is selected.
        if (getView().getTabbedPane().getSelectedIndex() == 0) {
            getView().requestFocusInWindow();
        }
    }

    /**
     * Turns off saving, resets the message counter and arguments, and starts the progress bar only
     * for a nonzero total; exceptions are printed, not propagated.
     */
    protected void startFetchWithInterval(int i) {
        getView().setSaveButtonEnabled(false);
        try {
            messageCounter = 1;
            messageArgs[0] = 0;
            messageArgs[1] = i;
            if (i != 0) {
                progressController.setTotal(i);
                progressController.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes content if the view is shown, then stops when the handler is in state 6 or the
     * session is not STATE_TWO; otherwise, with counter 3 and total 10, it formats args {3, 10}
     * and leaves the counter at 4.
     */
    protected void handleRetry(int sessionState) {
        try {
            if (isViewShown()) {
                refreshContent();
            }
        } catch (Exception e2) {
            throw e2;
        }
        try {
            if (getPMDataHandler().getState() == 6
                    || sessionState != STATE_TWO) {
                return;
            }
        } catch (Exception e1) {
            throw e1;
        }
        try {
                messageArgs[0] = messageCounter++;
                messageArgs[1] = progressController.getTotal();
                progressController.setMessage(StringUtils.formatI18n(strings[55],
                        messageArgs));
        } catch (Exception e) {
            log.error(strings[56],
                e);
        }
    }

    protected void initMeasurementModel() {

        // Also created here because initMeasurementModel() can run without loadMetadata().
        if (measurementConfTableModel == null) {
            measurementConfTableModel = new PmTableModel();
            measurementConfTableModel.initModels(scfMetadata);
        }

        if (scfModel != null) {
            RamlDocument nonCommissionedScf = findCommissionedScf(strings[58]);
            if (nonCommissionedScf != null) {
                measurementConfTableModel.loadFromRaml(nonCommissionedScf);
            }
        }

        // Recomputed after every load so the tab flag follows the latest measurements.
        updateMeasurementConf();
    }

    private void updateMeasurementConf() {
        // The tab is enabled only when at least one measurement is configured and a commissioned
        // SCF is found.
        boolean mcConfigured = !getMeasurementConfTableModel().getModel().getMeasurements()
                .isEmpty();
        boolean isScfCommissioned = findCommissionedScf(strings[5]) != null;

        boolean oldValue = measurementConfTabEnabled;
        measurementConfTabEnabled = mcConfigured && isScfCommissioned;

        firePropertyChange(strings[6],
                oldValue, measurementConfTabEnabled);
    }

    /**
     * Builds a new event for each listener and does not compare old and new values, so listeners
     * are notified even when nothing changed.
     */
    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        int skip = skipFlag;
        for (PropertyChangeListener listener : propertyListeners) {
            listener.propertyChange(new PropertyChangeEvent(this,
                    name, oldValue,
                    newValue));
            if (skip != 0) {
                break;
            }
        }
    }

    protected void resetConnectionHelper() {
        connectionHelper.ensureNavigationItem();
    }

    protected boolean isFetchActive() {
        return dataFetched;
    }

    protected boolean isCollectorBusy() {
        // Returns the collector's data-ready flag; canStartDataFetch() refuses to start while it
        // is true.
        return pmCollector.isDataReady();
    }

    protected String getMetadataKey() {
        return strings[26];
    }

    protected RamlMetadata loadMetadataDefault() {
        return FactoryMode.getScfMetadata();
    }

    protected String getIntervalProperty() {
        return i18n.getString(strings[51]);
    }

    protected String loadPath() {
        return i18n.getString(strings[22]);
    }

    @Override
    public int getPMDataInterval() {
        return Integer.parseInt(i18n.getString(strings[52]));
    }

    /** NOP */
    protected RamlDocument findCommissionedScf(String type) {
        return null;
    }

    protected void scheduleRefresh() {
        // Runs on the Swing thread; the pending check lets only one refresh start until pending is
        // cleared.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (isViewShown() && !pending) {
                    pending = true;
                    refreshContent();
                }
            }
        });
    }

    /**
     * Does nothing unless the session is online or a snapshot is opening. With queued items it
     * shows them, may finish the transfer, clears the queue when the measurement tab is enabled,
     * and (skipFlag zero) returns with pending still true; only an empty queue clears pending.
     */
    protected void refreshContent() {
        if (!isSnapshotOpen()) {
            return;
        }
        if (!containers.isEmpty()) {

            showDialogs();
            if (shouldRefresh()) {
                finishTransfer();
            }
            if (measurementConfTabEnabled) {
                clearDialogs();
            }
            suppressDialog = false;
            if (skipFlag == 0) {
                return;
            }
        }
        pending = false;
    }

    protected boolean isSnapshotOpen() {
        return FactoryMode.getSessionManager().getCurrentSession().isOnline() ||
                AppContext.getSnapshotService().isSnapshotOpening();
    }

    private boolean shouldRefresh() {
        // True when the session is in STATE_TWO, or when the collector finished without producing
        // data.
        return getPMDataHandler().getState() == STATE_TWO
                || (pmCollector.isFinished() && !pmModel.hasData());
    }

    private void showDialogs() {
        int i1 = skipFlag;
        // onBeforeRefresh() runs before any queued item is shown.
        onBeforeRefresh();
        refreshing = true;
        for (int i = 0; i < containers.size(); i++) {
            Container container = containers.get(i);
            // Balloons go through showBalloonDialog(), so one with unchanged text is not
            // redisplayed.
            if ((Object) container instanceof Balloon) {
                showBalloonDialog((Balloon) (Object) container);
                if (i1 == 0) {
                    continue;
                }
            }
            if (container instanceof JDialog) {
                ((JDialog) container).setVisible(true);
            }
            if (i1 != 0) {
                break;
            }
        }
    }

    private void showBalloonDialog(Balloon newBalloon) {
        // A new balloon is displayed only when none is current or its text differs from the
        // current one.
        if (balloon == null || isDifferentBalloon(newBalloon)) {
            balloon = newBalloon;
            balloon.display();
        }
    }

    private boolean isDifferentBalloon(Balloon newBalloon) {
        // A null candidate counts as the same balloon.
        return newBalloon != null &&
                !newBalloon.getText().equals(balloon.getText());
    }

    /**
     * Closes the balloon, resets the handler to state 0, and re-enables the UI only if the finish
     * state is 3 or 8; cancel() always returns true.
     */
    private void finishTransfer() {
        closeBalloonOnUiThread();
        cancel();
        getPMDataHandler().setState(0);
        uiEnabled = isFetchFinished();
    }

    private boolean isFetchFinished() {
        return getPMDataHandler().getFinishState() == 3
                || getPMDataHandler().getFinishState() == 8;
    }

    /* Hook called before the queued dialogs are shown. */
    protected void onBeforeRefresh() {
        // NOP
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Reacts only to the property named strings[50]; any other new value closes the balloon,
        // while the matching value refreshes balloon and content unless a fetch is running.
        if (evt.getPropertyName().equals(strings[50])) {
            if (!evt.getNewValue().equals(strings[49])) {
                closeBalloonOnUiThread();
                if (skipFlag == 0) {
                    return;
                }
            }
            if (!fetching) {
                refreshBalloon();
                refreshContent();
            }
        }
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent arg0) throws Exception {
        // Queue and collector are cleared on the calling thread; closing the balloon, disposing
        // dialogs and updating the view are posted to the Swing thread. Returning true reports the
        // event as handled.
        clearDialogs();
        connectionLost = true;
        pending = false;
        pmCollector.cleanup();
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                closeBalloonOnUiThread();
                disposeDialogs();
                getView().setSaveButtonEnabled(false);
                getView().clearData();
                getView().showDisconnected();

                if (progressController != null && progressController.isRunning()) {
                    progressController.stop();
                }
            }
        });
        resetConnectionHelper();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        // Stops any scenario and resets progress before updating the tabs and re-enabling the UI.
        try {
            connectionLost = false;
            if (pmCollector != null) {
                pmCollector.stopScenario();
            }
        } catch (Exception e2) {
            throw e2;
        }
        try {
            if (progressController != null) {
                progressController.reset();
            }
        } catch (Exception e1) {
            throw e1;
        }
        getView().updateTabs();
        uiEnabled = true;
        log.debug(strings[59]);
    }

    protected SiteModel getSiteModel() {
        return getHwModelService().getSiteModel(SiteModel.class);
    }

    protected BTSHwModelService getHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class);
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    /**
     * On the Swing thread the balloon is closed directly; from any other thread the method reposts
     * itself so that closeBalloon() runs on the Swing thread.
     */
    protected void closeBalloonOnUiThread() {
        if (SwingUtilities.isEventDispatchThread()) {
            closeBalloon();
            if (skipFlag == 0) {
                return;
            }
        }
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                closeBalloonOnUiThread();
            }
        });
    }

    private void closeBalloon() {
        if (balloon != null) {
            // An already-closed balloon is not closed again, but the field is cleared either way.
            if (!balloon.isClosed()) {
                balloon.close();
            }
            balloon = null;
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Duplicate listeners, by equals(), are ignored, so each one is notified once per change.
        if (!propertyListeners.contains(listener)) {
            propertyListeners.add(listener);
        }
    }

    /**
     * Disposes the seven tracked dialogs but leaves the fields set; removeDialogs() or
     * clearDialogs() null them.
     */
    protected void disposeDialogs() {
        disposeDialog(noDataDialog);
        disposeDialog(sendDialog);
        disposeDialog(fileErrorDialog);
        disposeDialog(confirmDialog);
        disposeDialog(transferDialog);
        disposeDialog(configDialog);
        disposeDialog(missingDataDialog);
    }

    private void disposeDialog(JDialog dialog) {
        if (dialog != null) {
            dialog.dispose();
        }
    }

    protected void refreshView() {
        getView().refreshData();
    }

    /**
     * Always true and with no side effect here; finishTransfer() calls it.
     */
    public boolean cancel() {
        return true;
    }

    public boolean isCancellable() {
        return false;
    }

    public void modelUpdated(ModelEvent event) {
        int skip = skipFlag;
        int sessionState = pmModel.getDataHandler().getState();
        // With skipFlag at zero each state runs one handler: 9 loads, 4 closes, 7 updates, 5 marks
        // a change, 3 queues a message dialog, STATE_TWO handles SCF results, 8 only clears
        // fetching. scheduleRefresh() runs for every state, including unlisted ones.
        switch (sessionState) {
        case 9:
            onModelLoaded();
            if (skip == 0) {
                break;
            }
        case 4:
            handleStateClose(sessionState);
            if (skip == 0) {
                break;
            }
        case 7:
            handleStateUpdate(sessionState);
            if (skip == 0) {
                break;
            }
        case 5:
            onModelChanged();
            if (skip == 0) {
                break;
            }
        case 3:
            showDialogS();
            if (skip == 0) {
                break;
            }
        case STATE_TWO:
            onSCFUpdated();
            if (skip == 0) {
                break;
            }
        case 8:
            fetching = false;
            break;
        default:
            break;
        }
        scheduleRefresh();
    }

    private void onModelLoaded() {
        // Stops progress and drops queued dialogs at once; completion and view refresh follow
        // later on the Swing thread.
        progressController.stop();
        removeDialogs();
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                progressController.complete();
                refreshView();
            }
        });
    }

    private void handleStateClose(int sessionState) {
        fetching = false;
        handleState(sessionState);
        // The send dialog is taken out of the queue after the state is handled.
        if (sendDialog != null && containers.contains(sendDialog)) {
            containers.remove(sendDialog);
        }
    }

    private void handleStateUpdate(int sessionState) {
        fetching = false;
        removeDialogs();
        handleState(sessionState);
    }

    /**
     * Marks a fetch as running and updates the progress balloon.
     */
    private void onModelChanged() {
        fetching = true;
        refreshBalloon();
    }

    protected void refreshBalloon() {
        // Skipped in offline mode. For total 10 and remaining 4 with data present, a balloon with
        // "4" and "10" is shown; remaining 0 or 10, or no data, removes any queued notice.
        if (!ConnInfoChecker.isOfflineMode()) {
            int totalPMCount = pmModel.getDataHandler().getTotalCount();
            int remain = pmModel.getDataHandler().getRemainingCount();
            if (remain > 0 && remain < totalPMCount && pmModel.hasData()) {
                showBalloon(totalPMCount, remain);
                if (skipFlag == 0) {
                    return;
                }
            }
            if (null != balloonNotice) {
                removeBalloon(balloonNotice);
                balloonNotice = null;
            }
        }
    }

    private void showBalloon(int totalPMCount, int remain) {
        Object[] messageArgs = new Object[] { String.valueOf(remain),
                String.valueOf(totalPMCount) };
        String msg = StringUtils.formatI18n(strings[31], messageArgs);
        balloonNotice = new Balloon(getPMView(),
                SwingUtilities.getWindowAncestor(getPMView()), msg,
                i18n.getString(strings[33]),
                0);
        // The last queued balloon with the same title is removed before the new one is added, so
        // repeated calls replace the notice instead of adding more.
        Balloon oldBalloon = removeBalloon(balloonNotice);
        ((List) containers).add((Object) balloonNotice);
        // The status message appears only for a first balloon or a changed text.
        if (null == oldBalloon || !oldBalloon.getText().equals(balloonNotice.getText())) {
            FactoryMode.showStatusMessage(i18n.getString(strings[32]),
                    null, true);
        }
    }

    private Balloon removeBalloon(Balloon oldBalloon) {
        int skip = skipFlag;
        // Scans from the end so the removal by index does not shift elements still to be checked.
        for (int i = containers.size() - 1; i >= 0; i--) {
            Object container = containers.get(i);
            if (container instanceof Balloon
                    && ((Balloon) container).getTitle()
                            .equals(oldBalloon.getTitle())) {
                return (Balloon) containers.remove(i);
            }
            if (skip != 0) {
                break;
            }
        }
        return null;
    }

    private void showDialogS() {
        fetching = false;
        // No field keeps this dialog, so removeDialogs() leaves it queued; only clearDialogs()
        // drops it.
        containers.add(Dialogs.createMessageDialog(i18n.getString(strings[43]),
                    i18n.getString(strings[44]),
                    i18n.getString(strings[45]), null));
    }

    private void onSCFUpdated() {
        fetching = false;
        if (!connectionLost) {
            // Fetch-result dialogs are queued only while the connection is up; progress finishes
            // in both cases.
            handleFetchState();
        }
        if (progressController != null) {
            progressController.finish();
        }
    }

    // ////////////////////////////////////////////////
    // // State handling implementation
    // ////////////////////////////////////////////////

    private void handleState(int sessionState) {
        // Records that a fetch completed and enables saving only when the model holds data.
        int skip = skipFlag;
        log.debug(strings[35] + sessionState);

        boolean hasSESData = pmModel.hasData();
        getView().setSaveButtonEnabled(hasSESData);

        dataFetched = true;

        // State 4 always shows the status message; a no-data dialog is queued and progress
        // finished only when the model has no data.
        if (sessionState == 4) {
            FactoryMode.showStatusMessage(i18n.getString(strings[34]),
                    null, true);
            if (hasSESData) {
                // PM data is OK.
                return;
            }
            showNoDataDialog();
            progressController.finish();
            if (skip == 0) {
                return;
            }
        }

        // In state 7, a counter file matching errorPattern marks the view outdated so
        // viewDisplayed() applies the pending data later.
        boolean counterFileMatching = sessionState == 7
                && isCounterFileMatching();
        if (counterFileMatching) {
            log.debug(strings[37]);
            markViewUpdate();
            if (skip == 0) {
                return;
            }
        }

        log.debug(strings[36]);
    }

    protected boolean isCounterFileMatching() {

        String content;
        // An unreadable file counts as no match; otherwise any match anywhere in the content gives
        // true.
        try {
            content = readFile(latestCounterFile);
        } catch (IOException e) {
            log.error(strings[12]);
            return false;
        }

        return errorPattern.matcher(content).find();
    }

    private String readFile(File targetFile) throws IOException {
        int skip = skipFlag;
        StringBuffer fileData = new StringBuffer();
        // Reads in chunks of up to 1048576 chars and keeps the whole file in memory; the reader is
        // closed even if a read fails.
        char[] buf = new char[1048576];

        FileReader reader = new FileReader(targetFile);
        try {
            int numRead = 0;

            while ((numRead = reader.read(buf)) != -1) {
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
                if (skip != 0) {
                    break;
                }
            }
        } finally {
            reader.close();
        }

        return fileData.toString();
    }

    private void markViewUpdate() {
        // Marks the shown data outdated so viewDisplayed() applies the pending data.
        getView().markDataOutdated();
        updatePending = true;
    }

    private void handleFetchState() {
        int skip = skipFlag;
        // With skipFlag at zero: 6 and 10 show a status message, STATE_ONE queues no-data, 3 and 8
        // queue a file-error dialog, 5 queues the unsent dialog, 7 shows the property dialog, 9
        // queues the missing-data dialog; other values do nothing.
        int finishState = pmModel.getDataHandler().getFinishState();
        switch (finishState) {
        case 6:
        case 10:
            FactoryMode.showStatusMessage(i18n.getString(strings[10]),
                    null, true);
            break;
        case STATE_ONE:
            showNoDataDialog();
            if (skip == 0) {
                break;
            }
        case 3:
            showFileErrorDialog(finishState);
            if (skip == 0) {
                break;
            }
        case 8:
            showFileErrorDialog(finishState);
            if (skip == 0) {
                break;
            }
        case 5:
            showUnsentDialog();
            if (skip == 0) {
                break;
            }
        case 7:
            showPropertyDialog();
            if (skip == 0) {
                break;
            }
        case 9:
            showMissingDataDialog();
            if (skip == 0) {
                break;
            }
            FactoryMode.showStatusMessage(i18n.getString(strings[10]),
                    null, true);
        default:
            break;
        }
    }

    // ////////////////////////////////////////////////
    // // State handling implementation ends
    // ////////////////////////////////////////////////

    // ////////////////////////////////////////////////
    // // Dialog management implementation
    // ////////////////////////////////////////////////

    protected void clearDialogs() {
        // Unlike removeDialogs(), this also drops balloons and untracked dialogs, and it lifts the
        // no-data suppression.
        containers.clear();
        resetDialogFields();
        suppressDialog = false;
    }

    /**
     * Removes only the seven tracked dialogs, then nulls their fields.
     */
    private void removeDialogs() {
        containers.remove(noDataDialog);
        containers.remove(fileErrorDialog);
        containers.remove(missingDataDialog);
        containers.remove(configDialog);
        containers.remove(transferDialog);
        containers.remove(sendDialog);
        containers.remove(confirmDialog);
        resetDialogFields();
    }

    private void resetDialogFields() {
        noDataDialog = null;
        fileErrorDialog = null;
        missingDataDialog = null;
        configDialog = null;
        transferDialog = null;
        sendDialog = null;
        confirmDialog = null;
    }

    private void showNoDataDialog() {
        // Queued at most once until the field is reset, and never while suppressDialog is set.
        if (noDataDialog == null && !suppressDialog) {
            noDataDialog = createNoDataDialog();
            containers.add(noDataDialog);
            FactoryMode.showStatusMessage(i18n.getString(strings[4]),
                    null, true);
            if (measurementConfTabEnabled) {
                // do not queue the no-data dialog again
                suppressDialog = true;
            }
        }
    }

    protected JDialog createNoDataDialog() {
        JDialog dialog = Dialogs.createMessageDialog(i18n.getString(strings[15]),
                i18n.getString(strings[17]),
                i18n.getString(strings[16]), null);
        // HIDE_ON_CLOSE keeps the dialog alive so showDialogs() can show it again from the queue.
        dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        dialog.addWindowListener(createListener());
        dialog.addComponentListener(createListener());
        return dialog;

    }

    private void showMissingDataDialog() {
        // Reuses configDialog; the status message is posted even when the dialog is already
        // queued.
        if (configDialog == null) {
            configDialog = createErrorDialog();
            containers.add(configDialog);
        }
        FactoryMode.showStatusMessage(i18n.getString(strings[9]),
                null, true);
    }

    private void showUnsentDialog() {
        // The dialog is queued only when the model has no data; the status message is posted in
        // every case.
        if (!pmModel.hasData() && missingDataDialog == null) {
            missingDataDialog = createErrorDialog();
            containers.add(missingDataDialog);
        }
        FactoryMode.showStatusMessage(i18n.getString(strings[54]),
                null, true);
    }

    protected JDialog createErrorDialog() {
        JDialog dialog = Dialogs.createOptionDialog(
                i18n.getString(strings[1]),
                i18n.getString(strings[2]),
                i18n.getString(strings[3]),
                new String[] { strings[0] }, 0, null);
        dialog.addWindowListener(createListener());
        dialog.addComponentListener(createListener());
        return dialog;
    }

    private void showFileErrorDialog(int fetchType) {
        // Queued only when the model has no data and no file-error dialog is pending.
        if (!pmModel.hasData() && fileErrorDialog == null) {
            fileErrorDialog = createFileErrorDialog(fetchType);
            containers.add(fileErrorDialog);
        }
        FactoryMode.showStatusMessage(i18n.getString(strings[11]),
                null, true);
    }

    protected JDialog createFileErrorDialog(int fetchType) {
        String messageKey = errorKeyFor(fetchType);
        String message = StringUtils.formatI18n(strings[27],
                        i18n.getString(messageKey));

        JDialog dialog = Dialogs.createOptionDialog(
                i18n.getString(strings[29]),
                i18n.getString(strings[28]),
                message,
                new String[] { strings[30] }, 0,
                null);
        dialog.addWindowListener(createListener());
        dialog.addComponentListener(createListener());
        return dialog;
    }

    protected String errorKeyFor(int fetchType) {
        // Finish state 3 selects strings[13]; any other value, e.g. 8, selects strings[14].
        return fetchType == 3 ?
            strings[13] : strings[14];
    }

    private void showPropertyDialog() {
        // Shown immediately rather than queued; an unset system property is formatted by
        // MessageFormat as "null".
        String conflictingName = System.getProperty(strings[19]);
        Dialogs.showErrorDialog(i18n.getString(strings[21]),
                i18n.getString(strings[20]),
                MessageFormat.format(i18n.getString(strings[18]),
                conflictingName), null);
    }

    /**
     * Each call returns a new listener, so each dialog gets separate window and component listener
     * instances.
     */
    protected PMDialogListener createListener() {
        return new PMDialogListener();
    }

    // ////////////////////////////////////////////////
    // // Dialog management implementation ends
    // ////////////////////////////////////////////////

}
