package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CreateTroubleShootingData;
import com.nokia.em.bts.coreasset.message.FileLoadRequest;
import com.nokia.em.bts.coreasset.message.OperationFeedback;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadPrepare;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

/**
 * Trouble shooting data file scenario.
 *
 */
public class CreateTroubleShootingDataParallelScenario extends AbstractCreateTroubleShootingDataScenario {

	/**
	 * Number of files fetched in parallel
	 */
	private final int NUM_CONCURRENT_FILES = 6;
	/**
	 * Executor service to handle fetcher threads
	 */
	private ExecutorService myExecutor;
	/**
	 * Current ongoing threads
	 */
	private Queue<LogFileFetcherThread> myFileThreads;
	/**
	 * Set when a fetcher thread reports a failed transfer
	 */
	private boolean didLogFileFetcherThrowError;
	/**
	 * Filename checker passed to the zipper. Can be null if nothing needs to be done 
	 */
	private BiPredicate<String, Integer> myFileNameChecker;
	/**
	 * One future per submitted fetcher; waitToFinishAllTransfers blocks on each in submission
	 * order.
	 */
	private List<Future> myExecutedFutures;
	private List<String> myCells;
	
	/**
	 * constructor
	 * 
	 * @param connection
	 *            connection to BTS
	 * @param createTroubleShootingDataScenarioInfo
	 *            information between scenario and call back
	 */
	public CreateTroubleShootingDataParallelScenario(BTSConnection connection,
			CreateTroubleShootingDataScenarioInfo createTroubleShootingDataScenarioInfo) {

		myLogger = Logger.getLogger(getClass());
		myConnection = connection;
		myFileTransferListener = createTroubleShootingDataScenarioInfo.getExtendedFileTransferListener();
		myBTSLogListener = createTroubleShootingDataScenarioInfo.getBtsLogListener();
		myLogCoverage = createTroubleShootingDataScenarioInfo.getLogCoverage();
		myFileName = createTroubleShootingDataScenarioInfo.getFileName();
		myModules = createTroubleShootingDataScenarioInfo.getModules();
		myCells = createTroubleShootingDataScenarioInfo.getCells();
		myZipFiles = createTroubleShootingDataScenarioInfo.getIsZipFiles();
		// The pool is created once per scenario instance and shut down at the end of a run, so a
		// second runScenario on the same instance cannot submit fetchers.
		myExecutor = Executors.newFixedThreadPool(NUM_CONCURRENT_FILES);
		myFileThreads = new ConcurrentLinkedQueue<>();
		myExecutedFutures = new ArrayList<>();

		// Timer
		myTimerActionListener = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent ev) {
				stopFileTransferWhenTimeout();
			}
		};

		// Sent periodically while files stream so the BTS keeps the scenario alive; the timer for
		// it starts on the first successful FileLoadPrepare.
		myOperationFeedbackSender = ae -> myConnection.sendToBTS(new OperationFeedback(mySeqNumber));
	}

	/**
	 * Constructor
	 * 
	 * @param connection
	 * @param createTroubleShootingDataScenarioInfo
	 * @param type
	 */
	public CreateTroubleShootingDataParallelScenario(BTSConnection connection,
			CreateTroubleShootingDataScenarioInfo createTroubleShootingDataScenarioInfo, BTSMessage.Type type) {
		this(connection, createTroubleShootingDataScenarioInfo);
		myType = type;
	}

	/**
	 * Constructor
	 * 
	 * @param connection
	 * @param createTroubleShootingDataScenarioInfo
	 * @param type
	 * @param fileNameChecker biPredicate which tells if the file is suitable for zipping. function takes 2 args: 
	 * 			i) filename is first
	 * 			ii) BTSid is second
	 */
	public CreateTroubleShootingDataParallelScenario(BTSConnection connection,
			CreateTroubleShootingDataScenarioInfo createTroubleShootingDataScenarioInfo, BTSMessage.Type type,
			BiPredicate<String, Integer> fileNameChecker) {
		this(connection, createTroubleShootingDataScenarioInfo, type);
		myFileNameChecker = fileNameChecker;
	}
	
	/**
	 * Normally scenario is executed here.
	 * 
	 * @return Return true if scenario was performed without errors, false otherwise.
	 */
	@Override
	protected Boolean runScenario() {
		// Returns true even though nothing ran; the failure is reported only through the listener
		// with NO_SNAPSHOT.
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			myFileTransferListener.fileSetTransferFailed(RadParamsListener.NO_SNAPSHOT);
			return true;
		}

		// Reset per run because the fetcher listener sets this flag and the receive loop stops on
		// it.
		didLogFileFetcherThrowError = false;
		myRunning = true;
		myIsCancelled = false;
		// create new scenario -- now
		mySeqNumber = myConnection.createScenario();
		// Stays null until the first successful FileLoadPrepare, so joinZipper may receive null
		// when no file arrived.
		ZipperThread zipper = null;
		// Send CreateTroubleShootingData message
		myConnection.sendToBTS(
				new CreateTroubleShootingData(mySeqNumber, myLogCoverage, myModules, myCells, myType));

		// Wait for response from BTS
		BTSMessage response = getResponseFromBTS();

		if (response instanceof Ack) {
			Ack ack = (Ack) response;

			// Check that scenario has not been cancelled
			if (myIsCancelled) {
				synchronized (objectLock) {
					objectLock.notify();
				}
				return true;
			}

			if (ack.getAck()) {
				boolean isFirstAck = true;
				myConnection.sendToBTS(new FileLoadRequest(mySeqNumber, 119));

				// while not timeout.. while no cancel call abort.. and no file transfer call back failed.
				while (intTimerCounter < 1 && !myIsCancelled && !didLogFileFetcherThrowError) {
					intTimerCounter = 0;

					response = getResponseFromBTS();

					if (response instanceof FileLoadPrepare) {

						FileLoadPrepare fileLoadPrepare = (FileLoadPrepare) response;
						int cause = fileLoadPrepare.getCause();
						// a successful or undefined cause carries the next file to fetch
						if (cause == RadParamsListener.SUCCESSFUL || cause == -1) {
							// Zipper and feedback timer are created lazily, only when the BTS
							// actually announces a file.
							if (isFirstAck) {
								// Starting the files sending. So set operation
								// feedback timer
								TimerService.getInstance().startTimer(myOperationFeedbackSender, 120000L);
								myFileTransferListener.fileSetTransferStarted();
								isFirstAck = false;
								zipper = initializeZipperThread();
							}
							executeFTPTransfer(zipper, fileLoadPrepare);
							if (fileLoadPrepare.isLastFile())	{		
								break;
							}
						} else {
							myFileTransferListener.fileSetTransferFailed(fileLoadPrepare.getCause());
							myLogger.debug("FileLoadPrepare with unsuccessful _cause was received.");
							// as we are finished we wont be using this anymore
							safelyShutdownNow();
							TimerService.getInstance().stopTimer(myOperationFeedbackSender);
							joinZipper(zipper, false, mySeqNumber);
							return false;
						}
					} else if (response instanceof Timeout) {
						stopFileTransferWhenTimeout();
						return false;
					} else {
						// Unknown response. Execute scenario aborting
						safelyShutdownNow();
						TimerService.getInstance().stopTimer(myOperationFeedbackSender);
						if (response != null && !myIsCancelled) {
							joinZipper(zipper, false, mySeqNumber);
						}
						return processScenarioWhenFileLoadPrepareOrTimeoutNotReceived(response);
					}
				// while loop
				} 
							
				// wait for all file transfers to end here; shutdown, not shutdownNow, so already
				// submitted fetchers finish while later submits are refused.
				safelyShutdown();
				waitToFinishAllTransfers();
				// Stop operation feedback timer
				TimerService.getInstance().stopTimer(myOperationFeedbackSender);
				
				// Process scenario with FTP transfer aborting
				if (myIsCancelled && !isOngoingReceive) {
					isOngoingReceive = true;
					// Consumes the BTS reply to the abort so it is not left pending for this
					// scenario.
					myConnection.receiveFromBTS(mySeqNumber);
					isOngoingReceive = false;
					synchronized (objectLock) {
						objectLock.notify();
					}
					return true;
				}
				// normal exit
				joinZipper(zipper, true, mySeqNumber);
				return true;
			} 
			else if (response instanceof Timeout) {
				stopFileTransferWhenTimeout();
				return false;
			}
			else {
				myFileTransferListener.fileSetTransferFailed(ack.getNackReason());
				myLogger.debug("Nack was received.");
				// unsuccessful
				return false;
			}
		} else {
			// Scenario was not performed because of timeout, unexpected response or other error
			processScenarioWhenFirstAckNotRecieved(response);
			return false;
		}
	}

	/**
	 * Stop all future tasks
	 */
	private void safelyShutdownNow() {
		try {
			// Tasks still queued are cancelled so that waiting on their futures returns.
			for (Runnable dropped : myExecutor.shutdownNow()) {
				if (dropped instanceof Future) {
					((Future) dropped).cancel(false);
				}
			}
		} catch (Exception e) {
			myLogger.error("Executor shutdownNow() execution failed: ", e);
		}
	}
	
	/**
	 * Stop executor
	 */
	private void safelyShutdown() {
		try {
			myExecutor.shutdown();
		} catch (Exception e) {
			myLogger.error("Executor shutdown() execution failed: ", e);
		}
	}

	/**
	 * Trigger a file transfer for the first entry of the prepare message
	 * @param zipper
	 * @param fileLoadPrepare 
	 */
	private void executeFTPTransfer(ZipperThread zipper, FileLoadPrepare fileLoadPrepare) {
			
		// Only the first transfer info of each prepare message is used; extra entries are ignored.
		if(fileLoadPrepare.getFTPTransferInfo().size()>0) 
		{
			LogFileFetcherThread fileFetcherThread;
			fileFetcherThread = createLogFileFetcherThread(new CreateTroubleshootingDataParallelFTPListener(myFileTransferListener),
					zipper, fileLoadPrepare.getFTPTransferInfo().get(0));
			myFileThreads.add(fileFetcherThread);
			
			safelySubmitToExecutor(fileFetcherThread);
		}
		else {
			myLogger.error("FTPTransferInfo is empty. Skipping FTP Transfer..");
		}
	}
	
	/**
	 * Add the thread to Executor thread pool for execution
	 * @param fileFetcherThread
	 */
	private void safelySubmitToExecutor(LogFileFetcherThread fileFetcherThread) {
		try {
			// After shutdown a late fetcher is aborted and dropped instead of letting submit throw
			// RejectedExecutionException.
			if(!myExecutor.isShutdown()) {
				myExecutedFutures.add(myExecutor.submit(fileFetcherThread));
			}
			else {
				fileFetcherThread.abort();
				myFileThreads.remove(fileFetcherThread);
			}
			
		}
		catch (Exception exception) {
			myLogger.error("Failure in submitting fetcher thread: ", exception);
		}
	}
	
	/**
	 * Wait for all threads to complete their processing
	 */
	private void waitToFinishAllTransfers() {
		// Exceptions from one future are logged and the wait goes on, so one failed transfer does
		// not hide the others.
		for(Future future: myExecutedFutures) {
				try {
					future.get();
				} catch (Exception e) {
					myLogger.error("Unexpected exception during awaiting for file transfer to end.", e);
				}
		}
	}

	/**
	 * Wait for response from BTS
	 * @return received BTS message
	 */
	private BTSMessage getResponseFromBTS() {
		// 650000 ms is about 10.8 minutes per receive; fetcher progress can restart the timer
		// while downloads run.
		TimerService.getInstance().startTimer(myTimerActionListener, 650000L);
		isOngoingReceive = true;
		BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);
		isOngoingReceive = false;
		TimerService.getInstance().stopTimer(myTimerActionListener);
		return response;
	}

	/**
	 * Starts zipper thread
	 * @return {@link ZipperThread} thread
	 */
	private ZipperThread initializeZipperThread() {
		final ZipperThread zipper = new ZipperThread(myFileTransferListener, myBTSLogListener, myFileName,
				myConnection.getBTSId(), myZipFiles, myFileNameChecker);
		// The zipper runs one step below its creator's priority so fetching keeps precedence, but
		// never below MIN_PRIORITY.
		int priority = zipper.getPriority() - 1;
		if (priority >= Thread.MIN_PRIORITY) {
			zipper.setPriority(priority);
		}
		// Weak reference so the mapping does not keep a finished zipper alive.
		myZipperMapping.put(mySeqNumber, new WeakReference<ZipperThread>(zipper));
		zipper.start();
		return zipper;
	}

	/**
	 * Handles a timeout: reports the failure and aborts the scenario
	 */
	private void stopFileTransferWhenTimeout() {
		// A negative counter absorbs timer ticks, e.g. -1 ignores one tick before the next one
		// aborts.
		if (intTimerCounter < 0) {
			// No actions. Just increase intTimerCounter
			intTimerCounter = intTimerCounter + 1;
		} else {
			intTimerCounter = 0;
			myFileTransferListener.fileSetTransferFailed(RadParamsListener.TIMEOUT);
			abort();
		}

	}

	
	/**
	 * Instantiate new fetcher thread
	 * @param localFileTransferListener
	 * @param zipper
	 * @param ftpTransferInfo 
	 * @return {@link LogFileFetcherThread} thread
	 */
	protected LogFileFetcherThread createLogFileFetcherThread(FileTransferListener localFileTransferListener,
			ZipperThread zipper, FTPTransferInfo ftpTransferInfo) {
		LogFileFetcherThread fileFetcherThread;

		fileFetcherThread = new LogFileFetcherThread(myConnection,
				ftpTransferInfo, zipper, localFileTransferListener, 
				mySeqNumber, myGetFileRetryDelay);
		

		return fileFetcherThread;
	}

	/**
	 * Aborts running fetcher threads, or tells the BTS directly when none are running
	 * 
	 * @return true
	 */
	@Override
	public boolean abort() {
		// Returns true in every path; repeated calls after the first cancel only log.
		if (!myRunning) {
			// scenario is not running, no need to abort, return true
			return true;
		}
		if (!myIsCancelled) {
			myLogger.debug("Abort called.");
			myIsCancelled = true;

			// The cancel flag is already set here, so the receive loop still stops even without
			// cleanup.
			if (myConnection == null || myFileTransferListener == null) {
				// Connection is not open or file transfer listener is null.
				myLogger.debug("BTS connection or File transfer listener is null");
				return true;
			}

			// Finished fetchers are pruned so an abort is sent straight to the BTS only when
			// nothing is still transferring.
			myFileThreads.removeIf(LogFileFetcherThread::isDone);
			
			// If fetcher threads are not running, send Abort to BTS here
			if (myFileThreads.isEmpty()) {
				// BTS connection exist and fetcher threads are not running, send abort directly
				LogFileUtils.sendAbortMessageToBTS(myConnection, mySeqNumber, "");
			} else {
				myFileThreads.stream().forEach(thread -> {
					thread.abort();
				});
			}

			// Runs after the fetchers are told to abort, so their own abort handling starts before
			// the interrupt.
			safelyShutdownNow();
			processScenarioAfterSendingAbort();
			processScenarioWhenAbortCleanup();
		} else {
			myLogger.debug("Abort called but already aborted. Ignoring.");
		}
		return true;
	}
	
	/**
	 * Listens to the callbacks of a log file fetcher thread
	 *	
	 */
	private class CreateTroubleshootingDataParallelFTPListener extends AbstractCreateTroubleshootingDataFTPListener {

		private int resetCounter = 0;
		/**
		 * With a count above 60, the timeout timer restarts on every 62nd progress update.
		 */
		private final static int RESET = 60;
		
		public CreateTroubleshootingDataParallelFTPListener(FileTransferListener fileTransferListener) {
			super(fileTransferListener);
		}

		@Override
		public void fileTransferStarted(String strFileId, long lSize) {
			CreateTroubleShootingDataParallelScenario.this.myConnection.sendToBTS(new OperationFeedback(CreateTroubleShootingDataParallelScenario.this.mySeqNumber));
			CreateTroubleShootingDataParallelScenario.this.myFileTransferListener.fileTransferStarted(strFileId, lSize);
		}
		
		@Override
		public void fileTransferUpdated(String strFileId, float fPercentage)
		{
			resetTimeoutTimer();
		}

		/**
		 * Restarts the timeout timer after every RESET progress updates.
		 * This callback firing suggests there is an active download happening for this file
		 */
		private void resetTimeoutTimer() {
			if (resetCounter > RESET) {
				if (isOngoingReceive) {
					TimerService.getInstance().stopTimer(CreateTroubleShootingDataParallelScenario.this.myTimerActionListener);
					TimerService.getInstance().startTimer(CreateTroubleShootingDataParallelScenario.this.myTimerActionListener, 650000L);
				}
				resetCounter = 0;
				CreateTroubleShootingDataParallelScenario.this.myLogger.debug("Resetting timeout timer, download is still ongoing.");
			}
			else {
				resetCounter++;
			}
		}

		@Override
		public void fileSetTransferFailed(int intFailReason) {
			// Any failure, including an abort, stops the scenario receive loop at its next check.
			didLogFileFetcherThrowError = true;
			
			// On abort signal from scenario
			if (intFailReason == -1) {
				safelyShutdownNow();
			}

			CreateTroubleShootingDataParallelScenario.this.myFileTransferListener.fileSetTransferFailed(intFailReason);
			
		}			
	}
}
