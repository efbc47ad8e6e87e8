/*
 * Drives a performance-monitoring view. start() builds the PM model, sets its interval from a
 * translated setting, creates the task controller and registers for connection and navigation
 * events. modelUpdated() reads the data handler's numeric state and routes it to progress, balloon
 * and dialog handling. Dialogs and balloons are queued in the shared containers list and are shown
 * by updateDialogs() only while a session is active. A second path edits the measurement
 * configuration: scfDelivered() loads it into a table model, sendDeltaToBTS() merges and exports
 * it, and FileOperationCallback reports the transfer and activation results. Many branches return
 * early unless the static debugEnabled flag is set, in which case they go on into later steps.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.commissioning.core.ScfExportService;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfSection;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.model.MeasurementTableModel;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.common.pm.service.PerformanceMonitoringDefaultService;
import com.nokia.em.bts.common.pm.service.PerformanceMonitoringService;
import com.nokia.em.bts.common.pm.view.DefaultPMView;
import com.nokia.em.bts.common.pm.view.PMView;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.frameworks.progress.Cancellable;
import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.poseidon.frameworks.raml.RamlValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataSet;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.em.poseidon.services.state.StateException;
import com.nokia.em.poseidon.services.state.UiBlockRequest;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;
import com.nokia.em.sitemgr.frameworks.raml.RamlMerger;
import com.nokia.em.sitemgr.frameworks.raml.RamlSupport;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressDialog;
import com.nokia.widgets.progress.ProgressDialogFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.views.ProgressWindow;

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
import java.util.Optional;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Serves as the view's controller, its cancel hook, a connection listener and a navigation
 * property listener. The SCF document, its sections and its metadata come from protected factory
 * methods; here createScfConfig and getScfSection return null, so the send and load paths act only
 * when those methods are overridden.
 */
