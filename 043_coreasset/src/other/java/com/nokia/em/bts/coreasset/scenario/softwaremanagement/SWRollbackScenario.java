/*
 * Runs a software rollback on the BTS in a background worker. execute starts runScenario on a
 * CoreAssetThread, which sends a rollback request, waits for an Ack and then for the rollback
 * reply, and reports the outcome to the listener. The worker's finished step deletes the
 * connection scenario and clears the running flag, so execute can be called again once a run has
 * ended. abort shares that flag and the sequence number with the worker.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.SWRollbackReply;
import com.nokia.em.bts.coreasset.message.SWRollbackRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class SWRollbackScenario implements Scenario {
 /**
  * BTSConnection instance to be used with scenario.
  */
  private BTSConnection myBTSConnection;

 /**
  * Listener for SW rollback results.
  */
  private SWRollbackListener mySWRollbackListener;
  
 /**
  * Logger
  */
  private Logger myLogger;

  /**
   * True from execute until the worker's finished step. It blocks a second concurrent run and
   * tells abort whether there is a scenario to interrupt.
   */
  private boolean myRunning;
  
  /**
   * Set by abort. runScenario reads it only when a wait returns null, so that it logs a user abort
   * instead of reporting a lost connection.
   */
  private boolean myAborted;
  
  private int mySeqNbr;
  
  //Timeout for the SW Rollback reply
  private static final int ROLLBACK_REPLY_TIMEOUT= 1200 * 200;

  //Constants for rollback response timeout
  public static final String RESPONSE_TIMEOUT = "responseTimeout";

	/**
	 * Message type passed into the rollback request. It stays BTS unless the three-argument
	 * constructor supplies another type.
	 */
	private BTSMessage.Type myType = BTSMessage.Type.BTS;
  
 /**
  * Constructor.
  *
  * @param btsConnection      The connection the BTS is reachable through.
  * @param listener           The SW rollback listener.
  */
  public SWRollbackScenario(BTSConnection btsConnection, SWRollbackListener listener) {
    myLogger = Logger.getLogger(this.getClass());
	myBTSConnection = btsConnection;
	mySWRollbackListener = listener;
	myRunning = false;
  }
  
	public SWRollbackScenario(BTSConnection btsConnection,
			SWRollbackListener listener, BTSMessage.Type type) {
		this(btsConnection, listener);
		myType = type;
	}

  /**
   * Executes the scenario. Doesn't do anything in snapshot model, notifies listener
   * about the unsupported operation instead.
   */
  public void execute(){
    if (myRunning) {
      throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
    }
    myRunning = true;
    // Reset here so that an abort from an earlier run does not silence a null reply in this one.
    myAborted = false;
    CoreAssetThread worker = new CoreAssetThread() {

      protected Object construct() {
   		  return runScenario();
      }
      
      protected void finished() {
        // No branch of runScenario deletes the scenario itself, so this delete covers every way
        // out of it.
        myBTSConnection.deleteScenario(mySeqNbr);
        myRunning = false;
      }
    };
    worker.start();
  }

 /**
  * Interrupts the running scenario, if any.
  */
 
  public boolean abort(){
	// When nothing is running, the call does nothing but still returns true.
	if(myRunning){
		myAborted = true;
		myBTSConnection.interruptScenario(mySeqNbr);
	}
    return true;
  }

 /**
  * Sends the SW rollback request and notifies the listener about the result.
  */
  protected Object runScenario() {

    if (CoreAsset.isSnapshotOpening()) {
      myLogger.debug("Operation is not supported in snapshot model.");
      mySWRollbackListener.rollbackFailed(85);
      return null;
    }
    mySeqNbr = myBTSConnection.createScenario();
    
    SWRollbackRequest request = new SWRollbackRequest(mySeqNbr,myType);
    
    // Sending request
    myBTSConnection.sendToBTS(request);

    // Waiting for ack
    BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr,60000L);

    
    if (response instanceof Ack) {
      Ack ack = (Ack) response;
      
      // After a positive Ack, a second wait on the same sequence number collects the rollback
      // reply. It waits up to ROLLBACK_REPLY_TIMEOUT, which is 1200 * 200 = 240000, four times the
      // 60000 used for the Ack.
      if (ack.getAck() == true) {
      // Waiting for response
      response = myBTSConnection.receiveFromBTS(mySeqNbr,ROLLBACK_REPLY_TIMEOUT);
	if (response instanceof SWRollbackReply) {
      	SWRollbackReply rollbackResponse = (SWRollbackReply)response;
      	int result = rollbackResponse.getResult();
      	// Result 36 counts as success. Any other result goes to the listener as the failure code,
      	// together with the reply's error text when the reply has one.
      	if (result == 36) {
		            myLogger.debug("SW roll back is successful.");
          		   	mySWRollbackListener.rollbackSuccessful();
      	} else {
      			myLogger.debug("SW roll back failed.");
	      		String error = rollbackResponse.getError();
    	  		if (error == null) {
          			mySWRollbackListener.rollbackFailed(result);
        		} else {
          			mySWRollbackListener.rollbackFailed(result, error);
        		}
		}
      	} else if (response instanceof Timeout) {
      		myLogger.error("There is no response from BTS");
      		mySWRollbackListener.rollbackFailed(68, RESPONSE_TIMEOUT);
      	 } else if (response == null) {
			// A null reply after abort has been called is only logged, and the listener gets no
			// callback.
			if (myAborted) {
	  			myLogger.debug("Aborted by user.");
			} else {
    		  myLogger.debug("Null message, connection lost.");
      		  mySWRollbackListener.rollbackFailed(87);
      		}
      	} else {
  		  myLogger.error("Invalid message from BTS.");
		  mySWRollbackListener.rollbackFailed(28);
		} 
	}else {
    	  // A negative Ack means the BTS refused the rollback, so its nack reason goes to
    	  // rollbackRejected rather than rollbackFailed.
    	  int reason = ack.getNackReason(); 
    	  myLogger.debug("SW roll back rejected, reason = " + reason);
      	mySWRollbackListener.rollbackRejected(reason);
         }
    } else if (response instanceof Timeout) {
    	// A timeout on the Ack wait reports failure without the RESPONSE_TIMEOUT text, unlike a
    	// timeout on the reply wait.
    	myLogger.error("There is no response from BTS.");
      mySWRollbackListener.rollbackFailed(68);
    } else if (response == null) {
		if (myAborted) {
	  		myLogger.debug("Aborted by user.");
		} else {
    	  myLogger.debug("Null message, connection lost.");
      	  mySWRollbackListener.rollbackFailed(87);
      	}
    } else {
    	myLogger.error("Invalid message from BTS.");
    	mySWRollbackListener.rollbackFailed(28);
    } 
	return null;

}

}
