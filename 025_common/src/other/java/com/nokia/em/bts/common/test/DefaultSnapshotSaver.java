/*
 * Keeps one shared set of ReportWriter tasks and writes them all on a background thread when a
 * snapshot is saved. The saver registers itself with the core context while it has tasks. save
 * starts a thread that arms a repeating Swing timer and calls runTasks until the saving flag
 * clears. runTasks reports the outcome to the callback, stops the timer and clears that flag.
 * cancel follows the same pattern through stopTimers, and stopProcess clears the flags by mode.
 * The flags saving, cancelling and finished are shared between the caller and these worker
 * threads.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;

public final class DefaultSnapshotSaver implements SnapshotSaver {

    private Logger log = Logger.getLogger(this.getClass());

    /**
     * Both timers fire every 20 seconds until stopped, each time reporting status 5 for
     * DESCRIPTION.
     */
    private static final int TIMEOUT_MS = 20000;

    private static final String SNAPSHOT_KEY = "";

    /**
     * Holds only DESCRIPTION and is returned as is by getSavingTasks.
     */
    private List savingTasks = null;

    private Timer cancelTimer = null;

    private Timer saveTimer = null;

    private Thread saveThread = null;

    private Thread cancelThread = null;

    private boolean finished = false;

    private boolean saving = false;

    private boolean cancelling = false;

    private List<ReportWriter> tasks;

    private static DefaultSnapshotSaver instance;

    private DefaultSnapshotSaver() {
        savingTasks = new ArrayList<>();
        // Instances are created only through getInstance, after class initialisation, so
        // DESCRIPTION already holds its translated value here.
        savingTasks.add(DESCRIPTION);
        tasks = new ArrayList<>();
    }

    /**
     * Synchronisation keeps two threads calling this at once from creating two instances.
     */
    public static synchronized DefaultSnapshotSaver getInstance() {
        if (instance == null) {
            instance = new DefaultSnapshotSaver();
        }

        return instance;
    }

    /**
     * Adds given task.
     * 
     * @param task
     *            task object.
     * */
    public void addTask(ReportWriter task) {

        if (task == null) {
            throw new IllegalArgumentException("");
        }

        // No duplicates
        if (tasks.contains(task)) {
            return;
        }

        tasks.add(task);
        
        // register this saver with the core only when the core is available
        if (CoreContext.getInstance() != null) {
            // This runs for every newly added task, not only the first one.
            CoreContext.getInstance().addSnapshotSaver(this);
        }

    }

    /**
     * Removes given task.
     * 
     * @param task
     *            task object.
     * */
    public void removeTask(ReportWriter task) {

        if (task == null) {
            throw new IllegalArgumentException("");
        }

        // Removing a task that is not in the list leaves it unchanged, but the unregister check
        // below still runs.
        tasks.remove(task);

        if (tasks.isEmpty()) {
            
            // unregister this saver from the core only when the core is available
            if (CoreContext.getInstance() != null) {
                CoreContext.getInstance().removeSnapshotSaver(this);
            }
        }
    }

    /** Runs all tasks. */
    private void runTasks(String fileName, SnapshotCallback listener, boolean localisationRequired) {
        // Counts the tasks whose write returned true; for three tasks that all return true, the
        // count reaches 3, equal to the size, on the last pass, so finished becomes true.
        int finishCount = 0;
        for (ReportWriter task : tasks) {
            if (task.write(fileName, listener, localisationRequired)) {
                finishCount++;
            }

            if (finishCount == tasks.size()) {
                finished = true;
            }
        }

        // With no tasks the loop never runs, so an empty list counts as finished.
        if (tasks.size() == 0) {
            finished = true;
        }

        // report whether every task finished
        if (finished) {
            listener.setTaskStatus(DESCRIPTION, 8, localisationRequired);
            log.debug("");
        } else {
            listener.setTaskStatus(DESCRIPTION, 4, localisationRequired);
            log.debug("");
        }

        // Stopping the timer here prevents further status-5 reports after the outcome has been
        // sent.
        saveTimer.stop(); 

        listener.saveCompleted(this);
        // Clearing this flag ends the loop in the save thread, so one save normally writes each
        // task once.
        saving = false;
    }

    /**
     * Stops the saving process.
     * 
     * @param listener
     *            the listener who starts this call.
     */
    private void stopTimers(SnapshotCallback listener) { 

        saving = false;
        // Clearing cancelling makes the cancel thread's loop exit after this single call.
        cancelling = false;

        saveTimer.stop();
        cancelTimer.stop();

        listener.cancelCompleted(this);
    }

    /**
     * Returns collection of saving task names (Rather task descriptions). These
     * names should be displayed in snapshot progress window.
     * 
     * @return Collection of task names (String).
     */
    @Override
    public Collection getSavingTasks(SnapshotContext context) {
        return savingTasks;
    }

    @Override
    public void save(final String fileName, SnapshotContext context, final SnapshotCallback listener) {

        // report the start of saving
        listener.initTask(DESCRIPTION, 7, 15000, false);

        // start save thread.
        saveThread = new Thread() {
            @Override
            public void run() {

                // The flags are reset inside the new thread, so a caller acting right after save
                // returns may still see the values from the previous run.
                saving = true;
                finished = false;

                // initialise timer.
                saveTimer = new Timer(TIMEOUT_MS, new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent arg0) {
                        listener.setTaskStatus(DESCRIPTION, 5,  isLocalisationRequired());
                    }
                });

                saveTimer.start();

                // runTasks clears saving before returning, so this loop normally makes one pass.
                while (saving == true) {
                    runTasks(fileName, listener, isLocalisationRequired());
                }
            }
        };

        saveThread.start();
    }

    /**
     * This is a clean up method which should be used for clearing occupied
     * resources.
     * <p>
     */
    @Override
    public void cancel(final SnapshotCallback listener) {

        // Once a save has set finished, cancel starts no thread and reports nothing back to the
        // listener.
        if (!finished) { // Do clean up only if saving has not finished.

            cancelThread = new Thread() {
                @Override
                public void run() {

                    cancelling = true;

                    cancelTimer = new Timer(TIMEOUT_MS, new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent arg0) {
                            listener.setTaskStatus(DESCRIPTION, 5, isLocalisationRequired());
                        }
                    });

                    cancelTimer.start();

                    while (cancelling == true) {
                        stopTimers(listener);
                    }
                }
            };

            cancelThread.start();
        }
    }

    @Override
    public boolean isLocalisationRequired() {
        // This false value is passed to every write and status call made by this saver.
        return false;
    }

    @Override
    public int getSavingPriority() {
        return 1;
    }

    @Override
    public void stopProcess(int mode) {

        // mode 13 stops saving, mode 14 stops cancelling and any saving still running
        if (mode == 13) {
            saveTimer.stop();
            saving = false;
        } else if (mode == 14) {
            cancelTimer.stop();
            cancelling = false;
            
            // Clearing saving here lets a running save thread leave its loop after its current
            // pass.
            if (saveThread != null && saveThread.isAlive()) {
                saving = false;
            }
            
            if (saveTimer != null && saveTimer.isRunning()) {
                saveTimer.stop();
            }
        } else {
            log.debug("" + mode);
        }
    }

    /**
     * Static fields initialise in textual order, so translator is set before DESCRIPTION is
     * computed from it.
     */
    private static final Translator translator = TranslatorFactory.getInstance().getTranslator();

    public static final String DESCRIPTION = translator.translate("");
}
