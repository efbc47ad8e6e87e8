/*
 * Changes the Ethernet security state of one unit by sending a request over the BTS connection on
 * a worker thread and reporting the outcome to the listener. The worker and abort share three
 * fields: myRunning, mySeqNbr and myAborted. A second execute while a run is in progress throws,
 * and abort only interrupts while a run is in progress. The response decides the callback: an Ack
 * calls statusChanged or passes on its Nack reason, null means abort or lost connection, and
 * anything else counts as invalid.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ChangeEthernetSecurityStatusRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ChangeEthernetSecurityStatusScenario implements Scenario {
	
	private Logger myLogger = Logger.getLogger(getClass());
		
	private BTSConnection myBTSConnection;
	
	private EthernetSecurityStatusListener myEthernetSecurityStatusListener;
	
	private boolean myEnableState;
	
	private String myUnitId;
	
	private boolean myRunning;
	
	private int mySeqNbr;
	
	private boolean myAborted;
		
	public ChangeEthernetSecurityStatusScenario(BTSConnection  btsConnection, 
			              EthernetSecurityStatusListener ethernetSecurityStatusListener,
			              boolean enableState,
			              String unitId) {
		
		myBTSConnection = btsConnection;
		myEthernetSecurityStatusListener = ethernetSecurityStatusListener;
		myEnableState = enableState;
		myUnitId = unitId;
		myRunning = false;
		
	}
	
	/**
	 * Returns true even when nothing was running; myAborted is set before the interrupt so the
	 * worker reports an abort and not a lost connection.
	 */
	public boolean abort() {
		if (myRunning) {
			myAborted = true;
			myBTSConnection.interruptScenario(mySeqNbr);
		}
		return true;
	}

	public void execute() {
		
		if (myRunning) {
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		} else {
		    myRunning = true;
		    // Cleared on every run so that an abort from an earlier run does not hide a lost
		    // connection in this one.
		    myAborted = false;
		    CoreAssetThread worker = new CoreAssetThread() {
		         protected Object construct() {
		        	 if (CoreAsset.isSnapshotOpening()) {
		        		 myLogger.debug("Snapshot open not supported.");
		        		 myEthernetSecurityStatusListener.statusChangeFailed(EthernetSecurityStatusListener.NO_SNAPSHOT); 
		        	 } else {
		        		 // The sequence number ties the request, the response wait and the abort
		        		 // to this scenario.
		        		 mySeqNbr =  myBTSConnection.createScenario();
		        		
		        		 ChangeEthernetSecurityStatusRequest request = 
		        				 new ChangeEthernetSecurityStatusRequest(mySeqNbr,
		      	    			 		                                 myEnableState,
		     		        		                                     myUnitId);				
		                 myBTSConnection.sendToBTS(request);
		                 // Waits up to 60000 ms (60 s) for the reply with this sequence number.
		                 BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, 60000);
		        		
		                 if (response instanceof Ack) {
		     	            Ack ack = (Ack)response;
		     	            if (ack.getAck()) {
		     	            	myLogger.debug("Change successful.");
		                        myEthernetSecurityStatusListener.statusChanged();
		     	            } else {
		    		           // The BTS Nack reason is passed to the listener unchanged, beside
		    		           // the listener's own reason codes.
		    		           int reason = ack.getNackReason();		      	    		           
		    			       myLogger.debug("Change failed, "+reason);
		    			       myEthernetSecurityStatusListener.statusChangeFailed(reason);
		     	            }
		    	         } else if (response == null) {
		    			     if (myAborted) {
		    			    	 myLogger.debug("Aborted by user.");
		    			     } else {
		    		    	     myLogger.debug("Null message, connection lost.");
		    		    	     myEthernetSecurityStatusListener.statusChangeFailed(EthernetSecurityStatusListener.CONNECTION_LOST);
		    			     }
		    	         } else {
		     		         myLogger.error("Invalid message from BTS.");
		     		         myEthernetSecurityStatusListener.statusChangeFailed(EthernetSecurityStatusListener.INVALID_MESSAGE);
		     	         }    
		        		 
		        	 } 
		        	 return null;
		    	 }
		    	 
		         // Frees the sequence number and clears myRunning, so execute can run again.
		         protected void finished(){
		    		 myBTSConnection.deleteScenario(mySeqNbr);
		    		 myRunning = false;
		    	 }
		    };
		    worker.start(); 
		} 
	} 
}
