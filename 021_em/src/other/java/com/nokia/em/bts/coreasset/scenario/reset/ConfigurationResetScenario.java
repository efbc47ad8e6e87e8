package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ConfigurationResetRequest;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
* This class provides method to execute Configuration Reset scenario.
*/
public class ConfigurationResetScenario implements Scenario
{

    /** The callback object. */
    private ResetListener myResetListener;

    /** The id of configuration if any */
    private int myId = -1;

    private BTSConnection myBTSConnection;
    /**
     * Set before the worker starts and cleared in finished, so a second execute is rejected until
     * the previous run ends.
     */
    private boolean myRunning;

    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
    * The constructor.
    *
    * @param aBTSConnection An instance of BTSConnection class.
    * @param aResetListener An instance of ResetListener class.
    */
    public ConfigurationResetScenario(BTSConnection aBTSConnection, ResetListener aResetListener)
    {
        myResetListener = aResetListener;
        myBTSConnection = aBTSConnection;
        myRunning = false;
    }

    /**
    * The constructor.
    *
    * @param aBTSConnection An instance of BTSConnection class.
    * @param aResetListener An instance of ResetListener class.
    * @param aId The id of configuration
    */
    public ConfigurationResetScenario(BTSConnection aBTSConnection, ResetListener aResetListener, int aId)
    {
        myResetListener = aResetListener;
        myId = aId;
        myBTSConnection = aBTSConnection;
        myRunning = false;
    }


    /**
    * Starts executing the scenario.
    *
    */
    @Override
    public void execute()
    {
        if(myRunning)
        {
            throw new IllegalStateException("Scenario already executing.");
        }
        myRunning = true;
        CoreAssetThread resetScenarioThread = new CoreAssetThread()
        {

            int seqNumber;

            @Override
            protected Object construct()
            {
                // Checked before a sequence number is created, so on this path finished deletes
                // the default value 0.
                if (CoreAsset.isSnapshotOpening())
                {
                    // Configuration reset not allowed during snapshot
                    myLogger.debug("Not supported while opening snapshot.");
                    myResetListener.resetFailed(85);
                    return Boolean.TRUE;
                }                

                // The scenario sequence number ties the reply to this request and is released in
                // finished.
                seqNumber = myBTSConnection.createScenario();

                ConfigurationResetRequest resetRequestMessage;
                if (myId == -1)
                {    
                    resetRequestMessage = new ConfigurationResetRequest(seqNumber);
                }
                else
                {    
                    resetRequestMessage = new ConfigurationResetRequest(seqNumber, myId);
                }    
                myBTSConnection.sendToBTS(resetRequestMessage);
                
                // Waits up to 480000 ms, which is eight minutes, for the reply to this sequence
                // number.
                BTSMessage msg = myBTSConnection.receiveFromBTS(seqNumber, 480000L);
                
                if(msg instanceof Ack)
                {
                    Ack ack = (Ack)msg;
                    if (ack.getAck() == false)
                    {
                        myResetListener.resetFailed(ack.getNackReason());
                    }
                    else
                    {
                        myResetListener.resetStarted();
                    }
                }
                else if(msg instanceof Timeout)
                {
                    // Each outcome calls the listener exactly once; a timeout, an unexpected
                    // message and a missing message each report a fixed failure code.
                    myResetListener.resetFailed(68);
                }
                else if(msg != null)
                {
                    myLogger.debug("Received message " + msg.getClass() + " instead of Ack");
                    myResetListener.resetFailed(28);
                }
                else
                {
                    // msg == null
                    myLogger.debug("Null message received instead of Ack, maybe lost connection.");
                    myResetListener.resetFailed(28);
                }

                return Boolean.TRUE;
            }

            @Override
            protected void finished()
            {
                // Runs however construct ended, so the scenario slot is always released.
                myBTSConnection.deleteScenario(seqNumber);

                try
                {
                    // This will raise an exception, if construct
                    // terminated due to an uncaught exception.
                    get();
                }
                catch (Exception e)
                {
                    myLogger.error("Unknown error.", e);
                }
                // Cleared last, so execute stays blocked until cleanup and error logging are done.
                myRunning = false;
            }
        };

        resetScenarioThread.start();
    }

    /**
    * Aborts configuration reset scenario. Scenario does not support abort,
    * always returns <code>false</code>
    * @return <code>false</code>, it is not possible to abort this scenario
    */
    @Override
    public boolean abort()
    {
        myLogger.debug("This scenario cannot be aborted.");
        return false;
    }
}
