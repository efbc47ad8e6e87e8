package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ChangeClockEnabledStateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Sends one clock enabled-state change and reports the outcome to the listener from a worker
 * thread; one run at a time per instance.
 */
public class ChangeClockEnabledStateScenario implements Scenario {

    private boolean myRunning = false;
    private Logger myLogger;

    private ClockEnabledStateListener.Clock myClock;
    private ClockEnabledStateListener.State myState;
    private ClockEnabledStateListener.AutomaticActivation myAuto;
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    private String myUnitId;
    private int mySeqNumber;
    private BTSConnection myConnection;
    private ClockEnabledStateListener myClockEnabledStateListener;
    private boolean myIsAborted = false;

    /**
     * Constructor for Master&nbsp;Core asset BTS operation.
     * @param connection connection
     * @param clockEnabledStateListener event listener
     * @param clock clock
     * @param state clock state
     */
    public ChangeClockEnabledStateScenario(BTSConnection connection,
            ClockEnabledStateListener clockEnabledStateListener,
            ClockEnabledStateListener.Clock clock,
            ClockEnabledStateListener.State state) {
        // Passes null automatic activation and null type, so myType ends up null instead of the
        // BTS default.
        this(connection, clockEnabledStateListener, clock, state, null, null);
    }

    /**
     * Constructor for Core asset BTS operation.
     * @param connection connection
     * @param clockEnabledStateListener event listener
     * @param clock clock
     * @param state clock state
     * @param type message type
     */
    public ChangeClockEnabledStateScenario(BTSConnection connection,
            ClockEnabledStateListener clockEnabledStateListener,
            ClockEnabledStateListener.Clock clock,
            ClockEnabledStateListener.State state,
            BTSMessage.Type type) {
        this(connection, clockEnabledStateListener, clock, state, null, type);
    }

    /**
     * Constructor for RU BTS operation.
     * @param connection connection
     * @param clockEnabledStateListener event listener
     * @param clock clock
     * @param unitId RU unit id
     * @param state clock state
     * @param type message type
     */
    public ChangeClockEnabledStateScenario(BTSConnection connection,
            ClockEnabledStateListener clockEnabledStateListener,
            ClockEnabledStateListener.Clock clock,
            String unitId,
            ClockEnabledStateListener.State state,
            BTSMessage.Type type) {
        // Automatic activation is always null on this path; only the unit id is added afterwards.
        this(connection, clockEnabledStateListener, clock, state, null, type);
        myUnitId = unitId;
    }

    /**
     * Constructor for Master&nbsp;Core asset BTS operation.
     * @param connection connection
     * @param clockEnabledStateListener event listener
     * @param clock clock
     * @param state new state of the clock
     * @param auto automatic activation mode for the clock
     */
    public ChangeClockEnabledStateScenario(BTSConnection connection,
            ClockEnabledStateListener clockEnabledStateListener,
            ClockEnabledStateListener.Clock clock,
            ClockEnabledStateListener.State state,
            ClockEnabledStateListener.AutomaticActivation auto) {
        // Every other constructor ends here, so this is where the logger and shared fields are
        // set.
        myLogger = Logger.getLogger(this.getClass());
        this.myConnection = connection;
        this.myClockEnabledStateListener = clockEnabledStateListener;
        this.myClock = clock;
        this.myState = state;
        this.myAuto = auto;
    }

    /**
     * Constructor for Core asset BTS operation.
     * @param connection connection
     * @param clockEnabledStateListener event listener
     * @param clock clock
     * @param state new state of the clock
     * @param auto automatic activation mode for the clock
     * @param type message type
     */
    public ChangeClockEnabledStateScenario(BTSConnection connection,
            ClockEnabledStateListener clockEnabledStateListener,
            ClockEnabledStateListener.Clock clock,
            ClockEnabledStateListener.State state,
            ClockEnabledStateListener.AutomaticActivation auto,
            BTSMessage.Type type) {
        this(connection, clockEnabledStateListener, clock, state, auto);
        // Overrides the BTS default, even with null.
        myType = type;
    }

    @Override
    public void execute() {
        // The running check and set are not synchronized, so only calls from a single thread are
        // kept apart.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    // Snapshot opening is reported as reason 85, the same value as
                    // DACWordListener.NO_SNAPSHOT.
                    myClockEnabledStateListener.changeClockEnabledStateRequestFailed(myClock, 85);
                    return false;
                }

                mySeqNumber = myConnection.createScenario();
                ChangeClockEnabledStateRequest clockOperationRequest =
                        new ChangeClockEnabledStateRequest(mySeqNumber, myClock, myState, myAuto, myType, myUnitId);
                myConnection.sendToBTS(clockOperationRequest);
                // Waits at most 60000 ms for the reply.
                BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);
                // After an abort the listener gets no callback, and the flag is cleared so the
                // instance can run again.
                if (myIsAborted) {
                    myLogger.debug("Worker construct end.");
                    myIsAborted = false;
                    return true;
                }

                if (response instanceof Ack) {
                    Ack ackResponse = (Ack) response;
                    if (!ackResponse.getAck()) {
                        myClockEnabledStateListener.changeClockEnabledStateRequestFailed(myClock,
                                ackResponse.getNackReason());
                        return false;
                    }
                    myClockEnabledStateListener.changeClockEnabledStateRequestSucceeded(myClock);
                    return true;
                }

                // Timeout is reported as 68; anything else, including a null or other message, as
                // 28.
                if (response instanceof Timeout) {
                    myClockEnabledStateListener.changeClockEnabledStateRequestFailed(myClock,
                            68);
                } else {
                    myLogger.debug("Change failed, invalid message or connection lost.");
                    myClockEnabledStateListener.changeClockEnabledStateRequestFailed(myClock,
                            28);
                }
                return false;
            }

            @Override
            protected void finished() {
                // Runs after every path, so the scenario id is always released and the instance
                // can be executed again.
                myConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

    @Override
    public boolean abort() {
        myLogger.debug("Abort for fetch scenario");
        // Releases the id before the worker's finished step does, so deleteScenario can run twice
        // for one id.
        myConnection.deleteScenario(mySeqNumber);
        myIsAborted = true;
        return myIsAborted;
    }

    /**
     * Returns message type.
     * @return message type
     */
    public BTSMessage.Type getType() {
        return myType;
    }

    /**
     * Set message type.
     * @param type message type
     */
    public void setType(final BTSMessage.Type type) {
        this.myType = type;
    }
}
