package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.test.SystemClockOutputModel.FrameClockType;
import com.nokia.em.bts.common.test.SystemClockOutputModel.ReferenceClockType;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener.Clock;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener.State;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;

/**
 * Controller of the system clock output test. Clock change requests are queued and executed one at a time.
 */
public class SystemClockOutputController extends ControllerBase {

    /**
     * Holds the Model instance.
     */
    protected SystemClockOutputModel myClockOutputModel;

    /**
     * Holds the View instance.
     */
    protected SystemClockOutputView myClockOutputView;
	private SystemClockOutputSnapshotHandler mySnapshotHandler;

    private final Logger myLogger = Logger.getLogger(SystemClockOutputController.class);
    /**
     * True from the moment a scenario starts until processNextQueuedRequest is called; while true,
     * new requests only wait in the queue.
     */
    private boolean isScenarioCurrentlyExecuting = false;
    protected Queue<QueueItem> myQueuedRequests;
    /**
     * Counts of acknowledgements and change notifications still expected for requests already
     * queued; each queued request adds one ack plus one notification for the clock group it
     * targets, and the matching decrement methods bring them back to zero.
     */
    private volatile int myExpectedSystemClockDcnCounter, myExpectedFrameClockDcnCounter, myExpectedReferenceClockDcnCounter, myExpectedAckCounter;


    public SystemClockOutputController() {
        myQueuedRequests = new LinkedList<QueueItem>();
    }

    /**
     * Initializes the Model View and Controller instances.
     */
    public void init() {
        // Model and view are built only once; calling again after destroy builds a fresh pair
        // because destroy clears the model.
        if (myClockOutputModel == null) {
            myClockOutputModel = new SystemClockOutputModel(this);
            myClockOutputView = new SystemClockOutputView(this, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
            setView(myClockOutputView);
        }
        // Created on every call, even when the model already exists, and each new handler
        // registers itself with the snapshot saver.
        mySnapshotHandler = new SystemClockOutputSnapshotHandler(this);
    }

    @Override
    public View getView() {
        // reset the default button before returning the view.
        if (myClockOutputView != null)
            myClockOutputView.resetDefaultButton();
        return super.getView();
    }

    public void showRequest() {
    	 // The snapshot contents are read and handed to the view before it becomes visible.
    	 if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
    		 mySnapshotHandler.readSnapshotFile();
         }
        super.setVisible(true);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (myClockOutputModel != null) {
            myClockOutputModel.destroy();
            myClockOutputModel = null;
        }
    }

    public void setModel(SystemClockOutputModel model) {
        myClockOutputModel = model;
    }

    @Override
    public SystemClockOutputModel getModel() {
        return myClockOutputModel;
    }



    
    
    /**
     * Send frame clock
     * @param type clock type
     */
    public void sendFrameClock(SystemClockOutputModel.FrameClockType type) {
        // A request for a rate that is already enabled sends nothing, and DISABLE sends nothing
        // when no frame clock is enabled.
        if (type.equals(FrameClockType.TWELVEP) && !myClockOutputModel.isFrameClock12pHzEnabled()) {
            executeScenario(Clock.SOUT_SFCLK_12_5Hz, State.ENABLED);
        } else if (type.equals(FrameClockType.TWENTYFIVE) && !myClockOutputModel.isFrameClock25HzEnabled()) {
            executeScenario(Clock.SOUT_SFCLK_25Hz, State.ENABLED);
        } else if (type.equals(FrameClockType.FIFTY) && !myClockOutputModel.isFrameClock50HzEnabled()) {
            executeScenario(Clock.SOUT_SFCLK_50Hz, State.ENABLED);
        } else if (type.equals(FrameClockType.HUNDRED) && !myClockOutputModel.isFrameClock100HzEnabled()) {
            executeScenario(Clock.SOUT_SFCLK_100Hz, State.ENABLED);
        } else if (type.equals(FrameClockType.DISABLE) && myClockOutputModel.isFrameClockEnabled()) {
            // Only one frame clock rate is disabled per call, checked in the order 100, 12.5, 25
            // and 50 Hz.
            Clock clockToDisable = null;
            if (myClockOutputModel.isFrameClock100HzEnabled()) {
                clockToDisable = Clock.SOUT_SFCLK_100Hz;
            } else if (myClockOutputModel.isFrameClock12pHzEnabled()) {
                clockToDisable = Clock.SOUT_SFCLK_12_5Hz;
            } else if (myClockOutputModel.isFrameClock25HzEnabled()) {
                clockToDisable = Clock.SOUT_SFCLK_25Hz;
            } else if (myClockOutputModel.isFrameClock50HzEnabled()) {
                clockToDisable = Clock.SOUT_SFCLK_50Hz;
            }
            executeScenario(clockToDisable, State.DISABLED);
        }
    }

