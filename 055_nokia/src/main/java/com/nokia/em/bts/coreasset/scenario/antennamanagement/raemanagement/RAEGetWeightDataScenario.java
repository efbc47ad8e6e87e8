/*
 * Fetches weight data for one unit and frequency band, using a vertical and a horizontal
 * RAEWeightBeamData, and reports the result to a RAEGetWeightDataScenarioListener. execute()
 * claims the instance under myLock and starts a CoreAssetThread. Its construct() creates a
 * scenario on the connection and passes the sequence number to runScenario, and its finished()
 * deletes that scenario and clears myRunning. runScenario sends one GetWeightDataRequest, waits
 * for an Ack and then for a GetWeightDataResponse, and maps each outcome to exactly one listener
 * call.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.GetWeightDataRequest;
import com.nokia.em.bts.coreasset.message.GetWeightDataResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * It will send a getWeightDataRequest and get the GetWeightDataResponse.
 * Based on cause from GetWeightDataResponse, a method in
 * the listener will called with information.
 */
public class RAEGetWeightDataScenario implements Scenario
{
    private BTSConnection myConnection;
    private RAEGetWeightDataScenarioListener myGetWeightDataListener;
    private int myUnitId;
    private RAEFrequencyData myFrequency;
    /**
     * Both beams go into the request as separate arguments, vertical before horizontal, and the
     * order passed to the constructor must match that.
     */
    private RAEWeightBeamData myVerticalBeam;
    private RAEWeightBeamData myHorizontalBeam;
    private Logger myLogger;
    /**
     * Blocks a second execute() until the worker's finished() resets it; the exception text here
     * says the scenario was already started.
     */
    private boolean myRunning = false;
    /**
     * Lock object used only for the check-and-set of myRunning in execute().
     */
    private Object myLock = new Object();

    public RAEGetWeightDataScenario(BTSConnection connection, RAEGetWeightDataScenarioListener listener, int id,
            RAEFrequencyData frequency, RAEWeightBeamData verticalBeam, RAEWeightBeamData horizontalBeam) {
        myLogger = Logger.getLogger(getClass());
        myConnection = connection;
        myGetWeightDataListener = listener;
        myUnitId = id;
        myFrequency = frequency;
        myVerticalBeam = verticalBeam;
        myHorizontalBeam = horizontalBeam;
    }

    @Override
    public void execute() {
        synchronized(myLock) {
            if(myRunning){
                throw new IllegalStateException("Cannot execute Scenario. Scenario already started.");
            }
            myRunning = true;
        }

        CoreAssetThread worker = new CoreAssetThread()
        {
            // Written in construct() and read in finished(), which deletes whatever value is
            // stored here. That is -1 if createScenario() was never called.
            int seqNumber = -1;
            protected Object construct()
            {
                //Creates the scenario whose sequence number is used to receive
                //the replies
                seqNumber = myConnection.createScenario();

                return runScenario(seqNumber);
            }

            protected void finished()
            {
                //Deletes the scenario with the sequence number.
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Uses seqNumber for the request and for both receives, so the replies must belong to this
     * scenario. The result is Boolean.TRUE for snapshot mode or a cause of 36 or -1, and
     * Boolean.FALSE otherwise.
     */
    public Object runScenario(int seqNumber)
    {
        //Check for snapshot support
        if (CoreAsset.isSnapshotOpening())
        {
            // No GetWeightDataRequest is built in snapshot mode; openSnapshot reports code 85 to
            // the listener and the method ends here.
            openSnapshot();
            return Boolean.valueOf(true);
        }

        //Creates GetWeightDataRequest and sends it to the BTS.
        GetWeightDataRequest getWeightDataRequest = new GetWeightDataRequest(seqNumber, myUnitId, myFrequency, myVerticalBeam, myHorizontalBeam);
        myConnection.sendToBTS(getWeightDataRequest);

        //Wait for Ack command from BTS
        BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000L);
        if ((response instanceof Ack)) {
            Ack ackResponse = (Ack)response;
            if (ackResponse.getAck())
            {
                //On positive ack
                response = myConnection.receiveFromBTS(seqNumber);
                if (response instanceof GetWeightDataResponse)
                {
                    GetWeightDataResponse getWeightDataResponse = (GetWeightDataResponse)response;
                    // Example: a cause of -1 or 36 hands the whole response to
                    // getWeightDataSucceeded, while a cause of 7 calls getWeightDataFailed(7,
                    // feedback) using the response's feedback text.
                    int cause = getWeightDataResponse.getCause();

                    //Cause 36 and -1 are treated as success
                    if ((cause == 36) ||
                        (cause == -1)) {
                        //Succeeded
                        myLogger.debug("Get weight data succeeded.");
                        myGetWeightDataListener.getWeightDataSucceeded(getWeightDataResponse);
                        return Boolean.valueOf(true);
                    }
                    else
                    {
                        //Failed
                        myLogger.debug("Get weight data failed. Reason: " + cause);
                        myGetWeightDataListener.getWeightDataFailed(cause, getWeightDataResponse.getOperationFeedback());
                        return Boolean.valueOf(false);
                    }
                }
                else
                {
                	//GetWeightDataResponse or Ack expected. Something didn't match what was expected.
                    myGetWeightDataListener.getWeightDataFailed(28);
                    // The reply on this path may be null or some other message type. Only its
                    // class is logged, after code 28 has been reported without feedback.
                    myLogger.error("Wrong reply received from BTS. GetWeightDataResponse or Ack expected, " + (response == null ? null : response.getClass()) + " received.");
                    return Boolean.valueOf(false);
                }
            }
            else
            {
                //Negative Ack
                myLogger.debug("NACK received");
                // A negative Ack is reported through its own callback, carrying the NACK reason
                // from the Ack and no cause code.
                myGetWeightDataListener.startGetWeightDataFailed(ackResponse.getNackReason());
                return Boolean.valueOf(false);
            }
        }
        else if ((response instanceof Timeout))
        {
            // The log text names beam data, but it is the weight data listener that receives code
            // 68, the same as for a null reply.
            myLogger.debug("get beam data failed, connection lost.");
            myGetWeightDataListener.getWeightDataFailed(68);
            return Boolean.valueOf(false);
        }
        else if (response == null)
        {
            //null means connection lost
            myLogger.debug("get beam data failed, connection lost.");
            myGetWeightDataListener.getWeightDataFailed(68);
            return Boolean.valueOf(false);
        }
        else
        {
            //Invalid message type
            myLogger.debug("get beam data failed, invalid message.");
            // Any other first reply, including a GetWeightDataResponse that comes before an Ack,
            // is reported as code 28.
            myGetWeightDataListener.getWeightDataFailed(28);
            return Boolean.valueOf(false);
        }
    }

    private void openSnapshot()
    {
        myLogger.debug("Snapshot open not supported.");
        // Uses the two-argument overload with null feedback, so implementations must handle a null
        // operationFeedback.
        myGetWeightDataListener.getWeightDataFailed(85, null);
    }

    /**
     * Only logs and returns true; a running worker keeps going and myRunning stays set.
     */
    public boolean abort()
    {
        myLogger.debug("This scenario cannot be aborted.");
        return true;
    }
}
