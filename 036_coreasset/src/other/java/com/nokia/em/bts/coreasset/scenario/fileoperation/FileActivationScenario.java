package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileActivationAck;
import com.nokia.em.bts.coreasset.message.FileActivationRequest;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * This class is a main scenario for File Activation procedure.
 * 
 */
public class FileActivationScenario implements Scenario {
	
	private final Logger myLogger = Logger.getLogger(getClass());
	
	/**
	 * The connection to the BTS for which this scenario is executed.
	 */
	private final BTSConnection myConnection;
	
	/**
	 * File type and plan id are sent unchanged in the FileActivationRequest.
	 */
	private int myFileType;
	
	private long myPlanId;
	
	FileActivationListener myListener;
	
	
	/**
	 * Constructor.
	 * 
	 * @param connection
	 *            The connection to the BTS for which this scenario is executed.
	 */
	 public FileActivationScenario(BTSConnection connection,FileActivationListener listener,int fileType,long planId) {		
		myConnection = connection;
		myListener = listener;
		myFileType = fileType;
		myPlanId = planId;
	}

	/**
	 * Executes this scenario.
	 */
	public void execute() {
		CoreAssetThread scenario = new CoreAssetThread() {
			protected Object construct() {
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("No support for snapshot opening.");
					myListener.fileActivationFailed(85,-1,"");
					return new Boolean(true);
				}
				
				// create scenario
				int scenarioSeqNumber = myConnection.createScenario();
				// create request message
				FileActivationRequest request = new FileActivationRequest(scenarioSeqNumber, myFileType, myPlanId);
				// send request message
				myConnection.sendToBTS(request);
				
				// receive reply message from BTS
				BTSMessage reply = myConnection.receiveFromBTS(scenarioSeqNumber,360000L);
				// check if reply is FileActivationAck
				if (reply instanceof FileActivationAck) {
					
					// delete scenario
					myConnection.deleteScenario(scenarioSeqNumber);
					
					
					int cause = ((FileActivationAck) reply).getCause();
					// 36 = activation successful
					if(cause == 36){
						myLogger.debug("FileActivation succeeded");
		     			myListener.fileActivationSucceeded(((FileActivationAck) reply).getResetCoverage(),((FileActivationAck) reply).getOperationFeedback());
		     			return new Boolean(true);
					}
					else{
						myLogger.debug("FileActivation failed cause:" + cause);
						myListener.fileActivationFailed(cause,((FileActivationAck) reply).getResetCoverage(),((FileActivationAck) reply).getOperationFeedback());   
						return new Boolean(false); 
					}
				}
				//reply is timeout
				else if(reply instanceof Timeout){
					// delete scenario
					myConnection.deleteScenario(scenarioSeqNumber);
					// A timeout is reported with cause 68 and reset coverage 94; -1 and an empty
					// feedback are used where no reply data exists.
					int cause = 68;
					myLogger.debug("FileActivation failed cause: TIMEOUT");
					myListener.fileActivationFailed(cause,94,"");   
					return new Boolean(false); 
				}
				// reply is some other BTSMessage
				else {
					// delete scenario
					myConnection.deleteScenario(scenarioSeqNumber);
					myLogger.error("Wrong reply received from BTS. "
							+ "FileActivationAck expected.");
					// 28 matches GetFileFromBTSListener.INVALID_MESSAGE.
					myListener.fileActivationFailed(28,-1,""); 
					return null;
				}
			}
		};
		scenario.start();
	}

	/**
	 * Interrupts execution of this scenario.
	 * Execution cannot be stopped.
	 * 
	 * @return always true
	 */
	public boolean abort() {
		// Nothing is interrupted; the worker thread runs to completion.
		return true;
	}	
}