    /**
     * Send system clock
     * @param systemClock system clock is enabled or not
     */
    public void sendSystemClock(boolean systemClock) {
    	// nothing to send when the requested state is already the current one
    	 if (systemClock != myClockOutputModel.isClockSoutEnabled()) { 
    		    if (systemClock) {
	                enable();
	            } else {
	                disable();
	            }
	    	 }
    }

    /**
     * Send reference clock
     * @param referenceClockType reference clock type
     */
    public void sendReferenceClock(ReferenceClockType referenceClockType) {
        // A request for a clock that is already enabled sends nothing, and DISABLE sends nothing
        // when no reference clock is enabled.
        if (referenceClockType.equals(ReferenceClockType.TEN_MHZ) && !myClockOutputModel.isReferenceClock10MHzEnabled()) {
            executeScenario(Clock.TREF_10MHz, State.ENABLED);
        } else if (referenceClockType.equals(ReferenceClockType.ONE_PPS) && !myClockOutputModel.isReferenceClock1PPSEnabled()) {
            executeScenario(Clock.TREF_1PPS, State.ENABLED);
        } else if (referenceClockType.equals(ReferenceClockType.DISABLE) && myClockOutputModel.isReferenceClockEnabled()) {
            // Only one reference clock is disabled per call, 10 MHz before 1 PPS.
            Clock clockToDisable = null;
            if (myClockOutputModel.isReferenceClock10MHzEnabled()) {
                clockToDisable = Clock.TREF_10MHz;
            } else if (myClockOutputModel.isReferenceClock1PPSEnabled()) {
                clockToDisable = Clock.TREF_1PPS;
            }
            executeScenario(clockToDisable, State.DISABLED);
        }
    }
    
    
    /**
     * Marks the current scenario as finished and executes the next scenario in the queue, if any.
     */
    public void processNextQueuedRequest() {
        // Clearing the busy flag first lets the polled item start at once; when the queue is empty
        // the flag simply stays false so the next request starts immediately.
        isScenarioCurrentlyExecuting = false;
        QueueItem item = myQueuedRequests.poll();
        if (null != item) {
            myLogger.debug("Head item removed:" + item.myClock + "," + item.myState);
            // The model is marked not complete and notified before the scenario runs, so the
            // change is under way before any result can come back.
            toggleClockAttributes(item.myClock, item.myState);
            executeScenario(item);
        }
    }

    /**
     * Helper class to store the queue information.
     */
    private static class QueueItem {
        private Clock myClock;
        private State myState;

        QueueItem(Clock clock, State state) {
            myClock = clock;
            myState = state;
        }
    }

    /**
     * Puts the request in the queue and, if no scenario is currently executing, processes it.
     * 
     * @param clock the clock
     * @param newState the new state to which it is to be changed
     */
    private void executeScenario(Clock clock, State newState) {
        myLogger.debug("Queuing..." + clock + "," + newState);
        QueueItem item = new QueueItem(clock, newState);
        // enqueue the request for processing
        myQueuedRequests.add(item);
        // Counters are raised at queue time, not at execution time, so they cover requests still
        // waiting in the queue as well as the running one.
        incrementExpectedAckCounter();
        // Any clock that is neither the system clock nor a frame clock is counted as a reference
        // clock.
        if (Clock.SOUT_10MHZ.equals(clock)) {
            incrementExpectedSystemClockDcnCounter();
        } else if (Clock.SOUT_SFCLK_100Hz.equals(clock) || Clock.SOUT_SFCLK_50Hz.equals(clock) || Clock.SOUT_SFCLK_12_5Hz.equals(clock)
                || Clock.SOUT_SFCLK_25Hz.equals(clock)) {
            incrementExpectedFrameClockDcnCounter();
        } else {
            incrementExpectedReferenceClockDcnCounter();
        }

        // only process if no other scenario is currently executing.
        if (!isScenarioCurrentlyExecuting) {
            processNextQueuedRequest();
        }

    }

    /**
     * Executes the actual scenario changing the clock enabled state.
     * 
     * @param item the item including clock and state info
     */
    private void executeScenario(QueueItem item) {
        // Set before the scenario executes so that requests arriving meanwhile are queued rather
        // than started in parallel.
        isScenarioCurrentlyExecuting = true;
        Clock clock = item.myClock;
        State newState = item.myState;

        Scenario scenario = ManagerBundle.getScenarioManager().getChangeClockEnabledStateScenario(CoreUtils.spinOver(myClockOutputModel), clock, newState);
        scenario.execute();
    }

