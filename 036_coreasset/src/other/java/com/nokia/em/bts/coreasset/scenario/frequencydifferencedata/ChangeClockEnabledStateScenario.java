/*
 * Asks the BTS to switch one clock output to enabled or disabled. execute opens a scenario, sends
 * a ChangeClockEnabledStateRequest and waits for an Ack on that scenario. It then reports success
 * or the nack reason to the ClockEnabledStateListener, passing myClock in each callback. myRunning
 * blocks a second execute until the thread's finished hook deletes the scenario and clears the
 * flag.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ChangeClockEnabledStateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ChangeClockEnabledStateScenario implements Scenario {

    /*** Fields ***/
    private BTSConnection myConnection;
    private ClockEnabledStateListener myClockEnabledStateListener;
    /**
     * Set in execute before the thread starts and cleared in finished, so overlapping executes on
     * one instance throw IllegalStateException.
     */
    private boolean myRunning = false;
    private Logger myLogger = Logger.getLogger(this.getClass());
    private ClockEnabledStateListener.Clock myClock;
    private ClockEnabledStateListener.State myState;



    /*** Construction ***/

    public ChangeClockEnabledStateScenario(BTSConnection connection, ClockEnabledStateListener listener, ClockEnabledStateListener.Clock clock, ClockEnabledStateListener.State state) {
        myConnection = connection;
        myClockEnabledStateListener = listener;
        myClock = clock;
        myState = state;
    }



    /*** Scenario Interface ***/

    public boolean abort() {
        myLogger.debug("Abort not supported in this scenario.");
        return true;
    }

    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;

        new CoreAssetThread() {
            int seqNumber;
            protected Object construct() {
                // While a snapshot is being opened, no request is sent; cause 85 equals
                // ClockEnabledStateListener.NO_SNAPSHOT.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myClockEnabledStateListener.changeClockEnabledStateRequestFailed(myClock, 85);
                    return new Boolean(false);
                }

                // make a new scenario to send request to
                seqNumber = myConnection.createScenario();

                // send change clock enabled state request to bts
                ChangeClockEnabledStateRequest request = new ChangeClockEnabledStateRequest(seqNumber, myClock, myState);
                myConnection.sendToBTS(request);

                // wait for ACK/NACK
                BTSMessage msg = myConnection.receiveFromBTS(seqNumber);
                // A positive Ack means success and a negative one passes its nack reason on; any
                // other message, or null, becomes cause 28.
                if (msg instanceof Ack) {
                    Ack ack = (Ack)msg;
                    if (!ack.getAck()) {
                        myClockEnabledStateListener.changeClockEnabledStateRequestFailed(myClock, ack.getNackReason());
                        return new Boolean(false);
                    }
                    else {
                        myClockEnabledStateListener.changeClockEnabledStateRequestSucceeded(myClock);
                        return new Boolean(true);
                    }
                }
                else {
                    myLogger.debug("Change failed, invalid message or connection lost.");
                    myClockEnabledStateListener.changeClockEnabledStateRequestFailed(myClock, 28);
                    return new Boolean(false);
                }
            }

            // Cleanup lives here rather than in construct, so it runs after whichever branch
            // construct took and lets the instance execute again.
            protected void finished() {
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }
        }.start();
    }
}
