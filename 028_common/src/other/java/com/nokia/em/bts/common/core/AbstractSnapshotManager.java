/*
 * Coordinates saving a snapshot across registered savers and reports progress as a tree of steps
 * under one overall step. getSnapshotSavingTasks must run before saveSnapshot: it orders the
 * savers and builds the task list, task states and step items that the save then updates. During a
 * save, savers report back through saveCompleted, saveCancelled, taskUpdated and taskStarted, and
 * each of these feeds checkSavingState. A repeating Swing timer calls retryPendingTasks to force
 * stuck savers to stop. managerState, the per-task and per-saver maps, and the single
 * changeListener are shared by all these paths, and resetState clears them once a save completes,
 * is cancelled or is resumed after a lost connection.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.BTSLogAction;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.BTSLogActionFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.rp.master.snapshot.MasterSnapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.progress.step.StepEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepItem;
import com.nokia.em.poseidon.gui.snapshot.SnapshotGuiComponent;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotCompletionService;
import com.nokia.em.poseidon.services.snapshot.SnapshotData.SnapshotLevel;
import com.nokia.em.poseidon.services.snapshot.SnapshotManagerService;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.sitemgr.operations.executor.ExecutableChecker;
import com.nokia.em.sitemgr.operations.executor.OperationExecutor;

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
 * Subclasses supply the snapshot modules. Saving, cancelling and connection handling live here and
 * need a changeListener to be set, because they call it without a null check.
 */
abstract public class AbstractSnapshotManager implements MasterSnapshot, SnapshotManagerService, Service, ConnectionListener2, ExecutableChecker
{
    /**
     * Registered savers in registration order. They survive resetState, and addSnapshotSaver
     * replaces entries whose task key overlaps the new saver's key.
     */
    private List<SnapshotSavable> savers = null;
    /**
     * Savers sorted by priority in reorderSavers. checkAllSaved and retryPendingTasks index this
     * list, and resetState empties it.
     */
    private List<SnapshotSavable> orderedSavers = null;
    /**
     * Unique task names in the order of the ordered savers. A task's index here is its phase
     * position, which allTasksDone and markTasksRecursively use.
     */
    private List<String> taskNames = null;
    private Timer retryTimer = null;
    /**
     * Interval of the retry timer: 90000 ms, so retryPendingTasks runs every 90 seconds while a
     * save is active.
     */
    private static final int SAVE_TIMEOUT_MS = 90000;

    /**
     * Latest state code per task name. Every task starts at 6 when the task list is built.
     */
    private Map<String,Integer> taskStates = null;
    /**
     * Per-saver state code: 6 after reorderSavers, 8 once saveCompleted arrives or the saver is
     * forced to stop while saving, and 9 when cancelled.
     */
    private Map<SnapshotSavable,Integer> saverStates = null;
    /**
     * Task names of each saver, translated when the saver needs localisation, so that
     * retryPendingTasks can find which saver owns a stuck task.
     */
    private Map<SnapshotSavable,List<String>> saverTasks = null;
    // 6: idle, 13: saving, 14: cancelling, 15: connection interrupted
    private int managerState = 6;
    /**
     * Tasks whose final state markTasksRecursively has already pushed to the listener, so no task
     * is pushed twice.
     */
    private List<String> processedTasks = null;
    private SnapshotChangeListener changeListener = null;
    /**
     * Child step of overallStep for each task name, keyed by the same name as in taskStates.
     */
    private Map<String, StepItem> taskSteps = null;
    private StepItem overallStep = null;
    private Translator localizer;
    /**
     * Index in taskNames of the last task pushed in order; -1 means none yet.
     */
    private int currentPhase = -1;
    /**
     * Makes sure savingCancelled fires once per cancel, although every saveCancelled callback
     * re-enters checkSavingState.
     */
    private boolean cancelNotified = false;
    protected Logger log;

    private boolean snapshotOpening = false;
    private URL snapshotOpenLocation = null;
    private SnapshotLevel savingLevel = SnapshotLevel.MOST_IMPORTANT_DATA;
    /**
     * Copy of saverStates taken at interruption time, so that later callbacks cannot change what
     * finishRemainingTasks reports.
     */
    private Map<SnapshotSavable, Integer> saverStatesCopy;
    private Map<String, Integer> taskStatesCopy;
    private List<DataLevelAware> levelListeners = new ArrayList<>(1);
    private SnapshotDataLevelReporter completionTracker;
    private SnapshotSaverInitializerService saverInitializer;
    /**
     * Set only when a connection drops while the manager is not idle. connectionResumed acts only
     * if it is true.
     */
    private boolean connectionLost;

