/*
 * Runs a commissioning exchange with the BTS on a background CoreAssetThread, downloads the files
 * the reply lists, and reports each step to an SCFTransferListener. The worker sends a
 * CommissioningRequest under a fresh sequence number and waits for the reply, accepting one
 * positive Ack first. It stores the BTS id from the CommissioningReply and fetches each listed
 * file with its own FileTransferClient. The worker shares two id queues, myFiles and
 * myStartedFiles, with the inner callback class, which pops their heads so that callbacks are
 * matched to files in the order the transfers were started.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.CommissioningReply;
import com.nokia.em.bts.coreasset.message.CommissioningRequest;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class GetCommissioningScenario implements Scenario {
	private final SCFTransferListener myListener;

	private final Logger myLogger;

	private final BTSConnection myConnection;

	/**
	 * File ids in transfer order. Each success or failure callback removes the head, so an id is
	 * added before getFile and removed by value if getFile throws.
	 */
	protected List<String> myFiles;
	
	/**
	 * A separate queue consumed only by fileTransferStarted, so a started event and a later
	 * finished event for the same file each find that file's id.
	 */
	protected List<String> myStartedFiles;
	
    /**
     * The id reported by the transfer client is not used to pick the file. With A then B queued,
     * the first failure callback reports A.
     */
    private class FileTransferListenerImpl extends FileTransferAdapter {
    
        @Override
        public void fileTransferFailed(String strFileId) {
           myListener.fileTransferFailed(myFiles.remove(0));        
        }

        @Override
        public void fileTransferStarted(String strFileId, long size) {
            myListener.fileTransferStarted(myStartedFiles.remove(0));      
        }
        
        @Override
        public void fileTransferSucceeded(String strFileId) {
           myListener.fileTransferSucceeded(strFileId, myFiles.remove(0));
        }
    }
    
    /**
     * Message type placed in the CommissioningRequest. It is BTS unless the three-argument
     * constructor overrides it.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    public GetCommissioningScenario(SCFTransferListener listener, BTSConnection connection) {
        myListener = listener;
        myLogger = Logger.getLogger(getClass());
        myConnection = connection;
        // Copy-on-write lists let the worker and the transfer callbacks add and remove entries
        // without external locking.
        myFiles = new CopyOnWriteArrayList<String>();
        myStartedFiles = new CopyOnWriteArrayList<String>();
    }

    public GetCommissioningScenario(SCFTransferListener listener, BTSConnection connection, BTSMessage.Type type) {
        this(listener, connection);
        myType = type;
    }
    
	/**
	 * Has no effect on a running worker; it only logs and returns true.
	 */
	public boolean abort() {
		// Scenario cannot be aborted
		myLogger.debug("This scenario cannot be aborted.");
		return true;
	}

	public void execute() {
		CoreAssetThread commissioningWorker = new CoreAssetThread() {
			protected Object construct() {
                // In snapshot opening mode nothing is sent to the BTS; the listener gets code 85
                // and the worker ends.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("No support for snapshot opening.");
                    myListener.fileTransfersFailed(85);
                    return true;
                }

                // Replies are matched to this request by this sequence number, and each branch
                // below deletes it once the exchange is over.
                int seqNumber = myConnection.createScenario();
                
                // Send commissioning request
				CommissioningRequest commissioningRequest = new CommissioningRequest(seqNumber, myType);
				myConnection.sendToBTS(commissioningRequest);
								
				// Wait commissioning reply from RP-BTS
				BTSMessage response = myConnection.receiveFromBTS(seqNumber);
				
				// Unauthorized replies are checked before the type checks and end with code 117.
				if (response != null && response.isUnauthorized()) {
					myListener.fileTransfersFailed(117);
					myLogger.error("Commissioning file transfer unauthorized.");
					myConnection.deleteScenario(seqNumber);
					return false;
				}
				
				// An Ack may arrive before the commissioning reply
				if (response instanceof Ack) {
					Ack ackResponse = (Ack) response;
					if (!ackResponse.getAck()) {
						myConnection.deleteScenario(seqNumber);
						myLogger.debug("CommissioningStateUnknown. BTS replied Nack to CommissionRequest with reason " + ackResponse.getNackReason());
						myListener.fileTransfersFailed(ackResponse.getNackReason());
						return false;
					}
	
					// Wait commissioning reply from RP-BTS
					response = myConnection.receiveFromBTS(seqNumber);
				}
                
                if (response instanceof CommissioningReply) {
                    myConnection.deleteScenario(seqNumber);
                	
					// Set received BTS Id.
                    CommissioningReply commissioningReply = (CommissioningReply) response;
					// The BTS id from the reply is stored on the connection before any file is
					// fetched.
					myConnection.setBTSId(commissioningReply.getBtsId());
					
					// Start file transfer
					List<FTPTransferInfo> ftpTransferInfos = commissioningReply.getFTPTransferInfo();

					// A null or empty transfer list still ends with fileTransfersFinished, not
					// with a failure.
					if (ftpTransferInfos != null && ftpTransferInfos.size() > 0) {
					    // Set the first FTPTransferInfo in the FTPTransferInfo cache
					    ScenarioManagerImpl.setFTPTransferInfo(ftpTransferInfos.get(0));

					    Iterator<FTPTransferInfo> iter = ftpTransferInfos.iterator();
						while (iter.hasNext()) {
							FTPTransferInfo info = iter.next();
							// Each file gets a new client. After the try, a FileLoadCompleted
							// naming this file is sent under the same sequence number, whether or
							// not getFile threw.
							FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
							client.setFTPTransferInfo(info);
							try {
							    myFiles.add(info.getFileId());
							    myStartedFiles.add(info.getFileId());
					            client.getFile(new FileTransferListenerImpl());                            
							} 
							catch (FileTransferException e) {
							    // Drop this file's queued ids so later callbacks pair with the right file.
							    myFiles.remove(info.getFileId());
							    myStartedFiles.remove(info.getFileId());
							    myListener.fileTransferFailed(info.getFileId());
							}
						
							// Send loading status to RP-BTS
							myConnection.sendToBTS(new FileLoadCompleted(seqNumber, new String[] {info.getFileId()}));
						}
						// Reported after the loop even when some files failed; per-file failures
						// have already reached the listener separately.
						myListener.fileTransfersFinished();
						return true;
					}
					else {
					    myListener.fileTransfersFinished();
						return null;
					}
				} 		
				// Other msg than CommissioningReply or Ack arrived from RP-BTS
				else {
				    // A null response is neither an Ack nor a CommissioningReply, so a missing
				    // reply also ends here with code 28.
				    myConnection.deleteScenario(seqNumber);
					myLogger.error("Wrong reply received from BTS. CommissioningReply or Ack expected.");
					myListener.fileTransfersFailed(28);
					return null;
				}
			}
		};
		// Starts the worker; execute returns at once and results arrive only through the listener.
		commissioningWorker.start();
	}
}
