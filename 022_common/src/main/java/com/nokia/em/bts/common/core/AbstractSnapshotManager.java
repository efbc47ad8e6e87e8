package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.BTSLogAction;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.gui.snapshot.PSnapshotSaveAvailability;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.PSaveSnapshotModules;
import com.nokia.em.poseidon.services.snapshot.PSnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceListenable;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.operations.executor.ActionExecutorListner;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Base snapshot manager that drives the registered snapshot savers and reports the progress of their tasks to poseidon.
 */
public abstract class AbstractSnapshotManager
        implements SnapshotManager, SaverProgressListener, PSnapshotMediator, Service, ConnectionStatusListener, ActionExecutorListner {

    //to store the savers registered for snapshot saving
    private List<SnapshotSaver> mySnapShotSavers = null;

    //sorted list of savers
    private List<SnapshotSaver> mySortedListofSavers = null;

    private List<String> myTasks = null;

    private Timer mySaverTimer = null;

    private static final int TIMEOUT = 90000;

    // to store the task to its corresponding status
    private Map<String, Integer> myTasksStatus = null;

    // to store the listener to its corresponding status
    private Map<SnapshotSaver, Integer> myListenerStatus = null;

    // to store list of tasks corresponding to a single listener
    private Map<SnapshotSaver, List<String>> myListenerAndTasksMap = null;

    private int myCurrentProcess = 6;

    // To check for the order, sequence in which the tasks get updated.
    private List<String> myUpdatedList = null;

    private PSnapshotChangeListener mySnapshotChangeListener = null;

    // to store task to its task id
    private Map<String, PStepProgressTask> myTaskIDMap = null;

    // mainProgTask to all saver tasks
    private PStepProgressTask myMainProgressTask = null;

    private ResourceBundle myRB;

    private int myIndexOfUpdatedTask = -1;

    //Set once the cancel status has been sent to poseidon, to avoid sending it again.
    private boolean myCancelStatusSentToPoseidon = false;

    protected Logger myLogger;

    private boolean isSnapshotOpen;

    private URL snapshotOpenLocation;

    private PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel = PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA;

    //Used to store Interrupted Status
    private Map<SnapshotSaver, Integer> myInterruptedSavers;

    //stores task status when interrupted
    private Map<String, Integer> myInterruptedTasks;

    private List<SnapshotLevelListener> mySnapshotLevelListeners = new ArrayList<SnapshotLevelListener>(1);

    private SnapshotCompletionEventHandler myCompletionEventHandler;

    private SnapshotSaverInitializerService mySsis;

    private boolean myIsInterruptedDuringSaving;

    /**
     * Constructor
     */
    public AbstractSnapshotManager() {

        myLogger = Logger.getLogger(this.getClass());

        mySnapShotSavers = new LinkedList<SnapshotSaver>();
        myListenerAndTasksMap = new Hashtable<SnapshotSaver, List<String>>();
        myListenerStatus = new Hashtable<SnapshotSaver, Integer>();
        mySortedListofSavers = new LinkedList<SnapshotSaver>();

        myTasksStatus = new Hashtable<String, Integer>();
        myUpdatedList = new ArrayList<String>();

        myTaskIDMap = new Hashtable<String, PStepProgressTask>();
        myTasks = new LinkedList<String>();

        myMainProgressTask = new PStepProgressTask("Main Task",
                getResourceBundle().getString("Snapshot_BTSManagerMainTaskName"));

        isSnapshotOpen = false;
        snapshotOpenLocation = null;

        PoseidonRuntime.getRuntime().setRuntimeProperty("SAVE_SNAPSHOT_FUNCTION_AVAILABLE",
                new PSnapshotSaveAvailability());
        myCompletionEventHandler = new SnapshotCompletionEventHandler();
    }

    public void start() {
        ActionExecutableMonitor.getInstance().addActionExecutorListner(this);
    }

    public void stop() {
    }

    private void sortListenersOnPriority() {

        SnapshotSaver saver = null;
        mySortedListofSavers = new LinkedList<SnapshotSaver>();

        int index_HIGH_PRIORITY_tasks = 0;

        for (int i = 0; i < mySnapShotSavers.size(); i++) {

            saver = mySnapShotSavers.get(i);

            int priority = saver.getSavingPriority();

            // Priority 2 savers go to the front, so the last one found runs first. Priority 0
            // savers go to the end. Any other priority is inserted just after all the priority 2
            // savers, keeping the order in which those savers were found.
            if (priority == 2) {

                ((LinkedList<SnapshotSaver>) mySortedListofSavers).addFirst(saver);
                index_HIGH_PRIORITY_tasks++;

            } else if (priority == 0) {

                ((LinkedList<SnapshotSaver>) mySortedListofSavers).addLast(saver);

            } else {

                mySortedListofSavers.add(index_HIGH_PRIORITY_tasks, saver);
            }

            // Every saver starts with status 6, so sendCompleteStatus counts a saver only after it
            // has reported status 8 itself, or after it was stopped as stuck.
            myListenerStatus.put(saver, 6);
        }
    }

    /**
     * Maps the status of a task to a progress state and reports it to poseidon.
     *
     * @param taskName
     * @param status
     */
    private void sendStatusToPoseidon(String taskName, int status) {

        PStepProgressTask taskToBeUpdated = myTaskIDMap.get(taskName);

        if (taskToBeUpdated == null) {
            myLogger.error("Task was not sent to poseidon. Task to be update: " + taskName);
            return;
        }

        // Status 5 maps to STARTED; 4 and 16 map to FAILED; 9 maps to CANCELLED. Status 3 is not
        // sent at all. Every other value, including 6 and 8, is reported as COMPLETED.
        if (status == 5) {
            taskToBeUpdated.setState(PStepProgressTask.State.STARTED);
            mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(taskToBeUpdated));
        } else if (status == 4 || status == 16) {
            taskToBeUpdated.setState(PStepProgressTask.State.FAILED);
            mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(taskToBeUpdated));
        } else if (status == 9) {
            taskToBeUpdated.setState(PStepProgressTask.State.CANCELLED);
            mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(taskToBeUpdated));
        } else if (status == 3) {
            myLogger.debug("Task " + taskName + " is still ongoing. No need to send status to poseidon yet.");
        } else {
            taskToBeUpdated.setState(PStepProgressTask.State.COMPLETED);
            mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(taskToBeUpdated));
        }
    }

    /**
     * This method is synchronized as to make the internal structures of SnapshotManager (myListenerStatus) consistent before they get used to find the old
     * status of the listener
     *
     * @return: true, if the status is sent to poseidon
     */
    private synchronized boolean sendFinalStatus() {

        boolean statusSentToPoseidon = false;

        // Process 13 is saving, 14 is cancelling and 15 is interrupted. In state 6, nothing is
        // sent and false is returned.
        if (myCurrentProcess == 13) {

            statusSentToPoseidon = sendCompleteStatus();

        } else if (myCurrentProcess == 14) {

            // A cancel can be reported by several savers, but savingCancelled is sent to poseidon
            // only once for each run.
            if (!myCancelStatusSentToPoseidon) {

                mySnapshotChangeListener.savingCancelled(this);
                StatusListenerHandler.removeConnectionListener(this);
                myLogger.debug("savingCancelled sent to Poseidon");
                resetSnapshot();

            }

            // True is returned even when cancel was already sent earlier, so a later timer tick
            // stops at this point.
            statusSentToPoseidon = true;
            myCancelStatusSentToPoseidon = true;
        } else if (myCurrentProcess == 15) {

            saveInterrupted();
        }

        return statusSentToPoseidon;
    }

    private boolean sendCompleteStatus() {

        boolean statusSentToPoseidon = false;

        if (myListenerStatus == null || mySortedListofSavers == null) {
            return statusSentToPoseidon;
        }

        int completedSavers = 0;

        for (int i = 0; i < mySortedListofSavers.size(); i++) {
            // This throws a NullPointerException if a sorted saver has no status entry.
            // sortListenersOnPriority gives every saver an entry, so a saver added after sorting
            // would trigger it.
            if ((myListenerStatus.get(mySortedListofSavers.get(i)).equals(8))) {
                completedSavers++;
            }
        }

        // Labeling a Snapshot as successful
        if ((completedSavers == mySortedListofSavers.size()) && !isConnectionInterrupted()) {

            statusSentToPoseidon = true;
            myMainProgressTask.setState(PStepProgressTask.State.COMPLETED);
            mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(myMainProgressTask));
            mySnapshotChangeListener.savingCompleted(this);
            StatusListenerHandler.removeConnectionListener(this);
            myLogger.debug("savingCompleted sent to Poseidon");
            resetSnapshot();
        }

        return statusSentToPoseidon;
    }

    /**
     * Stops the timer and clears all the tasks, listeners and related fields for a fresh save process after every complete Snapshot Save
     */
    private void resetSnapshot() {
        myLogger.debug("Snapshot Save Completed. All Snapshot Variables set to null");

        if (mySaverTimer != null) {
            mySaverTimer.stop();
        }

        // State 6 is the idle state. connectionInterrupted checks against it to tell whether a
        // save was under way.
        myCurrentProcess = 6;

        myListenerAndTasksMap.clear();
        myListenerStatus.clear();
        mySortedListofSavers.clear();
        myTasks.clear();
        myTasksStatus.clear();
        myUpdatedList.clear();
        // A new main task is created because the old one still holds the previous run's child
        // tasks. Adding new children to it would mix two runs together.
        myMainProgressTask = new PStepProgressTask("Main Task",
                getResourceBundle().getString("Snapshot_BTSManagerMainTaskName"));
        myTaskIDMap.clear();

        setIndexOfUpdatedTask(-1);

        myCancelStatusSentToPoseidon = false;
        myIsInterruptedDuringSaving = false;

    }

    /**
     * This method sets the Index of the last updated task
     *
     * @param index
     */
    private void setIndexOfUpdatedTask(int index) {
        myIndexOfUpdatedTask = index;
    }

    /**
     * @return: the Index of the last updated task
     */
    private int getIndexOfUpdatedTask() {
        return myIndexOfUpdatedTask;
    }

    /**
     * Checks whether all tasks between the last updated task and the given task already have their status set.
     *
     * @param indexOfUpdatedTask
     * @return true if all the previous tasks are updated
     */
    private synchronized boolean checkStatusOfPreviousTasks(int indexOfUpdatedTask) {
        int index = getIndexOfUpdatedTask();

        // Counts the tasks strictly between the last reported index and the given index. For
        // example, a last index of 1 and a given index of 5 gives 5 - 1 - 1 = 3 tasks, at indices
        // 2, 3 and 4. The method returns true only when all three have status 3 or 4.
        int countOfUpdatedTasks = (indexOfUpdatedTask - index) - 1;

        for (int i = indexOfUpdatedTask - 1; i > index; i--) {

            String previousTask = myTasks.get(i);
            // Every task in myTasks gets a status entry when the tasks are built, so this lookup
            // is not expected to return null while a save is running.
            Integer status = myTasksStatus.get(previousTask);

            // Check for tasks whose tasks status is already set between the current and previous updated tasks
            if (status.equals(3) || status.equals(4)) {
                countOfUpdatedTasks--;
            }
        }

        // If count reaches zero; means the previous tasks are updated, return true. Else return false.
        if (countOfUpdatedTasks == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports, in order, the tasks following the given task whose status is already known.
     *
     * @param indexOfUpdatedTask
     */
    private synchronized void checkStatusOfNextTaskAndUpdate(int indexOfUpdatedTask) {

        boolean stopCheck = false;

        // Check if indexOfUpdatedTask is the index of the last task.
        if (indexOfUpdatedTask == myTasks.size() - 1) {

            String task = myTasks.get(indexOfUpdatedTask);

            // If the task is not reported yet and its status is not 6
            if (!myUpdatedList.contains(task)) {

                if (!(myTasksStatus.get(task).equals(6))) {
                    myUpdatedList.add(task);
                    setIndexOfUpdatedTask(getIndexOfUpdatedTask() + 1);
                    sendStatusToPoseidon(task, myTasksStatus.get(task));
                }
            }

        } else {

            // The scan stops at the first task that is 5 or 6, so a task is never reported ahead
            // of an earlier task that is still pending. This keeps the reporting order the same as
            // the order of myTasks.
            for (int i = indexOfUpdatedTask + 1; i < myTasks.size() && stopCheck == false; i++) {

                Object task = myTasks.get(i);

                if (i == myTasks.size() - 1) {

                    String lastTask = myTasks.get(i);

                    stopCheck = true;
                    // If the task is not reported yet and its status is not 6
                    if (!myUpdatedList.contains(lastTask)) {

                        if (!(myTasksStatus.get(lastTask).equals(6))) {
                            myUpdatedList.add(lastTask);
                            setIndexOfUpdatedTask(getIndexOfUpdatedTask() + 1);
                            sendStatusToPoseidon(lastTask, myTasksStatus.get(lastTask));
                        }
                    }
                } else {

                    // Tasks with status 3 or 4 are reported if not reported yet
                    if ((myTasksStatus.get(task).equals(3))
                            || (myTasksStatus.get(task).equals(4))) {
                        if (!myUpdatedList.contains(task)) {
                            myUpdatedList.add((String) task);
                            // The last reported index is advanced by one instead of being set to
                            // i. This relies on each task reported here sitting directly after the
                            // one reported before it.
                            setIndexOfUpdatedTask(getIndexOfUpdatedTask() + 1);
                            sendStatusToPoseidon((String) task, myTasksStatus.get(task));
                            // continue checking the tasks after this one
                            checkStatusOfNextTaskAndUpdate(i);
                        }
                    } else if ((myTasksStatus.get(task).equals(5))
                            || (myTasksStatus.get(task).equals(6))) {
                        // Tasks up for execution; means stop check
                        stopCheck = true;
                    }
                }
            }
        }
    }

    /**
     * This method will check for keep alive status. If a saver does not inform within TIMEOUT a 'stuck' saver is assumed. The remaining tasks of the stuck
     * saver are marked and the pending task statuses are reported
     */
    private void checkKeepAliveStatus() {

        // Check if all the savers are already reported for CANCEL/Complete. If yes,
        // exit the method
        if (sendFinalStatus()) {
            // No need to do any more timeout checking, all savers are reported successfully
            return;
        }

        if (myTasks == null) {
            return;
        }

        boolean foundListener = false;

        for (int i = 0; i < myTasks.size(); i++) {

            Integer status = myTasksStatus.get(myTasks.get(i));

            // Check if status of task is 6 --> Task is stuck
            if (status == 6) {

                foundListener = false;

                for (int j = 0; j < mySortedListofSavers.size() && foundListener == false; j++) {

                    // Every saver in the sorted saver list has an entry in this map once the tasks
                    // have been built.
                    List<String> saverTasks = myListenerAndTasksMap.get(mySortedListofSavers.get(j));

                    // Check till end of list or till stuck saver is found.
                    for (int k = 0; k < saverTasks.size(); k++) {

                        if ((saverTasks.get(k).equals(myTasks.get(i)))) {
                            myLogger.debug("The Stuck Task is : " + saverTasks.get(k));
                            foundListener = true;

                            SnapshotSaver theStuckSaver = mySortedListofSavers.get(j);
                            if (myCurrentProcess == 13) {
                                theStuckSaver.stopProcess(13);
                                myListenerStatus.put(theStuckSaver, 8);
                            } else if (myCurrentProcess == 14) {
                                mySortedListofSavers.get(j).stopProcess(14);
                                myListenerStatus.put(theStuckSaver, 9);
                            }

                            // Set the remaining tasks of the stuck saver to 4
                            if (k != saverTasks.size() - 1) {

                                // The scan starts at k, so the stuck task itself is set to 4 along
                                // with every later task of the same saver. When the stuck task is
                                // that saver's last task it keeps status 6.
                                for (int newIndex = k; newIndex < saverTasks.size(); newIndex++) {

                                    myTasksStatus.remove(saverTasks.get(newIndex));
                                    myTasksStatus.put(saverTasks.get(newIndex), 4);
                                }
                            }
                            // checkStatusOfPreviousTasks(i) returns true if the previous
                            // tasks are checked; then update next pending tasks if any
                            if (checkStatusOfPreviousTasks(i) == true) {
                                // Index 0 has nothing before it, so the scan starts at the task
                                // itself. Otherwise it starts one place back, so that task i is
                                // itself checked and reported as the next task.
                                if (i == 0) {
                                    checkStatusOfNextTaskAndUpdate(i);
                                } else {
                                    checkStatusOfNextTaskAndUpdate(i - 1);
                                }
                            }
                        }
                    }
                }
            } else if (status == 5) {
                myTasksStatus.remove(myTasks.get(i));
                myTasksStatus.put(myTasks.get(i), 6);
            }
        }
    }

    /**
     * Sends the last known status of the tasks before the connection was interrupted to poseidon and marks the main task completed
     */
    private void saveInterrupted() {

        // Works on the copies taken in invokeInterrupt, so statuses that arrive after the
        // interruption do not change what is reported.
        Iterator<SnapshotSaver> saverIter = myInterruptedSavers.keySet().iterator();

        while (saverIter.hasNext()) {

            SnapshotSaver saver = saverIter.next();

            int saverStatus = myInterruptedSavers.get(saver);

            // Completed Savers already have their tasks status sent to Poseidon
            if (saverStatus != 8) {

                Collection<String> tasks = saver.getSavingTasks(snapshotLevel);
                Iterator<String> taskIter = tasks.iterator();

                while (taskIter.hasNext()) {

                    String task = taskIter.next();

                    // Task names are always localised here, even for savers that do not need
                    // localisation. Such tasks may then find no entry and be skipped.
                    String taskName = getResourceBundle().getString(task);

                    Integer taskStatus = myInterruptedTasks.get(taskName);

                    // Skip tasks whose status were not updated while saving was ongoing
                    if (taskStatus == null) {
                        continue;
                    }

                    // Any Task that was not successfully completed shall have its status
                    // set to 4
                    if (taskStatus != 8) {
                        taskStatus = 4;
                    }

                    sendStatusToPoseidon(taskName, taskStatus);
                }
            }
        }

        myMainProgressTask.setState(PStepProgressTask.State.COMPLETED);
        mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(myMainProgressTask));
    }

    /**
     * Sets the current process to interrupted, stops and cancels all the savers and reports the last known statuses to poseidon.
     */
    public void invokeInterrupt() {

        // The state is set to 15 before the savers are stopped, so any saveCompleted calls they
        // make meanwhile go through saveInterrupted and not through the success path.
        myCurrentProcess = 15;

        // The statuses are copied before the savers are stopped or cancelled, so the last statuses
        // known before the interruption are kept.
        myInterruptedSavers = new Hashtable<SnapshotSaver, Integer>(myListenerStatus);
        myInterruptedTasks = new Hashtable<String, Integer>(myTasksStatus);

        if (mySnapShotSavers.size() != 0) {

            for (int i = 0; i < mySnapShotSavers.size(); i++) {
                // Initialize saverProgress object
                SaverProgressListener saverProgress = StaticInfo.isSaveSnapshotMode()
                        ? new SaveSnapshotModeSaverProgressListener()
                        : new SaverProgressListenerImpl();

                SnapshotSaver saver = mySnapShotSavers.get(i);
                // Every saver is stopped with code 13 and then cancelled, whether or not it had
                // already finished.
                saver.stopProcess(13);
                saver.cancel(saverProgress);
            }
        }

        sendFinalStatus();
    }

    public List<SnapshotSaver> getSnapShotSavers() {
        return mySnapShotSavers;
    }

    /**
     * Adds a saver, replacing earlier savers whose task keys overlap with it
     */
    @Override
    public void addSnapshotSaver(SnapshotSaver ss) {

        String newKey = generateKey(ss);
        // An empty key means the task list could not be read. Such a saver is not added, and it
        // would also match every key as a prefix.
        if (!newKey.isEmpty()) {
            synchronized (this) {
                try {
                    // A new saver replaces any saver whose task key is a prefix of its own key, or
                    // whose key has its key as a prefix. This keeps a re-registered saver from
                    // being listed twice.
                    removeEarlierSaverInstances(newKey);
                    myLogger.debug("Adding saver: " + newKey);
                    mySnapShotSavers.add(ss);

                } catch (Exception ex) {
                    myLogger.debug("AbstractSnapshotManager:Can't add new saver", ex);
                }
            }
        }
    }

    @Override
    public boolean isSnapshotOpening() {
        return isSnapshotOpen;
    }

    @Override
    public synchronized URL getSnapshotOpenLocation() {
        return snapshotOpenLocation;
    }

    public synchronized void setSnapshotOpenLocation(URL location) {
        snapshotOpenLocation = location;
    }

    public synchronized void setSnapshotOpeningStatus(boolean snapshotOpening) {
        isSnapshotOpen = snapshotOpening;
    }

    private void removeEarlierSaverInstances(String saverKey) {

        ListIterator<SnapshotSaver> iterator = mySnapShotSavers.listIterator();
        while (iterator.hasNext()) {
            SnapshotSaver existingSaver = iterator.next();
            String comparedKey = generateKey(existingSaver);

            // Keys are compared as prefixes, so savers whose task lists differ only in trailing
            // tasks are treated as the same saver.
            if (comparedKey.startsWith(saverKey) || saverKey.startsWith(comparedKey)) {
                iterator.remove();
                myLogger.debug("AbstractSnapshotManager, Saver: " + saverKey + " removed");
            }
        }
    }

    protected ResourceBundle getResourceBundle() {
        if (myRB == null) {
            myRB = I18n.getI18n().getBundle(getClass());
        }
        return myRB;
    }

    private String generateKey(SnapshotSaver saver) {
        try {
            StringBuffer key = new StringBuffer(50);
            // The key is always built from ALL_DATA tasks, whatever level is being saved, so it
            // stays the same across levels.
            Collection tasks = saver.getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA);
            for (Iterator i = tasks.iterator(); i.hasNext();) {
                key.append(i.next().toString());
                if (i.hasNext()) {
                    key.append(", ");
                }
            }
            return key.toString();
        } catch (Exception e) {
            myLogger.error("Error in generating key from saver tasks.");
            return "";
        }
    }

    /**
     * Removes the given saver and any saver whose task key overlaps with it
     */
    @Override
    public void removeSnapshotSaver(SnapshotSaver ss) {
        synchronized (this) {
            String key = generateKey(ss);
            myLogger.debug("Removing saver: " + key);
            removeEarlierSaverInstances(key);
        }
    }

    @Override
    public synchronized void saveCompleted(SnapshotSaver saver) {

        if (saver == null) {
            myLogger.error("Save Completed: saver should not be null");
            return;
        }

        myLogger.debug("Save Completed -- SAVER: " + saver);
        myListenerStatus.put(saver, 8);

        sendFinalStatus();
    }

    @Override
    public synchronized void saveCancelled(SnapshotSaver saver) {

        if (saver == null) {
            myLogger.error("Save Cancel: saver should not be null");
            return;
        }

        myLogger.debug("Save Cancel for Saver: " + saver);
        myListenerStatus.put(saver, 9);

        sendFinalStatus();
    }

    @Override
    public synchronized void taskUpdated(String task, int status, boolean localise) {

        String updatedTask = task;

        myLogger.debug("SnapshotTask Update: " + updatedTask + " Status: " + status);

        if (localise) {
            updatedTask = getResourceBundle().getString(updatedTask);
        }

        // Any status replaces the earlier one. Even a status of 3 that poseidon does not see is
        // still used by the timeout checks.
        if (myTasksStatus != null && updatedTask != null) {

            myTasksStatus.remove(updatedTask);
            myTasksStatus.put(updatedTask, status);

            sendStatusToPoseidon(updatedTask, status);
        }
    }

    @Override
    public void taskNameUpdateforUI(String orignalTaskName, String newTaskName) {
        if (myTaskIDMap != null) {

            myLogger.debug("Task Name update (Orignal Name):" + orignalTaskName);
            myLogger.debug("Task Name update (New Name):" + newTaskName);
            PStepProgressTask task = myTaskIDMap.get(orignalTaskName);
            // Throws if the original name is unknown. The name is shown only for this single event
            // and is then put back, so later lookups still use the original name.
            task.setOperationName(newTaskName);
            task.setState(PStepProgressTask.State.STARTED);
            mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(task));
            task.setOperationName(orignalTaskName);// resetting to the old value
        }

    }

    /**
     * Cancels the ongoing snapshot saving
     */
    public void cancelSnapshotSaving() {

        // If a save is under way, the cancel result is reported once all the savers have answered,
        // through saveCancelled and sendFinalStatus. With no savers, it is reported here straight
        // away.
        myCurrentProcess = 14;
        myCancelStatusSentToPoseidon = false;

        if (mySnapShotSavers.size() != 0) {

            for (int i = 0; i < mySnapShotSavers.size(); i++) {

                SnapshotSaver saver = mySnapShotSavers.get(i);
                saver.cancel(new SaverProgressListenerImpl());
            }
        } else {
            myLogger.debug("AbstractSnapshotManager:saveSnapshot No Registered listeners");
            myMainProgressTask.setState(PStepProgressTask.State.CANCELLED);
            mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(myMainProgressTask));
            myLogger.debug("savingCancelled sent to Poseidon");
            mySnapshotChangeListener.savingCancelled(this);
            StatusListenerHandler.removeConnectionListener(this);
        }
    }

    /**
     * Always reports the Snapshot Manager as alive
     */
    public boolean stillAlive() {
        return true;
    }

    /**
     * Method to get the SnapShots from all listeners (Listeners in case of BTS are hardware Modules) and inform to poseidon
     *
     * @param poseidonUrl Url passed by poseidon
     * @param level level of the data
     */
    public void saveSnapshot(URL poseidonUrl, PSnapshotConst.SNAPSHOT_LEVEL level) {
        myCompletionEventHandler.setSnapshotLevel(level);
        Optional.ofNullable(PoseidonRuntime.getRuntime().getService(PSnapshotServiceListenable.class))
        	.ifPresent(listener-> listener.setCompletionEventListener(myCompletionEventHandler));
        StatusListenerHandler.addConnectionListener(this);
        try {

            myMainProgressTask.setState(PStepProgressTask.State.STARTED);
            // The main task is announced with a 3 minute timeout, 3 * 60 * 1000 = 180000 ms. The
            // keep-alive timer itself runs every TIMEOUT of 90 seconds.
            mySnapshotChangeListener.taskStarted(new PStepProgressEvent(myMainProgressTask), 3 * 60 * 1000);

            snapshotLevel = level;
            myCurrentProcess = 13;

            // Retrieving the url and converting it to String
            String url = poseidonUrl.toURI().getPath();

            if (mySnapShotSavers.size() != 0) {

                SnapshotSaver saver = null;

                // A failure to create the directory is only logged; the savers are still started
                // with this path.
                File saveLocation = new File(url);
                if (!saveLocation.exists()) {

                    if (!saveLocation.mkdir()) {

                        myLogger.error("Can't create  directory " + url);
                    }
                }

                for (int i = 0; i < mySnapShotSavers.size(); i++) {

                    saver = mySnapShotSavers.get(i);
                    saver.save(url, level, new SaverProgressListenerImpl());
                }

                // A Swing Timer repeats by default, so checkKeepAliveStatus runs every 90 seconds
                // on the event thread until resetSnapshot stops it.
                mySaverTimer = new Timer(TIMEOUT, new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        checkKeepAliveStatus();
                    }
                });
                mySaverTimer.start();
            } else {
                // if there are no listeners then Snapshot completed is assumed
                myLogger.debug("AbstractSnapshotManager:saveSnapshot No Registered listeners");
                myMainProgressTask.setState(PStepProgressTask.State.COMPLETED);
                mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(myMainProgressTask));
                mySnapshotChangeListener.savingCompleted(this);
                StatusListenerHandler.removeConnectionListener(this);
            }

        } catch (Exception e) {

            myLogger.error("AbstractSnapshotManager:Can't initialize the saveSnapshot Method", e);
        }
    }

    /**
     * @return the main progress task with a child task for each saver task
     */
    public PStepProgressTask getSnapshotSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {

        myLogger.debug("Getting tasks for saving snapshot for BTS.");

        for (SnapshotLevelListener listener : mySnapshotLevelListeners) {
            listener.snapshotLevelSelected(level);
        }
        
        // The saver initializer service is looked up, and asks for savers to register, only on the
        // first call. This method therefore needs a running runtime that provides the service.
        if (mySsis == null) {
            mySsis = PoseidonRuntime.getRuntime().getService(SnapshotSaverInitializerService.class);
            mySsis.registerSavers();
        }
        
        // The log saver is added for every level except AVAILABLE_DATA, and it is removed for
        // AVAILABLE_DATA. This is skipped in save-snapshot mode.
        if (!StaticInfo.isSaveSnapshotMode()) {
            addLogActionAsSaver(level);
        }

        sortListenersOnPriority();

        for (int i = 0; (i < mySortedListofSavers.size()); i++) {

            SnapshotSaver saver = mySortedListofSavers.get(i);

            if (saver != null) {

                List saverTasksList = (ArrayList) saver.getSavingTasks(level);
                List<String> saverTasks = new ArrayList<String>();
                if (saver.isLocalisationRequired()) {
                    for (int k = 0; k < saverTasksList.size(); k++) {
                        saverTasks.add(getResourceBundle().getString((String) saverTasksList.get(k)));
                    }
                } else {
                    // When no localisation is needed, the saver's own list is used directly,
                    // without a copy, and is later stored in myListenerAndTasksMap.
                    saverTasks = (ArrayList<String>) saver.getSavingTasks(level);
                }

                for (int j = 0; j < saverTasks.size(); j++) {

                    PStepProgressTask newTask = null;
                    // A task name shared by two savers is registered only once. The second saver's
                    // entry in the ID map is then left out, so its newTask stays null.
                    if (!myTasks.contains(saverTasks.get(j))) {
                        myTasks.add(saverTasks.get(j));

                        newTask = new PStepProgressTask(saverTasks.get(j),
                                getResourceBundle().getString("Snapshot_BTSManagerMainTaskName"));
                        myMainProgressTask.addChildTask(newTask);

                    }
                    if (!myTaskIDMap.containsKey(saverTasks.get(j))) {

                        myTaskIDMap.put(saverTasks.get(j), newTask);
                    }
                    // A status that already exists is kept, because getSnapshotSavingTasks can be
                    // called again before resetSnapshot.
                    if (!myTasksStatus.containsKey(saverTasks.get(j))) {
                        myTasksStatus.put(saverTasks.get(j), 6);
                    }
                }

                if (!myListenerAndTasksMap.containsKey(saver)) {

                    myListenerAndTasksMap.put(saver, saverTasks);
                }

            }
        }
        myLogger.debug("There are " + myMainProgressTask.getChildTasks().size() + " tasks, and they are "
                + myMainProgressTask.getChildTasks());
        return myMainProgressTask;
    }

    /**
     * @param level
     *            level of the data
     */
    private void addLogActionAsSaver(PSnapshotConst.SNAPSHOT_LEVEL level) {
        if (level != PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA) {
            addSnapshotSaver(ActionRegistryAccess.getBTSExecutable(BTSLogAction.class).getController());
        } else {
            removeSnapshotSaver(ActionRegistryAccess.getBTSExecutable(BTSLogAction.class).getController());
        }

    }

    public void addSnapshotChangeListener(PSnapshotChangeListener pSnapshotChangeListener) {

        mySnapshotChangeListener = pSnapshotChangeListener;
    }

    public void removeSnapshotChangeListener(PSnapshotChangeListener pSnapshotChangeListener) {

        mySnapshotChangeListener = null;
    }

    /**
     * This method is called by the snapShot savers to notify the Abstract Snapshot Manager of the Task that started the process
     */
    @Override
    public void taskStarted(String strTask, int status, int timeout, boolean localise) {

        String updatedTask = strTask;

        myLogger.debug("Task Started: " + updatedTask);

        if (localise) {
            updatedTask = getResourceBundle().getString(updatedTask);
        }

        if (myTaskIDMap != null && myTaskIDMap.get(updatedTask) != null) {

            PStepProgressTask task = myTaskIDMap.get(updatedTask);
            task.setState(PStepProgressTask.State.STARTED);
            // The status is recorded without being checked, so a task started with status 5 starts
            // the keep-alive countdown.
            myTasksStatus.put(updatedTask, status);
            mySnapshotChangeListener.taskStarted(new PStepProgressEvent(task), timeout);

        } else {
            myLogger.error("task :" + updatedTask + " does not exist.");
        }
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        /**
         * Remember whether the interruption happened while a snapshot process was taking place
         */
        if (myCurrentProcess != 6) {
            myIsInterruptedDuringSaving = true;
        }
        invokeInterrupt();

        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        if (myIsInterruptedDuringSaving) {
            // On resume, the interrupted save is reported to poseidon as completed, and all the
            // run state is reset.
            mySnapshotChangeListener.savingCompleted(this);
            myCompletionEventHandler.updateEventSnapshotCompletedSuccessfully();
            StatusListenerHandler.removeConnectionListener(this);
            resetSnapshot();
        }
    }

    @Override
    public void connectionAborted() throws Exception {
        /**
         * Nothing is done when the connection is aborted.
         */
    }

    public AppDescription getDescription() {
        Application app = (Application) PoseidonRuntime.getRuntime().getApplication(BTSApplication.class);
        if (app == null) {
            return null;
        }
        return app.getDescription();
    }

    @Override
    public boolean isConnectionInterrupted() {
        return (myCurrentProcess == 15);
    }
    
    public abstract List<PSaveSnapshotModules> getModules();
    
    protected void addModeltoList(List<PSaveSnapshotModules> moduleList,
            ObjectModel model, boolean moduleSelected, boolean isEditable) {
        if (model != null) {
            String distName = model.getDistNameFromDB();
            if (!distName.isEmpty()) {
                PSaveSnapshotModules module =
                        new PSaveSnapshotModules(model.getInstanceName(),
                                distName, moduleSelected, 
                                isEditable);
                moduleList.add(module);
            }
        }
    }

    public void addSnapshotLevelListeners(SnapshotLevelListener listener) {
        mySnapshotLevelListeners.add(listener);
    }

    public void removeSnapshotLevelListeners(SnapshotLevelListener listener) {
        mySnapshotLevelListeners.remove(listener);
    }

    public ActionExecutableMonitor.AbortReason checkExecutable(String title) {
        // Actions are blocked with the snapshot reason while a snapshot is being opened.
        return isSnapshotOpening() ? ActionExecutableMonitor.AbortReason.Sansphot
                : ActionExecutableMonitor.AbortReason.None;
    }

    public void showAbortMessage(String title) {
        StaticDialogs.showSnapshotModeError(title);
    }

    public void showAbortMessage(Component parent, String title) {
        StaticDialogs.showSnapshotModeError(parent, title);
    }

}
