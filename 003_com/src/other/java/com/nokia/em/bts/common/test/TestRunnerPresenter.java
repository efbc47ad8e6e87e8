/*
 * Loads test cases from a remote session, shows them in a dialog and runs the changed ones, each
 * under its own timeout. start() launches a LoadTask: its doInBackground notifies the listener and
 * blocks in awaitResults until setResults or markNoResults wakes it or waitTimeMs passes, and
 * onDone then picks between showing the dialog and a message. launchTests sends each changed test
 * case with a one-shot TimeoutTimer stored in timers under its run id. A ResultHandler per run, or
 * the timer if it fires first, removes that entry and updates the table status; whichever empties
 * timers refreshes the view. The model, timers, runs, results and flags are shared by the loader,
 * Swing timer callbacks and result callbacks.
 */
package com.nokia.em.bts.common.test;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.util.EventSink;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.TestCase;
import com.nokia.em.bts.coreasset.scenario.btstests.TestRun;
import com.nokia.em.bts.coreasset.scenario.btstests.TestRunnable;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Presenter for running tests.
 */
public final class TestRunnerPresenter extends AbstractMvcController implements TestRunnable, Action2, ConnectionListener {

    /**
     * Assigned in the constructor and used by awaitResults to log a wait that was interrupted or
     * ended without results.
     */
    private Logger log;

    /*i18n*/ MessageBundle resources;                     ///< Resources

    /**
     * Holds the runs started by the latest launchTests call, keyed by test case; launchTests
     * clears it first, so finishRun finds only runs from the most recent launch.
     */
    private Map<TestCase,TestRun> runs =
            new HashMap<TestCase,TestRun>();            ///< Active test runs

    /**
     * Cleared before results are requested, set by setResults and left false by markNoResults;
     * LoadTask.onDone reads it to decide whether to show the dialog after the first load.
     */
    boolean resultsReady;   ///< True if results waiting
    private EventSink listener;                         ///< Listener for progress (started, stopped)
    /**
     * Package-visible so LoadTask can read its pending changes through the presenter reference.
     */
    TestCaseTableModel model;                     ///< Table model
    /**
     * Set by start() before the task begins and cleared by awaitResults after its wait, so
     * isRunning reports true for the whole load.
     */
    private boolean running;                            ///< True if load task is running tests
    /**
     * Only setResults assigns it, and the shown code never resets it, so once results arrive it
     * stays true.
     */
    private boolean resultsPosted;                      ///< Flag telling if results posted
    /**
     * Null means no reply yet: awaitResults nulls it before asking, and markNoResults stores an
     * empty list instead of leaving it null.
     */
    private List results;                        ///< Results collected from the Bts
    /**
     * Keys are Integer run ids and values are TimeoutTimer objects; a Hashtable synchronizes each
     * call, because entries are removed both by Swing timer callbacks and by result handlers.
     */
    private final Map timers = new Hashtable();         ///< active test timeout timers

    /**
     * Replaced by a new LoadTask on every start() call.
     */
    private BackgroundTask task;                     ///< Task running the tests
    /**
     * Read from the settings in the constructor, defaulting to 60000, which gives each test one
     * minute before its timer marks it.
     */
    private int timeoutMs;                              ///< Timeout for each test
    /**
     * Set equal to timeoutMs in the constructor; it bounds how long awaitResults blocks, for
     * example at most about 60 seconds with the default.
     */
    private int waitTimeMs;                            ///< Time to wait for results
    /**
     * Only stored and returned by getPaused and setPaused here.
     */
    private boolean paused;

    /**
     * LoadTask.onDone reads it: while true, the finished load shows the dialog only if the model
     * has changes, then clears it so later loads take the other branches.
     */
    boolean enabled;                                ///< Enabled flag, cleared after the first load

    /**
     * Filled once by the static block below; the constructor uses slot 5 as a settings key and
     * awaitResults uses slots 0 to 4 for status and log texts.
     */
    private static final String[] strings;