    /**
     * Sets up empty collections and the root step, and registers a snapshot GUI component with the
     * runtime.
     */
    public AbstractSnapshotManager()
    {
        log = Logger.getLogger(this.getClass());

        savers = new LinkedList<>();
        saverTasks = new Hashtable<>();
        saverStates = new Hashtable<>();
        orderedSavers = new LinkedList<>();
        taskStates = new Hashtable<>();
        processedTasks = new ArrayList<>();
        taskSteps = new Hashtable<>();
        taskNames = new LinkedList<>();
        overallStep = new StepItem(messages[1], getLocalizer().translate(messages[2]));
        
        snapshotOpening = false;
        snapshotOpenLocation = null;

        PoseidonRuntime.getInstance().register(
            messages[3],
            new SnapshotGuiComponent());
        
        completionTracker = new SnapshotDataLevelReporter();
    }

    public void start() {
        // Registers as an ExecutableChecker, so the operation executor asks checkExecutable before
        // running operations.
        OperationExecutor.getInstance().register(this);
    }

    public void stop() {
    }

    /**
     * Example with savers of priority [1,2,0,2,1] registered as s0..s4: s0 is inserted at 0, then
     * s1 goes first (off=1), s2 goes last, s3 goes first (off=2), and s4 is inserted at 2. The
     * result is [s3,s1,s4,s0,s2], so priority-2 and middle savers end up in reverse registration
     * order.
     */
    private void reorderSavers()
    {
        // Savers with priority 2 go first, priority 0 last, the others after the priority 2 ones
        orderedSavers = new LinkedList<>();

        int off = 0;

        for (int i = 0; i < savers.size(); ++i)
        {
            SnapshotSavable ss = savers.get(i);

            int priority = ss.getSavingPriority();

            if (priority == 2)
            {
                ((LinkedList<SnapshotSavable>)orderedSavers).addFirst(ss);
                ++off;
            }
            else if (priority == 0)
            {
                ((LinkedList<SnapshotSavable>)orderedSavers).addLast(ss);
            }
            else
            {
                orderedSavers.add(off,ss);
            }

            // Each saver starts this save at state 6, which checkAllSaved counts as not yet saved.
            saverStates.put(ss, 6);
        }
    }

    /**
     * Maps a task state code to a step status and pushes it to the listener. 5 means STARTED, 4 or
     * 16 mean FAILED, 9 means CANCELLED, 3 is only logged with no event, and every other code (for
     * example 8) means COMPLETED. Names with no step are logged and ignored.
     */
    private void updateTaskState(String taskName, int newState)
    {
        StepItem currentTask = taskSteps.get(taskName);
        
        if (currentTask == null) {
            log.error(messages[4] + taskName);
            return;
        }
        
        if (newState == 5)
        {
            currentTask.setStatus(StepItem.Status.STARTED);
            changeListener.taskUpdated(new StepEvent(currentTask));
            
            return;
        }
        
        if ((newState == 4) || (newState == 16))
        {
            currentTask.setStatus(StepItem.Status.FAILED);
            changeListener.taskUpdated(new StepEvent(currentTask));
            
            return;
        }
        
        if (newState == 9)
        {
            currentTask.setStatus(StepItem.Status.CANCELLED);
            changeListener.taskUpdated(new StepEvent(currentTask));
            
            return;
        }
        
        if (newState == 3)
        {
            log.debug(messages[5] + taskName + messages[6]);        
            return;
        }
                        
        currentTask.setStatus(StepItem.Status.COMPLETED);    
        changeListener.taskUpdated(new StepEvent(currentTask));
    }

