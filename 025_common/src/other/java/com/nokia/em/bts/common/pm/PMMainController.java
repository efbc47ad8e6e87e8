/*
 * Drives the performance-data screen. start() builds the model, its period and the fetch task,
 * then registers for connection and UI property events; viewDisplayed and startPMDataFetch reset
 * progress and restart that task. Data handler status changes arrive in modelUpdated, which
 * switches on the status code, queues dialogs and balloons in openContainers and posts a view
 * refresh to the Swing thread; processPendingDialogs shows queued containers only once a session
 * or snapshot is open. Measurement configuration flows from scfDelivered into the table model, and
 * sendDeltaToBTS merges the edited delta into the delivered configuration, exports it and shows a
 * progress dialog that FileOperationCallback closes when transfer and activation succeed or fail.
 * start() must run first, because pmModel and pmFetchTask are created only there.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.commissioning.core.ScfExporter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlScfItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfNode;
import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionWatcher;
import com.nokia.em.bts.common.core.CoreServices;
import com.nokia.em.bts.common.core.ProxyFactory;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.ServiceFactory;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.model.MeasurementConfTableModel;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.common.pm.view.DefaultPMView;
import com.nokia.em.bts.common.pm.view.PMView;
import com.nokia.em.bts.common.scf.SCFTypeService;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ObservableModel;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.frameworks.progress.CancellableTask;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlParseResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.services.state.BlockException;
import com.nokia.em.poseidon.services.state.StateBlockable;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.frameworks.raml.RamlDocument;
import com.nokia.em.sitemgr.frameworks.raml.RamlHeaderHelper;
import com.nokia.em.sitemgr.frameworks.raml.RamlMerger;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.progress.ProgressDialog;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressHandler;
import com.nokia.widgets.progress.models.ProgressDataModel;
import com.nokia.widgets.progress.models.ProgressViewModel;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * The PMMainController class controls the Performance Manager feature:
 * fetching of PM data, sending of the measurement configuration to the BTS
 * and opening popup dialogues in appropriate situations.
 */
public class PMMainController extends AbstractController implements CancellableTask, ConnectionListener, PMService, PropertyChangeListener {
	/**
	 * Idle state.
	 */
	public static final int STATE_IDLE = 1;
	/**
	 * Active state.
	 */
	public static final int STATE_ACTIVE = 2;
	public static final String KEY_PM_FILE;
	/**
	 * The Performance Manager model
	 */
	protected PmModel pmModel;
	/**
	 * Task that starts, stops and queries the PM data fetching.
	 */
	protected PerformanceFileTransferListener pmFetchTask;
	/**
	 * The progress controller
	 */
	protected ProgressHandler progressController;
	/**
	 * The progress model
	 */
	protected PMProgressModel progressModel;
	/**
	 * The active {@link Balloon} dialog
	 */
	protected Balloon activeBalloon;
	/**
	 * The logger
	 */
	protected Logger logger = Logger.getLogger(getClass());
	/**
	 * Used during runtime to get translated messages
	 */
	protected Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
	/**
	 * Name of PM data type
	 */
	protected String pmTypeName;
	/**
	 * Containers for open dialogues
	 */
	protected List<Container> openContainers = new ArrayList<Container>();
	/**
	 * Cancel dialog
	 */
	protected JDialog cancelDialog;
	/**
	 * Error dialog
	 */
	protected JDialog errorDialog;
	/**
	 * Result dialog
	 */
	protected JDialog resultDialog;
	/**
	 * Status dialog
	 */
	protected JDialog statusDialog;
	/**
	 * Retry dialog
	 */
	protected JDialog retryDialog;
	/**
	 * Warning dialog
	 */
	protected JDialog warningDialog;
	/**
	 * Result message dialog
	 */
	protected JDialog resultMessageDialog;
	/**
	 * SCF file received by scfDelivered; it is the input to buildScfItem both when the table is
	 * loaded and when a delta is sent.
	 */
	protected RamlFile scfDelivery;
	/**
	 * The metadata
	 */
	protected RamlMetadata pmMetadata;
	/**
	 * Item built from scfDelivery and pmMetadata; its root is the base that buildScfFile merges
	 * the delta into, and while it is null updateMeasurementConfig skips loading the table.
	 */
	protected RamlScfItem scfConfig;
	/**
	 * Gate checked by canFetchPMData; resetDataHandler clears it unless the file status is 3 or 8,
	 * and connectionResumed sets it back to true.
	 */
	protected boolean canFetch = true;
	/**
	 * Set to true each time showOpenContainers displays the queued containers.
	 */
	protected boolean dialogsPending;
	/**
	 * Set by connectionInterrupted and cleared by connectionResumed; while set, handleDataFetched
	 * skips the parse-status dialogs and FinishedTask shows the cannot-read error.
	 */
	protected boolean connectionLost;
	private static final String TAG_SECURE;
	/**
	 * Compiled once at class load and searched in the latest counter file by isFileMatching to
	 * decide whether a status 7 update needs a view refresh.
	 */
	private static final Pattern matchPattern;
	private static final String TAG_PRESENT;
	/**
	 * Whether the PM refresh task is being executed
	 */
	private boolean refreshing;
	/**
	 * Counter of the file transfers shown in the progress text
	 */
	private int refreshingFileTransfers = 1;
	/**
	 * Arguments for the progress text, as [current transfer, total transfers]; startProgressTask
	 * seeds them with 0 and the file count.
	 */
	private Object[] progressParams = {"", ""};
	/**
	 * Content view taken once from the view by getPMView; it is also the parent of every balloon
	 * built in showBalloon.
	 */
	private SwingView pmViewCache;
	/**
	 * Whether the counter file is parsed.
	 */
	private boolean parsed;
	/**
	 * Whether the PM fetching task is loading
	 */
	private boolean loading;
	/**
	 * Whether the SCF file is sending to BTS.
	 */
	private boolean sending;
	/**
	 * Measurement config table model.
	 */
	protected MeasurementConfTableModel measurementConfModel;
	/**
	 * A flag to indicate the enable state of the Measurement tab.
	 */
	protected boolean measurementConfEnabled;
	/**
	 * Set by addErrorDialog while the measurement tab is enabled so later error dialogs are not
	 * queued; clearAllDialogs and processPendingDialogs reset it.
	 */
	private boolean suppressDialogs;
	/**
	 * Progress dialog of sending file to BTS
	 */
	ProgressDialog progressDialog;
	/**
	 * Latest fetched counter file.
	 */
	private File latestCounterFile;
	
