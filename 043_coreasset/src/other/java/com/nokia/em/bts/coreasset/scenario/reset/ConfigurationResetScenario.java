package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ConfigurationResetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario for requesting configuration reset.
 * This scenario does not have any retries in case of failure.
 */
public class ConfigurationResetScenario implements Scenario {
   
    /** If not set, reset all BTS's in system */
    protected int myId = -1;
    
    protected ResetListener myResetListener;
    
    protected BTSConnection myBTSConnection;
    
    protected boolean myRunning;
    
    private Logger myLogger;
    
    protected BTSMessage.Type myType = BTSMessage.Type.BTS;
    
    /**
     * Constructor.
     * 
     * @param btsConnection BTSConnection. Not allowed to be null.
     * @param resetListener ResetListener.
     */
    public ConfigurationResetScenario(final BTSConnection btsConnection,
                           final ResetListener resetListener) {
        myLogger = Logger.getLogger(getClass());
        myResetListener = resetListener;
        this.myBTSConnection = btsConnection;
        myRunning = false;
    }
    
    /**
     * Constructor.
     * 
     * @param btsConnection BTSConnection. Not allowed to be null.
     * @param resetListener ResetListener.
     * @param type Type of the request.
     */
    public ConfigurationResetScenario(final BTSConnection btsConnection,
                           final ResetListener resetListener,
                           final BTSMessage.Type type) {
        this(btsConnection, resetListener);
        myType = type;
    }    
    
    /**
     * Constructor.
     * 
     * @param btsConnection BTSConnection. Not allowed to be null.
     * @param resetListener ResetListener.
     * @param id Id, that is sent on BTS
     */
    public ConfigurationResetScenario(final BTSConnection btsConnection,
                           final ResetListener resetListener, final int id) {
        myLogger = Logger.getLogger(getClass());
        myResetListener = resetListener;
        myId = id;
        this.myBTSConnection = btsConnection;
        myRunning = false;
    }
    
    /**
     * Constructor.
     * 
     * @param btsConnection BTSConnection. Not allowed to be null.
     * @param resetListener ResetListener.
     * @param id Id, that is sent on BTS
     * @param type Type of the request.
     */
    public ConfigurationResetScenario(final BTSConnection btsConnection,
                           final ResetListener resetListener, final int id,
                           final BTSMessage.Type type) {
        this(btsConnection, resetListener, id);
        myType = type;
    }
    
    /**
     * Creates ConfigurationResetRequest message based on
     * given parameters.
     * 
     * @param seqNumber sequence number tu be used in request.
     * 
     * @return ConfigurationResetRequest.
     */
    protected ConfigurationResetRequest createConfigurationResetRequest(final int seqNumber) {
        
        // A myId of -1 selects the constructor without an id, so the request carries no target id;
        // any other value, including 0, is sent as the id.
        return (myId == -1 ? new ConfigurationResetRequest(seqNumber, myType)
                                    : new ConfigurationResetRequest(seqNumber, myId, myType));
    }
    
    /**
     * Runs the scenario.
     */
    @Override
    public void execute() {
        // One run at a time per instance; a second execute() before finished() has cleared
        // myRunning throws instead of starting a parallel request.
        if (myRunning) {
            throw new IllegalStateException("Scenario already executing.");
        }
        myRunning = true;
        CoreAssetThread resetWorker = new CoreAssetThread() {
            /** sequence number used in this scenario. */
            int seqNumber;

            protected Object construct() {

                // do not allow reset if we are currently opening a failure snapshot
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Not supported while opening snapshot.");
                    myResetListener.resetFailed(85);
                    return true;
                }                
                
                // The sequence number ties the request to its reply in receiveFromBTS and must be
                // released in finished() with deleteScenario.
                seqNumber = myBTSConnection.createScenario();
                ConfigurationResetRequest resetRequest = 
                                        createConfigurationResetRequest(seqNumber);
                myBTSConnection.sendToBTS(resetRequest);
                // Waits up to 480000 ms, that is 8 minutes, for the reply; a Timeout message
                // rather than null signals expiry.
                BTSMessage response = myBTSConnection.receiveFromBTS(seqNumber, 480000L);
                if (response instanceof Ack) {
                    final Ack ackResponse = (Ack) response; 
                    if (!ackResponse.getAck()) {
                        myResetListener.resetFailed(ackResponse.getNackReason());
                    } else {
                        myResetListener.resetStarted();
                    }
                } else if (response instanceof Timeout) {
                    // Code 68 reports a timeout, in the same way as in the other scenarios of this
                    // package.
                    myResetListener.resetFailed(68);
                } else {
                    if (response != null) {
                        myLogger.debug("Received message " + response.getClass() 
                                        + " instead of Ack");
                    } else {
                        myLogger.debug("Null message received instead of Ack, maybe lost connection.");
                    }
                    // Code 28 covers both an unexpected message type and a null reply.
                    myResetListener.resetFailed(28);
                }
                return true;
            }
            
            @Override
            protected void finished() {
                // On the snapshot path seqNumber was never set, so the default 0 is passed to
                // deleteScenario.
                myBTSConnection.deleteScenario(seqNumber);
                try {
                    get();
                } catch (Exception e) {
                    myLogger.error("Unknown error.", e);
                }
                // Cleared last, so the instance can be executed again only after cleanup is done.
                myRunning = false;
            }
        };
        resetWorker.start();
    }

    /**
     * Reset cannot be aborted.
     */
    @Override
    public boolean abort() {
        myLogger.debug("This scenario cannot be aborted.");
        return false;
    }
}
