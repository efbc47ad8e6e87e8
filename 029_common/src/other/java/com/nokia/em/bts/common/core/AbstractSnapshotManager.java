/*
 * Coordinates snapshot saving across the registered SnapshotSaver objects and reports progress to
 * one SnapshotChangeListener as a tree of ProgressStep objects. getSnapshotSavingTasks must run
 * before saveSnapshot: it orders the savers by priority and builds the task order, the per-task
 * state map and the step tree that the later calls read. saveSnapshot then asks each saver to
 * write into a directory and starts a repeating 90-second Swing timer. Savers call back through
 * taskStarted, taskUpdated, saveCompleted and saveCancelled, and checkSavingState then finishes,
 * cancels or reports an interrupted run. The int field state drives this: 13 during saveSnapshot,
 * 14 after cancelSnapshotSaving, 15 after a connection interrupt, and 6 after construction and
 * resetSaving.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.BTSLogAction;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.BtsLogFactory;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.rp.master.snapshot.SnapshotEventListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep.ProgressStepStatus;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepEvent;
import com.nokia.em.poseidon.gui.snapshot.SnapshotGuiComponent;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotEventSource;
import com.nokia.em.poseidon.services.snapshot.SnapshotSaveService;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;
import com.nokia.em.sitemgr.operations.executor.OperationExecutor;
import com.nokia.em.sitemgr.operations.executor.OperationExecutorListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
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
 * Subclasses supply only getModules; all saving, cancelling and connection handling is done here,
 * and most callbacks lock on this instance.
 */
public abstract class AbstractSnapshotManager implements SnapshotEventListener, SnapshotSaveService, Service, ConnectionListener, OperationExecutorListener
{

	protected Logger logger;
    /**
     * Registration order, which saveSnapshot uses when calling save; addSnapshotSaver first drops
     * any saver whose task key overlaps the new one.
     */
    private List<SnapshotSaver> snapshotSavers;
    /**
     * Rebuilt by orderSavers on each getSnapshotSavingTasks; checkAllSaversDone and onSaveTimeout
     * walk this list, not snapshotSavers.
     */
    private List<SnapshotSaver> orderedSavers;
    /**
     * Each distinct task name once, in the order first met across the ordered savers; canAdvance
     * and advanceTasks work on indexes into it.
     */
    private List<String> taskOrder;
    private Timer saveTimer;
    /**
     * 90000 ms is 90 seconds, the same delay saveSnapshot gives its timer.
     */
    private static final int SAVE_TIMEOUT_MS = 90000;
    /**
     * Task name to the last status code reported for it; getSnapshotSavingTasks seeds every name
     * with 6.
     */
    private Map<String, Integer> taskStates;
    /**
     * Saver to status code: 6 from orderSavers, 8 from saveCompleted, 9 from saveCancelled, or 8
     * or 9 from onSaveTimeout.
     */
    private Map<SnapshotSaver, Integer> saverStates;
    /**
     * Keeps the first task list seen for each saver, so onSaveTimeout can find the saver that owns
     * a stalled task.
     */
    private Map<SnapshotSaver, List<String>> saverTasks;
    private int state;
    /**
     * Task names already passed to updateTaskStatus by advanceTasks, so that path reports each
     * task at most once per run.
     */
    private List<String> startedTasks;
    private SnapshotChangeListener changeListener;
    private Map<String, ProgressStep> taskSteps;
    private ProgressStep rootStep;
    private Translator translator;
    /**
     * Starts at -1 and rises by one for each task advanceTasks reports; canAdvance counts the
     * tasks after this index.
     */
    private int currentIndex;
    /**
     * Set once checkSavingState has sent savingCancelled, so later saver callbacks in state 14 do
     * not send it again.
     */
    private boolean cancelled;
    private boolean snapshotOpening;
    private URL openLocation;
    private SnapshotSaverInitializerService saverInitializer;
    /**
     * Set only when the connection drops during a run; connectionResumed then closes that run.
     */
    private boolean interruptPending;
    /**
     * Copies taken by invokeInterrupt before it stops the savers, so reportInterruptedTasks reads
     * the states as they stood at the interrupt.
     */
    private Map<SnapshotSaver, Integer> savedSaverStates;
    private Map<String, Integer> savedTaskStates;
    private SnapshotLevel saveLevel;
    private List<ReportCallback> levelListeners;
    private CompletionTracker completionTracker;
    
