package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.message.TestCompletedNotif;
import com.nokia.em.bts.coreasset.message.TestProgressRequest;
import com.nokia.em.bts.coreasset.message.TestProgressResponse;
import com.nokia.em.bts.coreasset.message.TestReportRequest;
import com.nokia.em.bts.coreasset.message.TestReportResponse;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

/**
 * Polls the BTS for the messages of a running test and
 * notifies the listener about progress, completion and abort.
 */
public class TestManagerMsgPoller extends CachedThread {

    /**
     * Connection.
     */
    private final BTSConnection myConnection;

    /**
     * Sequence number for given scenario.
     */
    private final int mySeqNumber;

    /**
     * ReportFile.
     */
    private final String myReportFile;

    /**
     * ProgressInterval.
     */
    private final int myProgressInterval;

    /**
     * Filter.
     */
    private final int myFilter;

    /**
     * Listener to test status changes.
     */
    private final TestListener myListener;

    /**
     * List of active tests.
     */
    private final ActiveTest myActiveTest;

    /**
     * Flag that indicates if test is running or completed.
     */
    private boolean myTestRunning = true;

    /**
     * Flag that indicates if this thread should process messages received from BTS.
     */
    private boolean myProcessMessages = true;

    /** TEST_COMPLETED. */
    private final static int TEST_COMPLETED = 100;

    /** Flag to indicate the test has been successfully stopped. */
    private boolean myTestStopped;

    /** Logger. */
    private Logger myLogger;

    /** progressActionListener. */
    private ActionListener progressActionListener = null;

    /** AbortLock. */
    private Object abortLock;

    /** AbortSuccess. */
    private boolean abortSuccess = false;

    /** Set when a StopTestResponse has been handled since the last abort request. */
    private boolean abortResponded = false;

