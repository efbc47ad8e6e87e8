/*
 * Coordinates fetching and showing performance-measurement data, and sending measurement
 * configuration changes. start must run first, because it builds the model with the default
 * interval and creates the fetcher; startPMDataFetch and viewDisplayed then run fetches that drive
 * a shared progress state. modelUpdated branches on the data handler status and queues dialogs and
 * balloons in the shared dialogs list, and RefreshViewTask shows them through
 * processPendingDialogs once the view is current and a session is online. The flags fetching,
 * fetchStarted, displayScheduled, pendingUpdate and disconnected, which the package tasks also
 * read, carry state across these callbacks. Edits are sent as a merged configuration file, and
 * FileOperationListener reports the transfer and activation results back.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.commissioning.core.ScfExporter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfConfiguration;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.model.MeasurementTableModel;
import com.nokia.em.bts.common.pm.model.PMDataModel;
import com.nokia.em.bts.common.pm.view.PMView;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.frameworks.progress.CancellableProgress;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlHeader;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;
import com.nokia.em.poseidon.frameworks.raml.RamlResponse;
import com.nokia.em.poseidon.frameworks.raml.RamlResponseItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.BlockRequest;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.state.StateServiceException;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundleUtil;
import com.nokia.em.sitemgr.frameworks.raml.RamlMerger;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.jalsalor.widgets.balloon.BalloonMessage;
import com.jalsalor.widgets.progress.ProgressDialog;
import com.jalsalor.widgets.progress.ProgressIndicator;
import com.jalsalor.widgets.progress.ProgressViewBuilder;
import com.jalsalor.widgets.progress.models.ProgressControlModel;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.views.ProgressDialogView;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Serves as the view controller, the connection listener, the listener for navigation property
 * changes and a registered service; cancel and isCancellable meet the progress contract without
 * stopping any work.
 */