    public AbstractSnapshotManager()
    {
        snapshotSavers = null;
        orderedSavers = null;
        taskOrder = null;
        saveTimer = null;
        taskStates = null;
        saverStates = null;
        saverTasks = null;
        state = 6;
        startedTasks = null;
        changeListener = null;
        taskSteps = null;
        rootStep = null;
        currentIndex = -1;
        cancelled = false;
        saveLevel = SnapshotLevel.MOST_IMPORTANT_DATA;
        levelListeners = new ArrayList(1);
        
        logger =  Logger.getLogger(this.getClass());
        // These are Hashtable maps, which throw NullPointerException on a null key or value, so a
        // null saver or task name cannot be stored.
        snapshotSavers = new LinkedList();
        saverTasks = new Hashtable();
        saverStates = new Hashtable();
        orderedSavers = new LinkedList();
        taskStates = new Hashtable();
        startedTasks = new ArrayList();
        taskSteps = new Hashtable();
        taskOrder = new LinkedList();
        // resetSaving builds a fresh root step the same way, so each run starts with an empty
        // tree.
        rootStep = new ProgressStep(strings[31], getTranslator().translate(strings[30]));
        snapshotOpening = false;
        openLocation = null;
        // Registers a new SnapshotGuiComponent with the runtime each time a manager is built.
        PoseidonRuntime.getInstance().register(strings[29], new SnapshotGuiComponent());
        
        this.completionTracker = new CompletionTracker();
    }
    
    public void start()
    {
        // Registers for executor callbacks; checkExecutable is this manager's answer to them.
        OperationExecutor.getInstance().addListener(this);
    }
    
    public void stop(){}
    
    /**
     * Priority 2 savers go to the front, each ahead of the earlier ones; priority 0 savers go to
     * the end; any other priority is inserted at firstCount, just after the priority 2 savers seen
     * so far. Example with A(1), B(2), C(0), D(1): [A], then [B,A], then [B,A,C], then D at index
     * 1 gives [B,D,A,C]. Each saver's state is also reset to 6.
     */
    private void orderSavers()
    {
        orderedSavers = new LinkedList();
        int firstCount = 0;
        for(int v = 0; v < snapshotSavers.size(); v++)
        {
            SnapshotSaver snapshotSaver = (SnapshotSaver)snapshotSavers.get(v);
            int priority = snapshotSaver.getSavingPriority();
            if(priority == 2)
            {
                ((LinkedList)orderedSavers).addFirst(snapshotSaver);
                firstCount++;
            }
            else if(priority == 0)
                ((LinkedList)orderedSavers).addLast(snapshotSaver);
            else
                orderedSavers.add(firstCount, snapshotSaver);
            saverStates.put(snapshotSaver, Integer.valueOf(6));
        }
    }
    
    /**
     * Maps a status code to a step status: 5 STARTED, 4 or 16 FAILED, 9 CANCELLED, 3 only logged,
     * and any other code, 6 and 8 included, COMPLETED. The change listener must be set, since
     * every branch but the log-only ones notifies it.
     */
    private void updateTaskStatus(String taskName, int taskStatus)
    {
        ProgressStep progressStep = (ProgressStep)taskSteps.get(taskName);
        // A name with no step from getSnapshotSavingTasks is logged and ignored.
        if(progressStep == null)
        {
            logger.error(strings[2] + taskName);
            return;
        }
        if(taskStatus == 5)
        {
            progressStep.setStatus(ProgressStepStatus.STARTED);
            changeListener.taskUpdated(new ProgressStepEvent(progressStep));
            return;
        }
        if(taskStatus == 4 || taskStatus == 16)
        {
            progressStep.setStatus(ProgressStepStatus.FAILED);
            changeListener.taskUpdated(new ProgressStepEvent(progressStep));
            return;
        }
        if(taskStatus == 9)
        {
            progressStep.setStatus(ProgressStepStatus.CANCELLED);
            changeListener.taskUpdated(new ProgressStepEvent(progressStep));
            return;
        }
        if(taskStatus == 3)
        {
            logger.debug((new StringBuilder()).append(strings[1]).append(taskName).append(strings[3]).toString());
            return;
        }
        progressStep.setStatus(ProgressStepStatus.COMPLETED);
        changeListener.taskUpdated(new ProgressStepEvent(progressStep));
    }
    
    /**
     * Returns true only when the run has finished or been cancelled, which is what lets
     * onSaveTimeout return early. In state 15 it reports the interrupted tasks but still returns
     * false.
     */
    private synchronized boolean checkSavingState()
    {
        boolean allSaversDone = false;
        if(state == 13)
        {
            allSaversDone = checkAllSaversDone();
            return allSaversDone;
        }
        if(state == 14)
        {
            // cancelSnapshotSaving clears cancelled, so only the first callback after a cancel
            // notifies the listener and resets the run.
            if(!cancelled)
            {
                changeListener.savingCancelled(this);
                ConnectionRegistry.removeListener(this);
                logger.debug(strings[0]);
                resetSaving();
            }
            allSaversDone = true;
            // Set after resetSaving has cleared it, so the flag stays true until the next
            // cancelSnapshotSaving.
            cancelled = true;
            return allSaversDone;
        }
        if(state == 15)
        {
            reportInterruptedTasks();
        }
        return allSaversDone;
    }
    
