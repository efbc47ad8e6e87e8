/*
 * Downloads one or more files from the BTS on a background CoreAssetThread and reports progress to
 * a GetFileFromBTSListener. The worker sends a FileLoadRequest and expects a FileLoadPrepare whose
 * transfer entries drive a loop that fetches each acceptable file with its own FileTransferClient.
 * It then sends a FileLoadCompleted listing the files whose getFile returned normally, waits up to
 * 3 seconds and releases the sequence number. abort may be called from another thread: it swaps
 * the listener, sets myAborted, interrupts the pending receive and aborts the registered clients.
 * The inner callback class matches callbacks to files by popping the heads of myFiles and
 * myStartedFiles.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FileLoadRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.FileLoadPrepare;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class GetFileFromBTSScenario implements Scenario {
	private final Logger myLogger;

	private final BTSConnection myConnection;

	private GetFileFromBTSListener myListener;

	private int myFileType;
		
    /**
     * Fileset failures pass straight through. Per-file callbacks ignore the reported id for file
     * matching and pop the queued ids in start order.
     */
    private class FileTransferImpl extends FileTransferAdapter {
        @Override
        public void fileSetTransferFailed(int intFailReason) {
           myListener.filesetTransferFailed(intFailReason); 
        }
    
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
            // cause comes from the FileLoadPrepare. When it is 36 the two-argument success call is
            // used, otherwise cause is passed as a third argument.
            if (cause == 36) {
                myListener.fileTransferSucceeded(strFileId, myFiles.remove(0));
            }
            else {
                myListener.fileTransferSucceeded(strFileId, myFiles.remove(0), cause);    
            }
        }
    }
    
    /**
     * Stays null unless a constructor taking fileId is used, and is passed unchanged in the
     * FileLoadRequest.
     */
    private String myFileId = null;
	
	/**
	 * When set, each file is stored under this directory using only the last name part of its id;
	 * for example, id a/b/log.txt with path /tmp gives /tmp/log.txt.
	 */
	private File myFilePath = null; // Optional parameter
	
    protected List<String> myFiles;
    
    protected List<String> myStartedFiles;
        
    /**
     * Clients currently inside getFile, so abort can reach them. Each is added just before getFile
     * and removed after it returns or throws.
     */
    private List<FileTransferClient> myRunningFileTransferClients;
    /** Set by abort so the download loop stops before the next file. */
    private volatile boolean myAborted;

    /**
     * Set by the worker and also read by abort to interrupt the pending receive.
     */
    private int myFileLoadRequestSeqNumber;
    
    private int cause;
    
    /**
     * Chooses which FileLoadCompleted constructor is used, and must be set before execute to take
     * effect.
     */
    private boolean myFileTypeIncluded;
    
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    
    public GetFileFromBTSScenario(BTSConnection connection, GetFileFromBTSListener listener, int fileType) {
        myListener = listener;
        myFileType = fileType;
        myLogger = Logger.getLogger(getClass());
        myConnection = connection;
        myFiles = new CopyOnWriteArrayList<String>();
        myStartedFiles = new CopyOnWriteArrayList<String>();
        myRunningFileTransferClients = new CopyOnWriteArrayList<FileTransferClient>();
    }	
    
    public GetFileFromBTSScenario(BTSConnection connection, GetFileFromBTSListener listener, int fileType, BTSMessage.Type type) {
        this(connection, listener, fileType);
        myType = type;
    }

	public GetFileFromBTSScenario(BTSConnection connection, GetFileFromBTSListener listener, int fileType, String fileId) {
	    this(connection, listener, fileType);
		myFileId = fileId;
	}
	
	public GetFileFromBTSScenario(BTSConnection connection, GetFileFromBTSListener listener, int fileType, String fileId, BTSMessage.Type type) {
	    this(connection, listener, fileType, fileId);
	    myType = type;
	}
	
	public GetFileFromBTSScenario(BTSConnection connection, GetFileFromBTSListener listener, int fileType, String fileId, File filePath) {
	    this(connection, listener, fileType, fileId);
		myFilePath = filePath;
	}
	
	public GetFileFromBTSScenario(BTSConnection connection, GetFileFromBTSListener listener, int fileType, String fileId, File filePath, BTSMessage.Type type) {
	    this(connection, listener, fileType, fileId, filePath);
	    myType = type;
	}
	
	public void setIncludedFileTypeInFileLoadCompleted(boolean fileTypeIncluded) {
		myFileTypeIncluded = fileTypeIncluded;
	}
	
	public void execute() {
		CoreAssetThread fileTransferWorker = new CoreAssetThread() {
			protected Object construct() {
                if (CoreAsset.isSnapshotOpening()) {
                	myLogger.debug("No support for snapshot opening.");
                    myListener.filesetTransferFailed(85);
                    return true;
                }
				
				myFileLoadRequestSeqNumber = myConnection.createScenario();
				
				// Send FileLoadRequest to RP-BTS
				FileLoadRequest fileLoadRequest = new FileLoadRequest(myFileLoadRequestSeqNumber,
					myFileType, myFileId, myType);
				// If the request cannot be sent, the listener gets code 37 and the sequence number
				// is released without waiting.
				if (!myConnection.sendToBTS(fileLoadRequest)) {
					myLogger.error("Fail to send FileLoadRequest message to BTS.");
					myListener.filesetTransferFailed(37);
					myConnection.deleteScenario(myFileLoadRequestSeqNumber);
					return null;
				}		
				
				// Wait FileLoadPrepare reply from RP-BTS
				BTSMessage response = myConnection.receiveFromBTS(myFileLoadRequestSeqNumber);
			
                // Unauthorized replies are checked before the type check and end with code 117.
                if(response != null && response.isUnauthorized()) {
                    myListener.filesetTransferFailed(117);
                    myConnection.deleteScenario(myFileLoadRequestSeqNumber);
                    myLogger.error("File get unauthorized.");
                    return false;
                }
				
				// A null response is not a FileLoadPrepare, so a missing reply also ends in the
				// else branch with code 28.
				if (response instanceof FileLoadPrepare) {
                	FileLoadPrepare flp = (FileLoadPrepare) response;
                	// Stored before any transfer starts, so the success callbacks see this reply's
                	// cause.
                	cause = flp.getCause();			    
                	List<FTPTransferInfo> ftpTransferInfos = flp.getFTPTransferInfo();
									
					if (ftpTransferInfos != null && ftpTransferInfos.size() > 0) {
					    // Set the first FTPTransferInfo in the FTPTransferInfo cache
                        ScenarioManagerImpl.setFTPTransferInfo(ftpTransferInfos.get(0));

					    Iterator<FTPTransferInfo> iter = ftpTransferInfos.iterator();
					    List<String> transferedFiles = new ArrayList<String>();

						// Start file transfer
						while (iter.hasNext() && !myAborted) {
							// myAborted is checked only before each file, so a transfer already in
							// getFile is stopped by client.abort rather than by the loop.
							FTPTransferInfo info = (FTPTransferInfo) iter.next();
							// An entry is used only if server, user, password and file id are all
							// non-empty and none equals Coreasset_Unknown, ignoring case.
							// Otherwise it is reported as failed and no client is created.
							if (info.getServerAddress().length() > 0 && 
							    !info.getServerAddress().equalsIgnoreCase("Coreasset_Unknown") &&
							    info.getUserName().length() > 0 &&
							    !info.getUserName().equalsIgnoreCase("Coreasset_Unknown") &&
							    info.getPassword().length > 0  &&
							    !new String(info.getPassword()).equalsIgnoreCase("Coreasset_Unknown") &&
							    info.getFileId().length() > 0 &&
							    !info.getFileId().equalsIgnoreCase("Coreasset_Unknown") ) {
								FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
								client.setFTPTransferInfo(info);
								if (myFilePath != null) {
									File fileId = new File(info.getFileId());
									File file = new File(myFilePath, fileId.getName());
									client.setFilePath(file.getPath());
								}
								
								
								try {
								    myFiles.add(info.getFileId());
								    myStartedFiles.add(info.getFileId());
								    myRunningFileTransferClients.add(client);
							        // Ids are queued before getFile so its callbacks find them at
							        // the head; a normal return adds the file to the list sent in
							        // FileLoadCompleted.
							        client.getFile(new FileTransferImpl());
							        myRunningFileTransferClients.remove(client);
							        transferedFiles.add(info.getFileId());							        
								} 
								catch (FileTransferException e) {
								    // Undoes this file's queue entries by value so later callbacks
								    // still pair with the right files.
								    myRunningFileTransferClients.remove(client);
								    myFiles.remove(info.getFileId());
								    myStartedFiles.remove(info.getFileId());
								    myListener.fileTransferFailed(info.getFileId());
								}							
							}
                            else {
                                myListener.fileTransferFailed(info.getFileId());
                            }
						}
						// Send loading status to RP-BTS
						if(myFileTypeIncluded) {
				            // Sent even after an abort, listing only the files finished so far;
				            // the list may be empty.
				            myConnection.sendToBTS(new FileLoadCompleted(myFileLoadRequestSeqNumber, transferedFiles, myFileType));
						}
						else {
							myConnection.sendToBTS(new FileLoadCompleted(myFileLoadRequestSeqNumber, transferedFiles));
						}
                        // Wait for the reply from RP-BTS, continue when the timer expires.
                        myConnection.receiveFromBTS(myFileLoadRequestSeqNumber, 3000L);
                        // The reply to FileLoadCompleted is not inspected; the preceding receive
                        // waits at most 3000 ms, then the scenario is released.
                        myConnection.deleteScenario(myFileLoadRequestSeqNumber);
                        // Reported even when some files failed or were skipped; those reached the
                        // listener one by one.
                        myListener.filesetTransferFinished();
					}
					else {
						// Empty FTPTransferInfo
						myLogger.error("Empty FTPTransferInfo received");
						// An empty or null transfer list fails the fileset with code 66.
						myListener.filesetTransferFailed(66);
						myConnection.deleteScenario(myFileLoadRequestSeqNumber);
						return false;
					}
					return true;
				} 
				else {
					// Other msg than FileLoadPrepare arrived from RP-BTS
					myLogger.error("Wrong reply received from BTS. FileLoadPrepare expected.");
					myListener.filesetTransferFailed(28);
				    myConnection.deleteScenario(myFileLoadRequestSeqNumber);
					return null;
				}
			}

		}; 
		fileTransferWorker.start();
	}
	
	public boolean abort() {	
		// Abort the running file transfers.
		myListener = new GetFileFromBTSAdapter();
		myAborted = true;
		
		if (myConnection != null) {
		    myLogger.debug("Trying to interrupt message receiving...");
		    // Wakes any receive that is waiting on the current sequence number.
		    myConnection.interruptScenario(myFileLoadRequestSeqNumber);
        }
	
		if (!myRunningFileTransferClients.isEmpty()) {
            myLogger.debug("Trying to interrupt file transfer...");
			// Iterating a copy-on-write list works on a snapshot, so the worker removing clients
			// at the same time does not disturb this loop.
			for (FileTransferClient client : myRunningFileTransferClients) {
			    client.abort();
	        }
        }
		myLogger.debug("Abort done.");        
		return true;		
	}
	public BTSMessage.Type getType() {
	    return myType;
	}
	
	public void setType(BTSMessage.Type type) {
	    myType = type;
	}
}