public class PMMainController extends BaseController
		implements Cancellable, ConnectionListener, PMService, PropertyChangeListener {

	public static final String CONTROLLER_ID;
	private static final String INTERNAL_TEXT;
	private static final String SPARE_TEXT;
	/**
	 * Filled once by the static initializer; the indexes are used throughout as translation keys,
	 * log texts and property names.
	 */
	private static final String[] STRINGS;
	/**
	 * When true, most early returns and breaks below are skipped, so switch cases fall through and
	 * loops stop after their first element.
	 */
	public static boolean debugEnabled;

	protected Logger logger = Logger.getLogger(getClass());
	protected Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

	protected String piType;
	/**
	 * Queue of pending dialogs and balloons, filled by the show methods and displayed by
	 * showBalloons; clearDialogs empties it and removeDialogs takes out the named dialogs.
	 */
	protected List<Container> containers = new ArrayList<>();
	/**
	 * Each dialog field stays non-null while its dialog is queued, so the show methods create at
	 * most one of each until nullDialogs resets them.
	 */
	protected JDialog dataDialog;
	protected JDialog startDialog;
	protected JDialog confirmDialog;
	protected JDialog fileErrorDialog;
	protected JDialog retryDialog;
	protected JDialog timeoutDialog;
	protected JDialog transferErrorDialog;

	protected PmModel pmModel;
	protected PerformanceMonitorController pmTask;
	protected ProgressController progressHandle;
	protected PMProgressModel progressView;
	protected Balloon balloon;
	protected RamlDelivery scf;
	protected MetadataSet metadata;
	protected RamlCommissionItem scfConfig;
	/**
	 * Gates isReadyToFetch; stopPMDataRefresh sets it from isDataFinished, and connectionResumed
	 * sets it back to true.
	 */
	protected boolean canRefresh = true;
	protected boolean balloonsShown;
	/**
	 * While true, finishDataLoad skips the data-status dialogs.
	 */
	protected boolean connectionLost;

	protected static final Pattern COUNTER_FILE_PATTERN;

	public static final int STATE_IDLE = 1;
	/**
	 * handleStateChange updates the progress text only when the new state equals this value.
	 */
	public static final int STATE_FETCHING = 2;

	/**
	 * Stays false until handleFetchState runs; viewDisplayed treats false as the first display and
	 * may start a session.
	 */
	private boolean fetching;
	/**
	 * Step counter for the progress text: showFetchProgress resets it to 1 and each fetching state
	 * change increments it.
	 */
	private int sequence = 1;
	/**
	 * Shared two-element argument array of {current step, maximum} passed to the progress text
	 * formatter.
	 */
	private Object[] messageArgs = new Object[] {"", ""};
	private SwingView pmView;
	/**
	 * True while a session is being created or files are collected; while set, refreshPMData and
	 * propertyChange skip the balloon and dialog refresh.
	 */
	private boolean loading;
	private boolean parsedFlag;
	private boolean sending;
	protected MeasurementTableModel measurementConfTableModel;
	protected boolean measurementConfTabEnabled;
	/**
	 * Set when a warning dialog is queued while the configuration tab is enabled; it blocks
	 * further warnings until updateDialogs or clearDialogs resets it.
	 */
	private boolean pendingDialog;
	/**
	 * Package-visible so ProgressCompletionListener can read its model; a new dialog is created on
	 * each send.
	 */
	ProgressDialog progressDialog;
	/**
	 * Empty until a counter file is set, and emptied again on connection loss; while empty,
	 * isCounterFileMatched is false and no file is read.
	 */
	private Optional<File> latestCounterFile = Optional.empty();
	private StateContext stateService = (StateContext)PoseidonRuntime.getInstance().getService(StateContext.class);
	private List<PropertyChangeListener> propertyChangeListeners = new ArrayList<PropertyChangeListener>();
	boolean needsRefresh;
	/**
	 * Set by markDataUpdatePending when new data arrives for a matching counter file, and cleared
	 * by updatePMData after the data is applied.
	 */
	private boolean dataUpdatePending = false;
	protected ModelContext refreshTask = new ModelContext();

	static {
		SPARE_TEXT = decode("");
		CONTROLLER_ID = decode("");
		INTERNAL_TEXT = decode("");
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
		COUNTER_FILE_PATTERN = Pattern.compile(decode(""));
	}

	// Reverses the XOR masking of the string literals.
	private static String decode(String encoded) {
		// Each character is XORed with a mask picked by its index modulo 5, so index 7 uses 7 % 5
		// = 2 and mask 38. Applying the same mask twice gives back the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 38;
					break;
				case 3:
					mask = 110;
					break;
				default:
					mask = 111;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// Interning makes equal results share one instance.
		return new String(chars).intern();
	}

	/**
	 * Order matters here: piType must be read before createPmTask, which passes it to the task,
	 * and the model must exist before its interval is set. A non-numeric interval setting makes
	 * parseInt throw NumberFormatException.
	 */
	public void start() {
		piType = getPIType();
		pmModel = createModel();
		int interval = Integer.parseInt(getIntervalSetting());
		pmModel.getDataHandler().setInterval(interval);
		setModel(pmModel);
		createPmTask();
		ConnectionRegistry.register(this);
		((SemUI) PoseidonRuntime.getInstance().getService(SemUI.class)).addPropertyChangeListener(this);
		PerformanceMonitoringService pmService = (PerformanceMonitoringService) PoseidonRuntime.getInstance()
				.getService(PerformanceMonitoringDefaultService.class);
		pmService.setPIType(piType);
	}

	public void stop() {
	}

	/**
	 * Starts a fresh collection. initProgress must run before progressView.reset, because it
	 * creates progressView on first use, and the old data is dropped before the new session is
	 * created.
	 */
	public void startPMDataFetch() {
		fetching = false;
		loading = true;
		initProgress();
		getView().updateData();
		pmModel.setData((Collection) null);
		pmTask.resetCollection();
		progressView.reset();
		pmTask.createSession();
		needsRefresh = false;
	}

	/**
	 * On the first display, creates a new session when a fetch can start and
	 * refreshes the view state. Afterwards shows a warning when no data is
	 * available or applies pending PM data.
	 */
	@Override
	public void viewDisplayed() {
		boolean debug = debugEnabled;
		// No fetch state has been handled yet, so this is the first display and a session may be
		// started.
		if (fetching == false) {
			if (isReadyToFetch()) {
				loading = true;
				needsRefresh = false;
				clearDialogs();
				initProgress();
				pmTask.resetCollection();
				progressView.reset();
				enableFirstTab();
				pmTask.createSession();
			}
			refreshViewState();
			// Without debug, the first display ends after the view state is refreshed.
			if (!debug) {
				return;
			}
		}

		// After a fetch has been handled, an empty model produces the warning dialog (once, see
		// showWarningDialog).
		if (!pmModel.hasData()) {
			showWarningDialog();
			if (!debug) {
				return;
			}
		}

		// Applies data deferred by markDataUpdatePending, then redraws.
		if (dataUpdatePending) {
			updatePMData();
			getView().updateData();
		}
	}

	/**
	 * Creates the progress model and its controller only once, guarded by progressHandle, and
	 * embeds the progress component in the view.
	 */
	private void initProgress() {
		if (progressHandle == null) {
			progressView = new PMProgressModel();
			progressView.setCancelVisible(false);
			progressView.setDetailsVisible(false);
			progressView.setValue(0);
			progressHandle = ProgressDialogFactory.createController(progressView);
			if(getView() != null){
				getView().setProgressView(progressHandle.getComponent());
			}
		}
	}

	/**
	 * All five conditions must hold: a session exists, it is not active, the task's collection is
	 * not complete, the handler state is not 5, and refreshing is allowed.
	 */
	private boolean isReadyToFetch() {
		return !pmTask.hasNoSession() && !pmTask.isSessionActive() && !isDataHandlerBusy()
				&& getPMDataHandler().getState() != 5 && canRefresh;
	}

	private void enableFirstTab() {
		getView().getTabbedPane().setEnabledAt(0, true);
	}

	/**
	 * Stores the delivery, then rebuilds the metadata and config before loading the table, because
	 * loadMeasurementConfig reads scfConfig.
	 */
	public void scfDelivered(RamlDelivery scf) {
		logger.debug(STRINGS[14]);
		this.scf = scf;
		refreshScfModel();
		loadMeasurementConfig();
	}

	/**
	 * Metadata and scfConfig are rebuilt on every call, but the table model is created and given
	 * metadata only the first time.
	 */
	protected void refreshScfModel() {
		metadata = createMetadata();
		scfConfig = createScfConfig(scf, metadata);
		if (measurementConfTableModel == null) {
			measurementConfTableModel = new MeasurementTableModel();
			measurementConfTableModel.setMetadata(metadata);
		}
	}

	/**
	 * Writes the table selection into the section attribute, rebuilds the commission item, builds
	 * the file and exports it. It then makes the table read-only and shows an indeterminate
	 * progress dialog until FileOperationCallback reports the result. Nothing happens if the
	 * section or the commission item is null.
	 */
	public void sendDeltaToBTS() {
		ScfSection currentInstance = getScfSection(STRINGS[6]);
		if (currentInstance != null) {
			currentInstance.setAttribute(measurementConfTableModel.getModel(), STRINGS[7]);
			RamlCommissionItem commissionItem = createScfConfig(scf, metadata);
			if (commissionItem != null) {
				File scfFile = buildScfFile(commissionItem);
				logger.debug(STRINGS[5]);
				// The wrapped callback receives the transfer result; on success it starts
				// activation itself.
				ScfExportService.getInstance().exportScf(
						CoreHelper.wrapCallback(new FileOperationCallback()),
						scfFile,
						STRINGS[9]);
				FactoryConfig.postStatus(STRINGS[8], (Object[]) new String[] {""});
				setSending(true);
				showProgressDialog();
			}
		}
	}

	/**
	 * Merges the new item's site document with the stored scfConfig document after rewriting that
	 * document's header. Objects carrying one operation are then dropped, and the first file the
	 * collector returns is used. scfConfig must be non-null, and an empty file list makes get(0)
	 * throw.
	 */
	private File buildScfFile(RamlCommissionItem commissionItem) {
		RamlDocument siteSCF = commissionItem.getDocument();
		RamlDocument measurementSCF = scfConfig.getDocument();
		prepareSitePackage(measurementSCF);
		RamlMerger commissionService = RamlMerger.getInstance();
		RamlDocument scfToSend = commissionService.merge(siteSCF, measurementSCF);
		removeUnusedEntries(scfToSend);
		RamlContext ramlContext = new RamlContext(scfToSend);
		List contexts = new ArrayList<>();
		contexts.add(ramlContext);
		SCFCollector scfCollector = (SCFCollector)PoseidonRuntime.getInstance().getService(SCFCollector.class);
		List files = scfCollector.collectSCF(contexts);
		File scfFile = (File) files.get(0);
		return scfFile;
	}

	/**
	 * Empties the header element, then adds a single parameter that carries the document version.
	 */
	protected void prepareSitePackage(RamlDocument diffified) {
		RamlElement site = diffified.getContent().getHeader();
		site.clear();
		RamlSupport.addParameter(
				site,
				TranslatorFactory.getInstance().getDefaultTranslator().getString(STRINGS[42]),
				diffified.getVersion(),
				STRINGS[41]);
	}

	/**
	 * Keeps the objects whose operation differs from STRINGS[56]. If every object matches, the
	 * list stays empty and the document keeps its original objects: with three matching objects,
	 * cleared.size() is 0 and setObjects is not called.
	 */
	private void removeUnusedEntries(RamlDocument diff) {
		boolean debug = debugEnabled;
		List<RamlDocument> objects = diff.getContent().getObjects();
		List<RamlDocument> cleared = new ArrayList<RamlDocument>();
		for (RamlDocument object : objects) {
			if (!STRINGS[56].equals(object.getOperation())) {
				cleared.add(object);
			}
			// With debug set, only the first object is examined.
			if (debug) {
				break;
			}
		}
		if (cleared.size() > 0) {
			diff.getContent().setObjects(cleared);
		}
	}

	/**
	 * Also toggles the table's read-only state, so the user cannot edit values while a send is in
	 * progress.
	 */
	protected void setSending(boolean sending) {
		this.sending = sending;
		measurementConfTableModel.fireTableDataChanged();
		measurementConfTableModel.setReadOnly(sending);
	}

	/**
	 * The dialog must be created and configured, including its title and completion listener,
	 * before it is made visible.
	 */
	protected void showProgressDialog() {
		openProgressDialog();
		configureProgressDialog();
		progressDialog.setDialogVisible(true);
	}

	private void openProgressDialog() {
		ProgressDialogModel dialogModel = createProgressModel();
		ProgressBarModel progressModel = createProgressDialogModel();
		// Uses the frame that contains the view as the parent window.
		progressDialog = ProgressDialogFactory.createDialog(
				JOptionPane.getFrameForComponent(getView()),
				dialogModel,
				progressModel);
	}

	private ProgressDialogModel createProgressModel() {
		ProgressDialogModel dialogModel = new ProgressDialogModel();
		dialogModel.setCancelEnabled(false);
		dialogModel.setCloseEnabled(false);
		return dialogModel;
	}

	private ProgressBarModel createProgressDialogModel() {
		ProgressBarModel progressModel = new ProgressBarModel();
		// The bar is indeterminate, has no cancel button and closes itself automatically.
		progressModel.setIndeterminate();
		Image image = progressModel.getIcon();
		progressModel.setTextVisible(false);
		progressModel.setPercentVisible(false);
		progressModel.setTimeVisible(false);
		progressModel.setTextVisible(progressModel.isTextVisible());
		progressModel.setIcon(image);
		progressModel.setCancelVisible(false);
		progressModel.setAutoClose(true);
		return progressModel;
	}

	/**
	 * Doubles the preferred width, so 200 pixels become 400. The same title is handed to the
	 * completion listener for its message.
	 */
	private void configureProgressDialog() {
		ProgressWindow dialog = progressDialog.getWindow();
		Dimension size = dialog.getPreferredSize();
		size.width *= 2;
		String title = messages.getString(STRINGS[4]);
		dialog.setTitle(title);
		dialog.setResizable(false);
		dialog.setPreferredSize(size);
		progressDialog.addCompletionListener(new ProgressCompletionListener(this, title));
	}

	@Override
	public void updateTimeZone(String timeZoneId) {
		if(getView() != null){
			getView().setTimeZone(timeZoneId);
		}
	}

	/**
	 * Applies the latest data and clears the pending flag so viewDisplayed does not apply it
	 * again.
	 */
	public void updatePMData() {
		pmModel.applyData(pmModel.getLatestData());
		dataUpdatePending = false;
	}

	public void showCannotReadPMDataErrorDialog() {
		DialogUtil.showDialog(messages.getString(STRINGS[48]),
				messages.getString(STRINGS[46]),
				messages.getString(STRINGS[47]),
				null);
	}

	/**
	 * A StateException is only logged, so callers cannot tell whether blocking or unblocking took
	 * effect.
	 */
	public void blockUI(boolean block) {
		try {
			stateService.block(new UiBlockRequest(this, block));
		} catch (StateException e) {
			logger.error(e);
		}
	}

	/**
	 * Returns whether the current navigation item is this view.
	 *
	 * @return true if the view is shown, false otherwise
	 */
	public boolean isViewShown() {
		// A missing service yields an empty name, which does not match, so the method returns
		// false.
		SemUI semUi = (SemUI) PoseidonRuntime.getInstance().getService(SemUI.class);
		String selected = semUi != null ? semUi.getCurrentNavigationItemName() : "";
		return selected != null && selected.equals(STRINGS[51]);
	}

	public boolean isParsed() {
		return parsedFlag;
	}

	public boolean isSending() {
		return sending;
	}

	public boolean isMeasurementConfTabEnabled() {
		return measurementConfTabEnabled;
	}

	public void setParsed(boolean parsed) {
		this.parsedFlag = parsed;
	}

	/**
	 * A null file is stored as empty.
	 */
	public void setLatestCounterFile(File latestCounterFile) {
		this.latestCounterFile = Optional.ofNullable(latestCounterFile);
	}

	public MeasurementTableModel getMeasurementConfTableModel() {
		return measurementConfTableModel;
	}

	@Override
	public PMView getView() {
		// Creates the view lazily on first access.
		if (super.getView() == null) {
			setView(createView());
		}
		return (PMView) super.getView();
	}

	@Override
	public SwingView getPMView() {
		// Caches the content view. When it is a PMView, a tab focus request is queued on the event
		// thread so that it runs after the current event.
		if(pmView == null) {
			pmView = getView().getContentView();
		}
		if(pmView instanceof PMView) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if(null != pmView) {
						((PMView) pmView).getTabbedPane().requestFocusInWindow();
					}
				}
			});
		}
		return pmView;
	}

	public PMDataHandler getPMDataHandler() {
		return pmModel.getDataHandler();
	}

	@Override
	public PmModel getPMModel() {
		return pmModel;
	}

	@Override
	public int getIntervalInX() {
		// Throws NumberFormatException if the translated value is not an integer.
		return Integer.parseInt(messages.getString(STRINGS[1]));
	}

	protected PMView createView() {
		PMView pmView = new DefaultPMView(this);
		return pmView;
	}

	protected PmModel createModel() {
		PmModel model = new PmModel(getPiTypeName());
		return model;
	}

	protected void createPmTask() {
		pmTask = new PerformanceMonitorController(this, piType);
	}

	/**
	 * Returns null by default, which makes sendDeltaToBTS stop before exporting.
	 */
	protected RamlCommissionItem createScfConfig(RamlDelivery scf, MetadataSet metaData) {
		return null;
	}

	protected void refreshViewState() {
		getView().updateViewState();
		// Focus is requested only when the first tab is selected.
		if (getView().getTabbedPane().getSelectedIndex() == 0) {
			getView().requestFocusInWindow();
		}
	}

	/**
	 * Disables saving and resets the step counter. A maximum of 0 leaves the bar unstarted, and
	 * any exception is printed, not propagated.
	 */
	protected void showFetchProgress(int newValue) {
		getView().setSaveButtonEnabled(false);
		try {
			sequence = 1;
			messageArgs[0] = 0;
			messageArgs[1] = newValue;
			if (newValue != 0) {
				progressView.setMaximum(newValue);
				progressView.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates dialogs when the view is shown, then sets the progress text only for STATE_FETCHING
	 * while the handler state is not 6. With maximum 10, successive calls format {1,10}, then
	 * {2,10}, and so on.
	 */
	protected void handleStateChange(int newState) {
		try {
			if (isViewShown()) 
				updateDialogs();
		} catch (Exception e) {
			throw e;
		}

		try {
			if (getPMDataHandler().getState() == 6
					|| newState != STATE_FETCHING)
				return;

		} catch (Exception e) {
			throw e;
		}

		try {
			messageArgs[0] = sequence++;
			messageArgs[1] = progressView.getMaximum();
			progressView.setText(ComponentUtil.format(STRINGS[45], messageArgs));
		} catch (Exception e) {
			logger.error(STRINGS[44], e);
		}
	}

	/**
	 * Creates the table model if scfDelivered has not already done so, loads values only when a
	 * config and its section exist, and always recomputes the tab state.
	 */
	protected void loadMeasurementConfig() {
		if (measurementConfTableModel == null) {
			measurementConfTableModel = new MeasurementTableModel();
			measurementConfTableModel.setMetadata(metadata);
		}

		if (scfConfig != null) {
			ScfSection currentInstance = getScfSection(STRINGS[59]);
			if (currentInstance != null) {
				measurementConfTableModel.loadValues(currentInstance);
			}
		}

		updateConfigurationState();
	}

	/**
	 * The tab is enabled only when at least one id is selected and the section exists. Listeners
	 * get the old and new value even when nothing changed.
	 */
	private void updateConfigurationState() {
		boolean dataAvailable = !getMeasurementConfTableModel().getModel().getSelectedIds().isEmpty();
		boolean scfPresent = getScfSection(STRINGS[12]) != null;
		boolean prevSetting = measurementConfTabEnabled;
		measurementConfTabEnabled = dataAvailable && scfPresent;
		firePropertyChange(STRINGS[13],
				prevSetting,
				measurementConfTabEnabled);
	}

	/**
	 * Sends a new event to each listener; with debug set, only the first listener is called.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		boolean debug = debugEnabled;
		for (PropertyChangeListener listener : propertyChangeListeners) {
			listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
			if (debug) {
				break;
			}
		}
	}

	/**
	 * With a matching counter file and no load in progress, the balloon and dialogs are refreshed.
	 * With a matching file during a load, nothing happens. Otherwise refreshTask.refresh() runs.
	 */
	protected void refreshPMData() {
		if (isCounterFileMatched()) {
			if (loading) {
				return;
			}
			refreshBalloon();
			updateDialogs();
			if (!debugEnabled) {
				return;
			}
		}
		refreshTask.refresh();
	}

	protected boolean isFetching() {
		return fetching;
	}

	/**
	 * Returns the task's collection-complete flag, which isReadyToFetch requires to be false.
	 */
	protected boolean isDataHandlerBusy() {
		return pmTask.isCollectionComplete();
	}

	protected String getPiTypeName() {
		return STRINGS[22];
	}

	protected MetadataSet createMetadata() {
		return FactoryConfig.getMetadata();
	}

	protected String getIntervalSetting() {
		return messages.getString(STRINGS[2]);
	}

	protected String getPIType() {
		return messages.getString(STRINGS[58]);
	}

	@Override
	public int getPMDataInterval() {
		return Integer.parseInt(messages.getString(STRINGS[39]));
	}

	/**
	 * Returns null by default, which disables sending, loading section values and enabling the
	 * configuration tab.
	 */
	protected ScfSection getScfSection(String sectionName) {
		return null;
	}

	/**
	 * Runs after every model update, so view validation and table refresh happen on the event
	 * thread.
	 */
	protected void scheduleViewUpdate() {
		SwingUtilities.invokeLater(new ViewValidator());
	}

	/**
	 * Acts only while a session is active or a snapshot is opening. A non-empty queue is shown,
	 * data refresh may be stopped, and the queue is cleared if the configuration tab is enabled.
	 * needsRefresh is reset only when the queue was empty, or when debug is set.
	 */
	protected void updateDialogs() {
		if (isSessionReady()) {
			if (!containers.isEmpty()) {
				showBalloons();
				if (isPMDataDirty()) {
					stopPMDataRefresh();
				}
				if(measurementConfTabEnabled) {
					clearDialogs();
				}
				pendingDialog = false;
				if (!debugEnabled) {
					return;
				}
			}
			needsRefresh = false;
		}
	}

	protected boolean isSessionReady() {
		return FactoryConfig.getSessionManager().getCurrentSession().isActive()
				|| CoreAssetRegistry.getSnapshotManager().isSnapshotOpening();
	}

	/**
	 * && binds tighter than ||, so this is state 2, or a transfer in progress with no data.
	 */
	private boolean isPMDataDirty() {
		return getPMDataHandler().getState() == 2
				|| pmTask.isTransferring()
				&& !pmModel.hasData();
	}

	/**
	 * Balloons go through setBalloon and dialogs are made visible; other container types are
	 * skipped. With debug set, only the first entry is handled.
	 */
	private void showBalloons() {
		boolean debug = debugEnabled;
		onBeforeShow();
		balloonsShown = true;
		for (int i = 0; i < containers.size(); ++i) {
			Container container = containers.get(i);
			if ((Object) container instanceof Balloon) {
				setBalloon((Balloon) (Object) container);
				if (!debug) {
					continue;
				}
			}
			if (container instanceof JDialog) {
				container.setVisible(true);
			}
			if (debug) {
				break;
			}
		}
	}

	/**
	 * A balloon is shown only when there is none yet or its text differs, so the same text is not
	 * shown twice.
	 */
	private void setBalloon(Balloon balloon) {
		if (this.balloon == null || isBalloonChanged(balloon)) {
			this.balloon = balloon;
			this.balloon.showBalloon();
		}
	}

	private boolean isBalloonChanged(Balloon balloon) {
		// Called only when this.balloon is non-null, because of the short-circuit in setBalloon.
		return balloon != null && !balloon.getText().equals(this.balloon.getText());
	}

	/**
	 * Closes the balloon, sets polling to 0, and keeps refreshing allowed only when the warning
	 * state is 3 or 8.
	 */
	private void stopPMDataRefresh() {
		closeBalloonSafely();
		cancel();
		getPMDataHandler().setPollingInterval(0);
		canRefresh = isDataFinished();
	}

	private boolean isDataFinished() {
		return getPMDataHandler().getWarningState() == 3
				|| getPMDataHandler().getWarningState() == 8;
	}

	protected void onBeforeShow() {
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// For this property, a value other than STRINGS[11] closes the balloon. Otherwise the
		// balloon and dialogs are refreshed unless a load is running.
		if (e.getPropertyName().equals(STRINGS[10])) {
			if (!e.getNewValue().equals(STRINGS[11])) {
				closeBalloonSafely();
				if (!debugEnabled) {
					return;
				}
			}
			if (!loading) {
				refreshBalloon();
				updateDialogs();
			}
		}
	}

	@Override
	public boolean connectionInterrupted(ConnectionEvent e) throws Exception {
		needsRefresh = false;
		connectionLost = true;
		pmTask.resetCollection();
		latestCounterFile = Optional.empty();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				closeBalloonSafely();
				disposeDialogs();
				clearDialogs();

				getView().setSaveButtonEnabled(false);
				getView().resetView();
				getView().disableControls();
				if (progressView != null && progressView.isRunning()) {
					progressView.stop();
				}
			}
		});

		refreshPMData();
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
		connectionLost = false;
		if (pmTask != null) {
			pmTask.pauseSession();
		}
		if (progressView != null) {
			progressView.reset();
		}
		getView().updateViewState();
		canRefresh = true;
		logger.debug(STRINGS[23]);
	}

	/**
	 * Returns the site model of the hardware model service.
	 *
	 * @return the site model
	 */
	protected SiteModel getSiteModel3() {
		return getHwModelService().getSiteModel(SiteModel.class);
	}

	protected BTSHwModelService getHwModelService() {
		return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}

	@Override
	public void connectionAborted() throws Exception {

	}

	/**
	 * Disposes directly on the event thread and otherwise queues BalloonDisposer; with debug set,
	 * both happen.
	 */
	protected void closeBalloonSafely() {
		if (SwingUtilities.isEventDispatchThread()) {
			disposeBalloon();
			if (!debugEnabled) {
				return;
			}
		}
		SwingUtilities.invokeLater(new BalloonDisposer());
	}

	/**
	 * Closes the balloon only if it is still open, then drops the reference so setBalloon shows
	 * the next one.
	 */
	private void disposeBalloon() {
		if (balloon != null) {
			if (!balloon.isClosed()) {
				balloon.closeBalloon();
			}
			balloon = null;
		}
	}

	/**
	 * Duplicate registrations are ignored.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if(!propertyChangeListeners.contains(listener)) {
			propertyChangeListeners.add(listener);
		}
	}

	/**
	 * Disposes the dialogs but keeps the references; removeDialogs or clearDialogs null them
	 * afterwards.
	 */
	protected void disposeDialogs() {
		disposeDialog(startDialog);
		disposeDialog(dataDialog);
		disposeDialog(fileErrorDialog);
		disposeDialog(confirmDialog);
		disposeDialog(transferErrorDialog);
		disposeDialog(timeoutDialog);
		disposeDialog(retryDialog);
	}

	private void disposeDialog(JDialog dialog) {
		if (dialog != null) {
			dialog.dispose();
		}
	}

	protected void refreshTableView() {
		getView().refreshTable();
	}

	/**
	 * Always reports success; stopPMDataRefresh calls it but ignores the result.
	 */
	public boolean cancel() {
		return true;
	}

	public boolean isCancellable() {
		return false;
	}

	/**
	 * Dispatches on the handler state. Without debug, each case runs only its own step. With
	 * debug, execution falls through every later case down to 8, so state 3 runs showNoDataDialog,
	 * then finishDataLoad, then sets loading to false. scheduleViewUpdate runs for every state.
	 */
	public void modelUpdated(ModelEvent event) {
		boolean debug = debugEnabled;
		int state = pmModel.getDataHandler().getState();
		switch (state) {
		case 9:
			onModelReady();
			if (!debug)
				break;
		case 4:
			handleStateRefresh(state);
			if (!debug)
				break;
		case 7:
			handleStateDataReady(state);
			if (!debug)
				break;
		case 5:
			startCollecting();
			if (!debug)
				break;
		case 3:
			showNoDataDialog();
			if (!debug)
				break;
		case 2:
			finishDataLoad();
			if (!debug)
				break;
		case 8:
			loading = false;
			break;
		default:
			break;
		}
		scheduleViewUpdate();
	}

	/**
	 * Needs progressView, which initProgress creates; the table refresh is queued on the event
	 * thread.
	 */
	private void onModelReady() {
		progressView.stop();
		removeDialogs();
		SwingUtilities.invokeLater(new ModelReadyTask());
	}

	/**
	 * Dialogs are disposed before removeDialogs nulls the fields that disposeDialogs reads.
	 */
	private void handleStateRefresh(int state) {
		loading = false;
		handleFetchState(state);
		disposeDialogs();
		removeDialogs();
	}

	/**
	 * Removes the old dialogs first, so a warning that handleFetchState creates stays queued.
	 */
	private void handleStateDataReady(int state) {
		loading = false;
		removeDialogs();
		handleFetchState(state);
	}

	private void startCollecting() {
		loading = true;
		refreshBalloon();
	}

	/**
	 * Acts only online. With data and 0 < read < total, for example 3 of 10 files, a counter
	 * balloon is shown; otherwise any queued counter balloon is removed.
	 */
	protected void refreshBalloon() {
		if (!ConnInfo.isOfflineMode()) {
			int total = pmModel.getDataHandler().getTotalFileCount();
			int progress = pmModel.getDataHandler().getReadFileCount();
			if ((progress > 0 && progress < total) && pmModel.hasData()) {
				showCounterBalloon(total, progress);
				if (!debugEnabled) {
					return;
				}
			}			

			if (null != notificationBalloon) {
				removeBalloon(notificationBalloon);
				notificationBalloon = null;
			}
		}
	}

	/**
	 * The most recent counter balloon, which is also the one kept in containers.
	 */
	private Balloon notificationBalloon;
	/**
	 * Replaces any queued balloon that has the same key with the new one. The notification is
	 * posted only when there was no earlier balloon or its text differs, so an unchanged count
	 * such as 3 of 10 does not notify twice.
	 */
	private void showCounterBalloon(int total, int progress) {
		Object[] res = new Object[] {
				String.valueOf(progress),
				String.valueOf(total)};
		String msg = ComponentUtil.format(STRINGS[35], res);
		notificationBalloon = new Balloon(getPMView(), 
				SwingUtilities.getWindowAncestor(getPMView()), msg, messages.getString(STRINGS[37]), 0);

		Balloon balloon = removeBalloon(notificationBalloon);
		((List) containers).add((Object) notificationBalloon);
		if(null == balloon 
				|| !balloon.getText().equals(notificationBalloon.getText())){
			FactoryConfig.showNotification(messages.getString(STRINGS[36]), null, true);
		}
	}

	/**
	 * Scans from the end and removes the first balloon whose key matches, returning it, or null if
	 * there is none. With debug set, only the last entry is checked.
	 */
	private Balloon removeBalloon(Balloon balloon) {
		boolean debug = debugEnabled;
		for (int i = containers.size() - 1; i >= 0; --i) {
			Object container = containers.get(i);
			if (container instanceof Balloon
					&& ((Balloon) container).getKey()
					.equals(balloon.getKey())) {
				return (Balloon) (Object) containers.remove(i);
			}
			if (debug) {
				break;
			}
		}
		return null;
	}

	/**
	 * The dialog is queued but not stored in a field, so removeDialogs leaves it in place and only
	 * clearDialogs removes it.
	 */
	private void showNoDataDialog() {
		loading = false;
		JDialog dialog = DialogUtil.createDialog(
				messages.getString(STRINGS[25]),
				messages.getString(STRINGS[26]),
				messages.getString(STRINGS[24]),
				null);
		containers.add(dialog);
	}

	/**
	 * Status dialogs are skipped after a connection loss or in batch mode, but the progress bar is
	 * finished in either case.
	 */
	private void finishDataLoad() {
		loading = false;
		if (!connectionLost) {
			if (!FactoryConfig.isBatchMode()) {
				handleDataStatus();
			}
		}
		if (progressView != null) {
			progressView.finish();
		}
	}

	/**
	 * Marks fetching so that later displays skip session creation. Saving is enabled only when
	 * data exists. State 4 notifies and warns if there is no data, and state 7 with a matching
	 * counter file defers the data update.
	 */
	private void handleFetchState(int state) {
		boolean debug = debugEnabled;
		logger.debug(STRINGS[16] + state);
		boolean dataAvailable = pmModel.hasData();
		getView().setSaveButtonEnabled(dataAvailable);
		fetching = true;

		if (state == 4) {
			FactoryConfig.showNotification(messages.getString(STRINGS[15]), null, true);
			if (dataAvailable) {
				return;
			}

			showWarningDialog();
			progressView.finish();
			if (!debug) {
				return;
			}
		}

		if (state == 7 && isCounterFileMatched()) {
			logger.debug(STRINGS[18]);
			markDataUpdatePending();
			if (!debug) {
				return;
			}
		}

		logger.debug(STRINGS[17]);
	}

	/**
	 * Returns whether the latest counter file matches the counter file pattern.
	 *
	 * @return true if it matches, false otherwise or if it cannot be read
	 */
	protected boolean isCounterFileMatched() {
		// A read error is logged and counts as no match.
		boolean fileFound;
		try {
			fileFound = matchesPattern(COUNTER_FILE_PATTERN);
		} catch (IOException e) {
			logger.error(STRINGS[0]);
			fileFound = false;
		}
		return fileFound;
	}

	protected boolean matchesPattern(Pattern pattern) throws IOException {
		if(!latestCounterFile.isPresent()) {
			return false;
		}
		// find() matches anywhere in the file text, not only the whole content.
		return pattern.matcher(readFile(latestCounterFile.get())).find();
	}

	/**
	 * Reads the whole file into memory in chunks of 1024 × 1024 characters using the platform
	 * default charset, and closes the reader in finally. With debug set, only the first chunk is
	 * kept.
	 */
	private String readFile(File file) throws IOException {
		boolean debug = debugEnabled;
		StringBuffer fileData = new StringBuffer();
		char[] buf = new char[1048576];
		FileReader reader = new FileReader(file);
		try {
			int numRead = 0;
			while ((numRead = reader.read(buf)) != -1) {
				String readData = String.valueOf(buf, 0, numRead);
				fileData.append(readData);
				if (debug) {
					break;
				}
			}
		} finally {
			reader.close();
		}
		return fileData.toString();
	}

	/**
	 * Only flags the data; viewDisplayed applies it through updatePMData.
	 */
	private void markDataUpdatePending() {
		getView().markDataChanged();
		dataUpdatePending = true;
	}	

	/**
	 * Chooses a dialog from the warning state. Without debug, each case returns after its step.
	 * With debug, the steps fall through to the later cases and end with the notification for 6
	 * and 10. States 3 and 8 both use the transfer dialog with different titles.
	 */
	private void handleDataStatus() {
		boolean debug = debugEnabled;
		int dataStatus = pmModel.getDataHandler().getWarningState();
		switch (dataStatus) {
			case 1:
				showWarningDialog();
				if (!debug) {
					return;
				}
			case 3:
				showTransferDialog(dataStatus);
				if (!debug) {
					return;
				}
			case 8:
				showTransferDialog(dataStatus);
				if (!debug) {
					return;
				}
			case 5:
				showFailureDialog();
				if (!debug) {
					return;
				}
			case 7:
				showSystemPropertyDialog();
				if (!debug) {
					return;
				}
			case 9:
				showTimeoutDialog();
				if (!debug) {
					return;
				}
			case 6:
			case 10:
				FactoryConfig.showNotification(messages.getString(STRINGS[40]), null, true);
				return;
			default:
				return;
		}
	}

	/**
	 * Empties the whole queue, including balloons and no-data dialogs, and allows the warning
	 * dialog again.
	 */
	protected void clearDialogs() {
		containers.clear();
		nullDialogs();
		pendingDialog = false;
	}

	/**
	 * Takes out only the seven named dialogs; balloons and no-data dialogs stay queued.
	 */
	private void removeDialogs() {
		containers.remove(startDialog);
		containers.remove(fileErrorDialog);
		containers.remove(retryDialog);
		containers.remove(timeoutDialog);
		containers.remove(transferErrorDialog);
		containers.remove(dataDialog);
		containers.remove(confirmDialog);
		nullDialogs();
	}

	private void nullDialogs() {
		startDialog = null;
		fileErrorDialog = null;
		retryDialog = null;
		timeoutDialog = null;
		transferErrorDialog = null;
		dataDialog = null;
		confirmDialog = null;
	}

	/**
	 * At most one warning is created until the field is nulled or pendingDialog is reset; the
	 * notification accompanies each creation.
	 */
	private void showWarningDialog() {
		if (startDialog == null && !pendingDialog) {
			startDialog = createWarningDialog();
			containers.add(startDialog);
			FactoryConfig.showNotification(messages.getString(STRINGS[38]), null, true);

			if (measurementConfTabEnabled) {
				pendingDialog = true;
			}
		}
	}

	protected JDialog createWarningDialog() {
		JDialog dialog = DialogUtil.createDialog(
				messages.getString(STRINGS[21]),
				messages.getString(STRINGS[19]),
				messages.getString(STRINGS[20]),
				null);
		// HIDE_ON_CLOSE keeps the dialog usable after closing, and separate listener instances
		// handle window and component events.
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		dialog.addWindowListener(createWindowListener());
		dialog.addComponentListener(createWindowListener());
		return dialog;
	}

	/**
	 * The dialog is created once, but the notification is posted on every call.
	 */
	private void showTimeoutDialog() {
		if (timeoutDialog == null) {
			timeoutDialog = createErrorDialog();
			containers.add(timeoutDialog);
		}
		FactoryConfig.showNotification(messages.getString(STRINGS[57]), null, true);
	}

	/**
	 * The retry dialog is queued only when there is no data; the notification is posted
	 * regardless.
	 */
	private void showFailureDialog() {
		if (!pmModel.hasData()) {
			if (retryDialog == null) {
				retryDialog = createErrorDialog();
				containers.add(retryDialog);
			}
		}
		FactoryConfig.showNotification(messages.getString(STRINGS[3]), null, true);
	}

	protected JDialog createErrorDialog() {
		JDialog dialog = DialogUtil.createOptionDialog(
				messages.getString(STRINGS[27]),
				messages.getString(STRINGS[30]),
				messages.getString(STRINGS[28]),
				new String[] {STRINGS[29] },
				0,
				null);
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		dialog.addWindowListener(createWindowListener());
		dialog.addComponentListener(createWindowListener());
		return dialog;
	}

	/**
	 * The state is passed on so that the dialog title reflects it; the dialog is created only when
	 * there is no data.
	 */
	private void showTransferDialog(int state) {
		if (!pmModel.hasData()) {
			if (fileErrorDialog == null) {
				fileErrorDialog = createTransferDialog(state);
				containers.add(fileErrorDialog);
			}
		}
		FactoryConfig.showNotification(messages.getString(STRINGS[43]), null, true);
	}

	protected JDialog createTransferDialog(int state) {
		String hardwareStatus = getTransferTitle(state);
		JDialog dialog = DialogUtil.createOptionDialog(
				messages.getString(STRINGS[52]),
				messages.getString(STRINGS[53]),
				ComponentUtil.format(STRINGS[55],
						messages.getString(hardwareStatus)),
				new String[] {STRINGS[54] },
				0,
				null);
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		dialog.addWindowListener(createWindowListener());
		dialog.addComponentListener(createWindowListener());
		return dialog;
	}

	protected String getTransferTitle(int state) {
		// State 3 gives STRINGS[49] and any other state, including 8, gives STRINGS[50]; the
		// caller uses the result as a translation key.
		return state == 3
				? STRINGS[49]
						: STRINGS[50];
	}

	private void showSystemPropertyDialog() {
		// A property that is not set is passed as null, which MessageFormat renders as "null".
		String propertyName = System.getProperty(STRINGS[33]);
		DialogUtil.showDialog(messages.getString(STRINGS[34]),
				messages.getString(STRINGS[31]),
				MessageFormat.format(messages.getString(STRINGS[32]),
						propertyName),
				null);
	}

	/**
	 * Creates the listener attached to the dialogs.
	 *
	 * @return a new dialog window listener
	 */
	protected DialogWindowListener createWindowListener() {
		return new DialogWindowListener();
	}

	/**
	 * Revalidates the view and refreshes its table.
	 */
	private class ViewValidator implements Runnable {
		public void run() {
			if (!getView()
					.isValid()) {
				getView().validate();
			}
			// The table is refreshed whether or not validation was needed.
			getView().refreshTable();
		}
	}

	/**
	 * Disposes the current balloon on the event dispatch thread.
	 */
	private class BalloonDisposer implements Runnable {
		public void run() {
			disposeBalloon();
		}
	}

	/**
	 * Refreshes the table view once the model is ready.
	 */
	private class ModelReadyTask implements Runnable {
		public void run() {
			refreshTableView();
		}
	}

	/**
	 * Receives the export result. Transfer success starts activation with this same object as
	 * listener, so one instance handles the transfer and then the activation. Every handler first
	 * closes the controller's progressDialog.
	 */
	public class FileOperationCallback implements FileTransferListener, FileActivationListener {
		private static final String[] TEXTS;

		static {
			String[] encoded = {
					"", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "", "", "", "",
					"", "", "", ""
			};
			TEXTS = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				TEXTS[index] = decodeText(encoded[index]);
			}
		}

		// Reverses the XOR masking of the string literals.
		private static String decodeText(String encoded) {
			// Uses the same position-based XOR as decode, with its own five masks.
			char[] chars = encoded.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 5) {
					case 0:
						mask = 2;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 60;
						break;
					case 3:
						mask = 127;
						break;
					default:
						mask = 72;
						break;
				}
				chars[index] = (char) (chars[index] ^ mask);
			}
			return new String(chars).intern();
		}

		/**
		 * Makes the sent values the new reference, redraws the table, unlocks editing and unblocks
		 * the UI.
		 */
		public void fileActivationSucceeded(int arg0, String arg1) {
			progressDialog.close();
			logger.debug(TEXTS[9]);
			FactoryConfig.postStatus(TEXTS[10], (Object[]) new String[] {""});
			setSending(false);
			measurementConfTableModel.copyToReference();
			measurementConfTableModel.fireTableDataChanged();
			blockUI(false);
		}

		/**
		 * Uses a default detail text; code 68, or code 28 with debug set, uses TEXTS[16], and code
		 * 28 otherwise uses TEXTS[20]. If the error message parses with errors, the first one is
		 * appended.
		 */
		public void fileActivationFailed(int arg0, int detailCode, String errorMsg) {
			progressDialog.close();
			logger.debug(TEXTS[22] +
					arg0 + TEXTS[18] + detailCode + TEXTS[19] + errorMsg);
			String details = messages.getString(TEXTS[21]);
			switch(arg0) {
			case 28:
				details = messages.getString(TEXTS[20]);
				if(debugEnabled) {
					details = messages.getString(TEXTS[16]);
				}
				break;
			case 68:
				details = messages.getString(TEXTS[16]);
				break;
			default:
				break;
			}
			if(errorMsg != null && !errorMsg.trim().isEmpty()) {
				RamlValidator validator = new RamlValidator(getClass().getName(), errorMsg);
				if(validator.getErrors().size() > 0) {
					RamlError ramlError = (RamlError)validator.getErrors().get(0);
					details = details + TEXTS[17] + ramlError.getMessage();
				}
			}
			showErrorDialog(details);
			setSending(false);
		}

		/**
		 * The code selects one reason. With debug set, each later case overrides it, ending in the
		 * default branch, where a parsed error, if present, replaces it. Unknown codes keep the
		 * raw message unless it parses to an error.
		 */
		public void fileTransferFailed(int arg0, int arg1, String arg2) {
			boolean debug = debugEnabled;
			progressDialog.close();
			logger.debug(TEXTS[8] + arg0 +
					TEXTS[5] + arg1 + TEXTS[1] + arg2);
			String reason = arg2;
			switch (arg0) {
			case 37:
				reason = messages.getString(TEXTS[2]);
				if (!debug) {
					break;
				}
			case 28:
				reason = messages.getString(TEXTS[4]);
				if (!debug) {
					break;
				}
			case 27:
				reason = messages.getString(TEXTS[3]);
				if (!debug) {
					break;
				}
			case 88:
				reason = messages.getString(TEXTS[7]);
				if (!debug) {
					break;
				}
			case 68:
				reason = messages.getString(TEXTS[0]);
				if (!debug) {
					break;
				}
			case 89:
				reason = messages.getString(TEXTS[6]);
				if (!debug) {
					break;
				}
			default:
				if(arg2 != null && !arg2.trim().isEmpty()) {
					RamlValidator validator = new RamlValidator("", arg2);
					if(validator.getErrors().size() > 0) {
						RamlError ramlError = (RamlError)validator.getErrors().get(0);
						reason = ramlError.getMessage();
					}
				}
				break;
			}
			showErrorDialog(reason);
			setSending(false);
		}

		/**
		 * The error dialog is shown at once when the view is displayed; otherwise it is queued for
		 * updateDialogs. With debug set, both happen.
		 */
		private void showErrorDialog(String reason) {
			String message = messages.getString(TEXTS[12]);
			message = message + reason;
			FactoryConfig.postStatus(TEXTS[15], (Object[]) new String[] {""});
			transferErrorDialog = DialogUtil.createOptionDialog(
					messages.getString(TEXTS[14]),
					messages.getString(TEXTS[11]), message,
					new String[] { TEXTS[13] }, 0, null);

			if(isViewShown()) {
				transferErrorDialog.setVisible(true);
				if (!debugEnabled) {
					return;
				}
			}
			containers.add(transferErrorDialog);
		}

		/**
		 * Reads the supported SCF type from the registered service and runs an activation whose
		 * result comes back to this object's activation methods through the wrapped callback.
		 */
		public void fileTransferSucceeded(String arg0, int arg1, String arg2) {
			progressDialog.close();
			logger.debug(TEXTS[23]);
			int scfType = ((SCFConstants)PoseidonRuntime.getInstance().
					findService(SCFConstants.class)).getSupportedSCFType();
			CoreAssetRegistry.getScenario().createActivation(
					(FileActivationListener) CoreHelper.wrapCallback(this), scfType, 3221225472L, 360000L).execute();
		}

	}
}