    /**
     * Completes the run only when every ordered saver is at 8 and no interrupt is active. With
     * three savers, two saveCompleted calls leave doneCount at 2 and nothing happens; the third
     * reaches 3 and ends the run. An empty saver list gives 0 == 0 and completes at once. A state
     * of 9 never counts.
     */
    private boolean checkAllSaversDone()
    {
        boolean allSaversDone = false;
        if(saverStates == null || orderedSavers == null)
            allSaversDone = false;
        else
        {
            int doneCount = 0;
            for(int i = 0; i < orderedSavers.size(); i++)
            {
                if(saverStates.get(orderedSavers.get(i)).equals(Integer.valueOf(8)))
                    doneCount++;
            }

            if(doneCount == orderedSavers.size() && !isConnectionInterrupted())
            {
                allSaversDone = true;
                rootStep.setStatus(ProgressStepStatus.COMPLETED);
                changeListener.taskUpdated(new ProgressStepEvent(rootStep));
                changeListener.savingCompleted(this);
                ConnectionRegistry.removeListener(this);
                logger.debug(strings[38]);
                resetSaving();
            }
        }
        return allSaversDone;
    }
    
    /**
     * Stops the timer first so onSaveTimeout cannot fire on half-cleared maps. Registered savers,
     * the change listener, the level listeners and the saved interrupt copies are kept.
     */
    private void resetSaving()
    {
        logger.debug(strings[12]);
        if(saveTimer != null)
            saveTimer.stop();
        
        state = 6;
        saverTasks.clear();
        saverStates.clear();
        orderedSavers.clear();
        taskOrder.clear();
        taskStates.clear();
        startedTasks.clear();
        rootStep = new ProgressStep(strings[11], getTranslator().translate(strings[10]));
        taskSteps.clear();
        setCurrentIndex(-1);
        cancelled = false;
        interruptPending = false;
    }
    
    private void setCurrentIndex(int index)
    {
        currentIndex = index;
    }
    
    private int getCurrentIndex()
    {
        return currentIndex;
    }
    
    /**
     * Counts the tasks strictly between the current index and position and returns true only when
     * each has status 3 or 4. With currentIndex -1 and position 3, tasks 2, 1 and 0 are checked
     * and all three must be 3 or 4. With position 0 nothing is checked and the result is true; a
     * position at or below the current index gives a negative count and false.
     */
    private synchronized boolean canAdvance(int position)
    {
        int taskIndex = getCurrentIndex();
        int tasksCount = position - taskIndex - 1;
        int i = position - 1;
        do{
            if(i <= taskIndex)
                break;
            String taskName = (String)taskOrder.get(i);
            Integer taskStatus = (Integer)taskStates.get(taskName);
            if(taskStatus.equals(Integer.valueOf(3)) || taskStatus.equals(Integer.valueOf(4)))
                tasksCount--;
            i--;
        } while(true);
        return tasksCount == 0;
    }
    
    /**
     * Walks forward from position + 1, reporting each task at status 3 or 4 that it has not yet
     * reported, and recurses from it; it stops at the first task still at 5 or 6. The last task is
     * reported when its status is anything but 6. Each report moves currentIndex on by one.
     */
    private synchronized void advanceTasks(int position)
    {
        boolean isLastTask = false;
        // When position is already the last index, only that task is considered.
        if(position == taskOrder.size() - 1)
        {
            String taskName = (String)taskOrder.get(position);
            if(!startedTasks.contains(taskName) && !((Integer)taskStates.get(taskName)).equals(Integer.valueOf(6)))
            {
                startedTasks.add(taskName);
                setCurrentIndex(getCurrentIndex() + 1);
                updateTaskStatus(taskName, ((Integer)taskStates.get(taskName)).intValue());
            }
            return;
        }
        for(int i = position + 1; i < taskOrder.size() && !isLastTask;)
        {
            // The outer loop goes on after a recursive call, but startedTasks keeps the tasks
            // handled there from being reported twice.
            String taskName = (String)taskOrder.get(i);
            if(i == taskOrder.size() - 1)
            {
                taskName = (String)taskOrder.get(i);
                isLastTask = true;
                if(!startedTasks.contains(taskName) && !((Integer)taskStates.get(taskName)).equals(Integer.valueOf(6)))
                {
                    startedTasks.add(taskName);
                    setCurrentIndex(getCurrentIndex() + 1);
                    updateTaskStatus(taskName, ((Integer)taskStates.get(taskName)).intValue());
                }
            }
            else if(((Integer)taskStates.get(taskName)).equals(Integer.valueOf(3)) || ((Integer)taskStates.get(taskName)).equals(Integer.valueOf(4)))
            {
                if(!startedTasks.contains(taskName))
                {
                    startedTasks.add(taskName);
                    setCurrentIndex(getCurrentIndex() + 1);
                    updateTaskStatus(taskName, ((Integer)taskStates.get(taskName)).intValue());
                    advanceTasks(i);
                }
            }
            else if(((Integer)taskStates.get(taskName)).equals(Integer.valueOf(5)) || ((Integer)taskStates.get(taskName)).equals(Integer.valueOf(6)))
                isLastTask = true;
            i++;
        }

    }
    
