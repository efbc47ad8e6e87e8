/*
 * Fetches technical log files from a base station over a BTS connection, one request and reply
 * round at a time, and packs them into a single output file. execute starts a background worker
 * whose construct method runs this exchange, and whose finished method deletes the scenario and
 * stops the timer. Each round sends a request, expects an Ack and then an
 * UploadBTSTechLogResponse, downloads the named file and confirms it with FileLoadCompleted. A
 * ZipperThread unpacks and packs the files, either on its own thread as files arrive or inline
 * after the last reply. abort can run from another thread or from the timeout listener, and it
 * shares the cancel flag, sequence number, transfer client and zipper map with the worker.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.UploadBTSTechLogRequest;
import com.nokia.em.bts.coreasset.message.UploadBTSTechLogResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RequestTechLogFilesScenario implements Scenario {
	private BTSConnection myConnection;
	private FileTransferListener myFileTransferListener;
	private BTSLogListener myBTSLogListener;
	private String myLogCoverage;
	private String myFileName;
	private boolean myRunning = false;
	/**
	 * Set when a reply is marked as the last message, which ends the request loop.
	 */
	private boolean blnLastMsg = false;
	/**
	 * The first request of a run is built with true as its first-message argument, and every later
	 * request with false.
	 */
	private boolean blnFirstMsg = true;
	/**
	 * Makes sure fileSetTransferStarted is sent only on the first positive Ack of a run.
	 */
	private boolean blnFirstAck = true;
	private boolean myUseThreads = false;

	private final static int LOG_TIMEOUT = 650000; // 650 seconds
	/**
	 * The request loop keeps going only while intTimerCounter is below this value.
	 */
	private final static int TIMER_COUNTER = 1;
	private final static String UNIX_FILE_SEP = "/";
	private final static String WIN_FILE_SEP = "\\";
	private int intTimerCounter = 0;
	private int mySeqNumber;
	private FileTransferClient myFtpClientAdapter;
	/**
	 * Maps a sequence number to a WeakReference to its zipper, so abort can find and join the
	 * zipper without keeping it alive. The map is synchronized because the worker and abort both
	 * use it.
	 */
	private Map myZipperMapping = Collections.synchronizedMap(new HashMap());
	private ActionListener myTimerActionListener = null;

	/** Whether scenario is cancelled or not. */
	private boolean blnIsCancelled;

	/** Logger for class */
	private Logger myLogger = Logger.getLogger(getClass());

	/**
	 * Creates an instance of this class
	 * 
	 * @param  connection            The BTS connection
	 * @param  btsLogListener        BTS log listener
	 * @param  fileTransferListener  File transfer listener
	 */
	public RequestTechLogFilesScenario(BTSConnection connection,
	                                   BTSLogListener btsLogListener,
	                                   FileTransferListener fileTransferListener,
	                                   String strLogCoverage, String strFileName,
	                                   boolean blnUseThreads) {
		super();
		this.myConnection = connection;
		this.myFileTransferListener = fileTransferListener;
		this.myBTSLogListener = btsLogListener;
		this.myLogCoverage = strLogCoverage;
		this.myFileName = strFileName;
		this.myUseThreads = blnUseThreads;
		// Fires when LOG_TIMEOUT passes without the timer being stopped. With the counter at zero
		// or above, it resets the counter, reports set failure 68 and aborts the scenario. A
		// negative counter is only moved one step toward zero.
		this.myTimerActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if(intTimerCounter < 0) {
					intTimerCounter += 1;
				} else {
	                intTimerCounter = 0;
                    myFileTransferListener.fileSetTransferFailed(68);
					abort();
				}

			}
		};
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
	 */
	public void execute() {
		// One run at a time; myRunning is cleared only in the worker's finished method.
		if(this.myRunning) {
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}
		this.myRunning = true;
		// Resets the per-run flags so that the same instance can be executed again after an
		// earlier run.
		blnFirstAck = true;
		blnFirstMsg = true;
		blnLastMsg = false;
		this.blnIsCancelled = false;
		// Collects the downloaded files when threads are off; it is final so the anonymous worker
		// can reach it.
		final List lstLogFiles = new LinkedList();

		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
        // While a snapshot is opening, it reports failure 85 and ends without creating a scenario.
        if (CoreAsset.isSnapshotOpening()) {
          myLogger.debug("Snapshot open not supported.");
          myFileTransferListener.fileSetTransferFailed(85);
          return new Boolean(true);
        }
				int seqNumber = myConnection.createScenario();
				// Stored in a field so that abort and finished act on this exchange.
				setTechLogSequenceNumber(seqNumber);
				boolean transferOk = false;

				ZipperThread zipper = null;

				while (!blnLastMsg && intTimerCounter < TIMER_COUNTER &&
                       !blnIsCancelled) {
					// Message to be sent to BTS
					UploadBTSTechLogRequest techLogRequest = null;
					if(blnFirstMsg) {
						techLogRequest = new UploadBTSTechLogRequest(
								seqNumber,
								myLogCoverage,
								blnFirstMsg);
						blnFirstMsg = false;
					} else {
						techLogRequest = new UploadBTSTechLogRequest(
								seqNumber,
								myLogCoverage,
                                blnFirstMsg);
					}

					// send down to BTS
					myConnection.sendToBTS(techLogRequest);
					// Restarted after every request; stopped when an UploadBTSTechLogResponse
					// arrives, or in finished or abort.
					TimerService.getInstance().startTimer(myTimerActionListener,
							LOG_TIMEOUT);

					// Receive message from BTS
					BTSMessage response = myConnection.receiveFromBTS(seqNumber);

					// First should be Ack
					if(response instanceof Ack) {
						Ack ackResponse = (Ack) response;
						if(ackResponse.getAck()) {
							if(blnFirstAck) {
								myFileTransferListener.fileSetTransferStarted();
								blnFirstAck = false;
							}
							// Second response should be this one
							response = myConnection.receiveFromBTS(seqNumber);
							// Resets the timeout counter after a positive Ack.
							intTimerCounter = 0;

							if(response instanceof UploadBTSTechLogResponse) {
								if (myTimerActionListener!=null) TimerService.getInstance().stopTimer(
										myTimerActionListener);
								// The zipper is created on the first reply and reused for all
								// later ones.
								if(zipper == null) {
									zipper = new ZipperThread(
											myFileTransferListener,
											myBTSLogListener,
											myFileName);

									// Lowers the priority by one step, so the default 5 becomes 4.
									// At MIN_PRIORITY the result would drop below the minimum, so
									// the priority is left as it is.
									int priority = zipper.getPriority();
									priority--;

									if (priority >= Thread.MIN_PRIORITY) {
										zipper.setPriority(priority);
									}

									myZipperMapping.put(new Integer(seqNumber), new WeakReference(zipper));
									// The zipper is started only in threaded mode; otherwise its
									// methods are called directly on this worker thread.
									if(myUseThreads){
										zipper.start();
									}
								}
								File tempGZIPFile = null;
								UploadBTSTechLogResponse techLogResponse =
                                      (UploadBTSTechLogResponse) response;

								FTPTransferInfo ftpInfo = null;

								try {
									// file received from BTS
									ftpInfo = techLogResponse.getFTPTransferInfo();

									String strFileId = ftpInfo.getFileId();
									// A blank fileId downloads nothing, but because it is not null
									// the FileLoadCompleted below is still sent for it.
									if(strFileId ==null || strFileId.trim().length()==0){
										myLogger.debug("Null fileId received, aborting.");
									} else {
                                    // keep only the file name part of the path
                                    if (strFileId.lastIndexOf(UNIX_FILE_SEP) > 0) {
                                      // Keeps the text after the last '/', so "/ram/a.gz" becomes
                                      // "a.gz". Because the test is > 0, a separator at index 0
                                      // alone, as in "/a.gz", leaves the name unchanged.
                                      strFileId = strFileId.substring(strFileId.
                                          lastIndexOf(
                                          UNIX_FILE_SEP) + 1);
                                    }
                                    else if (strFileId.lastIndexOf(WIN_FILE_SEP) > 0) {
                                      // The backslash is tried only when the slash test did not
                                      // match.
                                      strFileId = strFileId.substring(strFileId.
                                          lastIndexOf(
                                          WIN_FILE_SEP) + 1);
                                    }
									String actualTechLogFileName=strFileId;
									// A new client is used for each file and kept in a field so
									// that abort can stop the download in progress.
									myFtpClientAdapter = myConnection.getFileTransferFactory().getFileTransferClient();
									myFtpClientAdapter.setFTPTransferInfo(ftpInfo);
									// Waits for the download and returns the temporary gzip file.
									tempGZIPFile = myFtpClientAdapter.getFile(myFileTransferListener);
									LogFileDescriptor descriptor = new LogFileDescriptor(
											actualTechLogFileName,
											tempGZIPFile);
									if(myUseThreads){
										zipper.add(descriptor);
									} else{
										lstLogFiles.add(descriptor);
									}
									}
								} catch (Exception e) {
									// A failed file is reported with fileTransferFailed, and the
									// loop goes on with the next request.
									myLogger.debug("unable to get file: " + e);
    								// The nested try logs any exception raised while notifying, so
    								// it cannot escape the worker.
    								try{
	    	                            myFileTransferListener.fileTransferFailed(ftpInfo.getFileId());
    								} catch (Exception e2){
    	            	                myLogger.error("error notifying listener: "+e2);
    								}
								}

								if(ftpInfo.getFileId() != null){
									// Confirms the file to the BTS with the same sequence number,
									// even when its download failed.
									FileLoadCompleted  fileLoadCompleted = new FileLoadCompleted(
										seqNumber,
										new String[]{ftpInfo.getFileId()});
									myConnection.sendToBTS(fileLoadCompleted);
								}
								if(techLogResponse.isLastMsg()) {
									blnLastMsg = true;
									if(!myUseThreads){
										// Unpacks and packs each queued file in order. The run
										// counts as OK if at least one file packed, so with three
										// files where only the second packs, transferOk is true.
										while(!lstLogFiles.isEmpty()){	
											LogFileDescriptor tempFile =   (LogFileDescriptor)lstLogFiles.remove(0);
											zipper.gunzip(myBTSLogListener, tempFile);
											boolean zipOk = zipper.zipFile(myBTSLogListener, tempFile);
											if(zipOk) {
												transferOk = true;
											}
										}
										if(transferOk) {
											zipper.transferOk();
										} else{
											zipper.transferFailed();
										}
										// Closes the output file before done(true) is called.
										zipper.closeFile();
										zipper.done(true);
									} else{
										// done and join wait for the zipper thread to finish the
										// files it has queued.
										joinZipper(zipper,true,seqNumber);
									}
									return new Boolean(true);
								}
							} else if(response==null){
								// A null reply is treated as a cancel by the user.
								myLogger.debug("response is null, user cancelled scenario");
								return new Boolean(false);
							}else{
                                // A reply of an unexpected type ends the run with set failure 28.
                                myFileTransferListener.fileSetTransferFailed(28);
								myLogger.error(
										"Wrong reply received from BTS. " +
										"UploadBTSTechLogResponse or Ack " +
										"expected, " + response.getClass() +
										" received.");
								return new Boolean(false);
							}
						} else {
                            // A negative Ack passes its nack reason on as the set failure code.
                            myFileTransferListener.fileSetTransferFailed(
                                ((Ack) response).getNackReason());
							myLogger.debug(
									"Nack was received.");
							return new Boolean(false);
						}
					} else {
						if(response==null){
							myLogger.debug("response is null, user cancelled scenario");
							return new Boolean(false);
						}else{
                            myFileTransferListener.fileSetTransferFailed(28);
                            myLogger.debug("Wrong reply received from BTS. " +
								"Ack expected, " + response.getClass() +
								" received.");
							return new Boolean(false);
						}
					}
				}
				// Reached when a cancel or the timeout counter ends the loop before a last-message
				// reply; the zipper is still joined with saveFile true.
				joinZipper(zipper,true,seqNumber);
				return new Boolean(true);
			}

			/**
			 * @see com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread#finished()
			 */
			protected void finished() {
				// Runs after construct returns, whatever the outcome; clearing myRunning allows
				// the next execute.
				myConnection.deleteScenario(mySeqNumber);
				TimerService.getInstance().stopTimer(myTimerActionListener);
				myRunning = false;
			}
		};
		worker.start();
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
	 */
	public boolean abort() {
		myLogger.debug("Abort called.");
		// During snapshot opening, abort does nothing and reports success.
		if (CoreAsset.isSnapshotOpening()) {
			return true;
		}
    // The worker checks this flag at the top of every loop pass.
    this.blnIsCancelled = true;

		if (this.myConnection != null && this.myFileTransferListener != null) {
			try {
				// Any failure while aborting the client is logged, so the rest of the cancel still
				// runs.
				this.myFtpClientAdapter.abort();
			} catch (Exception e) {
				myLogger.debug("Error in cancelling technical log files creation: ",e);
			}
			int seqNbrToCancel = getTechLogSequenceNumber();
			// The scenario is interrupted before it is deleted on the connection.
			myConnection.interruptScenario(seqNbrToCancel);
			myConnection.deleteScenario(seqNbrToCancel);
			myFileTransferListener.fileSetTransferCancelled();
			// The entry may already be gone after joinZipper, or the zipper may have been
			// collected.
			WeakReference weakReference = (WeakReference) myZipperMapping.get(new Integer(seqNbrToCancel));
			if(weakReference!=null){
				ZipperThread zipper=(ZipperThread) weakReference.get();
				if(zipper!=null){
					joinZipper(zipper, true, seqNbrToCancel);
				}
			}
      if (myTimerActionListener != null) {
        TimerService.getInstance().stopTimer(myTimerActionListener);
      }
      return true;
    }
		// Reached only when the connection or the listener is null.
		myLogger.debug("BTS connection or File transfer listener is null");
		return true;
	}

	/**
	 * Sets current sequence number for active log.
	 */
	private void setTechLogSequenceNumber(int intSeqNumber) {
		this.mySeqNumber = intSeqNumber;
	}

	/**
	 * Returns sequence number for currently active technical log scenario.
	 */
	private int getTechLogSequenceNumber() {
		return this.mySeqNumber;
	}

	/**
	 * Joins zipper thread.
	 */
	private void joinZipper(ZipperThread zipper,boolean saveFile,int seqNbr){
		try {
			if(zipper!=null){
				if(!zipper.isStarted()){
					zipper.closeFile();
				}
				zipper.done(saveFile);
				zipper.join();
			}
		} catch (InterruptedException e) {
			myLogger.debug("Interrupted",e);
		}
		myZipperMapping.remove(new Integer(seqNbr));
	}

}
