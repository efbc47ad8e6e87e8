/*
 * Drives the performance monitoring view. start builds the model, view and collection handler. The
 * fetch paths start and stop data loading, modelUpdated reacts to each data handler state, and the
 * SCF paths load and save the measurement configuration section. Dialogs and balloons raised by
 * state changes are queued in containers and shown later by refreshDialogs, and only when the
 * session is ready and the view is on screen. Connection events, SEM navigation changes and the
 * file operation callbacks reset or refresh this shared state, and most Swing work goes to the
 * event dispatch thread through invokeLater. The flags dataPending, fetching, updatingView and
 * updatePending keep these paths apart.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.service.PerformanceMonitoringDefaultService;
import com.nokia.em.bts.common.pm.service.PerformanceMonitoringService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.semui.SemUI;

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

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.commissioning.core.ScfExporter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfSection;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.pm.model.MeasurementConfTableModel;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.common.pm.view.PMView;
import com.nokia.em.bts.common.pm.view.PMViewImpl;
import com.nokia.em.bts.common.scf.ScfService;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ModelUpdate;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.frameworks.progress.Cancellable;
import com.nokia.em.poseidon.frameworks.raml.RamlAttributes;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParseResult;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataContext;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.em.poseidon.services.state.StateException;
import com.nokia.em.poseidon.services.state.StateMachine;
import com.nokia.em.sitemgr.frameworks.raml.CommissionValidator;
import com.nokia.em.sitemgr.frameworks.raml.RamlMerger;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressIndicator;
import com.nokia.widgets.progress.models.ProgressDialogState;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressDialogView;

/**
 * <ul>
 * <li>Owns and cares for the lifetime of {@link #model} in relation to the
 * view.
 * <li>Interacts with visible balloon.
 * </ul>
 */