    /**
     * Runs on the Swing event thread each time the timer fires. A task at 6 marks a stalled task:
     * its saver is stopped with the current state code and marked 8 in state 13 or 9 in state 14.
     * A task at 5 is reset to 6, so a task still only started after one tick is treated as stalled
     * on the next, unless the saver reports again in between.
     */
    private void onSaveTimeout()
    {
        if(checkSavingState())
            return;
        if(taskOrder == null)
            return;
        for(int i = 0; i < taskOrder.size(); i++)
        {
            Integer taskState = (Integer)taskStates.get(taskOrder.get(i));
            if(taskState.intValue() == 6)
            {
                boolean universalTask = false;
                int j = 0;
                // The loop is bounded by saverTasks.size() but indexes orderedSavers, and it stops
                // after the first saver that lists the task.
                while(j < saverTasks.size() && !universalTask)
                {
                    List taskList = (List)saverTasks.get(orderedSavers.get(j));
                    int k = 0;
                    while(k < taskList.size())
                    {
                        if(((String)taskList.get(k)).equals(taskOrder.get(i)))
                        {
                            logger.debug((new StringBuilder()).append(strings[35]).append((String)taskList.get(k)).toString());
                            universalTask = true;
                            SnapshotSaver saver = (SnapshotSaver)orderedSavers.get(j);
                            if(state == 13)
                            {
                                saver.stopProcess(13);
                                saverStates.put(saver, Integer.valueOf(8));
                            } else
                            if(state == 14)
                            {
                                ((SnapshotSaver)orderedSavers.get(j)).stopProcess(14);
                                saverStates.put(saver, Integer.valueOf(9));
                            }
                            // When the stalled task is not the saver's last, it and every later
                            // task of that saver are set to 4. For tasks [a,b,c] with b stalled, b
                            // and c become 4; if c alone stalled, it stays at 6.
                            if(k != taskList.size() - 1)
                            {
                                for(int m = k; m < taskList.size(); m++)
                                {
                                    taskStates.remove(taskList.get(m));
                                    taskStates.put((String)taskList.get(m), Integer.valueOf(4));
                                }

                            }
                            // Advancing from i - 1 makes advanceTasks start its walk at i itself;
                            // for i == 0 the walk starts at 1.
                            if(canAdvance(i))
                            {
                                if(i == 0)
                                {
                                    advanceTasks(i);
                                } else
                                {
                                    advanceTasks(i - 1);
                                }
                            }
                        }
                        k++;
                    }
                    j++;
                }
            }
            if(taskState.intValue() == 5)
            {
                taskStates.remove(taskOrder.get(i));
                taskStates.put((String)taskOrder.get(i), Integer.valueOf(6));
            }
        }

    }
    
    /**
     * Only savers not at 8 in the saved copy are examined. Each of their tasks at the current save
     * level is translated and looked up; names missing from the copy are skipped, tasks at 8 end
     * up COMPLETED and all others are sent as 4, which shows FAILED.
     */
    private void reportInterruptedTasks()
    {
        for(Iterator i = savedSaverStates.keySet().iterator(); i.hasNext();)
        {
            SnapshotSaver saver = (SnapshotSaver)i.next();
            if(savedSaverStates.get(saver).intValue() != 8)
            {
                Iterator taskIterator = saver.getSavingTasks(saveLevel).iterator();
                while(taskIterator.hasNext()) 
                {
                    String taskName = (String)taskIterator.next();
                    taskName = getTranslator().translate(taskName);
                    Integer state = (Integer)savedTaskStates.get(taskName);
                    if(state == null)
                        continue;
                    if(state.intValue() != 8)
                        state = Integer.valueOf(4);
                    updateTaskStatus(taskName, state.intValue());
                }
            }
        }

        // The root step is marked COMPLETED even when tasks were marked failed.
        rootStep.setStatus(ProgressStepStatus.COMPLETED);
        changeListener.taskUpdated(new ProgressStepEvent(rootStep));
    }
    
