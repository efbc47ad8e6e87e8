/*
 * Runs one troubleshooting-data collection with a BTS on a background worker. It sends
 * CreateTroubleShootingData and waits for an Ack, then sends a FileLoadRequest and loops over
 * FileLoadPrepare messages. Each announced file is downloaded over FTP with retries, handed to a
 * single ZipperThread and answered with FileLoadCompleted. A timer aborts the run if the BTS stays
 * silent for LOG_TIMEOUT, and a second timer sends OperationFeedback while a download runs.
 * abort() may run on another thread; it shares myIsCancelled, isOngoingReceive and objectLock with
 * the worker, so one side consumes the reply to the cancel request and the other waits up to
 * ABORT_TIMEOUT to be notified.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CreateTroubleShootingData;
import com.nokia.em.bts.coreasset.message.FileLoadRequest;
import com.nokia.em.bts.coreasset.message.OperationFeedback;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.FileLoadPrepare;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The instance can be executed again after a run, because runScenario resets its flags, but
 * execute refuses while myRunning is set.
 */
public class CreateTroubleShootingDataScenario implements Scenario 
{
	private BTSConnection myConnection;
	private FileTransferListener myFileTransferListener;
	private BTSLogListener myBTSLogListener;
	private String myLogCoverage;
	private String myFileName;
	
	/**
	 * 
	 * @param connection BTS connection 
	 * @param btsLogListener Technical Log event listener
	 * @param fileTransferListener notifies the UI about progress
	 * @param strLogCoverage log files coverage
	 * @param strFileName name of file to save the extracted log files to
	 * @param modules modules to collect the log files from
	 * @param zipFiles true if the returned files are to be zipped 
	 */
	