	/**
	 * Looked up once when the controller is constructed; blockUI sends its block requests here.
	 */
	private StateService stateService = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
	/**
	 * Listeners notified by firePropertyChanged; addPropertyChangeListener skips a listener that
	 * is already present.
	 */
	private List<PropertyChangeListener> propertyListeners = new ArrayList<PropertyChangeListener>();
	/**
	 * Cleared when a fetch starts, on connection loss, and by processPendingDialogs when nothing
	 * is queued.
	 */
	boolean fetchPending;
	/**
	 * Set by markViewRefreshPending; viewDisplayed then calls updatePMData, which clears it.
	 */
	private boolean viewRefreshPending = false;
	/**
	 * Emptied through clearPendingTasks when the connection is interrupted.
	 */
	private PendingTaskList pendingTasks = new PendingTaskList();
	/**
	 * When non-zero, an activation failure with transaction id 28 takes the same message as id 68.
	 */
	public static int debugFlag;
	/**
	 * Sixty keys addressed only by position, so each index used below depends on the order of
	 * entries in the static initializer.
	 */
	private static final String[] messageKeys;
	/**
	 * Twenty-four keys used by FileOperationCallback, addressed by position like messageKeys.
	 */
	private static final String[] callbackKeys;

	// The string constants are kept in scrambled form and restored at class load.
	static {
		KEY_PM_FILE = decode("");
		TAG_PRESENT = decode("");
		TAG_SECURE = decode("");
		messageKeys = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("")
		};
		matchPattern = Pattern.compile(decode(""));
		// These entries use their own mask set rather than the default one in decode(String), so
		// each must be restored with the same masks it was scrambled with.
		callbackKeys = new String[] {
				decode("", 92, 62, 15, 66, 52), decode("", 92, 62, 15, 66, 52),
				decode("", 92, 62, 15, 66, 52), decode("", 92, 62, 15, 66, 52),
				decode("", 92, 62, 15, 66, 52), decode("", 92, 62, 15, 66, 52),
				decode("", 92, 62, 15, 66, 52), decode("", 92, 62, 15, 66, 52),
				decode("", 92, 62, 15, 66, 52), decode("", 92, 62, 15, 66, 52),
				decode("", 92, 62, 15, 66, 52), decode("", 92, 62, 15, 66, 52),
				decode("", 92, 62, 15, 66, 52), decode("", 92, 62, 15, 66, 52),
				decode("", 92, 62, 15, 66, 52), decode("", 92, 62, 15, 66, 52),
				decode("", 92, 62, 15, 66, 52), decode("", 92, 62, 15, 66, 52),
				decode("", 92, 62, 15, 66, 52), decode("", 92, 62, 15, 66, 52),
				decode("", 92, 62, 15, 66, 52), decode("", 92, 62, 15, 66, 52),
				decode("", 92, 62, 15, 66, 52), decode("", 92, 62, 15, 66, 52)
		};
	}

	/**
	 * Applies the default mask set used for every constant in this class except callbackKeys.
	 */
	private static String decode(String value) {
		return decode(value, 85, 114, 60, 120, 103);
	}

	/**
	 * Restores a scrambled string by XOR-ing each character with the
	 * mask selected by its position.
	 */
	static String decode(String value, int mask0, int mask1, int mask2, int mask3, int mask4) {
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The masks cycle every five characters: positions 0, 5 and 10 use mask0, and position
			// 7 uses mask2 because 7 % 5 is 2.
			switch (index % 5) {
			case 0:
				mask = mask0;
				break;
			case 1:
				mask = mask1;
				break;
			case 2:
				mask = mask2;
				break;
			case 3:
				mask = mask3;
				break;
			default:
				mask = mask4;
				break;
			}
			// XOR is its own inverse, so applying the same masks again gives back the input; every
			// mask passed in this file is below 128, so only the low seven bits of a character
			// change.
			chars[index] = (char) (chars[index] ^ mask);
		}
		// Interning returns one shared instance for equal strings, although callers still compare
		// keys with equals.
		return new String(chars).intern();
	}

	/**
	 * Initialises the model, the fetch task and the listeners.
	 */
	public void start() {

		// The type name must be set before createPresenter, which passes it to the fetch task.
		pmTypeName = getPMDataName();

		pmModel = createModel();
		String sPeriod = getPMDataTypeFromConfig();
		// The period is a translated resource string; a non-numeric value throws
		// NumberFormatException and aborts start before any listener is registered.
		int ePeriod = Integer.parseInt(sPeriod);
		pmModel.getDataHandler().setPeriod(ePeriod);

		setModel(pmModel);
		createPresenter();
		// Registration comes after createPresenter, so connection callbacks that stop or resume
		// pmFetchTask find it set.
		ConnectionWatcher.addListener(this);
		((SemUI) PoseidonRuntime.getInstance().getService(SemUI.class)).addPropertyChangeListener(this);
	}

	/**
	 * Called when PM-feature exits.
	 */
	public void stop() {

	}
	
	/**
	 * Starts fetching PM data.
	 * Initialises the progress and restarts the file fetch.
	 */
	public void startPMDataFetch(){
		
		// Clearing refreshing makes the next viewDisplayed take its fetch branch again.
		refreshing = false;
		loading = true;
		initProgress();
		getView().resetView();
		pmModel.setMeasurements((Collection) null);
		// The old run is stopped before the progress is reset and the task restarted, so it cannot
		// keep updating a progress that is being reset.
		pmFetchTask.stop();
		progressModel.reset();
		pmFetchTask.start();
		fetchPending = false;
	}	
	
	
	/**
	 * Called when the view is displayed.
	 */
	@Override
	public void viewDisplayed() {
		// refreshing becomes true only in handleStatusChange after status 4 or 7; until then each
		// display of the view tries to start a new fetch.
		if(!refreshing){
			if(canFetchPMData()){
				loading = true;
				fetchPending = false;
				clearAllDialogs();
				initProgress();
				pmFetchTask.stop();
				progressModel.reset();
				enableFirstTab();
				pmFetchTask.start();
			}
			refreshView();
			return;
		}
		// After a refresh, a model without data queues the error dialog, while a pending refresh
		// is applied and the view reset.
		if(!pmModel.hasData()) {
			addErrorDialog();
		}else if(viewRefreshPending){
			updatePMData();
			getView().resetView();
		}
	}
	
	/**
	 * Initialise progress
	 */
	private void initProgress(){
		// The progress model and handler are built only once; later calls reuse them, and callers
		// reset the model themselves.
		if(progressController == null){
			progressModel = new PMProgressModel();
			progressModel.setCancellable(false);
			progressModel.setIndeterminate(false);
			progressModel.setValue(0);
			progressController = ProgressFactory.createProgressHandler(progressModel);
			if(getView() != null){
				getView().setProgressView(progressController.getComponent());
			}
		}
	}
	/**
	 * Can PM be fetched? Checks PM status, canFetch and pmfetchTask
	 */
	private boolean canFetchPMData(){
		// A fetch may start only when the task is neither running nor scheduled, its data file is
		// not busy, the handler status is not 5 (the loading status in modelUpdated) and canFetch
		// is set.
		return !pmFetchTask.isRunning() && !pmFetchTask.isScheduled() && !isDataHandlerBusy() && getPMDataHandler().getStatus() != 5 
				&& canFetch;
	}
	
	private void enableFirstTab(){
		getView().getTabbedPane().setEnabledAt(0, true); // enable first tab
	}
	
	/**
	 * Stores the delivered file, rebuilds metadata and scfConfig, then loads the table and
	 * refreshes the tab state.
	 */
	public void scfDelivered(RamlFile scfFile){
		logger.debug( messageKeys[54]);
		scfDelivery = scfFile;
		loadMeasurementModel();
		updateMeasurementConfig();
	}
	
	protected void loadMeasurementModel(){
		pmMetadata = createMetadata();
		scfConfig = buildScfItem(scfDelivery, pmMetadata);		
		// The table model is created only on the first delivery, so later deliveries keep the
		// metadata it was first given even though pmMetadata is rebuilt.
		if(measurementConfModel == null){ // instatitate a measurement model if it is null
			measurementConfModel = new MeasurementConfTableModel(); 
			measurementConfModel.setMetadata(pmMetadata);
		}
	}
	
	/**
	 * Builds the SCF delta and sends it to the BTS.
	 */
	public void sendDeltaToBTS() {		
		// In this class showResultDialog returns null, so the delta is sent only when it yields a
		// node; the table configuration is then applied into that node.
		ScfNode node = showResultDialog(messageKeys[6]);
		if(node != null){
			node.apply(measurementConfModel.getConfiguration(), messageKeys[3]);		
			RamlScfItem item = buildScfItem(scfDelivery, pmMetadata);
			// When buildScfItem returns null, nothing is exported and sending stays false.
			if (item != null) {
				File file = buildScfFile(item);
				logger.debug(messageKeys[4]);
				// FileOperationCallback is wrapped in an async proxy and receives the transfer
				// result; on success it starts activation itself.
				ScfExporter.getInstance().exportWithName(ProxyFactory.createAsyncProxy(new FileOperationCallback()), file, messageKeys[5]);
				ServiceFactory.showStatus(messageKeys[7], new String[]{""});
				// The callback later sets sending back to false and closes progressDialog.
				setSending(true);
				showSendingProgress();
			}
		}
	}

	private File buildScfFile(RamlScfItem item) {
		RamlElement delta = item.getRoot();
		RamlElement config = scfConfig.getRoot();
		// The configuration header is rewritten before the merge so the merged result carries the
		// new header.
		validateScf(config);
		RamlElement merged = RamlMerger.getInstance().merge(delta, config);
		// Elements whose class name equals messageKeys[42] are dropped before the document is
		// built.
		stripNodes(merged); // strip nodes by tag
		RamlDocument document = new RamlDocument(merged);
		List list = new ArrayList();
		list.add(document);
		// The collector gets a one-element list; its first result is taken as the SCF file to
		// export.
		return (File) ((SCFCollector)PoseidonRuntime.getInstance().getService(SCFCollector.class)).collectSCF(list).get(0);
	}
	
	protected void validateScf(RamlElement element){
		RamlNode header = element.getContent().getHeader();
		// The old header is cleared first so the helper fills it from scratch with a translated
		// value, the element version and a fixed key.
		header.clear();
		RamlHeaderHelper.fillHeader(header,
				TranslatorFactory.getInstance().getDefaultTranslator().getString(messageKeys[58]), 
				element.getVersion(),messageKeys[57]);
	}
	
	private void stripNodes(RamlElement element){
		List<RamlElement> nodes = element.getContent().getElements();
		List<RamlElement> kept = new ArrayList<RamlElement>();
		for(RamlElement node : nodes){
			if(!messageKeys[42].equals(node.getClassName())){
				kept.add(node);
			}
		}
		// If every element matched, the original list is kept; with three elements all of the
		// stripped class, kept is empty and the content is left as it was.
		if(kept.size() > 0){
			element.getContent().setElements(kept);
		}
	}
	
	protected void setSending(boolean b){
		sending = b;
		// The table is told its data changed before the model's own sending flag is updated.
		measurementConfModel.fireTableDataChanged();
		measurementConfModel.setSending(b);
	}
	
	/**
	 * Show File Sending Progress Bar
	 */
	protected void showSendingProgress() {
		createSendingProgress();
		configureProgressDialog();
		progressDialog.display(true);
	}

	/**
	 * Create a file sending progress bar
	 */
	private void createSendingProgress() {
		ProgressDataModel dataModel = createProgressDataModel();
		ProgressViewModel viewModel = createProgressViewModel();
		progressDialog = ProgressFactory.createProgressDialog(
				JOptionPane.getFrameForComponent(getView()), dataModel,
				viewModel);
	}

	private ProgressDataModel createProgressDataModel() {
		ProgressDataModel dataModel = new ProgressDataModel();
		dataModel.setCloseable(false);
		dataModel.setIndeterminate(false);
		return dataModel;
	}

	private ProgressViewModel createProgressViewModel() {
		ProgressViewModel viewModel = new ProgressViewModel();
		viewModel.loadDefaults();
		Image icon = viewModel.getIcon();
		viewModel.setStopVisible(false);
		viewModel.setDetailsVisible(false);
		viewModel.setPercentVisible(false);
		viewModel.setFrameIcon(viewModel.getFrameIcon());
		viewModel.setIcon(icon);
		viewModel.setModal(false);
		// Auto close lets the dialog go away without user action; showSendingProgress sets it
		// non-modal so the UI stays usable during the send.
		viewModel.setAutoClose(true);

		return viewModel;
	}

	private void configureProgressDialog() {
		ProgressWindow component = progressDialog.getWindow();
		Dimension dim = component.getPreferredSize();
		// Only the width is doubled, so a preferred size of 300 by 120 becomes 600 by 120.
		dim.width *= 2;
		String title = messages.getString(messageKeys[44]); 
		component.setTitle(title);
		component.setResizable(false);
		component.setPreferredSize(dim);
		// The close handler shows its notification under this same title.
		progressDialog.setCloseListener(new ProgressCloseHandler(this, title));
	}
	
	@Override
	public void updateTimeZone(String id) {
		if(getView() != null){
			getView().setTimeZone(id);
		}
	}
	/**
	 * Called when data needs refreshed and table updated
	 */
	public void updatePMData() {
		// Pushes the handler's latest data into the model and clears the pending refresh flag.
		pmModel.update(pmModel.getLatestData());
		viewRefreshPending = false;
	}
	
	/**
	 * Called when there is an error while trying to read PM data file
	 */
	public void showCannotReadPMDataErrorDialog() {
		DialogFactory.showDialog(messages.getString(messageKeys[50]),
				messages.getString(messageKeys[52]),
				messages.getString(messageKeys[51]), null);
	}
	/**
	 * Blocks or unblocks the GUI
	 */
	public void blockUI(boolean b){
		
		try {
			// The request carries this controller and the flag; a BlockException is only logged,
			// so the caller cannot tell whether the block took effect.
			stateService.block(new StateBlockable(this,b));
		} catch (BlockException e) {
			logger.error(e);
		}
		
	}
	
	public boolean isViewShown(){
		SemUI ui = (SemUI)PoseidonRuntime.getInstance().getService(SemUI.class); 
		// A missing UI service counts as an empty name, so the view is reported as not shown.
		String name = ui != null?ui.getCurrentNavigationItemName():"";
		return name != null && name.equals(messageKeys[24]);
	}
	
	/**
	 * @return whether the counter file is parsed.
	 */
	public boolean isParsed(){
		return parsed;
	}
	
	/**
	 * @return whether the SCF file is deploying.
	 */
	public boolean isSending(){
		return sending;
	}
	/**
	 * @return the Measurement Config Tab enable state.
	 */
	public boolean isMeasurementConfTabEnabled(){
		return measurementConfEnabled;
	}
	/**
	 * Mark if parsing counter data finish.
	 * @param v If parsing counter data finish.
	 */
	public void setParsed(boolean v){
		parsed = v;
	}
	/**
	 * Sets the latest counter file.
	 */
	public void setLatestCounterFile(File file){
		latestCounterFile = file;
	}
	/**
	 * @return the measurement model.
	 */
	public MeasurementConfTableModel getMeasurementConfTableModel(){
		return measurementConfModel;
	}
	
	@Override
	public PMView getView() {
		// The view is created lazily through createView on first access and then reused.
		if(super.getView() == null){
			setView(createView());
		}
		return (PMView) super.getView();
	}
	
	/**
	 * @see com.nokia.em.bts.common.pm.PMService#getPMView()
	 */
	@Override
	public SwingView getPMView(){
		// The content view is fetched once; later calls return the same instance.
		if(pmViewCache == null){
			pmViewCache = getView().getContentView();
		}
		if(pmViewCache instanceof PMView){
			// The focus request is posted to the Swing event thread and made only when the cached
			// view is a PMView.
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					if(null != pmViewCache)((PMView)pmViewCache).getTabbedPane().requestFocusInWindow();
				}
				
			});
		}
		return pmViewCache;
	}
	
	public PMDataHandler getPMDataHandler(){
		return pmModel.getDataHandler();
	}
	
	/**
	 * @see com.nokia.em.bts.common.pm.PMService#getPMModel()
	 */
	@Override
	public PmModel getPMModel(){
		return pmModel;
	}

	/**
	 * @see com.nokia.em.bts.common.pm.PMService#getIntervalInX()
	 */
	@Override
	public int getIntervalInX() {
		// Parsed from a translated resource; a non-numeric value throws NumberFormatException.
		return Integer.parseInt(messages.getString(messageKeys[35]));
	}
	
	/**
	 * Create view
	 * @return A new view
	 */
	protected PMView createView(){
		return new DefaultPMView(this);
	}	
	/**
	 * Create the PM model
	 */
	protected PmModel createModel(){
		return new PmModel(getCounterFileName());
	}	
	/**
	 * Create PerformanceFileTransferListener
	 */
	protected void createPresenter(){
		pmFetchTask = new PerformanceFileTransferListener(this, pmTypeName);
	}
	/**
	 * Build the SCF item by SDR file and metadata 
	 */
	protected RamlScfItem buildScfItem(RamlFile sdr, RamlMetadata metadata){
		// Returns null here; sendDeltaToBTS then exports nothing, and a null scfConfig makes
		// updateMeasurementConfig skip loading the table.
		return null;
	}
	/**
	 * Refresh PM View
	 */	
	protected void refreshView(){
		getView().updateView();
		// Focus is moved to the view only while the first tab is selected.
		if(getView().getTabbedPane().getSelectedIndex() == 0){
			getView().requestFocusInWindow();
		}
	}
	/**
	 * Start the progress dialog task
	 */	
	protected void startProgressTask(int files){
		// Saving stays disabled while transfers are counted; handleStatusChange re-enables it when
		// data is available.
		getView().setSaveButtonEnabled(false);
		try{
			// The transfer counter restarts at 1, so the first progress text reports transfer 1 of
			// files.
			refreshingFileTransfers = 1;
			progressParams[0] = 0;
			progressParams[1] = files;
			// With zero files the progress model is neither given a maximum nor started.
			if(files != 0){
				progressModel.setMaximum(files);				
				progressModel.start();
			}
		}catch(Exception ex){
			// Any failure here is printed and swallowed, so the caller carries on.
			ex.printStackTrace();
		}
	}

	protected void handleProgressStatus(int progressPercent){
		try{
			// Queued dialogs are processed only while the PM screen is the current navigation
			// item.
			if(isViewShown()){
				processPendingDialogs();
			}
		}catch(Exception ex){
			throw ex;
		}
		try{
			// Handler status 6, or any argument other than 2, leaves the progress text unchanged.
			if(getPMDataHandler().getStatus() == 6 || 
					progressPercent != 2 ){
				return;
			}
		}catch(Exception ex){
			throw ex;
		}
		try{
			// Post-increment: with a maximum of 4, successive calls format (1, 4), (2, 4) and so
			// on.
			progressParams[0] = refreshingFileTransfers++;
			progressParams[1] = progressModel.getMaximum();
			progressModel.setText(MessageFormatter.format(messageKeys[36], progressParams));
		}catch(Exception ex){
			// Formatting failures are logged and do not stop the caller.
			logger.error(messageKeys[37], ex);
		}
	}	
	/**
	 * Fills the measurement configuration model from the SCF.
	 */
	protected void updateMeasurementConfig() {
		// Covers calls made before scfDelivered has created the table model.
		if(measurementConfModel == null){
			measurementConfModel = new MeasurementConfTableModel(); // instatitate a measurement model if it is null
			measurementConfModel.setMetadata(pmMetadata);
		}
		if(scfConfig != null){
			// The table is reloaded only when showResultDialog returns a node, which never happens
			// in this class.
			ScfNode node = showResultDialog(messageKeys[53]);
			if(node != null){
				measurementConfModel.load(node);
			}
		}
		updateConfigState();
	}
	
	/**
	 * Update the config state and send property change event.
	 */
	private void updateConfigState(){
		// The table model exists here because updateMeasurementConfig creates it before calling
		// this method.
		boolean isTableEmpty = getMeasurementConfTableModel().getConfiguration().getEntries().isEmpty();		
		ScfNode scfConfig = showResultDialog(messageKeys[9]);
		boolean isConfigUnsent = scfConfig != null;		
		boolean v = measurementConfEnabled;
		// The tab is enabled only when the table has entries and showResultDialog(messageKeys[9])
		// returns a node; in this class it returns null, so the flag becomes false.
		measurementConfEnabled = !isTableEmpty && isConfigUnsent;
		// The event is fired even when the old and new values are equal.
		firePropertyChanged(messageKeys[10],v,measurementConfEnabled);
	}
	/**
	 * Fire the property changed event.
	 */
	protected void firePropertyChanged(String picName,Object v,Object nv){
		for(PropertyChangeListener p : propertyListeners){
			// Each listener gets a new event with this controller as its source.
			p.propertyChange(new PropertyChangeEvent(this, picName, v, nv));
		}
	}
	/**
	 * Clear the pending task list.
	 */
	protected void clearPendingTasks(){
		pendingTasks.clear();
	}
	/**
	 * Is the PM fetching refresh task in progress.
	 */
	protected boolean isRefreshing(){
		return refreshing;
	}	
	/**
	 * Check if the data file is busy?
	 */
	protected boolean isDataHandlerBusy(){
		return pmFetchTask.isBusy();
	}	
	/**
	 * @return the counter file name.
	 */
	protected String getCounterFileName(){
		return messageKeys[13];
	}
	/**
	 * Create the metadata
	 */
	protected RamlMetadata createMetadata(){
		return ServiceFactory.getPMMetadata();
	}
	/**
	 * Get PM data type from the translated resources.
	 */
	protected String getPMDataTypeFromConfig(){
		return messages.getString(messageKeys[49]);
	}
	/**
	 * Get PM data name
	 */
	protected String getPMDataName(){
		return messages.getString(messageKeys[23]);
	}
	/**
	 * Get PM data interval
	 */
	@Override
	public int getPMDataInterval() {
		return Integer.parseInt(messages.getString(messageKeys[59]));		
	}
	/**
	 * Returns the SCF node for the given key, none by default.
	 * @param operation The key.
	 * @return The node, or null.
	 */
	protected ScfNode showResultDialog(String operation) {
		// Returns null here; callers read null as nothing to do: sendDeltaToBTS sends nothing,
		// updateMeasurementConfig skips loading and updateConfigState disables the tab.
		return null;
	}
	
	protected void scheduleUIRefresh() {
		// modelUpdated calls this, so the view refresh is always posted to the Swing event thread.
		SwingUtilities.invokeLater(new RefreshViewTask());
	}
	/**
     * Handle opening status and show balloon and related dialogues
     */
	protected void processPendingDialogs() {
		// Nothing happens until a session is open or a snapshot is opening; queued containers stay
		// queued until then.
		if(isSessionReady()){
			if (!openContainers.isEmpty()) {
				showOpenContainers();
				// After showing, the handler is reset when status is 2 or the task finished
				// without data.
				if (needsReload()) {
					resetDataHandler();
				}
				// With the measurement tab enabled, the queue is emptied after one showing, so
				// these dialogs are not shown again.
				if(measurementConfEnabled){
					clearAllDialogs();
				}
				suppressDialogs = false;
			} else if (fetchPending) {
				fetchPending = false;
			}
		}
	}
	/**
	 * @return whether session is ready or not
	 */
	protected boolean isSessionReady(){
		return ServiceFactory.getSessionManager().getCurrentSession().isOpen() || CoreServices.getSnapshotService().isSnapshotOpening();		
	}
	

	private boolean needsReload() {
		// Status 2 is the fetched status handled by modelUpdated.
		return getPMDataHandler().getStatus() == 2
				|| (pmFetchTask.isFinished() && !pmModel.hasData());
	}

	private void showOpenContainers() {
		onDialogsShown();
		dialogsPending = true;

		for (int i = 0; i < openContainers.size(); i++) {
			Container container = openContainers.get(i);
			if ((Object) container instanceof Balloon) {
				showBalloonDialog((Balloon) (Object) container);
			} else if (container instanceof JDialog) {
				JDialog dlg = (JDialog) container;
				// Only balloons and JDialogs are shown; other containers stay queued without being
				// displayed.
				dlg.setVisible(true);
			}
		}
	}

	private void showBalloonDialog(Balloon newBalloon) {
		// A balloon is displayed only when none is active or its message differs, so the same text
		// is not displayed twice.
		if (activeBalloon == null || isDifferentBalloon(newBalloon)) {
			activeBalloon = newBalloon;
			activeBalloon.display();
		}
	}

	private boolean isDifferentBalloon(Balloon newBalloon) {
		// Evaluated only when activeBalloon is non-null, because the caller's test short-circuits
		// first.
		return newBalloon != null && !newBalloon.getMessage().equals(activeBalloon.getMessage());
	}

	private void resetDataHandler() {
		closeBalloon();
		cancel();
		// Status 0 is not handled by modelUpdated, so the reset does not trigger further dialogs
		// from it.
		getPMDataHandler().setStatus(0);

		// Fetching stays allowed only if the file status is 3 or 8; for any other status canFetch
		// becomes false until connectionResumed.
		canFetch = isPMDataStateRetry();
	}

	private boolean isPMDataStateRetry() {
		return getPMDataHandler().getFileStatus() == 3
				|| getPMDataHandler().getFileStatus() == 8;
	}

	protected void onDialogsShown() {
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only this property is handled; any other value closes the balloon, and the value
		// messageKeys[11] refreshes the balloon and queue unless a fetch is still loading.
		if (evt.getPropertyName().equals(messageKeys[12])) {
			if (!evt.getNewValue().equals(messageKeys[11])) {
				closeBalloon();
			}else if(!loading){
				updateBalloon();
				processPendingDialogs();
			}
		}
	}	
	
	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
		// Controller state is cleared at once on the calling thread, while all Swing work is
		// posted to the event thread.
		clearAllDialogs();
		fetchPending = false;
		connectionLost = true;
		pmFetchTask.stop();
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				closeBalloon();
				disposeDialogs();
				getView().setSaveButtonEnabled(false);
				getView().clearView();
				getView().disableView();
				if(progressModel != null && progressModel.isActive()) progressModel.finish();
			}
		});
		// Pending tasks are cleared before the posted Swing work runs.
		clearPendingTasks();
		// Returns true to the connection watcher after the cleanup above.
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
		connectionLost = false;
		try{
			// The fetch task is resumed before the progress is reset and the view updated.
			if(pmFetchTask != null)pmFetchTask.resume();
		}catch(Exception ex){
			throw ex;
		}
		try{
			if(progressModel != null)
				progressModel.reset();
		}catch(Exception ex1){
			throw ex1;
		}			
		getView().updateView();
		// Re-enables fetching even if resetDataHandler had disabled it.
		canFetch = true;
		logger.debug( messageKeys[31]);
	}

	@Override
	public void connectionAborted() throws Exception {
	}	
	
	
	protected SiteModel getSiteModel6() {
		return getHwModelService().getSiteModel(SiteModel.class);
	}
	
	protected BTSHwModelService getHwModelService() {
		return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}
	
	/**
	 * Call this method to close the balloon
	 */
	protected void closeBalloon(){
		// Dismissal always runs on the event thread: directly when already there, otherwise
		// posted.
		if(SwingUtilities.isEventDispatchThread()){
			closeBalloonNow();
		}else{
			SwingUtilities.invokeLater(new CloseBalloonTask());
		}
	}
	
	private void closeBalloonNow(){
		if (activeBalloon != null) {
			if(!activeBalloon.isClosed()){
				activeBalloon.dismiss();
			}
			// The reference is dropped even when the balloon was already closed, so the next
			// balloon always counts as new.
			activeBalloon = null;
		}
	}
	/**
	 * Add a property change listener.
	 */
	public void addPropertyChangeListener(PropertyChangeListener p){
		if(!propertyListeners.contains(p)){
			propertyListeners.add(p);
		}
	}
	/**
	 * Dispose the open dialogs.
	 */
	protected void disposeDialogs(){
		disposeDialog(errorDialog);
		disposeDialog(cancelDialog);
		disposeDialog(statusDialog);
		disposeDialog(resultDialog);
		disposeDialog(resultMessageDialog);
	}
	
	private void disposeDialog(JDialog dialog){
		if(dialog != null){
			dialog.dispose();
		}
	}
	/**
	 * Refresh the PM view.
	 */
	protected void refreshPMView(){
		getView().refresh();
	}
	
	public boolean cancel() {
		return true;
	}
	/**
	 * If the PM data fetching task is cancellable.
	 * @return Is the task cancellable.
	 */
	public boolean isCancellable(){
		return false;
	}

	@Override
	public void modelUpdated(ObservableModel model) {
		// Status codes: 2 data fetched, 3 retry dialog, 4 and 7 status change, 5 loading, 8
		// loading ended, 9 finished; other values only refresh the view.
		int result = pmModel.getDataHandler().getStatus();
		switch (result) {
		case 2:
			handleDataFetched();
			break;
		case 3:
			showRetryDialog();
			break;
		case 4:
			onStatusChanged(result);
			break;
		case 5:
			handleLoading();
			break;
		case 7:
			onStatusPending(result);
			break;
		case 8:
			loading = false;
			break;
		case 9:
			handleFinished();
			break;
		default:
			break;
		}
		// A refresh is posted for every status, unknown ones included.
		scheduleUIRefresh();
	}
	
	private void handleFinished(){
		// Progress is finished and the known dialogs are removed from the queue before the final
		// refresh is posted.
		progressModel.finish();
		clearDialogs();
		SwingUtilities.invokeLater(new FinishedTask());
	}
	
	private void onStatusChanged(int result) {
		loading = false;
		handleStatusChange(result);		
		// After a status 4 change the cancel dialog is taken out of the queue, while an error
		// dialog added by handleStatusChange stays.
		if (cancelDialog != null && openContainers.contains(cancelDialog)) {
			openContainers.remove(cancelDialog);
		}
	}
	
	private void onStatusPending(int result) {
		loading = false;
		// Known dialogs are cleared before status 7 is handled, so only dialogs raised by this
		// update remain.
		clearDialogs();
		handleStatusChange(result);
	}
	
	private void handleLoading() {
		loading = true;
		updateBalloon();
	}
	protected void updateBalloon(){
		// In offline mode the balloon is left as it is.
		if(!ConnectionInfo.isOffline()){
			int numberOfFiles = pmModel.getDataHandler().getFileCount();
			int processedFiles = pmModel.getDataHandler().getProcessedFileCount();
	
			// With 5 files, 2 processed and data present, the balloon shows 2 of 5; at 0 or 5
			// processed, or without data, it is removed.
			if (processedFiles > 0 && processedFiles < numberOfFiles &&
					pmModel.hasData()) {// info balloon when PM data exists
				showBalloon(numberOfFiles, processedFiles);
			}else{
				if(null != balloonDialog){
					removeBalloon(balloonDialog); // remove the balloon
					balloonDialog = null;
				}
			}
		}
	}

	private void showBalloon(int numberOfFiles,
			int processedFiles) {
		Object[] fileNo = {String.valueOf(processedFiles), String.valueOf(numberOfFiles) };
		String balloonTextBeginning = MessageFormatter
				.format(messageKeys[25], fileNo);
		balloonDialog = new Balloon(getPMView(), SwingUtilities
				.getWindowAncestor(getPMView()),
				balloonTextBeginning,
				messages.getString(messageKeys[26]), 0);
		// A queued balloon with the same title is replaced, so at most one balloon per title waits
		// in the queue.
		Balloon old = removeBalloon(balloonDialog);
		((List) openContainers).add(balloonDialog);
		// The notification is raised only for a first balloon or a changed message.
		if(null == old || !old.getMessage().equals(balloonDialog.getMessage())){
			ServiceFactory.showMessage(messages.getString(messageKeys[27]), null, true); 
		}
	}
	/**
	 * Last balloon built by showBalloon; updateBalloon removes it from the queue when its
	 * conditions no longer hold.
	 */
	private Balloon balloonDialog;
	
	/**
	 * Removes the old balloon from active container
	 * @param balloon The balloon
	 * @return Removed balloon
	 */
	private Balloon removeBalloon(Balloon balloon){
		// Scanning from the end lets the matching entry be removed by index; only the last match
		// is removed.
		for (int i = openContainers.size() - 1; i >= 0; --i) {
			Object obj = openContainers.get(i);
			if (obj instanceof Balloon) {
				if (((Balloon) obj).getTitle().equals(balloon.getTitle())) {
					return (Balloon) (Object) openContainers.remove(i);
				}
			}
		}
		return null;
	}

	private void showRetryDialog() {
		loading = false;
		// The retry dialog is queued, not displayed, and is added without checking for an existing
		// one.
		openContainers.add(DialogFactory.createDialog(messages.getString(messageKeys[1]),
				messages.getString(messageKeys[0]),
				messages.getString(messageKeys[2]), null));
	}

	private void handleDataFetched() {
		loading = false;
		
		// The parse status is handled only while the connection is up.
		if (!connectionLost) {
			handleParseStatus();
		}
		if (progressModel != null) {
			progressModel.stop();
		}
	}
	
	private void handleStatusChange(int result) {
		logger.debug(messageKeys[41]+ result);
		boolean availability = pmModel.hasData();
		// Saving is allowed exactly when the model holds data.
		getView().setSaveButtonEnabled(availability);
		// From here on viewDisplayed stops starting new fetches and instead checks the data and
		// pending refresh.
		refreshing = true;
		if (result == 4) {
			ServiceFactory.showMessage(messages
					.getString(messageKeys[40]), null, true);
			// For status 4 with data present, only the message is shown; without data an error
			// dialog is queued and progress stopped.
			if (availability) {
				return;
			} else {
				addErrorDialog();
				progressModel.stop();
			}
		} else if (result == 7 && isFileMatching()) {
			logger.debug(messageKeys[39]);
			markViewRefreshPending();
		} else {
			logger.debug(messageKeys[38]);
		}

	}
	/**
	 * Check pattern matching for the counter file.
	 * @return Whether the pattern matches.
	 */
	protected boolean isFileMatching(){
		try {
			String data = readFile(latestCounterFile);			
			Matcher matcher = matchPattern.matcher(data);
			return matcher.find();
			
		} catch (IOException e) {
			// A read failure is logged and the file counts as not matching.
			logger.error(messageKeys[30]);
		}		
	    return false;
	}

	private String readFile(File file) throws IOException {
	    StringBuffer fileData = new StringBuffer(); 
	    // Reads in chunks of 1048576 chars until read returns -1, holding the whole file in
	    // memory; FileReader uses the platform default charset.
	    char[] buf = new char[1048576];
	    FileReader inputStreamReader = new FileReader(file);
	    try {
			int numRead = 0;
			do{
			    numRead = inputStreamReader.read(buf);
			    if(numRead == -1) break;
			    fileData.append(String.valueOf(buf, 0, numRead));
			}while(true);
		} finally {
			// The reader is closed in finally, so it is released even when a read throws.
			inputStreamReader.close();
		}
	    return fileData.toString();
	}
	
	private void markViewRefreshPending() {
		getView().markDataChanged();
		viewRefreshPending = true;
	}

	/**
	 * Handle the status after parsing PM data.
	 */
	private void handleParseStatus() {
		// File status codes: 1 error, 3 and 8 status dialog, 5 retry, 6 and 10 a message only, 7
		// transfer problem, 9 warning.
		int parseStatus = pmModel.getDataHandler().getFileStatus();
		switch (parseStatus) {
		case 1:
			addErrorDialog();
			break;
		case 3:
			addStatusDialog(parseStatus);
			break;
		case 5:
			addRetryDialog();
			break;
		case 6:	    		
		case 10:
			ServiceFactory.showMessage(messages.getString(messageKeys[18]),
					null,true);
			break;
		case 7:
			showTransferProblemDialog();
			break;
		case 8:
			addStatusDialog(parseStatus);
			break;
		case 9:
			addWarningDialog();
			break;
		default:
			break;
		}
	}
	
	protected void clearAllDialogs() {
		// Unlike clearDialogs, this also removes queued balloons and lifts suppression.
		openContainers.clear();
		resetDialogFields();
		suppressDialogs = false;
	}	
	
	private void clearDialogs() {
		// Removes only the known dialogs; queued balloons stay.
		openContainers.remove(errorDialog);
		openContainers.remove(statusDialog);
		openContainers.remove(retryDialog);
		openContainers.remove(warningDialog);
		openContainers.remove(resultMessageDialog);
		openContainers.remove(cancelDialog);
		openContainers.remove(resultDialog);
		resetDialogFields();
	}	

	private void resetDialogFields() {
		// reset values
		errorDialog = null;
		statusDialog = null;
		retryDialog = null;
		warningDialog = null;
		resultMessageDialog = null;
		cancelDialog = null;
		resultDialog = null;
	}

	private void addErrorDialog() {
		// At most one error dialog is queued at a time, and none while suppression is on.
		if (errorDialog == null) {
			if(!suppressDialogs){
				errorDialog = createErrorDialog();
				openContainers.add(errorDialog);
				ServiceFactory.showMessage(messages.getString(messageKeys[29]), null, true);
				// While the measurement tab is enabled, this first error dialog suppresses later
				// ones.
				if(measurementConfEnabled){
					suppressDialogs = true;
				}
			}
		}
	}

	/**
	 * Creates error dialog
	 * @return Error dialog
	 */
	protected JDialog createErrorDialog(){
		JDialog dialog = DialogFactory.createDialog(
				messages.getString(messageKeys[32]),
				messages.getString(messageKeys[34]),
				messages.getString(messageKeys[33]), null);
		// Hide on close keeps the dialog reusable; separate listener instances are registered for
		// window and component events.
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		dialog.addWindowListener(createDialogListener());
		dialog.addComponentListener(createDialogListener());
		return dialog;
	}
	private void addWarningDialog() {
		if (warningDialog == null) {
			// The warning dialog is built with the retry dialog's content; the message below is
			// shown on every call.
			warningDialog = createRetryDialog();
			openContainers.add(warningDialog);
		}
		ServiceFactory.showMessage(messages.getString(messageKeys[43]), null, true);
	}

	private void addRetryDialog() {
		// The retry dialog is queued only when the model has no data, while the message is shown
		// every time.
		if (!pmModel.hasData()) {
			if (retryDialog == null) {
				retryDialog = createRetryDialog();
				openContainers.add(retryDialog);
			}
		}
		ServiceFactory.showMessage(messages.getString(messageKeys[28]), null, true);
	}
	
	/**
	 * 
	 * @return Retry dialog
	 */
	protected JDialog createRetryDialog() {
		JDialog dialog = DialogFactory.createOptionDialog(
				messages.getString(messageKeys[16]),
				messages.getString(messageKeys[15]),
				messages.getString(messageKeys[17]),
				new String[] { messageKeys[14] }, JOptionPane.OK_OPTION, null);
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		dialog.addWindowListener(createDialogListener());
		dialog.addComponentListener(createDialogListener());
		return dialog;
	}	
	
	private void addStatusDialog(int status) {
		// The status dialog is queued only without data; the status picks the error text through
		// getErrorKey.
		if (!pmModel.hasData()) {
			if (statusDialog == null) {
				statusDialog = createStatusDialog(status);
				openContainers.add(statusDialog);
			}
		}
		ServiceFactory.showMessage(messages.getString(messageKeys[8]), null, true);
	}
	
	/**
	 * Creates status dialog
	 * @param status Status code
	 * @return Status dialog
	 */
	protected JDialog createStatusDialog(int status) {
		String errorKey = getErrorKey(status);		
		JDialog dialog = DialogFactory.createOptionDialog(messages.getString(messageKeys[47]),
				messages.getString(messageKeys[46]),
				MessageFormatter
						.format(
								messageKeys[45],
								messages.getString(errorKey)),
				new String[] { messageKeys[48] },
						JOptionPane.OK_OPTION, null);
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		dialog.addWindowListener(createDialogListener());
		dialog.addComponentListener(createDialogListener());
		return dialog;
	}
	
	/**
	 * Gets error key by status code
	 * @param status Status code
	 * @return Error key
	 */
	protected String getErrorKey(int status) {
		// Status 3 maps to messageKeys[56]; any other status, for example 8, maps to
		// messageKeys[55].
		return status == 3 ? messageKeys[56]
				: messageKeys[55];
	}

	private void showTransferProblemDialog() {
		// The system property value is inserted into the translated text through MessageFormat.
		String property = System.getProperty(messageKeys[21]);
		DialogFactory.showDialog(messages.getString(messageKeys[22]), messages
				.getString(messageKeys[20]), MessageFormat.format(
				messages.getString(messageKeys[19]), property), null);
	}
	
	/**
	 * Gets new instance of window listener
	 * @return Window listener
	 */
	protected DialogWindowListener createDialogListener(){
		return new DialogWindowListener();
	}	
	
	private class RefreshViewTask implements Runnable {
		@Override
		public void run() {
			getView().refresh();
		}
	}
	
	private class CloseBalloonTask implements Runnable {
		@Override
		public void run(){
			closeBalloonNow();		
		}
	}
	
	private class FinishedTask implements Runnable {
		@Override
		public void run(){
			// The view is refreshed first; the cannot-read error follows only when the connection
			// was lost.
			refreshPMView();
			if(connectionLost){
				showCannotReadPMDataErrorDialog();
			}		
		}
	}
	/**
	 * FileOperationCallback is invoked when the SCF files has been transferred/activated or failed.
	 */
	public class FileOperationCallback implements FileTransferListener, FileActivationListener {
		/**
		 * Notifies that the SCF files has been activated successfully.
		 */
		public void fileActivationSucceeded(int transactionId, String sfgStatusIn) {
			// On success the progress bar is closed, sending ends, table changes are committed and
			// the UI is unblocked.
			progressDialog.close(); // close sending progress bar
			logger.debug( callbackKeys[1]);
			ServiceFactory.showStatus(callbackKeys[0], new String[] {""});
			setSending(false);
			measurementConfModel.commitChanges();
			measurementConfModel.fireTableDataChanged();
			blockUI(false);
		}

		/**
		 * Notifies that the activation of the SCF files has failed.
		 */
		public void fileActivationFailed(int transactionId, final int reason,
				final String sfgStatus) {
			progressDialog.close(); // close sending progress bar
			logger.debug( callbackKeys[9] + transactionId + callbackKeys[11] + reason + callbackKeys[10] + sfgStatus);
			String prefix = messages.getString(callbackKeys[14]);
			// Id 68 takes the key 8 message, id 28 takes key 13 (key 8 when debugFlag is
			// non-zero), and any other id keeps the key 14 message.
			switch (transactionId) {
			case 68:
				prefix = messages.getString(callbackKeys[8]);
				break;
			case 28:
				prefix = messages.getString(callbackKeys[13]);
				if(debugFlag != 0){
					prefix = messages.getString(callbackKeys[8]);
				}
				break;
			}

			// A non-blank status is parsed, and its first message is appended to the prefix after
			// a separator.
			if (sfgStatus != null && !sfgStatus.trim().isEmpty()) {

				RamlParseResult result = new RamlParseResult(getClass()
						.getName(), sfgStatus);
				if (result.getMessages().size() > 0) {
					prefix += callbackKeys[12]
							+ ((RamlMessage) result.getMessages().get(0)).getText();
				}
			}
			showFailureDialog(prefix);
			setSending(false);
		}

		/**
		 * Notifies that the transfer of the SCF files has failed.
		 */
		public void fileTransferFailed(int transactionId, final int reason,
				final String sfgStatus) {
			progressDialog.close(); // close sending progress bar
			logger.debug( callbackKeys[21] + transactionId + callbackKeys[23] + reason + callbackKeys[20] + sfgStatus);
			// The raw status is the default text; known ids replace it with a translated message,
			// and other ids take the first parsed message when there is one.
			String prefix = sfgStatus;
			switch (transactionId) {
			case 37:
				prefix = messages.getString(callbackKeys[19]);
				break;
			case 88:
				prefix = messages.getString(callbackKeys[15]);
				break;
			case 28:
				prefix = messages.getString(callbackKeys[16]);
				break;
			case 68:
				prefix = messages.getString(callbackKeys[18]);
				break;
			case 27:
				prefix = messages.getString(callbackKeys[17]);
				break;
			case 89:
				prefix = messages.getString(callbackKeys[22]);
				break;
			default:
				if (sfgStatus != null && !sfgStatus.trim().isEmpty()) {
					RamlParseResult result = new RamlParseResult(
							"", sfgStatus);
					if (result.getMessages().size() > 0) {
						prefix = ((RamlMessage) result.getMessages().get(0)).getText();
					}
				}
				break;
			}
			showFailureDialog(prefix);
			setSending(false);
		}

		/**
		 * Show SCF failure dialog.
		 * @param prefix Error text
		 */
		private void showFailureDialog(String prefix) {			
			// The dialog text is a translated heading followed by the failure prefix.
			String comment = messages.getString(callbackKeys[4]) + prefix;
			ServiceFactory.showStatus(callbackKeys[6], new String[] {""});
			// Show failure dialog.
			resultMessageDialog = DialogFactory.createOptionDialog(
					messages.getString(callbackKeys[2]),
					messages.getString(callbackKeys[3]), comment,
					new String[] { callbackKeys[5] }, JOptionPane.OK_OPTION, null);			
			// The dialog is shown at once when the PM screen is visible, otherwise queued for
			// processPendingDialogs.
			if(isViewShown()){
				resultMessageDialog.setVisible(true);
			} else {
				openContainers.add(resultMessageDialog);
			}
		}

		/**
		 * Notifies that the SCF files are transferred successfully
		 * and starts their activation.
		 */
		public void fileTransferSucceeded(String currentDate,
				int transactionId, String newSfgStatus) {
			progressDialog.close(); // close sending progress bar
			logger.debug( callbackKeys[7]);
			// The activation uses the same callback through a new async proxy, so activation
			// results arrive in the methods above.
			int scfType = ((SCFTypeService)PoseidonRuntime.getInstance().findService(SCFTypeService.class)).getSupportedSCFType();
			CoreServices.getFileOperations().activate((FileActivationListener) ProxyFactory.createAsyncProxy(this), scfType, 3221225472L, 360000L)
					.execute();
		}
	}
}
