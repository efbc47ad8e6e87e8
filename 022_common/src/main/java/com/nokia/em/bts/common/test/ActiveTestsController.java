/*
 * Fetches the list of tests running on the BTS and lets the user abort them. requestTests runs
 * refreshModelData on a SwingWorker, which starts the active tests scenario and waits on this
 * object's monitor until activeTestsReceived or activeTestsReceiveFailed fills vecTests and calls
 * notifyAll, or until the fetch timeout runs out. The worker's finished() then shows the view or
 * an error dialog. stopTests sends one abort scenario per active test, each paired with a
 * single-shot AbortTimer in timerHash; either the abort reply or the timer removes that entry, and
 * the view is told once the map is empty. An interrupted connection destroys the model and hides
 * the view.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.ActiveTestsRequestListener;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.TestAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;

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

@SuppressWarnings (value = "all")
public final class ActiveTestsController extends ControllerBase implements
                TestControlListener, BTSExecutable, ConnectionStatusListener {

    private Logger myLogger;
    private ResourceBundle myRB;

    // Abort listeners keyed by test, so notifyTestStopped can route a stop notice to the matching
    // listener; the map is cleared at the start of each stopTests.
    private Map<BtsTest, TestListener> myTestLisenters = new HashMap<>();
 

    // True only when the last fetch got a list back; each new fetch and the failure callback reset
    // it.
    private boolean showActiveBTSTestsFlag;
    private ActiveTestsRequestListener myRequestListener;
    private ActiveTestsModel model;
    // Set before the worker starts and cleared once refreshModelData stops waiting, so
    // isTestRunning also covers a fetch in flight.
    private boolean blnTestRequestPending;
    private boolean myActiveTestListReceived;
    // Reply slot shared between the worker thread and the reply callbacks under this object's
    // lock; null means no reply has come yet.
    private List vecTests;

    public ActiveTestsController() {
        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(this.getClass());
        model = new ActiveTestsModel();
        setModel(model);
        StatusListenerHandler.addConnectionListener(this);
        // The FileTransferWait setting, with 60000 passed as the default, is used both as the wait
        // in refreshModelData and as each abort timer's delay, both in milliseconds.
        intTimeoutAbort = TestUtils.getInstance().getSettings().get("FileTransferWait", 60000);
        intTimeoutFetch = intTimeoutAbort;
        // On the first run the view opens only if a test is active; later runs show either the
        // view or an error.
        myFirstRun = true;
    }

    public void requestTests() {

        fetchTestsWorker = new SwingWorker() {
            
            // construct() does the blocking fetch, which can take up to the fetch timeout;
            // finished() reacts to its outcome.
            public Object construct() {
                fireActiveTestsRequestEvent(0);
                refreshModelData();
                return Boolean.TRUE;
            }
            public void finished() {
                fireActiveTestsRequestEvent(1);
                // Nothing is shown once the session has been interrupted.
                if (!StaticInfo.getBTSApplication().getCurrentSession().isInterrupted()) {
                    boolean blnActive = model.activeTestExists();
                    // On the first run, a fetch that finds no active test shows nothing; on later
                    // runs, a timed-out or refused fetch leaves showActiveBTSTestsFlag false and
                    // shows the BTS-not-responding error instead of the view.
                    if (myFirstRun) {
                        if (blnActive) {
                            getView().showRequest();
                        }
                        myFirstRun = false;
                    } else {
                        if (showActiveBTSTestsFlag) {
                            getView().showRequest();
                        } else {
                            StaticDialogs.getErrorDialog(getView(),
                                            myRB.getString("ActiveTestsView_Title"),
                                            myRB.getString("BTSNotRespondErrorHeadLine"),
                                            myRB.getString("BTSNotRespondErrorText"), null);
                        }
                    }
                }
            }
        };
        // Set before start() so isTestRunning reports true from the moment the request is made.
        blnTestRequestPending = true;
        fetchTestsWorker.start();
    }

    // eventType 0 = operation started, 1 = operation finished
    private void fireActiveTestsRequestEvent(int eventType) {
        // With no listener registered, the start and finish events are dropped.
        if (myRequestListener == null) {
            return;
        }
        if (eventType == 0) {
            myRequestListener.operationStarted(new Event(getView(),eventType,null));
        } else if (eventType == 1) {
            myRequestListener.operationFinished(new Event(getView(),eventType,null));
        }
    }

    public void showDialogWindow() {
        getView().showRequest();
    }

    public boolean isTestRunning() {
        // True while a fetch is pending or the model holds an active test.
        return blnTestRequestPending || model.activeTestExists();
    }
    
    
    public boolean isSiteTestRunning() {
		return mySiteTestRunning;
	}

	public void setSiteTestRunning(boolean siteTestRunning) {
		this.mySiteTestRunning = siteTestRunning;
	}

    public void destroy() {
        getView().setVisible(false);
    }

    /**
     * @return the activeTestListReceived
     */
    public boolean isActiveTestListReceived() {
        return myActiveTestListReceived;
    }

    protected void stopTests() {
        final List vecActTests = model.getActiveTests();
        int numTests = vecActTests.size();

        // Listeners from an earlier abort round are dropped, so late stop notices for those tests
        // are ignored.
        myTestLisenters.clear();
        // first dispatch Test Abort Requests updating the Abort Timer Hash:
        // timerHash
        for (int i = 0; i < numTests; i++) {
            final BtsTest test = (BtsTest) vecActTests.get(i);

            final int seqNumber = test.getSequenceNumber();
            // The timer is stored under the sequence number before the scenario runs, so the abort
            // reply can find and stop it.
            final AbortTimer timer = new AbortTimer(seqNumber, intTimeoutAbort);
            timerHash.put(seqNumber, timer);
            // Each test is marked with status 4 before its abort is sent.
            model.updateTestStatus(seqNumber, 4);

            final ActiveTestListener listener = this.new ActiveTestListener(seqNumber, test);
            // The same wrapped listener is stored for notifyTestStopped and handed to the abort
            // scenario, so both paths reach one ActiveTestListener and its isClosed guard.
            final TestListener atListener = CoreUtils.spinOver(listener);
            myTestLisenters.put(test, atListener);
            final Scenario scenario = ManagerBundle.getScenarioManager().getTestAbortScenario(atListener,
                            test);
            scenario.execute();
            timer.start();
        }
    }

    // Keys are boxed sequence numbers; stopTests, testAborted and the timer all use Integer
    // values, so lookups match by equals.
    private final Map timerHash = new Hashtable();

    private SwingWorker fetchTestsWorker;

    private int intTimeoutAbort;

    private int intTimeoutFetch;
	private boolean mySiteTestRunning;
	private boolean myFirstRun;
    
    /**
     * this method is called from model update's separate worker.
     */
    private synchronized void refreshModelData() {
        // this has to be synchronized. Wait/notify mechanism is used for
        // checking the replies
        // for our request.
        vecTests = null;
        // Replies for this request come back to this controller through the listener that
        // CoreUtils.spinOver returns.
        TestControlListener tcListener = CoreUtils.spinOver(this);
        // Reset together with vecTests, so only a reply to this request can set them again.
        showActiveBTSTestsFlag = false;
        Scenario scenario = ManagerBundle.getScenarioManager().getActiveTestsScenario(
                        tcListener);
        scenario.execute();
        StaticInfo.addEvent("ActiveTestsRequested_Event", null, false);

        try {
            // wait() releases the monitor so a reply callback can enter and call notifyAll; it
            // returns on that notify or after intTimeoutFetch milliseconds, and a still-null
            // vecTests then counts as a failed fetch.
            this.wait(intTimeoutFetch); // If no reply we're going to
                                                                            // abort this process
        } catch (InterruptedException ie) {
            myLogger.error("Interrupted. Failed to fetch active tests from BTS.",ie);
            // cannot wait back anymore.
        }

        // Cleared on every outcome, including timeout and interrupt.
        blnTestRequestPending = false;
        // by now vecTests will be filled with the response we got from the
        // testControlListener.
        if (vecTests == null) {
            // didn't manage to get active tests. it must have timed out
            // or something prevented us to get that,
            StaticInfo.addEvent("ActiveTestsFailure_Event", null, false);
            myLogger.error("Failed to fetch active tests from BTS.");
        } else if (vecTests.isEmpty()) {
            // no active tests in BTS
            StaticInfo.addEvent("ActiveTestsNone_Event", null, false);
            // A failure reply lands here rather than in the null branch because
            // activeTestsReceiveFailed stores an empty Vector; for example, a refused request logs
            // the none event and empties the model while showActiveBTSTestsFlag stays false.
            model.updateData(vecTests);
        } else {
            model.updateData(vecTests);
        }

    }

    /**
     * notify from active bts tests thread
     * @param vec - active bts tets values 
     */
    public synchronized void activeTestsReceived(Vector vec) {
        vecTests = vec;
        // Runs on the replying thread and takes the lock that the waiting worker released.
        myActiveTestListReceived = true;
        this.notifyAll();
        // Although set after notifyAll, this is visible before the worker reads it, because the
        // worker must reacquire this lock, which is held until the method returns.
        showActiveBTSTestsFlag = true;
    }

    /**
     * notify from active tests fetch thread
     * @param error
     */
    public synchronized void activeTestsReceiveFailed(int error) {
        // An empty Vector rather than null, so refreshModelData empties the model instead of
        // reporting a timeout.
        vecTests = new Vector(1);
        this.notifyAll();
        showActiveBTSTestsFlag = false;
    }

    /***
     * 
     * {@inheritDoc}
     * @see com.nokia.em.bts.common.action.BTSExecutable#execute()
     */
    public void execute() {
        requestTests();
    }

    // One per test in an abort round; only its first abort outcome is handled, and isClosed
    // ignores any later ones.
    private class ActiveTestListener extends TestAdapter {
        private int sequenceNumber;

        private BtsTest myBTSTest;

        ActiveTestListener(int seqNumber, BtsTest test) {
            this.sequenceNumber = seqNumber;
            myBTSTest = test;
        }

        private boolean isClosed = false;

        public void testAborted(int status) {
            if (isClosed) {
                return;
            }
            Integer seqNum = sequenceNumber;
            // Stopping and removing the timer keeps it from setting status 3 after the reply has
            // already arrived.
            AbortTimer timer = (AbortTimer) timerHash.get(seqNum);
            if (timer != null) {
                timer.stop();
                timerHash.remove(seqNum);
            }
            // Abort statuses 1 and 2 map to model status 1 and any other status maps to 2, with a
            // stop event logged for matching LTE test types; for example, status 2 on a
            // testModelLTECCM test gives status 1 and the RxCCMStopped event.
            if ((status == 1)
                            || (status == 2)) {
                model.updateTestStatus(sequenceNumber, 1);
                if ("testModelLTECCM".equals(myBTSTest.getTestType())) {
                    StaticInfo.addEvent(TextUtils.format(myRB
                                    .getString("LTETestModels.RxCCMStopped_Event"), String
                                    .valueOf(myBTSTest.getCellId())));
                }

            } else {
                model.updateTestStatus(sequenceNumber, 2);
                if ("testModelLTECCM".equals(myBTSTest.getTestType())) {
                    StaticInfo.addEvent(TextUtils.format(myRB
                                    .getString("LTETestModels.RxCCMStopFailed_Event"), String
                                    .valueOf(myBTSTest.getCellId())));
                } else if ("testModelLTEDownLink".equals(myBTSTest.getTestType())) {
                    StaticInfo.addEvent(TextUtils.format(myRB
                                    .getString("LTETestModels.TxStopFailed_Event"), String
                                    .valueOf(myBTSTest.getCellId())));
                } else if ("testModelLTEUpLinkTP".equals(myBTSTest.getTestType())) {
                    StaticInfo.addEvent(TextUtils.format(myRB
                                    .getString("LTETestModels.RxTPStopFailed_Event"), String
                                    .valueOf(myBTSTest.getCellId())));
                }
            }
            // The view is told only when every pending abort has been settled by a reply or a
            // timeout.
            if (timerHash.isEmpty()) {
                getView().showAllTestsAborted();
            }
            isClosed = true;
        }
    }

    // Single-shot Swing timer; when it fires, no abort reply came in time, so the test gets status
    // 3 and leaves timerHash.
    private final class AbortTimer extends Timer {
        private Integer sequenceNumber;

        AbortTimer(int seqNumber, int intTimeout) {
            super(intTimeout, null);
            setRepeats(false);
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    timerHash.remove(sequenceNumber);
                    model.updateTestStatus(sequenceNumber, 3);
                    if (timerHash.isEmpty()) {
                        getView().showAllTestsAborted();
                    }
                }
            });
            // Assigned after the listener is added, which is fine because the listener reads the
            // field only when the timer fires.
            this.sequenceNumber = seqNumber;
        }
    }

    /***
     * 
     * {@inheritDoc}
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionAborted()
     */
    public void connectionAborted() {
    }

    /***
     * 
     * {@inheritDoc}
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionInterrupted(ConnectionProgressNotifier)
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
                    throws Exception {
        // On a connection interruption the model is destroyed and the view hidden.
        model.destroy();
        getView().setVisible(false);
        return true;
    };

    /***
     * {@inheritDoc}
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionResumed()
     */
    public void connectionResumed() throws Exception {
    }

    public void setFirstRun(boolean firstRun) {
        myFirstRun = firstRun;
    }
    
    public boolean isFirstRun() {
        return myFirstRun;
    }

	public void notifyTestStopped(BtsTest test,int endReason) {
		// Only tests from the current stopTests round have a listener; the entry is removed before
		// dispatch, so a repeated stop notice for the same test does nothing.
		TestListener listener = myTestLisenters.get(test);
		if (listener != null) {
			myTestLisenters.remove(test);
			listener.testAborted(endReason);
		}
	}

    /***
     * 
     * {@inheritDoc}
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#getView()
     */
    public ActiveTestsView getView() {
        // The view is created on first access and reused afterwards, so every getView() caller
        // shares one instance.
        if (super.getView() == null) {
            setView(new ActiveTestsView(this, model));
        }
        return (ActiveTestsView) super.getView();
    }

    /**
     * Set fetch operation listener. 
     * @param listener
     */
    public void setRequestListener(ActiveTestsRequestListener listener) {
        myRequestListener = listener;
    }
}