public class PMMainController extends BaseController implements CancellableProgress,
        ConnectionListener,
                Service,
                PropertyChangeListener {

    protected Logger log = Logger.getLogger(getClass());
    protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());
    protected PMDataModel model;
    protected PMScenarioController dataFetcher;
    protected ProgressIndicator progressPanel;
    protected ProgressState progressState;
    protected BalloonMessage activeBalloon;
    public static final int STATE_FETCHING = 1;
    public static final int STATE_READY = 2;
    protected String pmName;
    /**
     * Queue of pending BalloonMessage and JDialog objects, shown in insertion order by
     * showQueuedDialogs; most removals go by object reference, so one object is matched only by
     * its own entry.
     */
    protected List<Object> dialogs = new ArrayList<>();
    protected JDialog infoDialog;
    /**
     * Each of these references also marks that its dialog is already queued: the show methods
     * build a dialog only while the field is null, and clearDialogReferences resets them together.
     */
    protected JDialog warningDialog;
    protected JDialog errorDialog;
    protected JDialog fetchErrorDialog;
    protected JDialog unfinishedDialog;
    protected JDialog confirmDialog;
    protected JDialog fileErrorDialog;
    protected RamlParser scfData;
    protected RamlMetadata metadata;
    protected RamlDocument scfConfig;
    /**
     * Gate checked by canFetchData; connectionResumed sets it to true and resetAfterCancel
     * recomputes it from the commissioning state.
     */
    protected boolean ready = true;
    protected boolean pendingDisplay;
    /**
     * True between connectionInterrupted and connectionResumed, so handleDisconnected skips the
     * guidance dialog while the link is known to be down.
     */
    protected boolean disconnected;
    /**
     * Compiled in the static initializer; isCounterFileMatch searches the latest counter file with
     * it to decide whether to offer an update.
     */
    private static final Pattern counterPattern;
    /**
     * Stays false until handleFetchStatus runs for a done or error status; viewDisplayed uses it
     * to choose between starting a fetch and reporting the result of the one that ran.
     */
    private boolean fetchStarted;
    /**
     * Running step number for progress messages; setFetchStatus resets it to 1 and each counted
     * updateFetchProgress call uses it and then advances it.
     */
    private int sequence = 1;
    /**
     * Arguments for the progress message: index 0 is the current step and index 1 the total number
     * of steps.
     */
    private Object[] messageArgs = {"", ""};
    private SwingView pmView;
    private boolean parsed;
    private boolean fetching;
    private boolean sending;
    private MeasurementTableModel measurementTableModel;
    private boolean measurementConfTabEnabled;
    /**
     * Once set by showErrorDialogOnce, it blocks further warning dialogs even after their
     * reference is cleared, until clearDialogs or processPendingDialogs resets it.
     */
    private boolean suppressDialog;
    private File latestCounterFile;
    private StateService stateService = (StateService) PoseidonRuntime.getInstance()
            .getService(StateService.class);
    /**
     * Package-private so RefreshViewTask can test and set it; while true, queued view checks do
     * not run processPendingDialogs again.
     */
    boolean displayScheduled;
    /**
     * Set when a newer counter file matched after an error status; viewDisplayed then applies the
     * latest data through updatePMData, which clears it.
     */
    private boolean pendingUpdate = false;
    private BalloonMessage intervalBalloon;
    /**
     * Message keys and log texts looked up by index; every index used in this class depends on the
     * order in which the static initializer fills the table.
     */
    private static final String[] strings;

    public void start() {
        this.pmName = getPMName();
        this.model = createModel();
        // The default interval must be a decimal integer; otherwise parseInt throws and start
        // stops before the model is set and the fetcher exists.
        int interval = Integer.parseInt(getDefaultInterval());
        model.getDataHandler().setInterval(interval);
        setModel(model);
        createDataFetcher();
        // Registering with the navigation UI is what delivers navigation events to propertyChange.
        ComponentBinder.register(this);
        ((SemUI) PoseidonRuntime.getInstance().getService(SemUI.class)).addPropertyChangeListener(this);
    }

    public void stop() {
    }

    /**
     * Restarts a fetch without checking canFetchData and without clearing queued dialogs, unlike
     * viewDisplayed.
     */
    public void startPMDataFetch() {
        fetchStarted = false;
        fetching = true;
        ensureProgress();
        getView().refresh();
        model.setData((Collection) null);
        // The old fetch is stopped before the progress is reset, so it cannot move the progress of
        // the new fetch.
        dataFetcher.stopFetching();
        progressState.reset();
        dataFetcher.startFetching();
        displayScheduled = false;
    }

    /**
     * Has three cases. Before any fetch has finished, it starts one when canFetchData allows and
     * always refreshes the first tab. After a finished fetch with no data, it queues the warning
     * dialog. Otherwise it applies any pending update. Example: fetchStarted false with the
     * fetcher still running, so only refreshFirstView runs.
     */
    public void viewDisplayed() {
        if (!fetchStarted) {
            if (canFetchData()) {
                fetching = true;
                displayScheduled = false;
                clearDialogs();
                ensureProgress();
                dataFetcher.stopFetching();
                progressState.reset();
                enableFirstTab();
                dataFetcher.startFetching();
            }
            refreshFirstView();
            return;
        }

        if (!model.hasData()) {
            showErrorDialogOnce();
            return;
        }

        if (pendingUpdate) {
            updatePMData();
            getView().refresh();
        }
    }

    /**
     * Builds the progress state and indicator only once; later calls do nothing, so progressState
     * stays the same object across fetches and is only reset between them.
     */
    private void ensureProgress() {
        if (progressPanel == null) {
            progressState = new ProgressState();
            progressState.setStoppable(false);
            progressState.setIndeterminate(false);
            progressState.setProgress(0);
            progressPanel = ProgressViewBuilder.createIndicator(progressState);
            if (getView() != null) {
                getView().setProgressView(progressPanel.getComponent());
            }
        }
    }

    /**
     * All four conditions must hold; status 5 is the one modelUpdated treats as fetching in
     * progress, so a fetch already reported as running blocks a new one.
     */
    private boolean canFetchData() {
        return !dataFetcher.isRunning() && !dataFetcherBusy() && getPMDataHandler().getStatus() != 5 && ready;
    }

    private void enableFirstTab() {
        getView().getTabbedPane().setEnabledAt(0, true);
    }

    /**
     * Stores the delivered parser and rebuilds the metadata and configuration document from it
     * before reloading the table; sendDeltaToBTS reuses scfData and metadata later.
     */
    public void scfDelivered(RamlParser ramlParser) {
        log.debug(strings[4]);
        this.scfData = ramlParser;
        metadata = createMetadata();
        scfConfig = createScfConfig(scfData, metadata);
        refreshMeasurementModel();
    }

    /**
     * Applies the table edits to the commissioned configuration, builds a merged file and hands it
     * to the exporter; the result arrives later on FileOperationListener. The base
     * getCommissionedSCF returns null, so with this class alone the method returns at the first
     * check.
     */
    public void sendDeltaToBTS() {
        ScfConfiguration commissionedSCF = getCommissionedSCF();
        if (commissionedSCF == null) {
            return;
        }

        // Requires measurementTableModel, which refreshMeasurementModel creates when a
        // configuration is delivered.
        commissionedSCF.apply(measurementTableModel.getConfiguration());

        RamlDocument doc = createScfConfig(scfData, metadata);
        if (doc == null) {
            return;
        }

        File collectedFile = collectSCFFile(doc);
        log.debug(strings[30]);
        ScfExporter.getInstance().exportFileNamed(CoreContext.wrap(new FileOperationListener()),
                collectedFile, strings[29]);
        FactoryMode.reportStatus(strings[31], (Object[]) new String[]{""});
        // The sending flag is raised before the progress dialog opens; each final callback of
        // FileOperationListener lowers it again.
        setSending(true);
        startSendingProgress();
    }

    /**
     * Merges the update document, with its header rewritten, over the original, drops filtered
     * child entries and wraps the result in one bundle. It returns the first file the collector
     * produces.
     */
    private File collectSCFFile(RamlDocument doc) {
        RamlEntry originalEntry = doc.getRootEntry();
        RamlEntry updateEntry = scfConfig.getRootEntry();
        // This rewrites the header of scfConfig's root entry in place, so scfConfig keeps the send
        // header after the call.
        prepareRamlForSend(updateEntry);
        RamlEntry collected = RamlMerger.getInstance().merge(originalEntry, updateEntry);
        stripFilteredEntries(collected);
        RamlBundle collectedBundle = new RamlBundle(collected);
        List<RamlBundle> collectedBundles = new ArrayList<RamlBundle>();
        collectedBundles.add(collectedBundle);
        // Only one bundle is passed, so index 0 is its file; an empty result list would make
        // get(0) throw.
        return (File) ((SCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class)).collectSCF(
                collectedBundles).get(0);
    }

    private void prepareRamlForSend(RamlEntry deltaEntry) {
        RamlHeader incrementalContent = deltaEntry.getContent().getHeader();
        // The old header content is cleared first, so only the values written by fillHeader
        // remain.
        incrementalContent.clear();
        RamlBundleUtil.fillHeader(incrementalContent, MessageBundleFactory.getInstance().getDefaultBundle().getString(
                strings[49]), deltaEntry.getVersion(),
                strings[50]);
    }

    /**
     * Keeps each child whose name differs from strings[56]. If every child matches, the filtered
     * list is empty and the original children are kept. Example: children A, X, B with X matching
     * become A, B; children X, X stay unchanged.
     */
    private void stripFilteredEntries(RamlEntry collected) {
        List<RamlEntry> collectedEntries = collected.getContent().getChildren();
        List<RamlEntry> filteredEntries = new ArrayList<RamlEntry>();
        for (RamlEntry childEntry : collectedEntries) {
            if (!strings[56].equals(childEntry.getName())) {
                filteredEntries.add(childEntry);
            }
        }
        if (filteredEntries.size() > 0) {
            collected.getContent().setChildren(filteredEntries);
        }
    }

    /**
     * Keeps the controller flag and the table model's sending flag in step and fires a table
     * change.
     */
    private void setSending(boolean sending) {
        this.sending = sending;
        measurementTableModel.fireTableDataChanged();
        measurementTableModel.setSending(sending);
    }

    private void startSendingProgress() {
        createProgressDialog();
        configureProgressView();
        progressDialog.display(true);
    }

    /**
     * The dialog cannot be cancelled and does not close itself; the FileOperationListener
     * callbacks close it.
     */
    private void createProgressDialog() {
        ProgressControlModel progressModelBase = createProgressModel();
        ProgressModel progressModel = createProgressDisplayModel();
        progressDialog = ProgressViewBuilder.createDialog(
                JOptionPane.getFrameForComponent(getView()), progressModelBase,
                progressModel);
    }

    private ProgressControlModel createProgressModel() {
        ProgressControlModel progressModelBase = new ProgressControlModel();
        progressModelBase.setCancelEnabled(false);
        progressModelBase.setAutoClose(false);
        return progressModelBase;
    }

    private ProgressModel createProgressDisplayModel() {
        ProgressModel progressModel = new ProgressModel();
        progressModel.loadDefaults();
        Image iconPm = progressModel.getIcon();
        progressModel.setShowPercentage(false);
        progressModel.setShowElapsedTime(false);
        progressModel.setShowDetails(false);
        progressModel.setMessage(progressModel.getDefaultMessage());
        progressModel.setIcon(iconPm);
        progressModel.setCancelable(false);
        progressModel.setAlwaysOnTop(true);
        return progressModel;
    }

    private void configureProgressView() {
        ProgressDialogView dialogView = progressDialog.getView();
        Dimension dimension = dialogView.getPreferredSize();
        // Doubles only the width of the preferred size. Example: 300 by 120 becomes 600 by 120.
        dimension.width *= 2;
        String title = messages.getString(strings[7]);
        dialogView.setTitle(title);
        dialogView.setResizable(false);
        dialogView.setPreferredSize(dimension);
        // The listener gets the same title, so its completion message is titled like the dialog.
        progressDialog.addListener(new ProgressDoneListener(this, title));
    }

    public void updateTimeZone(String timeZone) {
        if (getView() != null) {
            getView().setTimeZone(timeZone);
        }
    }

    /**
     * Pushes the most recently fetched data into the displayed model and clears pendingUpdate.
     */
    public void updatePMData() {
        model.updateData(model.getLatestData());
        pendingUpdate = false;
    }

    public static final String configKey;

    static {
        // Runs at class load and fills configKey, the 58-entry string table and counterPattern
        // before any instance uses them. If the pattern fails to compile, the error is thrown here
        // and the class fails to initialise.
        configKey = decode("");
        String[] pool = new String[58];
        pool[0] = decode("");
        pool[1] = decode("");
        pool[2] = decode("");
        pool[3] = decode("");
        pool[4] = decode("");
        pool[5] = decode("");
        pool[6] = decode("");
        pool[7] = decode("");
        pool[8] = decode("");
        pool[9] = decode("");
        pool[10] = decode("");
        pool[11] = decode("");
        pool[12] = decode("");
        pool[13] = decode("");
        pool[14] = decode("");
        pool[15] = decode("");
        pool[16] = decode("");
        pool[17] = decode("");
        pool[18] = decode("");
        pool[19] = decode("");
        pool[20] = decode("");
        pool[21] = decode("");
        pool[22] = decode("");
        pool[23] = decode("");
        pool[24] = decode("");
        pool[25] = decode("");
        pool[26] = decode("");
        pool[27] = decode("");
        pool[28] = decode("");
        pool[29] = decode("");
        pool[30] = decode("");
        pool[31] = decode("");
        pool[32] = decode("");
        pool[33] = decode("");
        pool[34] = decode("");
        pool[35] = decode("");
        pool[36] = decode("");
        pool[37] = decode("");
        pool[38] = decode("");
        pool[39] = decode("");
        pool[40] = decode("");
        pool[41] = decode("");
        pool[42] = decode("");
        pool[43] = decode("");
        pool[44] = decode("");
        pool[45] = decode("");
        pool[46] = decode("");
        pool[47] = decode("");
        pool[48] = decode("");
        pool[49] = decode("");
        pool[50] = decode("");
        pool[51] = decode("");
        pool[52] = decode("");
        pool[53] = decode("");
        pool[54] = decode("");
        pool[55] = decode("");
        pool[56] = decode("");
        pool[57] = decode("");
        strings = pool;
        counterPattern = Pattern.compile(decode(""));
    }

    /** Reverses the XOR applied to the obfuscated string table. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five character positions, so position 7 uses the key of case
            // 2. XOR with the same key sequence gives back the input.
            switch (i % 5) {
            case 0:
                key = 49;
                break;
            case 1:
                key = 71;
                break;
            case 2:
                key = 5;
                break;
            case 3:
                key = 49;
                break;
            default:
                key = 52;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one instance; comparisons in this class still use
        // equals.
        return new String(chars).intern();
    }

    public void showCannotReadPMDataErrorDialog() {
        Dialogs.showErrorDialog(messages.getString(strings[46]), messages.getString(strings[48]),
                messages.getString(strings[47]), null);
    }

    public void blockUI(boolean block) {
        // Blocks or unblocks with this controller as the requester; a StateServiceException is
        // only logged, so callers cannot tell that the request failed.
        try {
            stateService.block(new BlockRequest(PMMainController.this, block));
        } catch (StateServiceException e) {
            log.error(e);
        }
    }

    /**
     * True only when the navigation UI exists and its current item equals strings[35]. A missing
     * service gives an empty name, and a null name gives false.
     */
    public boolean isViewShown() {
        SemUI semUI = (SemUI) PoseidonRuntime.getInstance().getService(SemUI.class);
        String itemName = semUI != null ? semUI.getCurrentNavigationItemName() : "";
        return itemName != null && itemName.equals(strings[35]);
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

    public void setLatestCounterFile(File counterFile) {
        this.latestCounterFile = counterFile;
    }

    public MeasurementTableModel getMeasurementConfTableModel() {
        return measurementTableModel;
    }

    @Override
    public PMView getView() {
        // Creates the view on first access, which is why callers dereference getView without a
        // null check.
        if (super.getView() == null) {
            setView(createView());
        }
        return (PMView) super.getView();
    }

    /**
     * Caches the content view on first use; every call on a PMView queues a focus request for its
     * tabbed pane on the event thread, after the current event has finished.
     */
    public SwingView getPMView() {
        if (pmView == null) {
            pmView = getView().getContentView();
        }
        if (pmView instanceof PMView) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (null != pmView) {
                        ((PMView) pmView).getTabbedPane().requestFocusInWindow();
                    }
                }
            });
        }
        return pmView;
    }

    public PMStatus getPMDataHandler() {
        return model.getDataHandler();
    }

    public PMDataModel getPMModel() {
        return model;
    }

    public int getIntervalInX() {
        // The message value must parse as a decimal integer, or NumberFormatException is thrown.
        return Integer.parseInt(messages.getString(strings[18]));
    }

    protected PMView createView() {
        return new PMView(this);
    }

    protected PMDataModel createModel() {
        return new PMDataModel(getModelName());
    }

    protected void createDataFetcher() {
        dataFetcher = new PMScenarioController(this, pmName);
    }

    protected RamlDocument createScfConfig(RamlParser reference, RamlMetadata metadata) {
        // The base version returns no document; refreshMeasurementModel skips loading while
        // scfConfig is null, and sendDeltaToBTS returns early.
        return null;
    }

    protected void refreshFirstView() {
        if (getView().getTabbedPane().getSelectedIndex() == 0) {
            getView().updateView();
            getView().requestFocusInWindow();
        }
    }

    /**
     * Prepares the progress for a fetch with status steps: saving is disabled, the step counter
     * restarts at 1, and progress starts only for a nonzero total. Example: status 4 gives maximum
     * 4, and the first counted update reads step 1 of 4. Exceptions are printed and swallowed.
     */
    protected void setFetchStatus(int status) {
        getView().setSaveButtonEnabled(false);
        try {
            sequence = 1;
            messageArgs[0] = Integer.valueOf(0);
            messageArgs[1] = Integer.valueOf(status);
            if (status != 0) {
                progressState.setMaximum(status);
                progressState.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drains queued dialogs whenever the view is shown. Only a progress value of 2 advances the
     * message, and nothing advances while the handler status is 6. Example: with maximum 4, three
     * calls with 2 produce steps 1, 2 and 3.
     */
    protected void updateFetchProgress(int progress) {
        if (isViewShown()) {
            processPendingDialogs();
        }
        if (getPMDataHandler().getStatus() == 6 || progress != 2) {
            return;
        }
        try {
            final String msg = strings[12];
            messageArgs[0] = sequence++;
            messageArgs[1] = progressState.getMaximum();
            progressState.setMessage(ComponentTextUtil.formatMessage(msg, messageArgs));
        } catch (Exception e) {
            log.error(strings[13], e);
        }
    }

    /**
     * Creates the table model once, with the metadata current at that moment; an existing model
     * keeps its metadata. It reloads from the commissioned configuration only when both scfConfig
     * and that configuration exist, and then recomputes whether the configuration tab is enabled.
     */
    protected void refreshMeasurementModel() {
        if (measurementTableModel == null) {
            measurementTableModel = new MeasurementTableModel();
            measurementTableModel.setMetadata(metadata);
        }
        if (scfConfig != null) {
            ScfConfiguration commissionedSCF = getCommissionedSCF();
            if (commissionedSCF != null) {
                measurementTableModel.load(commissionedSCF);
            }
        }
        updateMeasurementConfTab();
    }

    /**
     * The tab is enabled only when the table holds at least one entry and a commissioned
     * configuration exists.
     */
    private void updateMeasurementConfTab() {
        boolean hasConfig = !getMeasurementConfTableModel().getConfiguration().getEntries().isEmpty();
        boolean hasSCF = getCommissionedSCF() != null;
        measurementConfTabEnabled = hasConfig && hasSCF;
    }

    /**
     * Navigates to strings[38] only when the current navigation item equals strings[40]; in any
     * other case nothing happens.
     */
    protected void navigateToPMView() {
        SemUI semUI = (SemUI) PoseidonRuntime.getInstance().getService(SemUI.class);
        if (strings[40].equals(semUI
                .getCurrentNavigationItemName())) {
            log.debug(strings[39]);
            semUI.invokeNavigationItem(strings[38]);
        }
    }

    protected boolean isFetchStarted() {
        return fetchStarted;
    }

    protected boolean dataFetcherBusy() {
        return dataFetcher.isBusy();
    }

    protected String getModelName() {
        return strings[41];
    }

    protected RamlMetadata createMetadata() {
        return FactoryMode.getRamlMetadata();
    }

    protected String getDefaultInterval() {
        return messages.getString(strings[51]);
    }

    protected String getPMName() {
        return messages.getString(strings[55]);
    }

    protected int getMinimumInterval() {
        return Integer.parseInt(messages.getString(strings[33]));
    }

    protected ScfConfiguration getCommissionedSCF() {
        return null;
    }

    /**
     * Posts a RefreshViewTask, so queued dialogs are handled on the event thread after the current
     * model event returns.
     */
    protected void scheduleViewCheck() {
        SwingUtilities.invokeLater(new RefreshViewTask(this));
    }

    /**
     * Does nothing while no session is ready. With queued items, it shows them, cancels and resets
     * the status when shouldActivateFile holds, and empties the queue only when the configuration
     * tab is enabled; otherwise the items stay and are shown again next time. displayScheduled
     * stays true then, so further view checks skip until another path clears it. With an empty
     * queue it clears displayScheduled.
     */
    protected void processPendingDialogs() {
        if (isSessionReady()) {
            if (!dialogs.isEmpty()) {
                showQueuedDialogs();
                if (shouldActivateFile()) {
                    resetAfterCancel();
                }
                if (measurementConfTabEnabled) {
                    clearDialogs();
                }
                suppressDialog = false;
            } else {
                displayScheduled = false;
            }
        }
    }

    protected boolean isSessionReady() {
        // Either the current session is online or the session manager reports a connection.
        return FactoryMode.getSessionService().getCurrentSession().isOnline()
                || SessionManager.getInstance().isConnected();
    }

    private boolean shouldActivateFile() {
        // The && binds tighter than ||, so this is true when the status is 2, or when the fetcher
        // has completed and the model holds no data.
        return getPMDataHandler().getStatus() == 2 || dataFetcher.isCompleted() && !model.hasData();
    }

    private void showQueuedDialogs() {
        // The onPrepare hook runs before anything in the queue is shown.
        onPrepare();
        pendingDisplay = true;
        for (int i = 0; i < dialogs.size(); i++) {
            if (dialogs.get(i) instanceof BalloonMessage) {
                showBalloonAt(i);
            } else if (dialogs.get(i) instanceof JDialog) {
                ((JDialog) dialogs.get(i)).setVisible(true);
            }
        }
    }

    /**
     * Shows the first balloon. Later balloons are shown only when their text differs from the
     * active one, and the previous balloon is not closed when it is replaced.
     */
    private void showBalloonAt(int index) {
        if (activeBalloon == null) {
            activeBalloon = ((BalloonMessage) dialogs.get(index));
            activeBalloon.showBalloon();
            return;
        }
        if (!((BalloonMessage) dialogs.get(index)).getText().equals(activeBalloon.getText())) {
            activeBalloon = ((BalloonMessage) dialogs.get(index));
            activeBalloon.showBalloon();
        }
    }

    /**
     * Closes the balloon and resets the handler status to 0. ready becomes true only for
     * commissioning state 3 or 8, so in any other state canFetchData refuses until
     * connectionResumed.
     */
    private void resetAfterCancel() {
        clearBalloonOnEdt();
        cancel();
        getPMDataHandler().setStatus(0);
        ready = isCommissioningFinished();
    }

    private boolean isCommissioningFinished() {
        return getPMDataHandler().getCommissioningState() == 3
                || getPMDataHandler().getCommissioningState() == 8;
    }

    protected void onPrepare() {
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Reacts only to property strings[6]. Any new value other than strings[5] closes the
        // balloon. With strings[5] and no fetch running, it refreshes the interval balloon and
        // drains the queue.
        if (evt.getPropertyName().equals(strings[6])) {
            if (!evt.getNewValue().equals(strings[5])) {
                clearBalloonOnEdt();
                return;
            }
            if (!fetching) {
                updateTimeBalloon();
                processPendingDialogs();
            }
        }

    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent ce) throws Exception {
        clearDialogs();
        disconnected = true;
        displayScheduled = false;
        dataFetcher.stopFetching();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                clearBalloonOnEdt();
                disposeDialogs();
                activeBalloon = null;
                getView().setSaveButtonEnabled(false);
                getView().clearData();
                if (null != getView().getChartPanel()) {
                    getView().getChartPanel().clear();
                }
                if (null != getView().getTablePanel()) {
                    getView().getTablePanel().reset();
                }
                if (progressState != null && progressState.isRunning()) {
                    progressState.stop();
                }
            }
        });
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        disconnected = false;
        if (dataFetcher != null) {
            dataFetcher.resume();
        }
        if (progressState != null) {
            progressState.reset();
        }
        getView().updateView();
        ready = true;
        log.debug(strings[57]);
        checkAndNavigate();
    }

    protected void checkAndNavigate() {
        // Navigates only when the site model reports that it is not configured.
        if (!getSiteModel4().isConfigured()) {
            navigateToPMView();
        }
    }

    protected SiteModel getSiteModel4() {
        return getHwModelService().getSiteModel(SiteModel.class);
    }

    protected BTSHwModelService getHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    /**
     * Closes the balloon directly on the event thread. Elsewhere it posts RefreshBalloonTask,
     * which calls this method again from the event thread and so takes the first branch.
     */
    protected void clearBalloonOnEdt() {
        if (SwingUtilities.isEventDispatchThread()) {
            closeBalloon();
        } else {
            SwingUtilities.invokeLater(new RefreshBalloonTask(this));
        }
    }

    private void closeBalloon() {
        if (activeBalloon != null) {
            if (!activeBalloon.isClosed()) {
                activeBalloon.close();
            }
            activeBalloon = null;
        }
    }

    /**
     * Disposes only these five references; unfinishedDialog and confirmDialog are left as they
     * are.
     */
    protected void disposeDialogs() {
        disposeDialog(warningDialog);
        disposeDialog(infoDialog);
        disposeDialog(fetchErrorDialog);
        disposeDialog(errorDialog);
        disposeDialog(fileErrorDialog);
    }

    private void disposeDialog(JDialog dialog) {
        if (dialog != null) {
            dialog.dispose();
        }
    }

    protected void refreshViewData() {
        getView().refreshData();
    }

    public boolean cancel() {
        return true;
    }

    public boolean isCancellable() {
        return false;
    }

    /**
     * Branches on the handler status: 2 disconnected, 3 commissioning dialog, 4 done, 5 fetching,
     * 7 error, 8 only ends fetching, 9 finished; other values do nothing. In every case a view
     * check is scheduled afterwards so that queued dialogs get shown.
     */
    public void modelUpdated(ModelEvent update) {
        int status = model.getDataHandler().getStatus();
        switch (status) {
        case 2:
            handleDisconnected();
            break;
        case 3:
            showCommissioningDialog();
            break;
        case 4:
            handleDoneStatus(status);
            break;
        case 5:
            handleFetchingStatus();
            break;
        case 7:
            handleErrorStatus(status);
            break;
        case 8:
            fetching = false;
            break;
        case 9:
            handleFinishStatus();
            break;
        default:
            break;
        }
        scheduleViewCheck();
    }

    /**
     * Stops the progress and removes the referenced dialogs now; completing the progress and
     * refreshing the data happen later on the event thread.
     */
    private void handleFinishStatus() {
        progressState.stop();
        removeAllDialogs();
        SwingUtilities.invokeLater(new ProgressFinishTask(this));
    }

    private void handleDoneStatus(int status) {
        fetching = false;
        handleFetchStatus(status);
        // After handling, infoDialog is taken out of the queue if it is present.
        if (infoDialog != null && dialogs.contains(infoDialog)) {
            dialogs.remove(infoDialog);
        }
    }

    private void handleErrorStatus(int status) {
        fetching = false;
        // Clears the referenced dialogs first, so only what handleFetchStatus adds for this error
        // stays queued.
        removeAllDialogs();
        handleFetchStatus(status);
    }

    private void handleFetchingStatus() {
        fetching = true;
        updateTimeBalloon();
    }

    /**
     * Does nothing in offline mode. The balloon appears only when the remaining time is above 0
     * and below the period and data exists; otherwise an existing interval balloon is removed.
     * Example: period 900 and remain 300 with data shows it, while remain 0 or 900 removes it.
     */
    protected void updateTimeBalloon() {
        if (!ConnectionInfo.isOfflineMode()) {
            int pmtime = model.getDataHandler().getPeriod();
            int remain = model.getDataHandler().getRemainingTime();
            if (remain > 0 && remain < pmtime && model.hasData()) {
                showTimeBalloon(pmtime, remain);
            } else if (null != intervalBalloon) {
                findAndRemoveBalloon(intervalBalloon);
                intervalBalloon = null;
            }
        }
    }

    /**
     * Replaces any queued balloon that has the same title; the status message appears only when
     * there was none or its text changed, so repeated identical updates stay quiet.
     */
    private void showTimeBalloon(int pmtime, int remain) {
        Object[] balloonArgs = new Object[] {
                String.valueOf(remain), String.valueOf(pmtime) };
        String balloonMessage = ComponentTextUtil.formatMessage(strings[8], balloonArgs);
        intervalBalloon = new BalloonMessage(getPMView(), SwingUtilities.getWindowAncestor(
                getPMView()), balloonMessage,
                messages.getString(strings[9]), 0);
        BalloonMessage existing = findAndRemoveBalloon(intervalBalloon);
        dialogs.add(intervalBalloon);
        if (null == existing || !existing.getText().equals(intervalBalloon.getText())) {
            FactoryMode.showStatusMessage(messages.getString(strings[10]), null,
                    true);
        }
    }

    /**
     * Scans from the end and removes only the last balloon whose title matches, returning it, or
     * null when none matches.
     */
    private BalloonMessage findAndRemoveBalloon(final BalloonMessage intervalBalloon) {
        for (int j = dialogs.size() - 1; j >= 0; j--) {
            Object dialog = dialogs.get(j);
            if (dialog instanceof BalloonMessage
                    && ((BalloonMessage) dialog).getTitle().equals(intervalBalloon.getTitle())) {
                return (BalloonMessage) dialogs.remove(j);
            }
        }
        return null;
    }

    private void showSystemPropertyDialog() {
        // An unset property gives null, which MessageFormat prints as the text "null".
        String configValue = System.getProperty(strings[43]);
        Dialogs.showErrorDialog(messages.getString(strings[45]), messages.getString(strings[44]),
                MessageFormat.format(messages.getString(strings[42]),
                        configValue), null);
    }

    /**
     * Each call queues a new dialog; no reference field stops duplicates, and removeAllDialogs
     * does not remove it.
     */
    private void showCommissioningDialog() {
        fetching = false;
        dialogs.add(Dialogs.buildErrorDialog(messages.getString(strings[52]),
                messages.getString(strings[54]),
                messages.getString(strings[53]), null));
    }

    /**
     * The guidance dialog is skipped while disconnected is set, but an existing progress is marked
     * failed either way.
     */
    private void handleDisconnected() {
        fetching = false;
        if (!disconnected) {
            showGuidanceDialog();
        }
        if (progressState != null) {
            progressState.fail();
        }
    }

    /**
     * Enables saving from the current data and marks the fetch as started. Status 4 posts a status
     * message, and with no data also queues the warning and fails the progress. Status 7 offers an
     * update when the latest counter file matches. Other statuses are only logged.
     */
    private void handleFetchStatus(int status) {
        log.debug(strings[26] + status);
        boolean hasData = model.hasData();
        getView().setSaveButtonEnabled(hasData);
        fetchStarted = true;
        if (status == 4) {
            FactoryMode.showStatusMessage(messages.getString(strings[25]), null,
                    true);
            if (hasData) {
                return;
            }
            showErrorDialogOnce();
            progressState.fail();
            return;
        }
        if (status == 7 && isCounterFileMatch()) {
            log.debug(strings[28]);
            showPendingUpdate();
            return;
        }
        log.debug(strings[27]);
    }

    /**
     * Read errors are logged and give false; latestCounterFile must be set beforehand, because
     * FileReader throws NullPointerException for a null file.
     */
    private boolean isCounterFileMatch() {
        try {
            String content = readFileContents(latestCounterFile);
            Matcher matcher = counterPattern.matcher(content);
            return matcher.find();
        } catch (IOException ioe) {
            log.error(strings[17]);
        }
        return false;
    }

    /**
     * Reads the whole file in chunks of up to one mebichar using the platform default charset; the
     * reader is closed even when a read throws.
     */
    private String readFileContents(File file) throws IOException {
        StringBuffer contents = new StringBuffer();
        char[] data = new char[1024 * 1024];
        FileReader reader = new FileReader(file);
        int read;
        try {
            while ((read = reader.read(data)) != -1) {
                contents.append(String.valueOf(data, 0, read));
            }
        } finally {
            reader.close();
        }
        return contents.toString();
    }

    private void showPendingUpdate() {
        getView().showUpdateAvailable();
        pendingUpdate = true;
    }

    /**
     * Chooses by commissioning state: 1 warning, 3 and 8 file error, 5 unfinished, 6 and 10 status
     * message only, 7 system property error, 9 confirm dialog; other states show nothing.
     */
    private void showGuidanceDialog() {
        int status = model.getDataHandler().getCommissioningState();
        switch (status) {
        case 1:
            showErrorDialogOnce();
            break;
        case 3:
            showFileErrorDialog(status);
            break;
        case 5:
            showUnfinishedDialog();
            break;
        case 6:
        case 10:
            FactoryMode.showStatusMessage(messages.getString(strings[20]),
                    null, true);
            break;
        case 7:
            showSystemPropertyDialog();
            break;
        case 8:
            showFileErrorDialog(status);
            break;
        case 9:
            showWarningDialog();
            break;
        default:
            break;
        }
    }

    /**
     * Empties the whole queue, balloons included, and allows the warning dialog again.
     */
    protected void clearDialogs() {
        dialogs.clear();
        clearDialogReferences();
        suppressDialog = false;
    }

    /**
     * Removes only the seven referenced dialogs, one occurrence each, and leaves balloons and
     * commissioning dialogs queued; a null reference removes nothing.
     */
    private void removeAllDialogs() {
        dialogs.remove(warningDialog);
        dialogs.remove(fetchErrorDialog);
        dialogs.remove(unfinishedDialog);
        dialogs.remove(confirmDialog);
        dialogs.remove(fileErrorDialog);
        dialogs.remove(infoDialog);
        dialogs.remove(errorDialog);
        clearDialogReferences();
    }

    private void clearDialogReferences() {
        warningDialog = null;
        fetchErrorDialog = null;
        unfinishedDialog = null;
        confirmDialog = null;
        fileErrorDialog = null;
        infoDialog = null;
        errorDialog = null;
    }

    /**
     * Package-visible so ProgressDoneListener can read its control model; each sendDeltaToBTS call
     * replaces it.
     */
    ProgressDialog progressDialog;

    /**
     * Queues the warning once until its reference is cleared. With the configuration tab enabled
     * it also sets suppressDialog, so clearing the reference alone does not allow it again.
     */
    private void showErrorDialogOnce() {
        if (warningDialog == null && !suppressDialog) {
            warningDialog = createErrorDialog();
            dialogs.add(warningDialog);
            FactoryMode.showStatusMessage(messages.getString(strings[11]),
                    null, true);
            if (measurementConfTabEnabled) {
                suppressDialog = true;
            }
        }
    }

    protected JDialog createErrorDialog() {
        JDialog errorDialog = Dialogs.buildErrorDialog(messages.getString(strings[14]),
                messages.getString(strings[16]),
                messages.getString(strings[15]), null);
        // HIDE_ON_CLOSE only hides the dialog on close, which fires componentHidden rather than
        // windowClosed; the listener handles both.
        errorDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        errorDialog.addWindowListener(createDialogListener());
        errorDialog.addComponentListener(createDialogListener());
        return errorDialog;
    }

    private void showWarningDialog() {
        if (confirmDialog == null) {
            // Built by createConfirmDialog, the same builder showUnfinishedDialog uses; the status
            // message is posted even when the dialog already exists.
            confirmDialog = createConfirmDialog();
            dialogs.add(confirmDialog);
        }
        FactoryMode.showStatusMessage(messages.getString(strings[32]), null,
                true);
    }

    private void showUnfinishedDialog() {
        // Queued only while the model holds no data; the status message is posted in every case.
        if (!model.hasData() && unfinishedDialog == null) {
            unfinishedDialog = createConfirmDialog();
            dialogs.add(unfinishedDialog);
        }
        FactoryMode.showStatusMessage(messages.getString(strings[19]), null,
                true);
    }

    protected JDialog createConfirmDialog() {
        JDialog confirmDialog = Dialogs.buildDialog(messages.getString(strings[3]),
                messages.getString(strings[1]),
                messages.getString(strings[0]),
                new String[] { strings[2] },
                JOptionPane.YES_OPTION, null);
        confirmDialog.addWindowListener(createDialogListener());
        confirmDialog.addComponentListener(createDialogListener());
        return confirmDialog;
    }

    private void showFileErrorDialog(int status) {
        // Stored in fetchErrorDialog, not fileErrorDialog, so the one-per-clear guard follows that
        // field.
        if (!model.hasData() && fetchErrorDialog == null) {
            fetchErrorDialog = createFileErrorDialog(status);
            dialogs.add(fetchErrorDialog);
        }
        FactoryMode.showStatusMessage(messages.getString(strings[34]), null,
                true);
    }

    protected JDialog createFileErrorDialog(int status) {
        String detailKey = getFileErrorKey(status);
        JDialog fileErrorDialog = Dialogs.buildDialog(messages.getString(strings[24]),
                messages.getString(strings[22]),
                ComponentTextUtil.formatMessage(strings[23],
                        messages.getString(detailKey)),
                new String[] { strings[21] },
                JOptionPane.YES_OPTION, null);
        fileErrorDialog.addWindowListener(createDialogListener());
        fileErrorDialog.addComponentListener(createDialogListener());
        return fileErrorDialog;
    }

    protected String getFileErrorKey(int status) {
        // Status 3 selects strings[36]; any other status, including 8, selects strings[37].
        return status == 3 ? strings[36]
                : strings[37];
    }

    protected DialogCloseListener createDialogListener() {
        return new DialogCloseListener();
    }

    /**
     * Navigates back when a dialog is either disposed or hidden; move, resize and show events are
     * ignored.
     */
    private class DialogCloseListener extends WindowAdapter implements ComponentListener {

        private static final String[] strings;

        static {
            String[] pool = new String[2];
            pool[0] = decode("");
            pool[1] = decode("");
            strings = pool;
        }

        /** Reverses the XOR applied to this listener's obfuscated strings. */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // Uses the same five-position key cycle as the outer decode, with its own keys.
                switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 94;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public void windowClosed(WindowEvent e) {
            log.debug(strings[1]);
            navigateToPMView();
        }

        @Override
        public void componentHidden(ComponentEvent e) {
            log.debug(strings[0]);
            navigateToPMView();
        }

        @Override
        public void componentMoved(ComponentEvent e) {
        }

        @Override
        public void componentResized(ComponentEvent e) {
        }

        @Override
        public void componentShown(ComponentEvent e) {
        }

    }

    /**
     * Receives the results of sendDeltaToBTS. A successful transfer starts an activation that
     * reports to this same listener; each failure or the activation success closes the progress
     * dialog and clears the sending flag.
     */
    private class FileOperationListener implements FileTransferListener, FileActivationListener {

        private static final String[] strings;

        static {
            String[] pool = new String[24];
            pool[0] = decode("");
            pool[1] = decode("");
            pool[2] = decode("");
            pool[3] = decode("");
            pool[4] = decode("");
            pool[5] = decode("");
            pool[6] = decode("");
            pool[7] = decode("");
            pool[8] = decode("");
            pool[9] = decode("");
            pool[10] = decode("");
            pool[11] = decode("");
            pool[12] = decode("");
            pool[13] = decode("");
            pool[14] = decode("");
            pool[15] = decode("");
            pool[16] = decode("");
            pool[17] = decode("");
            pool[18] = decode("");
            pool[19] = decode("");
            pool[20] = decode("");
            pool[21] = decode("");
            pool[22] = decode("");
            pool[23] = decode("");
            strings = pool;
        }

        /** Reverses the XOR applied to this listener's obfuscated strings. */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 52;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public void fileActivationFailed(int provider, int status, String extendedStatus) {
            progressDialog.close();
            log.debug(strings[23] + provider + strings[18] + status
                    + strings[19]
                    + extendedStatus);
            String pmErrMsg = messages.getString(strings[22]);
            // Providers 28 and 68 choose specific messages, and 117 closes the active dialog and
            // ends with no failure dialog; any other provider keeps the default message.
            switch (provider) {
            case 28:
                pmErrMsg = messages.getString(strings[21]);
                break;
            case 68:
                pmErrMsg = messages.getString(strings[20]);
                break;
            case 117:
                Dialogs.closeActiveDialog();
                setSending(false);
                return;
            default:
                break;
            }

            // A non-blank extended status is parsed as a response, and the message of its first
            // item is appended to the chosen text.
            if (extendedStatus != null && !extendedStatus.trim().isEmpty()) {
                RamlResponse returnXml = new RamlResponse(getClass().getName(),
                        extendedStatus);
                if (returnXml.getItems().size() > 0) {
                    pmErrMsg += strings[17] + ((RamlResponseItem) returnXml.getItems().get(0)).getMessage();
                }
            }

            showFailureDialog(pmErrMsg);
            setSending(false);
        }

        public void fileActivationSucceeded(int provider, String extendedStatus) {
            progressDialog.close();
            log.debug(strings[15]);
            FactoryMode.reportStatus(strings[14], (Object[]) new String[]{""});
            setSending(false);
            // Table edits are committed only on successful activation, then the table is repainted
            // and the UI unblocked.
            measurementTableModel.commit();
            measurementTableModel.fireTableDataChanged();
            blockUI(false);
        }

        public void fileTransferFailed(int provider, int status, String extendedStatus) {
            progressDialog.close();
            log.debug(strings[5] + provider + strings[2] + status
                    + strings[7] + extendedStatus);
            String errMsg = extendedStatus;
            // Known providers map to fixed messages. Otherwise the first response item's message
            // replaces the raw extended status, which stays as the text when parsing yields no
            // items and can be null.
            switch (provider) {
            case 27:
                errMsg = messages.getString(strings[4]);
                break;
            case 28:
                errMsg = messages.getString(strings[6]);
                break;
            case 37:
                errMsg = messages.getString(strings[1]);
                break;
            case 68:
                errMsg = messages.getString(strings[8]);
                break;
            case 88:
                errMsg = messages.getString(strings[3]);
                break;
            case 89:
                errMsg = messages.getString(strings[0]);
                break;
            case 117:
                Dialogs.closeActiveDialog();
                setSending(false);
                return;
            default:
                if (extendedStatus != null && !extendedStatus.trim().isEmpty()) {
                    RamlResponse returnXml = new RamlResponse("", extendedStatus);
                    if (returnXml.getItems().size() > 0) {
                        errMsg = ((RamlResponseItem) returnXml.getItems().get(0)).getMessage();
                    }
                }
                break;
            }

            showFailureDialog(errMsg);
            setSending(false);
        }

        private void showFailureDialog(String details) {
            String errMsgKey = messages.getString(strings[13]);
            // Prepends the looked-up text to the details. The dialog replaces the outer
            // fileErrorDialog reference and is shown at once when the view is current, or else
            // queued for processPendingDialogs.
            String newDetails = errMsgKey + details;
            FactoryMode.reportStatus(strings[9], (Object[]) new String[]{""});
            fileErrorDialog = Dialogs.buildDialog(messages.getString(strings[11]),
                    messages.getString(strings[10]),
                    newDetails,
                    new String[] { strings[12] },
                    JOptionPane.YES_OPTION, null);
            if (isViewShown()) {
                fileErrorDialog.setVisible(true);
            } else {
                dialogs.add(fileErrorDialog);
            }
        }

        public void fileTransferSucceeded(String url, int status, String extendedStatus) {
            progressDialog.close();
            log.debug(strings[16]);
            int supportedType = ((SCFConstants) PoseidonRuntime.getInstance().findService(SCFConstants.class))
                    .getSupportedSCFType();
            // Wraps this listener so the activation results come back to fileActivationSucceeded
            // or fileActivationFailed here.
            SessionManager.getScenarioFactory().createActivation(
                    (FileActivationListener) CoreContext.wrap(this), supportedType,
                    0xc0000000L, 360000L).start();
        }
    }
}
