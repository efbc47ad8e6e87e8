/*
 * Drives saving a technical-log snapshot, either from the local dialog or on request from a
 * snapshot service that calls save, cancel, stopProcess and getSavingTasks. save starts a worker
 * thread and a repeating progress timer, then calls copySnapshot, which either copies a log saved
 * by an earlier run or starts a snapshot scenario through beginSnapshot. The protected callbacks
 * reportProgress, reportStalled, finishSave and abortSave update a shared counter and, in
 * connected mode, forward status to the listener that save stored, so save must run before they
 * are used in that mode. The running, cancelled, stopped, progress and mode fields are plain
 * fields read and written by the worker thread, the timer callbacks and outside callers.
 * Connection interruptions cancel an active scenario and close the dialog.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.core.CoreRegistry;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.core.ResultCallback;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.bts.coreasset.scenario.SnapshotScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSource;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotSource;
import com.nokia.em.poseidon.util.file.FileHelper;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class SnapshotController
        extends ControllerBase
        implements SnapshotSaver, ConnectionListener {

    private LogSaveDialog view = null;
    private SnapshotStateManager stateManager = null;
    private TechLogSource logSource = null;
    /**
     * Set once by the constructor and only handed out through getSnapshotName.
     */
    private String snapshotName = null;
    private MessageBundle localizer;
    /**
     * Holds a single localized entry and is returned unchanged for every snapshot level.
     */
    private List savingTasks = null;
    /**
     * Replaced on each save run; finishSave, abortSave, shutdownSave and the copy paths call stop
     * on it without a null check in connected mode, so save must have created it first.
     */
    private Timer progressTimer = null;
    private Timer cancelTimer = null;
    private Thread saveThread;
    /**
     * Assigned by the worker thread in save; every connected-mode status callback goes through
     * this field.
     */
    private SnapshotListener listener = null;
    /**
     * Set true by finishSave or by copySnapshot when nothing is left to capture; it ends the loop
     * in save, silences the progress timer and makes cancel do nothing.
     */
    private boolean stopped = false;
    /**
     * Written by beginSnapshot with the folder it saved into, and later read by copySnapshot as
     * the source of an already saved log.
     */
    private String path = null;
    /**
     * Period of both timers (60000 ms); save announces timeoutMillis + 30000 = 90000 ms to the
     * listener.
     */
    private static final int timeoutMillis = 60 * 1000;
    private Logger logger;
    public static final int MODE_CONNECTED = 1;
    public static final int MODE_LOCAL = 2;
    private boolean running = false;
    private boolean cancelled = false;
    /**
     * Incremented by each progress or stall report and reset to 0 by finishSave, abortSave and
     * shutdownSave.
     */
    private int progress = 0;
    /**
     * Starts local; copySnapshot switches it to connected, which enables all listener
     * notifications.
     */
    private int mode = MODE_LOCAL;
    private SnapshotScenario saveTask = null;
    /**
     * Set by reportStalled and cleared by beginSnapshot; finishSave reads it to choose the final
     * status.
     */
    private boolean aborted = false;
    /**
     * Message keys and log texts, built once at class load and referenced by index throughout the
     * class.
     */
    private static final String[] strings;
    private static final String[] progressTimerStrings;
    private static final String[] cancelTimerStrings;

    static {
        // Each table is decoded with its own five-element key.
        String[] encoded = new String[] {
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""};
        int[] key = new int[] {16, 107, 125, 100, 43};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i], key);
        }

        int[] progressKey = new int[] {25, 124, 57, 96, 18};
        progressTimerStrings = new String[] {
                decode("", progressKey),
                decode("", progressKey)};

        int[] cancelKey = new int[] {17, 119, 121, 122, 105};
        cancelTimerStrings = new String[] {
                decode("", cancelKey),
                decode("", cancelKey)};
    }

    // XORs every character with the key value at its position modulo the key length
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Resolves a localized file name inside customPath and creates it empty if it is absent; an
     * existing file is reused and later overwritten by copySnapshot.
     */
    private File createSnapshotFile(String customPath)
            throws Exception {

        File file = new File(customPath
                + File.separator + localizer.getString(strings[0]));

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            return file;
        } catch (Exception e) {
            // The exception is rethrown unchanged, so creation failures reach copySnapshot's catch
            // block.
            throw e;
        }

    }

    private void setProgress(int progress) {
        this.progress = progress;
    }

    private int getProgress() {
        return this.progress;
    }

    /**
     * The localizer must be set before the task list is filled, and the view must exist before the
     * state manager that wraps it; the controller also registers for connection events here.
     */
    public SnapshotController(String snapshotName, JFrame parent) {
        boolean singlePass = LogSaveDialog.singlePass;
        this.localizer = I18nProvider.getInstance().getBundle(getClass());
        this.logger = Logger.getLogger(getClass());
        this.snapshotName = snapshotName;
        view = new LogSaveDialog(this, parent);
        this.setView(view);
        stateManager = new SnapshotStateManager(view, this);
        savingTasks = new ArrayList();
        savingTasks.add(localizer.getString(strings[29]));
        ConnectionNotifier.addListener(this);
        view.initialize();
        // LogSaveDialog.singlePass is static, so inverting it here changes the behaviour of later
        // save, cancel, copy and stopProcess calls on every controller.
        if (DialogView.flag != 0) {
            LogSaveDialog.singlePass = !singlePass;
        }
    }

    /**
     * Centres the dialog on c only while it still sits at the origin, so a position chosen on an
     * earlier show is kept.
     */
    public final void showRelativeTo(Component c) {
        Point location = view.getLocation();

        if (location.x == 0 && location.y == 0) {
            view.setLocationRelativeTo(c);
        }

        view.showDialog();
    }

    protected void setRunning(boolean running) {
        this.running = running;
    }

    protected void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    protected boolean isRunning() {
        return running;
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    protected boolean isStopped() {
        return this.stopped;
    }

    /**
     * Starts a new capture: resets the state manager, picks a log source, marks the save active so
     * isSaving turns true, and starts the scenario, which reports through a thread-safe wrapper of
     * the state manager.
     */
    protected final void beginSnapshot(
            String path,
            String customPath,
            int mode) {

        logger.debug(strings[19] + customPath);
        aborted = false;
        stateManager.reset();
        stateManager.setMode(mode);
        this.mode = mode;

        // Local mode uses the dialog-driven source unless singlePass is set; connected mode always
        // uses TechLogSnapshotSource.
        if (mode == MODE_LOCAL) {
            logSource = new DialogTechLogSource(view);
            if (LogSaveDialog.singlePass) {
                logSource = new TechLogSnapshotSource(this);
            }
        } else {
            logSource = new TechLogSnapshotSource(this);
        }

        setActive(true);

        // Remembered so a later AVAILABLE_DATA request can copy this output instead of capturing
        // again.
        this.path = customPath;
        List modules = ((PSnapshotServiceImpl) PoseidonRuntime.getInstance().getService(PSnapshotServiceImpl.class)).getSnapshotModules();
        // Modules are merged only when the session is not offline.
        boolean mergeModules = !SessionInfo.isOffline();

        saveTask = CoreRegistry.getScenario().createSnapshotScenario(
                logSource,
                CoreHelper.wrapThreadSafe(stateManager),
                path,
                customPath,
                modules,
                mergeModules);
        saveTask.start();
    }

    /**
     * Clearing saveTask makes a later cancelSaveTask log an error instead of cancelling; local
     * mode only resets the flags and the counter.
     */
    protected final void abortSave() {
        logger.debug(strings[22] + getProgress() + strings[21]);
        saveTask = null;
        setRunning(false);

        setProgress(0);

        if (mode == MODE_CONNECTED) {
            progressTimer.stop();

            if (cancelTimer != null && cancelTimer.isRunning()) {
                cancelTimer.stop();
            }

            // Status code 4 is also what finishSave sends after a stall.
            listener.statusChanged(localizer.getString(strings[20]),
                    4, isLocalisationRequired());
            listener.savingFinished(this);
        }
    }

    protected final void reportProgress() {
        logger.debug(strings[32] + getProgress()
                + strings[34]);

        // The counter is incremented before formatting, so with progress at 2 the message shows 3.
        int progress = getProgress();
        setProgress(progress + 1);

        String title = localizer.getString(strings[35]);

        String message = title + " " + MessageFormatter.format(
                strings[31],
                String.valueOf(getProgress()));

        logger.debug(strings[30]
                + message + strings[33]);

        if (mode == MODE_CONNECTED) {
            listener.progressChanged(title,
                    message);
        }
    }

    /**
     * Works like reportProgress, but also marks the run as aborted so finishSave reports the
     * failure status.
     */
    protected final void reportStalled() {
        logger.debug(strings[24]
                + getProgress() + strings[28]);

        aborted = true;

        int progress = getProgress();
        setProgress(progress + 1);

        String title = localizer.getString(strings[23]);

        String message = title + " " + MessageFormatter.format(
                strings[27],
                String.valueOf(getProgress()));

        logger.debug(strings[26]
                + message + strings[25]);

        if (mode == MODE_CONNECTED) {
            listener.progressChanged(title,
                    message);
        }
    }

    /**
     * Setting stopped ends the loop in save and stops the progress timer's status reports.
     */
    protected final void finishSave() {
        logger.debug(strings[3]);
        saveTask = null;

        stopped = true;

        setProgress(0);

        if (mode == MODE_CONNECTED) {
            progressTimer.stop();
            // After a stall, status 4 is sent, and in singlePass mode status 3 follows it;
            // otherwise only status 3 is sent.
            if (aborted) {
                listener.statusChanged(localizer.getString(strings[4]),
                        4, isLocalisationRequired());
                if (LogSaveDialog.singlePass) {
                    listener.statusChanged(localizer.getString(strings[2]),
                            3, isLocalisationRequired());
                }
            } else {
                listener.statusChanged(localizer.getString(strings[2]),
                        3, isLocalisationRequired());
            }
            listener.savingFinished(this);
        }
    }

    /**
     * saveTask is already null after finishSave, abortSave or an earlier cancel, in which case
     * this only logs an error.
     */
    protected final void cancelSaveTask() {

        if (saveTask == null) {
            logger.error(strings[37]);
            return;
        }

        saveTask.cancel();
        saveTask = null;
        logger.debug(strings[38]);
    }

    protected final String getSnapshotName() {
        return this.snapshotName;
    }

    /**
     * Reflects the state manager's active flag set in beginSnapshot, not the running flag.
     */
    protected final boolean isSaving() {
        return stateManager.isActive();
    }

    protected final void setActive(boolean active) {
        stateManager.setActive(active);
    }

    /**
     * Handles one pass of save: AVAILABLE_DATA copies the log from the last beginSnapshot into a
     * new file, while ALL_DATA and MOST_IMPORTANT_DATA start a fresh capture into a subfolder of
     * customPath.
     */
    final void copySnapshot(
            String path,
            final SnapshotListener listener,
            SnapshotSource.SnapshotLevel level) {

        boolean singlePass = LogSaveDialog.singlePass;
        logger.debug(strings[10]);
        String current = System.getProperty(strings[12]);
        boolean endsWithSeparator = path.endsWith("") || path.endsWith("");
        // a separator is inserted only when the path does not already end with one
        String customPath = path
                + (endsWithSeparator ? "" : current)
                + localizer.getString(strings[9]);

        // Forcing connected mode makes every branch below report to the listener.
        mode = MODE_CONNECTED;
        if (level == SnapshotSource.SnapshotLevel.AVAILABLE_DATA) {
            boolean hasSavedLog = stateManager.hasSavedLog();
            if (hasSavedLog) {
                // A relative saved path is prefixed with another system property value and the
                // separator text read above.
                if (!this.path.contains(current)) {
                    this.path = System.getProperty(strings[18]) + current + this.path;
                }

                File src = new File(this.path);

                if (src.exists()) {
                    File dest = null;
                    FileInputStream fis = null;
                    FileOutputStream fos = null;
                    FileChannel source = null;
                    FileChannel destination = null;
                    try {
                        dest = createSnapshotFile(customPath);

                        fis = new FileInputStream(src);
                        fos = new FileOutputStream(dest);
                        source = fis.getChannel();
                        destination = fos.getChannel();

                        // Copies the whole source, from position 0 to its current size, into the
                        // new file.
                        destination.transferFrom(source, 0, source.size());
                    } catch (Exception e) {
                        e.printStackTrace();

                        // A failed copy reports status 4 and ends the save for the listener.
                        logger.error(strings[15]);

                        if (mode == MODE_CONNECTED) {
                            progressTimer.stop();
                            listener.statusChanged(localizer.getString(strings[11]),
                                    4, isLocalisationRequired());
                            listener.savingFinished(this);
                        }
                    } finally {
                        // Channels are closed before their streams, each through FileHelper,
                        // whether or not the copy succeeded.
                        FileHelper.close(destination);
                        FileHelper.close(source);
                        FileHelper.close(fos);
                        FileHelper.close(fis);
                    }
                }
            }

            // Without a saved log, or in singlePass mode, the run is marked stopped and status 3
            // is reported.
            if (!hasSavedLog || singlePass) {
                logger.debug(strings[14]);
                stopped = true;

                if (mode == MODE_CONNECTED) {
                    progressTimer.stop();
                    listener.statusChanged(localizer.getString(strings[13]),
                            3, isLocalisationRequired());
                    listener.savingFinished(this);
                }
            }
        } else if (level == SnapshotSource.SnapshotLevel.ALL_DATA) {
            // Both capture levels go through beginSnapshot in connected mode and differ only in
            // path id and subfolder name.
            beginSnapshot(
                    strings[8],
                    customPath
                            + File.separator
                            + localizer.getString(strings[7]),
                    MODE_CONNECTED);
        } else if (level == SnapshotSource.SnapshotLevel.MOST_IMPORTANT_DATA) {
            beginSnapshot(
                    strings[16],
                    customPath
                            + File.separator
                            + localizer.getString(strings[17]),
                    MODE_CONNECTED);
        }

        // Clearing running makes the loop in save exit once this call returns.
        setRunning(false);
    }

    /**
     * Aborts current save.
     *
     */
    final void shutdownSave(SnapshotListener listener) {
        // Clearing cancelled here is what makes the loop in cancel break on its next check; in
        // connected mode the listener then receives cancellingFinished.
        logger.debug(strings[36]);
        cancelSaveTask();
        setRunning(false);
        setCancelled(false);
        setProgress(0);

        if (mode == MODE_CONNECTED) {
            progressTimer.stop();

            if (cancelTimer != null) {
                cancelTimer.stop();
            }

            listener.cancellingFinished(this);
        }
    }

    @Override
    public Collection getSavingTasks(SnapshotSource.SnapshotLevel level) {
        // The level is ignored.
        return savingTasks;
    }

    @Override
    public void save(
            final String path,
            final SnapshotSource.SnapshotLevel level,
            final SnapshotListener listener) {

        // The listener is told up front, with code 7 and a 90000 ms limit, before any work starts.
        logger.debug(strings[5]);

        listener.progressStarted(localizer.getString(strings[6]),
                7, timeoutMillis + 30000, false);

        // The work runs on its own thread so save returns at once.
        saveThread = new Thread() {
            @Override
            public void run() {
                boolean singlePass = LogSaveDialog.singlePass;
                running = true;
                stopped = false;

                // A timer left from an earlier run is stopped before a new one replaces the field.
                stopTimer(progressTimer);

                // Fires every 60 s and reports status 5 until the run is marked stopped.
                progressTimer = new Timer(timeoutMillis, new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {

                        if (!stopped) {
                            logger.debug(progressTimerStrings[0]);
                            listener.statusChanged(localizer.getString(progressTimerStrings[1]),
                                    5, isLocalisationRequired());
                        }
                    }
                });
                progressTimer.start();
                // Stored before the loop so scenario callbacks reached through beginSnapshot can
                // notify this listener.
                SnapshotController.this.listener = listener;

                while (isRunning() && !stopped) {
                    copySnapshot(path, listener, level);

                    if (singlePass) {
                        break;
                    }
                }
            }
        };

        saveThread.start();
    }

    /**
     * Does nothing once the run is stopped; otherwise marks it cancelled, starts a timer that
     * reports status 5 every 60 s while cancelled, and shuts the save down.
     */
    @Override
    public void cancel(final SnapshotListener listener) {
        boolean singlePass = LogSaveDialog.singlePass;
        logger.debug(strings[1]);

        if (!isStopped()) {
            cancelled = true;
            stopTimer(cancelTimer);

            cancelTimer = new Timer(timeoutMillis, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {

                    if (isCancelled()) {
                        logger.debug(cancelTimerStrings[0]);
                        listener.statusChanged(localizer.getString(cancelTimerStrings[1]),
                                5, isLocalisationRequired());
                    }
                }
            });
            cancelTimer.start();

            // shutdownSave clears cancelled, so a second pass breaks at once and shutdownSave
            // normally runs only once.
            do {
                if (!isCancelled()) {
                    break;
                }

                shutdownSave(listener);

            } while (!singlePass);
        }
    }

    /**
     * Accepts a null or already stopped timer.
     */
    private void stopTimer(Timer timer) {
        if (timer != null && timer.isRunning()) {
            timer.stop();
        }
    }

    @Override
    public int getSavingPriority() {
        return 0;
    }

    /**
     * Sent with every status update; the texts passed are already looked up through localizer.
     */
    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    /**
     * Process 13 stops the worker loop, and process 14 ends a pending cancel and the progress
     * timer; outside singlePass both return early, and any other id is only logged.
     */
    @Override
    public void stopProcess(int processId) {
        boolean singlePass = LogSaveDialog.singlePass;
        if (processId == 13) {
            logger.debug(strings[39]);

            if (cancelTimer != null) {
                progressTimer.stop();
            }

            setRunning(false);

            if (!singlePass) {
                return;
            }
        }

        if (processId == 14) {
            logger.debug(strings[41]);

            if (cancelTimer != null) {
                cancelTimer.stop();
            }

            setCancelled(false);

            // running is cleared only while the worker thread is still alive.
            if (saveThread != null && saveThread.isAlive()) {
                setRunning(false);
            }

            // Returns when there is no running progress timer to stop.
            if (progressTimer == null || !progressTimer.isRunning()) {
                return;
            }

            progressTimer.stop();

            if (!singlePass) {
                return;
            }
        }

        logger.debug(strings[40]
                + processId);
    }

    @Override
    public final void connectionAborted() {
    }

    @Override
    public final boolean connectionInterrupted(ResultCallback callback) {
        // Only an active save has a scenario to cancel; the dialog is closed in every case.
        if (isSaving()) {
            cancelSaveTask();
        }

        view.closeDialog();
        return true;
    }

    @Override
    public final void connectionResumed() {
    }
}