    /**
     * Constructor.
     * @param theConnection Connection to BTS
     * @param theListener   For status updates
     * @param theSeqNumber  Identifier for given poller.
     * @param theReportFile the results filename
     * @param theInterval   test progress interval
     * @param theFilter     test results summary
     */
    public TestManagerMsgPoller(final BTSConnection theConnection,
                                final TestListener theListener,
                                final int theSeqNumber,
                                final String theReportFile,
                                final int theInterval,
                                final int theFilter) {
        myLogger = Logger.getLogger(this.getClass());
        myConnection = theConnection;
        myActiveTest = ActiveTest.getInstance();
        myListener = theListener;
        mySeqNumber = theSeqNumber;
        myReportFile = theReportFile;
        myProgressInterval = theInterval;
        myFilter = theFilter;
        myTestStopped = false;
        abortLock = new Object();
        // The timer keeps running after polling ends; the first tick after that stops it.
        progressActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent theEvent) {
                // Called on every timer tick.
                if (myProcessMessages) {
                    sendTestProgressRequest();
                } else {
                    TimerService.getInstance().stopTimer(progressActionListener);
                }
            }
        };
    }

    /**
     * Polls messages until message processing is terminated.
     */
    public void run() {
        myLogger.debug("run start.");
        // Progress requests start before the first receive, every myProgressInterval as set in the
        // constructor.
        TimerService.getInstance().startTimer(progressActionListener, myProgressInterval);

        // myProcessMessages is not volatile, though it is read by the timer thread as well as by
        // this loop.
        while (myProcessMessages) {
            // A null from receiveFromBTS ends the loop, see messageReceived.
            messageReceived(myConnection.receiveFromBTS(mySeqNumber));
        }
        myLogger.debug("run end.");
    }

    /**
     * Abort test. Blocks until the StopTestResponse has been processed.
     * @param theTestType CDMA Test type.
     * @return boolean
     */
    public boolean abortCDMATest(final String theTestType) {
        if (myConnection != null) {

            StopTestRequest request = new StopTestRequest(mySeqNumber, theTestType);

            synchronized (abortLock) {
                abortResponded = false;
            }
            myConnection.sendToBTS(request);
            // Waits until the response has been handled or polling has ended.
            synchronized (abortLock) {
                try {
                    while (!abortResponded && myProcessMessages) {
                        abortLock.wait();
                    }
                } catch (InterruptedException e) {
                    myLogger.error(e);
                }
            }
        } else {
            myLogger.error("Failed. BTSConnection not found");
        }
        // abortSuccess keeps its previous value when no StopTestResponse with a running test was
        // handled, for example false on the first call.
        return abortSuccess;
    }

    /**
     * Sends a test progress request.
     */
    private void sendTestProgressRequest() {
        // Create TestProgressRequest
        TestProgressRequest requestMsg = new TestProgressRequest(mySeqNumber);
        // Send TestProgressRequest to BTS
        myConnection.sendToBTS(requestMsg);
    }

    /**
     * Process message.
     * @param theBTSMessage Incoming message
     */
    private void messageReceived(final BTSMessage theBTSMessage) {
        if (theBTSMessage == null) {
            // Null is taken as the end of polling: the loop stops without notifying the listener.
            myLogger.error("Null message received. Probably polling end.");
            terminateProcessMessagesLoop();
            return;
        }
        // Check type of BTSMessage
        if (theBTSMessage instanceof TestProgressResponse) {
            processTestProgressResponse(theBTSMessage);
        } else if (theBTSMessage instanceof TestCompletedNotif) {
            processTestCompletedNotif(theBTSMessage);
        } else if (theBTSMessage instanceof StopTestResponse) {
            processStopTestResponse(theBTSMessage);
        } else if (theBTSMessage instanceof TestReportResponse) {
            processTestReportResponse(theBTSMessage);
        } else {
            myLogger.error("Wrong reply received from BTS."
                              + " TestProgressResponse, TestCompletedNotif or StopTestResponse expected, "
                              + theBTSMessage.getClass() + " received.");
            // Notify listener
            myListener.testFailed(28);
        }
    }

    /**
     * Process TestProgressResponse.
     * @param theBTSMessage Incoming message
     */
    private void processTestProgressResponse(BTSMessage theBTSMessage) {

        TestProgressResponse response = (TestProgressResponse) theBTSMessage;
        // Values above 100 are ignored; exactly 100 is reported once and stops the timer.
        if (response.getProgressValue() < TEST_COMPLETED) {
            // Notify listener
            myListener.reportProgress(response.getProgressValue());
        } else if (response.getProgressValue() == TEST_COMPLETED) {
            // Notify listener
            myListener.reportProgress(response.getProgressValue());
            // Stop scheduler
            TimerService.getInstance().stopTimer(progressActionListener);
        }
    }

    /**
     * Process TestCompletedNotif.
     * @param theBTSMessage Incoming message
     */
    private void processTestCompletedNotif(BTSMessage theBTSMessage) {
        // Must be cleared before a TestReportResponse arrives, or processTestReportResponse
        // throws.
        myTestRunning = false;

        // Stop scheduler
        TimerService.getInstance().stopTimer(progressActionListener);

        // Remove test from active test list
        myActiveTest.removeActiveTest(mySeqNumber);

        TestCompletedNotif notif = (TestCompletedNotif) theBTSMessage;

        // Notify listener
        myListener.testCompleted(notif.getCdmaTestSuccess());

        // After a stop no report is requested; the scenario is deleted here because no
        // TestReportResponse will follow.
        if (myTestStopped) {
            terminateProcessMessagesLoop();
            myConnection.deleteScenario(mySeqNumber);
        } else {
            // Create TestReportRequest
            TestReportRequest requestMsg =
                new TestReportRequest(mySeqNumber, myReportFile, myFilter);
            // Send TestReportRequest to BTS
            myConnection.sendToBTS(requestMsg);
        }
    }

    /**
     * Stops messages processing loop.
     */
    private void terminateProcessMessagesLoop() {
        synchronized (abortLock) {
            myProcessMessages = false;
            abortLock.notifyAll();
        }
    }

    /**
     * Process TestReportResponse.
     * @param theBTSMessage Incoming message
     */
    private void processTestReportResponse(BTSMessage theBTSMessage) {
        // Polling ends before the state check, so even the exception path stops the loop.
        terminateProcessMessagesLoop();
        if (myTestRunning) {
            throw new IllegalStateException("TestReportResponse should not arrive while test is running.");
        }

        TestReportResponse response = (TestReportResponse) theBTSMessage;
        // The scenario is deleted before the file transfer, so no later BTS message for this
        // sequence number is awaited.
        myConnection.deleteScenario(mySeqNumber);
        if (response.getSuccessCode() == 34) {
            File f = null;
            try {
                // Check if we already have FTP Transfer info.
                FTPTransferInfo ftpInfo = response.getFTPTransferInfo();
                // The text "Unknown" in the file id or server address means the reply gave no
                // usable transfer info, so the shared ScenarioManagerImpl info is used with the
                // report file name.
                if (ftpInfo != null
                    && !ftpInfo.getFileId().equals("Unknown")
                    && !ftpInfo.getServerAddress().equals("Unknown")) {

                    // Transfer file
                    FileTransferClient myClient =
                        myConnection.getFileTransferFactory().getFileTransferClient();
                    myClient.setFTPTransferInfo(ftpInfo);
                    f = myClient.getFile();

                    // Send file load complete.
                    myConnection.sendToBTS(new FileLoadCompleted(mySeqNumber, new String[] {
                                                    ftpInfo.getFileId() }));
                } else {
                    // Transfer file
                    FTPTransferInfo ftpInfo2 = ScenarioManagerImpl.getFTPTransferInfo();
                    ftpInfo2.setFileName(myReportFile);
                    FileTransferClient myClient =
                        myConnection.getFileTransferFactory().getFileTransferClient();
                    myClient.setFTPTransferInfo(ftpInfo2);
                    f = myClient.getFile();
                }
            } catch (Exception ex) {
                myLogger.error("Error occured during test report file transfer. ", ex);
            }

            // Check if file was successfully transfered.
            if (f == null) {
                myLogger.error("test report file transfer.");
                // Notify listener
                myListener.testFailed(7);
                return;
            } else {
                myListener.testCompleted(f);
            }
        } else {
            // 41 maps to 5, 42 to 8, and every other code to -1.
            switch (response.getSuccessCode()) {
                case 41: {
                    myListener.testFailed(5);
                } break;
                case 42: {
                    myListener.testFailed(8);
                } break;
                default: {
                    myListener.testFailed(-1);
                } break;
            }
        }
    }

    /**
     * Process StopTestResponse.
     * @param theBTSMessage Incoming message
     */
    private void processStopTestResponse(BTSMessage theBTSMessage) {
        // When the test has already completed, the response is ignored apart from waking the
        // waiting abort, and abortSuccess is left as it was.
        if (!myTestRunning) {
            // Test already finished.
            // This could happen if test ends while waiting for StopTestResponse.
            // Wake up a waiting abort.
            allowScenarioTermination();
            return;
        }

        StopTestResponse response = (StopTestResponse) theBTSMessage;
        // Set before the listener calls, so a later TestCompletedNotif deletes the scenario
        // instead of asking for a report.
        myTestStopped = true;
        int successCode = response.getSuccessCode();
        if (successCode == 34) {
            myListener.testAborted(1);
            // Only code 34 counts as a successful abort; 39 and 40 map to 2 and 3.
            abortSuccess = true;
        } else if (successCode == 39) {
            myListener.testAborted(2);
            abortSuccess = false;
        } else if (successCode
                   == 40) {
            myListener.testAborted(3);
            abortSuccess = false;
        } else {
            myListener.testAborted(-1);
            abortSuccess = false;
        }

        allowScenarioTermination();
    }

    /**
     * Wakes up the thread waiting in abortCDMATest.
     */
    private void allowScenarioTermination() {
    	synchronized (abortLock) {
            // notify wakes one waiter, so only a single concurrent abortCDMATest call is released
            // per response.
            abortResponded = true;
            abortLock.notify();
        }
    }

}