    /**
     * state becomes 15 before the savers are stopped, so isConnectionInterrupted is already true
     * when their callbacks reach checkAllSaversDone and the run is not treated as completed. The
     * copies are taken before the stops because those callbacks overwrite saverStates.
     */
    public void invokeInterrupt()
    {
        state = 15;
        savedSaverStates = new Hashtable(saverStates);
        savedTaskStates = new Hashtable(taskStates);
        if(snapshotSavers.size() != 0)
        {
            for(int i = 0; i < snapshotSavers.size(); i++)
            {
                // In factory mode a FactoryCancelHandler, a subtype of DefaultCancelHandler, is
                // used instead.
                DefaultCancelHandler fCancel = (FactoryConfig.isFactoryMode() ? new FactoryCancelHandler() : new DefaultCancelHandler());
                SnapshotSaver snapshotSaver = (SnapshotSaver)snapshotSavers.get(i);
                snapshotSaver.stopProcess(13);
                snapshotSaver.cancel(fCancel);
            }

        }
        // With state 15 this runs reportInterruptedTasks; it also runs when no save is active,
        // where the copies may be empty and only the root step is updated.
        checkSavingState();
    }
    
    @Override
    public List<SnapshotSaver> getSnapShotSavers()
    {
        // Returns the field itself, so changes made by the caller change the registered savers.
        return snapshotSavers;
    }
    
    @Override
    public void addSnapshotSaver(SnapshotSaver snapshotSaver)
    {
        // A saver whose key is empty, because it lists no tasks at ALL_DATA or listing them threw,
        // is never added.
        String key = getSaverKey(snapshotSaver);
        if(!key.isEmpty())
        {
            synchronized(this)
            {
                try
                {
                    // Removing overlapping savers first makes re-registration a replacement: a
                    // saver with tasks [x] is dropped when one with [x, y] is added, because the
                    // new key begins with the old one.
                    removeSaversMatching(key);
                    logger.debug((new StringBuilder()).append(strings[13]).append(key).toString());
                    snapshotSavers.add(snapshotSaver);
                }
                catch(Exception e)
                {
                    logger.debug(strings[14], e);
                }
            }
        }
    }
    
    @Override
    public boolean isSnapshotOpening()
    {
        return snapshotOpening;
    }
    
    @Override
    public synchronized URL getSnapshotOpenLocation()
    {
        return openLocation;
    }
    
    public synchronized void setSnapshotOpenLocation(URL snapshot)
    {
        openLocation = snapshot;
    }
    
    public synchronized void setSnapshotOpeningStatus(boolean snapshotStatus)
    {
        snapshotOpening = snapshotStatus;
    }
    
    /**
     * Removes every saver whose key is a prefix of the given key or has it as a prefix. A saver
     * whose key comes back empty matches every key, because any string starts with the empty
     * string. Removal goes through the iterator so the list can change during the walk.
     */
    private void removeSaversMatching(String key)
    {
        ListIterator iterator = snapshotSavers.listIterator();
        do
        {
            if(!iterator.hasNext())
                break;
            SnapshotSaver snapshotSaver = (SnapshotSaver)iterator.next();
            String match = getSaverKey(snapshotSaver);
            if(match.startsWith(key) || key.startsWith(match))
            {
                iterator.remove();
                logger.debug((new StringBuilder()).append(strings[22]).append(key).append(strings[23]).toString());
            }
        } while(true);
    }
    
    protected Translator getTranslator()
    {
        if(translator == null)
            translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
        return translator;
    }
    
    /**
     * Joins the saver's task names at ALL_DATA with a separator between names but none after the
     * last; any exception is logged and gives an empty key.
     */
    private String getSaverKey(SnapshotSaver saver)
    {
        try
        {
            StringBuffer key = new StringBuffer(50);
            for(Iterator iterator = saver.getSavingTasks(SnapshotLevel.ALL_DATA).iterator(); iterator.hasNext();)
            {
                key.append(iterator.next().toString());
                if(iterator.hasNext())
                    key.append(strings[37]);
            }

            return key.toString();
        }
        catch(Exception e)
        {
            logger.error(strings[36]);
        }
        return "";
    }
    
    /**
     * Matching is by key, so this also removes other registered savers whose task lists are
     * prefix-related, not only the instance passed.
     */
    @Override
    public void removeSnapshotSaver(SnapshotSaver saver)
    {
        synchronized(this)
        {
            String key = getSaverKey(saver);
            logger.debug((new StringBuilder()).append(strings[34]).append(key).toString());
            removeSaversMatching(key);
        }
    }
    