    /**
     * Dispatches on managerState. Returns true once saving has fully completed or a cancel has
     * been handled, and false otherwise, including after an interruption is processed.
     */
    private synchronized boolean checkSavingState()
    {
        boolean ret = false;

        if (managerState == 13)
        {
            ret = checkAllSaved();
        }

        if (managerState == 14)
        {
            if (!cancelNotified) {
                changeListener.savingCancelled(this);

                ConnectionListenerRegistry.removeListener(this);
                log.debug(messages[38]);
                resetState();
            }
            
            ret = true;
            // This is set after resetState, so it stays true until cancelSnapshotSaving clears it
            // for the next cancel. Since resetState returns managerState to 6, later calls skip
            // this block anyway.
            cancelNotified = true;
        }
        
        if (managerState == 15)
        {
            // After an interruption, tasks of unfinished savers are closed from the copies taken
            // in invokeInterrupt.
            finishRemainingTasks();
        }

        return ret;
    }

    /**
     * Completes the save only when every ordered saver is at state 8 and no interruption is
     * active. With 3 savers at 8, 8 and 6 the count is 2 of 3, so nothing happens. With no ordered
     * savers the count 0 equals size 0, so completion fires at once.
     */
    private boolean checkAllSaved()
    {
        boolean ret = false;

        if ((saverStates == null) || (orderedSavers == null))
        {
            return ret;
        }

        int savedSavers = 0;

        for (int idx = 0; idx < orderedSavers.size(); ++idx)
        {
            Integer status = saverStates.get(orderedSavers.get(idx));

            if (status.equals(8))
            {
                ++savedSavers;
            }
        }

        if ((savedSavers == orderedSavers.size()) && (!isConnectionInterrupted()))
        {
            ret = true;
            overallStep.setStatus(StepItem.Status.COMPLETED);
            changeListener.taskUpdated(new StepEvent(overallStep));
            changeListener.savingCompleted(this);
            ConnectionListenerRegistry.removeListener(this);
            log.debug(messages[18]);
            resetState();
        }

        return ret;
    }

    /**
     * Returns to idle and empties all per-save collections, so getSnapshotSavingTasks must run
     * again before the next save. The registered savers list is kept.
     */
    private void resetState()
    {
        log.debug(messages[10]);

        if (retryTimer != null)
        {
            // Stops the repeating retry timer; otherwise it would keep calling retryPendingTasks
            // after the save ends.
            retryTimer.stop();
        }

        managerState = 6;
        saverTasks.clear();
        saverStates.clear();
        orderedSavers.clear();
        taskNames.clear();
        taskStates.clear();
        processedTasks.clear();
        overallStep = new StepItem(messages[9], getLocalizer().translate(messages[11]));
        taskSteps.clear();
        setPhase(-1);
        cancelNotified = false;
        connectionLost = false;
    }

    private void setPhase(int src)
    {
        currentPhase = src;
    }

    private int getPhase()
    {
        return currentPhase;
    }

