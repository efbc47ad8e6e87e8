/*
 * Saves the log data as one snapshot task. save() starts a worker thread that arms a repeating
 * progress notifier and calls collectLogs. collectLogs either copies an already collected log file
 * or starts a collection scenario, whose callbacks (finishTask, onRetry, onFailure, onStop) report
 * to the stored SnapshotCallback. cancel() and stopProcess() end the work from outside, and
 * connectionInterrupted stops a running scenario. The flags saving, cancelling and stopped and the
 * phase field are shared by the caller's thread, the save thread and the executor threads.
 * Listener calls happen only while phase is MODE_SINGLE, and those paths expect save() to have
 * already scheduled executorFuture.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ParamLoader;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.level.SnapshotContext;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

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

public class BtsLogSnapshot extends AbstractController implements SnapshotSaver, ConnectionListener
{
    private BtsLogSnapshotView view = null;
    private LogController logController = null;
    /**
     * Scenario listener chosen by startCollection: a view-bound listener in multi mode, a
     * LogFileTask in single mode.
     */
    private TechLogFilesListener logSource = null;
    private String name = null;
    private Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
    /**
     * Holds exactly one entry, the translated task name, which getSavingTasks returns for every
     * completeness level.
     */
    private List savingTasks = null;
    /**
     * Progress notifier created by save(); it is cancelled whenever a result, cancellation or stop
     * is reported, so no further state-5 ticks follow.
     */
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> executorFuture;
    /**
     * Separate notifier for the cancel path, replaced on each cancel() call.
     */
    private ScheduledExecutorService cancelExecutor;
    private ScheduledFuture<?> cancelFuture;
    /**
     * Kept so stopProcess(0x0E) can tell whether a save is still running.
     */
    private Thread saveThread;
    /**
     * Stored by the save thread before collection starts, because the scenario callbacks have no
     * listener parameter of their own.
     */
    private SnapshotCallback listener = null;
    /**
     * Reset to false at the start of each save; set by onStop or by the disconnected path of
     * collectLogs. It silences progress ticks and makes cancel() return at once.
     */
    private boolean stopped = false;
    /**
     * Set by startCollection to its target directory and read back by the AVAILABLE_DATA path of
     * collectLogs, which therefore relies on an earlier collection.
     */
    private String logDir = null;
    /**
     * Period of both notifiers; save() announces a budget of TIMEOUT_MS + 30000 = 90000 ms.
     */
    private static final int TIMEOUT_MS = 60000;
    private Logger logger = Logger.getLogger(getClass());

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    private boolean saving = false;
    private boolean cancelling = false;
    private int attempts = 0;
    /**
     * Starts as MODE_MULTI, so callbacks stay silent until a save sets it to MODE_SINGLE.
     */
    private int phase = MODE_MULTI;
    /**
     * Running scenario, or null when none is active; releaseSnapshot relies on this.
     */
    private Scenario snapshotTask = null;
    /**
     * Cleared by startCollection and set by onFailure; onStop uses it to choose which states to
     * report.
     */
    private boolean interrupted = false;

    /**
     * Decoded texts looked up by fixed index throughout the class.
     */
    private static final String[] STRINGS;

    // Texts are stored XOR-encoded and decoded once when the class is loaded.
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            STRINGS[index] = decode(encoded[index], 90, 12, 44, 107, 36);
        }
    }

    /**
     * XORs each character with one of five keys picked by position modulo 5, so index 7 uses key2.
     * The result is interned, so equal texts share one instance.
     */
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    protected void setSaving(boolean saving)
    {
        this.saving = saving;
    }

    protected void setCancelling(boolean cancelling)
    {
        this.cancelling = cancelling;
    }

    protected boolean isSaving()
    {
        return saving;
    }

    protected boolean isCancelling()
    {
        return cancelling;
    }

    protected boolean isStopped()
    {
        return stopped;
    }

    private void setAttempts(int attempts)
    {
        this.attempts = attempts;
    }

    private int getAttempts()
    {
        return attempts;
    }

    /**
     * The view must exist before LogController, which receives it. The instance registers for
     * connection events before the view is initialized.
     */
    public BtsLogSnapshot(String name, JFrame parent)
    {
        boolean flowFlag = BtsLogSnapshotView.flowFlag;
        this.name = name;
        view = new BtsLogSnapshotView(this, parent);
        super.setView(view);
        logController = new LogController(view, this);

        savingTasks = new ArrayList();
        savingTasks.add(getTaskName());

        ConnectionMonitor.addListener(this);
        view.initialize();
        // When ScfUpdateState.flowCounter is non-zero, the shared static flag is set to the
        // opposite of the value read on entry; onStop later reads that flag.
        if (ScfUpdateState.flowCounter != 0)
        {
            BtsLogSnapshotView.flowFlag = !flowFlag;
        }
    }

    /**
     * Positions the view relative to the component only while its location is still (0,0), so a
     * position the user chose is kept on later displays.
     */
    public final void show(Component relativeComponent)
    {
        Point location = view.getLocation();
        if ((location.x == 0) && (location.y == 0))
        {
            view.setLocationRelativeTo(relativeComponent);
        }
        view.display();
    }

    /**
     * Builds the target folder as targetDirectory plus a separator when needed plus a translated
     * subfolder. AVAILABLE_DATA copies an existing log file and reports 8 on success or 4 on
     * error; disconnected, it marks the task stopped and reports 8. ALL_DATA and
     * MOST_IMPORTANT_DATA start a single-mode scenario with their own module-list key and
     * subfolder. Any other level does nothing.
     */
    final void collectLogs(String targetDirectory,
            SnapshotCallback listener, SnapshotContext snapshotLevel)
    {
        logger.debug(STRINGS[19]);
        String separator = System.getProperty(STRINGS[23]);
        String directoryPath = "";
        if (!targetDirectory.endsWith("") && !targetDirectory.endsWith(""))
        {
            directoryPath = separator;
        }
        targetDirectory += directoryPath + messages.translate(STRINGS[22]);

        // 1 equals MODE_SINGLE, so notifyListener actually reaches the listener on the copy path.
        phase = 1;
        if (snapshotLevel == SnapshotContext.AVAILABLE_DATA)
        {
            if (logController.isConnected())
            {
                // A bare name without a separator is resolved against the directory taken from a
                // system property.
                if (!logDir.contains(separator))
                {
                    logDir = System.getProperty(STRINGS[21]) + separator + logDir;
                }
                File tempFile = new File(logDir);
                if (tempFile.exists())
                {
                    try
                    {
                        File snapShot = createLogFile(targetDirectory);
                        FileUtils.copyFile(snapShot, tempFile);
                        notifyListener(listener, 8);
                    }
                    catch (Exception e)
                    {
                        logger.error(STRINGS[18], e);
                        notifyListener(listener, 4);
                    }
                }
            }
            else
            {
                logger.debug(STRINGS[25]);
                stopped = true;
                notifyListener(listener, 8);
            }
        }
        else if (snapshotLevel == SnapshotContext.ALL_DATA)
        {
            // Returns once the scenario is started; the outcome arrives later through the scenario
            // callbacks.
            startCollection(STRINGS[17], targetDirectory
                    + File.separator + messages.translate(STRINGS[20]), MODE_SINGLE);
        }
        else if (snapshotLevel == SnapshotContext.MOST_IMPORTANT_DATA)
        {
            startCollection(STRINGS[24], targetDirectory
                    + File.separator + messages.translate(STRINGS[16]), MODE_SINGLE);
        }
        // Cleared on every branch, so the save thread's loop ends after this single pass.
        setSaving(false);
    }

    /**
     * Silent unless in single phase. The progress notifier is stopped first so no "running" tick
     * follows the final state.
     */
    protected void notifyListener(SnapshotCallback listener, int result)
    {
        if (phase == MODE_SINGLE)
        {
            executorFuture.cancel(true);
            listener.taskStateChanged(getTaskName(), result, isLocalisationRequired());
            listener.taskFinished(BtsLogSnapshot.this);
        }
    }

    protected final void setEnabled(boolean enabled)
    {
        logController.setActive(enabled);
    }

    protected final boolean isReady()
    {
        return logController.isRunning();
    }

    protected final String getName()
    {
        return name;
    }

    /**
     * Order matters. The controller is reset and set to the mode before the listener is built, the
     * phase is switched so callbacks know whether to report, and logDir is stored for later
     * copy-only saves. The extended scenario path adds isValidName as a filter.
     */
    protected final void startCollection(String moduleListKey,
            String targetDirectory, int collectionMode)
    {
        logger.debug(STRINGS[15] + targetDirectory);

        interrupted = false;
        logController.reset();
        logController.setMode(collectionMode);
        phase = collectionMode;
        if (collectionMode == (MODE_MULTI))
        {
            logSource = new ViewLogListener(view);
        }
        else
        {
            logSource = new LogFileTask(this);
        }
        setEnabled(true);
        logDir = targetDirectory;

        PSnapshotServiceImpl service = (PSnapshotServiceImpl)PoseidonRuntime.getInstance().getService(PSnapshotServiceImpl.class);
        List moduleList = service.getSnapshotModules();

        // Time syncing is requested unless it has been turned off in the connection settings.
        boolean timeSynced = !ConnectionInfo.isSyncDisabled();
        if (ConnectionInfo.isExtendedScenarioSupported())
        {
            ParamLoader paramLoader = new ParamLoader(CoreUtils.wrapListener(logSource),
                    CoreUtils.wrapListener(logController), moduleListKey, targetDirectory, moduleList, timeSynced);
            snapshotTask =
                    CoreContext.getInstance().createScenario(paramLoader,
                            this::isValidName);
        }
        else
        {
            snapshotTask =
                    CoreContext.getInstance().createLogScenario(CoreUtils.wrapListener(logSource),
                                            CoreUtils.wrapListener(logController), moduleListKey,
                            targetDirectory,
                            moduleList, timeSynced);
        }
        snapshotTask.start();
    }

    /**
     * Rejects names matching any of four patterns, two of them built around the unit number. A
     * null unitNum becomes the text "null" in the patterns, and the final check still rejects it.
     */
    private Boolean isValidName(String name, Integer unitNum)
    {
        boolean isNamePassed =
                !name.matches(STRINGS[9] + unitNum + STRINGS[4]) && !name.matches(STRINGS[8]);
        boolean isNameNotExecuted =
                !name.matches(STRINGS[7] + unitNum + STRINGS[5]) && !name.equals(STRINGS[6]
                + unitNum + STRINGS[3]);

        return unitNum != null && isNamePassed && isNameNotExecuted;
    }

    /**
     * Clears the scenario, saving flag and retry counter. In single phase, both notifiers stop
     * before state 0x04 and taskFinished are sent.
     */
    protected final void finishTask()
    {
        logger.debug(STRINGS[29] + getAttempts() + STRINGS[28]);
        snapshotTask = null;
        this.setSaving(false);
        this.setAttempts(0);
        if (phase == MODE_SINGLE)
        {
            executorFuture.cancel(true);
            cancelFuture(cancelFuture);
            listener.taskStateChanged(getTaskName(), 0x04, isLocalisationRequired());
            listener.taskFinished(this);
        }
    }

    /**
     * Counts the retry and, in single phase, shows the count in the task message, for example "2"
     * after the second retry.
     */
    protected final void onRetry()
    {
        logger.debug(STRINGS[37] + getAttempts() + STRINGS[40]);
        attempts++;
        setAttempts(attempts);
        String finalMsg;
        String taskName = getTaskName();
        String msg = taskName + " " + ComponentText.formatMessage(STRINGS[38], String.valueOf(
                getAttempts()));
        finalMsg = msg;
        logger.debug(STRINGS[39] + msg + STRINGS[41]);
        if (phase == MODE_SINGLE)
        {
            listener.taskMessageChanged(taskName, finalMsg);
        }
    }

    /**
     * Also marks the run interrupted, which changes what onStop reports.
     */
    protected final void onFailure()
    {
        logger.debug(STRINGS[34] + getAttempts() + STRINGS[33]);
        interrupted = true;
        attempts++;
        setAttempts(attempts);
        String taskName = getTaskName();
        String msg = taskName + " " + ComponentText.formatMessage(STRINGS[32], String.valueOf(
                getAttempts()));
        logger.debug(STRINGS[36] + msg + STRINGS[35]);
        if (phase == MODE_SINGLE)
        {
            listener.taskMessageChanged(taskName, msg);
        }
    }

    /**
     * In single phase, an interrupted run reports 0x04, plus 0x08 when the view's flowFlag is set;
     * an uninterrupted run reports 0x08 only. taskFinished follows in both cases.
     */
    protected final void onStop()
    {
        logger.debug(STRINGS[26]);
        snapshotTask = null;
        stopped = true;
        setAttempts(0);
        if (phase == MODE_SINGLE)
        {
            executorFuture.cancel(true);
            if (interrupted)
            {
                listener.taskStateChanged(getTaskName(), 0x04, isLocalisationRequired());
                if (BtsLogSnapshotView.flowFlag)
                {
                    listener.taskStateChanged(getTaskName(), 0x08, isLocalisationRequired());
                }
            }
            else
            {
                listener.taskStateChanged(getTaskName(), 0x08, isLocalisationRequired());
            }
            listener.taskFinished(this);
        }
    }

    /**
     * Stops and forgets the scenario. When none is running, an error is logged and the call does
     * nothing more.
     */
    protected final void releaseSnapshot()
    {
        if (snapshotTask == null)
        {
            logger.error(STRINGS[1]);
            return;
        }
        snapshotTask.stop();
        snapshotTask = null;
        logger.debug(STRINGS[2]);
    }

    /**
     * Creates the file empty if it is absent. Failures propagate, so collectLogs reports state 4.
     */
    private File createLogFile(String targetDirectory) throws Exception
    {
        File emLogFilePath = new File(targetDirectory + File.separator + messages.translate(STRINGS[14]));
        try
        {
            if (!emLogFilePath.exists())
            {
                emLogFilePath.createNewFile();
            }
        }
        catch (Exception e)
        {
            throw e;
        }
        return emLogFilePath;
    }

    @Override
    public Collection getSavingTasks(SnapshotContext snapshotDataCompleteness)
    {
        return savingTasks;
    }

    /**
     * Reports the task as started, then does the work on its own thread so the caller is not
     * blocked. A stale notifier is cancelled before a new one ticks state 5 every 60 s, first
     * after 60 s, while the task is not stopped. The while body breaks immediately, so collectLogs
     * runs at most once per save.
     */
    @Override
    public void save(String targetDirectory, final SnapshotContext snapshotLevel,
            final SnapshotCallback listener)
    {
        logger.debug(STRINGS[31]);
        listener.taskStarted(getTaskName(), 7, TIMEOUT_MS + 30000, false);

        saveThread = new Thread() {
            @Override
            public void run()
            {
                setSaving(true);
                stopped = false;
                cancelFuture(executorFuture);
                executor = Executors.newSingleThreadScheduledExecutor();
                executorFuture =
                    executor.scheduleAtFixedRate(new Runnable() {
                        private final String message = decode("", 17, 97, 12, 27, 26);

                        @Override
                        public void run()
                        {
                            if (!stopped)
                            {
                                logger.debug(message);
                                listener.taskStateChanged(getTaskName(), 5,
                                        isLocalisationRequired());
                            }
                        }
                    }, TIMEOUT_MS, TIMEOUT_MS, TimeUnit.MILLISECONDS);

                BtsLogSnapshot.this.listener = listener;
                while (isSaving() && !stopped)
                {
                    collectLogs(targetDirectory, listener,
                            snapshotLevel);
                    break;
                }
            }
        };
        saveThread.start();
    }

    /**
     * Does nothing once stopped. Otherwise it arms a cancel notifier that ticks state 5 while
     * cancelling is still set, then stops the work through stopListener in the same call.
     */
    @Override
    public void cancel(SnapshotCallback listener)
    {
        logger.debug(STRINGS[30]);
        if (isStopped())
        {
            return;
        }

        setCancelling(true);
        cancelFuture(cancelFuture);
        final SnapshotCallback finalListener = listener;
        cancelExecutor = Executors.newSingleThreadScheduledExecutor();
        cancelFuture =
            cancelExecutor.scheduleAtFixedRate(new Runnable() {
                private final String message = decode("", 14, 118, 63, 108, 104);

                @Override
                public void run()
                {
                    if (isCancelling())
                    {
                        logger.debug(message);
                        finalListener.taskStateChanged(getTaskName(), 5,
                                isLocalisationRequired());
                    }
                }
            }, TIMEOUT_MS, TIMEOUT_MS, TimeUnit.MILLISECONDS);
        while (isCancelling())
        {
            stopListener(listener);
            break;
        }
    }

    /**
     * Stops any scenario, clears all flags and the retry counter, and in single phase stops both
     * notifiers before reporting cancellation.
     */
    final void stopListener(SnapshotCallback listener)
    {
        logger.debug(STRINGS[0]);
        releaseSnapshot();
        setSaving(false);
        setCancelling(false);
        setAttempts(0);
        if (phase == MODE_SINGLE)
        {
            executorFuture.cancel(true);
            cancelFuture(cancelFuture);
            listener.taskCancelled(BtsLogSnapshot.this);
        }
    }

    /**
     * Null-tolerant, so it can be used before any notifier exists.
     */
    private void cancelFuture(ScheduledFuture<?> future)
    {
        if (null != future)
        {
            future.cancel(true);
            logger.debug(STRINGS[27]);
        }
    }

    private String getTaskName()
    {
        return messages.translate(STRINGS[10]);
    }

    @Override
    public int getSavingPriority()
    {
        return 0;
    }

    @Override
    public boolean isLocalisationRequired()
    {
        return false;
    }

    /**
     * 0x0D ends saving; 0x0E ends cancelling, stops both notifiers and clears saving only while
     * the save thread is still alive. Other codes are only logged.
     */
    @Override
    public void stopProcess(int result)
    {
        if (result == 0x0D)
        {
            logger.debug(STRINGS[13]);
            if (null != cancelFuture)
            {
                executorFuture.cancel(true);
            }
            this.setSaving(false);
            return;
        }

        if (result == 0x0E)
        {
            logger.debug(STRINGS[12]);
            cancelFuture(cancelFuture);
            this.setCancelling(false);
            if (saveThread != null && saveThread.isAlive())
            {
                this.setSaving(false);
            }
            cancelFuture(executorFuture);
            return;
        }

        logger.debug(STRINGS[11] + Integer.toString(result));
    }

    @Override
    public final void connectionAborted()
    {
    }

    /**
     * A scenario is released only while the log controller is running. The view is told in either
     * case, and true is always returned.
     */
    @Override
    public final boolean connectionInterrupted(ConnectionEvent connEvent)
    {
        if (isReady())
        {
            BtsLogSnapshot.this.releaseSnapshot();
        }
        view.handleConnectionInterrupted();
        return true;
    }

    @Override
    public final void connectionResumed()
    {
    }
}
