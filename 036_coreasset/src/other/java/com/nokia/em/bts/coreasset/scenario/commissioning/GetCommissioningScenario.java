package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.CommissioningReply;
import com.nokia.em.bts.coreasset.message.CommissioningRequest;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * This class is a main scenario for Get Commissioning Files procedure.
 * 
 */
public class GetCommissioningScenario implements Scenario, FileTransferListener {
	
	/**
	 * A listener that will be notified about the execution of this scenario.
	 */
	private final SCFTransferListener myListener;
	
	/**
	 * Logger.
	 */
	private final Logger myLogger;
	
	/**
	 * The connection to the BTS for which this scenario is executed.
	 */
	private final BTSConnection myConnection;
    
    /**
     * File transfer for this scenario.
     */    
    protected List<String> myFiles;
    /**
     * Queue of file ids in start order, consumed one per fileTransferStarted callback; myFiles is
     * consumed by the success/failure callbacks, so both assume callbacks arrive in the order the
     * files were added.
     */
    protected List<String> myStartedFiles;
	
	/**
	 * Constructor.
	 * 
	 * @param listener A listener that will be notified about the execution of this scenario.
	 * @param connection The connection to the BTS for which this scenario is executed.
	 */
	public GetCommissioningScenario(SCFTransferListener listener, BTSConnection connection) {
		myListener = listener;
		myLogger = Logger.getLogger(getClass());
		myConnection = connection;
        // Copy-on-write lists because entries are added on the scenario thread while transfer
        // callbacks remove them, possibly from another thread.
        myFiles = new CopyOnWriteArrayList<String>();
        myStartedFiles = new CopyOnWriteArrayList<String>();
	}
	
	/**
	 * Interrupts execution of this scenario.
	 * Execution cannot be stopped.
	 * 
	 * @return always true
	 */
	public boolean abort() {
		myLogger.debug("This scenario cannot be aborted.");
		return true;
	}
	
	/**
	 * Executes this scenario.
	 */
	public void execute() {
		// All BTS messaging runs on a separate CoreAssetThread so execute() returns at once;
		// results reach the caller only through myListener.
		CoreAssetThread scenario = new CoreAssetThread() {
			protected Object construct() {
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("No support for snapshot opening.");
					// 85 is the same value as GetFileFromBTSListener.NO_SNAPSHOT.
					myListener.fileTransfersFailed(85);
					return new Boolean(true);
				}
				
				// create scenario
				int scenarioSeqNumber = myConnection.createScenario();				
				// create request message
				CommissioningRequest request = new CommissioningRequest(scenarioSeqNumber);				
				// send request message
				myConnection.sendToBTS(request);				
				
				// receive reply message from BTS
				BTSMessage reply = myConnection.receiveFromBTS(scenarioSeqNumber);
				
				// check if reply was Ack
				if (reply instanceof Ack) {
					// An Ack may come first: a negative one ends the scenario, a positive one
					// means the CommissioningReply follows under the same sequence number.
					Ack ack = (Ack) reply;
					// if BTS replied with Nack
					if (ack.getAck() == false) {
						// delete scenario
						myConnection.deleteScenario(scenarioSeqNumber);
						myLogger.debug("CommissioningStateUnknown. " +
								"BTS replied Nack to CommissionRequest with reason " +
								ack.getNackReason());
						myListener.fileTransfersFailed(ack.getNackReason());
						return new Boolean(false);
					} else {
						// Ack received -> receive the next message
						reply = myConnection.receiveFromBTS(scenarioSeqNumber);
					}
				}
								
				// check if reply is CommissioningReply
				if (reply instanceof CommissioningReply) {
					// delete scenario
					myConnection.deleteScenario(scenarioSeqNumber);
					List<FTPTransferInfo> infos = ((CommissioningReply) reply).getFTPTransferInfo();
					// The BTS id is stored on the connection even when the reply carries no
					// transfer infos.
					myConnection.setBTSId(((CommissioningReply)reply).getBtsId());
					// received FTPTransferInfo(s)
					if (infos != null && infos.size() > 0) {
						// inform the ScenarioManager of received FTPTransferInfo.
						ScenarioManagerImpl.setFTPTransferInfo(infos.get(0));
						
						FTPTransferInfo info;
						// Files are fetched one after another; FileLoadCompleted is sent for each
						// file even when its transfer threw, so the BTS sees every listed file
						// reported.
						for (Iterator<FTPTransferInfo> iter = infos.iterator(); iter.hasNext();) {
							info = iter.next();
							FileTransferClient fileTransfer = myConnection.getFileTransferFactory().getFileTransferClient();
							fileTransfer.setFTPTransferInfo(info);	
							// start file transfer
							try {
							    // Ids are queued before getFile so the callbacks it raises can
							    // find them.
							    myFiles.add(info.getFileId());
							    myStartedFiles.add(info.getFileId());
							    fileTransfer.getFile(GetCommissioningScenario.this);
							} catch (FileTransferException e) {
							    // Drop this file's queued ids so later callbacks pair with the right id.
							    myFiles.remove(info.getFileId());
							    myStartedFiles.remove(info.getFileId());
							    myListener.fileTransferFailed(info.getFileId());
							}
							// send message that this file was fetched from ftp server
							myConnection.sendToBTS(new FileLoadCompleted(scenarioSeqNumber, new String[]{info.getFileId()}));
						}						
						// all files fetched
						myListener.fileTransfersFinished();						
						return new Boolean(true);
					}
					// no FTPTransferInfo received
					else {
						myListener.fileTransfersFinished();						
						// An empty or null info list counts as finished, yet returns null rather
						// than true.
						return null;
					}				
				}		
				// reply is other BTSMessage
				else {
					// delete scenario
					myConnection.deleteScenario(scenarioSeqNumber);
					myLogger.error("Wrong reply received from BTS. " +
							"CommissioningReply or Ack expected.");
					// 28 matches GetFileFromBTSListener.INVALID_MESSAGE.
					myListener.fileTransfersFailed(28);
					return null;
				}
			}			
		};
		scenario.start();
	}

    /**
     * File transfer was started.
     * {@inheritDoc}
     */
    public void fileTransferStarted(String fileId, long fileSize) {
        // The fileId argument is ignored; the name reported is the oldest started id, e.g. with
        // queue [a, b] the first call reports a.
        myListener.fileTransferStarted(myStartedFiles.remove(0));    
    }

    /**
     * File fetching from the FTP server was successful.
     * {@inheritDoc}
     */
    public void fileTransferSucceeded(String fileId) {
        // The reported id comes from the head of myFiles, not from the callback argument, and is
        // passed as the second argument.
        myListener.fileTransferSucceeded(fileId, myFiles.remove(0));        
    }

    /**
     * File transfer failed.
     * {@inheritDoc}
     */
    public void fileTransferFailed(String fileId) {
        myListener.fileTransferFailed(myFiles.remove(0));
    }

    /**
     * File transfer progress was updated.
     * {@inheritDoc}
     */
    public void fileTransferUpdated(String fileId, float partCompleted) {
        // we don't need to update progress         
    }

    /**
     * Phase of file fetching from the FTP server has completed.
     * {@inheritDoc}
     */
    public void fileTransferPhaseCompleted(String fileId, int currentPhase, int totalPhaseCount) {        
    }

    public void fileSetTransferCancelled() {        
    }

    public void fileSetTransferCancellingFailed(int reason) {        
    }

    public void fileSetTransferCompleted(String cause) {        
    }

    public void fileSetTransferFailed(int reason) {        
    }

    public void fileSetTransferStarted() {        
    }	
}
