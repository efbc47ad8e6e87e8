/*
 * Coordinates saving a snapshot across many SnapshotSaver participants and reports progress as a
 * tree of ProgressStep objects. Savers register in pendingTasks, where a key built from their task
 * names removes duplicates. getSnapshotSavingTasks orders them and builds the step tree, and it
 * must run before saveSnapshot, which starts every saver and a repeating 90-second stall check.
 * Savers report back through saverFinished, saverCancelled, updateTaskStatus, startTask and
 * setTaskMessage, which update the shared status tables and forward step events to the single
 * change listener. checkSavingFinished ends a run by completing, cancelling or stopping it, and
 * resetState then clears all per-run tables, while a dropped connection switches to the STOPPING
 * path through abortSaving.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.action.ActionLookup;
import com.nokia.em.bts.common.action.impl.BTSFaultDiagnosisLogAction;
import com.nokia.em.bts.common.action.impl.BTSLogAction;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.factory.LogViewAction;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.faultlog.FaultLog;
import com.nokia.em.bts.common.hwmodel.HardwareTypes;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.UnitTypes;
import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavingListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepEvent;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotDataLevels.SavingContext;
import com.nokia.em.poseidon.services.snapshot.SnapshotGuiListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotParticipant;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.snapshot.SnapshotStatus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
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
 * The constructor registers each instance as an app-comm listener and adds a snapshot GUI
 * listener, so messages and status events reach it from construction on.
 */
public class SnapshotSaver2 implements SnapshotSavingListener, SnapshotParticipant, ConnectionListener, CoreListener {
    
    /**
     * Runs at the start of each getSnapshotSavingTasks call, in the order added; both add methods
     * append, so a handler added twice runs twice.
     */
    private List<SnapshotHandler> snapshotHooks = new ArrayList<SnapshotHandler>(1);
    /**
     * Savers for the next save. Only one saver per task key is kept, and resetState leaves this
     * list intact, so registrations outlive a run.
     */
    private LinkedList<SnapshotSaver> pendingTasks = null;
    /**
     * Rebuilt by sortSavingTasks on each getSnapshotSavingTasks call; a run counts as saved only
     * when every saver in it is FINISHED.
     */
    private LinkedList<SnapshotSaver> orderedTasks = null;
    /**
     * Display names of all steps in first-seen order; positions in this list are what
     * progressIndex counts.
     */
    private List<String> taskNames = null;
    /**
     * Repeating Swing timer started by saveSnapshot and stopped only by resetState.
     */
    private Timer timeoutTimer = null;
    /**
     * Per step name: INITIALIZED until a saver reports, then whatever code updateTaskStatus
     * received, or FAILED when checkStalledTasks gives up on it.
     */
    private Hashtable<String, Integer> taskStates = null;
    /**
     * Per saver: INITIALIZED when sorted, FINISHED or ABORTED once it calls back or is stopped as
     * stalled.
     */
    private Hashtable<SnapshotSaver, Integer> taskStatuses = null;
    /**
     * Saver to the step names it owns, as they appear in taskNames, used to find which saver to
     * stop for a stalled name.
     */
    private Hashtable<SnapshotSaver, List<String>> taskGroups = null;
    private int state = IDLE;
    /**
     * Names whose state has already been pushed by startReadyTasks, so neither the recursion nor
     * the outer loop reports a name twice.
     */
    private List<String> updatedTasks = null;
    /**
     * Only one listener is held, and most methods call it without a null check, so it must be set
     * before a save starts.
     */
    private SnapshotChangeListener changeListener = null;
    private Hashtable<String, ProgressStep> progressSteps = null;
    /**
     * Root of the step tree, created lazily by getSnapshotSavingTasks and dereferenced directly by
     * saveSnapshot and the finishing paths.
     */
    private ProgressStep overallStep = null;
    private MessageBundle i18n;
    /**
     * Position in taskNames of the last step reported in order; -1 means none yet.
     */
    private int progressIndex = -1;
    /**
     * Set after a cancel is reported and left set by checkSavingFinished until the next reset,
     * which stops the SUCCESS status from showing a result message.
     */
    private boolean cancelled = false;
    private Logger log;
    private boolean enabled;
    private URL saveUrl;

    /**
     * Set by saveSnapshot and read afterwards to choose the result message and the task lists in
     * finishAllTasks.
     */
    private SavingContext saveScope = SavingContext.MOST_IMPORTANT_DATA;
    /**
     * Copies taken by abortSaving so finishAllTasks works on a fixed view; resetState does not
     * clear them.
     */
    private Hashtable<SnapshotSaver, Integer> savedStatuses;
    private Hashtable<String, Integer> savedTaskStates;
    /**
     * Unit id to label for sub-TRS units, filled by getModules and checked by processMessage.
     */
    private Map<String, String> moduleNames;
    private boolean hasSystemModule;
    // saving states
    private static final int IDLE = 6, SAVING = 13, CANCELLING = 14, STOPPING = 15;
    