    /**
     * The last saver of a run to complete makes checkSavingState close that run.
     */
    @Override
	public synchronized void saveCompleted(SnapshotSaver snapshotSaver)
    {
        if(snapshotSaver == null)
            logger.error(strings[27]);
        else
        {
            logger.debug((new StringBuilder()).append(strings[28]).append(snapshotSaver).toString());
            saverStates.put(snapshotSaver, Integer.valueOf(8));
            checkSavingState();
        }
    }
    
    /**
     * A saver at 9 is never counted as done by checkAllSaversDone.
     */
    @Override
	public synchronized void saveCancelled(SnapshotSaver snapshotSaver)
    {
        if(snapshotSaver == null)
            logger.error(strings[20]);
        else
        {
            logger.debug((new StringBuilder()).append(strings[21]).append(snapshotSaver).toString());
            saverStates.put(snapshotSaver, Integer.valueOf(9));
            checkSavingState();
        }
    }
    
    /**
     * Names are translated when asked, so they match the keys that getSnapshotSavingTasks built
     * for savers needing localisation.
     */
    @Override
	public synchronized void taskUpdated(String taskName, int taskStatus, boolean localizationNeeded)
    {
    	String localizedTaskName = taskName;
        logger.debug((new StringBuilder()).append(strings[33]).append(localizedTaskName).append(strings[32]).append(taskStatus).toString());
        if(localizationNeeded)
            localizedTaskName = getTranslator().translate(localizedTaskName);
        if(taskStates != null && localizedTaskName != null)
        {
            taskStates.remove(localizedTaskName);
            taskStates.put(localizedTaskName, Integer.valueOf(taskStatus));
            updateTaskStatus(localizedTaskName, taskStatus);
        }
    }
    
    /**
     * The step is renamed only while the listener is notified, then given its old name back, so
     * the event carries snapshotTaskName while the step keeps the name it is stored under.
     */
    @Override
	public void taskNameUpdateforUI(String taskName, String snapshotTaskName)
    {
        if(taskSteps != null)
        {
            logger.debug((new StringBuilder()).append(strings[4]).append(taskName).toString());
            logger.debug((new StringBuilder()).append(strings[5]).append(snapshotTaskName).toString());
            ProgressStep progresssStep = (ProgressStep)taskSteps.get(taskName);
            progresssStep.setName(snapshotTaskName);
            progresssStep.setStatus(ProgressStepStatus.STARTED);
            changeListener.taskUpdated(new ProgressStepEvent(progresssStep));
            progresssStep.setName(taskName);
        }
    }
    
    /**
     * Clearing cancelled lets the first saver callback send savingCancelled once. With no savers
     * the listener is told directly, and no reset is done here.
     */
    public void cancelSnapshotSaving()
    {
        state = 14;
        cancelled = false;
        if(snapshotSavers.size() != 0)
        {
            for(int i = 0; i < snapshotSavers.size(); i++)
                snapshotSavers.get(i).cancel(new DefaultCancelHandler());

        } else
        {
            logger.debug(strings[15]);
            rootStep.setStatus(ProgressStepStatus.CANCELLED);
            changeListener.taskUpdated(new ProgressStepEvent(rootStep));
            logger.debug(strings[16]);
            changeListener.savingCancelled(this);
            ConnectionRegistry.removeListener(this);
        }
    }
    
    public boolean stillAlive()
    {
        return true;
    }