    /**
     * Marks the clock as not completed and notifies the model of the starting operation. Must be called before
     * sending the request.
     * 
     * @param clock the clock for which operation is being done
     * @param newState the new state which is to be set
     */
    private void toggleClockAttributes(Clock clock, State newState) {
        setClockNotComplete(clock);
        boolean enabled = newState == State.ENABLED;
        myClockOutputModel.startNotify(enabled);

    }

    /**
     * set not complete
     * @param clock system clock
     */
    private void setClockNotComplete(Clock clock) {
        // Clocks other than the system clock and the two reference clocks are treated as frame
        // clocks.
        if (clock == Clock.SOUT_10MHZ) {
            myClockOutputModel.setSystemClockCompleted(false);
        } else if (clock == Clock.TREF_10MHz || clock == Clock.TREF_1PPS) {
            myClockOutputModel.setReferenceClockCompleted(false);
        } else {
            myClockOutputModel.setFrameClockCompleted(false);
        }
    }

    /**
     * enable system clock
     */
    public void enable() {
        // Unlike disable, this queues a request even when the system clock is already enabled.
        executeScenario(Clock.SOUT_10MHZ, State.ENABLED);
    }

    /**
     * disable system clock
     */
    public void disable() {
        if (myClockOutputModel.isClockSoutEnabled()) {
            executeScenario(Clock.SOUT_10MHZ, State.DISABLED);
        }
    }

    /**
     * disable all clocks
     */
    public void disableAll() {
        // The system and frame clocks are flagged as UI running before their disable requests are
        // queued; the reference clock gets no such flag.
        if (myClockOutputModel.isClockSoutEnabled()) {
        	myClockOutputModel.setSystemClockUIRunning(true);
            disable();
        }
        if (myClockOutputModel.isFrameClockEnabled()) {
        	myClockOutputModel.setFrameClockUIRunning(true);
        	// The frame clock type is set to DISABLE in the model before the request is sent.
        	myClockOutputModel.setFrameClockTypeWithHistory(FrameClockType.DISABLE);
            sendFrameClock(FrameClockType.DISABLE);
        }
        if (myClockOutputModel.isReferenceClockEnabled()) {
            sendReferenceClock(ReferenceClockType.DISABLE);
        }
    }

    /**
     * reset
     */
    public void resetClockButtonStatus() {
    	myClockOutputView.setSystemClockButtonStatus();
    	myClockOutputView.setFrameClockButtonStatus();
    }

    protected void incrementExpectedSystemClockDcnCounter() {
        myExpectedSystemClockDcnCounter++;
    }

    protected void decrementExpectedSystemClockDcnCounter() {
        myExpectedSystemClockDcnCounter--;
    }

    protected void incrementExpectedFrameClockDcnCounter() {
        myExpectedFrameClockDcnCounter++;
    }

    protected void decrementExpectedFrameClockDcnCounter() {
        myExpectedFrameClockDcnCounter--;
    }

    protected void incrementExpectedReferenceClockDcnCounter() {
        myExpectedReferenceClockDcnCounter++;
    }

    protected void decrementExpectedReferenceClockDcnCounter() {
        myExpectedReferenceClockDcnCounter--;
    }

    protected void incrementExpectedAckCounter() {
        myExpectedAckCounter++;
    }

    protected void decrementExpectedAckCounter() {
        myExpectedAckCounter--;
    }

    /**
     * @return true iff the expected ack counter is zero, meaning that there is no more incoming ack result.
     */
    protected boolean hasNoAckIncoming() {
        return myExpectedAckCounter == 0;
    }

    /**
     * @return true iff there is no more incoming DCN for reference Clock.
     */
    protected boolean hasNoMoreIncomingDcnForReferenceClock() {
        return myExpectedReferenceClockDcnCounter == 0;
    }

    /**
     * @return true iff there is no more incoming DCN for frame Clock.
     */
    protected boolean hasNoMoreIncomingDcnForFrameClock() {
        return myExpectedFrameClockDcnCounter == 0;
    }

    /**
     * @return true iff there is no more incoming DCN for system Clock.
     */
    protected boolean hasNoMoreIncomingDcnForSystemClock() {
        return myExpectedSystemClockDcnCounter == 0;
    }

    /**
     * Clears every expectation at once, for example to abandon acks and notifications that will
     * not arrive.
     */
    protected void resetAckAndDcnExpectedCounters() {
        myExpectedSystemClockDcnCounter = 0;
        myExpectedFrameClockDcnCounter = 0;
        myExpectedReferenceClockDcnCounter = 0;
        myExpectedAckCounter = 0;
    }
}