public class PMMainController extends MvcController implements Cancellable,
		ConnectionListener2,
		PMService,
		PropertyChangeListener {
	
	public static final int STATE_FIRST = 1;
	/**
	 * handleStateChanged advances the progress message only for this value.
	 */
	public static final int STATE_SECOND = 2;
	public static final String KEY_PREFIX;
	protected PMModel model;
	/**
	 * Simplifies the communication handling with PM handler.
	 */
	protected PerformanceCollectionHandler dataLoader;
	protected ProgressIndicator progressController;
	/**
	 * Texts indexed by position and filled once in the static initializer; translator keys, log
	 * texts and property names in this class are read from it.
	 */
	private static final String[] strings;

	protected Logger log = Logger.getLogger(getClass());
	protected Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
	protected String piType;
	/**
	 * Queue of dialogs and balloons waiting for showBalloons. The show and add methods append to
	 * it, and findBalloon, removeDialogs and clearDialogs take entries out.
	 */
	protected List<Container> containers = new ArrayList<Container>();
	/**
	 * Dialog slots. For the ready, warning, info and file error paths, a non-null slot means that
	 * dialog is already queued, which stops another one from being created until nullDialogs
	 * clears the slot.
	 */
	protected JDialog infoDialog;
	protected JDialog rebootDialog;
	protected JDialog saveDialog;
	protected JDialog fileErrorDialog;
	protected JDialog warningDialog;
	protected JDialog readyDialog;
	protected JDialog failureDialog;
	/**
	 * The last delivered SCF document, its metadata, and the commissioning unit that
	 * initScfContext builds from the two.
	 */
	protected RamlDocument scfMessage;
	protected MetadataContext metadata;
	protected RamlCommissioningUnit scfModel;
	/**
	 * finishDialogs clears this unless the handler status is 3 or 8, and connectionResumed sets it
	 * again; while it is false, canFetchPMData refuses to fetch.
	 */
	protected boolean controllerEnabled = true;
	protected boolean busy;
	/**
	 * True between connectionInterrupted and connectionResumed; handleTransfer shows no warning
	 * dialog while it is set.
	 */
	protected boolean connectionLost;

	/**
	 * Order matters here: the model must exist before its data handler gets the interval, and
	 * dataLoader is created before any fetch path uses it. A non-numeric interval text makes
	 * parseInt throw NumberFormatException, and then no listener is registered.
	 */
	public void start() {
		piType = getPITypeString();
		model = createModel();
		int interval = Integer.parseInt(getIntervalString());
		model.getDataHandler().setInterval(interval);
		setModel(model);
		createDataHandler();
		// register for connection loss events
		ConnectionListenerRegistry.register(this);
		// Neither service lookup is null-checked, so start needs SemUI and the PM service to be
		// registered.
		SemUI sem = (SemUI) PoseidonRuntime.getInstance().getService(SemUI.class);
		sem.addPropertyChangeListener(this);
		// set PIType on the service
		PerformanceMonitoringService svc = (PerformanceMonitoringService) PoseidonRuntime.getInstance().getService(PerformanceMonitoringDefaultService.class);
		svc.setPIType(piType);
	}

	public void stop() {
	}

	/**
	 * Restarts collection from scratch. Old model data is dropped and any running load is stopped
	 * before the progress model is reset and loading starts again. Clearing fetching lets
	 * viewDisplayed start a later fetch; handleStateChange sets it again.
	 */
	public void startPMDataFetch() {
		fetching = false;
		dataPending = true;
		// Creates the progress model on first use, so progressDialogModel is not null when the
		// reset below runs.
		initProgress();
		getView().refreshData();
		// clear any data loaded earlier
		model.setData((Collection) null);
		// stop any pending data loading
		dataLoader.stopLoading();
		// reset model
		progressDialogModel.reset();
		// tell data collector to start fetching new data
		dataLoader.startLoading();
		updatingView = false;
	}

	/**
	 * Before the first completed fetch, this starts a fetch if loader and handler are idle and
	 * refreshes the tabs. After that, it queues the ready dialog when the model is empty, or
	 * applies pending data. With debugMode set, the early returns are skipped and the later steps
	 * also run.
	 */
	@Override
	public void viewDisplayed() {
		boolean z = debugMode;
		if (!fetching) {
			if (canFetchPMData()) {
				dataPending = true;
				updatingView = false;
				// Dialogs queued for an earlier fetch are dropped before the new fetch begins.
				clearDialogs();
				initProgress();
				// stop any pending data loading
				dataLoader.stopLoading();
				// reset model
				progressDialogModel.reset();
				// Tab 0 of the view's tabbed pane is enabled before loading starts.
				enableMeasurementTab();
				dataLoader.startLoading();
			}
			refreshViewTabs();
			if (!z) {
				return;
			}
		}
		if (!model.hasData()) {
			showReadyDialog();
			if (!z) {
				return;
			}
		}
		// markUpdatePending sets this when state 7 arrives with a matching counter file; the held
		// data is applied only here, once the view is displayed.
		if (updatePending) {
			updatePMData();
			getView().refreshData();
		}
	}

	/**
	 * Builds the progress model and indicator only once, because progressController stays set
	 * after the first call. The progress is determinate, starts at 0 and has cancel disabled.
	 */
	private void initProgress() {
		if (progressController == null) {
			progressDialogModel = new ProgressDialogModel();
			progressDialogModel.setIndeterminate(false);
			progressDialogModel.setCancelEnabled(false);
			progressDialogModel.setProgress(0);
			progressController = ProgressFactory.createIndicator(progressDialogModel);
			if (getView() != null) {
				getView().setProgressView(progressController.getComponent());
			}
		}
	}

	/**
	 * A fetch may start only when the loader is neither collecting, parsing nor busy, the handler
	 * is not in state 5 (the state modelUpdated passes to handleRunning), and the controller is
	 * enabled.
	 */
	private boolean canFetchPMData() {
		return !dataLoader.isCollecting() && !dataLoader.isParsing()
				&& !isDataHandlerBusy()
				&& getPMDataHandler().getState() != 5
				&& controllerEnabled;
	}

	private void enableMeasurementTab() {
		getView().getTabbedPane().setEnabledAt(0, true);
	}

	/**
	 * Loads metadata from metadata service and builds the measurement
	 * configuration table model.
	 */
	public void scfDelivered(RamlDocument scfMessage) {
		// scfMessage is stored first because initScfContext reads it; refreshScfData then loads
		// the table from the scfModel built from it.
		log.debug(strings[16]);
		this.scfMessage = scfMessage;
		initScfContext();
		refreshScfData();
	}

	/**
	 * In this class createScfContext and findScfByKey return null, so scfModel stays null and no
	 * section is loaded unless a subclass overrides them. The table model is created only once and
	 * keeps the metadata it was first given.
	 */
	protected void initScfContext() {
		metadata = getMetadata();
		scfModel = createScfContext(scfMessage, metadata);
		if (measurementConfTableModel == null) {
			measurementConfTableModel = new MeasurementConfTableModel();
			measurementConfTableModel.setMetadata(metadata);
		}
	}

	/**
	 * Save path: UI changes are applied to the SCF section, a fresh commissioning unit is merged
	 * into a file, and ScfExporter sends it, with FileOperationCallback receiving the transfer and
	 * activation results. Nothing happens when the section or the new context is null, which the
	 * base hooks always return.
	 */
	public void sendDeltaToBTS() {
		// prepare scf context for save
		ScfSection entry = findScfByKey(strings[20]);
		if (entry != null) {
			// add changed values from UI
			entry.applyChanges(measurementConfTableModel.getConfiguration(), strings[18]);
			// create new SCF context and copy changed values
			RamlCommissioningUnit ctx = createScfContext(scfMessage, metadata);
			if (ctx != null) {
				File scf = buildScfFile(ctx);
				log.debug(strings[21]);
				// do API call to save the new SCF
				ScfExporter.getInstance().sendFile(
				    CoreUtils.wrap(new FileOperationCallback()),
				    scf, strings[17]);
				// display busy dialog
				FactoryFlags.setStatus(strings[19], (Object[]) new String[] { "" });
				// Sending mode and the progress dialog start after the send call; the callbacks
				// close the dialog and clear sending again.
				setSending(true); 
				startProgressDialog();
			}
		}
	}

	/**
	 * Resets the source root's attributes, merges the changed tree into the source tree, drops
	 * children of one type, and has SCFCollector write the single resulting entry to disk. The
	 * first returned file is used. scfModel must be non-null, and an empty result list makes
	 * get(0) throw IndexOutOfBoundsException.
	 */
	private File buildScfFile(RamlCommissioningUnit ctx) {
		RamlObject changes = ctx.getRoot();
		RamlObject sourceRoot = scfModel.getRoot();
		// ensure there is a root with mandatory attributes
		prepareScf(sourceRoot);
		RamlObject modified = RamlMerger.getInstance().merge(changes, sourceRoot);
		removeEmptyEntries(modified);
		ScfEntry scfEntry = new ScfEntry(modified);
		
		List entriesToBeWritten = new ArrayList<ScfEntry>();
		entriesToBeWritten.add(scfEntry);
		// let the scf service collect the scf file from
		// ram to disk
		SCFCollector service = (SCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class);
	 	List scfFiles = service.collectSCF(entriesToBeWritten);
		return (File) scfFiles.get(0);
	}

	/**
	 * Any existing root attributes are removed and replaced with the mandatory set from
	 * CommissionValidator, built from a translated text, the root id and a fixed text.
	 */
	protected void prepareScf(RamlObject root) {
		RamlAttributes attributes = root.getContent().getAttributes();
		attributes.clear();
		CommissionValidator.addMandatoryAttributes(attributes,
				TranslatorFactory.getInstance().getDefaultTranslator().getText(strings[51]),
				root.getId(), strings[52]);
	}

	/**
	 * Keeps each child whose type differs from strings[14], and writes the list back only if
	 * something remains. Example: children [A, X, X] with X filtered become [A], but [X, X] are
	 * left as they were.
	 */
	private void removeEmptyEntries(RamlObject root) {
		boolean z = debugMode;
		List<RamlObject> children = root.getContent().getChildren();
		List<RamlObject> remaining = new ArrayList<RamlObject>();
		for (RamlObject c : children) {
			if (!strings[14].equals(c.getType())) {
				remaining.add(c);
			}
			if (z) {
				break;
			}
		}
		if (remaining.size() > 0) {
			root.getContent().setChildren(remaining);
		}
	}

	/**
	 * Sets the sending.
	 */
	protected void setSending(boolean b) {
		sending = b;
		measurementConfTableModel.fireTableDataChanged();
		measurementConfTableModel.setSending(b);
	}

	/**
	 * A new dialog is built for every save, so progressDialog always refers to the one the file
	 * callbacks close.
	 */
	protected void startProgressDialog() {
		createProgressDialog();
		configureProgressDialog();
		progressDialog.setVisible(true);
	}

	private void createProgressDialog() {
		ProgressDialogState state = createProgressState();
		ProgressModel viewModel = createProgressViewModel();
		progressDialog = ProgressFactory
				.createDialog(JOptionPane.getFrameForComponent(getView()),
						state, viewModel);
	}

	private ProgressDialogState createProgressState() {
		ProgressDialogState state = new ProgressDialogState();
		state.setCancelable(false);
		state.setModal(false);
		return state;
	}

	private ProgressModel createProgressViewModel() {
		ProgressModel viewModel = new ProgressModel();
		// Cancel is hidden first and then set to the model's default visibility, so the default
		// wins. The image read after init is set back unchanged.
		viewModel.init();
		Image image = viewModel.getImage();
		viewModel.setCancelVisible(false);
		viewModel.setPauseVisible(false);
		viewModel.setDetailsVisible(false);
		viewModel.setCancelVisible(viewModel.isCancelVisibleByDefault());
		viewModel.setImage(image);
		viewModel.setCloseVisible(false);
		viewModel.setTitleVisible(true);
		return viewModel;
	}

	/**
	 * Doubles the preferred width (for example 300 becomes 600 pixels) and attaches a
	 * ProgressCompletionListener that reuses the same title for its completion message.
	 */
	private void configureProgressDialog() {
		ProgressDialogView view = progressDialog.getDialogView();
		Dimension prefSize = view.getPreferredSize();
		prefSize.width *= 2;
		String title = messages.getText(strings[59]);
		view.setTitle(title);
		view.setResizable(false);
		view.setPreferredSize(prefSize);
		progressDialog.addProgressListener(
				new ProgressCompletionListener(this, title));
	}

	@Override
	public void updateTimeZone(String timeZone) {
		if (getView() != null) {
			getView().setTimeZone(timeZone);
		}
	}

	/**
	 * Applies data held back until the view was shown; clearing updatePending stops viewDisplayed
	 * from applying it twice.
	 */
	public void updatePMData() {
		model.applyData(model.getPendingData());
		updatePending = false;
	}

	public void showCannotReadPMDataErrorDialog() {

		DialogFactory.showDialog(
				messages.getText(strings[11]),
				messages.getText(strings[12]),
				messages.getText(strings[10]), null);
	}

	/**
	 * Blocks or unblocks the UI through the state machine service. A StateException is only
	 * logged, so callers never see a failure.
	 */
	public void blockUI(boolean enable) {
		try {
			stateService.block(new StateContext(this, enable));
		} catch (StateException e) {
			log.error(e);
		}
	}

	/**
	 * True only when SEM's current navigation item name equals strings[29]. Without a SemUI
	 * service an empty name is compared instead.
	 */
	public boolean isViewShown() {
		SemUI sem = (SemUI) PoseidonRuntime.getInstance().getService(SemUI.class);
		String navigation = sem != null ? sem.getCurrentNavigationItemName()
				: "";
		return navigation != null && navigation.equals(strings[29]);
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

	public void setParsed(boolean b) {
		parsed = b;
	}

	/**
	 * Null is stored as an empty Optional, which makes hasCounterFile return false.
	 */
	public void setLatestCounterFile(File counterFile2) {
		latestCounterFile = Optional.ofNullable(counterFile2);
	}

	public MeasurementConfTableModel getMeasurementConfTableModel() {
		return measurementConfTableModel;
	}

	/**
	 * Creates the view lazily on first access, so callers may use getView without creating the
	 * view first.
	 */
	@Override
	public PMView getView() {
		if (super.getView() == null) {
			setView(createView());
		}
		return (PMView) super.getView();
	}

	/**
	 * Caches the content view on the first call. When it is a PMView, focus on its tabbed pane is
	 * requested later on the event dispatch thread, after the current event has finished.
	 */
	@Override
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

	public PMDataHandler getPMDataHandler() {
		return model.getDataHandler();
	}

	@Override
	public PMModel getPMModel() {
		return model;
	}

	/**
	 * Parses a translated text as an integer; a non-numeric text throws NumberFormatException.
	 */
	@Override
	public int getIntervalInX() {
		String intervalStr = messages.getText(strings[34]); 
		return Integer.parseInt(intervalStr);
	}

	// PROTECTED

	protected PMView createView() {
		return new PMViewImpl(this);
	}

	protected PMModel createModel() {
		return new PMModel(getDataTitle());
	}

	protected void createDataHandler() {
		dataLoader = new PerformanceCollectionHandler(this, piType);
	}

	/**
	 * Hook that returns null here; saving and SCF loading depend on a subclass override.
	 */
	protected RamlCommissioningUnit createScfContext(RamlDocument scfMessage,
			MetadataContext metadata) {
		return null;
	}

	/**
	 * Focus moves to the view only when the first tab is selected.
	 */
	protected void refreshViewTabs() {
		getView().refreshTabs();
		if (getView().getTabbedPane().getSelectedIndex() == 0) {
			getView().requestFocusInWindow();
		}
	}

	/**
	 * Disables saving, resets the step counter used by handleStateChanged to 1 and, when steps is
	 * non-zero, starts a determinate progress with that many steps. With zero steps the progress
	 * model is left alone. Exceptions are printed, not rethrown.
	 */
	protected void startProgress(int steps) {
		getView().setSaveButtonEnabled(false);
		try {
			sequence = 1;
			messageArgs[0] = 0;
			messageArgs[1] = steps;
			if (steps != 0) {
				progressDialogModel.setStepCount(steps);
				progressDialogModel.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dialogs refresh whenever the view is shown. Only STATE_SECOND advances the progress message,
	 * and not while the handler is in state 6. The format arguments are sequence and step count:
	 * after startProgress(4), successive calls pass (1, 4), (2, 4) and (3, 4).
	 */
	protected void handleStateChanged(int newState) {
		if (isViewShown()) {
			refreshDialogs();
		}
		if (getPMDataHandler().getState() == 6 
				|| newState != STATE_SECOND) {
			return;
		}
		// inc progress
		try {
			messageArgs[0] = sequence++;
			messageArgs[1] = progressDialogModel.getStepCount();
			progressDialogModel.setMessage(ComponentUtils.formatText(strings[36],
					messageArgs));
		} catch (Exception e) {
			log.error(strings[35], e);
		}
	}

	/**
	 * Loads the strings[13] section into the table, creating the table model if initScfContext has
	 * not, then recomputes whether the tab is enabled.
	 */
	protected void refreshScfData() {
		if (measurementConfTableModel == null) {
			measurementConfTableModel = new MeasurementConfTableModel();
			measurementConfTableModel.setMetadata(metadata);
		}
		if (scfModel != null) {

			ScfSection sectionScf = findScfByKey(strings[13]);
			if (sectionScf != null) {
				measurementConfTableModel.load(sectionScf);
			}
		}
		updateMeasurementTabEnabled();
	}

	/**
	 * The tab is enabled only when the loaded configuration has entries and a strings[7] section
	 * exists. Listeners are notified with old and new values on every call, even when nothing
	 * changed.
	 */
	private void updateMeasurementTabEnabled() {
		boolean mcModelVisible = !getMeasurementConfTableModel().getConfiguration().getEntries().isEmpty();
		boolean mcScfExists = findScfByKey(strings[7]) != null;
		boolean old = measurementConfTabEnabled;
		measurementConfTabEnabled = mcModelVisible && mcScfExists;
		firePropertyChanged(strings[6], old,
				measurementConfTabEnabled);
	}

	/**
	 * Builds a new event for each listener and calls the listeners in registration order on the
	 * caller's thread.
	 */
	protected void firePropertyChanged(String propName, Object oldVal,
			Object newVal) {
		boolean z = debugMode;
		for (PropertyChangeListener listener : propertyListeners) {
			listener.propertyChange(new PropertyChangeEvent(this, propName,
					oldVal, newVal));
			
			if (z) {
				break;
			}
		}
	}

	/**
	 * With a matching counter file and no fetch pending, balloons and dialogs are refreshed
	 * directly. Without a counter file, the navigation refresher is scheduled. With a counter file
	 * and data still pending, nothing happens.
	 */
	protected void refreshIfPending() {
        if (hasCounterFile()) {
            if (dataPending) {
                return;
            }
            refreshBalloon();
            refreshDialogs();
            if (!debugMode) {
                return;
            }
        }
        navigationRefresher.schedule();
	}

	protected boolean isFetching() {
		return fetching;
	}

	protected boolean isDataHandlerBusy() {
		return dataLoader.isBusy();
	}

	protected String getDataTitle() {
		return strings[50];
	}

	protected MetadataContext getMetadata() {
		return FactoryFlags.getMetadata();
	}

	protected String getIntervalString() {
		return messages.getText(strings[53]);
	}

	protected String getPITypeString() {
		return messages.getText(strings[9]);
	}

	@Override
	public int getPMDataInterval() {
		return Integer.parseInt(messages.getText(strings[49]));
	}

	/**
	 * Hook that returns null here, so the callers treat every section as absent.
	 */
	protected ScfSection findScfByKey(String string) {
		return null;
	}

	/**
	 * Queued so that the dialog refresh runs on the event dispatch thread after the current model
	 * update.
	 */
	protected void scheduleViewRefresh() {
		SwingUtilities.invokeLater(new ViewShownRefresher(this));
	}

	/**
	 * Acts only when the session is connected or a snapshot is opening. When entries are queued,
	 * it shows them; it ends the fetch if the handler reached state 2 or the loader is waiting
	 * without data, and drops the queue if the measurement tab is enabled. When the queue is
	 * empty, it resets updatingView so the next ViewShownRefresher run can refresh.
	 */
	protected  void refreshDialogs() {
		if (isSessionReady()) {
			if (!containers.isEmpty()) {
				showBalloons();
				if (shouldShowSendDialog()) {
					finishDialogs();
				}
				// prevent further showing of dialogs until new state is fetched
				if (measurementConfTabEnabled) 	{
					clearDialogs();
				}
				dialogSuppressed = false;
				if (!debugMode) {
					return;
				}
			}
			updatingView = false;
		}
	}

	protected boolean isSessionReady() {
		return FactoryFlags.getSessionManager().getCurrentSession().isConnected() || CoreContext.getSnapshotManager().isSnapshotOpening();
	}

	/**
	 * && binds tighter than ||, so this is true for state 2, or when the loader is waiting and the
	 * model has no data.
	 */
	private boolean shouldShowSendDialog() {
		return getPMDataHandler().getState() == 2
				|| dataLoader.isWaiting() && !model.hasData();
	}

	/**
	 * Runs the onBeforeBalloons hook. Then, in queue order, each balloon becomes the active
	 * balloon and each JDialog is made visible. busy is set here and not cleared by this method.
	 */
	private void showBalloons() {
		boolean z = debugMode;
		onBeforeBalloons();
		busy = true;
		for (int i = 0; i < containers.size(); i++) {
			Container dialog = containers.get(i);
			if ((Object) dialog instanceof Balloon) {
				Balloon newBalloon = (Balloon) (Object) dialog;
				setActiveBalloon(newBalloon);
				if (!z) {
					continue;
				}
			}
			if (dialog instanceof JDialog) {
				dialog.setVisible(true);
			}
			
			if (z)
				break;
		}
	}

	/**
	 * The active balloon is replaced and shown only when none is active or the new message
	 * differs, so the same message is not shown twice.
	 */
	private void setActiveBalloon(Balloon newBalloon) {
		if (balloon == null || isDifferentBalloon(newBalloon)) {
			balloon = newBalloon;
			balloon.show();
		}
	}
	
	private boolean isDifferentBalloon(Balloon newBalloon) {
		return newBalloon != null && !newBalloon.getMessage().equals(balloon.getMessage());
	}

	/**
	 * Closes the balloon and resets the handler to state 0. The controller stays enabled only for
	 * status 3 or 8; when disabled, canFetchPMData stays false until connectionResumed.
	 */
	private void finishDialogs() {
		closeBalloon();
		cancel();
		getPMDataHandler().setState(0);
		controllerEnabled = isActivatedStatus();
	}

	private boolean isActivatedStatus() {
		return getPMDataHandler().getStatus() == 3
				|| getPMDataHandler().getStatus() == 8;
	}

	protected void onBeforeBalloons() {
	}

	/**
	 * Callback method from Poseidon sem.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Reacts only to the strings[42] property. Any value other than strings[43] closes the
		// balloon; that value refreshes balloon and dialogs unless a fetch is pending. A null new
		// value would make equals throw.
		if (evt.getPropertyName().equals(
				strings[42])) {
			if (!evt.getNewValue().equals
					(strings[43])) {
				closeBalloon();
				if (!debugMode) {
					return;
				}
			}
			if (!dataPending) {
				refreshBalloon();
				refreshDialogs();
			}
		}
	}

	/**
	 * Connection interrupted event handler
	 */
	@Override
	public boolean connectionInterrupted(ConnectionEvent arg0) throws Exception {
		// Loading is stopped and the counter file forgotten on the calling thread, and the UI
		// reset is queued for the event dispatch thread. refreshIfPending runs before that reset;
		// because the counter file was just cleared, it only schedules the navigation refresher.
		updatingView = false;
		connectionLost = true;
		dataLoader.stopLoading();
		latestCounterFile = Optional.empty();
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				closeBalloon();
				disposeDialogs();
				clearDialogs();
				// reset save status
				getView().setSaveButtonEnabled(false);
				getView().clearData();
				getView().resetView();
				// dispose progress dialog
				if (progressDialogModel != null
						&& progressDialogModel.isRunning()) {
					progressDialogModel.stop();
				}
			}
		});
		refreshIfPending();
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {

		// Resumes the existing loader instead of starting a new fetch, and re-enables the
		// controller so canFetchPMData can pass again.
		connectionLost = false;
		if (dataLoader != null) {
			dataLoader.resumeLoading();
		}
		if (progressDialogModel != null)
			progressDialogModel.reset();
		getView().refreshTabs();
		controllerEnabled = true;
		log.debug(strings[8]);
	}

	protected SiteModel getSiteModel() {
		return getHwModelService().getSiteModel(SiteModel.class);
	}

	protected BTSHwModelService getHwModelService() {
		return (BTSHwModelService) PoseidonRuntime.getInstance()
				.getService(BTSHwModelService.class);
	}

	@Override
	public void connectionAborted() throws Exception {
	}

	protected void closeBalloon() {
		// On the event dispatch thread the balloon is disposed at once. From any other thread,
		// DialogCloser calls this method again on the event dispatch thread, where this branch
		// applies.
		if (SwingUtilities.isEventDispatchThread()) {
			disposeBalloon();
			if (!debugMode) {
				return;
			}
		}
		SwingUtilities.invokeLater(new DialogCloser(this));
	}

	/**
	 * balloon is set to null even when it was already closed, so setActiveBalloon will show the
	 * next one.
	 */
	private void disposeBalloon() {
		if (balloon != null) {
			if (!balloon.isClosed()) {
				balloon.close();
			}
			balloon = null;
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// contains uses equals, so a listener registered twice is called only once.
		if (!propertyListeners.contains(listener)) {
			propertyListeners.add(listener);
		}
	}

	/**
	 * Disposes each dialog slot but keeps the references and the queue; removeDialogs or
	 * clearDialogs clear those.
	 */
	protected void disposeDialogs() {
		disposeDialog(rebootDialog);
		disposeDialog(infoDialog);
		disposeDialog(fileErrorDialog);
		disposeDialog(saveDialog);
		disposeDialog(failureDialog);
		disposeDialog(readyDialog);
		disposeDialog(warningDialog);
	}

	private void disposeDialog(JDialog dialog) {
		if (dialog != null) {
			dialog.dispose();
		}
	}

	protected void refreshViewLayout() {
		getView().refreshLayout();
	}

	public boolean cancel() {
		return true; // nothing to cancel
	}

	public boolean isCancellable() {
		return false; // nothing to cancel
	}

	/**
	 * Dispatches on the handler state. 9 closes progress and drops dialogs, 4 and 7 record the
	 * state change, 5 marks data pending and refreshes the balloon, 3 queues the save-failed
	 * dialog, 2 finishes the transfer, and 8 only clears dataPending. With debugMode off, each
	 * case stops after its own handler. A dialog refresh is scheduled afterwards for every state,
	 * unknown ones included.
	 */
	public void modelUpdated(ModelUpdate modelUpdate) {
		boolean z = debugMode;
		final int state = model.getDataHandler().getState();
		switch (state) {
		case 9:
			handleInitialized();
			if (!z)
				break;
		case 4:
			logStateChange(state);
			if (!z)
				break;
		case 7:
			handleStateError(state);
			if (!z)
				break;
		case 5:
			handleRunning();
			if (!z)
				break;
		case 3:
			addSaveFailedDialog();
			if (!z)
				break;
		case 2:
			handleTransfer();
			if (!z)
				break;
		case 8:
			dataPending = false;
			break;
		default:
			break;
		}
		scheduleViewRefresh();
	}

	/**
	 * The progress dialog itself is closed later on the event dispatch thread by a queued
	 * ProgressDialogCloser.
	 */
	private void handleInitialized() {
		progressDialogModel.stop();
		removeDialogs();
		SwingUtilities.invokeLater(new ProgressDialogCloser(this));
	}

	/**
	 * Disposal and removal run after handleStateChange, so they also cover any ready dialog it
	 * queued for state 4.
	 */
	private void logStateChange(int state) {
		dataPending = false;
		handleStateChange(state);
		disposeDialogs();
		removeDialogs();
	}

	/**
	 * Queued slot dialogs are removed before the state is handled.
	 */
	private void handleStateError(int state) {
		dataPending = false;
		removeDialogs();
		handleStateChange(state);
	}

	private void handleRunning() {
		// While dataPending is true, propertyChange and refreshIfPending skip their refresh, until
		// a later state clears it.
		dataPending = true;
		refreshBalloon();
	}

	/**
	 * Does nothing while offline. A progress balloon is queued only for partial progress with
	 * model data, for example 3 done of 10. At 0 done, or when done equals total, any earlier
	 * measurement balloon is taken out of the queue instead.
	 */
	protected void refreshBalloon() {
		if(!ConnInfo.isOffline()) {
			int total = model.getDataHandler().getTotalCount();
			int done = model.getDataHandler().getDoneCount();
			
			if (done > 0 && done < total && model.hasData()) {
				showBalloon(total, done);
				if (!debugMode) {
					return;
				}
			}
			if (null != measurementBalloon) {
				findBalloon(measurementBalloon);
				measurementBalloon = null;
			}
		}
	}

	/**
	 * Takes any queued balloon with the same title out of the queue and queues the new one. A
	 * notification is raised only when there was no old balloon or its message changed, so
	 * repeated calls with the same counts notify once.
	 */
	private void showBalloon(int total, int done) {
		Object[] msgArgs = { String.valueOf(done), String.valueOf(total) };
		String msg = ComponentUtils
				.formatText(strings[32], msgArgs);
		measurementBalloon = new Balloon(
				getPMView(), SwingUtilities
						.getWindowAncestor(getPMView()), msg,
				messages.getText(strings[31]), JOptionPane.OK_OPTION);
		Balloon oldInstance = findBalloon(measurementBalloon);
		
		((List) containers).add((Object) measurementBalloon);
		boolean showBalloon = (null == oldInstance || !oldInstance.getMessage().equals(measurementBalloon.getMessage()));
		if (showBalloon) {
			FactoryFlags.showNotification(messages.getText(strings[30]), null, true);
		}
	}

	/**
	 * Searches from the end, then removes and returns the last queued balloon whose title equals
	 * the given one, or returns null if there is none.
	 */
	private Balloon findBalloon(Balloon newBalloon) {
		Balloon result = null;
		boolean z = debugMode;
		OUTER:
		for (int i = containers.size() - 1; i >= 0; i--) {
			Object dialog = containers.get(i);
			if (dialog instanceof Balloon) {
				Balloon oldBalloon = (Balloon) dialog;
				if (oldBalloon.getTitle().equals(newBalloon.getTitle())) {
					result = oldBalloon;
					containers.remove(i);
					break OUTER;
				}
			}
			if (z) {
				break OUTER;
			}
		}
		return result;
	}

	/**
	 * Queues the save-failed dialog for the next refreshDialogs; unlike the slot dialogs, each
	 * call queues another copy.
	 */
	private void addSaveFailedDialog() {
		dataPending = false;
		JDialog dlg = DialogFactory.createDialog(
				messages.getText(strings[28]), 
				messages.getText(strings[26]), 
				messages.getText(strings[27]), null);
		containers.add(dlg);
	}

	/**
	 * No warning dialog is shown while the connection is lost or in offline mode; the progress
	 * model is finished in either case.
	 */
	private void handleTransfer() {
		dataPending = false;
		if (!connectionLost && !FactoryFlags.isOfflineMode())
			showWarningDialog();
		if (progressDialogModel != null) {
			progressDialogModel.finish();
		}
	}

	/**
	 * Saving is enabled only when the model has data, and fetching is marked done. State 4 raises
	 * a notification and, if there is no data, queues the ready dialog and finishes progress.
	 * State 7 with a matching counter file marks an update as pending.
	 */
	private void handleStateChange(int state) {
		boolean z = debugMode;
		log.debug(strings[38]
				+ state);
		boolean canSaveToBTS = model.hasData();
		getView().setSaveButtonEnabled(canSaveToBTS);
		fetching = true;
		if (state == 4) {
			FactoryFlags.showNotification(messages.getText(strings[41]), null, true);
			
			if (canSaveToBTS) {
				return;
			}
			this.showReadyDialog();
			progressDialogModel.finish();
			if (!z) {
				return;
			}
		}
		if (state == 7 && hasCounterFile()) {
			log.debug(strings[40]);
			markUpdatePending();
			if (!z) {
				return;
			}
		}
		log.debug(strings[39]);
	}

	/**
	 * A read error is logged and treated as having no counter file.
	 */
	protected boolean hasCounterFile() {
		try {
			return matchesCounterFile(COUNTER_FILE_PATTERN);
		} catch (IOException e) {
			log.error(strings[33]);
			return false;
		}
	}

	/**
	 * Looks for the pattern anywhere in the file text (find, not matches). With no stored file, it
	 * returns false without reading.
	 */
	protected boolean matchesCounterFile(Pattern pattern) throws IOException {
		if (!latestCounterFile.isPresent()) {
			return false;
		}
		return pattern.matcher(readFileContents(latestCounterFile.get()))
				.find();
	}

	/**
	 * Reads the whole file in chunks of up to 1,048,576 chars with FileReader's default charset.
	 * The reader is closed in finally, also when a read fails.
	 */
	private String readFileContents(File t) throws IOException {
		boolean z = debugMode;
		StringBuffer buf = new StringBuffer();
		char[] cbuf = new char[1024 * 1024];
		FileReader is = new FileReader(t);
		try {
			for (int n; ((n = is.read(cbuf)) != -1);) {
				buf.append(String.valueOf(cbuf, 0, n));
				if (z)
					break;
			}
		} finally {
			is.close();
		}
		return buf.toString();
	}

	/**
	 * The notice appears at once, but the data is applied only later, by updatePMData from
	 * viewDisplayed.
	 */
	private void markUpdatePending() {
		getView().showUpdateNotice();
		updatePending = true;
	}

	/**
	 * Picks the dialog by handler status: 1 ready dialog, 3 and 8 file error dialog naming that
	 * status, 5 warning dialog, 7 system property dialog, 9 info dialog, and 6 or 10 a
	 * notification only. Any other status does nothing. With debugMode off, each case returns
	 * after its own action.
	 */
	private void showWarningDialog() {
		boolean z = debugMode;
		int status = model.getDataHandler().getStatus();
		switch (status) {
		case 1:
			showReadyDialog();
			if (!z)
				return;
		case 3:
			showSystemPropertyDialog(status);
			if (!z)
				return;
		case 8:
			showSystemPropertyDialog(status);
			if (!z)
				return;
		case 5:
			showSystemPropertyDialog();
			if (!z)
				return;
		case 7:
			showInfoDialog2();
			if (!z)
				return;
		case 9:
			showInfoDialog();
			if (!z)
				return;
		case 6:
		case 10:
			FactoryFlags.showNotification(messages.getText(strings[15]), null, true);
			return;
		default:
			return;
		}
	}

	/**
	 * Drops every queued dialog and balloon and every slot without disposing them, and lifts the
	 * ready-dialog suppression.
	 */
	protected void clearDialogs() {
		containers.clear();
		nullDialogs();
		dialogSuppressed = false;
	}

	/**
	 * Removes only the slot dialogs, so queued balloons and save-failed dialogs stay. Removing a
	 * null slot leaves the list unchanged.
	 */
	private void removeDialogs() {
		containers.remove(rebootDialog);
		containers.remove(fileErrorDialog);
		containers.remove(warningDialog);
		containers.remove(readyDialog);
		containers.remove(failureDialog);
		containers.remove(infoDialog);
		containers.remove(saveDialog);
		nullDialogs();
	}

	private void nullDialogs() {
		rebootDialog = null;
		fileErrorDialog = null;
		warningDialog = null;
		readyDialog = null;
		failureDialog = null;
		infoDialog = null;
		saveDialog = null;
	}

	/**
	 * Queued once per slot. While the measurement tab is enabled, dialogSuppressed blocks another
	 * one until clearDialogs or refreshDialogs resets it.
	 */
	private void showReadyDialog() {
		if (rebootDialog == null && !dialogSuppressed) {
			rebootDialog = createDialog();
			containers.add(rebootDialog);
			FactoryFlags.showNotification(messages.getText(strings[48]), null, true);
			if (measurementConfTabEnabled) {
				dialogSuppressed = true;
			}
		}
	}

	/**
	 * HIDE_ON_CLOSE hides the dialog instead of disposing it. A separate listener instance is
	 * registered for window events and for component events.
	 */
	protected JDialog createDialog() {
		JDialog dialog = DialogFactory.createDialog(
				messages.getText(strings[5]),
				messages.getText(strings[4]),
				messages.getText(strings[3]), null);
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		dialog.addWindowListener(createWindowListener());
		dialog.addComponentListener(createWindowListener());
		return dialog;
	}

	/**
	 * Fills the readyDialog slot with a warning dialog only once, but raises the notification on
	 * every call.
	 */
	private void showInfoDialog() {
		if (readyDialog == null) {
			readyDialog = createWarningDialog();
			containers.add(readyDialog);
		}
		FactoryFlags.showNotification(messages.getText(strings[58]), null, true);
	}

	private void showSystemPropertyDialog() {
		// The dialog is queued only when the model has no data; the notification is raised in any
		// case.
		if (!model.hasData()) {
			if (warningDialog == null) {
				warningDialog = createWarningDialog();
				containers.add(warningDialog);
			}
		}
		FactoryFlags.showNotification(messages.getText(strings[0]), null, true);
	}

	protected JDialog createWarningDialog() {
		JDialog dialog = null;
		dialog = DialogFactory.createOptionDialog(messages.getText(strings[25]),
				messages.getText(strings[22]),
				messages.getText(strings[23]),
				new String[] { strings[24] },
				JOptionPane.YES_OPTION,
				null);
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		dialog.addWindowListener(createWindowListener());
		dialog.addComponentListener(createWindowListener());
		return dialog;
	}

	private void showSystemPropertyDialog(int failStatus) {
		// The dialog is queued only when the model has no data and the slot is empty; the
		// notification is raised in any case.
		if (!model.hasData()) {
			if (fileErrorDialog == null) {
				fileErrorDialog = createErrorDialog(failStatus);
				containers.add(fileErrorDialog);
			}
		}
		FactoryFlags.showNotification(messages.getText(strings[37]), null, true);
	}

	protected JDialog createErrorDialog(int failStatus) {
		String state = getStateString(failStatus);
		JDialog dialog = DialogFactory.createOptionDialog(messages.getText(strings[56]),
				messages.getText(strings[54]),
				ComponentUtils.formatText(strings[55],
						messages.getText(state)), 
					new String[] { strings[57] }, 
					JOptionPane.YES_OPTION, null);
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		dialog.addWindowListener(createWindowListener());
		dialog.addComponentListener(createWindowListener());
		return dialog;
	}

	protected String getStateString(int failStatus) {
		// Status 3 maps to strings[1], and any other status, 8 included, maps to strings[2].
		return failStatus == 3 ? strings[1] : strings[2];
	}

	private void showInfoDialog2() {
		// Shown at once instead of queued. A missing system property passes null, which
		// MessageFormat prints as null.
		String systemPropertyInfo = System.getProperty(strings[45]);
		DialogFactory.showDialog(
				messages.getText(strings[46]),
				messages.getText(strings[47]),
				MessageFormat.format(
						messages.getText(strings[44]),
								systemPropertyInfo), 
									null);
	}

	protected DialogWindowListener createWindowListener() {
		return new DialogWindowListener();
	}

	/**
	 * Receives the results of the SCF send. A successful transfer starts activation with this same
	 * callback, every outcome closes the progress dialog, and activation success or any failure
	 * clears sending mode.
	 */
	public class FileOperationCallback implements
	    FileTransferListener,
	    FileActivationListener
	{
		private static final String[] strings;

		static {
			// decodes the string constants of this callback
			String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "" };
			strings = new String[encoded.length];
			// Each character is XORed with a key picked by its index modulo 5, and the result is
			// interned.
			for (int i = 0; i < encoded.length; i++) {
				char[] chars = encoded[i].toCharArray();
				for (int j = 0; j < chars.length; j++) {
					int key;
					switch (j % 5) {
					case 0:
						key = 51;
						break;
					case 1:
						key = 72;
						break;
					case 2:
						key = 68;
						break;
					case 3:
						key = 10;
						break;
					default:
						key = 29;
						break;
					}
					chars[j] = (char) (chars[j] ^ key);
				}
				strings[i] = new String(chars).intern();
			}
		}

		public void fileActivationSucceeded(int fileId, String param) {
			progressDialog.close();
			log.debug(strings[15]);
			FactoryFlags.setStatus(strings[14], (Object[]) new String[] { "" });
			setSending(false);
			// The table edits are committed only after activation succeeds, and then the UI is
			// unblocked.
			measurementConfTableModel.commitChanges();
			measurementConfTableModel.fireTableDataChanged();
			blockUI(false);
		}

		/**
		 * The message starts from a default text and is replaced by a specific text for fileId 28
		 * or 68. When param parses to at least one validation message, a separator and the first
		 * message are appended; for example, fileId 68 with such a param gives the 68 text
		 * followed by that message.
		 */
		public void fileActivationFailed(int fileId, int failure, String param) {
			progressDialog.close();
			log.debug(strings[18]
							+ fileId + strings[17] + failure
							+ strings[22] + param);
			String str = messages.getText(strings[16]);
			switch (fileId) {
			case 28:
				str = messages.getText(strings[19]);
				if (debugMode)
					str = messages.getText(strings[21]);
				break;
			case 68:
				str = messages.getText(strings[21]);
				break;
			}
			if (param != null && !param.trim().isEmpty()) {
				RamlParseResult results = new RamlParseResult(
					 getClass().getName(), param);
				List m = results.getMessages();
				if (m.size() > 0) {
					str += (strings[20] + ((ValidationMessage) m.get(0)).getText());
				}
			}
			showFailureDialog(str);
			setSending(false);
		}

		public void fileTransferFailed(int fileId,
				int failure,
				String param) {
			boolean z = debugMode;
			progressDialog.close();
			String failureInfo = param;
			log.debug(strings[7] + fileId
					+ strings[13] + failure
					+ strings[12] + param);
			// Starts from the raw param. With debugMode off, fileIds 37, 28, 27, 88, 68 and 89
			// replace it with a translated text. Any other id uses the first validation message
			// parsed from param, and keeps param when none is found.
			switch (fileId) {
			case 37:
				failureInfo = messages
						.getText(strings[5]);
				if (!z)
					break;
			case 28:
				failureInfo = messages
						.getText(strings[10]);
				if (!z)
					break;
			case 27:
				failureInfo = messages
						.getText(strings[8]);
				if (!z)
					break;
			case 88:
				failureInfo = messages
						.getText(strings[11]);
				if (!z)
					break;
			case 68:
				failureInfo = messages
						.getText(strings[9]);
				if (!z)
					break;
			case 89:
				failureInfo = messages
						.getText(strings[6]);
				if (!z)
					break;
			default:
				if ((param != null) && !param.trim().isEmpty()) {
					RamlParseResult results = new RamlParseResult("", param);
					List m = results.getMessages();
					if (m.size() > 0) 
						failureInfo = ((ValidationMessage) m.get(0)).getText();
				}
				break;
			}
			showFailureDialog(failureInfo);
			setSending(false);
		}

		/**
		 * Shown at once when the view is on screen; otherwise it is queued for the next
		 * refreshDialogs.
		 */
		private void showFailureDialog(String failureInfo) {
			String msg = messages.getText(strings[4]) + failureInfo;
			FactoryFlags.setStatus(strings[1], (Object[]) new String[] { "" });
			failureDialog = DialogFactory.createOptionDialog(
							messages.getText(strings[3]),
							messages.getText(strings[2]),
							msg, 
							new String[] { strings[0] }, 
							JOptionPane.YES_OPTION, 
							null);
			if (isViewShown()) {
				failureDialog.setVisible(true);
				if (!debugMode)
					return;
			}
			containers.add(failureDialog);
		}

		public void fileTransferSucceeded(
				String src,
				int destId,
				String dest) {
			progressDialog.close();
			log.debug(strings[23]);
			int supportedSCFType = ((ScfService) PoseidonRuntime
				    .getInstance().lookupService(ScfService.class))
				    .getSupportedSCFType();
			// The final l suffix makes the product long before it leaves int range: 3 * 1024 *
			// 1024 = 3,145,728 as int, times 1024l gives 3,221,225,472. The last argument is
			// 360,000.
			CoreContext.getFileOperationManager()
					.activate((FileActivationListener) CoreUtils.wrap(this), supportedSCFType,
							3 * 1024 * 1024 * 1024l, 6 * 60 * 1000L).execute();
		}
	}

	// PRIVATE
	private Optional<File> latestCounterFile = Optional.empty();
	/**
	 * Looked up once when the controller is constructed; blockUI uses it without a null check.
	 */
	private StateMachine stateService = (StateMachine) PoseidonRuntime
			.getInstance().getService(StateMachine.class);
	private List<PropertyChangeListener> propertyListeners = new ArrayList<PropertyChangeListener>();
	/**
	 * Package-visible so ViewShownRefresher can skip refreshes while one is already marked as
	 * running.
	 */
	boolean updatingView;
	private boolean updatePending = false;
	protected NavigationRefresher navigationRefresher = new NavigationRefresher();
	private Balloon measurementBalloon;
	private int sequence = 1;
	/**
	 * Reused format arguments for progress messages: slot 0 holds the current step and slot 1 the
	 * step count.
	 */
	private Object[] messageArgs = { "", "" };
	private SwingView pmView;
	private boolean parsed;
	/**
	 * True while a fetch is running; it holds back the balloon and dialog refreshes in
	 * propertyChange and refreshIfPending.
	 */
	private boolean dataPending;
	private boolean sending;
	protected MeasurementConfTableModel measurementConfTableModel;
	protected boolean measurementConfTabEnabled;
	private boolean dialogSuppressed;
	/**
	 * Package-visible so ProgressCompletionListener can read the dialog's model listeners.
	 */
	ProgressDialogController progressDialog;
	protected ProgressDialogModel progressDialogModel;
	protected Balloon balloon;
	/**
	 * Global static switch. When it is set, early returns and breaks across this class are
	 * skipped, so later steps also run.
	 */
	public static boolean debugMode;

	private static final String TITLE_TEXT;

    /**
     * Compiled once in the static block and searched for in the text of the latest counter file.
     */
    protected static final Pattern COUNTER_FILE_PATTERN;

    private static final String RESOURCE_KEY;

    /**
     * False until the first handleStateChange; viewDisplayed starts a fetch only while it is
     * false.
     */
    private boolean fetching;

	static {
		// decodes the string constants
		KEY_PREFIX = decode("");
		RESOURCE_KEY = decode("");
		TITLE_TEXT = decode("");
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		// Indexes used across the class depend on the order of this array.
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
		COUNTER_FILE_PATTERN = Pattern.compile(decode(""));
	}

	/**
	 * XORs each character with one of five fixed keys chosen by its index modulo 5, and interns
	 * the result so equal texts share one instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 54;
				break;
			case 1:
				key = 30;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 91;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
