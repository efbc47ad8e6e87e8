/*
 * Drives the auto-connect feature. initialize() wires the hardware-model listener, manager
 * registration, observer registry, scenario file list, model and view, then queues the first
 * parameter apply and starts a background default-config load. Connection callbacks update a
 * feature flag and hand view or model work to the Swing event thread through small Runnable
 * classes. The ready field, read by isIdle(), is written both by those callbacks and by the queued
 * runnables. As a snapshot saver it writes the current scenario into the snapshot directory on a
 * background task.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.ActionListener;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.bts.rp.master.MasterPaths;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.AbstractTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.BaseMvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;
import com.nokia.em.poseidon.util.SettingsRegistry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observer;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class AutoConnectController extends BaseMvcController
		implements ActionListener, AutoConnectCallback, ConnectionCallbacks, ConnectionListener, SnapshotSaver, PropertyChangeListener, HwModelListener {

	private Logger log;

	/**
	 * The static string table is filled when the class initializes, so it is already set when this
	 * instance field initializer runs.
	 */
	protected final String tableString = strings[10];
	AutoconnectModel model;
	AutoConnectView view;
	private ScenarioXmlStore fileLoader;
	/**
	 * Stays null until initialize(), so updateState(), hasPending(), isConnected() and the
	 * callbacks that use it need initialize() to have run first.
	 */
	private AutoconnectRegistration observers = null;
	private AutoConnectScenarioController actionHandler = new AutoConnectScenarioController(this);
	/**
	 * Last reason given to onConnectFailed() or onDisconnected(); NotifyReadyRunnable reads it
	 * when it runs.
	 */
	int failedReason;
	private FileFilter fileFilter = new FileSuffixFilter();
	/**
	 * Rebuilt by loadFiles() in initialize() and again in setDataDir(); getFiles() returns this
	 * list itself.
	 */
	private List<File> files;
	/**
	 * Starts true. handleStatus() clears it while a run is active; onError(), onReset() and a
	 * connection interruption set it again, and ApplyParamsRunnable sets it from the view's busy
	 * state.
	 */
	boolean ready = true;

	public AutoConnectController() {
		log = Logger.getLogger(getClass());
	}

	/**
	 * Order matters: the view must exist before applyParams() queues ApplyParamsRunnable, which
	 * calls view.isBusy(). fileLoader must be set before LoadDefaultConfigTask starts, because
	 * loadDefaultConfig() reads it. The model itself is passed as the first scenario to apply.
	 */
	public void initialize() {
		registerHwListener();
		AutoConnectManager.getInstance().register(this);
		observers = new AutoconnectRegistration(this);
		files = loadFiles();
		fileLoader = new ScenarioXmlStore();
		model = createModel();
		view = createView(this, model);
		setView(view);
		applyParams(model);
		ConnectionMonitor.addConnectionListener(this);
		new LoadDefaultConfigTask(this).start();
	}

	// Control flag consulted by handleStatus() and the loops below; zero by default
	public static int guard;

	/**
	 * Overridable factory hook; initialize() calls it once, before the view is created.
	 */
	protected AutoconnectModel createModel() {
		return new AutoconnectModel();
	}

	protected AutoConnectView createView(MvcController parent, AutoconnectModel model) {
		return new AutoConnectView(parent, model);
	}

	@Override
	public void execute() {
		view.setDefaultFocusOnLaunched();

		super.setVisible(true);
	}

	public void openFile(String str) {
		actionHandler.startNamedScenario(str);
	}

	public void loadSite(HardwareScenario config) {
		actionHandler.startHardwareScenario(config);
	}

	public void saveAs(HardwareScenario config, String name) {
		actionHandler.startBothScenarios(config, name);
	}

	public void addObserver(Observer o) {
		observers.addObserver(o);
	}

	/**
	 * Reads the directory from the registry, using the runtime data directory as the default. The
	 * directory is created when missing only if the registry value equals that default. A failed
	 * mkdir is only traced, and a directory taken from the registry is returned without any check.
	 */
	public String getDataDir() {
		String dataDir = PoseidonRuntime.getInstance().getDataDirectory();
		String registryDir = SettingsRegistry.getInstance().getValue(strings[14], dataDir);
		if (dataDir != null && dataDir.equals(registryDir)) {
			File dataDirFile = new File(dataDir);
			if (!dataDirFile.isDirectory()) {
				boolean result = dataDirFile.mkdir();
				if (!result) {
					log.trace(strings[13] + dataDirFile.getAbsolutePath());
				}
			}
		}
		return registryDir;
	}

	public List<File> getFiles() {
		return files;
	}

	public ScenarioXmlStore getFileLoader() {
		return fileLoader;
	}

	public void openDialog() {
		CoreContext.getDialogService().createDialog(this).open();
	}

	public void updateState(boolean connected, boolean success, boolean attempt) {
		observers.start(connected, success, attempt);
	}

	public boolean isActive() {
		return actionHandler.isRunning();
	}

	/**
	 * True only when the scenario handler has finished and the observer registry also reports
	 * complete.
	 */
	public boolean isConnected() {
		return actionHandler.isFinished() && observers.isComplete();
	}

	public boolean hasPending() {
		return observers.hasPending();
	}

	/**
	 * Example: while a run is active and guard is zero, ready becomes false, the busy indicator is
	 * queued and the method returns. The ready notification is queued only when nothing is active
	 * and isConnected() holds.
	 */
	private void handleStatus() {
		if (isActive()) {
			ready = false;
			FeatureFlags.update(strings[4], null, false);
			SwingUtilities.invokeLater(new NotifyBusyRunnable(this));
			if (guard == 0) {
				return;
			}
		}
		if (isConnected()) {
			FeatureFlags.update(strings[3], null, false);
			SwingUtilities.invokeLater(new NotifyReadyRunnable(this));
		}
	}

	/**
	 * invokeLater always queues, so handleStatus() runs before the pending configuration becomes
	 * current.
	 */
	@Override
	public void onStart() {
		SwingUtilities.invokeLater(new ApplyFilesRunnable(this));
		handleStatus();
	}

	/**
	 * The reason is recorded in every case, but the failure is shown only when isConnected()
	 * holds.
	 */
	@Override
	public void onConnectFailed(int reason) {
		failedReason = reason;
		if (isConnected()) {
			FeatureFlags.update(strings[9], null, false);
			SwingUtilities.invokeLater(new NotifyConnectFailedRunnable(this, reason));
		}
	}

	@Override
	public void onDisconnected(int reason) {
		failedReason = reason;
		if (isConnected()) {
			FeatureFlags.update(strings[8], null, false);
			SwingUtilities.invokeLater(new NotifyDisconnectedRunnable(this, reason));
		}
	}

	@Override
	public void onFinish() {
		SwingUtilities.invokeLater(new FinishRunnable(this));
		handleStatus();
	}

	/**
	 * ready is reset whether or not the error is shown; the view is told only when the observers
	 * still hold pending entries.
	 */
	@Override
	public void onError(int errorCode) {
		log.error(strings[12]);
		ready = true;
		if (observers.hasPending()) {
			FeatureFlags.update(strings[11], null, false);
			SwingUtilities.invokeLater(new NotifyErrorRunnable(this, errorCode));
		}
	}

	@Override
	public void connectionAborted() throws Exception {
	}

	/**
	 * Returns true at once, while the reset of the handler, observers, model, view and ready flag
	 * happens later on the event thread.
	 */
	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception {

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				actionHandler.clearStates();
				observers.clearEntries();
				model.resetModels();
				view.resetView();
				ready = true;
			}
		});

		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
	}

	private void registerHwListener() {
		BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		hwService.addHWModelListener(this);

	}

	/**
	 * Looks the service up again on each call, so listener add and remove go to whatever site
	 * model the service returns at that moment.
	 */
	public AbstractSiteModel getSiteModel5() {
		return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class);
	}

	/**
	 * Refreshes the model and passes its site id on when a watched property changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Runs on the thread that fires the event. refresh() comes first so that the site id
		// passed to the handler is the refreshed one.
		if (strings[16].equals(evt.getPropertyName()) || strings[17].equals(evt.getPropertyName())) {
			model.refresh();
			actionHandler.setSiteId(model.getSiteId());
		}
	}

	/**
	 * HW model is created
	 */
	@Override
	public void hwModelCreated() {
		// The listener is registered on the calling thread; only the refresh of the saved value
		// and the model update are queued to the event thread.
		getSiteModel5().addPropertyListener(this, new String[] { strings[27], strings[28] });

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				model.refreshSavedValue();
				model.modelUpdated(model);
			}
		});
	}

	/**
	 * HW model is destroyed.
	 */
	@Override
	public void hwModelDestroyed() {
		getSiteModel5().removePropertyListener(this);
	}

	/**
	 * Always queued, even when called on the event thread, so the scenario becomes current only
	 * after the current event finishes.
	 */
	public void applyParams(HardwareScenario config) {
		SwingUtilities.invokeLater(new ApplyParamsRunnable(this, config));
	}

	@Override
	public void onParamsChanged(HardwareScenario config) {
		// The pending notice is queued before the apply, and invokeLater keeps that order on the
		// event thread.
		if (observers.hasPending()) {
			FeatureFlags.update(strings[15], null, false);
			SwingUtilities.invokeLater(new NotifyPendingRunnable(this));
		}
		applyParams(config);
	}

	@Override
	public void onProgress(int percent) {
		FeatureFlags.update(strings[5], null, false);
		SwingUtilities.invokeLater(new NotifyProgressRunnable(this, percent));
	}

	@Override
	public void onReset() {
		// ready becomes true at once, before the model is deactivated on the event thread.
		ready = true;
		SwingUtilities.invokeLater(new ResetRunnable(this));
	}

	/**
	 * Writes the new directory to the registry, then rescans so that getFiles() reflects the
	 * directory as it is now.
	 */
	public void setDataDir(String tmpdir) {
		SettingsRegistry.getInstance().setValue(strings[6], tmpdir);
		log.debug(strings[7]);
		files = loadFiles();
	}

	/**
	 * Never returns null. The list is empty when the data directory is null or listFiles() returns
	 * null, as it does for a path that is not a directory. Example with three matching files and
	 * guard zero: i takes 0, 1 and 2, the loop breaks at 3, and the list holds three files in
	 * listFiles() order.
	 */
	protected List<File> loadFiles() {
		List<File> files = new ArrayList<File>();
		String dataPath = getDataDir();
		if (dataPath != null) {
			final File tmpDir = new File(dataPath);
			final File[] filesSet = tmpDir.listFiles(fileFilter);
			int i = 0;
			do {
				if (filesSet == null || i >= filesSet.length)
					break;
				files.add(filesSet[i]);
				i++;
			} while (guard == 0);
		}
		return files;
	}

	/**
	 * Accepts a file when its lowercased name ends with any entry of the suffix table. The table
	 * has one entry, built once when the class initializes.
	 */
	protected static class FileSuffixFilter implements FileFilter {
		private static String suffixes[];

		static {
			suffixes = new String[] { decode("") };
		}

		// Undoes the XOR masking of the suffix table
		private static String decode(String s) {
			char ac[] = s.toCharArray();
			int i = 0;
			do {
				int mask;
				// The mask cycles through five values by position, so characters 0 and 5 get the
				// same mask; the result is interned.
				switch (i % 5) {
				case 0:
					mask = 65;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 7;
					break;
				case 3:
					mask = 9;
					break;
				default:
					mask = 64;
					break;
				}
				ac[i] = (char) (ac[i] ^ mask);
				i++;
			} while (i < ac.length);
			return new String(ac).intern();
		}

		@Override
		public boolean accept(File f) {
			// Suffixes are compared against the lowercased name, not the name as stored on disk.
			String name = f.getName().toLowerCase();
			String s[] = suffixes;
			int i = 0;
			int j = s.length;
			do {
				if (i >= j)
					break;
				String suffix = s[i];
				if (name.endsWith(suffix))
					return true;
				i++;
			} while (guard == 0);
			return false;
		}
	}

	/**
	 * Runs on the LoadDefaultConfigTask thread, not the event thread. It returns silently when
	 * there is no config URL or the file yields no scenario. Otherwise the listener is told first,
	 * then the scenario is marked ACTIVE and made current.
	 */
	final void loadDefaultConfig() {
		URL sugCfg = MasterPaths.getConfigUrl();
		if (sugCfg == null) {
			return;
		}
		String MSPuserTempDir = sugCfg.getFile() + MasterPaths.SEPARATOR + strings[2] + MasterPaths.SEPARATOR + strings[0] + strings[1];
		File xmlFile = new File(MSPuserTempDir);
		ScenarioXmlStore xmlStore = fileLoader;
		HardwareScenario scenario = xmlStore.readScenario(xmlFile);

		if (scenario == null) {
			return;
		}

		model.getListener().scenarioAdded(scenario);
		scenario.setState(HardwareScenario.State.ACTIVE);

		model.setCurrentConfig(scenario);
	}

	@Override
	public Collection getSavingTasks(SnapshotContext context) {
		final Collection tasks = new ArrayList();
		tasks.add(strings[29]);
		return tasks;
	}

	@Override
	public void save(final String snapshotDir, SnapshotContext context, final SnapshotCallback callback) {
		new AbstractTask() {
			@Override
			protected Object perform() {
				saveSnapshot(snapshotDir, callback);
				return null;
			}
		}.start();
	}

	/**
	 * savingFinished() is called after both success and failure. Any exception, including one from
	 * a null current config, ends in the failure status with code 4. A failed mkdir, for example
	 * when the folder already exists, is only logged.
	 */
	private void saveSnapshot(String snapshotDir, SnapshotCallback callback) {
		try {
			callback.reportProgress(strings[24], 7, 15000, isLocalisationRequired());
			File siteinfoFolder = new File(snapshotDir + MasterPaths.SEPARATOR + strings[22]);
			try {
				if (!siteinfoFolder.mkdir()) {
					log.warn(strings[20]);
				}
			} catch (Exception e) {
				throw e;
			}

			File scenarioFile = new File(snapshotDir + MasterPaths.SEPARATOR + strings[23] + MasterPaths.SEPARATOR + strings[26] + strings[21]);
			// Copies the model's saved value into the current config before writing, so the file
			// includes it.
			model.getCurrentConfig().setSavedValue(model.getSavedValue());
			fileLoader.writeScenario(model.getCurrentConfig(), scenarioFile);

			callback.reportStatus(strings[18], 8, isLocalisationRequired());
		} catch (Exception ex) {
			callback.reportStatus(strings[25], 4, isLocalisationRequired());
			log.error(strings[19], ex);
		}

		callback.savingFinished(this);
	}

	@Override
	public void cancel(SnapshotCallback callback) {
		callback.savingCancelled(this);
	}

	@Override
	public int getSavingPriority() {
		return 2;
	}

	@Override
	public void stopProcess(int mode) {

	}

	@Override
	public boolean isLocalisationRequired() {
		return true;
	}

	public boolean isIdle() {
		return ready;
	}

	private static final String stringA;
	private static final String stringB;
	private static final String strings[];

	static {
		stringA = decode("");
		stringB = decode("");
		strings = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}

	// Undoes the XOR masking of the string table
	private static String decode(String s) {
		char ac[] = s.toCharArray();
		int i = 0;
		do {
			int mask;
			// Same five-position mask cycle as the suffix filter, but with its own mask values.
			switch (i % 5) {
			case 0:
				mask = 70;
				break;
			case 1:
				mask = 21;
				break;
			case 2:
				mask = 106;
				break;
			case 3:
				mask = 7;
				break;
			default:
				mask = 12;
				break;
			}
			ac[i] = (char) (ac[i] ^ mask);
			i++;
		} while (i < ac.length);
		return new String(ac).intern();
	}

}
