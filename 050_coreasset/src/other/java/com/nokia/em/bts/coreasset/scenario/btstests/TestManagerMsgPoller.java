/*
 * Watches one BTS test, identified by its sequence number, on a thread of its own, and passes each
 * reply for that test to a listener while a timer keeps asking for progress. run starts the timer
 * and then reads messages until myProcessMessages is cleared. The loop ends on a null message, on
 * a report response, or on a completion notice that arrives after a stop. Otherwise a completion
 * notice leads to a report request, and the report file is then fetched over FTP and handed to the
 * listener. abortCDMATest is called from another thread: it sends a stop request, then waits on
 * abortLock until the polling thread has handled the stop response or polling has ended.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.message.TestCompletedNotif;
import com.nokia.em.bts.coreasset.message.TestProgressRequest;
import com.nokia.em.bts.coreasset.message.TestProgressResponse;
import com.nokia.em.bts.coreasset.message.TestReportRequest;
import com.nokia.em.bts.coreasset.message.TestReportResponse;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

public class TestManagerMsgPoller extends CachedThread {
	public TestManagerMsgPoller(BTSConnection connection, TestListener listener, int seqNumber, String reportFile,
			int progressInterval, int filter) {
		myLogger = org.apache.log4j.Logger.getLogger(this.getClass());
		myConnection = connection;
		myActiveTest = ActiveTest.getInstance();
		myListener = listener;
		mySeqNumber = seqNumber;
		myReportFile = reportFile;
		myProgressInterval = progressInterval;
		myFilter = filter;
		myTestStopped = false;
		abortLock = new Object();

		// Each tick sends a progress request while polling runs. Once polling has ended, the
		// listener stops its own timer instead, so the timer does not keep firing after the loop
		// has exited.
		progressActionListener = new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (myProcessMessages) {
					sendTestProgressRequest();
				} else {
					TimerService.getInstance().stopTimer(progressActionListener);
				}
			}
		};
	}

	public void run() {
		myLogger.debug("run start.");
		// The timer starts before the first receive, so progress requests go out while the loop
		// waits on the connection.
		TimerService.getInstance().startTimer(progressActionListener, myProgressInterval);

		while (myProcessMessages) {
			// Only replies for this sequence number are read. messageReceived treats a null reply
			// as the end of polling.
			BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);
			messageReceived(response);
		}
		myLogger.debug("run end.");
	}

	/**
	 * Blocks the caller until processStopTestResponse, on the polling thread, has handled the
	 * response or polling has ended, then returns the abortSuccess it set. If the test had already
	 * finished, abortSuccess is left at its earlier value (false unless set before).
	 */
	public boolean abortCDMATest(String testType) {
		if (myConnection != null) {
			StopTestRequest stopTestRequest = new StopTestRequest(mySeqNumber, testType);
			synchronized (abortLock) {
				// Cleared before the request is sent, so a response to an earlier stop cannot end
				// this wait.
				abortResponded = false;
			}
			myConnection.sendToBTS(stopTestRequest);
			synchronized (abortLock) {
				try {
					// Re-checked after each wake-up. The wait also ends when polling ends, because
					// terminateProcessMessagesLoop calls notifyAll. An interrupt is logged, and
					// the method then returns abortSuccess as it stands.
					while (!abortResponded && myProcessMessages) {
						abortLock.wait();
					}
				}
				catch (InterruptedException e) {
					myLogger.error(e);
				}
			}
		} else {
			myLogger.error("Failed. BTSConnection not found");
		}
		return abortSuccess;
	}

	private void sendTestProgressRequest() {
		TestProgressRequest testProgressRequest = new TestProgressRequest(mySeqNumber);
		myConnection.sendToBTS(testProgressRequest);
	}

	private void messageReceived(BTSMessage message) {
		if (message == null) {
			myLogger.error("Null message received. Probably polling end.");
			terminateProcessMessagesLoop();
		} else if (message instanceof TestProgressResponse) {
			processTestProgressResponse(message);
		} else if (message instanceof TestCompletedNotif) {
			processTestCompletedNotif(message);
		} else if (message instanceof com.nokia.em.bts.coreasset.message.StopTestResponse) {
			processStopTestResponse(message);
		} else if (message instanceof TestReportResponse) {
			processTestReportResponse(message);
		} else {
			myLogger.error("Wrong reply received from BTS. TestProgressResponse, TestCompletedNotif or StopTestResponse expected, " + message.getClass() + " received.");
			// An unexpected message type reports failure code 28, but polling continues.
			myListener.testFailed(28);
		}

	}

	private void processTestProgressResponse(BTSMessage message) {

		TestProgressResponse testProgressResponse = (TestProgressResponse)message;
		// Values below 100 are only forwarded. Exactly 100 is forwarded and also stops the timer.
		// Values above 100 are ignored; for example, 45 gives reportProgress(45) and the timer
		// keeps running.
		if (testProgressResponse.getProgressValue() < TEST_COMPLETED) {
			myListener.reportProgress(testProgressResponse.getProgressValue());
		} else if (testProgressResponse.getProgressValue() == TEST_COMPLETED) {
			myListener.reportProgress(testProgressResponse.getProgressValue());
			TimerService.getInstance().stopTimer(progressActionListener);

		}
	}

	private void processTestCompletedNotif(BTSMessage message) {
		// Cleared so that processStopTestResponse and processTestReportResponse can tell that the
		// test has finished.
		myTestRunning = false;
		TimerService.getInstance().stopTimer(progressActionListener);
		myActiveTest.removeActiveTest(mySeqNumber);

		TestCompletedNotif notif = (TestCompletedNotif)message;
		myListener.testCompleted(notif.getCdmaTestSuccess());

		// After an accepted stop, no report is requested: the scenario is deleted and the loop
		// ends. Otherwise the loop keeps running until the report response arrives.
		if (myTestStopped) {
			terminateProcessMessagesLoop();
			myConnection.deleteScenario(mySeqNumber);
		} else {
			TestReportRequest testReportRequest = new TestReportRequest(mySeqNumber, myReportFile, myFilter);
			myConnection.sendToBTS(testReportRequest);
		}
	}

	private void terminateProcessMessagesLoop() {
		// The flag is cleared under abortLock and notifyAll is called, so a caller waiting in
		// abortCDMATest wakes up and sees that polling has ended.
		synchronized (abortLock) {
			myProcessMessages = false;
			abortLock.notifyAll();
		}
	}

	private void processTestReportResponse(BTSMessage message) {
		// The loop is ended first, so no further message is read even if the check below throws.
		terminateProcessMessagesLoop();
		if (myTestRunning) {
			throw new IllegalStateException("TestReportResponse should not arrive while test is running.");
		}

		TestReportResponse testReportResponse = (TestReportResponse)message;
		myConnection.deleteScenario(mySeqNumber);

		// Only code 34 leads to a file transfer. Other codes are mapped to failure codes in the
		// switch below.
		if (testReportResponse.getSuccessCode() == 34) {

			File file = null;
			try {
				FTPTransferInfo ftpTransferInfo = ((TestReportResponse)message).getFTPTransferInfo();
				// Without usable transfer info from the BTS, fall back to the default FTP settings
				if (ftpTransferInfo == null || ftpTransferInfo.getFileId().equals("Coreasset_Unknown")
						|| ftpTransferInfo.getServerAddress().equals("Coreasset_Unknown")) {
					ftpTransferInfo = ScenarioManagerImpl.getFTPTransferInfo();
					ftpTransferInfo.setFileName(myReportFile);
					FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
					client.setFTPTransferInfo(ftpTransferInfo);
					file = client.getFile();
				} else {
					FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
					client.setFTPTransferInfo(ftpTransferInfo);
					file = client.getFile();
					// Only the transfer info supplied by the BTS is acknowledged. The
					// acknowledgement carries that info's file id.
					myConnection.sendToBTS(new FileLoadCompleted(mySeqNumber, new String[] {ftpTransferInfo.getFileId()}));
				}
			}
			catch (Exception e) {
				// Any exception leaves file null, which is reported below as failure 7.
				myLogger.error("Error occured during test report file transfer. ", e);
			}

			if (file == null) {
				myLogger.error("test report file transfer.");
				myListener.testFailed(7);
			} else {
				myListener.testCompleted(file);
			}
		} else {
			// 41 maps to failure 5, 42 maps to failure 8, and any other code maps to -1.
			switch (testReportResponse.getSuccessCode()) {
				case 41:
					myListener.testFailed(5);
				break;
				case 42:
					myListener.testFailed(8);
				break;
				default:
					myListener.testFailed(-1);
				break;
			}
		}
	}

	private void processStopTestResponse(BTSMessage message) {
		// A stop response after completion only releases the waiting caller, and abortSuccess
		// keeps its value.
		if (!myTestRunning) {
			allowScenarioTermination();
		} else {
			StopTestResponse stopTestResponse = (StopTestResponse)message;
			// Setting this makes a later TestCompletedNotif skip the report request and end
			// polling.
			myTestStopped = true;

			int successCode = stopTestResponse.getSuccessCode();
			// Only 34 counts as a successful abort, reported as 1. 39 gives 2, 40 gives 3, and any
			// other code gives -1.
			if (successCode == 34) {
				myListener.testAborted(1);
				abortSuccess = true;
			}
			else if (successCode == 39) {
				myListener.testAborted(2);
				abortSuccess = false;
			}
			else if (successCode == 40) {
				myListener.testAborted(3);
				abortSuccess = false;
			}
			else {
			    myListener.testAborted(-1);
			    abortSuccess = false;
			}

			allowScenarioTermination();
		}
	}

	private void allowScenarioTermination() {
		synchronized (abortLock) {
			// Set under the lock, so the wait loop in abortCDMATest sees the flag when it wakes
			// and returns.
			abortResponded = true;
			abortLock.notify();
		}
	}

	/****************************************************************************************
	 * private fields
	 ****************************************************************************************/
	private final BTSConnection myConnection;
	private final int mySeqNumber;
	private final String myReportFile;
	private final int myProgressInterval;
	private final int myFilter;
	private final TestListener myListener;
	private final ActiveTest myActiveTest;
	/**
	 * Starts true and is cleared only when TestCompletedNotif is processed.
	 */
	private boolean myTestRunning = true;
	/**
	 * Read by the run loop, the timer callback and the abort wait. It is cleared only in
	 * terminateProcessMessagesLoop, under abortLock.
	 */
	private boolean myProcessMessages = true;
	private static final int TEST_COMPLETED = 100;
	private boolean myTestStopped;
	private Logger myLogger;
	private ActionListener progressActionListener = null;
	/**
	 * Guards abortResponded and myProcessMessages for the hand-off between abortCDMATest and the
	 * polling thread.
	 */
	private Object abortLock;
	/**
	 * Written only in processStopTestResponse, while the test is still running.
	 */
	private boolean abortSuccess = false;
	private boolean abortResponded = false;
}