    /**
     * Returns true when every task strictly between the current phase and ind is in state 3 or 4.
     * With phase -1 and ind 3, done starts at 3 and indices 2, 1 and 0 are checked; if all three
     * qualify, done reaches 0. An empty range (ind equals phase+1) is also true.
     */
    private synchronized boolean allTasksDone(int ind)
    {
        int ph = getPhase();
        int done = ind - ph - 1;

        for (int i = ind - 1; i > ph; --i)
        {
            String task = taskNames.get(i);
            Integer status = taskStates.get(task);
            
            if (status.equals(3) || status.equals(4))
            {
                --done;
            }
        }

        if (done == 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Walks taskNames forward from ind+1, pushing each finished task (state 3 or 4) once and
     * advancing the phase. It recurses from each newly pushed task and stops at the first task in
     * state 5 or 6 or after the last task. If ind is the last index, that task is pushed unless
     * still at 6.
     */
    private synchronized void markTasksRecursively(int ind)
    {
        boolean lastTask = false;

        if (ind == (taskNames.size() - 1))
        {
            String curr = taskNames.get(ind);

            if (!processedTasks.contains(curr) && !taskStates.get(curr).equals(6))
            {
                processedTasks.add(curr);
                setPhase(getPhase() + 1);
                updateTaskState(curr, taskStates.get(curr));
            }
        }

        for (int i = ind + 1; (i < taskNames.size()) && (lastTask == false); ++i)
        {
            String curr = taskNames.get(i);

            if (i == (taskNames.size() - 1))
            {
                String last = taskNames.get(i);
                lastTask = true;

                if (!processedTasks.contains(last) && !taskStates.get(last).equals(6))
                {
                    processedTasks.add(last);
                    setPhase(getPhase() + 1);
                    updateTaskState(last, taskStates.get(last));
                }
            }

            if (taskStates.get(curr).equals(3) || taskStates.get(curr).equals(4))
            {
                if (!processedTasks.contains(curr))
                {
                    processedTasks.add(curr);
                    setPhase(getPhase() + 1);
                    updateTaskState(curr, taskStates.get(curr));
                    // Recursion continues the walk from the task just pushed. processedTasks keeps
                    // the outer loop from pushing the same tasks again.
                    markTasksRecursively(i);
                }
            }

            // A task still running (5) or not yet reported (6) blocks the in-order push of all
            // later tasks.
            if (taskStates.get(curr).equals(5) || taskStates.get(curr).equals(6))
            {
                lastTask = true;
            }
        }
    }

    /**
     * Timer callback. It first lets checkSavingState finish or cancel the save. It then stops the
     * saver owning any task still at 6 and demotes tasks at 5 to 6. A task seen at 5 on one tick
     * and not updated before the next tick is therefore treated as stuck, 90 to 180 seconds after
     * it was last seen at 5.
     */
    private void retryPendingTasks()
    {
        if (checkSavingState())
        {
            return;
        }

        if (taskNames == null)
        {
            return;
        }

        for (int idx = 0; idx < taskNames.size(); ++idx)
        {
            boolean found = false;

            Integer status = taskStates.get(taskNames.get(idx));

            if (status.intValue() == 6)
            {
                for (int i = 0; (i < saverTasks.size()) && (found == false); ++i)
                {
                    List<String> saverList = saverTasks.get(orderedSavers.get(i));

                    for (int ix = 0; ix < saverList.size(); ++ix)
                    {
                        if (saverList.get(ix).equals(taskNames.get(idx)))
                        {
                            log.debug(messages[29] + saverList.get(ix));
                            found = true;

                            SnapshotSavable curr = orderedSavers.get(i);

                            if (managerState == 13)
                            {                                
                                // stopProcess receives the current manager state code, and the
                                // saver is then counted as saved (8) so that completion is not
                                // held back.
                                curr.stopProcess(13);
                                saverStates.put(curr, 8);
                            }

                            if (managerState == 14)
                            {
                                // While cancelling, the saver is stopped with the cancelling code
                                // and recorded as cancelled (9).
                                orderedSavers.get(i).stopProcess(14);
                                saverStates.put(curr, 9);
                            }
                            
                            // If a saver's tasks are [a,b,c] and b is stuck (ix=1), b and c are
                            // set to 4. If c, the last one, is stuck, nothing is marked.
                            if (ix != (saverList.size() - 1))
                            {
                                for (int j = ix; j < saverList.size(); ++j)
                                {
                                    taskStates.remove(saverList.get(j));
                                    taskStates.put(saverList.get(j), 4); // the saver's remaining tasks are marked as failed
                                }
                            }

                            // When every task between the phase and this one has ended, the
                            // in-order walk starts from the previous index, or from 0 for the
                            // first task.
                            if (allTasksDone(idx))
                            {
                                if (idx == 0)
                                {
                                    markTasksRecursively(idx);
                                }
                                else
                                {
                                    markTasksRecursively(idx - 1);
                                }
                            }
                        }
                    }
                }
            }

            if (status.intValue() == 5)
            {
                taskStates.remove(taskNames.get(idx));
                // Demoted so that, if no update arrives before the next tick, this task is handled
                // as stuck.
                taskStates.put(taskNames.get(idx), 6); // handled on the next timer run
            }
        }
    }

    /**
     * For each saver not at 8 in the copy, looks up each of its tasks by its translated name.
     * Names not found are skipped, states other than 8 are shown as FAILED (4), and 8 is shown as
     * COMPLETED. The overall step is then marked completed whatever the task outcomes.
     */
    private void finishRemainingTasks() {
        for (SnapshotSavable ss : saverStatesCopy.keySet()) {
            if (saverStatesCopy.get(ss).intValue() != 8) {
                for (String taskName : (Collection<String>) ss.getSavingTasks(savingLevel)) {
                    String key = getLocalizer().translate(taskName);

                    Integer state = taskStatesCopy.get(key);
                    if (state == null) {
                        continue;
                    }
                    if (state.intValue() != 8) {
                        state = 4;
                    }

                    updateTaskState(key, state.intValue());
                }
            }
        }
        
        overallStep.setStatus(StepItem.Status.COMPLETED);
        changeListener.taskUpdated(new StepEvent(overallStep));
    }
    
    /**
     * Enters the interrupted state and copies both state maps first, so that callbacks triggered
     * by the stop and cancel calls below do not change the data finishRemainingTasks reports.
     */
    public void invokeInterrupt() {
        managerState = 15;

        saverStatesCopy = new Hashtable<>(saverStates);
        taskStatesCopy = new Hashtable<>(taskStates);

        for (int i = 0; (savers.size() != 0) && (i < savers.size()); ++i) {
            SnapshotEventForwarder efc = null;
            
            if (FactoryFlags.isFactoryMode()) {
                // In factory mode the cancel uses a CancelForwardingListener; otherwise a plain
                // SnapshotEventForwarder is used.
                efc = new CancelForwardingListener();
            } else {
                efc = new SnapshotEventForwarder();
            }
            
            SnapshotSavable ss = savers.get(i);

            // Each saver is stopped with the saving code and then cancelled, whatever its current
            // state.
            ss.stopProcess(13);
            ss.cancel(efc);
        }

        checkSavingState();
    }

    /** Returns current list of snapshot savers */
    @Override
    public List<SnapshotSavable> getSnapShotSavers() {
        // Returns the internal list itself, so a caller's changes affect which savers are
        // registered.
        return savers;
    }

    /**
     * Registers a saver keyed by its task names, after removing savers whose key overlaps.
     * Exceptions from removal or adding are logged and not rethrown.
     */
    @Override
    public void addSnapshotSaver(SnapshotSavable saver)
  {
        String key = getSaverKey(saver);
        
        // A saver whose key comes out empty, including when getSaverKey fails, is not registered.
        if (key.isEmpty()) {
            return;
        }
        
    synchronized(this)
    {
      try {
          removeSaversByKey(key);
          log.debug(messages[8] + key);
          savers.add(saver);
        } catch (Exception aoobe) {
            log.debug(messages[7], aoobe);
        }
    }
  }

    @Override
    public boolean isSnapshotOpening() {
        return snapshotOpening;
    }

    @Override
    public synchronized URL getSnapshotOpenLocation() {
        return snapshotOpenLocation;
    }

    public synchronized void setSnapshotOpenLocation(URL location) {
        snapshotOpenLocation = location;
    }

    public synchronized void setSnapshotOpeningStatus(boolean status) {
        snapshotOpening = status;
    }

    /**
     * Matches by prefix in either direction. A saver with tasks [x, y] is removed when one with
     * only [x] is added, and the other way round. ListIterator.remove allows removal during the
     * walk.
     */
    private void removeSaversByKey(String key) {
        ListIterator<SnapshotSavable> it = savers.listIterator();
                
        while (it.hasNext()) {
            SnapshotSavable saver = it.next();
            String saverKey = getSaverKey(saver);
            
            if (saverKey.startsWith(key) || key.startsWith(saverKey)) {
                it.remove();
                log.debug(messages[21] + key + messages[22]);    
            }
        }
    }
    
    /**
     * Created on first use and then reused. The constructor already calls it to build the root
     * step.
     */
    protected Translator getLocalizer() {
        if (localizer == null) {
             localizer = TranslatorFactory.getInstance().getTranslator(this.getClass());
        }
        
        return localizer;
    }


    /**
     * Joins the toString of each ALL_DATA task with a separator, so the key does not depend on the
     * save level. Returns an empty key if listing the tasks throws.
     */
    private String getSaverKey(SnapshotSavable saver)
    {
        try
        {
            StringBuffer sb = new StringBuffer(50);
            
            for (Iterator li = saver.getSavingTasks(SnapshotLevel.ALL_DATA).iterator(); li.hasNext();) {
                sb.append(li.next().toString());
                if (li.hasNext()) {
                    sb.append(messages[14]);
                }
            }
            
            return sb.toString();
        }
        catch (Exception aoobe)
        {
            log.error(messages[15]);
            return "";
        }
    }

    /**
     * Removes by task-name key rather than by identity, so a newly created instance with the same
     * tasks removes the registered one.
     */
    @Override
    public void removeSnapshotSaver(SnapshotSavable saver)
  {
    synchronized(this)
      {
            String key = getSaverKey(saver);

                log.debug(messages[0] + key);

            removeSaversByKey(key);
      }
  }

    /**
     * Records the saver as saved (8) and re-evaluates, which may complete the whole save. A null
     * saver is logged and ignored.
     */
    @Override
    public synchronized void saveCompleted(SnapshotSavable saver)
    {
        if (saver == null) {            
            log.error(messages[16]);
            return;
        }
        
        log.debug(messages[17] + saver);

        saverStates.put(saver, 8);

        checkSavingState();
    }

    /**
     * Records 9. Because checkAllSaved counts only 8, a cancelled saver keeps a normal save from
     * completing.
     */
    @Override
    public synchronized void saveCancelled(SnapshotSavable saver)
    {
        if (saver == null) {            
            log.error(messages[13]);
            return;
        }
        
        log.debug(messages[12] + saver);

        saverStates.put(saver, 9);

        checkSavingState();
    }

    /**
     * Translates the name when asked, so it matches the keys built in getSnapshotSavingTasks. The
     * state is stored even if the name has no step; updateTaskState then only logs it.
     */
    @Override
    public synchronized void taskUpdated(String name, int state, boolean localisationRequired)
    {
        String eventTaskName = name;
        log.debug(messages[19] + eventTaskName + messages[20] + state);

        if (localisationRequired) {
            eventTaskName = getLocalizer().translate(name);
        }

        if ((taskStates != null) && (eventTaskName != null))
        {
            taskStates.remove(eventTaskName);
            taskStates.put(eventTaskName, state);

            updateTaskState(eventTaskName, state);
        }
    }

    /**
     * Briefly relabels the step with the new name for one STARTED event, then restores the old
     * label, so the step still matches its key in taskSteps.
     */
    @Override
    public void taskNameUpdateforUI(String oldName, String newName)
    {
        if (taskSteps == null)
        {
            return;
        }

        log.debug(messages[33] + oldName);
        log.debug(messages[34] + newName);

        StepItem stepItem = taskSteps.get(oldName);
        stepItem.setLabel(newName);
        stepItem.setStatus(StepItem.Status.STARTED);

        changeListener.taskUpdated(new StepEvent(stepItem));
        stepItem.setLabel(oldName);
    }

    /**
     * Asks every saver to cancel. The final notification comes through saveCancelled and
     * checkSavingState. With no savers, the cancel is reported at once.
     */
    public void cancelSnapshotSaving()
    {
        managerState = 14;
        cancelNotified = false;

        if (savers.size() != 0)
        {
            for (int i = 0; i < savers.size(); ++i)
            {
                SnapshotEventForwarder efc = new SnapshotEventForwarder();
                savers.get(i).cancel(efc);
            }

            return;
        }

        log.debug(messages[27]);
        overallStep.setStatus(StepItem.Status.CANCELLED);
        changeListener.taskUpdated(new StepEvent(overallStep));

        log.debug(messages[28]);
        changeListener.savingCancelled(this);

        ConnectionListenerRegistry.removeListener(this);
    }

    public boolean stillAlive()
    {
        return true;
    }

    /**
     * Registers for connection events, marks the overall step started with a 180000 ms (180 s)
     * timeout, and starts every saver. Any exception, such as a malformed URL from toURI, is
     * logged and not rethrown.
     */
    public void saveSnapshot(final URL url, SnapshotLevel level)
    {
        completionTracker.setDataLevel(level);
        // The completion service is optional. When it is absent, the tracker is still given the
        // level but receives no completion events.
        Optional.ofNullable(PoseidonRuntime.getInstance().getService(SnapshotCompletionService.class)).ifPresent(x -> x.setCompletionEventListener(completionTracker));
        
        ConnectionListenerRegistry.addListener(this);

        try {
            overallStep.setStatus(StepItem.Status.STARTED);
            changeListener.taskStarted(new StepEvent(overallStep), 180000);

            savingLevel = level;
            managerState = 13;

            String folder = url.toURI().getPath();

            if (savers.size() != 0)
            {
                File saveDir = null;

                saveDir = new File(folder);

                if (!saveDir.exists())
                {
                    // mkdir creates only the last path element. A failure is only logged, and the
                    // savers are still started.
                    if (!saveDir.mkdir())
                    {
                        log.error(messages[30] + folder);
                    }
                }

                for (int i = 0; i < savers.size(); ++i)
                {
                    SnapshotSavable ss = savers.get(i);
                    // Savers start in registration order. The priority order in orderedSavers
                    // affects only the task list and the completion checks.
                    ss.save(folder, level, new SnapshotEventForwarder());
                }

                try {
                    // A Swing Timer repeats by default and fires on the event dispatch thread, so
                    // retries continue until resetState stops it.
                    retryTimer = new Timer(SAVE_TIMEOUT_MS, new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent evt)
                        {
                            retryPendingTasks();
                        }
                    });

                    retryTimer.start();
                } catch (Exception e) {
                    throw e;
                }

                return;
            }

            // With no savers registered, the save is reported complete straight away.
            log.debug(messages[32]);
            overallStep.setStatus(StepItem.Status.COMPLETED);
            changeListener.taskUpdated(new StepEvent(overallStep));
            changeListener.savingCompleted(this);

            ConnectionListenerRegistry.removeListener(this);
        }
        catch (Exception ex)
        {
            log.error(messages[31], ex);
        }
    }