	/**
	 * Needs getSnapshotSavingTasks to have built the step tree and a change listener to be set.
	 * The completion tracker gets the level and, when a SnapshotEventSource service exists, is
	 * attached to it.
	 */
	public void saveSnapshot(URL saveLoc, SnapshotLevel snapshotLevel)
    {
        completionTracker.setLevel(snapshotLevel);
        Optional.ofNullable(PoseidonRuntime.getInstance().getService(SnapshotEventSource.class)).ifPresent(eventSource -> {
        	eventSource.setCompletionEventListener(completionTracker);
        });
        
        // Registered before saving starts; each path that ends a run removes this listener again.
        ConnectionRegistry.addListener(this);
        try
        {
            rootStep.setStatus(ProgressStepStatus.STARTED);
            // 180000 ms is 180 seconds, twice the timer delay.
            changeListener.taskStarted(new ProgressStepEvent(rootStep), 180000);
            saveLevel = snapshotLevel;
            state = 13;
            // toURI can throw URISyntaxException, which the catch below logs.
            String dirLocation = saveLoc.toURI().getPath();
            if(snapshotSavers.size() != 0)
            {
                File outputDirectory = null;

                outputDirectory = new File(dirLocation);
                if(!outputDirectory.exists())
                {
                    // mkdir creates only the last directory level; a failure is logged and the
                    // savers are still called.
                    boolean dirCreated = outputDirectory.mkdir();
                    if(!dirCreated)
                        logger.error((new StringBuilder()).append(strings[19]).append(dirLocation).toString());
                }
                // Savers are called in registration order, not priority order.
                for(int i = 0; i < snapshotSavers.size(); i++)
                    ((SnapshotSaver)snapshotSavers.get(i)).save(dirLocation, snapshotLevel, new DefaultCancelHandler());

                // A Swing timer repeats by default, so onSaveTimeout runs every 90 seconds until
                // resetSaving stops it.
                saveTimer = new Timer(90000, new ActionListener() {
                	@Override
					public void actionPerformed(ActionEvent event)
                    {
                        onSaveTimeout();
                    }
                });
                saveTimer.start();
            } else
            {
                logger.debug(strings[17]);
                rootStep.setStatus(ProgressStepStatus.COMPLETED);
                changeListener.taskUpdated(new ProgressStepEvent(rootStep));
                changeListener.savingCompleted(this);
                ConnectionRegistry.removeListener(this);
            }
        }
        catch(Exception e)
        {
            // Any exception is logged; state may already be 13 and the root step already started.
            logger.error(strings[18], e);
        }

    }
    
    /**
     * Notifies the level listeners, registers savers through the initializer service the first
     * time, adjusts the log saver to the level outside factory mode, orders the savers and then
     * builds one step per distinct task name under the root step. Calling it again without a reset
     * adds only names not already present.
     */
    public ProgressStep getSnapshotSavingTasks(SnapshotLevel snapshotLevel)
    {
        logger.debug(strings[8]);
        for(ReportCallback reportCB : levelListeners) {
        	reportCB.snapshotLevelChanged(snapshotLevel);
        }
        if(saverInitializer == null)
        {
            saverInitializer = (SnapshotSaverInitializerService)PoseidonRuntime.getInstance().getService(SnapshotSaverInitializerService.class);
            saverInitializer.registerSavers();
        }
        
        if(!FactoryConfig.isFactoryMode())
        	prepareSaverLevel(snapshotLevel);
        
        orderSavers();
        for(int i = 0; i < orderedSavers.size(); i++)
        {
            SnapshotSaver snapshotSaver = (SnapshotSaver)orderedSavers.get(i);
            if(snapshotSaver != null)
            {
                // The casts require each saver to return an ArrayList from getSavingTasks.
                List tasks = (ArrayList)snapshotSaver.getSavingTasks(snapshotLevel);
                List localizedTasks = new ArrayList();
                if(snapshotSaver.isLocalisationRequired())
                {
                    for(int j = 0; j < tasks.size(); j++)
                        localizedTasks.add(getTranslator().translate((String)tasks.get(j)));
                } else
                {
                     localizedTasks = (ArrayList)snapshotSaver.getSavingTasks(snapshotLevel);
                }

                for(int j = 0; j < localizedTasks.size(); j++)
                {
                    ProgressStep progressStep = null;
                    // A name listed by several savers gets one step and one place in taskOrder,
                    // while each saver keeps its own list in saverTasks.
                    if(!taskOrder.contains(localizedTasks.get(j)))
                    {
                        taskOrder.add((String)localizedTasks.get(j));
                        progressStep = new ProgressStep((String)localizedTasks.get(j), getTranslator().translate(strings[7]));
                        rootStep.addStep(progressStep);
                    }
                    if(!taskSteps.containsKey((String)localizedTasks.get(j)))
                        taskSteps.put((String)localizedTasks.get(j), progressStep);
                    if(!taskStates.containsKey((String)localizedTasks.get(j)))
                        taskStates.put((String)localizedTasks.get(j), Integer.valueOf(6));
                }

                if(!saverTasks.containsKey(snapshotSaver))
                    saverTasks.put(snapshotSaver, localizedTasks);
            }
        }

        logger.debug((new StringBuilder()).append(strings[6]).append(rootStep.getSteps().size()).append(strings[9]).append(rootStep.getSteps()).toString());
        return rootStep;
    }
    
    /**
     * For any level other than AVAILABLE_DATA the saver from the BTSLogAction factory is
     * registered, replacing savers with overlapping keys; for AVAILABLE_DATA it is removed.
     */
    private void prepareSaverLevel(SnapshotLevel level)
    {
    	if(level != SnapshotLevel.AVAILABLE_DATA)
    		this.addSnapshotSaver(((BtsLogFactory) ActionRegistry.getAction(BTSLogAction.class)).getSnapshotSaver());
    	else
    		this.removeSnapshotSaver(((BtsLogFactory) ActionRegistry.getAction(BTSLogAction.class)).getSnapshotSaver());
    }
    