    static {
        // Builds the string table at class load: each pass turns the text in encoded into a
        // character array, XORs every character with one of five keys picked by its position
        // modulo 5, interns the result and stores it at target[index].
        String[] table = new String[6];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int step = -1;
        // step starts at -1, so the first pass takes the default branch and fills slot 0; each
        // later case fills the next slot, and case 4 fills slot 5 and publishes the table to
        // strings.
        outer: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] source = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] buffer = source;
                    int at = pos;
                    while (true) {
                        char c = buffer[at];
                        int key;
                        // The key cycles with the character position, so position 0 uses the first
                        // constant, position 4 the default one, and position 5 wraps back to the
                        // first.
                        switch (pos % 5) {
                            case 0:
                                key = 120;
                                break;
                            case 1:
                                key = 16;
                                break;
                            case 2:
                                key = 92;
                                break;
                            case 3:
                                key = 48;
                                break;
                            default:
                                key = 50;
                                break;
                        }
                        buffer[at] = (char) (c ^ key);
                        pos++;
                        if (remaining != 0) {
                            break;
                        }
                        buffer = source;
                        at = remaining;
                    }
                    mode = 1;
                    continue;
                }
                // Once pos has covered every character, the buffer is complete and the switch on
                // current stores it and sets up the next slot.
                if (remaining <= pos) {
                    String decoded = new String(source).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            strings = table;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }

    /**
     * Constructs the presenter.
     */
    public TestRunnerPresenter() {
        // The bundle is looked up by this class; the log, model and settings are set before the
        // presenter registers for connection events.
        resources = TranslatorFactory.getInstance().getBundle(getClass());
        log = Logger.getLogger(getClass());

        model = new TestCaseTableModel();
        setModel( model);
        // Registering here lets connectionInterrupted clear the table and hide the dialog when the
        // connection drops.
        ConnectionNotifier.addListener( this);
        timeoutMs = Environment.getInstance().getSettings().getInt(
            strings[5], 60000);
        waitTimeMs = timeoutMs;
        enabled = true;
    }

    /**
     * Starts loading test cases from the Bts.
     */
    public void start() {
        // Each call creates a fresh LoadTask; running is set before the task starts, so isRunning
        // is already true when control returns.
        task = new LoadTask( this);
        running = true;
        task.start();
    }


    /**
     * Notifies the listener that the task has started (0) or stopped (1).
     * @param i Id of the event
     * @see TestRunnerPresenter#setListener
     */
    private void notifyListener(int i) {
        // Does nothing when no listener is set; events carry the test dialog as target and i as
        // id. With i of 0 and a control flag of 0 it returns right after taskStarted, and with i
        // of 1 only taskStopped is sent.
        if(listener==null) return;
        if(i==0) {
            listener.taskStarted( new Event(getTestView(), i, null));
            if (Main.controlFlag == 0) return;
        }
        if(i==1) {
            listener.taskStopped( new Event(getTestView(), i, null));
        }
    }


    /**
     * Shows the test view dialog.
     */
    @Override
    public void refreshView() {
        // getTestView creates the dialog on first use, so this works before any load has run.
        getTestView().showDialog();
    }

    /**
     * Returns true if tests are being run.
     */
    public boolean isRunning() {
        // Reports true while a load is in progress and also while the table still holds unsent
        // changes.
        return running || model.hasChanges();
    }
    
    public boolean getPaused()
    {
    	return this.paused;
    }
    
    public void setPaused( boolean b )
    {
    	this.paused = b;
    }

    /**
     * Destroys the presenter.
     */
    @Override
    public void destroy() {
          // Only hides the dialog, creating it first through getTestView if it does not exist yet.
          getTestView().setVisible(false);
    }

    /**
     * Returns true if the results have been posted.
     */
    public boolean getResultsPosted() {
        return resultsPosted;
    }

    /**
     * Launches test cases.
     * @see TestRunnerPresenter#model
     */
    protected void launchTests() {
        // For each changed entry: registers a timeout timer under the run id, updates the row
        // status, wraps a ResultHandler in a proxy as the TestRun, records it in runs, sends the
        // run and starts the timer. When Main.controlFlag is nonzero the loop stops after the
        // first entry.
        int flag = Main.controlFlag;

        List changed = model.getChangedEntries();
        int n = changed.size();

        runs.clear();
        for (int i = 0; i < n; i++) {
            TestCase test = (TestCase)changed.get(i);
            int runId = test.getRunId();

            // Create a timeout timer for the run
            TimeoutTimer timer = new TimeoutTimer(runId, timeoutMs);
            // The timer is stored before the run is sent, so a result arriving quickly can find
            // and stop it through the same run id.
            timers.put(runId, timer);

            // Update status
            model.updateStatus(runId, 4);

            // Get a run
            TestRun run = (TestRun)ComponentLookup.createProxy(
                new ResultHandler(runId, test));
            runs.put(test, run);

            // Run the test
            AppSession.getInstance().runTest(run, test).send();
            // Started only after send, so the timeout counts from when the request went out.
            timer.start();
            if (flag != 0) break;
        }
    }

    /**
     * Requests test case results from the Bts and waits for them.
     */
    final synchronized void awaitResults() {
        // Being synchronized, the presenter monitor is held from the request until wait releases
        // it, so setResults or markNoResults, which need the same monitor, cannot notify before
        // this thread is waiting.
        int flag = Main.controlFlag;
        results = null;

        // The proxy wraps this presenter and is handed to the session as the receiver of the
        // result list.
        TestRunnable resultSource = (TestRunnable)
            ComponentLookup.createProxy( this);
        resultsReady=false;
        AppSession.getInstance().requestResults( resultSource).send();

        ComponentFactory.showStatus(strings[4], null, false);
        // Wait until results arrive
        try {
            // Returns early when notified, otherwise after waitTimeMs; results is still null if
            // neither callback ran.
            wait( waitTimeMs);
        }
        catch (InterruptedException e) {
            // An interrupt is only logged, and the method carries on with whatever results holds.
            log.error(strings[2], e);
        }

        // Cleared whichever way the wait ended, so isRunning then depends only on pending model
        // changes.
        running = false;

        // If no results are ready, show error
        if (results == null) {
            // A timeout shows a status text and logs an error; with a control flag of 0 the model
            // is left untouched.
            ComponentFactory.showStatus(strings[3], null, false);
            log.error(strings[1]);
            if (flag == 0) return;
        }
        // If the result list is empty
        if (results.isEmpty()) {
            // An empty list, such as the one markNoResults stores, still clears the table through
            // loadEntries before returning when the flag is 0.
            ComponentFactory.showStatus(strings[0], null, false);
            model.loadEntries(results);
            if (flag == 0) return;
        }
        model.loadEntries(results);
    }

    /**
     * Stores test case results to the presenter.
     */
    public synchronized void setResults(Vector results) {
        // resultsReady is set after notifyAll but still inside the monitor, so the woken waiter
        // cannot run until this method returns and therefore sees the flag already set.
        this.results = results;
        resultsPosted = true;
        notifyAll();
        resultsReady=true;
    }

    /**
     * Stores an empty result list and wakes up the waiting thread.
     */
    public synchronized void markNoResults(int status) {
        // The status argument is ignored; an empty list makes awaitResults take its empty-result
        // branch, and resultsReady stays false so onDone does not show the dialog through its
        // results branch.
        results = new Vector(1);
        notifyAll();
        resultsReady=false;
    }


    /**
     * Running the action starts a load exactly as start() does.
     */
    @Override
    public void execute()
    {
        start();
    }

    /**
     * A timeout timer class for keeping track of the run times of individual test cases.
     */
    private final class TimeoutTimer extends Timer {

        /**
         * Kept as an Integer so timers.remove uses the same boxed key type that launchTests
         * stored.
         */
        private Integer runId;                  ///< Id of the test run

        /**
         * Constructs a timeout timer for the specified test run.
         * @param runId Id of the test run
         * @param timeoutMs Timeout in milliseconds
         */
        TimeoutTimer(int runId, int timeoutMs) {
            // Created with no listener, then given one; setRepeats(false) makes it fire once,
            // timeoutMs after start.
            super(timeoutMs, null);
            setRepeats( false);
            addActionListener( new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // On expiry the run's entry is dropped and its row is set to status 3; if it
                    // was the last entry, the dialog state is refreshed.
                    timers.remove(TimeoutTimer.this.runId);
                    model.updateStatus( TimeoutTimer.this.runId.intValue(), 3);

                    // If all timers are expired, update state
                    if (timers.isEmpty()) {
                        getTestView().refreshState();
                    }
                }
            });
            // Assigned after the listener is added, which is fine because the listener reads runId
            // only when the timer fires.
            this.runId = runId;
        }
    }

    /**
     * Nothing happens on abort; LoadTask.onDone checks the session's aborted state itself.
     */
    @Override
    public void connectionAborted()
    {
    }

    /**
     * Clears the table and hides the dialog, then returns true.
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent e) throws Exception {

        // clear the list
        model.clear();

        // hide the dialog
        getTestView().setVisible(false);
        return true;

    }

    @Override
    public void connectionResumed() throws Exception
    {
    }

    /**
     * Lets callers reset the first-load behaviour of LoadTask.onDone.
     */
    public void setEnabled( boolean b)
    {
        enabled= b;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    /**
     * Finishes the run of a test case.
     * @param testCase Test case of the run
     * @param id Value passed to the finished run
     */
    public void finishRun(TestCase testCase, int id) {


        // The run is removed from the map before finish is called, so a second call for the same
        // test case finds nothing and does nothing.
        TestRun testRun = runs.get(testCase);
        if (testRun != null) {

            // Clear from map
            runs.remove(testCase);

            // Finish
            testRun.finish(id);
        }
    }

    /**
     * Creates the dialog on first use and stores it as the controller's view; later calls return
     * that same instance.
     */
    public ExportPreviewDialog getTestView() {
            if ((ExportPreviewDialog)super.getView() == null)
            {
                setView(new ExportPreviewDialog(this, model));
            }
            return (ExportPreviewDialog)super.getView();
    }
/**
 * Handles the result of a single test run.
 */
private class ResultHandler extends ResultCallback {

    /**
     * Identify the run whose timer to stop and the test case whose result code and number the
     * messages use.
     */
    private int runId;
    private TestCase test;

    /**
     * Set at the end of onResult, so later calls for the same run return at once.
     */
    private boolean done = false;

    /**
     * Filled by the static block below, which uses the same scheme with its own keys and fills all
     * eight slots, 0 through 7, in order.
     */
    private static final String[] strings;

    static {
        String[] table = new String[8];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int step = -1;
        outer: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] source = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] buffer = source;
                    int at = pos;
                    while (true) {
                        char c = buffer[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 69;
                                break;
                            case 1:
                                key = 52;
                                break;
                            case 2:
                                key = 119;
                                break;
                            case 3:
                                key = 19;
                                break;
                            default:
                                key = 60;
                                break;
                        }
                        buffer[at] = (char) (c ^ key);
                        pos++;
                        if (remaining != 0) {
                            break;
                        }
                        buffer = source;
                        at = remaining;
                    }
                    mode = 1;
                    continue;
                }
                if (remaining <= pos) {
                    String decoded = new String(source).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        case 6:
                            target[index] = decoded;
                            strings = table;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }

    /**
     * Constructs a result handler for the specified run and test case.
     * @param runId Run to handle
     * @param test Test case for obtaining results (=data)
     */
    ResultHandler(int runId, TestCase test) {
        this.runId = runId;
        this.test = test;
    }

    /**
     * Stops and removes this run's timer if it has not fired yet, updates the row status from id,
     * shows a message chosen by the result code, then refreshes the dialog if no timers remain.
     */
    public void onResult(int id)
    {
        int flag = Main.controlFlag;
        if (done) return;

        // Looked up with an Integer so the key matches the boxed run id stored in launchTests.
        Integer iRunId = Integer.valueOf( runId);
        TimeoutTimer timer = (TimeoutTimer)timers.get( iRunId);
        if (timer != null) {
            timer.stop();
            timers.remove( iRunId);
        }

        // An id of 1 or 2 takes the first branch; any other id sets status 2 and checks three
        // result codes.
        switch (id)
        {
            case 1:
            case 2:
            {
                model.updateStatus( runId, 1);
                // equals is called on the table string, so a null result code simply does not
                // match; a mismatch leaves the switch without any message.
                if ( !strings[3].equals(test.getResultCode()))
                {
                    break;
                }
                ComponentFactory.showMessage(ComponentText.formatSingle(resources.getString(strings[0]),
                        String.valueOf(test.getNumber())));
                // With a control flag of 0 the switch ends here; otherwise control falls into the
                // default block and the status is overwritten with 2.
                if (flag == 0) break;
            }
            // falls through when the control flag is set
            default:
            {
                model.updateStatus( runId, 2);
                // Each matching code shows its message; with a control flag of 0 the first match
                // ends the switch, otherwise the later checks still run.
                if (strings[7].equals(test.getResultCode()))
                {
                    ComponentFactory.showMessage(ComponentText.formatSingle(resources.getString(strings[1]),
                            String.valueOf(test.getNumber())));
                    if (flag == 0) break;
                }
                if (strings[5].equals(test.getResultCode()))
                {
                    ComponentFactory.showMessage(ComponentText.formatSingle(resources.getString(strings[2]),
                            String.valueOf(test.getNumber())));
                    if (flag == 0) break;
                }
                if (strings[6].equals(test.getResultCode()))
                {
                    ComponentFactory.showMessage(ComponentText.formatSingle(resources.getString(strings[4]),
                            String.valueOf(test.getNumber())));
                }
                break;
            }
        }

        // If all timers are expired, update state
        if (timers.isEmpty()) {
            getTestView().refreshState();
        }
        // Set last, so all status and message work above has already run for this call.
        done= true;
    }
}

   /**
 * Worker thread for loading test cases.
 */