	public CreateTroubleShootingDataScenario(BTSConnection connection, 
			  				 				 BTSLogListener btsLogListener,
			  				 				 FileTransferListener fileTransferListener,
			  				 				 String strLogCoverage,
			  				 				 String strFileName,
			  				 				 List<String> modules,
			  				 				 boolean zipFiles) {
		
		myLogger = Logger.getLogger(this.getClass());
		 
		// store parameters
		myConnection = connection;
		myFileTransferListener = fileTransferListener;
		myBTSLogListener = btsLogListener;
		myLogCoverage = strLogCoverage;
		myFileName = strFileName;
		myModules = modules;
		myZipFiles = zipFiles;
		
		// Runs when the BTS has not answered within LOG_TIMEOUT. While intTimerCounter is
		// negative, each firing only increments it. With the initial value 0, the first firing
		// resets it, reports failure 68 and calls abort() from the timer's thread.
		myTimerActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (intTimerCounter < 0) {
					intTimerCounter++;
				}
				else {
					// timer has expired so BTS did not respond within 
					// allowed interval and, therefore, the procedure fails

					intTimerCounter = 0; //Reset timer counter
					
					myFileTransferListener.fileSetTransferFailed(68);
					abort();
				}
			}
		};
		
		// Each firing sends an OperationFeedback for the current sequence number. The timer is
		// started by the inner listener's fileTransferStarted and stopped after each download
		// attempt or in abort().
		myOperationFeedbackSender = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				myConnection.sendToBTS(new OperationFeedback(mySeqNumber));
			}
		};
	} 

	/**
	 * Same as the other constructor, but the CreateTroubleShootingData request targets the given
	 * node type instead of the default BTS.
	 */
	public CreateTroubleShootingDataScenario(BTSConnection connection, 
			 				 				 BTSLogListener btsLogListener,
							 				 FileTransferListener fileTransferListener,
							 				 String strLogCoverage,
							 				 String strFileName,
							 				 List<String> modules,
							 				 boolean zipFiles,
											 BTSMessage.Type targetNodeType) {
		this(connection, btsLogListener, fileTransferListener, strLogCoverage,
			 strFileName, modules, zipFiles);
		myType = targetNodeType;
	} 

	/**
	 * Set at the start of runScenario and cleared in the worker's finished(). It blocks
	 * re-execution and makes abort() a no-op when nothing runs.
	 */
	private boolean myRunning = false;
	private boolean myZipFiles;
	
	/**
	 * myLastMsg ends the receive loop once a FileLoadPrepare is marked as the last file;
	 * myFirstAck makes fileSetTransferStarted be reported once per run.
	 */
	private boolean myLastMsg = false;
	private boolean myFirstAck = true;
	
	private static final int LOG_TIMEOUT = 650000;  // 650 seconds
	private static final int TIMER_COUNTER = 1;

	private static final String UNIX_FILE_SEP = "/";
	private static final String WIN_FILE_SEP = "\\";
	
	/**
	 * Read by the receive loop's condition and reset to 0 after every receive.
	 */
	private int intTimerCounter = 0;
	private int mySeqNumber;
	
	private FileTransferClient myFtpClientAdapter;

	/**
	 * Maps the boxed sequence number to a weak reference to its ZipperThread, so abort() on
	 * another thread can find and finish the zipper. It is synchronized because the worker and
	 * abort() both modify it.
	 */
	final private Map myZipperMapping = Collections.synchronizedMap(new HashMap());
	private ActionListener myTimerActionListener = null;
	private ActionListener myOperationFeedbackSender = null;
	
	private boolean myIsCancelled;
	private Logger myLogger;
	
	private List<String> myModules;
	/**
	 * Trimmed id of the latest announced file. abort() names it in its cancel message, so it is
	 * still empty if the cancel comes before any file was announced.
	 */
	private String myFileToBeTransferred = "";
	
	/**
	 * Lock for synchronizing abort with an ongoing receive from connection
	 */
	private Object objectLock = new Object();
	/**
	 * True while some thread is blocked in receiveFromBTS for this scenario. abort() uses it to
	 * decide whether to take the reply itself or wait on objectLock for the worker to take it.
	 */
	private boolean isOngoingReceive;
	
	private static final int ABORT_TIMEOUT = 30000;		// 30 second wait after last abort() to finish receiving Ack
	private static final int GET_FILE_RETRY_COUNT = 3;	// file retrieval retry count  
													  
	private int myGetFileRetryDelay = 10000; 			// time to sleep between retries 	
	
	private static final int OPERATION_FEEDBACK_DELAY = 120000; // OperationFeedBack msg shall be sent every 2 minutes	
	
	/* target node type */
	private BTSMessage.Type myType = BTSMessage.Type.BTS;

	
	/**
	 * Main operation
	 */
	public void execute() 
	{
		if (myRunning) //Ensure that scenario is not already running
		{
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");					
		}
		
		// runScenario runs off the caller's thread, and finished() runs after it returns.
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() { return runScenario();	}
			protected void finished()
			{
				// If abort() is still doing its own receive, the worker waits up to ABORT_TIMEOUT
				// for its notify, so the sequence number is deleted only after that receive ends
				// or the wait times out.
				if (isOngoingReceive)
				{
					synchronized (objectLock)
					{
						try
						{
							objectLock.wait(ABORT_TIMEOUT);
						}
						catch (InterruptedException e)
						{
							myLogger.debug("Failed waiting for abort to finish receiving Ack", e);
						}
					}
				}
				// Releases the number obtained from createScenario and lets execute be called
				// again.
				myConnection.deleteScenario(mySeqNumber);
				myRunning = false;
			}
		};
		worker.start();
	}

	/**
	 * Returns TRUE for completion, user cancellation and the snapshot case, and FALSE on the
	 * failure paths. Failures are also reported to myFileTransferListener, except a null reply,
	 * which is taken as user cancellation.
	 */
	protected Object runScenario()
	{
		//Initiate scenario

		if (CoreAsset.isSnapshotOpening())
		{
			myLogger.debug("Snapshot open not supported.");
			myFileTransferListener.fileSetTransferFailed(85);
			return new Boolean(true);
		}
		
		// Per-run flags are reset here so a finished instance can run again.
		myRunning = true;
		myFirstAck = true;
		myLastMsg = false;
		myIsCancelled = false;
		// create the listener that forwards the FTP events to the main listener
		FileTransferListener localFileTransferListener = new CreateTroubleshootingDataFTPListener();
		
		// create a new scenario in BTSConnection and use the assigned number   
		mySeqNumber = myConnection.createScenario();
		
		ZipperThread zipper = null;
		
		// Send CreateTroubleShootingData message
		myConnection.sendToBTS(new CreateTroubleShootingData(mySeqNumber, myLogCoverage, myModules, myType));
		// The silence timer is armed before the blocking receive; if it fires, abort() runs on the
		// timer thread while this thread is still blocked.
		TimerService.getInstance().startTimer(myTimerActionListener, LOG_TIMEOUT); 
		
		// Marking the receive tells abort() that this thread will consume the next reply, so
		// abort() waits on objectLock instead of receiving.
		isOngoingReceive = true;
		BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);
		isOngoingReceive = false;
		TimerService.getInstance().stopTimer(myTimerActionListener);
		
		// The unauthorized check comes before the type test, so such a reply never reaches the Ack
		// branch.
		if (response != null && response.isUnauthorized()) 
		{
			// BTS rejected the tech log files request
			myFileTransferListener.fileSetTransferFailed(117);
			myLogger.error("Tech log files unauthorized.");
			return new Boolean(false);
		}
		else if (response instanceof Ack) 
		{
			Ack ack = (Ack) response;
			// abort() was called while this thread was receiving and is waiting on objectLock, so
			// it is woken and the run ends as cancelled.
			if (myIsCancelled) // user cancelled operation
			{
				synchronized (objectLock)
				{
					objectLock.notify();
				}
				return new Boolean(true);
			}
			else if (ack.getAck()) 
			{
				// A positive Ack leads to a FileLoadRequest; each pass of the loop then handles
				// one FileLoadPrepare.
				myConnection.sendToBTS(new FileLoadRequest(mySeqNumber, 119));
				// The loop stops once the last file is handled, the timer counter reaches 1, or
				// abort() has set myIsCancelled.
				while (!myLastMsg && intTimerCounter < 1 && !myIsCancelled)
				{
					//Get FileLoadPrepare
					TimerService.getInstance().startTimer(myTimerActionListener, LOG_TIMEOUT); 
					
					isOngoingReceive = true;
					response = myConnection.receiveFromBTS(mySeqNumber);
					isOngoingReceive = false;
					TimerService.getInstance().stopTimer(myTimerActionListener);
					intTimerCounter = 0;
					
					if (response instanceof FileLoadPrepare)
					{
						FileLoadPrepare fileLoadPrepare = (FileLoadPrepare) response;
						// Causes 36 and -1 count as success. Any other cause is passed to the
						// listener as the failure reason, and the zipper is joined with saveFile
						// false.
						if (fileLoadPrepare.getCause() != 36 && 
							fileLoadPrepare.getCause() != -1)
						{	
							//Unsuccessful
							myFileTransferListener.fileSetTransferFailed(fileLoadPrepare.getCause());
							myLogger.debug("FileLoadPrepare with unsuccessful _cause was received.");
							joinZipper(zipper, false, mySeqNumber);
							return new Boolean(false);
						}
					
						//Successful
						if (myFirstAck)
						{
							myFileTransferListener.fileSetTransferStarted();
							myFirstAck = false;
						}

						// one zipper per scenario
						if (zipper == null)
						{
							zipper = new ZipperThread(myFileTransferListener,
													  myBTSLogListener,
													  myFileName, 
													  myConnection.getBTSId(), myZipFiles);

							int priority = zipper.getPriority() - 1;
							if (priority >= Thread.MIN_PRIORITY)
							{
								zipper.setPriority(priority);  // low priority
							}

							myZipperMapping.put(mySeqNumber, new WeakReference(zipper));
							// Get log file over FTP
							// one log file per FileLoadPrepare
							zipper.start();
						}
						
						File tempGZIPFile = null;
						
						// Only the first FTPTransferInfo of each message is used.
						if (fileLoadPrepare.getFTPTransferInfo().size() > 0)
						{
							FTPTransferInfo ftpInfo = (FTPTransferInfo) fileLoadPrepare.getFTPTransferInfo().get(0);
							
							String strFileId = ftpInfo.getFileId();
							
							// A blank id is only logged. No FileLoadCompleted is sent for this
							// message, and the loop continues unless the message is the last file.
							if (strFileId == null || strFileId.trim().length() == 0)
							{
								myLogger.debug("Null fileId received, aborting.");
							}
							else
							{
								myFileToBeTransferred = strFileId.trim();

								// chop off the 'path' if exists
								if (strFileId.lastIndexOf(UNIX_FILE_SEP) > 0)
								{
									strFileId = strFileId.substring(strFileId.lastIndexOf(UNIX_FILE_SEP) + 1);
								}
								else if (strFileId.lastIndexOf(WIN_FILE_SEP) > 0)
								{
									strFileId = strFileId.substring(strFileId.lastIndexOf(WIN_FILE_SEP)+ 1);
								}

								String actualTechLogFileName = strFileId;
								
								//Send FileLoadCompleted message 
								FileLoadCompleted message = new FileLoadCompleted(mySeqNumber, 
																				  new String[] {ftpInfo.getFileId()}, 
																				  119);
		
								int retryCount;
		
								// Up to GET_FILE_RETRY_COUNT attempts are made, each with a new
								// client. An attempt succeeds only if it returns a non-null,
								// non-empty file. A cancel stops further attempts.
								for (retryCount = 0; retryCount < GET_FILE_RETRY_COUNT && !myIsCancelled; retryCount++)
								{
									try
									{
										myFtpClientAdapter = myConnection.getFileTransferFactory().getFileTransferClient();
										myFtpClientAdapter.setFTPTransferInfo(ftpInfo);
										tempGZIPFile = myFtpClientAdapter.getFile(localFileTransferListener);
										
										if (tempGZIPFile != null && tempGZIPFile.length() > 0)
										{ 
											// stop sending operation feedback on successful download
											TimerService.getInstance().stopTimer(myOperationFeedbackSender);
											
											break;
										}
									}
									catch (Exception e)
									{
										myLogger.error("Fetching BTS log file error.", e);
									}
									
									// stop sending operation feedback before retrying
									TimerService.getInstance().stopTimer(myOperationFeedbackSender);
									
									try
									{
										Thread.sleep(myGetFileRetryDelay);
									}
									catch (InterruptedException e)
									{
										myLogger.error("InterruptedException.", e);
									}
								}
								
								// If the run was cancelled during the retries, nothing is sent
								// here; abort() sends its own cancel FileLoadCompleted.
								if (!myIsCancelled)
								{
									// retryCount equals the limit only when every attempt failed,
									// for example three empty downloads give 0, 1, 2 and then 3.
									if (retryCount == GET_FILE_RETRY_COUNT)
									{
										myLogger.debug("Unable to get file: " +  strFileId);
			                            try 
			                            {
			                            	myFileTransferListener.fileTransferFailed(ftpInfo.getFileId());
			                            }
			                            catch (Exception e) 
			                            {
			                            	myLogger.error("Error notifying listener: "+e);
			                            }
			                            
										message.setCause(37); //FTP retry count exceeded
									}
									else 
									{
										// The zipper receives the path-stripped name together with
										// the downloaded temporary file.
										LogFileDescriptor descriptor = new LogFileDescriptor(
											actualTechLogFileName, tempGZIPFile);
		
										zipper.add(descriptor);
									}
									
									myConnection.sendToBTS(message);
								} // case: !myIsCancelled
							} // case: fileId is neither null nor empty
						} // case: FTP transfer info is not empty
	
						// The last file ends the run successfully after the zipper finishes with
						// saveFile true.
						if (fileLoadPrepare.isLastFile()) 
						{
							myLastMsg = true;
							// remove zipper reference from map
							joinZipper(zipper, true, mySeqNumber);
							return new Boolean(true);
						}
					}
					else if (response == null)
					{
						myLogger.debug("response is null, user cancelled scenario");
						return new Boolean(false);
					}
					else if (response instanceof Ack) // User cancelled operation while waiting Ack
					{
						synchronized (objectLock)
						{
							objectLock.notify();
						}
						
						if (!myIsCancelled)
						{
							myFileTransferListener.fileSetTransferFailed(28);
							joinZipper(zipper, false, mySeqNumber);
							return new Boolean(false);
						}
						else
						{
							return new Boolean(true);
						}
					}
					else
					{
						myFileTransferListener.fileSetTransferFailed(28);
						joinZipper(zipper, false, mySeqNumber);
						myLogger.debug("Wrong reply received from BTS. FileLoadPrepare expected, " 
										  + response.getClass() + " received.");
						return new Boolean(false);
					}
				} // while
				
				// After a cancel, when abort() is not itself receiving, the worker takes the
				// pending reply and wakes abort(). Any other loop exit joins the zipper and saves.
				if (myIsCancelled && !isOngoingReceive)
				{
					//User cancelled operation while waiting FileLoadPrepare
					isOngoingReceive = true;
					myConnection.receiveFromBTS(mySeqNumber); // receive last file
					isOngoingReceive = false;
					synchronized (objectLock)
					{
						objectLock.notify();
					}
					return new Boolean(true);
				}
				else 
				{
					// wait for the zipper to finish and remove its reference from map
					joinZipper(zipper, true, mySeqNumber);
					return new Boolean(true);
				}
			}
			else 
			{
				// The BTS's nack reason is passed to the listener unchanged.
				myFileTransferListener.fileSetTransferFailed(ack.getNackReason());
				myLogger.debug("Nack was received.");
				return new Boolean(false);
			}
		}
		else 
		{
			// response is not Ack
			if (response == null)
			{
				myLogger.debug("response is null, user cancelled scenario");
				return new Boolean(false);
			}
			else
			{
				myFileTransferListener.fileSetTransferFailed(28);
				myLogger.debug("Wrong reply received from BTS. Ack expected, " 
									+ response.getClass() + " received.");
				return new Boolean(false);
			}
		}
	}

	/**
	 * Overrides the sleep between download attempts; it applies to sleeps that start after the
	 * call.
	 */
	protected void setGetFileRetryDelay(int delay)
	{
		myGetFileRetryDelay = delay;		
	}
	
	/**
	 * Callable from any thread, including the timer, and always returns true. The first call while
	 * running aborts the FTP client and stops feedback. It then sends FileLoadCompleted with cause
	 * 120 and either receives the reply itself or waits for the worker's notify, up to
	 * ABORT_TIMEOUT either way. It then interrupts and deletes the scenario, reports cancellation,
	 * finishes any registered zipper with saveFile true and stops the silence timer. Later calls
	 * only log.
	 */
	public boolean abort()
	{
		/* prevent multiple invocations */
		if(!myRunning)
		{
			return true;
		}
		
		if (!myIsCancelled) //User cancels operation first time
		{
			myLogger.debug("Abort called.");
			myIsCancelled = true;
			
			if (myConnection != null && myFileTransferListener != null)
			{
				try
				{
 					myFtpClientAdapter.abort();
				}
				catch (Exception e)
				{
					myLogger.debug("Error in cancelling technical log files creation: ", e);
				}
				
				if (myOperationFeedbackSender != null)
				{
					TimerService.getInstance().stopTimer(myOperationFeedbackSender);
				}

				//Send FileLoadCompleted message
				FileLoadCompleted cancelReq = new FileLoadCompleted(mySeqNumber, new String[] {myFileToBeTransferred}, 119);
				cancelReq.setCause(120);
				myConnection.sendToBTS(cancelReq); //Cancel request
				
				if (!isOngoingReceive) // isOngoingReceive == false --> user cancelled operation while waiting response 
				{
					isOngoingReceive = true;
					myConnection.receiveFromBTS(mySeqNumber, ABORT_TIMEOUT);  //Wait for answer before sending FileSetTransferCancelled
					synchronized (objectLock)
					{
						objectLock.notify();
					}
					isOngoingReceive = false;
				}
				else // isOngoingReceive == true --> communication manager is waiting response
				{
					synchronized (objectLock)
					{
						try
						{
							objectLock.wait(ABORT_TIMEOUT);
						}
						catch (Exception e)
						{
							myLogger.debug("Failed waiting for Ack ", e);
						}
					}
				}
				
				// The worker treats a null reply from receiveFromBTS as user cancellation and
				// returns FALSE without reporting a failure.
				myConnection.interruptScenario(mySeqNumber);
				myConnection.deleteScenario(mySeqNumber);
					
				myFileTransferListener.fileSetTransferCancelled();

				// remove zipper reference from map
				WeakReference weakReference = (WeakReference)
				myZipperMapping.get(mySeqNumber);
				if (weakReference != null)
				{
					ZipperThread zipper = (ZipperThread)weakReference.get(); 
					if (zipper != null)
					{
						joinZipper(zipper, true, mySeqNumber);
					}
				}
				
				if (myTimerActionListener != null)
				{
					TimerService.getInstance().stopTimer(myTimerActionListener);
				}
			}
			else
			{
				myLogger.debug("BTS connection or File transfer listener is null");
			}
		}
		else
		{
			myLogger.debug("Abort called but already aborted. Ignoring.");
		}
		
		return true;
	}
	
	/**
	 * Accepts a null zipper, which means no file was announced. If the thread never started, its
	 * file is closed first. The zipper is then signalled with saveFile and joined. The map entry
	 * is removed even when the join is interrupted.
	 */
	private void joinZipper(ZipperThread zipper,
							boolean saveFile, 
							int seqNbr)
	{
		try
		{
			if (zipper != null)
			{
				// stop zipper thread
				
				if (!zipper.isStarted()) // the ZipperThread was not started
				{
					zipper.closeFile();  // close the GZIP stream before exiting
				}
				zipper.done(saveFile);
				zipper.join(); // wait for zipper thread to complete
			}
		}
		catch (InterruptedException iex)
		{
			myLogger.debug("Interrupted", iex);
		}

		myZipperMapping.remove(new Integer(seqNbr));
	}
	
	/**
	 * Forwards download events to the main listener, with two exceptions. fileTransferFailed and
	 * fileSetTransferRejected are dropped, because runScenario reports the failure itself after
	 * its retries. fileTransferStarted also sends an immediate OperationFeedback and starts the
	 * periodic feedback timer.
	 */
	private class CreateTroubleshootingDataFTPListener implements FileTransferListener
	{
		public void fileTransferSucceeded(String strFileId) 
		{
			myFileTransferListener.fileTransferSucceeded(strFileId);
		}
		
		public void fileTransferFailed(String strFileId) 
		{
		}
		
		public void fileTransferStarted(String strFileId, long lSize) 
		{
			myConnection.sendToBTS(new OperationFeedback(mySeqNumber));
			TimerService.getInstance().startTimer(myOperationFeedbackSender, OPERATION_FEEDBACK_DELAY);
			myFileTransferListener.fileTransferStarted(strFileId, lSize);
			return;
		}
		
		public void fileTransferUpdated(String strFileId, float fPercentage) 
		{
			myFileTransferListener.fileTransferUpdated(strFileId, fPercentage);
		}
		
		public void fileSetTransferUpdated(float fPercentage) 
		{
			myFileTransferListener.fileSetTransferUpdated(fPercentage);
		}
		
		public void fileSetTransferStarted() 
		{
			myFileTransferListener.fileSetTransferStarted();
		}
		
		public void fileSetTransferCancelled() 
		{
			myFileTransferListener.fileSetTransferCancelled();
		}

		public void fileSetTransferCancellingFailed(int intFailReason)
		{
			myFileTransferListener.fileSetTransferCancellingFailed(intFailReason);
		}
		
		public void fileSetTransferFailed(int intFailReason)
		{
			myFileTransferListener.fileSetTransferFailed(intFailReason);
		}

		public void fileSetTransferFailed(int intFailReason, String errorMessage)
		{
			myFileTransferListener.fileSetTransferFailed(intFailReason, errorMessage);
		}

		public void fileSetTransferCompleted(String strFileId)
		{
			myFileTransferListener.fileSetTransferCompleted(strFileId);
		}
		
		public void fileTransferPhaseCompleted(String strFileId, int phase, int result)
		{
			myFileTransferListener.fileTransferPhaseCompleted(strFileId, phase, result);
		}

		@Override
		public void fileSetTransferRejected(int nackReason) {
		}

	}
}