    /**
     * Holds one listener only; a second call replaces the first.
     */
    public void addSnapshotChangeListener(SnapshotChangeListener snapshotChangeListener)
    {
        changeListener = snapshotChangeListener;
    }
    
    public void removeSnapshotChangeListener(SnapshotChangeListener snapshotChangeListener)
    {
        // Clears the one listener whatever instance is passed.
        changeListener = null;
    }
    
    /**
     * Records savingState as the task's status and passes savingTimeout on to the listener; a name
     * without a step is only logged.
     */
    @Override
	public void taskStarted(String taskName, int savingState, int savingTimeout, boolean localizationNeeded)
    {
        String localizedTask = taskName;
        logger.debug((new StringBuilder()).append(strings[26]).append(localizedTask).toString());
        if(localizationNeeded)
            localizedTask = getTranslator().translate(localizedTask);
        if(taskSteps != null && taskSteps.get(localizedTask) != null)
        {
            ProgressStep progressStep = (ProgressStep)taskSteps.get(localizedTask);
            progressStep.setStatus(ProgressStepStatus.STARTED);
            taskStates.put(localizedTask, Integer.valueOf(savingState));
            changeListener.taskStarted(new ProgressStepEvent(progressStep), savingTimeout);
        } else
        {
            logger.error((new StringBuilder()).append(strings[25]).append(localizedTask).append(strings[24]).toString());
        }
    }
    
    @Override
	public boolean connectionInterrupted(final ConnectionEvent event)
        throws Exception
    {
        // interruptPending is set only when the connection drops during a run, but the savers are
        // interrupted either way.
        if(state != 6)
            interruptPending = true;
        
        invokeInterrupt();
        return true;
    }
    
    @Override
	public void connectionResumed()
        throws Exception
    {
        // Closes the interrupted run as completed and clears all per-run data; resetSaving also
        // clears interruptPending.
        if(interruptPending)
        {
            changeListener.savingCompleted(this);
            completionTracker.reset();
            ConnectionRegistry.removeListener(this);
            resetSaving();
        }
    }
    
    @Override
	public void connectionAborted()
        throws Exception
    {
    }
    
    public ApplicationDescription getDescription()
    {
        // Returns null when the application is not registered with the runtime.
        Application root = (Application)PoseidonRuntime.getInstance().getApplication(BTSApplication.class);
        if(root == null)
            return null;
        return root.getDescription();
    }
    
    @Override
    public boolean isConnectionInterrupted()
    {
        // True from invokeInterrupt until resetSaving sets state back to 6.
        return state == 15;
    }

    public abstract List<SnapshotModule> getModules();
    
    /**
     * Skips a null model and a model with an empty module name.
     */
    protected void addModule(List<SnapshotModule> moduleList, HwModel model, boolean enabled, boolean required) {
	   	if(model != null) {
	   		String name = model.getModuleName();
	   		
	   		if(!name.isEmpty()) {
	   			moduleList.add(new SnapshotModule(model.getModuleId(), name, enabled, required));
	   		}
	   	}
    }
    
    /**
     * These listeners are told the level at the start of each getSnapshotSavingTasks call.
     */
    public void addSnapshotLevelListeners(ReportCallback snapshotLevelListener) {
    	this.levelListeners.add(snapshotLevelListener);
    }
    
    public void removeSnapshotLevelListeners(ReportCallback snapshotLevelListener) {
    	this.levelListeners.remove(snapshotLevelListener);
    }
    
    public OperationExecutor.ExecutableState checkExecutable(String operationType) {
    	// The operation type is ignored; the answer depends only on the snapshot opening flag.
    	return this.isSnapshotOpening() ? OperationExecutor.ExecutableState.Sansphot : OperationExecutor.ExecutableState.None;
    }

	public void showAbortMessage(String message) {
		DialogUtil.showMessage(message);		
	}

	public void showAbortMessage(Component source, String message) {
		DialogUtil.showMessage(source, message);
	}
    
    /**
     * Indexed throughout for log text and step names; filled once by the static block below.
     */
    private static final String[] strings;
    
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Each entry is decoded once when the class loads, and the finished array is then
        // published as strings.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    // Reverses the XOR encoding of the string table, cycling through a five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        // The key depends only on the character position modulo 5, so positions 0 and 5 use the
        // same value.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal table entries share one String.
        return new String(chars).intern();
    }
}
