package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.TestAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Controller class implementing the active tests MVC -structure.
 */
public final class ActiveTestsController extends ControllerBase implements TestControlListener, BTSExecutable,
        ConnectionStatusListener {

    /** Reference to Log4j logger. */
    private Logger myLogger;

    /** Reference to view of active tests MVC pattern. */
    private ActiveTestsView view;

    /** Reference to model of active tests MVC pattern. */
    private ActiveTestsModel model;

    /** This flag is set while a request for active tests is ongoing. */
    private boolean blnTestRequestPending;

    /** Reference to temporarily stored active tests. */
    private Vector vecTests;

    /** Hashtable of timers to detect abort timeouts. */
    private final Hashtable timerHash = new Hashtable();

    /** Reference to the worker that handles the refreshes. */
    private SwingWorker fetchTestsWorker;

    /** Time-out in milliseconds to wait after sending test abort command. */
    private int intTimeoutAbort;

    /** Time-out in milliseconds to wait after sending test get command. */
    private int intTimeoutFetch;

    /** To mark if Active Tests dialog is shown on connection for the first time. */
    private boolean firstRun;

    /**
     * Constructor of application.
     */
    public ActiveTestsController() {
        // Get logger instance for this class.
        myLogger = Logger.getLogger(getClass());

        // Create components
        model = new ActiveTestsModel();
        setModel(model);
        view = new ActiveTestsView(this, model);
        setView(view);

        // Listen to connection events
        StatusListenerHandler.addConnectionListener(this);

        // Read the timeout value from gui independent settings
        intTimeoutAbort = TestUtils.getInstance().getSettings().get("FileTransferWait", 60000);
        // The fetch wait reuses the abort time-out, so both default to 60000 ms when the
        // "FileTransferWait" setting is absent.
        intTimeoutFetch = intTimeoutAbort;

        // Starts true so the first fetch after construction opens the dialog only when tests are
        // actually running.
        firstRun = true;

    }

    /**
     * This method opens up given TestsWindow. The TestsWindow will contain latest status of bts tests and it can be
     * used to stop the ongoing tests.
     */
    public final void requestTests() {

        // construct runs refreshModelData off the event thread because it blocks for up to the
        // fetch time-out; finished then decides whether to show the dialog.
        fetchTestsWorker = new SwingWorker() {

            public final Object construct() {
                refreshModelData();
                return Boolean.TRUE;
            }

            public final void finished() {
                // Nothing is shown if the session was interrupted while the fetch was blocking.
                if (StaticInfo.getBTSApplication().getCurrentSession().isInterrupted()) {
                    return;
                }

                final boolean isTestsRunning = model.checkActiveTests();
                if (firstRun) {
                    // On the first run the dialog is shown only if tests are running.
                    if (isTestsRunning) {
                        view.showRequest();
                    }

                    firstRun = false;
                } else {
                    view.showRequest();
                }
            }
        };
        // Set before the worker starts so isTestRunning reports true during the whole fetch
        // window.
        blnTestRequestPending = true;
        fetchTestsWorker.start();

    }

    /**
     * Method to show dialog manually by user.
     */
    public final void showDialogWindow() {
        view.showRequest();
    }

    /**
     * This method checks if any test is running currently.
     * @return True if there is any test running, false otherwise.
     */
    public final boolean isTestRunning() {
        // A pending fetch counts as running, because the model may not yet hold the tests that are
        // about to arrive.
        return blnTestRequestPending || model.checkActiveTests();
    }

    /**
     * This methods asks whether test request is still ongoing.
     * @return True if a request is ongoing for running BTS session.
     */
    public final boolean isTestRequestPending() {
        return blnTestRequestPending;
    }

    /**
     * @param firstRun the firstRun to set
     */
    public void setFirstRun(final boolean firstRun) {
        this.firstRun = firstRun;
    }

    /**
     * @return the firstRun
     */
    public boolean isFirstRun() {
        return firstRun;
    }

    /**
     * Method to stop tests. Sends an abort command for each active test and starts a timer for detecting the
     * time-out of each abort.
     */
    protected final void stopTests() {

        final Vector activeTests = model.getActiveTests();

        // Send finish test commands to device
        int iPendingTests = activeTests.size();
        BtsTest test;
        int iSequence;
        AbortTimer timer;
        for (int i = 0; i < iPendingTests; i++) {
            test = (BtsTest) activeTests.get(i);
            iSequence = test.getSequenceNumber();

            // Start timer for detecting time-out
            timer = new AbortTimer(iSequence, intTimeoutAbort);
            // Each abort is tracked by sequence number; the all-aborted notice is shown only once
            // this table is empty again.
            timerHash.put(new Integer(iSequence), timer);

            // Marked waiting before the abort command is sent, so a fast response cannot be
            // overwritten by this status.
            model.updateTestStatus(iSequence, ActiveTestsModel.I_STATUS_WAITING);

            final Object[] paramArray = new Object[1];
            paramArray[0] = new ActiveTestListener(iSequence);
            final TestListener listener = (TestListener) CoreUtils.spinOver(paramArray[0]);
            ManagerBundle.getScenarioManager().getTestAbortScenario(listener, test).execute();

            // The timer starts only after the abort scenario is executed, so the time-out counts
            // from sending the command.
            timer.start();
        }
    }

    /**
     * Requests the active tests from the BTS and waits until they are received or the fetch time-out expires. The
     * model is updated with the received tests.
     */
    private final synchronized void refreshModelData() {

        // Clear old data
        vecTests = null;

        // Fetching tests.
        final Object[] paramArray = new Object[1];
        paramArray[0] = this;
        // The listener is passed through CoreUtils.spinOver instead of directly, so callbacks
        // reach this controller through that wrapper.
        final TestControlListener listener = (TestControlListener) CoreUtils.spinOver(paramArray[0]);
        ManagerBundle.getScenarioManager().getActiveTestsScenario(listener).execute();

        StaticInfo.addEvent("ActiveTestsRequested_Event", null, false);
        myLogger.debug("Requested active tests from BTS.");

        try {
            // Waits on this object's monitor for at most intTimeoutFetch ms; activeTestsReceived
            // or activeTestsReceiveFailed wake it early by setting vecTests and calling notifyAll.
            wait(intTimeoutFetch);
        } catch (final InterruptedException e) {
            myLogger.error("Interrupted. Failed to fetch active tests from BTS.", e);
        }

        // Cleared after the wait whatever the outcome, so isTestRunning stops counting the request
        // even after a time-out or interrupt.
        blnTestRequestPending = false;

        // If still null, communication error has occurred.
        if (vecTests == null) {
            myLogger.debug("Failed to get active tests from BTS.");
            StaticInfo.addEvent("ActiveTestsFailure_Event", null, false);
        } else if (vecTests.isEmpty()) {
            StaticInfo.addEvent("ActiveTestsNone_Event", null, false);
            model.updateData(vecTests);
            // updateData only appends, so own tests still listed as running have ended.
            if (model.checkActiveTests()) {
                model.closeRunningTests();
            }
        } else {
            model.updateData(vecTests);
        }

    }

    /**
     * This method gets called when active test list sent by device has been received. Stores the list and wakes up
     * the waiting request.
     * @param vecTests List of active tests.
     */
    public final synchronized void activeTestsReceived(final Vector vecTests) {
        this.vecTests = vecTests;
        notifyAll();
    }


    /**
     * This method gets called when the request for active tests fails. An empty list is stored and the waiting
     * request is woken up. Method parameter does not contain valid data, just status code for request.
     * @param iStatusCode The status code returned by request.
     */
    public final synchronized void activeTestsReceiveFailed(final int iStatusCode) {
        // An empty list is stored instead of null so refreshModelData treats failure as "no tests"
        // and does not report a communication error.
        vecTests = new Vector(1);
        notifyAll();
    }

    /**
     * Implement BTS executable.
     */
    @Override
    public void execute() {
        requestTests();
    }

    /**
     * Implement ConnectionStatusListener.
     */
    @Override
    public final void connectionAborted() {
    }

    /**
     * Implement ConnectionStatusListener.
     */
    @Override
    public boolean connectionInterrupted(final ConnectionProgressNotifier notifier) throws Exception {
        view.setVisible(false);

        return true; // Success
    }

    /**
     * Implement ConnectionStatusListener.
     */
    @Override
    public void connectionResumed() throws Exception{
        view.addWindowListener();
    }

    /**
     * This class represents a timer object for time-out detection of test abort requests.
     */
    private final class AbortTimer extends Timer {

        /** Corresponding on which abort action has been triggered. */
        private Integer sequenceNumber;

        /**
         * Constructor. When this timer expires, the responsible action listener updates the status of given test.
         * @param sequence Sequence number of the test being aborted.
         * @param timeout The length of timeout in milliseconds.
         */
        AbortTimer(final int sequence, final int timeout) {

            super(timeout, null);
            // Fires once; each abort gets its own time-out.
            setRepeats(false);

            // Add action listener
            addActionListener(new ActionListener() {
                public final void actionPerformed(final ActionEvent evt) {

                    // Abort timed out
                    timerHash.remove(sequenceNumber);
                    model.updateTestStatus(sequenceNumber.intValue(), ActiveTestsModel.I_STATUS_STOP_TIMEOUT);
                    if (timerHash.isEmpty()) {
                        view.showAllTestsAborted();
                    }
                }
            });
            // Assigned after the listener is added; it is read only when the timer fires, which
            // happens after construction.
            sequenceNumber = new Integer(sequence);
        }
    }

    /**
     * This class represents a listener for test abort actions. If test abort fails, there is a pending timer object
     * which needs to be stopped.
     */
    private final class ActiveTestListener extends TestAdapter {

        private int sequenceNumber; // corresponding on which abort action has been executed

        private boolean isClosed = false;

        /**
         * Constructor. When a test abort response arrives, this listener updates the status of given test.
         * @param sequence Sequence number of the test being aborted.
         */
        ActiveTestListener(final int sequence) {
            sequenceNumber = sequence;
        }

        public final void testAborted(final int iTestType) {
            // Once a response is handled, repeated callbacks for the same abort are ignored.
            if (isClosed) {
                return;
            }

            // Test ready, stop corresponding timer.
            final Integer sequence = new Integer(sequenceNumber);
            final AbortTimer timer = (AbortTimer) timerHash.get(sequence);

            if (timer != null) {
                timer.stop();
                timerHash.remove(sequence);
            }

            switch (iTestType) {
            // Type codes 1 and 2 count as a successful stop; any other code is a rejection, or a
            // snapshot stop if a snapshot is opening.
            case 1:
            case 2:
                model.updateTestStatus(sequenceNumber, ActiveTestsModel.I_STATUS_STOP_OK);
                break;
            default:

                if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                    model.updateTestStatus(sequenceNumber, ActiveTestsModel.I_STATUS_STOP_SNAPSHOT);
                } else {
                    model.updateTestStatus(sequenceNumber, ActiveTestsModel.I_STATUS_STOP_REJECT);
                }
                break;
            }

            // The notice appears only when no abort timer remains, whether each ended by response
            // or by time-out.
            if (timerHash.isEmpty()) {
                view.showAllTestsAborted();
            }

            isClosed = true;
        }

        public synchronized void close() {
            isClosed = true;
        }

    }

}
