package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ChangeClockEnabledStateRequest;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener.AutomaticActivation;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener.Clock;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener.State;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Change Clock Enabled State Scenario.
 */
public class ChangeClockEnabledStateScenario implements Scenario {

    /**
     * The connection with the BTS used for communication.
     */
    private BTSConnection myConnection;

    /**
     * The listener used to notify about the result of the execution.
     */
    private ClockEnabledStateListener myClockEnabledStateListener;

    /**
     * Indicator if the scenario is running.
     */
    private boolean               myRunning                 = false;

    /**
     * Logger.
     */
    private Logger                myLogger;

    /**
     * The clock to be started or stopped.
     */
    private Clock                 myClock;

    /**
     * The state to be set.
     */
    private State                 myState;

    /**
     * @see {AutomaticActivation}
     */
    private AutomaticActivation   myAuto;

    /**
     * Constructor for ChangeClockEnabledStateScenario.
     * 
     * @param aConnection
     *            the connection with the BTS that will be used for communication.
     * @param aClockEnabledStateListener
     *            the listener used to notify about the request processing result.
     * @param aClock
     *            the clock to be start or stopped.
     * @param aState
     *            the state of the clock.
     */
    public ChangeClockEnabledStateScenario(final BTSConnection aConnection,
            final ClockEnabledStateListener aClockEnabledStateListener,
            final Clock aClock,
            final State aState) {
        this(aConnection, aClockEnabledStateListener, aClock, aState, null);
    }

    /**
     * Constructor for ChangeClockEnabledStateScenario.
     * 
     * @param aConnection
     *            the connection with the BTS that will be used for communication.
     * @param aClockEnabledStateListener
     *            the listener used to notify about the request processing result.
     * @param aClock
     *            The clock to be start or stopped.
     * @param aState
     *            The state of the clock.
     * @param aAuto
     *            The automatic activation setting
     */
    public ChangeClockEnabledStateScenario(final BTSConnection aConnection,
            final ClockEnabledStateListener aClockEnabledStateListener,
            final Clock aClock,
            final State aState,
            final AutomaticActivation aAuto) {
        super();
        this.myLogger = Logger.getLogger(this.getClass());
        this.myConnection = aConnection;
        this.myClockEnabledStateListener = aClockEnabledStateListener;
        this.myClock = aClock;
        this.myState = aState;
        this.myAuto = aAuto;
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // Not synchronized: two threads calling at once can both pass this check.
        if (this.myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        this.myRunning = true;

        CoreAssetThread thread = new CoreAssetThread() {
            @Override
            protected Object construct() {
                // With a snapshot open, the listener gets NO_SNAPSHOT and no scenario id is
                // created. finished() then deletes seqNumber while it is still 0.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myClockEnabledStateListener.changeClockEnabledStateRequestFailed(myClock,
                            ClockEnabledStateListener.NO_SNAPSHOT);
                    return false;
                }
                // Stored in a field so finished() can release the id after construct() returns.
                seqNumber = myConnection.createScenario();
                ChangeClockEnabledStateRequest m = new ChangeClockEnabledStateRequest(seqNumber,
                        myClock, myState, myAuto);
                myConnection.sendToBTS(m);
                // The reply is waited for up to 60 seconds; the BTS reports expiry as a Timeout
                // message.
                BTSMessage reply = myConnection.receiveFromBTS(seqNumber, 60000L);
                if (reply instanceof Ack) {
                    Ack a = (Ack) reply;
                    if (!a.getAck()) {
                        myClockEnabledStateListener.changeClockEnabledStateRequestFailed(myClock,
                                a.getNackReason());
                        return false;
                    } else {
                        // ACK
                        myClockEnabledStateListener.changeClockEnabledStateRequestSucceeded(myClock);
                        return true;
                    }
                } else if (reply instanceof Timeout) {
                    // 68: timeout
                    myClockEnabledStateListener.changeClockEnabledStateRequestFailed(myClock,
                            68);
                } else {
                    myLogger.debug("Change failed, invalid message or connection lost.");
                    // 28: invalid message
                    myClockEnabledStateListener.changeClockEnabledStateRequestFailed(myClock,
                            28);
                }
                // Timeout and unexpected replies both end here after the listener was notified.
                return false;
            }

            int seqNumber;

            // Runs after construct() on every path, so the id is deleted and the scenario can be
            // executed again.
            @Override
            protected void finished() {
                // delete scenario
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }

        };
        thread.start();
    }

    /**
     * {@inheritDoc}
     */
    public boolean abort() {
        myLogger.debug("Abort not supported in this scenario.");
        return true;
    }

}