    // saver statuses; INITIALIZED also marks a task that has not started yet
    private static final int INITIALIZED = 6, FINISHED = 8, ABORTED = 9;
    // task states
    private static final int STARTED = 5, FAILED = 4, FINISHED_TASK = 3;
    
    /**
     * Filled once at class load; messages and i18n keys throughout the class are picked from here
     * by index.
     */
    private static final String[] STRINGS = new String[40]; static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "" };
        // The encoded array must hold at least as many entries as STRINGS, or the loop runs out of
        // bounds.
        for (int i = 0; i < STRINGS.length; ++i)
            STRINGS[i] = decode(encoded[i]);
    }

    // strings are stored XOR-ed with a repeating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            // The key depends only on position mod 5, so positions 0 and 5 share key 101; a
            // character 'A' (65) at position 0 becomes 65 ^ 101 = 36, and applying decode again
            // restores it.
            switch (i % 5) {
                case 0: key = 101; break;
                case 1: key = 16; break;
                case 2: key = 46; break;
                case 3: key = 76; break;
                default: key = 106; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one pooled instance.
        return new String(chars).intern();
    }
    
    
    /**
     * Example with SessionManager.mode 0 and pending savers A(p1), B(p2), C(p0), D(p2): A gives
     * [A]; B is put first, m=1, giving [B,A]; C is appended, giving [B,A,C]; D is put first, m=2,
     * giving [D,B,A,C]. Priority-2 savers therefore end up in reverse registration order.
     */
    private void sortSavingTasks() {
        int m = 0, i = 0;
        orderedTasks = new LinkedList<SnapshotSaver>();
        while (i < pendingTasks.size()) {
            SnapshotSaver s = pendingTasks.get(i);
            int priority = s.getSavingPriority();
            // priority 2 goes first, priority 0 last, all others right after the priority 2 group
            place: {
                if (priority == 2) {
                    // m counts the priority-2 savers at the head of the list, so that middle
                    // priorities are inserted just after them.
                    orderedTasks.addFirst(s); ++m; if (SessionManager.mode == 0) break place;
                }
                if (priority == 0) {
                    orderedTasks.addLast(s);
                    if (SessionManager.mode != 0) orderedTasks.add(m, s);
                } else orderedTasks.add(m, s);
            }
            if (taskStatuses == null) taskStatuses = new Hashtable<SnapshotSaver, Integer>();
            // Every sorted saver starts a run as INITIALIZED, so checkSavingFinished waits for a
            // callback from each one.
            taskStatuses.put(s, Integer.valueOf(INITIALIZED));
            ++i; if (SessionManager.mode != 0) break;
        }
    }

    
    /**
     * Maps a task state code onto the step: STARTED and FAILED map directly, and any other code,
     * FINISHED_TASK included, marks the step COMPLETED. s must have a step in progressSteps, or
     * this throws NullPointerException.
     */
    private void updateTaskState(String s, int w) {
        ProgressStep stepUpdate = progressSteps.get(s);
        if (w == STARTED) {
            stepUpdate.setState(ProgressStep.State.STARTED);
            changeListener.taskUpdated(new ProgressStepEvent(stepUpdate)); if (SessionManager.mode == 0) return;
        }
        if (w == FAILED) {
            stepUpdate.setState(ProgressStep.State.FAILED);
            changeListener.taskUpdated(new ProgressStepEvent(stepUpdate)); if (SessionManager.mode == 0) return;
        }
        
        stepUpdate.setState(ProgressStep.State.COMPLETED);
        changeListener.taskUpdated(new ProgressStepEvent(stepUpdate));
    }

    /**
     * Called after every saver callback and timer tick, and returns true when the run needs no
     * more stall checks. With SessionManager.mode 0 the SAVING branch counts the FINISHED savers;
     * an ABORTED saver is never counted, so one cancelled saver keeps the run open.
     */
    private synchronized boolean checkSavingFinished() {
        int q = 0, g = 0;
        boolean b = false;
        if (state == SAVING) {
            while (g < orderedTasks.size()) {
                if (((Integer)taskStatuses.get(orderedTasks.get(g))).equals(FINISHED)) ++q;
                ++g; if (SessionManager.mode != 0) break;
            }
            if (q != orderedTasks.size()) return b; 
            b = true;
            // In STOPPING, completion is left to finishAllTasks and connectionResumed.
            if (isAborting()) return b;
            
            overallStep.setState(ProgressStep.State.COMPLETED);
            changeListener.taskUpdated(new ProgressStepEvent(overallStep));
            changeListener.savingCompleted(this);
            ComponentBinder.unregister(this);
            // resetState sets the state to IDLE, so later callbacks for the same run fall through
            // every branch.
            resetState();
            if (SessionManager.mode == 0) return b;
        }
        
        if (state == CANCELLING) {
            // The first CANCELLING pass notifies the listener and resets; cancelled is set to true
            // afterwards, so it stays true after the reset and later passes skip the notification.
            if (!cancelled) {
                changeListener.savingCancelled(this);
                ComponentBinder.unregister(this);
                log.debug(STRINGS[12]);
                resetState();
            }
            b = true;
            cancelled = true;
            if (SessionManager.mode == 0) return b;
        }
        // Every callback that arrives while stopping pushes the final states again through
        // finishAllTasks.
        if (state == STOPPING) finishAllTasks();
        return b;
    }

    /**
     * Picks one message pair by saveScope: ALL_DATA, MOST_IMPORTANT_DATA, or a third pair for any
     * other scope; titles come straight from STRINGS and texts from the i18n bundle.
     */
    private void notifySavingResult() {
        if (saveScope.equals(SavingContext.ALL_DATA)) {
            FactoryMode.showMessage(STRINGS[34], getI18n().getString(STRINGS[37]));
            if (SessionManager.mode == 0) return;
        }
        if (saveScope.equals(SavingContext.MOST_IMPORTANT_DATA)) {
            FactoryMode.showMessage(STRINGS[39], getI18n().getString(STRINGS[35]));
            if (SessionManager.mode == 0) return;
        }
        FactoryMode.showMessage(STRINGS[38], getI18n().getString(STRINGS[36]));
    }

    private void notifyMediatorsFailed() { FactoryMode.showError(i18n.getString(STRINGS[16])); }

    /**
     * Clears only per-run state; pendingTasks, snapshotHooks, saveScope and the copies kept for
     * stopping stay as they are.
     */
    private void resetState() {
        log.debug(STRINGS[0]);
        if (timeoutTimer != null) timeoutTimer.stop();
        state = IDLE; taskGroups = null; taskStatuses = null;
        orderedTasks = null; taskNames = null; taskStates = null;
        updatedTasks = null; overallStep = null; progressSteps = null;
        setProgressIndex(-1); cancelled = false;
    }

    private void setProgressIndex(int n) { progressIndex = n; }

    private int getProgressIndex() { return progressIndex; }

    /**
     * Tells whether every step between the last one reported and position i1 has ended. Example:
     * progressIndex -1 and i1 3 give t = 3; positions 2, 1 and 0 are checked, each FINISHED_TASK
     * or FAILED lowers t, and the result is true only when all three ended. When i1 equals
     * progressIndex+1, t is 0 at once.
     */
    private synchronized boolean allPrecedingDone(int i1) {
        int m = getProgressIndex();
        int t = i1 - m - 1;
        int k = i1 - 1;
        while (k > m) {
            String s = taskNames.get(k);
            if ((taskStates.get(s).equals(FINISHED_TASK)) ||
                    (taskStates.get(s).equals(FAILED))) --t;
            --k; if (SessionManager.mode != 0) break;
        }
        if (t == 0) return true;
        return false;
    }

    /**
     * Reports, in list order, the steps after position n that have ended, stopping at the first
     * one still STARTED or INITIALIZED. Each report advances progressIndex and records the name in
     * updatedTasks.
     */
    private synchronized void startReadyTasks(int n) {
        String s; boolean f = false;
        // The last position has no successors, so it is reported as it stands unless it is still
        // INITIALIZED.
        if (n == taskNames.size() - 1) {
            s = (String)taskNames.get(n);
            if ((!updatedTasks.contains(s)) && (!taskStates.get(s).equals(INITIALIZED))) {
                updatedTasks.add(s);
                int index = getProgressIndex() + 1;
                setProgressIndex(index);
                updateTaskState(s, ((Integer)taskStates.get(s)).intValue());
            }
            if (SessionManager.mode == 0) return;
        }
        int m = n + 1;
        while ((m < taskNames.size()) && (f != true)) {
            s = (String)taskNames.get(m);
            check: {
                // The last step ends the scan and is reported in whatever state it has reached.
                if (m == taskNames.size() - 1) {
                    f = true;
                    if (!updatedTasks.contains(s)) {
                        if (!taskStates.get(s).equals(INITIALIZED)) {
                            updatedTasks.add(s);
                            int index = getProgressIndex() + 1;
                            setProgressIndex(index);
                            updateTaskState(s, ((Integer)taskStates.get(s)).intValue());
                        }
                    }
                    if (SessionManager.mode == 0) break check;
                }
                if ((taskStates.get(s).equals(FINISHED_TASK)) || (taskStates.get(s).equals(FAILED))) {
                    if (updatedTasks.contains(s)) break check;
                    updatedTasks.add(s);
                    int index = getProgressIndex() + 1;
                    setProgressIndex(index);
                    updateTaskState(s, ((Integer)taskStates.get(s)).intValue());
                    // Recursing from m reports the following ended steps; when the outer loop then
                    // reaches them, they are already in updatedTasks and skipped.
                    startReadyTasks(m);
                    if (SessionManager.mode == 0) break check;
                }
                if ((taskStates.get(s).equals(STARTED)) || (taskStates.get(s).equals(INITIALIZED))) {
                    f = true;
                }
            }
            ++m; if (SessionManager.mode != 0) break;
        }
    }

    /**
     * Runs on each timer tick. A step still INITIALIZED at a tick makes its owning saver stop. A
     * STARTED step is put back to INITIALIZED, so it is stopped at the following tick unless its
     * saver reports again in between.
     */
    private void checkStalledTasks() {
        boolean f;
        int m = 0, n;
        if (checkSavingFinished()) return;
        if (taskNames == null) return;
        while (m < taskNames.size()) {
            Integer s = (Integer)taskStates.get(taskNames.get(m));
            check: {
                if (s.intValue() == INITIALIZED) {
                    f = false;
                    n = 0;
                    // n walks orderedTasks while bounded by taskGroups.size(), which relies on
                    // taskGroups holding one entry per ordered saver.
                    while (n < taskGroups.size() && f == false) {
                        List<String> u = taskGroups.get(orderedTasks.get(n));
                        int v = 0;
                        while (v < u.size()) {
                            if (((String)u.get(v)).equals(taskNames.get(m))) {
                                log.debug(STRINGS[7] + (String)u.get(v));
                                f = true;
                                SnapshotSaver task = orderedTasks.get(n);
                                stop: {
                                    // The saver gets the current saving state and is marked
                                    // FINISHED while saving or ABORTED while cancelling, so
                                    // checkSavingFinished can close the run.
                                    if (state == SAVING) {
                                        task.stopProcess(SAVING);
                                        taskStatuses.put(task, Integer.valueOf(FINISHED));
                                        if (SessionManager.mode == 0) break stop;
                                    }
                                    if (state == CANCELLING) {
                                        orderedTasks.get(n).stopProcess(CANCELLING);
                                        taskStatuses.put(task, Integer.valueOf(ABORTED));
                                    }
                                }
                                
                                // When the stalled name is not the group's last, it and all later
                                // names of the group become FAILED; a stalled last name stays
                                // INITIALIZED.
                                if (v != u.size() - 1) {
                                    int x = v;
                                    while (x < u.size()) {
                                        taskStates.remove(u.get(x));
                                        taskStates.put((String)u.get(x), Integer.valueOf(FAILED));
                                        ++x; if (SessionManager.mode != 0) break;
                                    }
                                }
                                
                                // Steps are reported only once every earlier step has ended, which
                                // keeps the progress order intact.
                                if (allPrecedingDone(m)) {
                                    if (m == 0) {
                                        int index = m;
                                        startReadyTasks(index);
                                        if (SessionManager.mode != 0) startReadyTasks(index - 1);
                                    } else startReadyTasks(m - 1);
                                }
                            }
                            
                            ++v; if (SessionManager.mode != 0) break;
                        }
                        
                        ++n; if (SessionManager.mode != 0) break;
                    }
                    
                    if (SessionManager.mode == 0) break check;
                }
                
                if (s.intValue() == STARTED) {
                    taskStates.remove(taskNames.get(m));
                    taskStates.put((String)taskNames.get(m), Integer.valueOf(INITIALIZED));
                }
            }
            
            ++m; if (SessionManager.mode != 0) break;
        }
    }

    /**
     * Finishes a stopped run from the copies saved by abortSaving. For each saver not FINISHED,
     * each of its scope task names, looked up through the i18n bundle, that has a recorded state
     * is pushed to its step; the overall step is then completed.
     */
    private void finishAllTasks() {
        Iterator<SnapshotSaver> e = savedStatuses.keySet().iterator();
        while (e.hasNext()) {
            SnapshotSaver task = e.next();
            if (savedStatuses.get(task).intValue() != FINISHED) {
                Iterator ie = task.getSavingTasks(saveScope).iterator();
                while (ie.hasNext()) {
                    String startTask = getI18n().getString((String) ie.next());
                    Integer taskState = (Integer)savedTaskStates.get(startTask);
                    if (taskState != null || SessionManager.mode != 0) {
                        if (taskState.intValue() != FINISHED) taskState = Integer.valueOf(FAILED);
                            // The indentation suggests otherwise, but this call runs for every
                            // non-null recorded state, not only for those just changed.
                            updateTaskState(startTask,taskState.intValue());
                        if (SessionManager.mode != 0) break;
                    }
                }
            }
            if (SessionManager.mode != 0) break;
        }
        
        overallStep.setState(ProgressStep.State.COMPLETED);
        changeListener.taskUpdated(new ProgressStepEvent(overallStep));
    }
    
    /**
     * Only pendingTasks and taskNames exist after construction; the other tables are created
     * lazily while a run is prepared.
     */
    public SnapshotSaver2() {
        log = Logger.getLogger(getClass());
        pendingTasks = new LinkedList<SnapshotSaver>();
        taskNames = new LinkedList<String>();
        enabled = false; saveUrl = null;
        ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).addAppCommListener(this);
        ((SnapshotService) PoseidonRuntime.getInstance().getService(SnapshotService.class)).addGuiListener(new SnapshotStatusListener());
    }
    
    /**
     * The Hashtable copy constructor needs non-null maps, so this only works after
     * getSnapshotSavingTasks has filled taskStatuses and taskStates. Setting STOPPING first routes
     * every later callback to finishAllTasks.
     */
    public void abortSaving() {
        state = STOPPING;
        savedStatuses = new Hashtable<SnapshotSaver, Integer>(taskStatuses);
        savedTaskStates = new Hashtable<String, Integer>(taskStates);
        if (pendingTasks.size() != 0) {
            int i = 0;
            while (i < pendingTasks.size()) {
                SnapshotSaver task = (SnapshotSaver)pendingTasks.get(i);
                task.stopProcess(SAVING);
                task.cancel(new SaverCallback());
                ++i; if (SessionManager.mode != 0) break;
            }
        }
        checkSavingFinished();
    }
    
    /**
     * Returns the live list, not a copy.
     */
    public LinkedList<SnapshotSaver> getPendingTasks() { return pendingTasks; }

    @Override
    public void addSavingTask(SnapshotSaver s) {
        if (pendingTasks == null)
            pendingTasks = new LinkedList<SnapshotSaver>();
        String taskKey = buildTaskKey(s); 
        if (!taskKey.isEmpty()) {
        synchronized (this) {
            try {
                removeTasksMatching(taskKey);
                log.debug(STRINGS[4] + taskKey);
                pendingTasks.add(s); 
            } catch (Exception e) {
                log.debug(STRINGS[3], e);
            }
            
        } }
    }

    @Override
    public boolean isEnabled() { return enabled; }

    @Override
    public synchronized URL getSaveUrl() { return saveUrl; }

    public synchronized void setSaveUrl(URL u) { saveUrl = u; }

    public synchronized void setEnabled(boolean b) { enabled = b; }

    /**
     * Removes through the iterator so the list can change during the walk; both callers hold the
     * instance lock.
     */
    private void removeTasksMatching(String refTask) {
        ListIterator<SnapshotSaver> i = null;
        i = pendingTasks.listIterator();
        while (i.hasNext()) {
            SnapshotSaver ps = i.next();
            String spt = buildTaskKey(ps);
            if (spt.equals(refTask)) {
                i.remove();
                log.debug(STRINGS[21] + refTask + STRINGS[20]);
            }
            if (SessionManager.mode != 0) break;
        }
    }
    
    private MessageBundle getI18n() {
        if (i18n == null) i18n = MessageBundleFactory.getInstance().getBundle(getClass());
        return i18n;
    }
    
    /**
     * The key joins the saver's ALL_DATA task names, in order, with the STRINGS[18] separator, so
     * the same names in another order give a different key. Any exception yields the empty key.
     */
    private String buildTaskKey(SnapshotSaver swapper) {
                String r = "";
                try {
                    StringBuffer source = new StringBuffer(50);
                    Iterator i = (swapper.getSavingTasks(SavingContext.ALL_DATA)).iterator();
                    while (i.hasNext()) {
                        source.append((i.next()).toString());
                        if (i.hasNext()) { source.append(STRINGS[18]); if (SessionManager.mode != 0) break; }
                    }
                    r = source.toString();
                } catch (Exception e) {
                    log.error(STRINGS[19]);
                }
                return r;
            }

    @Override
    public void removeTask(SnapshotSaver b) {
        synchronized (this) {
            String task = buildTaskKey(b);
            log.debug(STRINGS[17] + task);
            removeTasksMatching(task);
        }
    }

    @Override
    public synchronized void saverFinished(SnapshotSaver saver) {
        log.debug(STRINGS[22] + saver);
        if (taskStatuses == null) taskStatuses = new Hashtable<SnapshotSaver, Integer>();
        taskStatuses.put(saver, Integer.valueOf(FINISHED));
        checkSavingFinished();
    }

    @Override
    public synchronized void saverCancelled(SnapshotSaver saver) {
        log.debug(STRINGS[11] + saver);
        if (taskStatuses == null) taskStatuses = new Hashtable<SnapshotSaver, Integer>();
        taskStatuses.put(saver, Integer.valueOf(ABORTED));
        checkSavingFinished();
    }

    @Override
    public synchronized void updateTaskStatus(String s, int i, boolean localiseName) {
        log.debug(STRINGS[5] + s + STRINGS[6] + i);
        if (updatedTasks == null)
            updatedTasks = new ArrayList<String>();
        if (localiseName)
            s = getI18n().getString(s);
        if ((taskNames == null) || (taskStates == null)) return;
        taskStates.remove(s); taskStates.put(s, Integer.valueOf(i));
        updateTaskState(s, i); }
    
    @Override
    public void setTaskMessage(String taskName, String taskMessage) {
        if (progressSteps == null) return;
        log.debug(STRINGS[29] + taskName);
        log.debug(STRINGS[30] + taskMessage);
        ProgressStep stepUpdate = progressSteps.get(taskName);
        stepUpdate.setText(taskMessage);
        stepUpdate.setState(ProgressStep.State.STARTED);
        changeListener.taskUpdated(new ProgressStepEvent(stepUpdate));
        stepUpdate.setText(taskName);
    }

    /**
     * With pending savers, each is cancelled and the end is handled by saverCancelled through
     * checkSavingFinished; with none, the cancel is reported here.
     */
    public void cancelSnapshotSaving() {
        state = CANCELLING; cancelled = false;
        if (pendingTasks.size() != 0) {
            int i = 0; while (i < pendingTasks.size()) { SnapshotSaver ps = (SnapshotSaver)pendingTasks.get(i);ps.cancel(new SaverCallback());++i; if (SessionManager.mode != 0) break; } 
            if (SessionManager.mode == 0) return;
        }
        log.debug(STRINGS[2]);
        overallStep.setState(ProgressStep.State.CANCELLED);
        changeListener.taskUpdated(new ProgressStepEvent(overallStep));
        log.debug(STRINGS[1]);
        changeListener.savingCancelled(this);
        ComponentBinder.unregister(this);
    }

    
    public boolean stillAlive() { return true; }

    /**
     * Needs overallStep from getSnapshotSavingTasks and a change listener. 180000 ms is the
     * overall time passed with taskStarted.
     */
    public void saveSnapshot(URL snapform, SavingContext scope) {
        ComponentBinder.register(this);
        try {
            overallStep.setState(ProgressStep.State.STARTED);
            changeListener.taskStarted(new ProgressStepEvent(overallStep), 180000);
            saveScope = scope;
            state = SAVING;
            String path = snapform.toURI().getPath();
            if (pendingTasks.size() != 0) {
                // mkdir creates only the last path element; a failure is logged and the savers are
                // still started.
                if (!new File(path).exists())
                    if (!new File(path).mkdir())
                        log.error(STRINGS[8] + path);
                int i = 0;
                while (i < pendingTasks.size()) {
                    (pendingTasks.get(i)).save(path, scope, new SaverCallback());
                    i++; if (SessionManager.mode != 0) break;
                }
                // A Swing Timer repeats by default, so checkStalledTasks runs every 90 seconds
                // until resetState stops it.
                timeoutTimer = new Timer(90000, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) { checkStalledTasks(); } }); timeoutTimer.start();
                if (SessionManager.mode == 0) return;
            }
            // No savers means nothing to wait for, so the run completes at once.
            log.debug(STRINGS[10]);
            overallStep.setState(ProgressStep.State.COMPLETED);
            changeListener.taskUpdated(new ProgressStepEvent(overallStep));
            changeListener.savingCompleted(this);
            ComponentBinder.unregister(this);
        }
        catch (Exception ex) { log.error(STRINGS[9], ex); }
    }
    
    public List getSavers() { return getPendingTasks(); }
    /**
     * Prepares a run for scope o and returns its step tree. Each saver's names are added to
     * taskNames, progressSteps and taskStates; a name another saver already listed keeps its first
     * step and state. Nothing is cleared here, so a second call before a reset adds to the
     * existing tables.
     */
    public ProgressStep getSnapshotSavingTasks(SavingContext o) {
        log.debug(STRINGS[24]);
        for (SnapshotHandler c : snapshotHooks) { c.handle(o); if (SessionManager.mode != 0)break; }
      if (overallStep == null) overallStep = new ProgressStep(STRINGS[26], getI18n().getString(STRINGS[27]));
      // The log saver is included unless only available data is requested, and then removed.
      if (o != SavingContext.AVAILABLE_DATA) {
          addSavingTask(((LogViewAction)ActionLookup.getAction(BTSLogAction.class)).getSnapshotSaver()); 
          if (SessionManager.mode != 0) removeTask(((LogViewAction)ActionLookup.getAction(BTSLogAction.class)).getSnapshotSaver()); 
      } else removeTask(((LogViewAction)ActionLookup.getAction(BTSLogAction.class)).getSnapshotSaver());
      FaultLog faultLog = ActionLookup.findAction(BTSFaultDiagnosisLogAction.class).getFaultLog();
      boolean faultLogAvailable = faultLog.isAvailable();
      // The fault log is included for full scopes, and for AVAILABLE_DATA only when it reports
      // itself available.
      if (o != SavingContext.AVAILABLE_DATA || faultLogAvailable) {
          addSavingTask(faultLog);
          if (SessionManager.mode != 0) removeTask(faultLog);
      } else removeTask(faultLog);
      sortSavingTasks();
      for (int i = 0; i < orderedTasks.size(); ++i) {
        SnapshotSaver task = orderedTasks.get(i);
        // getSavingTasks must return an ArrayList here, or the cast throws ClassCastException.
        List<String> savingTasks = (ArrayList<String>) task.getSavingTasks(o);
        List<String> localisedTaskKeys = new ArrayList<String>();
        if (task.isLocalisationRequired()) {
                for (int r = 0; r < savingTasks.size(); ++r) {
                    localisedTaskKeys.add(getI18n().getString((String)savingTasks.get(r)));
                    if (SessionManager.mode != 0) break;
                }
            if (SessionManager.mode != 0) localisedTaskKeys = (ArrayList<String>) task.getSavingTasks(o);
        } else localisedTaskKeys = (ArrayList<String>) task.getSavingTasks(o);
        for (int k = 0; k < localisedTaskKeys.size(); ++k) {
            if (taskNames == null) taskNames = new LinkedList<String>();
            if (progressSteps == null) progressSteps = new Hashtable<String, ProgressStep>();
            ProgressStep step = null; if (!taskNames.contains(localisedTaskKeys.get(k))) {
                ((List<String>)taskNames).add((String)localisedTaskKeys.get(k));
                step = new ProgressStep((String)localisedTaskKeys.get(k), getI18n().getString(STRINGS[25])); overallStep.addStep(step);
            }
            
            if (!progressSteps.containsKey(localisedTaskKeys.get(k)))((Hashtable<String, ProgressStep>)progressSteps).put((String)localisedTaskKeys.get(k), step);
            if (taskStates == null) taskStates = new Hashtable<String, Integer>();
            if (!taskStates.containsKey(localisedTaskKeys.get(k))) ((Hashtable<String, Integer>)taskStates).put((String)localisedTaskKeys.get(k), Integer.valueOf(INITIALIZED));
            
            if (SessionManager.mode != 0) break;
        } if (taskGroups == null) taskGroups = new Hashtable<SnapshotSaver, List<String>>();
        // The first name list recorded for a saver is kept; checkStalledTasks relies on these
        // lists to find a stalled name's owner.
        if (!taskGroups.containsKey(task)) taskGroups.put(task, localisedTaskKeys);
        if (SessionManager.mode != 0) break;
      }
      log.debug(STRINGS[23]+(overallStep.getSteps().size())+STRINGS[28]+ overallStep.getSteps());
      return overallStep;
    }

    public void addSnapshotChangeListener(SnapshotChangeListener l) { changeListener = l; }
    /**
     * Clears the listener whatever argument is passed.
     */
    public void removeSnapshotChangeListener(SnapshotChangeListener l) { changeListener = null; }

    @Override
    public void startTask(String taskName, int l, int t, boolean localise) {
        log.debug(STRINGS[13] + taskName);
        if (localise) taskName = getI18n().getString(taskName);
        if (isTaskTracked(taskName)) {
            ProgressStep stepUpdate = progressSteps.get(taskName);
            stepUpdate.setState(ProgressStep.State.STARTED);
            changeListener.taskStarted(new ProgressStepEvent(stepUpdate), t);
            if (SessionManager.mode == 0) return;
        }
        log.error(STRINGS[15] + taskName + STRINGS[14]);
    }
    private boolean isTaskTracked(String taskName) { if (taskName == null || progressSteps == null|| progressSteps.get(taskName) == null) return false; return true; }

    @Override
    public boolean connectionInterrupted(ConnectionEvent evt) throws Exception {
            abortSaving();
            return true; }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public void connectionResumed() throws Exception { 
        changeListener.savingCompleted(this);
        notifySavingResult();
        ComponentBinder.unregister(this);
        resetState();
    }

    public ApplicationDescription getDescription() { return ((Application)PoseidonRuntime.getInstance().getApplication(BTSApplication.class)).getDescription(); }

    @Override
    public boolean isAborting() { return state == STOPPING; }

    /**
     * Lists hardware modules for the snapshot as master, support, then additional entries,
     * labelled by unit index. An empty list comes back in offline or replay mode, when no
     * application, factory or site exists, or when the factory type name contains STRINGS[31].
     */
    public List<SnapshotModule> getModules() {
        List<SnapshotModule> assets = new ArrayList<SnapshotModule>(); 
        List<SnapshotModule> master = new ArrayList<SnapshotModule>();
        List<SnapshotModule> support = new ArrayList<SnapshotModule>();
        List<SnapshotModule> additional = new ArrayList<SnapshotModule>(); 
        if (FactoryMode.isOfflineMode() || FactoryMode.isReplayMode()) return assets;
        moduleNames = new HashMap<String, String>();
        BTSApplication app = FactoryMode.getApplication();
        if (app == null) return assets;
        ModuleBTSFactoryConnected factory = (ModuleBTSFactoryConnected)app.getCurrentFactory();
        if (factory == null) return assets;
        ModuleSite site = factory.getSite();
        if (site == null) return assets;
        List<Module> modules = site.getCabinetInstance().getModuleList();
        hasSystemModule = factory.getTypeName().indexOf(STRINGS[31]) != -1;
        if (hasSystemModule) return assets;
        for (Module m:modules) {
            HwUnit unit = m.getHwUnit(); AssetConfiguration config = m.getConfiguration();
            unitCheck: {
                if (hasSystemModule) {
                    String moduleName = unit.getName();
                    named: if (!moduleName.isEmpty()) {
                        if (HardwareTypes.isSupport(config)) {
                            support.add(new SnapshotModule(unit.getId(), moduleName, true));
                            if (SessionManager.mode == 0) break named; }
                        if (config.getUnitType().equals(UnitTypes.MASTER_TYPE) &&
                                (!HardwareTypes.isSecondary(config))) {
                            master.add(new SnapshotModule(unit.getId(), moduleName, true));
                            if (SessionManager.mode == 0) break named; }
                        if (UnitTypes.ADDITIONAL_TYPES.contains(config.getUnitType())) {
                            additional.add(new SnapshotModule(unit.getId(), moduleName, true)); } }
                    if (SessionManager.mode == 0) break unitCheck; }
                // With SessionManager.mode 0 the first matching class wins: support, then
                // non-secondary master, then additional types.
                if (HardwareTypes.isSupport(config)) {
                    support.add(new SnapshotModule(unit.getId(), String.valueOf(unit.getIndex()), true));
                    if (SessionManager.mode == 0) break unitCheck; }
                if (config.getUnitType().equals(UnitTypes.MASTER_TYPE) &&
                        (!HardwareTypes.isSecondary(config))) {
                    master.add(new SnapshotModule(unit.getId(), String.valueOf(unit.getIndex()), true));
                    if (SessionManager.mode == 0) break unitCheck; }
                if (UnitTypes.ADDITIONAL_TYPES.contains(config.getUnitType())) {
                    additional.add(new SnapshotModule(unit.getId(), String.valueOf(unit.getIndex()), true)); }
            }
                
            
            // A system module with a sub-TRS unit adds an additional entry, and records its label
            // in moduleNames for processMessage.
            trsCheck: if (m instanceof ModuleSystem) {
                ModuleSystemSubTRS subTRS = ((ModuleSystem)m).getSubTRS();
                if (subTRS != null) {
                    HwUnit trsUnit = subTRS.getHwUnit();
                    if (trsUnit != null) {
                        if (hasSystemModule) {
                            String moduleName = trsUnit.getName();
                            if (!moduleName.isEmpty()) {
                                additional.add(new SnapshotModule(trsUnit.getId(), moduleName, true));
                                moduleNames.put(trsUnit.getId(), moduleName); }
                            if (SessionManager.mode == 0) break trsCheck; }
                        additional.add(new SnapshotModule(trsUnit.getId(), (String.valueOf(trsUnit.getIndex())), true));
                        moduleNames.put(trsUnit.getId(),(String.valueOf(trsUnit.getIndex())));
                    } } }
            if (SessionManager.mode != 0) break;
        }
        assets.addAll(master);
        assets.addAll(support);
        assets.addAll(additional);
        return assets;
    } 

    @Override
    public Object processMessage(AppCommMessage m) {
        if (m.getName().equals(STRINGS[33]) && m.getType() == 17)
        {
             log.debug(STRINGS[32]+m.getContent());
             if (! (FactoryMode.isOnlineMode()) ) return true;
             PSnapshotServiceImpl service = (PSnapshotServiceImpl)PoseidonRuntime.getInstance().getService(PSnapshotServiceImpl.class);
             if (moduleNames != null && moduleNames.size() > 0 ) {
                 Iterator modules = service.getSnapshotModules().iterator();
                while (modules.hasNext()) {
                    String s = (String) modules.next();
                    if (moduleNames.values().contains(s)) return true;
                    if (SessionManager.mode != 0) break;
                }
             }
            return false;
        }
        return null;
    }

    public void addSnapshotHandler(SnapshotHandler handler) { snapshotHooks.add(handler); }

    /**
     * Same effect as addSnapshotHandler.
     */
    public void registerSnapshotHandler(SnapshotHandler handler) { snapshotHooks.add(handler); }

    private class SnapshotStatusListener implements SnapshotGuiListener {

        /**
         * A mediator failure shows an error. Success shows the scope result message, except after
         * a cancel, which leaves cancelled set.
         */
        public void onStatusChanged(SnapshotStatus snapshotStatus) {
            if (snapshotStatus.getType().equals(SnapshotStatus.Type.MEDIATORS_FAILED_SAVING)) {
                notifyMediatorsFailed();
                if (SessionManager.mode == 0) return;
            }
            if (snapshotStatus.getType().equals(SnapshotStatus.Type.SUCCESS) && 
                               (!cancelled)) notifySavingResult();
            }
        public void onStatusIgnored(SnapshotStatus s) {
        } }
}
