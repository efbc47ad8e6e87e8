/*
 * Drives BTS scenario test runs and tracks each one by transaction ID. startRun creates a run
 * through the core scenario service, with this controller adapted as step executor and as status
 * listener, stores a RunHandle for it in activeRuns and starts it. onRunEnded, onRunFailed and
 * updateRun then move that handle through the STATE_ constants and update the ScenarioView.
 * runStates separately records whether each transaction's latest start has not failed, and
 * getStatus combines the handle states with the sticky finished flag. stop() or runScenario() must
 * run first, because the callbacks and view helpers dereference scenario.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRun;
import com.nokia.em.bts.coreasset.scenario.btstests.RunStatusListener;
import com.nokia.em.bts.coreasset.scenario.btstests.StepExecutor;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.sitemgr.services.commission.CommissionTask;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This controller is used to implement tests
 */
public class ScenarioTest extends MvcController implements
        StepExecutor, RunStatusListener {

    /**
     * Pairs a run with its tracking state; cancel() calls execute() on the task and pause() calls
     * abort(), while handles from the no-argument constructor, as used by addRun, hold only a
     * state and no task.
     */
    private static final class RunHandle {

        private ParamsTask handle;

        private int state;

        RunHandle(final ParamsTask r) {
            this.handle = r;
            this.state = STATE_INITIAL;
        }

        RunHandle() {
            this.state = STATE_INITIAL;
        }

        void cancel() {
            this.handle.execute();
        }

        void pause() {
            this.handle.abort();
        }

        int getState() {
            return this.state;
        }

        void setState(final int state) {
            this.state = state;
        }
    }

    /**
     * Per transaction ID this is true once startRun has launched the run and false after
     * onRunFailed; entries are never removed, so the map only grows.
     */
    private Map<Integer, Boolean> runStates = new HashMap<Integer, Boolean>();

    private static final int NO_STATE = -1;

    /**
     * Returned by getState for a transaction ID that has no handle.
     */
    protected static final int STATE_UNKNOWN = -1;

    protected static final int STATE_INITIAL = 1;

    protected static final int STATE_ERROR = 2;

    protected static final int STATE_PAUSED = 3;

    protected static final int STATE_STOPPING = 4;

    protected static final int STATE_DONE = 5;

    private ScenarioView scenario;

    /**
     * Handles keyed by transaction ID; runScenario and clearRuns empty it, and a failed run's
     * entry is dropped unless the failure cause is 1.
     */
    private Map<Integer, RunHandle> activeRuns;

    /**
     * Set by stopAll and cleared by stop(); while it is set, onRunEnded shows the stopped view
     * instead of the per-run aborted display.
     */
    private boolean stopping = false;

    /** Translator */
    private final Translator translator;

    private List<TestItem> items;

    private final ModelContext listener;

    private boolean running = false;
    /**
     * Sticky: isFinished sets it as soon as activeRuns holds any handle, and only setFinished
     * clears it again.
     */
    private boolean finished = false;

    public ScenarioTest() {
        super();
        this.translator = TranslatorFactory.getInstance().getTranslator(getClass());
        this.listener = new ScenarioTestContext(this);

        this.activeRuns = new HashMap<Integer, RunHandle>();
    }

    /**
     * Rebuilds the view and empties activeRuns through runScenario, clears the stopping flag so
     * later run endings are shown one by one again, lets the listener react if a snapshot is
     * opening, then activates the controller.
     */
    public final void stop() {
        runScenario();
        this.stopping = false;

        // only while a snapshot is being opened
        if (CoreContext.getSnapshotManager().isSnapshotOpening()) {
            this.listener.onSnapshotOpening();
        }
        super.setActive(true);
    }

    public void runScenario() {
        try {

            // A fresh view replaces any earlier one, and activeRuns is cleared only if building
            // and setting the view succeeded.
            this.scenario = new ScenarioView(this);
            setView(this.scenario);
            this.activeRuns.clear();

        } catch (Exception ex) {
            // Exceptions are swallowed: one without a message is ignored, one whose message equals
            // STRINGS[0] opens the error dialog, and any other passes silently.
            if (ex.getMessage() == null) {
                return;
            }
            if (ex.getMessage().equals(STRINGS[0])) {
                showError();
            }
        }
    }

    public void clearRuns() {
        this.activeRuns.clear();
    }

    /**
     * Sets the items to be executed
     * 
     * @param items
     *            <ul>
     *            <li>IN:<br>
     *            the items to execute<br>
     *            </ul>
     */
    public void setItems(final List items) {
        this.items = items;
    }

    /**
     * Gets the items to be executed
     * 
     * @return <ol>
     *         <li>OUT:<br>
     *         the items to execute<br>
     *         </ol>
     */
    public List getItems() {
        return this.items;
    }

    /**
     * @return <ol>
     *         <li>OUT:<br>
     *         the status of items<br>
     *         </ol>
     */
    public CommissionTask.Status getStatus() {
        // Example: two handles both in STATE_DONE make hasRunning false and isFinished true,
        // giving SUCCESS; with no handle ever added and finished still false, the result is
        // UNAVAILABLE.
        if (hasRunning()) {
            return CommissionTask.Status.RUNNING;
        } else {
            if (isComplete()) {
                return CommissionTask.Status.SUCCESS;
            } else {
                return CommissionTask.Status.UNAVAILABLE;
            }
        }
    }

    public void sendCommand(final String command, final boolean forceCommand) {
        // scenario stays null until runScenario has built the view, and every method that
        // delegates to it relies on that.
        this.scenario.sendCommand(command, forceCommand);
    }

    public TreeItem getTree() {
        return this.scenario.getTree();

    }

    /**
     * Starts a scenario run
     * 
     * @param txId
     *            is the transaction ID.
     * @param scenarioId
     *            identifies which scenario to run.
     * @param revisionNumber
     *            for the scenario.
     * @param timeout
     *            for the scenario.
     */
    protected final void startRun(final int txId,
            final int scenarioId,
            final int revisionNumber,
            final long timeout) {
        // Any earlier handle for the same txId is discarded before the new run is created.
        this.runStates.put(txId, true);
        this.activeRuns.remove(txId);
        // This controller is adapted once as StepExecutor and once as the status listener, so the
        // run can report back to this class's callbacks.
        final BtsTestRun run = (BtsTestRun) CoreContext
                .getScenario()
                .createRun(
                   /* adaptee */
                   (StepExecutor) CoreUtils.adapt(this),
                   /* adaptee */
                   CoreUtils.adapt(this),
                   txId,
                   scenarioId,
                   -1,
                   timeout,
                   revisionNumber);
        // Stop-on-error is switched off for every run started here.
        run.setStopOnError(false);
        final RunHandle r = new RunHandle(run);
        // The handle is registered before the run starts, so a callback that looks up this txId,
        // such as onRunFailed with cause 1, finds it.
        this.activeRuns.put(Integer.valueOf(txId), r);
        // cancel() invokes execute() on the new run; this is the step that starts it.
        r.cancel();
    }

    /**
     * Used to stop a single run
     * 
     * @param txId
     *            is the transaction ID that identifies the run.
     */
    protected final void stopRun(final int txId) {
        final RunHandle r = this.activeRuns.get(Integer.valueOf(txId));
        if (r != null) {
            // STATE_STOPPING is set before abort() so that updateRun, which otherwise switches a
            // handle to STATE_PAUSED, leaves it unchanged; an unknown txId is ignored.
            r.setState(STATE_STOPPING);
            r.pause();
        }
    }

    /**
     * Transforms a list into table array
     * 
     * @param list
     * @return <ol>
     *         <li>OUT:<br>
     *         table of the list</br>
     *         </ol>
     */
    protected final String[][] buildTable(final List<CellModelBase> list) {
        return ReportUtils.toTable(list);
    }

    /**
     * Transforms a list into string array
     * 
     * @param list
     * @return <ol>
     *         <li>OUT:<br>
     *         names of selected units</br>
     *         </ol>
     */
    protected final String[] toNames(final List<CellModelBase> list) {
        return ReportUtils.toNames(list);
    }

    /**
     * @return the state of the specified run.
     */
    protected final int getState(final int txId) {
        final RunHandle r = this.activeRuns.get(Integer.valueOf(txId));
        return r != null ? r.getState() : STATE_UNKNOWN;

    }

    /**
     * Adds a run into collection of active runs to keep track of their status.
     * 
     * @param txId
     *            is the identification for the run
     */
    protected final void addRun(final int txId, final int state) {
        // The handle has a state but no task, so it counts in hasRunning and getStatus until its
        // state is STATE_DONE.
        final RunHandle r = new RunHandle();
        r.setState(state);
        this.activeRuns.put(Integer.valueOf(txId), r);
    }

    /**
     * @return <ol>
     *         <li value="1">OUT:<br>
     *         true if there is at least one running scenario.</br>
     *         <li value="2">OUT:<br>
     *         false if there is no running scenario.</br>
     *         </ol>
     */
    protected final boolean hasRunning() {
        // Any state other than STATE_DONE counts, including STATE_ERROR, STATE_PAUSED and
        // STATE_STOPPING; an empty map yields false.
        for (final RunHandle r : this.activeRuns.values()) {
            if (r.getState() != STATE_DONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return <ol>
     *         <li value="1">OUT:<br>
     *         true if all scenarios have completed running.</br>
     *         <li value="2">OUT:<br>
     *         false if there is at least one scenario that has not completed
     *         running.</br>
     *         </ol>
     */
    protected final boolean isComplete() {
        return !hasRunning() && isFinished();
    }

    public boolean isFinished() {
        // Any handle present, whether or not it has reached STATE_DONE, sets finished permanently;
        // isComplete still requires hasRunning to be false.
        if (this.activeRuns.values().size() > 0) {
            this.finished = true;
        }
        return this.finished;
    }

    public void setFinished(boolean flag) {
        this.finished = flag;
    }

    /**
     * Stops all runs.
     */
    protected final void stopAll() {
        // Set before aborting so that onRunEnded callbacks for the aborted runs show the stopped
        // view instead of per-run aborted messages.
        this.stopping = true;
        // The wrapper and its lock are local to this call and sit over the live values view of
        // activeRuns; handles already in STATE_DONE are skipped.
        final Collection<RunHandle> runs = Collections.synchronizedCollection(
           this.activeRuns.values());
        synchronized (runs) {
            for (final RunHandle r : runs) {
                if (r.getState() != STATE_DONE) {
                    r.pause();
                }
            }
        }
    }

    /*
     * Utility
     */

    private void showError() {
        // The three dialog texts are STRINGS[3], STRINGS[4] and STRINGS[5], each passed through
        // the translator first.
        DialogFactory.showMessage(
           this.translator.getText(STRINGS[3]),
           this.translator.getText(STRINGS[4]),
           this.translator.getText(STRINGS[5]), null);
    }

    public void removeItem(int transID) {
        this.scenario.removeItem(transID);
    }

    public final void onRunEnded(final int txId, final int runStatus) {
        // run completed
        if ((runStatus == 1) ||
                    (runStatus == 2)) {

            FactoryFlags.showStatus(ComponentUtils
                                  .formatText(
                                     STRINGS[7],
                                     Integer.toString(txId)),
                    null,
                    true);
            if (this.activeRuns.get(Integer.valueOf(txId)) != null) {
                this.activeRuns.get(Integer.valueOf(txId)).setState(
                   STATE_DONE);
            }
            this.scenario.showRunCompleted(txId);
        } else {
            FactoryFlags.showStatus(ComponentUtils
                                  .formatText(
                                     STRINGS[6],
                                     Integer.toString(txId)),
                    null,
                    true);
            if (this.activeRuns.get(Integer.valueOf(txId)) != null) {
                this.activeRuns.get(Integer.valueOf(txId)).setState(
                   STATE_PAUSED);
            }
            if (!this.stopping) {
                this.scenario.showRunAborted(txId);
            }
        }

        // Checked after both branches, so while stopAll is in effect every ended run shows the
        // stopped view again.
        if (this.stopping) {
            this.scenario.showStopped();
        }
    }

    public final void onRunFailed(final String description,
            final int txId,
            final int cause) {
        // Every failure marks the transaction as not started in runStates, whatever the cause.
        this.runStates.put(txId, false);
        // Cause 1 keeps the handle in STATE_ERROR, so hasRunning still counts it; cause 85 drops
        // the handle and shows a cancellation without a status message; any other cause drops it
        // and reports the failure with STRINGS[1].
        if (cause == 1) {
            FactoryFlags.showStatus(ComponentUtils
                                  .formatText(
                                     STRINGS[2],
                                     Integer.toString(txId)),
                    null,
                    true);
            this.activeRuns.get(Integer.valueOf(txId)).setState(
               STATE_ERROR);
            this.scenario.showRunError(txId);
        } else if (cause == 85) {
            this.activeRuns.remove(Integer.valueOf(txId));
            this.scenario.showRunCancelled();
        } else {
            FactoryFlags.showStatus(ComponentUtils
                                  .formatText(
                                     STRINGS[1],
                                     Integer.toString(txId)),
                    null,
                    true);
            this.activeRuns.remove(Integer.valueOf(txId));
            this.scenario.showRunFailed(txId);
        }
    }

    /**
     * This callback and the ones after it, up to onModuleStepProgress, have empty bodies and
     * change no state.
     */
    public final void onRunStarted(final int txId) {
    }

    public final void onStateChanged(final boolean flag) {
    }

    public final void onError(final String errorID) {
    }

    public final void onBackupFile(final File backupFile) {
    }

    public final void onSerialNumber(final int serialNb) {
    }

    public void onTypeChanged(int type) {
    }

    @Override
    public final void onPosition(final int pos) {
    }

    public final void onFinished() {
    }

    public void onCancelled() {
    }

    public void onRunRemoved(int txId) {
    }

    public void onFileSaved(File filePath) {
    }

    public void onProgress(int txId, float current, float numTests, boolean useTrib, long numRuns, long run, int state, int mode) {
    }

    public void onModuleProgress(String module, int txId, float progress, long testID, long runs, long state, long mode) {
    }

    public void onModuleStepProgress(String module, int txId, float current, float numTests, long useTrib, long numRuns, long run, long mode) {
    }

    public void updateRun(int txId, int numItems, float itemsRun, float progress, boolean indeterminate, long itemsFinished, long sensitivity, long saved, long timeLeft, long elapsedTime) {
        // Each progress report puts the handle into STATE_PAUSED unless stopRun has already marked
        // it STATE_STOPPING; because neither is STATE_DONE, a run that reports progress keeps
        // hasRunning true.
        final RunHandle r = this.activeRuns.get(Integer.valueOf(txId));
        if (r != null) {
            if (r.getState() != STATE_STOPPING) {
                r.setState(STATE_PAUSED);
            }
        }
        this.scenario
                .updateRun(txId, itemsRun, progress, true, indeterminate, itemsFinished, sensitivity, saved, timeLeft, elapsedTime);
    }

    public void setRunning(boolean running) {
        // Read only through isRunning; no method in this class sets or checks it otherwise.
        this.running = running;
    }

    protected boolean isRunning() {
        return this.running;
    }

    /**
     * True when any transaction's latest entry is true, meaning startRun launched it and
     * onRunFailed has not reported it since.
     */
    public boolean hasStartedStates() {
        boolean ret = false;
        for (final Boolean element : this.runStates.values()) {
            if (element.booleanValue()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Eight texts used by index: 0 in runScenario, 1, 2, 6 and 7 as status formats filled with the
     * txId, and 3 to 5 in showError.
     */
    private static final String[] STRINGS;
    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        String[] s = new String[8];
        for (int index = 0; index < s.length; index++) {
            char[] chars = encoded[index].toCharArray();
            // The key position i restarts at 0 for each entry, so every text is decoded
            // independently of the others.
            int i = 0;
            // each character is XORed with a repeating five-value key
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 33;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 43;
                        break;
                    default:
                        key = 105;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            s[index] = new String(chars).intern();
        }
        STRINGS = s;
    }
}