private class LoadTask extends BackgroundTask {

    /**
     * Gives the task access to the presenter's package-visible model, enabled flag, resources and
     * results state.
     */
    final TestRunnerPresenter presenter;    ///< Parent presenter

    private static final String[] strings;

    static {
        // Same decoding scheme with its own keys; it fills slots 0, 1 and 2 and then publishes the
        // table.
        String[] table = new String[3];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int step = -1;
        outer: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] source = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] buffer = source;
                    int at = pos;
                    while (true) {
                        char c = buffer[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 24;
                                break;
                            case 1:
                                key = 117;
                                break;
                            case 2:
                                key = 107;
                                break;
                            case 3:
                                key = 119;
                                break;
                            default:
                                key = 114;
                                break;
                        }
                        buffer[at] = (char) (c ^ key);
                        pos++;
                        if (remaining != 0) {
                            break;
                        }
                        buffer = source;
                        at = remaining;
                    }
                    mode = 1;
                    continue;
                }
                if (remaining <= pos) {
                    String decoded = new String(source).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            strings = table;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }

    LoadTask(TestRunnerPresenter presenter) {
        super();
        this.presenter=presenter;
    }
    /**
     * Sends the started event, then blocks in awaitResults for up to waitTimeMs; it returns TRUE
     * whether or not results arrived.
     */
    public Object doInBackground() {
        // Start the test process
        presenter.notifyListener(0);

        // Get test cases
         presenter.awaitResults();
        return Boolean.TRUE;
    }
    /**
     * Sends the stopped event first, so the listener hears it even when the session was aborted
     * and nothing else happens.
     */
    public void onDone() {
        int flag = Main.controlFlag;
        presenter.notifyListener( 1);

        // Stop here if the session was aborted
        if (ComponentFactory.getApplication().getCurrentSession().isAborted()) {
            return;
        }

        // If we have some changes pending, show dialog
        boolean hasChanges = presenter.model.hasChanges();
        // On the first load the dialog opens only if there are changes, and enabled is cleared;
        // with a control flag of 0 the message below is never shown for that load.
        if (presenter.enabled) {
            if ( hasChanges) presenter.getTestView().showDialog();
            presenter.enabled=false;
            if (flag == 0) return;
        }
        // On later loads, results posted through setResults open the dialog instead of the
        // message.
        if ( presenter.resultsReady)
        {
            presenter.getTestView().showDialog();
            if (flag == 0) return;

        }
        // Otherwise shows a message box whose three texts come from the bundle keys in slots 0, 2
        // and 1.
        Dialogs.showMessage( presenter.getTestView(),
            presenter.resources.getString(strings[0]),
            presenter.resources.getString(strings[2]),
            presenter.resources.getString(strings[1]),
            null);
    }

}

    /**
     * A null listener is allowed; notifyListener then sends nothing.
     */
    public void setListener(EventSink eventlistener) {
        this.listener = eventlistener;
    }

    /**
     * Routes the framework's view lookup to the lazily created test dialog.
     */
    @Override
    public MvcView getView() {
        return getTestView();
    }
}