    /**
     * Builds the task tree for a level and must precede saveSnapshot. Two savers both listing task
     * T yield one entry for T in taskNames and a single child step, and each task starts at state
     * 6.
     */
    public StepItem getSnapshotSavingTasks(SnapshotLevel level)
    {
        log.debug(messages[25]);
        
        for (DataLevelAware listener: levelListeners) {
            listener.setDataLevel(level);
        }

        // The saver initializer is fetched and asked to register savers only on the first call.
        if (saverInitializer == null) {
            saverInitializer = PoseidonRuntime.getInstance().getService(SnapshotSaverInitializerService.class);
            saverInitializer.registerSavers();
        }

        if (!FactoryFlags.isFactoryMode()) {
            addLogSaver(level);
        }
        
        reorderSavers();

        for (int i = 0; i < orderedSavers.size(); ++i) {
            SnapshotSavable ss = orderedSavers.get(i);

            if (ss == null) {
                continue;
            }

            List<String> tasks = new ArrayList<>();
            List<String> tmp = (ArrayList<String>) ss.getSavingTasks(level);

            // Names are translated when the saver requires it, matching the translation
            // taskUpdated and taskStarted apply to incoming names.
            if (ss.isLocalisationRequired()) {
                for (int ikl = 0; ikl < tmp.size(); ++ikl) {
                    tasks.add(getLocalizer().translate(tmp.get(ikl)));
                }
            } else {
                tasks = (ArrayList<String>) ss.getSavingTasks(level);
            }

            for (int idx = 0; idx < tasks.size(); ++idx) {
                StepItem si = null;

                if (!taskNames.contains(tasks.get(idx))) {
                    ((List<String>)taskNames).add(tasks.get(idx));
                    si = new StepItem(tasks.get(idx), getLocalizer().translate(messages[26]));
                    overallStep.addChild(si);
                }

                if (!taskSteps.containsKey(tasks.get(idx))) {
                    ((Map<String, StepItem>)taskSteps).put(tasks.get(idx), si);
                }

                if (!taskStates.containsKey(tasks.get(idx))) {
                    ((Map<String, Integer>)taskStates).put(tasks.get(idx), 6);
                }
            }

            // A saver keeps the task list from its first listing within a save.
            if (!saverTasks.containsKey(ss)) {
                saverTasks.put(ss, tasks);
            }
        }
                                
        log.debug(messages[24] + overallStep.getChildren().size() + messages[23] + overallStep.getChildren());

        return overallStep;
    }
    
