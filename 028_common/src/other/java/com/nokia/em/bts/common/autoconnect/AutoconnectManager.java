/*
 * Drives the autoconnect screen: it builds a model and view, listens for connection, parameter,
 * hardware-model and site-property events, and turns each event into UI work queued on the Swing
 * event thread, often through the small Runnable classes beside it. initialize must run before the
 * event handlers, because it creates the observer, file writer, model and view that they use. The
 * ready flag is shared with those Runnables and reported by isIdle, while clearPending limits
 * clear-failure reports to clears begun by startAutoconnect. It also lists config files from a
 * directory stored through ArchiveWriter, and writes the initial configuration into snapshots on a
 * background task.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnTrsParams;
import com.nokia.em.bts.rp.master.MasterConfig;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcComponent;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.ArchiveWriter;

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

public class AutoconnectManager extends MvcController implements Action2, AutoconnectEvents,
    AutoConnectListener, ConnectionListener2, SnapshotSavable, PropertyChangeListener, HwModelListener {

    /**
     * Instance fields are set after the static block has filled decodedTexts, so this read never
     * sees a null array.
     */
    protected final String textConstant = decodedTexts[20];
    protected AutoconnectModel modelController;
    protected AutoconnectView mainView;
    private Logger logger;
    private FileContentWriter paramsStore;
    /**
     * Stays null until initialize runs, yet addObserver, startAutoconnect, isReadyToConnect,
     * isInProgress and several callbacks use it.
     */
    private ScenarioParamsObserver autoconnector = null;
    /**
     * Built with the manager itself at construction, so unlike the members made in initialize it
     * exists from the start.
     */
    private ScenarioRequestHandler paramsHolder = new ScenarioRequestHandler(this);
    /**
     * Set by onParamsFailed and onParamsDelayed and read later by PendingFailureRunnable, so a
     * pending-failure message shows the latest recorded reason, or 0 if none was recorded.
     */
    int lastFailedReason;
    private FileFilter configFileFilter = new ConfigFileFilter();
    /**
     * Built by initialize and rebuilt by updateDirectory; null before initialize.
     */
    private List<File> configFiles;
    private static final String secondDecodedText;
    private static final String firstDecodedText;
    /**
     * True when idle; dispatchStateChange clears it, while an interruption, a parameter-fetch
     * failure, a clear success, or ParamsApplyRunnable with a non-busy view set it again.
     */
    boolean ready = true;
    /**
     * Set when startAutoconnect begins a run and cleared by the first clear success or failure, so
     * autoconnParamsClearFailed reports at most one failure per run.
     */
    private boolean clearPending;
    private static final String[] decodedTexts;

    static {
        firstDecodedText = decode("");
        secondDecodedText = decode("");
        decodedTexts = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode("") };
    }

    // Reverses the XOR masking of a stored text constant; the first character is always processed.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            // The mask repeats every five characters, so characters 0, 5 and 10 share one mask,
            // and applying the same masks twice gives back the input.
            switch (index % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 6;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Accepts a file when its lower-cased name ends with an entry of suffixes; only the name is
     * lower-cased, not the suffix.
     */
    protected static class ConfigFileFilter implements FileFilter {

        private static String[] suffixes = { decodeSuffix("") };

        // Reverses the XOR masking of a stored suffix; the first character is always processed.
        private static String decodeSuffix(String encoded) {
            char[] chars = encoded.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 102;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 72;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    default:
                        mask = 90;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            return new String(chars).intern();
        }

        @Override
        public boolean accept(File f) {
            // With verbose set, the loop stops after its first pass, so only suffixes[0] is ever
            // compared.
            boolean stopEarly = AutoconnectManager.verbose;
            String s = f.getName().toLowerCase();
            for (String suffix : suffixes) {
                if (s.endsWith(suffix)) {
                    return true;
                }
                if (stopEarly) {
                    break;
                }
            }
            return false;
        }
    }

    /**
     * Overridable factories; initialize calls this one first because createView needs the model it
     * returns.
     */
    protected AutoconnectModel createController() {
        return new AutoconnectModel();
    }

    protected AutoconnectView createView(MvcComponent parent,
            AutoconnectModel model) {
        return new AutoconnectView(parent, model);
    }

    public AutoconnectManager() {
        logger = Logger.getLogger(getClass());
    }

    /**
     * The view needs the model, and both must exist before they are registered. The background
     * task starts last because loadCachedParams uses paramsStore and modelController.
     */
    public void initialize() {
        registerHwModelListener();

        AutoconnectNotifier.getInstance().addListener(this);

        autoconnector = new ScenarioParamsObserver(this);

        // Goes through resolveDirectory, which may create the default working directory as a side
        // effect.
        configFiles = loadConfigFiles();

        paramsStore = new FileContentWriter();

        modelController = createController();

        mainView = createView(this, modelController);

        registerView(mainView);

        registerModel(modelController);

        ConnectionListenerRegistry.addExtraListener(this);
        new BackgroundAutoconnectTask(this).start();
    }

    @Override
    public void execute() {
        // mainView exists only after initialize, so execute depends on it having run.
        mainView.setDefaultFocusOnLaunched();
        super.setActive(true);
    }

    /**
     * This method and the two below only forward to paramsHolder and add no checks of their own.
     */
    public void pushPath(String sitename) {

        paramsHolder.submitPath(sitename);

    }

    public void pushParams(AutoConnTrsParams params) {

        paramsHolder.submitParams(params);

    }

    public void pushParamsWithPath(AutoConnTrsParams params, String sitename) {

        paramsHolder.submitParamsForPath(params, sitename);

    }

    public void addObserver(Observer obs) {

        autoconnector.addObserver(obs);
    }

    /**
     * Returns the path stored in ArchiveWriter under decodedTexts[19], or the working directory
     * when none is stored. Only when the result equals the working directory is the directory
     * created if missing, and a failed mkdir is just traced while the path is still returned.
     */
    public String resolveDirectory() {

        String defaultPath = PoseidonRuntime.getInstance().getWorkingDirectory();

        String resolvedPath = ArchiveWriter.getInstance().getValue(decodedTexts[19], defaultPath);

        if ((defaultPath != null) && (defaultPath.equals(resolvedPath))) {

            File dir = new File(defaultPath);

            if (!dir.isDirectory() && !dir.mkdir()) {
                logger.trace(decodedTexts[18] + dir.getAbsolutePath());
            }
        }

        return resolvedPath;
    }

    public List<File> getConfigFiles() {
        return configFiles;
    }

    public FileContentWriter getFileSaver() {
        return paramsStore;
    }

    public void registerWithCore() {

        // Registers with the core scenario and activates that registration in one chain.
        CoreContext.getScenario().register(this).activate();

    }

    public void startAutoconnect(boolean connect, boolean enableMs, boolean enableRealBts) {

        // Set before start so that a clear failure reported while start runs is still shown.
        clearPending = true;
        autoconnector.start(connect, enableMs, enableRealBts);
    }

    public boolean isAutoconnectAllowed() {

        return paramsHolder.isAllowed();
    }

    public boolean isReadyToConnect() {

        // Both the request handler and the observer must report ready.
        return paramsHolder.isReady() && autoconnector.isReady();
    }

    public boolean isInProgress() {

        return autoconnector.isRunning();
    }

    /**
     * When autoconnect is allowed, it marks the manager busy, queues the prompt and returns. The
     * ready-to-connect branch runs only when autoconnect is not allowed, or also after the prompt
     * when verbose is set, so both messages can then be queued.
     */
    private void dispatchStateChange() {

        if (isAutoconnectAllowed()) {

            ready = false;

            FactoryFlags.report(decodedTexts[30], null, false);

            SwingUtilities.invokeLater(new ViewRefreshRunnable(this));

            if (!verbose) {
                return;
            }
        }

        if (isReadyToConnect()) {

            FactoryFlags.report(decodedTexts[29], null, false);

            SwingUtilities.invokeLater(new PendingFailureRunnable(this));
        }
    }

    @Override
    public void onConnectionEstablished() {

        // Queued before dispatchStateChange runs, so in the event queue the config update comes
        // ahead of any task that dispatchStateChange queues.
        SwingUtilities.invokeLater(new ConnectionReadyRunnable(this));

        dispatchStateChange();
    }

    @Override
    public void onParamsFailed(int reason) {

        // The reason is recorded even when nothing is shown, so a later PendingFailureRunnable can
        // display it.
        lastFailedReason = reason;

        if (isReadyToConnect()) {

            FactoryFlags.report(decodedTexts[24], null, false);

            SwingUtilities.invokeLater(new FailedReasonNotifierB(this, reason));
        }
    }

    @Override
    public void onParamsDelayed(int reason) {

        // Same path as onParamsFailed, but with another report key and FailedReasonNotifierA; both
        // notifiers call showConnectionFailure.
        lastFailedReason = reason;

        if (isReadyToConnect()) {

            FactoryFlags.report(decodedTexts[26], null, false);

            SwingUtilities.invokeLater(new FailedReasonNotifierA(this, reason));
        }
    }

    @Override
    public void onDisconnected() {

        // Like onConnectionEstablished, it queues its model update before evaluating the state.
        SwingUtilities.invokeLater(new ControllerRetryRunnable(this));

        dispatchStateChange();
    }

    /**
     * Does nothing; of the interruption callbacks, only connectionInterrupted resets state.
     */
    @Override
    public void connectionAborted() throws Exception {

    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                paramsHolder.reset();

                autoconnector.reset();

                modelController.reset();

                mainView.resetView();

                ready = true;

            }
        });

        return true;
    }

    @Override
    public void connectionResumed() throws Exception {

    }

    @Override
    public void autoconnTrsParamsGetFailed(final int reason) {

        // Logs and marks the manager idle on every call, but reports and shows the failure only
        // while the observer is running.
        logger.error(decodedTexts[11]);

        ready = true;

        if (autoconnector.isRunning()) {

            FactoryFlags.report(decodedTexts[10], null, false);

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    mainView.showParamsFailure(reason);
                }
            });
        }
    }

    private void registerHwModelListener() {

        ((BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class)).addHWModelListener(this);
    }

    /**
     * Looks up the hardware-model service on each call and asks it for the AbstractSiteModel.
     */
    public AbstractSiteModel getSiteModel4() {

        BTSHwModelService btsHwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class);

        AbstractSiteModel siteModel = btsHwModelService.getSiteModel(AbstractSiteModel.class);

        return siteModel;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {

        final String name = evt.getPropertyName();

        // Only two property names matter. For them it reloads the site model, passes the new site
        // name to the handler, and sets the completed flag only when the SiteModel status equals
        // decodedTexts[22]. With verbose set, the completed case falls through, so the flag ends
        // false.
        if (decodedTexts[23].equals(name)
                || decodedTexts[21].equals(name)) {

            modelController.reloadSiteModel();

            paramsHolder.setSiteName(modelController.getSiteName());

            SiteModel siteModel = getHwModelService().getSiteModel(SiteModel.class);

            if (decodedTexts[22].equals(siteModel.getStatus())) {

                mainView.setAutoconnectionCompleted(true);

                if (!verbose) {
                    return;
                }
            }

            mainView.setAutoconnectionCompleted(false);
        }
    }

    private BTSHwModelService getHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    @Override
    public void hwModelCreated() {

        // Subscribes to two site properties, then on the event thread refreshes the model and
        // calls modelUpdated with the model itself as the argument.
        getSiteModel4().addPropertyListener(this, new String[] { decodedTexts[16],
                decodedTexts[15] });

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                modelController.refreshSiteModel();
                modelController.modelUpdated(modelController);
            }
        });
    }

    @Override
    public void hwModelDestroyed() {

        // Removes this listener from the AbstractSiteModel that the service returns now, undoing
        // the subscription made in hwModelCreated.
        getSiteModel4().removePropertyListener(this);

    }

    public void applyParams(final AutoConnTrsParams params) {

        // Hands the parameters to ParamsApplyRunnable so the model changes happen on the event
        // thread.
        SwingUtilities.invokeLater(new ParamsApplyRunnable(this, params));
    }

    @Override
    public void autoconnTrsParamsGetSuccess(final AutoConnTrsParams params) {

        // The received message appears only during a run, but applyParams below runs in every
        // case.
        if (autoconnector.isRunning()) {

            FactoryFlags.report(decodedTexts[17], null, false);

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    mainView.showParamsReceived();
                }
            });
        }

        applyParams(params);
    }

    @Override
    public void autoconnParamsClearStarted() {

    }

    @Override
    public void autoconnParamsClearFailed(final int reason) {

        // Ignored unless a clear begun by startAutoconnect is still open; unlike clear success, it
        // leaves ready unchanged.
        if (!clearPending) {
            return;
        }

        clearPending = false;

        FactoryFlags.report(decodedTexts[25], null, false);

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                mainView.showParamsFailure(reason);
            }
        });
    }

    @Override
    public void autoconnParamsClearSuccess() {

        // Marks the manager idle and closes the pending clear before queuing clearConfig.
        ready = true;

        clearPending = false;

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                modelController.clearConfig();
            }
        });
    }

    /**
     * Stores the new path and rebuilds the file list at once, so getConfigFiles reflects it
     * straight away.
     */
    public void updateDirectory(String path) {

        ArchiveWriter.getInstance().setValue(decodedTexts[27], path);

        logger.debug(decodedTexts[28]);

        configFiles = loadConfigFiles();
    }

    /**
     * Returns an empty list when the directory is null, is not a directory, or cannot be read,
     * since listFiles then returns null. With verbose set, it keeps at most the first accepted
     * file.
     */
    protected List<File> loadConfigFiles() {

        boolean verboseMode = verbose;

        List<File> fileList = new ArrayList<File>();

        String directoryName = resolveDirectory();

        if (directoryName != null) {

            File dir = new File(directoryName);

            File[] files = dir.listFiles(configFileFilter);

            if (files != null) {

                for (File f : files) {

                    fileList.add(f);

                    if (verboseMode) {
                        break;
                    }
                }
            }
        }

        return fileList;
    }

    /**
     * Returns quietly when the data URL is null or the read gives null. Otherwise it tells the
     * observer first, then marks the params ACTIVE and stores them on the model. Called from
     * BackgroundAutoconnectTask, it runs off the event thread.
     */
    final void loadCachedParams() {

        URL url = MasterConfig.getDataUrl();

        if (url == null) {

            return;
        }

        // Built from URL.getFile, which gives the URL's path and query part.
        String filename = url.getFile() + MasterConfig.SEPARATOR + decodedTexts[12]
                + MasterConfig.SEPARATOR + decodedTexts[13] + decodedTexts[14];

        File file = new File(filename);

        AutoConnTrsParams params;

        if ((params = paramsStore.read(file)) == null) {

            return;
        }

        modelController.getObserver().paramsChanged(params);

        params.setState(AutoConnTrsParams.State.ACTIVE);

        modelController.setConfig(params);
    }

    @Override
    public Collection getSavingTasks(SnapshotService.SnapshotLevel level) {

        // Declares a single saving task, named by decodedTexts[0].
        List<String> list = new ArrayList<String>();

        list.add(decodedTexts[0]);

        return list;
    }

    @Override
    public void save(final String url, SnapshotService.SnapshotLevel level, final SnapshotListener listener) {

        // save returns at once; the write runs on a BackgroundTask and reports progress through
        // the listener.
        BackgroundTask task = new BackgroundTask() {

            @Override
            protected Object doInBackground() {
                saveSnapshot(url, listener);
                return null;
            }
        };

        task.start();
    }

    /**
     * Calls saverFinished after both success and failure, so the listener always hears that this
     * saver is done. A false result from mkdir, for example when the directory already exists, is
     * only logged as a warning and the save goes on.
     */
    private void saveSnapshot(String url, SnapshotListener listener) {

        File dir = null;

        try {

            listener.taskStarted(decodedTexts[4], 7, 15000, isLocalisationRequired());

            dir = new File(url + MasterConfig.SEPARATOR + decodedTexts[9]);

            try {
                if (!dir.mkdir()) {
                    logger.warn(decodedTexts[8]);
                }
            } catch (Exception e) {

                throw e;
            }

            File file = new File(url + MasterConfig.SEPARATOR + decodedTexts[2] + MasterConfig.SEPARATOR
                    + decodedTexts[6] + decodedTexts[7]);

            // Copies the saved URL into the initial config before writing, so the stored file
            // carries it.
            modelController.getInitialConfig().setUrl(modelController.getSavedUrl());

            paramsStore.write(modelController.getInitialConfig(), file);

            listener.taskStatus(decodedTexts[3], 8, isLocalisationRequired());

        } catch (Exception e) {

            // Any exception from the steps above is reported as a status and logged, not rethrown.
            listener.taskStatus(decodedTexts[1], 4, isLocalisationRequired());

            logger.error(decodedTexts[5], e);
        }

        listener.saverFinished(this);
    }

    @Override
    public void cancel(SnapshotListener listener) {

        listener.saverCancelled(this);
    }

    @Override
    public int getSavingPriority() {

        // Constant priority reported to the snapshot service.
        return 2;
    }

    @Override
    public void stopProcess(int value) {

    }

    @Override
    public boolean isLocalisationRequired() {

        return true;
    }

    /**
     * Mirrors the ready flag; its field comment lists which events set and clear it.
     */
    public boolean isIdle() {
        return ready;
    }

    /**
     * Shared static switch. When set, the file filter checks one suffix and loadConfigFiles keeps
     * one file, while dispatchStateChange and propertyChange skip their early returns.
     */
    public static boolean verbose;
}
