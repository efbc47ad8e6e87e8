/*
 * Collects BTS technical logs, either on demand from the snapshot window or as one saving task of
 * the platform snapshot service. runSnapshot wraps a log source and a state controller into a
 * TechLogSnapshot scenario and starts it, and the scenario then drives onStepDone, onStepFailed,
 * onComplete and updateProgress. save runs performSave on its own thread while a scheduled task
 * sends a progress report every minute, and cancel and stopProcess clear the saving and cancelling
 * flags and stop the timers. m_mode, these flags, the step counter, the percentage and
 * SnapshotWindow.sessionCount are shared by all paths. save must run before any snapshot-mode
 * report, because it sets m_savingListener and m_progressHandle.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.scenario.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCollector;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSnapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.file.FileUtils2;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class TechLogSnapshotTask extends AbstractController implements SnapshotSaver, ConnectionListener {

    /**
     * Upper bound of the percentage in m_percentComplete; onComplete forces it to this value.
     */
    private static final int MAX_PROGRESS = 100;

    private SnapshotWindow m_view = null;
    private StateController m_controller = null;
    private TechLogCollector m_logSource = null;
    private String m_siteName = null;
    private Translator m_localizer;
    /**
     * Names this saver hands to the snapshot service; init fills it with the single translated
     * display name.
     */
    private List m_savingTasks = null;
    private ScheduledExecutorService m_progressExecutor;
    private ScheduledFuture<?> m_progressHandle;
    private ScheduledExecutorService m_cancelExecutor;
    private ScheduledFuture<?> m_cancelHandle;
    /**
     * Background thread created by save; stopProcess checks whether it is alive before clearing
     * the saving flag.
     */
    private Thread m_saveThread;

    /**
     * Listener from the latest save call; reportMessage, abortSnapshot and onComplete report
     * through it, so it must be set before any of them runs in snapshot mode.
     */
    private SnapshotListener m_savingListener = null;

    /**
     * Set by onComplete or by an AVAILABLE_DATA save that copies nothing; the save thread and the
     * progress timer stop acting once it is true, and save clears it again.
     */
    private boolean m_savingStopped = false;
    /**
     * Target of the current tech-log run, taken from runSnapshot's message; performSave's
     * AVAILABLE_DATA branch copies this file.
     */
    private String m_techLogPath = null;

    /**
     * Period and first delay of the progress and cancel timers, 60000 ms, that is one report per
     * minute.
     */
    private static final int CHECK_INTERVAL_MS = 60000;

    private Logger m_logger;

    public static final int MODE_SNAPSHOT = 1;
    public static final int MODE_TECHLOG = 2;

    private boolean m_inSaveState = false;
    private boolean m_inCancelState = false;

    /**
     * Count of finished or failed steps in the current run; both step callbacks raise it, and
     * completion, abort and completeSave reset it to 0.
     */
    private int m_processStep = 0;
    private static final int NO_VALUE = -1;
    /**
     * Total step count from updateProgress; stays at NO_VALUE (-1) until a non-negative total
     * arrives.
     */
    private int m_totalSteps = NO_VALUE;
    /**
     * Highest percentage reached so far; updatePercent only raises it, restart sets it to 0 and
     * onComplete sets it to 100.
     */
    private int m_percentComplete;

    /**
     * MODE_SNAPSHOT turns on listener reporting and timer handling in the callbacks; MODE_TECHLOG
     * skips both.
     */
    private int m_mode = MODE_TECHLOG;
    private LicenceScenario m_task = null;

    /**
     * Set by onStepFailed and cleared at each runSnapshot; onComplete uses it to choose which
     * statuses to report.
     */
    private boolean m_errorExists = false;

    /**
     * Builds the output file under path with a translated file name and creates it if it is
     * absent; any failure, for example a missing parent folder, is passed on to performSave, which
     * reports status 4.
     */
    private File createOutputFile(String path) throws Exception {
        File result = new File(path + File.separator
                + m_localizer.translate(STRINGS[19]));

        try {
            if (!result.exists()) {
                result.createNewFile();
            }
        } catch (Exception e) {
            throw e;
        }
        return result;
    }

    private void setProcessStep(int processStep) {
        m_processStep = processStep;
    }

    private int getProcessStep() {
        return m_processStep;
    }

    /**
     * Windowed form: this(siteName) first creates a plain StateController, and it is then replaced
     * by a GuiController bound to the new window, so the window must exist before that controller
     * is built.
     */
    public TechLogSnapshotTask(String siteName, JFrame parentWindow) {
        this(siteName);
        m_view = new SnapshotWindow(this, parentWindow);
        setView(m_view);
        m_controller = new GuiController(m_view, this);
        m_view.initialize();
    }

    /**
     * Headless form: m_view stays null, so showRelativeTo and connectionInterrupted cannot be used
     * with it.
     */
    public TechLogSnapshotTask(String siteName) {
        m_localizer = TranslatorFactory.getInstance().getTranslator(this.getClass());
        init(siteName);
    }

    public TechLogSnapshotTask() {
        m_localizer = TranslatorFactory.getInstance().getTranslator(this.getClass());
        init(resolveSiteName());
    }

    /**
     * Shared setup for every constructor; registering with ConnectionRegistry makes this object
     * receive the connection callbacks further down.
     */
    private void init(String siteName) {
        m_logger = Logger.getLogger(this.getClass());
        m_siteName = siteName;
        m_controller = new StateController(this);
        m_savingTasks = new ArrayList();
        m_savingTasks.add(getDisplayName());
        ConnectionRegistry.register(this);
    }

    /**
     * Takes the site name from the hardware model service and falls back to a translated default
     * when the model's name is empty.
     */
    private String resolveSiteName() {
        HwModel model = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class)).getSiteModel(HwModel.class);
        if (model.getName().isEmpty()) {
            return m_localizer.translate(STRINGS[23]);
        } else {
            return model.getName();
        }
    }

    /**
     * Centers on comp only while the window is still at (0,0), that is before its first placement,
     * so a position the user chose is kept on later calls.
     */
    public final void showRelativeTo(Component comp) {
        Point pos = m_view.getLocation();
        if (pos.x == 0 && pos.y == 0) {
            m_view.setLocationRelativeTo(comp);
        }
        m_view.display();
    }

    protected void setSaving(boolean state) {
        m_inSaveState = state;
    }

    protected void setCancelling(boolean state) {
        m_inCancelState = state;
    }

    protected boolean isSaving() {
        return m_inSaveState;
    }

    protected boolean isCancelling() {
        return m_inCancelState;
    }

    protected boolean isStopped() {
        return m_savingStopped;
    }

    /**
     * Starts one collection run: it clears the error flag and the controller, picks a log source,
     * records message as the tech-log path and hands all of it, with the snapshot modules, to a
     * new scenario that it then starts.
     */
    protected final void runSnapshot(String targetDir, String message, int snapshotMode) {
        int count = SnapshotWindow.sessionCount;
        m_logger.debug(STRINGS[7] + message);
        m_errorExists = false;
        m_controller.reset();
        m_controller.setMode(snapshotMode);
        m_mode = snapshotMode;
        // MODE_TECHLOG takes logs from the window; a snapshot run, or any run once sessionCount is
        // non-zero, switches to the service-backed source, and the second test overrides the
        // first.
        if (m_mode == MODE_TECHLOG) {
            m_logSource = new WindowLogSource(m_view);
        }
        if (m_mode != MODE_TECHLOG || count != 0) {
            m_logSource = new ServiceLogSource(this);
        }
        setControllerEnabled(true);
        m_techLogPath = message;
        List modules = ((PSnapshotServiceImpl) PoseidonRuntime.getInstance().getService(
                PSnapshotServiceImpl.class)).getSnapshotModules();
        // Collection is limited when ConnInfo reports filtering; the flag is passed to
        // TechLogSnapshot as its last argument.
        boolean conditionResult = !ConnInfo.isFiltered();
        TechLogSnapshot task = new TechLogSnapshot(CoreHelper.wrap(m_logSource),
                CoreHelper.wrap(m_controller), targetDir, m_techLogPath, modules, conditionResult);
        // In standalone mode the scenario is run with acceptFile as a file filter; when
        // sessionCount is non-zero a second run without a filter replaces m_task.
        if (ConnInfo.isStandalone()) {
            m_task = CoreAssetRegistry.getScenario().run(task, this::acceptFile);
            if (count != 0) {
                m_task = CoreAssetRegistry.getScenario().run(task);
            }
        } else {
            m_task = CoreAssetRegistry.getScenario().run(task);
        }
        m_task.start();
        // sessionCount is raised only while ScfUpdateState.enabled is set, and the later count
        // checks in this class read it.
        if (ScfUpdateState.enabled) {
            SnapshotWindow.sessionCount = ++count;
        }
    }

    /**
     * Accepts a file for a given service number only when service is non-null and the name matches
     * none of the patterns built from the string table around that number and is not the exact
     * name built from it.
     */
    private Boolean acceptFile(String name, Integer service) {
        boolean condition1 = !name.matches(STRINGS[41] + service + STRINGS[43])
                && !name.matches(STRINGS[39]);
        boolean condition2 = !name.matches(STRINGS[38] + service + STRINGS[40])
                && !name.equals(STRINGS[42] + service + STRINGS[44]);
        return service != null && condition1 && condition2;
    }

    /**
     * Resets the percentage for a new snapshot-mode pass and pushes a fresh message through
     * m_savingListener.
     */
    public void restart() {
        if (m_mode == MODE_SNAPSHOT) {
            m_percentComplete = 0;
            reportMessage(getDisplayName());
        }
    }

    /**
     * Drops the running scenario without stopping it and resets the step count; in snapshot mode
     * it cancels both timers and reports status 4 before finishing with the listener.
     */
    protected void abortSnapshot() {
        m_logger.debug(STRINGS[22] + getProcessStep() + STRINGS[21]);
        m_task = null;
        setSaving(false);
        setProcessStep(0);
        if (m_mode == MODE_SNAPSHOT) {
            m_progressHandle.cancel(true);
            cancelScheduled(m_cancelHandle);
            m_savingListener.report(getDisplayName(), 4,
                    isLocalisationRequired());
            m_savingListener.finish(this);
        }
    }

    /**
     * Called by the scenario after each successful step; the step count goes up first, so the
     * message shows the new number, for example 3 after the third step.
     */
    protected void onStepDone() {
        m_logger.debug(STRINGS[1] + getProcessStep() + STRINGS[4]);
        setProcessStep(++m_processStep);
        String taskName = getDisplayName();
        String message = taskName + " " + ComponentUtil.format(STRINGS[0],
                String.valueOf(getProcessStep()));
        m_logger.debug(STRINGS[2] + message + STRINGS[3]);
        if (m_mode == MODE_SNAPSHOT) {
            reportMessage(message);
        }
    }

    /**
     * Same as onStepDone but uses a different format string and marks the run as failed, which
     * changes what onComplete reports.
     */
    protected void onStepFailed() {
        m_logger.debug(STRINGS[12] + getProcessStep() + STRINGS[11]);
        m_errorExists = true;
        setProcessStep(++m_processStep);
        String taskName = getDisplayName();
        String message = taskName + " " + ComponentUtil.format(STRINGS[15],
                String.valueOf(getProcessStep()));
        m_logger.debug(STRINGS[13] + message + STRINGS[14]);
        if (m_mode == MODE_SNAPSHOT) {
            reportMessage(message);
        }
    }

    /**
     * Marks saving as stopped so the save thread and the progress timer go quiet. In snapshot mode
     * it stops the progress timer, reports 100 percent, then reports status 4 and, when
     * sessionCount is non-zero, 8 as well after any failed step, or only 8 when no step failed.
     */
    protected void onComplete() {
        m_logger.debug(STRINGS[37]);
        m_task = null;
        m_savingStopped = true;
        setProcessStep(0);
        if (m_mode == MODE_SNAPSHOT) {
            m_progressHandle.cancel(true);
            m_percentComplete = MAX_PROGRESS;
            reportMessage(getDisplayName());
            if (m_errorExists) {
                m_savingListener.report(getDisplayName(), 4,
                        isLocalisationRequired());
                if (SnapshotWindow.sessionCount != 0) {
                    m_savingListener.report(getDisplayName(), 8,
                            isLocalisationRequired());
                }
            } else {
                m_savingListener.report(getDisplayName(), 8,
                        isLocalisationRequired());
            }
            m_savingListener.finish(this);
        }
    }

    private String getDisplayName() {
        return m_localizer.translate(STRINGS[6]);
    }

    /**
     * Stops the running scenario once; with nothing running it only logs an error, so a second
     * call has no effect.
     */
    protected final void stopTask() {
        if (m_task == null) {
            m_logger.error(STRINGS[10]);
            return;
        }

        m_task.stop();
        m_task = null;
        m_logger.debug(STRINGS[9]);
    }

    protected final String getSiteName() {
        return m_siteName;
    }

    protected final boolean isControllerBusy() {
        return m_controller.isBusy();
    }

    protected final void setControllerEnabled(boolean flag) {
        m_controller.setEnabled(flag);
    }

    /**
     * Does the work of one save request. AVAILABLE_DATA copies the file of the last tech-log run,
     * and only if the controller is ready and the file exists. The other two levels start a new
     * snapshot run into a subpath of tempPath. It always clears the saving flag at the end, which
     * ends the save thread's loop.
     */
    final void performSave(String targetDir, SnapshotListener listener, SnapshotService.SnapshotLevel level) {
        int count = SnapshotWindow.sessionCount;
        m_logger.debug(STRINGS[28]);
        String separator = System.getProperty(STRINGS[27]);
        String pathSeparator = separator;
        if (targetDir.endsWith("") || targetDir.endsWith("")) {
            pathSeparator = "";
        }
        String tempPath = targetDir + pathSeparator + m_localizer
                .translate(STRINGS[36]);

        m_mode = MODE_SNAPSHOT;
        if (level == SnapshotService.SnapshotLevel.AVAILABLE_DATA) {
            boolean ready = m_controller.isReady();
            if (ready) {
                // A bare file name is made absolute by putting the folder from a system property
                // in front of it; this needs m_techLogPath to have been set by an earlier
                // runSnapshot.
                if (!m_techLogPath.contains(separator)) {
                    m_techLogPath = System.getProperty(STRINGS[29])
                            + separator + m_techLogPath;
                }

                File srcFile = new File(m_techLogPath);
                if (srcFile.exists()) {
                    try {
                        FileUtils2.copy(createOutputFile(tempPath), srcFile);
                        // Status 8 is reported after the copy and status 4 if it throws;
                        // reportStatus does nothing outside snapshot mode, and this method has
                        // just set that mode.
                        reportStatus(listener, 8);
                    } catch (Exception ex) {
                        m_logger.error(STRINGS[35], ex);
                        reportStatus(listener, 4);
                    }
                }
            }
            // With nothing ready to copy, the save is marked stopped so the progress timer stops
            // reporting, and status 8 is sent.
            if (!ready || count != 0) {
                m_logger.debug(STRINGS[32]);
                m_savingStopped = true;
                reportStatus(listener, 8);
            }
        } else if (level == SnapshotService.SnapshotLevel.ALL_DATA) {
            runSnapshot(STRINGS[31], tempPath + File.separator
                    + m_localizer.translate(STRINGS[33]), MODE_SNAPSHOT);
        } else if (level == SnapshotService.SnapshotLevel.MOST_IMPORTANT_DATA) {
            runSnapshot(STRINGS[34], tempPath + File.separator
                    + m_localizer.translate(STRINGS[30]), MODE_SNAPSHOT);
        }

        setSaving(false);
    }

    /**
     * In snapshot mode it stops the progress timer, sends one status and closes the listener's
     * handling of this saver; in tech-log mode nothing is sent.
     */
    protected void reportStatus(SnapshotListener listener, int saveStatus) {
        if (m_mode == MODE_SNAPSHOT) {
            m_progressHandle.cancel(true);
            listener.report(getDisplayName(), saveStatus, isLocalisationRequired());
            listener.finish(this);
        }
    }

    /**
     * Ends a cancel: it stops any running scenario and resets the saving, cancelling and step
     * state. In snapshot mode it also stops both timers and tells the listener the saver is
     * complete.
     */
    void completeSave(SnapshotListener listener) {
        m_logger.debug(STRINGS[5]);
        stopTask();
        setSaving(false);
        setCancelling(false);
        setProcessStep(0);
        if (m_mode == MODE_SNAPSHOT) {
            m_progressHandle.cancel(true);
            cancelScheduled(m_cancelHandle);
            listener.complete(this);
        }
    }

    /**
     * Gives the same one-entry list for every level.
     */
    @Override
    public Collection getSavingTasks(SnapshotService.SnapshotLevel level) {
        return m_savingTasks;
    }

    /**
     * Reports status 7 with 90000 right away and then does the work on a new thread, so the caller
     * is not blocked.
     */
    @Override
    public void save(final String targetDir,
                     final SnapshotService.SnapshotLevel level, final SnapshotListener listener) {
        m_logger.debug(STRINGS[8]);
        listener.report(getDisplayName(), 7, 90000, false);
        m_saveThread = new Thread() {
            @Override
            public void run() {
                // The session count is read once when the thread starts, so later changes by
                // runSnapshot do not change this loop.
                int count = SnapshotWindow.sessionCount;
                m_inSaveState = true;
                m_savingStopped = false;
                // Any previous progress timer is cancelled before a new one replaces it, so only
                // one repeating report runs at a time.
                cancelScheduled(m_progressHandle);
                m_progressExecutor = Executors.newSingleThreadScheduledExecutor();
                m_progressHandle = m_progressExecutor.scheduleAtFixedRate(new Runnable() {
                    // Log text for each periodic report, built once when this Runnable's class
                    // loads.
                    private static final String timeoutMessage;
                    static {
                        char[] values = "".toCharArray();
                        int length = values.length;
                        int index = 0;
                        while (length > index) {
                            // Each character is XORed with a key chosen by its position mod 5;
                            // position 7, for example, uses 7 % 5 = 2, which picks 74.
                            values[index] = (char) (values[index] ^ switch (index % 5) {
                                case 0 -> 58;
                                case 1 -> 1;
                                case 2 -> 74;
                                case 3 -> 100;
                                default -> 33;
                            });
                            ++index;
                        }
                        timeoutMessage = new String(values).intern();
                    }

                    @Override
                    public void run() {
                        // Sends status 5 every minute until onComplete or performSave sets
                        // m_savingStopped.
                        if (!m_savingStopped) {
                            m_logger.debug(timeoutMessage);
                            listener.report(getDisplayName(), 5,
                                    isLocalisationRequired());
                        }
                    }
                }, CHECK_INTERVAL_MS, CHECK_INTERVAL_MS, TimeUnit.MILLISECONDS);
                m_savingListener = listener;
                // performSave clears the saving flag before it returns, so the loop normally makes
                // a single pass; it makes none if saving was already stopped, and a non-zero
                // session count also ends it after one pass.
                while (isSaving()) {
                    if (m_savingStopped) return;
                    performSave(targetDir, listener, level);
                    if (count != 0) return;
                }
            }
        };
        m_saveThread.start();
    }

    /**
     * Ignored once saving has stopped. Otherwise it sets the cancelling flag, starts a repeating
     * status-5 report every minute and then runs completeSave on the calling thread.
     */
    @Override
    public void cancel(final SnapshotListener listener) {
        int count = SnapshotWindow.sessionCount;
        m_logger.debug(STRINGS[20]);
        if (isStopped()) return;
        setCancelling(true);
        cancelScheduled(m_cancelHandle);
        m_cancelExecutor = Executors.newSingleThreadScheduledExecutor();
        m_cancelHandle = m_cancelExecutor.scheduleAtFixedRate(new Runnable() {
            // Log text for the cancel reports, built the same way as the save timer's message,
            // with its own five-value key.
            private static final String cancelMessage;
            static {
                char[] values = "".toCharArray();
                int length = values.length;
                int index = 0;
                while (length > index) {
                    values[index] = (char) (values[index] ^ switch (index % 5) {
                        case 0 -> 22;
                        case 1 -> 103;
                        case 2 -> 43;
                        case 3 -> 116;
                        default -> 125;
                    });
                    ++index;
                }
                cancelMessage = new String(values).intern();
            }

            @Override
            public void run() {
                if (isCancelling()) {
                    m_logger.debug(cancelMessage);
                    listener.report(getDisplayName(), 5,
                            isLocalisationRequired());
                }
            }
        }, CHECK_INTERVAL_MS, CHECK_INTERVAL_MS, TimeUnit.MILLISECONDS);
        // completeSave clears the cancelling flag, so the next pass returns; with a non-zero
        // session count the loop ends after one pass.
        do {
            if (!isCancelling()) return;
            completeSave(listener);
        } while (count == 0);
    }

    /**
     * Null handles are skipped, so the timers may be cancelled before they were ever scheduled.
     */
    private void cancelScheduled(final ScheduledFuture<?> handle) {
        if (null != handle) {
            handle.cancel(true);
            m_logger.debug(STRINGS[18]);
        }
    }

    @Override
    public int getSavingPriority() {
        return 0;
    }

    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    /**
     * Code 13 stops the progress timer and clears saving. Code 14 stops both timers and clears
     * cancelling, and clears saving too while the save thread is alive. Each of these returns
     * early while sessionCount is 0; other codes, or a non-zero count, only reach the final log
     * line.
     */
    @Override
    public void stopProcess(int error) {
        int count = SnapshotWindow.sessionCount;
        if (error == 13) {
            m_logger.debug(STRINGS[24]);

            if (m_progressHandle != null) {
                m_progressHandle.cancel(true);
            }
            setSaving(false);
            if (count == 0) return;
        }
        if (error == 14) {
            m_logger.debug(STRINGS[26]);

            cancelScheduled(m_cancelHandle);
            setCancelling(false);
            if (m_saveThread != null && m_saveThread.isAlive()) {
                setSaving(false);
            }
            cancelScheduled(m_progressHandle);
            if (count == 0) return;
        }
        m_logger.debug(STRINGS[25] + error);
    }

    @Override
    public final void connectionAborted() {
    }

    /**
     * On a connection break a busy controller's scenario is stopped and the window redrawn; true
     * is returned in every case, and m_view must exist.
     */
    @Override
    public final boolean connectionInterrupted(ConnectionEvent event) {
        if (isControllerBusy()) {
            stopTask();
        }
        m_view.refresh();
        return true;
    }

    @Override
    public final void connectionResumed() {
    }

    /**
     * A negative totalSteps keeps the previous total, so callers may pass -1 to update only the
     * current position.
     */
    public void updateProgress(int totalSteps, int current) {
        if (totalSteps > NO_VALUE) {
            m_totalSteps = totalSteps;
        }
        updatePercent(current);
    }

    /**
     * current counts the steps left: with 10 total and 4 left, (10 - 4) * 100 / 10 = 60 percent.
     * The value is kept only if it is higher than before, and m_totalSteps must be non-zero here.
     */
    private void updatePercent(int current) {
        int percentComplete = ((m_totalSteps - current) * MAX_PROGRESS)
                / m_totalSteps;
        if (percentComplete > m_percentComplete) {
            m_percentComplete = percentComplete;
        }
    }

    /**
     * Nothing is sent in factory mode. A connected factory build sends the display name with the
     * current percentage in place of the given text, and every other setup forwards the text as
     * is.
     */
    protected void reportMessage(String message) {
        if (FactoryConfig.isFactoryMode()) {
            return;
        }

        String msg = message;
        if (FactoryConfig.isFactoryBuild() && ConnInfo.isConnected()) {
            msg = getDisplayName() + STRINGS[16] + m_percentComplete + STRINGS[17];
        }
        m_savingListener.report(getDisplayName(), msg);
    }

    /**
     * Lets a subclass or caller change the controller that the next runSnapshot passes to the
     * scenario.
     */
    protected void setController(GuiController controller) {
        m_controller = controller;
    }

    protected int getPercentDone() {
        return m_percentComplete;
    }

    public StateController getController() {
        return m_controller;
    }

    /**
     * Text used for log lines, file names, patterns and keys; the static block below fills all 45
     * entries.
     */
    private static final String[] STRINGS;

    // String table, decoded once at class load
    static {
        // values and strings name the same array throughout, and the loop writes one slot per
        // pass.
        String[] values = new String[45];
        String[] strings = values;
        String buffer = "";
        int length = -1;
        int index = 0;
        // Labelled so the final case can leave the outer loop from inside the switch.
        decode:
        while (true) {
            char[] chars = buffer.toCharArray();
            int charCount = chars.length;
            for (int position = 0; charCount > position; ++position) {
                // Same per-character XOR as the inner timers, with a key chosen by position mod 5,
                // for example 18 at positions 0, 5 and 10.
                chars[position] = (char) (chars[position] ^ switch (position % 5) {
                    case 0 -> 18;
                    case 1 -> 26;
                    case 2 -> 56;
                    case 3 -> 94;
                    default -> 106;
                });
            }
            String value = new String(chars).intern();
            // length acts as the state: it starts at -1, so the default branch fills slot 0 and
            // moves to state 0. Each case k fills slot k + 1 and moves on one state, and case 43
            // fills slot 44 and leaves, so slots 0 to 44 are filled in order exactly once.
            switch (length) {
                case 0 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 2;
                    length = 1;
                }
                case 1 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 3;
                    length = 2;
                }
                case 2 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 4;
                    length = 3;
                }
                case 3 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 5;
                    length = 4;
                }
                case 4 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 6;
                    length = 5;
                }
                case 5 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 7;
                    length = 6;
                }
                case 6 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 8;
                    length = 7;
                }
                case 7 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 9;
                    length = 8;
                }
                case 8 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 10;
                    length = 9;
                }
                case 9 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 11;
                    length = 10;
                }
                case 10 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 12;
                    length = 11;
                }
                case 11 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 13;
                    length = 12;
                }
                case 12 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 14;
                    length = 13;
                }
                case 13 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 15;
                    length = 14;
                }
                case 14 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 16;
                    length = 15;
                }
                case 15 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 17;
                    length = 16;
                }
                case 16 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 18;
                    length = 17;
                }
                case 17 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 19;
                    length = 18;
                }
                case 18 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 20;
                    length = 19;
                }
                case 19 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 21;
                    length = 20;
                }
                case 20 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 22;
                    length = 21;
                }
                case 21 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 23;
                    length = 22;
                }
                case 22 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 24;
                    length = 23;
                }
                case 23 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 25;
                    length = 24;
                }
                case 24 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 26;
                    length = 25;
                }
                case 25 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 27;
                    length = 26;
                }
                case 26 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 28;
                    length = 27;
                }
                case 27 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 29;
                    length = 28;
                }
                case 28 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 30;
                    length = 29;
                }
                case 29 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 31;
                    length = 30;
                }
                case 30 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 32;
                    length = 31;
                }
                case 31 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 33;
                    length = 32;
                }
                case 32 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 34;
                    length = 33;
                }
                case 33 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 35;
                    length = 34;
                }
                case 34 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 36;
                    length = 35;
                }
                case 35 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 37;
                    length = 36;
                }
                case 36 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 38;
                    length = 37;
                }
                case 37 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 39;
                    length = 38;
                }
                case 38 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 40;
                    length = 39;
                }
                case 39 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 41;
                    length = 40;
                }
                case 40 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 42;
                    length = 41;
                }
                case 41 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 43;
                    length = 42;
                }
                case 42 -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 44;
                    length = 43;
                }
                case 43 -> {
                    strings[index] = value;
                    break decode;
                }
                default -> {
                    strings[index] = value;
                    strings = values;
                    buffer = "";
                    index = 1;
                    length = 0;
                }
            }
        }
        // Published only after all 45 slots are set, so the instance code never sees a partial
        // table.
        STRINGS = values;
    }
}
