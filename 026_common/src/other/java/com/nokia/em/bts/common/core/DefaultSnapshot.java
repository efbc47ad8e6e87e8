package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.action.ActionLocator;
import com.nokia.em.bts.common.action.impl.BTSLogAction;
import com.nokia.em.bts.common.factory.LogWindowController;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSession;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotEvent;
import com.nokia.em.poseidon.services.snapshot.SnapshotEventListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.snapshot.SnapshotServiceManager;
import com.nokia.em.poseidon.services.snapshot.SnapshotSavingService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Default implementation of RP common snapshot implementation.
 * 
 */
public class DefaultSnapshot implements SnapshotSession, SnapshotSavingService, ConnectionListener,
        MessageListener {

    /** List of snapshot saver registered */
    private LinkedList<SnapshotSaver> pendingSnapshots = null;

    /** List of snapshots after the order is set */
    private LinkedList<SnapshotSaver> orderedSnapshots = null;

    /** List of names of all the tasks */
    private List<String> taskNames = null;

    /** Timer to detect timeout in Snapshot saving */
    private Timer timeoutTimer = null;

    /** Timeout of the snapshot saving timer in milliseconds */
    private static final int TIMEOUT_MS = 90000;

    /** Hashtable containing all the tasks and their states */
    private Hashtable<String, Integer> taskStates = null;

    /** Hashtable containing all the snapshots and their states */
    private Hashtable<SnapshotSaver, Integer> snapshotStates = null;

    /** Hashtable containing all the snapshots and the tasks of each snapshot */
    private Hashtable<SnapshotSaver, List<String>> snapshotTasks = null;

    /** Current state */
    private int state = 6;

    /** List of completed tasks */
    private List<String> completedTasks = null;

    /** Listener for snapshot change */
    private SnapshotChangeListener changeListener = null;

    /** Table of name-step pair */
    private Hashtable<String, ProgressStep> stepsByName = null;

    /** Progress step container the steps need to monitor */
    private ProgressStep overallStep = null;

    /** String bundle for i18n support */
    private MessageBundle i18nBundle;

    /** Index of the latest finished task */
    private int currentIndex = -1;

    /** Flag for whether the snapshot saving process is cancelled. */
    private boolean cancelling = false;

    /** Logger */
    private Logger logger = Logger.getLogger(this.getClass());

    /** Whether the snapshot is ready */
    private boolean ready = false;

    /** URL from where the stored zip file could be downloaded */
    private URL outputUrl = null;

    /** contains saving scope information */
    private SnapshotService.SnapshotLevel saveScope = SnapshotService.SnapshotLevel.MOST_IMPORTANT_DATA;

    /** Snapshot states kept when the saving is aborted */
    private Hashtable<SnapshotSaver, Integer> savedStates;

    /** Task states kept when the saving is aborted */
    private Hashtable<String, Integer> savedTaskStates;

    /** Flag of whether the modules have been checked */
    private boolean modulesChecked;

    /** Map of the snapshot modules */
    private Map<String, String> moduleMap;

    /** Handlers notified when the saving tasks are requested */
    private List<SavingTaskHandler> savingTaskListeners = new ArrayList<SavingTaskHandler>(1);

    /**
     * Listener for snapshot GUI events, shows a failure or records the saving result.
     * 
     */
    private class SnapshotGuiListener implements SnapshotEventListener {

        @Override
        public void onSnapshotDone(SnapshotEvent e) {

        }

        @Override
        public void onSnapshotEvent(SnapshotEvent e) {
            if (e.getKind().equals(SnapshotEvent.Kind.MEDIATORS_FAILED_SAVING)) {
                showFailure();
            }

            if (e.getKind().equals(SnapshotEvent.Kind.SUCCESS)) {
                if (!cancelling) {
                    logSavingResult();
                }
            }
        }
    }

    public DefaultSnapshot() {
        pendingSnapshots = new LinkedList<SnapshotSaver>();
        taskNames = new LinkedList<String>();
        ready = false;
        outputUrl = null;
        AppCommProxy proxy = (AppCommProxy) PoseidonRuntime.a().a(AppCommProxy.class);
        proxy.addAppCommListener(this);
        SnapshotServiceManager snapshotSM = (SnapshotServiceManager) PoseidonRuntime.a()
                .a(SnapshotServiceManager.class);
        snapshotSM.addGuiListener(new SnapshotGuiListener());

    }

    /**
     * Abort all the pending tasks
     */
    public void abortSaving() {
        state = 15;
        savedStates = new Hashtable<SnapshotSaver, Integer>(snapshotStates);
        savedTaskStates = new Hashtable<String, Integer>(taskStates);
        if (pendingSnapshots.size() != 0) {
            for (int i = 0; i < pendingSnapshots.size(); i++) {
                SnapshotSaver pendingSnapshot = pendingSnapshots.get(i);
                pendingSnapshot.stopProcess(13);
                pendingSnapshot.cancel(new ForwardingSnapshotListener());
            }
        }
        checkCompletion();
    }

    /**
     * Get the list of snapshots
     * 
     * @return the list of snapshots
     */
    public LinkedList<SnapshotSaver> getSnapshots() {
        return pendingSnapshots;
    }

    /**
     * Sort the snapshots in a specific order, and assign the states of the snapshots as not
     * started. Snapshots with saving priority 2 are put at the head of the list, snapshots with
     * saving priority 0 are put at the end, the other snapshots are put in between.
     */
    private void sortSnapshots() {
        orderedSnapshots = new LinkedList<SnapshotSaver>();
        int index = 0;
        SnapshotSaver snapshot;
        for (int i = 0; i < pendingSnapshots.size(); i++) {
            snapshot = pendingSnapshots.get(i);
            int priority = snapshot.getSavingPriority();
            if (priority == 2) {
                orderedSnapshots.addFirst(snapshot);
                index++;
            }

            else if (priority == 0) {
                orderedSnapshots.addLast(snapshot);
            }

            else {
                orderedSnapshots.add(index, snapshot);
            }

            if (snapshotStates == null) {
                snapshotStates = new Hashtable<SnapshotSaver, Integer>();
            }
            snapshotStates.put(snapshot, 6);
        }
    }

    /**
     * Update a step's status
     * 
     * @param taskName the task's name
     * @param state the task's state
     */
    private void updateStep(String taskName, int state) {
        ProgressStep step = stepsByName.get(taskName);
        if (state == 5) {
            step.setStatus(ProgressStep.Status.STARTED);
            changeListener.taskUpdated(new ProgressEvent(step));
            return;
        }
        if (state == 4) {
            step.setStatus(ProgressStep.Status.FAILED);
            changeListener.taskUpdated(new ProgressEvent(step));
            return;
        }
        step.setStatus(ProgressStep.Status.COMPLETED);
        changeListener.taskUpdated(new ProgressEvent(step));
    }

    /**
     * Check whether the saving of all the snapshots have finished, if yes, notify the listener
     * and reset the state
     * 
     * @return whether the snapshots saving have all been finished
     */
    private synchronized boolean checkCompletion() {
        boolean finished = false;
        if (state == 13) {
            int count = 0;
            for (int i = 0; i < orderedSnapshots.size(); i++) {
                if (snapshotStates.get(orderedSnapshots.get(i)).equals(8)) {
                    count++;
                }
            }
            if (count != orderedSnapshots.size()) {
                return finished;
            }
            finished = true;
            // return if the process is already aborted
            if (isAborted()) {
                return finished;
            }

            overallStep.setStatus(ProgressStep.Status.COMPLETED);
            changeListener.taskUpdated(new ProgressEvent(overallStep));
            changeListener.savingCompleted(this);
            ConnectionNotifier.removeListener(this);
            resetState();
        }
        if (state == 14) {
            finished = true;
            if (!cancelling) {
                changeListener.savingCancelled(this);
                ConnectionNotifier.removeListener(this);
                logger.debug(STRINGS[5]);
                resetState();
            }
            cancelling = true;
        }

        if (state == 15) {
            finishSaving();
        }
        return finished;
    }

    /**
     * Log the summary information of the snapshot saving
     */
    private void logSavingResult() {
        if (saveScope.equals(SnapshotService.SnapshotLevel.ALL_DATA)) {
            SessionInfo.record(STRINGS[37],
                    getI18n().getMessage(STRINGS[35]));
            return;
        }
        if (saveScope.equals(SnapshotService.SnapshotLevel.MOST_IMPORTANT_DATA)) {
            SessionInfo.record(STRINGS[39],
                    getI18n().getMessage(STRINGS[38]));
            return;
        }
        SessionInfo.record(STRINGS[34],
                getI18n().getMessage(STRINGS[36]));
    }

    /**
     * Record an error message if the saving failed
     */
    private void showFailure() {
        SessionInfo.record(i18nBundle.getMessage(STRINGS[45]));
    }

    /**
     * Reset all the parameters
     */
    private void resetState() {
        logger.debug(STRINGS[20]);

        if (timeoutTimer != null) {
            timeoutTimer.stop();
        }

        state = 6;
        snapshotTasks = null;
        snapshotStates = null;
        orderedSnapshots = null;
        taskNames = null;
        taskStates = null;
        completedTasks = null;
        overallStep = null;
        stepsByName = null;
        setCurrentIndex(-1);
        cancelling = false;
    }

    /**
     * Set the current finished task index
     * 
     * @param index index of the current finished task
     */
    private void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * Get the latest finished task's index
     * 
     * @return index the latest finished task's index
     */
    private int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Check if the snapshot saving that correspond to the given index is ready to start
     * 
     * @param index index of the task needed to be check
     * @return whether the saving is ready to start now
     */
    private synchronized boolean isReadyToSave(int index) {
        int currentIndex = getCurrentIndex();
        // number of Tasks to update with SaveStart
        int numberShouldSave = index - currentIndex - 1;
        // number of Tasks already with SaveCompleted OR SaveFailed
        int numberAlreadySaved = numberShouldSave;

        for (int i = index - 1; i > currentIndex; i--) {
            String task = (String) taskNames.get(i);
            // when a task already has Completed or Failed state
            if (taskStates.get(task).equals(3)
                    || taskStates.get(task).equals(4)) {
                numberAlreadySaved--;
            }
        }

        if (numberAlreadySaved == 0) {
            return true;
        }
        return false;
    }

    /**
     * Update tasks when current task couldn't be updated because the earlier tasks were still in
     * Start state
     * 
     * @param index index of the task that triggered the UITask Update, it should already be updated
     *            but couldn't
     */
    private synchronized void updateTasks(int index) {
        boolean terminatedExecute = false;
        if ((index == taskNames.size() - 1)) {
            String task = (String) taskNames.get(index);
            // when a task already has Completed or Failed state
            if (!completedTasks.contains(task) && !taskStates.get(task).equals(6)) {
                completedTasks.add(task);
                // update current saving taskNames index
                setCurrentIndex(getCurrentIndex() + 1);
                updateStep(task, taskStates.get(task));
            }
        }

        for (int i = index + 1; i < taskNames.size() && !terminatedExecute; i++) {
            // if the current being updated task is not save completed or save failed
            String task = (String) taskNames.get(i);
            if ((i == taskNames.size() - 1)) {
                task = (String) taskNames.get(i);
                terminatedExecute = true;
                // when a task already has Completed or Failed state
                if (!completedTasks.contains(task) && !taskStates.get(task).equals(6)) {
                    completedTasks.add(task);
                    // update current saving taskNames index
                    setCurrentIndex(getCurrentIndex() + 1);
                    updateStep(task, taskStates.get(task));
                }
            }
            if (taskStates.get(task).equals(3)
                    || taskStates.get(task).equals(4)) {
                if (completedTasks.contains(task)) {
                    continue;
                }
                completedTasks.add(task);
                // update current saving taskNames index
                setCurrentIndex(getCurrentIndex() + 1);
                updateStep(task, taskStates.get(task));
                // if the blocked current update task become updatable, call update again on the
                // blocked task
                updateTasks(i);
            }
            // when goes to an earlier unfinished task return immediately
            if (taskStates.get(task).equals(5)
                    || taskStates.get(task).equals(6)) {
                terminatedExecute = true;
                continue;
            }
        }
    }

    /**
     * Callback when a task timed out
     */
    private void onTimeout() {
        // let checkCompletion() check the completion of all the tasks first, so that a saving
        // that has just completed is not treated as timeout
        if (checkCompletion()) {
            return;
        }
        // if the task names haven't been initialized, then the tasks' processing haven't yet
        // started, then don't perform timeout operation
        if (taskNames == null) {
            return;
        }
        for (int i = 0; i < taskNames.size(); i++) { // all the tasks in this snapshot

            int index = 0;
            int state = (Integer) taskStates.get(taskNames.get(i));

            // find the timeout one
            if (state == 6) {
                boolean found = false;

                // find that task's mediator
                for (index = 0; index < snapshotTasks.size() && !found; index++) {
                    List<String> tasks = snapshotTasks.get(orderedSnapshots.get(index));

                    // find that task
                    for (int j = 0; j < tasks.size(); j++) {
                        String tempTaskName = (String) tasks.get(j);
                        if (tempTaskName.equals(taskNames.get(i))) {
                            logger.debug(STRINGS[2] + tempTaskName);
                            found = true;

                            // stop that task's mediator, and turn this task and all
                            // the following tasks into unsaved
                            SnapshotSaver tempMediator = (SnapshotSaver) orderedSnapshots
                                    .get(index);
                            if (this.state == 13) {
                                tempMediator.stopProcess(13);
                                snapshotStates.put(tempMediator, 8);
                            }
                            else if (this.state == 14) {
                                orderedSnapshots.get(index).stopProcess(14);
                                snapshotStates.put(tempMediator, 9);
                            }

                            if (j != tasks.size() - 1) { // if it's not the last task
                                for (int k = j; k < tasks.size(); k++) {
                                    taskStates.remove(tasks.get(k));
                                    taskStates.put(tasks.get(k), 4);
                                }
                            }
                            if (isReadyToSave(i)) { // UITask updates
                                if (i == 0) {
                                    updateTasks(i);
                                }
                                else {
                                    updateTasks(i - 1);
                                }
                            }
                        }
                    }
                }
            }

            if (state == 5) {
                taskStates.remove(taskNames.get(i));
                taskStates.put(taskNames.get(i), 6);
            }
        }
    }

    /**
     * Finish saving the snapshots
     */
    @SuppressWarnings("unchecked")
    private void finishSaving() {
        // This method will be only called when the whole snapshot saving process
        // get aborted
        for (SnapshotSaver temp : savedStates.keySet()) {
            if (savedStates.get(temp).intValue() != 8) { // snapshot not saved
                Iterator<String> it = ((Collection<String>) (Collection) temp.getSavingTasks(saveScope)).iterator();
                while (it.hasNext()) {
                    // for each task
                    String savingTask = getI18n().getMessage(it.next());
                    Integer savedState = savedTaskStates.get(savingTask);
                    if (savedState == null) {
                        continue;
                    }
                    if (savedState.intValue() != 8) {
                        savedState = 4;
                    }
                    updateStep(savingTask, savedState);
                }
            }
        }
        // reflect the status of the snapshot as after process completes
        overallStep.setStatus(ProgressStep.Status.COMPLETED);
        changeListener.taskUpdated(new ProgressEvent(overallStep));
    }

    ///////////// INTERFACE SNAPSHOT SESSION /////////////

    /**
     * Register a new snapshot saver
     * 
     * @param snapshot SnapshotSaver instance, must not be null
     */
    @Override
    public void addSnapshot(SnapshotSaver snapshot) {
        if (pendingSnapshots == null) {
            pendingSnapshots = new LinkedList<SnapshotSaver>();
        }
        String snapshotName = getSnapshotName(snapshot);
        /** Excluding the non-expected snapshots */
        if(STRINGS[7].equalsIgnoreCase(snapshotName)){
        	return;
        }
        if(STRINGS[12].equalsIgnoreCase(snapshotName)){
        	return;
        }
        if(STRINGS[11].equalsIgnoreCase(snapshotName)){
        	return;
        }
        if(STRINGS[6].equalsIgnoreCase(snapshotName)){
        	return;
        }
        if(STRINGS[8].equalsIgnoreCase(snapshotName)){
        	return;
        }
        if(STRINGS[9].equalsIgnoreCase(snapshotName)){
        	return;
        }
        if(STRINGS[14].equalsIgnoreCase(snapshotName)){
        	return;
        }
        if (snapshotName.isEmpty()) {
        	/** exclude empty snapshot */
            return;
        }
        synchronized (this) {
            try {
                removeSnapshotsNamed(snapshotName);
                logger.debug(STRINGS[10] + snapshotName);
                pendingSnapshots.add(snapshot);
            } catch (Exception e) {
                logger.debug(STRINGS[13], e);
            }
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public synchronized URL getUrl() {
        return outputUrl;
    }

    public synchronized void setUrl(URL outputUrl) {
        this.outputUrl = outputUrl;
    }

    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    ///////////// CLASS METHODS /////////////
    private void removeSnapshotsNamed(String name) {
        // Remove every registered snapshot whose name matches the given one, so that
        // each registered snapshot is of different type.
        ListIterator<SnapshotSaver> i = pendingSnapshots.listIterator();
        while (i.hasNext()) {
            SnapshotSaver old = i.next();
            if (getSnapshotName(old).matches(name)) {
                i.remove();
                logger.debug(STRINGS[4] + name
                        + STRINGS[3]);
            }
        }
    }

    private MessageBundle getI18n() {
        if (i18nBundle == null) {
            i18nBundle = I18nProvider.getInstance().getBundle(this.getClass());
        }
        return i18nBundle;
    }

    /**
     * Unique snapshot name used by other parts
     * 
     * @param snapshot snapshot saver
     * @return the name describing this snapshot
     */
    private String getSnapshotName(SnapshotSaver snapshot) {
        try {
            StringBuffer name = new StringBuffer(50);
            Iterator<?> it = snapshot.getSavingTasks(SnapshotService.SnapshotLevel.ALL_DATA).iterator();

            while (it.hasNext()) {
                name.append(it.next().toString());
                if (it.hasNext()) {
                    name.append(STRINGS[42]);
                }
            }
            return name.toString();
        } catch (Exception ex) {
            logger.error(STRINGS[43]);
            return "";
        }
    }

    /**
     * Remove a snapshot from the list of snapshots
     */
    public void removeSnapshot(SnapshotSaver snapshot) {
        synchronized (this) {
            String snapshotName = getSnapshotName(snapshot);
            logger.debug(STRINGS[33] + snapshotName);
            removeSnapshotsNamed(snapshotName);
        }
    }

    /**
     * Set the state of a snapshot as saved
     */
    @Override
    public synchronized void markSucceeded(SnapshotSaver snapshot) {
        logger.debug(STRINGS[30] + snapshot);
        if (snapshotStates == null) {
            snapshotStates = new Hashtable<SnapshotSaver, Integer>();
        }
        snapshotStates.put(snapshot, 8);
        checkCompletion();
    }

    /**
     * Set the state of a snapshot as unsaved
     */
    @Override
    public synchronized void markFailed(SnapshotSaver snapshot) {
        logger.debug(STRINGS[44] + snapshot);
        if (snapshotStates == null) {
            snapshotStates = new Hashtable<SnapshotSaver, Integer>();
        }
        snapshotStates.put(snapshot, 9);
        checkCompletion();
    }

    /**
     * Set the state of a task
     */
    @Override
    public synchronized void setTaskState(String taskName, int state, boolean localized) {
        logger.debug(STRINGS[16] + taskName + STRINGS[15]
                + state);
        if (completedTasks == null) {
            completedTasks = new ArrayList<String>();
        }
        String name = taskName;

        if (localized) {
            name = getI18n().getMessage(name);
        }

        if (taskNames == null || taskStates == null) {
            return;
        }
        // replace the old task state with the new one
        taskStates.remove(name);
        taskStates.put(name, state);
        updateStep(name, state);
    }

    @Override
    public void setTaskDescription(String taskName, String description) {
        if (stepsByName == null) {
            return;
        }
        logger.debug(STRINGS[32] + taskName);
        logger.debug(STRINGS[31] + description);
        ProgressStep step = (ProgressStep) stepsByName.get(taskName);
        step.setDescription(description);
        step.setStatus(ProgressStep.Status.STARTED);
        changeListener.taskUpdated(new ProgressEvent(step));

        // Reset the description to the task name
        step.setDescription(taskName);
    }

    /**
     * Cancel the snapshot saving, the "cancelling" variable keeps the cancellation from being
     * processed twice
     */
    public void cancelSnapshotSaving() {
        state = 14;
        cancelling = false;
        if (pendingSnapshots.size() != 0) {
            for (int i = 0; i < pendingSnapshots.size(); i++) {
                pendingSnapshots.get(i).cancel(new ForwardingSnapshotListener());
            }
        } else {
            logger.debug(STRINGS[41]);
            overallStep.setStatus(ProgressStep.Status.CANCELLED);
            changeListener.taskUpdated(new ProgressEvent(overallStep));
            logger.debug(STRINGS[40]);
            changeListener.savingCancelled(this);
            ConnectionNotifier.removeListener(this);
        }
    }

    /**
     * Check whether the snapshot saving task is still running
     */
    public boolean stillAlive() {
        return true;
    }

    /**
     * Requests all the snapshots to save themselves.
     * 
     * @param location where to store the snapshot
     * @param level of saving depth
     */
    public void saveSnapshot(URL location, SnapshotService.SnapshotLevel level) {
        ConnectionNotifier.addListener(this);
        try {
            overallStep.setStatus(ProgressStep.Status.STARTED);
            changeListener.taskStarted(new ProgressEvent(overallStep), 180000);
            saveScope = level;
            state = 13;
            String filePath = location.toURI().getPath();

            if (pendingSnapshots.size() != 0) {
                File locationDir = new File(filePath);

                if (!locationDir.exists() && !locationDir.mkdir()) {
                    logger.error(STRINGS[17] + filePath);
                }
                for (int i = 0; i < pendingSnapshots.size(); i++) {
                    pendingSnapshots.get(i).save(filePath, level, new ForwardingSnapshotListener());
                }
                timeoutTimer = new Timer(TIMEOUT_MS, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        onTimeout();
                    }
                });
                timeoutTimer.start();
            } else {
                logger.debug(STRINGS[19]);
                overallStep.setStatus(ProgressStep.Status.COMPLETED);
                changeListener.taskUpdated(new ProgressEvent(overallStep));
                changeListener.savingCompleted(this);
                ConnectionNotifier.removeListener(this);
            }
        } catch (Exception ex) {
            logger.error(STRINGS[18], ex);
        }
    }

    /**
     * Notifies the registered saving task handlers and builds the progress steps of all the saving
     * tasks.
     * 
     * @param level of snapshot level
     */
    @SuppressWarnings("unchecked")
    public ProgressStep getSnapshotSavingTasks(SnapshotService.SnapshotLevel level) {
        logger.debug(STRINGS[28]);

        for (SavingTaskHandler handler : savingTaskListeners) {
            handler.handleSavingTask(level);
        }

        if (overallStep == null) {
            overallStep = new ProgressStep(STRINGS[27],
                    getI18n().getMessage(STRINGS[29]));
        }

        if (!(level == SnapshotService.SnapshotLevel.AVAILABLE_DATA) && !allModulesReady()) {
            LogWindowController controller = (LogWindowController) ActionLocator.getAction(BTSLogAction.class);
            removeSnapshotsNamed(controller.getLogView());
        } else {
            LogWindowController controller = (LogWindowController) ActionLocator.getAction(BTSLogAction.class);
            hasTask(controller.getLogView());
        }

        sortSnapshots();

        for (int sint = 0; sint < orderedSnapshots.size(); sint++) {

            SnapshotSaver s = orderedSnapshots.get(sint);
            ArrayList<String> savingTasks = (ArrayList<String>) (ArrayList) s.getSavingTasks(level);
            List<String> localizedTasks = new ArrayList<String>();

            if (s.isLocalisationRequired()) {
                for (int i = 0; i < savingTasks.size(); i++) {
                    String localizedTaskName = getI18n().getMessage(savingTasks.get(i));
                    localizedTasks.add(localizedTaskName);
                }
            } else {
                localizedTasks = (ArrayList<String>) (ArrayList) s.getSavingTasks(level);
            }

            for (int index = 0; index < localizedTasks.size(); index++) {
                if (taskNames == null) {
                    taskNames = new LinkedList<String>();
                }
                if (stepsByName == null) {
                    stepsByName = new Hashtable<String, ProgressStep>();
                }
                ProgressStep subStep = null;
                if (!taskNames.contains(localizedTasks.get(index))) {
                    taskNames.add(localizedTasks.get(index));
                    subStep = new ProgressStep(localizedTasks.get(index),
                            getI18n().getMessage(STRINGS[26]));
                    overallStep.addChild(subStep);
                }
                if (!stepsByName.containsKey(localizedTasks.get(index))) {
                    stepsByName.put(localizedTasks.get(index), subStep);
                }
                if (taskStates == null) {
                    taskStates = new Hashtable<String, Integer>();
                }
                if (!taskStates.containsKey(localizedTasks.get(index))) {
                    taskStates.put(localizedTasks.get(index), 6);
                }
            }

            if (snapshotTasks == null) {
                snapshotTasks = new Hashtable<SnapshotSaver, List<String>>();
            }
            if (!snapshotTasks.containsKey(s)) {
                snapshotTasks.put(s, localizedTasks);
            }
        }
        logger.debug(STRINGS[25] + overallStep.getChildren().size() + STRINGS[24] + overallStep.getChildren());
        return overallStep;
    }

   
    /**
     * Set the snapshot change listener
     */
    public void addSnapshotChangeListener(SnapshotChangeListener l) {
        changeListener = l;
    }

    /**
     * Remove the snapshot change listener
     */
    public void removeSnapshotChangeListener(SnapshotChangeListener l) {
        changeListener = null;
    }

    @Override
    public void startTask(String taskName, int percentage, int units, boolean localized) {
        String name = taskName;
        logger.debug(STRINGS[22] + name);
        if (localized) {
            name = getI18n().getMessage(name);
        }
        if (hasTask(name)) {
            ProgressStep subStep = stepsByName.get(name);
            subStep.setStatus(ProgressStep.Status.STARTED);
            changeListener.taskStarted(new ProgressEvent(subStep), units);
        } else {
            logger.error(STRINGS[23] + name
                    + STRINGS[21]);
        }
    }

    private boolean hasTask(String name) {
        return name != null && stepsByName != null && stepsByName.get(name) != null;
    }

    /**
     * Called when connection get lost during saving
     * 
     * @param res ResultCallback that client listens
     * @return boolean
     */
    @Override
    public boolean connectionInterrupted(ResultCallback res) throws Exception {
        abortSaving();

        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        changeListener.savingCompleted(this);
        logSavingResult();
        ConnectionNotifier.removeListener(this);
        resetState();
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    /**
     * Derived class have to return a class encapsulating the information of the Application.
     * 
     * @return instance of {@link ApplicationDescription}
     */
    public ApplicationDescription getDescription() {
        Application bts = (Application) (PoseidonRuntime.a().d(BTSApplication.class));

        return bts.getDescription();
    }

    /**
     * Return whether the snapshot saving process is aborted.
     * 
     * @return whether the snapshot saving process is aborted.
     */
    @Override
    public boolean isAborted() {
        return state == 15 ? true : false;
    }

    /**
     * Obtains a list of involving modules at the remote side.
     * 
     * @return list of modules
     */
    public List<SnapshotModule> getModules() {

        List<SnapshotModule> modules = new ArrayList<SnapshotModule>();

        if (SessionInfo.isOffline()) {
            return modules;
        }

        // Reset the module map.
        this.moduleMap = new HashMap<String, String>();

        BTSApplication application = SessionInfo.getApplication();
        if(application != null){
            ModuleBTSFactoryConnected factory = (ModuleBTSFactoryConnected) application.getCurrentFactory();
            if(factory != null){
            }
        }
        return modules;
    }

    /**
     * Messages that are sent from the server side.
     * 
     * @param message the whole Message object
     * @return non-null value will return the "message" to the sender, while returning null will
     *         route the "message" to other modules.<br />
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object processMessage(AppCommMessage message) {
        if (message.getType().equals(STRINGS[1])
                && message.getCode() == 17) {
            logger.debug(STRINGS[0]
                    + message.getPayload());
            if (modulesChecked) {
                return true;
            }

            PSnapshotServiceImpl impl = (PSnapshotServiceImpl) PoseidonRuntime.a().a(PSnapshotServiceImpl.class);

            if (this.moduleMap != null && this.moduleMap.size() > 0) {
                List<String> snapshots = (List<String>) (List) impl.getSnapshotModules();
                Iterator<String> it = snapshots.iterator();
                while (it.hasNext()) {
                    String reference = it.next();
                    if (this.moduleMap.values().contains(reference)) {
                        return true;
                    }
                }
            }

            return false;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private boolean allModulesReady() {
        List<String> snapshots = null;

        PSnapshotServiceImpl impl = (PSnapshotServiceImpl) PoseidonRuntime.a().a(PSnapshotServiceImpl.class);

        if (this.moduleMap == null || this.moduleMap.size() <= 0) {
            return false;
        }

        snapshots = (List<String>) (List) impl.getSnapshotModules();

        Iterator<String> it = snapshots.iterator();
        while (it.hasNext()) {
            String reference = it.next();
            if (!this.moduleMap.values().contains(reference)) {
                return false;

            }
        }
        return true;
    }

    /**
     * Register a handler that is notified when the saving tasks are requested.
     * 
     * @param handler
     */
    public void addSavingTask(SavingTaskHandler handler) {
        savingTaskListeners.add(handler);
    }

    /**
     * Register a handler that is notified when the saving tasks are requested, same as
     * {@link #addSavingTask(SavingTaskHandler)}.
     * 
     * @param handler
     */
    public void addSavingTaskListener(SavingTaskHandler handler) {
        savingTaskListeners.add(handler);
    }

    /**
     * Get snapshot list
     * 
     * @return snapshot list
     */
    public List getSnapshotList() {
        return getSnapshots();
    }
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[46];
        String[] target = decoded;
        int index = 0;
        String input = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = input.toCharArray();
            int length, k, end;
            length = chars.length;
            k = 0;
            end = length;
            char[] chars1 = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] chars2 = chars1;
                    int pos = k;
                    while (true) {
                        char ch = chars2[pos];
                        int key;
                        switch (k % 5) {
                            case 0: key = 41; break;
                            case 1: key = 67; break;
                            case 2: key = 117; break;
                            case 3: key = 01; break;
                            default: key = 73; break;
                        }
                        chars2[pos] = (char) (ch ^ key);
                        k++;
                        if (end != 0) break;
                        chars2 = chars1;
                        pos = end;
                    }
                    mode = 1;
                    continue;
                } else if (end > k) {
                    mode = 0;
                    continue;
                } else {
                    String str = new String(chars1).intern();
                    length = current;
                    switch (length) {
                        case 0: target[index] = str; target = decoded; index = 2; input = ""; next = 1; break;
                        case 1: target[index] = str; target = decoded; index = 3; input = ""; next = 2; break;
                        case 2: target[index] = str; target = decoded; index = 4; input = ""; next = 3; break;
                        case 3: target[index] = str; target = decoded; index = 5; input = ""; next = 4; break;
                        case 4: target[index] = str; target = decoded; index = 6; input = ""; next = 5; break;
                        case 5: target[index] = str; target = decoded; index = 7; input = ""; next = 6; break;
                        case 6: target[index] = str; target = decoded; index = 8; input = ""; next = 7; break;
                        case 7: target[index] = str; target = decoded; index = 9; input = ""; next = 8; break;
                        case 8: target[index] = str; target = decoded; index = 10; input = ""; next = 9; break;
                        case 9: target[index] = str; target = decoded; index = 11; input = ""; next = 10; break;
                        case 10: target[index] = str; target = decoded; index = 12; input = ""; next = 11; break;
                        case 11: target[index] = str; target = decoded; index = 13; input = ""; next = 12; break;
                        case 12: target[index] = str; target = decoded; index = 14; input = ""; next = 13; break;
                        case 13: target[index] = str; target = decoded; index = 15; input = ""; next = 14; break;
                        case 14: target[index] = str; target = decoded; index = 16; input = ""; next = 15; break;
                        case 15: target[index] = str; target = decoded; index = 17; input = ""; next = 16; break;
                        case 16: target[index] = str; target = decoded; index = 18; input = ""; next = 17; break;
                        case 17: target[index] = str; target = decoded; index = 19; input = ""; next = 18; break;
                        case 18: target[index] = str; target = decoded; index = 20; input = ""; next = 19; break;
                        case 19: target[index] = str; target = decoded; index = 21; input = ""; next = 20; break;
                        case 20: target[index] = str; target = decoded; index = 22; input = ""; next = 21; break;
                        case 21: target[index] = str; target = decoded; index = 23; input = ""; next = 22; break;
                        case 22: target[index] = str; target = decoded; index = 24; input = ""; next = 23; break;
                        case 23: target[index] = str; target = decoded; index = 25; input = ""; next = 24; break;
                        case 24: target[index] = str; target = decoded; index = 26; input = ""; next = 25; break;
                        case 25: target[index] = str; target = decoded; index = 27; input = ""; next = 26; break;
                        case 26: target[index] = str; target = decoded; index = 28; input = ""; next = 27; break;
                        case 27: target[index] = str; target = decoded; index = 29; input = ""; next = 28; break;
                        case 28: target[index] = str; target = decoded; index = 30; input = ""; next = 29; break;
                        case 29: target[index] = str; target = decoded; index = 31; input = ""; next = 30; break;
                        case 30: target[index] = str; target = decoded; index = 32; input = ""; next = 31; break;
                        case 31: target[index] = str; target = decoded; index = 33; input = ""; next = 32; break;
                        case 32: target[index] = str; target = decoded; index = 34; input = ""; next = 33; break;
                        case 33: target[index] = str; target = decoded; index = 35; input = ""; next = 34; break;
                        case 34: target[index] = str; target = decoded; index = 36; input = ""; next = 35; break;
                        case 35: target[index] = str; target = decoded; index = 37; input = ""; next = 36; break;
                        case 36: target[index] = str; target = decoded; index = 38; input = ""; next = 37; break;
                        case 37: target[index] = str; target = decoded; index = 39; input = ""; next = 38; break;
                        case 38: target[index] = str; target = decoded; index = 40; input = ""; next = 39; break;
                        case 39: target[index] = str; target = decoded; index = 41; input = ""; next = 40; break;
                        case 40: target[index] = str; target = decoded; index = 42; input = ""; next = 41; break;
                        case 41: target[index] = str; target = decoded; index = 43; input = ""; next = 42; break;
                        case 42: target[index] = str; target = decoded; index = 44; input = ""; next = 43; break;
                        case 43: target[index] = str; target = decoded; index = 45; input = ""; next = 44; break;
                        case 44: target[index] = str; STRINGS = decoded; break outer;
                        default: target[index] = str; target = decoded; index = 1; input = ""; next = 0; break;
                    }
                    continue outer;
                }
            }
        }
    }
}
