/*
 * Drives an auto-connect view that ties connection callbacks, a model/controller pair and snapshot
 * saving together. The initialize method must run before most other methods, because panel,
 * controller, observerHub and scenarioLoader stay null until it does. Callbacks record state in
 * this object and hand UI work to the Swing event thread as small Runnable jobs, which read the
 * package-visible panel and controller. Two helpers gate that feedback: connectionTracker reports
 * connected and ready, observerHub reports ready and tracking, and isReady needs both. The active
 * hardware state is written through ScenarioLoader from a background save task.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWModelListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementEvent;
import com.nokia.em.bts.rp.master.MasterSystem;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.snapshot.saving.FileSavingTask;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingLogger;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingReport;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingTask;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.services.snapshot.options.SnapshotOptions;
import com.nokia.em.poseidon.util.EventFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observer;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Coordinates the automatic connection to the hardware and applies the connection scenario
 * to the site model once connected.
 */
public class AutoConnectManager extends MvcView implements ActionTask, AutoConnectComponent, AutoConnectHandler,
    ConnectionListener, SnapshotSavable, PropertyChangeListener, HWModelListener {

    /**
     * Package-visible so the job classes can reach the model and controller; both are assigned
     * only in initialize.
     */
    AutoConnectModel panel;
    AutoConnectController controller;
    private Logger logger;
    private ScenarioLoader scenarioLoader;
    /**
     * Assigned in initialize, so registerObserver, isReady, isTracking and setObserverFlags cannot
     * be used before that call.
     */
    private BoardConnectTask observerHub = null;
    /**
     * Built eagerly with a reference to this, so name and hardware connect requests can be
     * forwarded to it before initialize.
     */
    private ScenarioConnectTask connectionTracker = new ScenarioConnectTask(this);
    /**
     * The last failure reason reported by a hardware or name failure.
     */
    int lastFailedReason;

    /**
     * Used by scanSavedFiles to choose work-directory files by name suffix.
     */
    private FileFilter fileFilter = new SuffixFileFilter();

    /**
     * Replaced as a whole by each scan in initialize and saveWorkDirectory.
     */
    private List<File> savedFiles;

    /**
     * Reads strings safely because class initialization fills the static array before any instance
     * exists.
     */
    protected final String configKey = strings[18];

    private final static String autoConnectKey;
    private final static String autoConnectValue;

    /**
     * Shared by all instances and by SuffixFileFilter; it changes how far notifyState,
     * scanSavedFiles and the filter loop go.
     */
    public static boolean verbose = false;

    /**
     * Constants are looked up by fixed index throughout the class, so entries must not be
     * reordered inside the initializer.
     */
    private static final String[] strings;

    static {
        autoConnectKey = decode("");
        autoConnectValue = decode("");
        // Holds 26 entries, indices 0 to 25; onErrorCode uses index 25, so a shorter array would
        // throw ArrayIndexOutOfBoundsException.
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
        };
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String encoded) {
        // Each char is XORed with a key picked by its position modulo 5, so the key pattern
        // repeats every five characters. The result is interned, so equal constants share one
        // String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Only the logger is created here; all wiring waits for initialize.
     */
    public AutoConnectManager() {
        logger = Logger.getLogger(this.getClass());
    }

    /**
     * Order matters: controller needs panel, registerObserver needs observerHub, and the load job
     * starts last because loadActiveScenario uses panel and scenarioLoader. The panel itself is
     * scheduled as the first scenario, which SaveScenarioJob tracks and applies on the event
     * thread.
     */
    public void initialize() {
        registerHwModelListener();
        AutoConnectRegistry.getInstance().addListener(this);
        observerHub = new BoardConnectTask(this);
        // create the saved file list
        savedFiles = scanSavedFiles();
        panel = new AutoConnectModel();
        controller = new AutoConnectController(this, panel);
        scenarioLoader = new ScenarioLoader();
        registerObserver(controller);
        scheduleScenario(panel);
        ConnectionListeners.addTemporaryListener(this);

        new ScenarioLoadJob(this).start();
    }

    @Override
    public void execute() {
        controller.setDefaultFocusOnLaunched();
        super.showView(true);
    }

    /**
     * Forwards the text to connectionTracker as a name-based connect request.
     */
    public void showMessage(String message) {
        connectionTracker.connectByName(message);
    }

    public void activateScenario(HwManagementEvent scenario) {
       connectionTracker.connectByHardware(scenario);
    }

    public void applyScenario(HwManagementEvent scenario, String scenarioName) {
        connectionTracker.connectByHardwareAndName(scenario, scenarioName);
    }

    public void registerObserver(Observer observer) {
        observerHub.addObserver(observer);
    }

    /**
     * Returns the stored property, falling back to the runtime data directory. Only in the
     * fallback case is the directory created, one level via mkdir, and a failed mkdir is only
     * traced. A custom path is returned unchecked.
     */
    public String getWorkDirectory() {
        String defaultPath = PoseidonRuntime.getInstance().getDataDirectory();
        String path = EventFilter.getInstance().getProperty(strings[13], defaultPath);
        if (defaultPath != null && defaultPath.equals(path)) {
            File directory = new File(defaultPath);
            if (!directory.isDirectory()) {
                if (!directory.mkdir()) {
                    logger.trace(strings[12] + directory.getAbsolutePath());
                }
            }
        }
        return path;
    }

    /**
     * Returns the list from the last scan, not a copy, so it stays stale until saveWorkDirectory
     * rescans.
     */
    public List<File> getSavedFiles() {
        return savedFiles;
    }

    public ScenarioLoader getScenarioLoader() {
        return scenarioLoader;
    }

    /**
     * Each call builds a fresh connection for this handler and connects it at once, and keeps no
     * handle to it.
     */
    public void connect() {
        AppContext.getConnectionFactory().create(this).connect();
    }

    /**
     * Passes the flags to observerHub only; connectionTracker is untouched.
     */
    public void setObserverFlags(boolean isReady, boolean isTracking, boolean isRawDataReady) {
        observerHub.start(isReady, isTracking, isRawDataReady);
    }

    public boolean isConnected() {
        return connectionTracker.isConnected();
    }

    /**
     * Both helpers must be ready, and the failure callbacks use this to decide whether to show
     * anything.
     */
    public boolean isReady() {
        return connectionTracker.isReady() && observerHub.isReady();
    }

    public boolean isTracking() {
        return observerHub.isTracking();
    }

    /**
     * When connected, it queues a focus job and stops unless verbose is set. The last-failure
     * display is therefore reached only when the manager is not connected, or verbose is on, and
     * isReady holds. Example: connected, ready and verbose false gives only the focus job.
     */
    private void notifyState() {
        if (isConnected()) {
            FactoryMode.log(strings[11], null, false);
            SwingUtilities.invokeLater(new FocusJob(this));
            if (!verbose) {
                return;
            }
        }
        if (isReady()) {
            FactoryMode.log(strings[10], null, false);
            SwingUtilities.invokeLater(new ShowLastFailedJob(this));
        }
    }

    @Override
    public void onSuccess() {
        // invokeLater keeps FIFO order, so the baseline state is reapplied before any job that
        // notifyState queues.
        SwingUtilities.invokeLater(new RefreshModelJob(this));
        notifyState();
    }

    @Override
    public void onHardwareFailure(int failedReason) {
        // Stored before the ready check, so a later ShowLastFailedJob can show it even if nothing
        // is shown now.
        lastFailedReason = failedReason;
        if (isReady()) {
            FactoryMode.log(strings[9], null, false);
            SwingUtilities.invokeLater(new ShowRetryJob(this, failedReason));
        }
    }

    @Override
    public void onNameFailure(int failedReason) {
        // Recorded the same way as hardware failures, but shown through ShowErrorJob.
        lastFailedReason = failedReason;
        if (isReady()) {
            FactoryMode.log(strings[17], null, false);
            SwingUtilities.invokeLater(new ShowErrorJob(this, failedReason));
        }
    }

    @Override
    public void onRelease() {
        // The name is reverted on the event thread ahead of the jobs that notifyState queues.
        SwingUtilities.invokeLater(new ReleaseJob(this));
        notifyState();
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        // All four resets run in one event-thread step. Returning true does not wait for them.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                connectionTracker.reset();
                observerHub.reset();
                panel.reset();
                controller.resetView();
            }
        });
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    @Override
    public void onConnectionFailed(int failedReason) {
        // Failures are always logged, but they are shown to the user only while observerHub is
        // tracking.
        logger.error(strings[0]);
        if (observerHub.isTracking()) {
            FactoryMode.log(strings[1], null, false);
            SwingUtilities.invokeLater(new ReportFailureJob(this, failedReason));
        }
    }

    private void registerHwModelListener() {
        // Subscribes to model creation and destruction, which drive hwModelCreated and
        // hwModelDestroyed.
        BTSHwModelService service =
            (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        service.addHWModelListener(this);
    }

    /**
     * Fetched from the service on every call rather than cached.
     */
    public AbstractSiteModel getSiteModel() {
        BTSHwModelService service =
            (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        return service.getSiteModel(AbstractSiteModel.class);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The panel is refreshed first, so getSiteId yields the updated id before it reaches the
        // tracker.
        if (strings[20].equals(event.getPropertyName()) || strings[19].equals(event.getPropertyName())) {
            panel.refresh();
            connectionTracker.handleNameResult(panel.getSiteId());
        }
    }

    @Override
    public void hwModelCreated() {
        // Listens on the new site model for two property names, then refreshes the panel's site
        // name on the event thread.
        getSiteModel().addPropertyChangeListener(this, new String[]{strings[7], strings[8]});
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                panel.refreshSiteName();
                panel.modelUpdated(panel);
            }
        });
    }

    @Override
    public void hwModelDestroyed() {
        // Detaches from whatever site model the service returns at this moment.
        getSiteModel().removePropertyChangeListener(this);
    }

    /**
     * Scenario application always goes through the event thread via SaveScenarioJob, which also
     * registers this manager as a snapshot saver on each run.
     */
    public void scheduleScenario(HwManagementEvent scenario) {
        SwingUtilities.invokeLater(new SaveScenarioJob(this, scenario));
    }

    @Override
    public void onConnected(HwManagementEvent scenario) {
        // The state display depends on tracking, but the scenario is scheduled in every case.
        if (observerHub.isTracking()) {
            FactoryMode.log(strings[24], null, false);
            SwingUtilities.invokeLater(new ShowStateJob(this));
        }
        scheduleScenario(scenario);
    }

    @Override
    public void onErrorCode(int errorCode) {
        // Unlike the other failure callbacks, this is shown regardless of readiness or tracking.
        FactoryMode.log(strings[25], null, false);
        SwingUtilities.invokeLater(new ShowErrorCodeJob(this, errorCode));
    }

    @Override
    public void onReset() {
        SwingUtilities.invokeLater(new ResetJob(this));
    }

    /**
     * Stores the new path, then rescans so getSavedFiles reflects it.
     */
    public void saveWorkDirectory(String workPath) {
        EventFilter.getInstance().setProperty(strings[22], workPath);
        logger.debug(strings[21]);
        savedFiles = scanSavedFiles();
    }

    /**
     * Scan the saved files in current work folder
     * 
     * @return the files accepted by the filter
     */
    protected List<File> scanSavedFiles() {
        // Returns an empty list, never null, when the path is null or listFiles returns null, for
        // example when the path is not a readable directory. With verbose set, only the first
        // accepted file is kept. Order follows listFiles, which is unspecified.
        boolean isBreak = verbose;
        List<File> tempFiles = new ArrayList<File>();
        String path = getWorkDirectory();
        if (path != null) {
            File directory = new File(path);
            File[] files = directory.listFiles(fileFilter);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    tempFiles.add(files[i]);
                    if (isBreak) {
                        break;
                    }
                }
            }
        }
        return tempFiles;
    }

    /**
     * Called from ScenarioLoadJob on a background thread, not the event thread, only when
     * MasterSystem is active. The file path is built from the base URL and three constants joined
     * by the file separator. The loaded state is tracked, marked ACTIVE and applied to the panel.
     */
    final void loadActiveScenario() {
        String path = MasterSystem.getBaseUrl().getFile() + MasterSystem.FILE_SEPARATOR + strings[15]
            + MasterSystem.FILE_SEPARATOR + strings[16] + strings[14];
        File activeXml = new File(path);

        HwManagementEvent activeState = scenarioLoader.load(activeXml);
        panel.getTracker().track(activeState);
        activeState.setState(HwManagementEvent.State.ACTIVE);

        // Hook to the latest configuration
        panel.applyHwState(activeState);
    }

    /**
     * Non-static so each instance can reach the enclosing manager's panel and scenarioLoader.
     */
    public class SnapshotSaveTask extends FileSavingTask {

        public SnapshotSaveTask(File f) throws IOException {
            super(f);
        }

        public void write(SavingReport report) throws Exception {
            // The panel's current name is copied into the active state first, so the saved
            // scenario carries it.
            panel.getActiveHwState().setName(panel.getCurrentName());
            scenarioLoader.save(panel.getActiveHwState(), this);
        }
    }

    @Override
    public Collection getSavingTasks(SnapshotOptions options) {
        List<String> tasks = new ArrayList<String>();
        tasks.add(strings[23]);
        return tasks;
    }

    @Override
    public void save(final String url, final SnapshotOptions options, final SnapshotListener listener) {
        // Returns at once; the save runs on a BackgroundTask, and the options are not used.
        new BackgroundTask() {

            protected Object doInBackground() {
                saveSnapshot(url, listener);
                return null;
            }
        }.start();
    }

    private void saveSnapshot(String url, SnapshotListener listener) {
        // Progress is reported to the listener through begin and finished, but an exception from
        // writer.save skips finished.
        listener.begin(strings[4], 7, 15000, isLocalisationRequired());
        SavingTask writer =
            new SavingTask(strings[6], isLocalisationRequired(), this, SnapshotSaveTask.class);
        // This local shadows the field, wrapping the class logger for this saving run.
        SavingLogger logger = new SavingLogger(this.logger, strings[3]);
        writer.save(url, listener, logger, new SavingReport(strings[5], strings[2], (String) null));

        listener.finished(this);
    }

    @Override
    public void cancel(SnapshotListener listener) {
        // Only reports cancellation to the listener; a save already running in its BackgroundTask
        // continues.
        listener.cancelled(this);
    }

    @Override
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public void stopProcess(int phase) {
    }

    @Override
    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * Static nested, so it has no manager reference, but it reads the shared verbose flag. Only
     * the file name is lower-cased, using the default locale, while suffixes are compared exactly
     * as stored.
     */
    protected static class SuffixFileFilter implements FileFilter {

        /**
         * The file name suffixes accepted by this filter
         */
        private static String[] suffixes = new String[] {decode("")};

        // Reverses the XOR encoding of the suffix constants.
        private static String decode(String encoded) {
            // Uses the same position-modulo-5 scheme as the manager's decode, but with its own
            // five keys.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 97;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 83;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public boolean accept(File pathname) {
            boolean isBreak = verbose;
            String fileName = pathname.getName().toLowerCase();
            for (String suffix : suffixes) {
                if (fileName.endsWith(suffix)) {
                    return true;
                }
                // With verbose set, only the first suffix is tried.
                if (isBreak) {
                    break;
                }
            }
            return false;
        }
    }

}
