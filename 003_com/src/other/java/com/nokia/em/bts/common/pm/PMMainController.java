/*
 * Drives a performance-measurement screen: start() builds the model, sets the data handler's
 * interval, creates the data fetcher and registers for connection and navigation events. Fetches
 * begin from viewDisplayed or startPMDataFetch. The data handler reports its integer state through
 * modelUpdated, which routes each state to a handler that queues dialogs or balloons in
 * openContainers; processPendingUpdates shows them once the session is active. A delivered
 * measurement configuration fills MeasurementConfModel, sendDeltaToBTS merges the edited table
 * into it and sends the result, and FileTransferListener activates the file and reports the
 * outcome. Flags such as fetching, dataFetched, sending and pendingPMUpdate are shared by these
 * paths.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.commissioning.core.CommissioningService;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfRecord;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.model.MeasurementConfModel;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.common.pm.view.PmView;
import com.nokia.em.bts.common.pm.view.PmViewImpl;
import com.nokia.em.bts.common.scf.ScfTypeSupplier;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.frameworks.progress.ProgressCallback;
import com.nokia.em.poseidon.frameworks.raml.RamlContext;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.services.state.BlockRequest;
import com.nokia.em.poseidon.services.state.StateException;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.frameworks.raml.RamlMerger;
import com.nokia.em.sitemgr.frameworks.raml.RamlUtility;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressDialog;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.ProgressItemModel;
import com.nokia.widgets.progress.views.ProgressDialogView;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PMMainController extends AbstractMvcController implements
		ProgressCallback, ConnectionListener, PMService, PropertyChangeListener {
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;

	private static final String RESERVED_TEXT;
	private static final String SPARE_TEXT;
	public static final String SHARED_TEXT;
	// Scrambled string constants, restored in the static initializer
	private static final String[] TEXT;
	/**
	 * Holds the displayed PM data and its data handler, whose integer state selects the branch
	 * taken in modelUpdated.
	 */
	protected PmModel model;
	protected PMDataFetcher dataFetcher;
	protected ProgressController progressController;
	protected ProgressModel progressModel;
	protected Balloon balloon;
	protected Logger logger = Logger.getLogger(this.getClass());
	protected MessageBundle i18n = TranslatorFactory.getInstance().getBundle(this.getClass());
	protected String pmTitle;
	/**
	 * Dialogs and balloons waiting to be shown; showDialogs displays them in list order,
	 * clearDialogs empties the list, and removeDialogs and removeMatchingBalloon take out single
	 * entries.
	 */
	protected List<Container> openContainers = new ArrayList<Container>();
	protected JDialog warningDialog;
	/**
	 * Set by showWarningDialog; while non-null, no second warning is queued until clearDialogs or
	 * removeDialogs resets it.
	 */
	protected JDialog reminderDialog;
	protected JDialog errorDialog;
	protected JDialog unsupportedDialog;
	protected JDialog saveDialog;
	protected JDialog infoDialog;
	protected JDialog notificationDialog;
	protected RamlFile scfRaml;
	protected RamlMetadata metadata;
	protected RamlCommissioningItem scfConfig;
	/**
	 * Gates canFetchPMData; resetAfterFailure sets it from isTransferIdle and connectionResumed
	 * sets it back to true.
	 */
	protected boolean uiEnabled = true;
	protected boolean refreshing;
	protected boolean connectionLost;
	/**
	 * Set only in handleModelState; while false, viewDisplayed tries to start a fetch instead of
	 * showing data.
	 */
	private boolean dataFetched;
	/**
	 * One-based count of state-2 notifications shown in the progress text; beginFetch resets it to
	 * 1 and onFetchStateChanged posts and then increments it.
	 */
	private int transferCount = 1;
	/**
	 * Reused two-slot argument array for the progress text, holding the current count and the
	 * maximum.
	 */
	private Object[] messageArgs = new Object[] { "", "" };
	private SwingView pmView;
	/**
	 * fetching is true from the start of a fetch until a terminal handler state; propertyChange
	 * skips the balloon refresh while it is set.
	 */
	private boolean parsed, fetching, sending;
	protected MeasurementConfModel measurementConfModel;
	protected boolean measurementConfTabEnabled;
	/**
	 * Once set by showWarningDialog while the measurement tab is enabled, further warnings are
	 * skipped until clearDialogs or processPendingUpdates clears it.
	 */
	private boolean suppressDialog;
	/**
	 * Package-visible so ProgressCompletionNotifier can read its model; showProgressDialog
	 * replaces it and every FileTransferListener callback closes it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Searched for in the text of latestCounterFile by matchesCounterFile.
	 */
	private static final Pattern counterPattern;
	private File latestCounterFile;
	private StateService stateService = (StateService) PoseidonRuntime.getInstance()
			.getService(StateService.class);
	/**
	 * Notified synchronously by firePropertyChange; addPropertyChangeListener keeps entries
	 * unique.
	 */
	private List<PropertyChangeListener> propertyListeners = new ArrayList<PropertyChangeListener>();
	boolean busy;
	/**
	 * Set by markPendingUpdate when new counter data arrives while data is already shown; the next
	 * viewDisplayed applies it through updatePMData.
	 */
	private boolean pendingPMUpdate = false;
	private com.nokia.em.bts.common.pm.NavigationHelper actionQueue = new NavigationHelper();
	/**
	 * The counter-progress balloon currently queued, so updateCounterBalloon can take it out of
	 * openContainers when progress is no longer partial.
	 */
	private Balloon pmBalloon;

	static {
		SPARE_TEXT = decode("");
		RESERVED_TEXT = decode("");
		SHARED_TEXT = decode("");
		TEXT = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
		counterPattern = Pattern.compile(decode(""));
	}

	/**
	 * XORs each character with a key picked by its position modulo 5 (24, 96, 65, 54, 59) and
	 * returns the interned result; index 7 gives 7 % 5 = 2, so that character is XORed with 65.
	 * Running it twice on the same text gives back the input.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 24;
				break;
			case 1:
				mask = 96;
				break;
			case 2:
				mask = 65;
				break;
			case 3:
				mask = 54;
				break;
			default:
				mask = 59;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * pmTitle must be set before createDataFetcher, which passes it on, and the model must exist
	 * before its interval is set; a non-numeric interval text throws NumberFormatException here,
	 * before any listener is registered.
	 */
	public void start() {
		this.pmTitle = getTitleText();
		this.model = createModel();
		String intervalText = getIntervalText();
		int newInterval = Integer.parseInt(intervalText);
		this.model.getDataHandler().setInterval(newInterval);
		setModel(this.model);
		createDataFetcher();
		ConnectionNotifier.addListener(this);
		((SemUI) PoseidonRuntime.getInstance().getService(SemUI.class))
				.addPropertyChangeListener(this);
	}

	public void stop() {
	}

	/**
	 * Restarts unconditionally, unlike viewDisplayed, which first checks canFetchPMData; it stops
	 * the running fetcher before resetting progress and clears the items so the view shows no old
	 * rows during the new fetch.
	 */
	public void startPMDataFetch() {
		this.dataFetched = false;
		this.fetching = true;
		initProgressView();
		getView().refresh();
		this.model.setItems((Collection) null);
		this.dataFetcher.stop();
		this.progressModel.reset();
		this.dataFetcher.start();
		busy = false;
	}

	/**
	 * Covers three cases: nothing fetched yet starts a fetch when allowed and refreshes the view,
	 * a finished fetch without data queues a warning, and a finished fetch with data applies any
	 * pending update.
	 */
	@Override
	public void viewDisplayed() {
		if (!this.dataFetched) {
			boolean canFetch = canFetchPMData();
			if (canFetch) {
				this.fetching = true;
				busy = false;
				// Drops dialogs queued by an earlier fetch so they are not shown for this one.
				clearDialogs();
				initProgressView();
				this.dataFetcher.stop();
				this.progressModel.reset();
				enableFirstTab();
				this.dataFetcher.start();
			}
			refreshView();
			if (true) {
				return;
			}
		}
		if (!this.model.hasData()) {
			showWarningDialog();
			if (true) {
				return;
			}
		}
		if (pendingPMUpdate) {
			updatePMData();
			getView().refresh();
		}
	}

	/**
	 * Creates the progress model and controller only once; later calls keep them and callers reset
	 * the model themselves, and the progress component is attached only when a view already
	 * exists.
	 */
	private void initProgressView() {
		if (this.progressController == null) {
			this.progressModel = new ProgressModel();
			this.progressModel.setCancelable(false);
			this.progressModel.setIndeterminate(false);
			this.progressModel.setValue(0);
			this.progressController = ProgressFactory
					.createController(this.progressModel);
			if (getView() != null)
				getView().setProgressView(this.progressController.getComponent());
		}
	}

	/**
	 * A fetch may start only when the fetcher is neither running nor waiting, is not blocked, the
	 * handler state is not 5 (the state modelUpdated routes to onNeedsUpdate), and the UI is
	 * enabled.
	 */
	private boolean canFetchPMData() {
		return (!this.dataFetcher.isRunning()) && (!this.dataFetcher.isWaiting())
				&& (!isFetchBlocked())
				&& (getPMDataHandler().getState() != 5) && (this.uiEnabled);
	}

	private void enableFirstTab() {
		getView().getTabbedPane().setEnabledAt(0, true);
	}

	/**
	 * Keeps the delivered configuration, then rebuilds metadata and scfConfig from it before
	 * refreshing the measurement table, which reads scfConfig.
	 */
	public void scfDelivered(RamlFile raml) {
		this.logger.debug(TEXT[33]);
		this.scfRaml = raml;
		loadScfMetadata();
		refreshMeasurementConf();
	}

	/**
	 * The table model is created once, so its metadata stays at the first value even when later
	 * calls replace this.metadata.
	 */
	protected void loadScfMetadata() {
		this.metadata = createMetadata();
		this.scfConfig = createScfConfig(this.scfRaml, this.metadata);
		if (this.measurementConfModel == null) {
			this.measurementConfModel = new MeasurementConfModel();
			this.measurementConfModel.setMetadata(this.metadata);
		}
	}

	/**
	 * Writes the edited table into the record, builds a fresh item from scfRaml, merges it with
	 * the earlier scfConfig and sends the file; the outcome arrives in FileTransferListener.
	 * Nothing is sent when the record or the new item is missing.
	 */
	public void sendDeltaToBTS() {
		ScfRecord currentScfRecord = findScfRecord(TEXT[14]);
		if (currentScfRecord != null) {
			currentScfRecord.setConfiguration(
					this.measurementConfModel.getConfiguration(), TEXT[16]);
			RamlCommissioningItem scfConfig1 = createScfConfig(
					this.scfRaml, this.metadata);
			if (scfConfig1 != null) {
				File scfFile = buildSCFFile(scfConfig1);
				this.logger
						.debug(TEXT[13]);
				CommissioningService
						.getInstance()
						.sendFile(ComponentLookup.wrap(new FileTransferListener()), scfFile, TEXT[12]);
				ComponentFactory
						.updateStatus(TEXT[15],
								new String[] { "" });
				// Locks the table for the duration of the transfer; every FileTransferListener
				// outcome calls setSending(false) again.
				setSending(true);
				showProgressDialog();
			}
		}
	}

	/**
	 * Resets the old root's context, merges the new root with it, filters the merged root's
	 * children, then hands one wrapped entry to the collector and returns the first file, so the
	 * collector must return at least one.
	 */
	private File buildSCFFile(RamlCommissioningItem scfConfig1) {
		RamlElement newScf = scfConfig1.getRootElement();
		RamlElement oldScf = this.scfConfig.getRootElement();
		applyCommissionInfo(oldScf);
		RamlElement merged = RamlMerger.getInstance().merge(newScf, oldScf);
		removeChildrenNamed(merged);
		CopiedRamlEntry metaFileEntry = new CopiedRamlEntry(merged);
		List metaFileEntries = new ArrayList();
		metaFileEntries.add(metaFileEntry);
		SCFCollector collector = (SCFCollector) PoseidonRuntime
				.getInstance().getService(SCFCollector.class);
		List parsedFiles = collector.collectSCF(metaFileEntries);
		return (File) parsedFiles.get(0);
	}

	/**
	 * Empties the element's context and adds a single entry built from a bundle string, the
	 * element's id and an event name; it changes the element in place, so scfConfig's root is
	 * altered as well.
	 */
	protected void applyCommissionInfo(RamlElement oldScf) {
		RamlContext context = oldScf.getContent().getContext();
		context.clear();
		String moFullName = TranslatorFactory.getInstance().getDefaultBundle().getString(TEXT[48]);
		String eventName = TEXT[47];
		RamlUtility.addEntry(context, moFullName, oldScf.getId(),
				eventName);
	}

	/**
	 * Keeps the children whose type differs from TEXT[43]; for types A, X, B with X matching, the
	 * children become A, B. If every child matches, the list would be empty, and the original
	 * children are left unchanged.
	 */
	private void removeChildrenNamed(RamlElement root) {
		List elements = root.getContent().getChildren();
		List parsed = new ArrayList();
		for (RamlElement element : (List<RamlElement>) elements) {
			if (!TEXT[43].equals(element.getType())) {
				parsed.add(element);
			}
		}
		if (parsed.size() > 0)
			root.getContent().setChildren(parsed);
	}

	/**
	 * Fires a table change and mirrors the flag into the table's lock, so rendering and editing
	 * follow the sending state.
	 */
	protected void setSending(boolean sending) {
		this.sending = sending;
		this.measurementConfModel.fireTableDataChanged();
		this.measurementConfModel.setLocked(sending);
	}

	protected void showProgressDialog() {
		createProgressDialog();
		configureProgressDialog();
		this.progressDialog.display(true);
	}

	/**
	 * The dialog is parented to the frame that holds the view and uses the two models built below.
	 */
	private void createProgressDialog() {
		ProgressDialogModel progressDialogModel = createProgressModel();
		ProgressItemModel progressModel2 = createProgressItemModel();
		Frame parentFrame = JOptionPane
				.getFrameForComponent(getView());
		this.progressDialog = ProgressFactory.createDialog(parentFrame,
				progressDialogModel, progressModel2);
	}

	private ProgressDialogModel createProgressModel() {
		ProgressDialogModel progressDialogModel = new ProgressDialogModel();
		progressDialogModel.setCancelVisible(false);
		progressDialogModel.setModal(false);
		return progressDialogModel;
	}

	/**
	 * Text visibility is first switched off, then set to the model's default, and the image read
	 * after initialize is set back on the model.
	 */
	private ProgressItemModel createProgressItemModel() {
		ProgressItemModel progressModel2 = new ProgressItemModel();
		progressModel2.initialize();
		Image image = progressModel2.getImage();
		progressModel2.setTextVisible(false);
		progressModel2.setCancelVisible(false);
		progressModel2.setTimeVisible(false);
		progressModel2.setTextVisible(progressModel2.isTextVisibleByDefault());
		progressModel2.setImage(image);
		progressModel2.setIndeterminate(false);
		progressModel2.setClosable(true);
		return progressModel2;
	}

	/**
	 * Doubles the preferred width, so a preferred width of 300 becomes 600, and attaches a
	 * notifier that reports completion under the same title.
	 */
	private void configureProgressDialog() {
		ProgressDialogView progressDialogView = this.progressDialog
				.getDialogView();
		Dimension localDimension = progressDialogView.getPreferredSize();
		localDimension.width *= 2;
		String title = this.i18n.getString(TEXT[50]);
		progressDialogView.setTitle(title);
		progressDialogView.setResizable(false);
		progressDialogView.setPreferredSize(localDimension);
		this.progressDialog.addProgressListener(new ProgressCompletionNotifier(
				this, title));
	}

	@Override
	public void updateTimeZone(String timeZone) {
		if (getView() != null)
			getView().setTimeZone(timeZone);
	}

	/**
	 * Copies the latest fetched data into the displayed data and clears the flag set by
	 * markPendingUpdate.
	 */
	public void updatePMData() {
		this.model.setData(this.model.getLatestData());
		this.pendingPMUpdate = false;
	}

	public void showCannotReadPMDataErrorDialog() {
		Dialogs.showError(this.i18n.getString(TEXT[56]),
				this.i18n
						.getString(TEXT[55]), this.i18n
						.getString(TEXT[57]),
				null);
	}

	/**
	 * A StateException is only logged, so callers cannot tell whether the block request took
	 * effect.
	 */
	public void blockUI(boolean block) {
		try {
			this.stateService.block(new BlockRequest(this, block));
		} catch (StateException localStateException) {
			this.logger.error(localStateException);
		}
	}

	/**
	 * True only when the current navigation item name equals TEXT[42]; without a SemUI service the
	 * name is empty and the result is false.
	 */
	public boolean isViewShown() {
		boolean result = false;
		SemUI semUI = (SemUI) PoseidonRuntime.getInstance().getService(SemUI.class);
		String setPMTitle = semUI != null ? semUI
				.getCurrentNavigationItemName() : "";
		if ((setPMTitle != null) && (setPMTitle.equals(TEXT[42]))) {
			result = true;
		}
		return result;
	}

	public boolean isParsed() {
		return this.parsed;
	}

	public boolean isSending() {
		return this.sending;
	}

	public boolean isMeasurementConfTabEnabled() {
		return this.measurementConfTabEnabled;
	}

	public void setParsed(boolean parsed) {
		this.parsed = parsed;
	}

	public void setLatestCounterFile(File counterFile) {
		this.latestCounterFile = counterFile;
	}

	public MeasurementConfModel getMeasurementConfTableModel() {
		return this.measurementConfModel;
	}

	/**
	 * Creates and stores the view on first use, so every caller gets the same instance.
	 */
	@Override
	public PmView getView() {
		if (super.getView() == null) {
			setView(createView());
		}
		return (PmView) super.getView();
	}

	/**
	 * Caches the content view; when it is a PmView, a focus request is queued on the event thread,
	 * and the runnable checks the field again because it runs later.
	 */
	@Override
	public SwingView getPMView() {
		if (this.pmView == null) {
			this.pmView = getView().getContentView();
		}
		if ((this.pmView instanceof PmView)) {
			Runnable runnable = new Runnable() {
				public void run() {
					if (null != pmView) {
						((PmView) pmView).getTabbedPane()
								.requestFocusInWindow();
					}
				}
			};
			SwingUtilities.invokeLater(runnable);
		}
		return this.pmView;
	}

	public PMDataHandler getPMDataHandler() {
		return this.model.getDataHandler();
	}

	@Override
	public PmModel getPMModel() {
		return this.model;
	}

	/**
	 * The bundle value must parse as an integer, otherwise NumberFormatException is thrown.
	 */
	@Override
	public int getIntervalInX() {
		String val = this.i18n.getString(TEXT[30]);
		return Integer.parseInt(val);
	}

	protected PmView createView() {
		return new PmViewImpl(this);
	}

	protected PmModel createModel() {
		return new PmModel(getPMDataKey());
	}

	protected void createDataFetcher() {
		this.dataFetcher = new PMDataFetcher(this, this.pmTitle);
	}

	/**
	 * Subclass hook; with this default, scfConfig stays null and refreshMeasurementConf loads no
	 * record.
	 */
	protected RamlCommissioningItem createScfConfig(
			RamlFile raml, RamlMetadata metadata1) {
		return null;
	}

	protected void refreshView() {
		getView().updateState();
		if (getView().getTabbedPane().getSelectedIndex() == 0)
			getView().requestFocusInWindow();
	}

	/**
	 * Disables saving and resets the counter and arguments to {0, maxValue}; progress starts only
	 * when maxValue is non-zero, and any exception is printed, not passed on.
	 */
	protected void beginFetch(int maxValue) {
		getView().setSaveButtonEnabled(false);
		try {
			this.transferCount = 1;
			this.messageArgs[0] = Integer.valueOf(0);
			this.messageArgs[1] = Integer.valueOf(maxValue);
			if (maxValue != 0) {
				this.progressModel.setMaximum(maxValue);
				this.progressModel.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First shows queued dialogs if the screen is visible, then updates the progress text only for
	 * state 2 while the handler state is not 6; with a maximum of 4, successive calls post 1, 2, 3
	 * and 4.
	 */
	protected void onFetchStateChanged(int state) {
		try {
			if (isViewShown()) {
				processPendingUpdates();
			}
		} catch (Exception e) {
			throw e;
		}
		try {
			if (getPMDataHandler().getState() == 6 || state != 2) {
				return;
			}
		} catch (Exception e) {
			throw e;
		}
		try {
			this.messageArgs[0] = Integer
					.valueOf(this.transferCount++);
			this.messageArgs[1] = this.progressModel.getMaximum();
			this.progressModel.setMessage(ComponentText.format(
					TEXT[45], this.messageArgs));
		} catch (Exception e) {
			this.logger
					.error(TEXT[44],
							e);
		}
	}

	/**
	 * Builds the table model on demand, loads the record only when a configuration exists, and
	 * always recomputes whether the tab is enabled.
	 */
	protected void refreshMeasurementConf() {
		if (this.measurementConfModel == null) {
			this.measurementConfModel = new MeasurementConfModel();
			this.measurementConfModel.setMetadata(this.metadata);
		}
		if (this.scfConfig != null) {
			ScfRecord rawScfRecord = findScfRecord(TEXT[20]);
			if (rawScfRecord != null) {
				this.measurementConfModel.load(rawScfRecord);
			}
		}
		updateMeasurementTabEnabled();
	}

	/**
	 * The tab is enabled only when the table has items and a record is found; the event is fired
	 * even when the value did not change, because firePropertyChange does not compare the old and
	 * new values.
	 */
	private void updateMeasurementTabEnabled() {
		boolean hasMeasurementData = !getMeasurementConfTableModel().getConfiguration()
				.getItems().isEmpty();
		boolean hasScfRecord = findScfRecord(TEXT[25]) != null;
		boolean oldEnabled = this.measurementConfTabEnabled;
		this.measurementConfTabEnabled = ((hasMeasurementData) && (hasScfRecord));
		firePropertyChange(TEXT[26], Boolean
				.valueOf(oldEnabled), Boolean.valueOf(this.measurementConfTabEnabled));
	}

	/**
	 * Creates a fresh event for each listener and calls it on the current thread.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		for (PropertyChangeListener list : this.propertyListeners)
			list.propertyChange(new PropertyChangeEvent(this, propertyName,
					oldValue, newValue));
	}

	protected void clearActionQueue() {
		this.actionQueue.clear();
	}

	protected boolean isDataFetched() {
		return this.dataFetched;
	}

	protected boolean isFetchBlocked() {
		return this.dataFetcher.isBlocked();
	}

	protected String getPMDataKey() {
		return TEXT[31];
	}

	protected RamlMetadata createMetadata() {
		return ComponentFactory.getMetadata();
	}

	protected String getIntervalText() {
		return this.i18n.getString(TEXT[54]);
	}

	protected String getTitleText() {
		return this.i18n.getString(TEXT[38]);
	}

	@Override
	public int getPMDataInterval() {
		String val = this.i18n
				.getString(TEXT[0]);
		return Integer.parseInt(val);
	}

	/**
	 * Subclass hook; with this default no record is found, so sendDeltaToBTS sends nothing and the
	 * measurement tab stays disabled.
	 */
	protected ScfRecord findScfRecord(String key) {
		return null;
	}

	protected void scheduleUIUpdate() {
		SwingUtilities.invokeLater(new ViewUpdateTask(this));
	}

	/**
	 * Acts only while the session is active or a snapshot is opening. With queued containers it
	 * shows them, resets after a failure when needed, clears them when the tab is enabled and
	 * re-allows warnings; with none it only clears busy.
	 */
	protected void processPendingUpdates() {
		if (isReadyToRefresh()) {
			if (!this.openContainers.isEmpty()) {
				showDialogs();
				if (needsSnapshotRefresh()) {
					resetAfterFailure();
				}
				if (this.measurementConfTabEnabled) {
					clearDialogs();
				}
				this.suppressDialog = false;
				if (true)
					return;
			}
			this.busy = false;
		}
	}

	protected boolean isReadyToRefresh() {
		return (ComponentFactory.getSessionManager().getCurrentSession().isActive())
				|| (AppSession.getInstance().isSnapshotOpening());
	}

	/**
	 * True when the handler state is 2, or when the fetcher has finished without producing data.
	 */
	private boolean needsSnapshotRefresh() {
		return (getPMDataHandler().getState() == 2)
				|| ((this.dataFetcher.isFinished()) && (!this.model.hasData()));
	}

	/**
	 * Balloons go through showBalloon and dialogs are made visible; any other container type is
	 * left as it is.
	 */
	private void showDialogs() {
		onBeforeRefresh();
		this.refreshing = true;
		for (int i = 0; i < this.openContainers.size(); i++) {
			Container container = (Container) this.openContainers.get(i);
			if (((Object) container instanceof Balloon)) {
				showBalloon((Balloon) (Object) container);
				if (true)
					continue;
			}
			if ((container instanceof JDialog))
				((JDialog) container).setVisible(true);
		}
	}

	/**
	 * Opens the balloon only when none is current or its message differs; a balloon with the same
	 * message as the current one is not reopened.
	 */
	private void showBalloon(Balloon newBalloon) {
		if (this.balloon == null || isDifferentBalloon(newBalloon)) {
			this.balloon = newBalloon;
			this.balloon.open();
		}
	}

	private boolean isDifferentBalloon(Balloon newBalloon) {
		return (newBalloon != null)
				&& (!newBalloon.getMessage().equals(this.balloon.getMessage()));
	}

	/**
	 * Closes the balloon, returns the handler to state 0 and leaves the UI enabled only when the
	 * transfer state is 3 or 8, which otherwise blocks the next canFetchPMData.
	 */
	private void resetAfterFailure() {
		closeBalloon();
		cancel();
		getPMDataHandler().setState(0);
		this.uiEnabled = isTransferIdle();
	}

	private boolean isTransferIdle() {
		return (getPMDataHandler().getTransferState() == 3)
				|| (getPMDataHandler().getTransferState() == 8);
	}

	protected void onBeforeRefresh() {
	}

	/**
	 * Reacts to SemUI property TEXT[6]: any new value other than TEXT[5] closes the balloon, while
	 * TEXT[5] refreshes the counter balloon and shows queued dialogs when no fetch is running.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals(TEXT[6])) {
			if (!(evt.getNewValue().equals(TEXT[5]))) {
				closeBalloon();
				return;
			}
			if (!this.fetching) {
				updateCounterBalloon();
				processPendingUpdates();
			}
		}
	}

	/**
	 * Flags and the fetcher change at once on the calling thread; the Swing teardown is queued to
	 * the event thread.
	 */
	@Override
	public boolean connectionInterrupted(ConnectionEvent event)
			throws Exception {
		clearDialogs();
		busy = false;
		this.connectionLost = true;
		this.dataFetcher.stop();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				closeBalloon();
				disposeDialogs();
				getView().setSaveButtonEnabled(false);
				getView().clearData();
				getView().disableControls();
				if ((progressModel != null) && (progressModel.isRunning()))
					progressModel.stop();
			}
		});
		clearActionQueue();
		return true;
	}

	/**
	 * Resumes the fetcher and resets progress before re-enabling the UI.
	 */
	@Override
	public void connectionResumed() throws Exception {
		try {
			this.connectionLost = false;
			if (this.dataFetcher != null) {
				this.dataFetcher.resume();
			}
		} catch (Exception localException) {
			throw localException;
		}
		try {
			if (this.progressModel != null) {
				this.progressModel.reset();
			}
		} catch (Exception localException) {
			throw localException;
		}
		getView().updateState();
		this.uiEnabled = true;
		this.logger.debug(TEXT[39]);
	}

	protected SiteModel getSiteModel5() {
		return (SiteModel) getHwModelService().getSiteModel(
				SiteModel.class);
	}

	protected BTSHwModelService getHwModelService() {
		BTSHwModelService service = (BTSHwModelService) PoseidonRuntime
				.getInstance().getService(BTSHwModelService.class);
		return service;
	}

	@Override
	public void connectionAborted() throws Exception {
	}

	/**
	 * Disposes at once on the event thread, otherwise queues the disposal there.
	 */
	protected void closeBalloon() {
		if (SwingUtilities.isEventDispatchThread()) {
			disposeBalloon();
			if (true)
				return;
		}
		SwingUtilities.invokeLater(new BalloonDisposer(this));
	}

	/**
	 * Closes the balloon only if still open, and always forgets it.
	 */
	private void disposeBalloon() {
		if (this.balloon == null)
			return;
		if (!this.balloon.isClosed()) {
			this.balloon.close();
		}
		this.balloon = null;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (!this.propertyListeners.contains(listener))
			this.propertyListeners.add(listener);
	}

	/**
	 * Disposes the windows but keeps the references; nullDialogs is what clears them.
	 */
	protected void disposeDialogs() {
		disposeDialog(this.reminderDialog);
		disposeDialog(this.warningDialog);
		disposeDialog(this.unsupportedDialog);
		disposeDialog(this.errorDialog);
		disposeDialog(this.notificationDialog);
		disposeDialog(this.infoDialog);
		disposeDialog(this.saveDialog);
	}

	private void disposeDialog(JDialog dialog) {
		if (dialog != null) {
			dialog.dispose();
		}
	}

	protected void refreshTable() {
		getView().refreshTable();
	}

	/**
	 * Progress callback: reports cancellation as accepted, while isCancellable reports false,
	 * matching the non-cancelable progress model.
	 */
	public boolean cancel() {
		return true;
	}

	public boolean isCancellable() {
		return false;
	}

	/**
	 * Routes each handler state to its handler, and schedules a view update afterwards for every
	 * state, including states not listed.
	 */
	@Override
	public void modelUpdated(ModelEvent event) {
		int state = this.model.getDataHandler().getState();
		switch (state) {
		case 5:
			onNeedsUpdate();
			break;
		case 9:
			onModelReady();
			break;
		case 3:
			addReminderDialog();
			break;
		case 2:
			onDisconnect();
			break;
		case 8:
			this.fetching = false;
			break;
		case 4:
			handleStateChange(state);
			break;
		case 7:
			handleStateChangeNoRemove(state);
			break;
		default:
			break;
		}
		scheduleUIUpdate();
	}

	/**
	 * Stops progress and drops queued dialogs, then runs ModelReadyTask on the event thread.
	 */
	private void onModelReady() {
		this.progressModel.stop();
		removeDialogs();
		SwingUtilities.invokeLater(new ModelReadyTask(this));
	}

	/**
	 * For state 4, the warning dialog is taken out of the queue after handleModelState has run.
	 */
	private void handleStateChange(int state) {
		this.fetching = false;
		handleModelState(state);
		if ((this.warningDialog != null)
				&& (this.openContainers.contains(this.warningDialog)))
			this.openContainers.remove(this.warningDialog);
	}

	/**
	 * For state 7, queued dialogs are removed before handleModelState runs.
	 */
	private void handleStateChangeNoRemove(int state) {
		this.fetching = false;
		removeDialogs();
		handleModelState(state);
	}

	private void onNeedsUpdate() {
		this.fetching = true;
		updateCounterBalloon();
	}

	/**
	 * Does nothing while offline. With 3 of 10 counters done and data present it shows a balloon;
	 * at 0 or 10 of 10, or with no data, any queued counter balloon is removed.
	 */
	protected void updateCounterBalloon() {
		if (!(ConnectionInfo.isOffline())) {
			int total = this.model.getDataHandler().getTotalCount();
			int count = this.model.getDataHandler().getCompletedCount();
			if ((count > 0) && (count < total) && (this.model.hasData())) {
				showCounterBalloon(total, count);
				if (true)
					return;
			}
			if (null != pmBalloon) {
				removeMatchingBalloon(pmBalloon);
				pmBalloon = null;
			}
		}
	}

	/**
	 * Builds a new balloon on each call and replaces a queued one with the same title; the status
	 * is shown only when the text changed, for example from 3 of 10 to 4 of 10.
	 */
	private void showCounterBalloon(int total, int count) {
		Object[] localObject = { String.valueOf(count), String.valueOf(total) };
		String str = ComponentText.format(
				TEXT[52], localObject);
		this.pmBalloon = new Balloon(getPMView(), SwingUtilities.getWindowAncestor(getPMView()),
				str, this.i18n.getString(TEXT[51]), 0);
		Balloon remBalloon = removeMatchingBalloon(this.pmBalloon);
		((List) this.openContainers).add(this.pmBalloon);
		if ((null == remBalloon) || !remBalloon.getMessage().equals(this.pmBalloon.getMessage())) {
			ComponentFactory.showStatus(this.i18n.getString(TEXT[53]),
					null, true);
		}
	}

	/**
	 * Scans from the end, so removing by index does not skip entries; it removes and returns the
	 * last balloon whose title matches, or null.
	 */
	private Balloon removeMatchingBalloon(Balloon targetBalloon) {
		for (int i = this.openContainers.size() - 1; i >= 0; i--) {
			Object object = this.openContainers.get(i);
			if ((object instanceof Balloon)
					&& (((Balloon) object).getTitle().equals(targetBalloon.getTitle())))
				return (Balloon) (Object) this.openContainers.remove(i);
		}
		return null;
	}

	/**
	 * Each state-3 notification appends a new dialog; there is no check for one already queued.
	 */
	private void addReminderDialog() {
		this.fetching = false;
		this.openContainers
				.add(Dialogs.createMessageDialog(
						this.i18n
								.getString(TEXT[28]),
						this.i18n.getString(TEXT[27]),
						this.i18n.getString(TEXT[29]), null));
	}

	/**
	 * Dialog routing is skipped after the connection was lost, but progress is finished in every
	 * case.
	 */
	private void onDisconnect() {
		this.fetching = false;
		if (!this.connectionLost)
			handleStateFlow();
		if (this.progressModel != null)
			this.progressModel.finish();
	}

	/**
	 * Marks the data as fetched and enables saving only with data. State 4 posts a status and
	 * warns when data is missing; state 7 flags a pending update when the counter file matches.
	 */
	private void handleModelState(int state) {
		this.logger.debug(TEXT[37]
				+ state);
		boolean enable = this.model.hasData();
		getView().setSaveButtonEnabled(enable);
		this.dataFetched = true;
		if (state == 4) {
			ComponentFactory.showStatus(this.i18n.getString(TEXT[35]),
					null, true);
			if (!enable) {
				showWarningDialog();
				this.progressModel.finish();
				if (true)
					return;
			}
			return;
		}
		if (state == 7) {
			if (matchesCounterFile()) {
				this.logger.debug(TEXT[36]);
				markPendingUpdate();
				if (true)
					return;
			}
		}
		this.logger.debug(TEXT[34]);
	}

	/**
	 * An IOException is logged and the result stays false.
	 */
	protected boolean matchesCounterFile() {
		boolean result = false;
		try {
			String fileText = readFileText(this.latestCounterFile);
			Matcher matcher = counterPattern.matcher(fileText);
			result = matcher.find();
		} catch (IOException e1) {
			this.logger.error(TEXT[7]);
		}
		return result;
	}

	/**
	 * Reads the whole file in chunks of 1048576 characters with the platform default charset,
	 * closing the reader even on failure.
	 */
	private String readFileText(File latestCounterFile1)
			throws IOException {
		StringBuffer htmlBuffer = new StringBuffer();
		char[] buffer = new char[1048576];
		FileReader reader = new FileReader(latestCounterFile1);
		try {
			int readed = -1;
			while ((readed = reader.read(buffer)) != -1) {
				String chunk = String.valueOf(buffer, 0, readed);
				htmlBuffer.append(chunk);
			}
		} finally {
			reader.close();
		}
		return htmlBuffer.toString();
	}

	private void markPendingUpdate() {
		getView().showNewDataNotice();
		this.pendingPMUpdate = true;
	}

	/**
	 * Maps the transfer state to a dialog; states 6 and 10 only post a status, and any other state
	 * does nothing.
	 */
	private void handleStateFlow() {
		int state = this.model.getDataHandler().getTransferState();
		switch (state) {
		case 1:
			showWarningDialog();
			return;
		case 3:
			showUnsupportedDialog(state);
			return;
		case 5:
			showSaveDialog();
			return;
		case 7:
			showSystemError();
			return;
		case 8:
			showUnsupportedDialog(state);
			return;
		case 9:
			showInfoDialog();
			return;
		case 6:
		case 10:
			break;
		default:
			return;
		}
		ComponentFactory.showStatus(this.i18n.getString(TEXT[32]),
				null, true);
	}

	/**
	 * Forgets every queued container and dialog reference without disposing them, and re-allows
	 * warnings.
	 */
	protected void clearDialogs() {
		this.openContainers.clear();
		nullDialogs();
		this.suppressDialog = false;
	}

	/**
	 * Removes only these dialogs; queued balloons stay in the list.
	 */
	private void removeDialogs() {
		this.openContainers.remove(this.reminderDialog);
		this.openContainers.remove(this.unsupportedDialog);
		this.openContainers.remove(this.saveDialog);
		this.openContainers.remove(this.infoDialog);
		this.openContainers.remove(this.notificationDialog);
		this.openContainers.remove(this.warningDialog);
		this.openContainers.remove(this.errorDialog);
		nullDialogs();
	}

	private void nullDialogs() {
		this.reminderDialog = null;
		this.unsupportedDialog = null;
		this.saveDialog = null;
		this.infoDialog = null;
		this.notificationDialog = null;
		this.warningDialog = null;
		this.errorDialog = null;
	}

	/**
	 * The warning is stored in reminderDialog, so it is queued once until cleared; when the
	 * measurement tab is enabled, later warnings are suppressed.
	 */
	private void showWarningDialog() {
		if ((this.reminderDialog == null) && (!this.suppressDialog)) {
			this.reminderDialog = createWarningDialog();
			this.openContainers.add(this.reminderDialog);
			ComponentFactory.showStatus(this.i18n.getString(TEXT[59]),
					null, true);
			if (this.measurementConfTabEnabled)
				this.suppressDialog = true;
		}
	}

	protected JDialog createWarningDialog() {
		JDialog dialog = Dialogs
				.createMessageDialog(this.i18n.getString(TEXT[19]),
						this.i18n
								.getString(TEXT[17]),
						this.i18n
								.getString(TEXT[18]),
						null);
		// 1 is WindowConstants.HIDE_ON_CLOSE, so closing hides the dialog rather than disposing
		// it; the window and component listeners are separate instances.
		dialog.setDefaultCloseOperation(1);
		dialog.addWindowListener(createWindowListener());
		dialog.addComponentListener(createWindowListener());
		return dialog;
	}

	/**
	 * Reuses the save-dialog layout; the status is posted on every call, even when the dialog
	 * already exists.
	 */
	private void showInfoDialog() {
		if (this.infoDialog == null) {
			this.infoDialog = createSaveDialog();
			this.openContainers.add(this.infoDialog);
		}
		ComponentFactory.showStatus(this.i18n.getString(TEXT[58]), null, true);
	}

	/**
	 * The dialog is queued only when there is no data to show; the status is posted regardless.
	 */
	private void showSaveDialog() {
		if ((!this.model.hasData()) && (this.saveDialog == null)) {
			this.saveDialog = createSaveDialog();
			this.openContainers.add(this.saveDialog);
		}
		ComponentFactory.showStatus(this.i18n.getString(TEXT[49]),
				null, true);
	}

	protected JDialog createSaveDialog() {
		JDialog dialog = Dialogs
				.createOptionDialog(this.i18n.getString(TEXT[23]),
						this.i18n.getString(TEXT[21]),
						this.i18n
								.getString(TEXT[24]),
						new String[] { TEXT[22] }, 0,
						null);
		dialog.setDefaultCloseOperation(1);
		dialog.addWindowListener(createWindowListener());
		dialog.addComponentListener(createWindowListener());
		return dialog;
	}

	private void showUnsupportedDialog(int state) {
		if ((!this.model.hasData())
				&& (this.unsupportedDialog == null)) {
			this.unsupportedDialog = createUnsupportedDialog(state);
			this.openContainers.add(this.unsupportedDialog);
		}
		ComponentFactory.showStatus(this.i18n.getString(TEXT[46]),
				null, true);
	}

	protected JDialog createUnsupportedDialog(int state) {
		String key = getFailureKey(state);
		int defOption = 0;
		JDialog dialog = Dialogs
				.createOptionDialog(this.i18n.getString(TEXT[4]),
						this.i18n.getString(TEXT[1]),
						ComponentText.format(
								TEXT[2], this.i18n.getString(key)), new String[] { TEXT[3] }, defOption,
						null);
		dialog.setDefaultCloseOperation(1);
		dialog.addWindowListener(createWindowListener());
		dialog.addComponentListener(createWindowListener());
		return dialog;
	}

	/**
	 * State 3 selects TEXT[40], and any other state, here 8, selects TEXT[41].
	 */
	protected String getFailureKey(int state) {
		return state == 3 ? TEXT[40] : TEXT[41];
	}

	/**
	 * The system property is inserted through MessageFormat, which renders a missing property as
	 * "null".
	 */
	private void showSystemError() {
		String bts = System.getProperty(TEXT[11]);
		Dialogs.showError(this.i18n.getString(TEXT[10]),
				this.i18n.getString(TEXT[9]),
				MessageFormat.format(
						this.i18n.getString(TEXT[8]), bts),
				null);
	}

	protected ComponentModel createWindowListener() {
		return new ComponentModel();
	}

	/**
	 * Receives the send result and then, on success, the activation result, because
	 * fileTransferSucceeded registers this same listener for the activation.
	 */
	public class FileTransferListener implements FileOperationListener,
			FileOperationCallback {
		private static final String[] TRANSFER_TEXT = {
				decodeTransferText(""), decodeTransferText(""), decodeTransferText(""),
				decodeTransferText(""), decodeTransferText(""), decodeTransferText(""),
				decodeTransferText(""), decodeTransferText(""), decodeTransferText(""),
				decodeTransferText(""), decodeTransferText(""), decodeTransferText(""),
				decodeTransferText(""), decodeTransferText(""), decodeTransferText(""),
				decodeTransferText(""), decodeTransferText(""), decodeTransferText(""),
				decodeTransferText(""), decodeTransferText(""), decodeTransferText(""),
				decodeTransferText(""), decodeTransferText(""), decodeTransferText("") };

		/**
		 * Same scheme as decode, with position keys 45, 84, 80, 64 and 116.
		 */
		private static String decodeTransferText(String text) {
			char[] chars = text.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 5) {
				case 0:
					mask = 45;
					break;
				case 1:
					mask = 84;
					break;
				case 2:
					mask = 80;
					break;
				case 3:
					mask = 64;
					break;
				default:
					mask = 116;
					break;
				}
				chars[index] = (char) (chars[index] ^ mask);
			}
			return new String(chars).intern();
		}

		/**
		 * Commits the edited table only after activation succeeds, then unlocks it and releases
		 * the UI block.
		 */
		@Override
		public void fileActivationSucceeded(int fileOperationCode, String data) {
			progressDialog.close();
			logger.debug(TRANSFER_TEXT[21]);
			ComponentFactory.updateStatus(TRANSFER_TEXT[22], new String[] { "" });
			setSending(false);
			measurementConfModel.commitChanges();
			measurementConfModel.fireTableDataChanged();
			blockUI(false);
		}

		/**
		 * Picks a bundle text by code (68 or 28, otherwise a default), and appends the first entry
		 * of the returned document when the data is not blank; the table changes stay uncommitted.
		 */
		@Override
		public void fileActivationFailed(int fileOperationCode, int activationState, String data) {
			progressDialog.close();

			logger.debug(new StringBuilder()
					.append(TRANSFER_TEXT[15])
					.append(fileOperationCode).append(TRANSFER_TEXT[17])
					.append(activationState).append(TRANSFER_TEXT[19])
					.append(data).toString());

			String failureDiagnosis = i18n
					.getString(TRANSFER_TEXT[18]);

			switch (fileOperationCode) {
			case 68:
				failureDiagnosis = i18n
						.getString(TRANSFER_TEXT[14]);
				break;
			case 28:
				failureDiagnosis = i18n
						.getString(TRANSFER_TEXT[20]);
				break;
			}
			if ((data != null) && (!data.trim().isEmpty())) {
				RamlDocument document = new RamlDocument(
						getClass().getName(), data);
				if (document.getEntries().size() > 0) {
					RamlEntry firstEntry = (RamlEntry) document.getEntries()
							.get(0);
					failureDiagnosis = new StringBuilder()
							.append(failureDiagnosis)
							.append(TRANSFER_TEXT[16])
							.append(firstEntry
									.getText()).toString();
				}
			}
			showTransferError(failureDiagnosis);

			setSending(false);
		}

		/**
		 * Starts from the raw data; the listed codes replace it with bundle text, and any other
		 * code uses the first document entry's text when one exists, or keeps the data.
		 */
		@Override
		public void fileTransferFailed(int fileOperationCode,
				int state, String data) {
			progressDialog.close();

			logger.debug(new StringBuilder()
					.append(TRANSFER_TEXT[7])
					.append(fileOperationCode).append(TRANSFER_TEXT[2])
					.append(state).append(TRANSFER_TEXT[5]).append(data)
					.toString());

			String failureDiagnosis = data;

			switch (fileOperationCode) {
			case 27:
				failureDiagnosis = i18n
						.getString(TRANSFER_TEXT[8]);
				break;
			case 28:
				failureDiagnosis = i18n
						.getString(TRANSFER_TEXT[0]);
				break;
			case 37:
				failureDiagnosis = i18n
						.getString(TRANSFER_TEXT[4]);
				break;
			case 68:
				failureDiagnosis = i18n
						.getString(TRANSFER_TEXT[6]);
				break;
			case 88:
				failureDiagnosis = i18n
						.getString(TRANSFER_TEXT[3]);
				break;
			case 89:
				failureDiagnosis = i18n
						.getString(TRANSFER_TEXT[1]);
				break;
			default:
				if ((data != null) && (!data.trim().isEmpty())) {
					RamlDocument document = new RamlDocument("",
							data);
					if (document.getEntries().size() > 0) {
						RamlEntry firstEntry = (RamlEntry) document.getEntries()
								.get(0);
						failureDiagnosis = firstEntry.getText();
					}
				}
			}
			showTransferError(failureDiagnosis);
			setSending(false);
		}

		/**
		 * Shows the dialog at once while the screen is visible; otherwise it is queued for
		 * processPendingUpdates.
		 */
		private void showTransferError(String failureDiagnosis) {
			String message = i18n.getString(TRANSFER_TEXT[9]) + failureDiagnosis;
			ComponentFactory.updateStatus(TRANSFER_TEXT[12], new String[] { "" });
			notificationDialog = Dialogs
					.createOptionDialog(i18n.getString(TRANSFER_TEXT[11]),
							i18n.getString(TRANSFER_TEXT[13]),
							message,
							new String[] { TRANSFER_TEXT[10] },
							0, null);
			if (isViewShown()) {
				notificationDialog.setVisible(true);
				if (true)
					return;
			}
			openContainers.add(notificationDialog);
		}

		/**
		 * Closes the transfer progress and starts activation of the supported SCF type, reporting
		 * back to this listener.
		 */
		@Override
		public void fileTransferSucceeded(String fileName,
				int operationCode, String targetPath) {
			progressDialog.close();
			logger.debug(TRANSFER_TEXT[23]);
			int scfType = ((ScfTypeSupplier) PoseidonRuntime
					.getInstance().findService(ScfTypeSupplier.class))
					.getSupportedSCFType();
			AppSession.getFileOperations().activate(
					(FileOperationCallback) ComponentLookup.wrap(this), scfType,
					3221225472L, 360000L).execute();
		}
	}
}