    /**
     * For any level other than AVAILABLE_DATA, a fresh log saver replaces any earlier one by key.
     * For AVAILABLE_DATA it is removed, which works because removal matches by key, not by
     * instance.
     */
    private void addLogSaver(SnapshotLevel level) {
        if (level != SnapshotLevel.AVAILABLE_DATA) {
            addSnapshotSaver(((BTSLogActionFactory)ActionRegistry.get(BTSLogAction.class)).createSaver());
            return;
        }
        
        removeSnapshotSaver(((BTSLogActionFactory)ActionRegistry.get(BTSLogAction.class)).createSaver());
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void addSnapshotChangeListener(SnapshotChangeListener listener)
  {
      changeListener = listener;
  }

    public void removeSnapshotChangeListener(SnapshotChangeListener listener)
  {
      changeListener = null;
  }

    /**
     * Marks a known task as started, stores its state, and forwards the timeout. Unknown names are
     * logged as errors.
     */
    @Override
    public void taskStarted(String taskName, int state, int timeout, boolean localisationRequired) {
        String eventTaskName = taskName;

        log.debug(messages[37] + eventTaskName);

        if (localisationRequired) {
            eventTaskName = getLocalizer().translate(taskName);
        }

        if ((taskSteps != null) && (taskSteps.get(eventTaskName) != null)) {
            StepItem currentTask = taskSteps.get(eventTaskName);
            currentTask.setStatus(StepItem.Status.STARTED);

            taskStates.put(eventTaskName, state);

            changeListener.taskStarted(new StepEvent(currentTask), timeout);
            return;
        }

        log.error(messages[35] + eventTaskName + messages[36]);
    }

    /**
     * Records the loss only when a save or cancel is under way. The interrupt is run in every
     * case.
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent ce) throws Exception
    {
        try {
            if (managerState != 6) {
                connectionLost = true;
            }
        } catch (Exception e) {
            throw e;
        }

        invokeInterrupt();
        return true;
    }

    /**
     * Acts only after a loss during an operation: it reports the save as completed, reports the
     * data level, unregisters and resets.
     */
    @Override
    public void connectionResumed() throws Exception
    {
        try {

            if (connectionLost) {
                changeListener.savingCompleted(this);
                completionTracker.reportDataLevel();
                ConnectionListenerRegistry.removeListener(this);
                resetState();
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
  public void connectionAborted() throws Exception
  {
  }

    public ApplicationDescription getDescription()
    {
        // Returns null when no BTSApplication is registered with the runtime.
        Application app = (Application) PoseidonRuntime.getInstance().getApplication(BTSApplication.class);
        if (app == null) {
            return null;
        }

        return app.getDescription();
    }

    /**
     * Also read by checkAllSaved, so completion is withheld while interrupted.
     */
    @Override
  public boolean isConnectionInterrupted()
  {
      return managerState == 15;
  }

    abstract public List<SnapshotModule> getModules();

    /**
     * A null model or an empty snapshot label adds nothing.
     */
    protected void addModule(List<SnapshotModule> list, HwModel model, boolean disabled , boolean equipped)
    {
        if (model != null)
        {
            String name = model.getSnapshotLabel();
            
            if (!name.isEmpty())
            {
                list.add(new SnapshotModule(model.getKey(), name, disabled, equipped));
            }
        }
        
    }
    
    public void addSnapshotLevelListeners(DataLevelAware listener) {
        levelListeners.add(listener);
    }

    public void removeSnapshotLevelListeners(DataLevelAware listener) {
        levelListeners.remove(listener);
    }

    /**
     * Reports the snapshot-opening state to the executor while a snapshot is being opened, and
     * None otherwise.
     */
    public OperationExecutor.ExecutableState checkExecutable(String desc)
    {
        return isSnapshotOpening() ? OperationExecutor.ExecutableState.Sansphot : OperationExecutor.ExecutableState.None;
    }
    
    public void showAbortMessage(String message) {
        DialogFactory.showMessage(message);
    }

    public void showAbortMessage(Component parent, String message) {
        DialogFactory.showMessage(parent, message);
    }
    
    /**
     * Filled once in the static initializer below and indexed by position throughout the class.
     */
    private static final String[] messages;

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };

        messages = new String[encoded.length];

        // One output string per input entry, so the indexes line up.
        for (int i = 0; i < encoded.length; ++i)
        {
            messages[i] = decode(encoded[i]);
        }
    }

    // Each character is XORed with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        // Character i uses the key at position i % 5, so index 7 uses the same key as index 2.
        // Applying this twice returns the input.
        for (int i = 0; i < chars.length; ++i)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 111;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        // Interning makes equal results share a single String instance.
        return new String(chars).intern();
    }
}
