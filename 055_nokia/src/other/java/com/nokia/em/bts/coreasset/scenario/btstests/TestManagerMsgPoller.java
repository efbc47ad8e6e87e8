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

/**
 * This class implements message listener thread for the TestManager.
 * It is using connection to receive notifications from BTS about the test
 * progress and results.
 *
 */
public class TestManagerMsgPoller
  extends CachedThread
{
  /**
   * Constructor
   *
   * @param connection - a connection to BTS.
   * @param listener - call back interface to the Corespider.
   * @param seqNumber - sequence number of the test.
   * @param reportFile - report file name
   * @param progressInterval - the length of period between two subsequent test progress requests.
   * @param filter - filter of the test report.
   */
  public TestManagerMsgPoller(BTSConnection connection, TestListener listener,
                              int seqNumber, String reportFile,
                              int progressInterval, int filter) {
      // Polls the BTS for one test's messages, asking for progress on a timer until the test
      // report is handled or polling ends.
      super();

      myLogger              = Logger.getLogger(this.getClass());

      myConnection          = connection;
      myActiveTest          = ActiveTest.getInstance();
      myListener            = listener;
      mySeqNumber           = seqNumber;
      myReportFile          = reportFile;
      myProgressInterval    = progressInterval;
      myFilter              = filter;
      myTestStopped         = false;
      abortLock = new Object();

      // The timer callback stops its own timer once polling has ended, so progress requests do not
      // outlive the loop.
      progressActionListener = new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              if (myProcessMessages)
                  sendTestProgressRequest();
              else
                  TimerService.getInstance().stopTimer(progressActionListener);
          }
      };

  }


  public void run() {
      myLogger.debug("run start.");
      // Starts progress polling before the receive loop, so the first request goes out after one
      // interval.
      TimerService.getInstance().startTimer(progressActionListener, myProgressInterval);
      // The flag is not synchronized; a change from another thread is not guaranteed to be seen by
      // this loop promptly.
      while (myProcessMessages) {
          BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);
          messageReceived(response);
      }
      myLogger.debug("run end.");
  }


  /**
   * Aborts the test and waits confirmation from BTS
   * @return confirmation success
   */
  public boolean abortCDMATest(String testType) {
      // Blocks the caller until a StopTestResponse has been handled or polling has ended.
      if(myConnection != null) {
          StopTestRequest stopTestRequest = new StopTestRequest(mySeqNumber, testType);
          synchronized(abortLock) {
              abortResponded = false;
          }
          myConnection.sendToBTS(stopTestRequest);
          synchronized(abortLock) {
              try{
                  while (!abortResponded && myProcessMessages) {
                      abortLock.wait();
                  }
              }
              catch(InterruptedException e){
                  myLogger.error(e);
              }
          } // End of synchronized
      } else {
          myLogger.error("Failed. BTSConnection not found");
      }
      // Without a connection this returns the last stored result, false if no stop was ever
      // answered.
      return abortSuccess;
  }

  /**
   * True while the test is running.
   */
  private boolean myTestRunning = true;

  /**
   * Flag that is used to smoothly finish processing BTS-es messages.
   */
  private boolean myProcessMessages = true;
  /**
   * Test progress value indicating that test has been completed.
   */
  private final static int TEST_COMPLETED = 100;
  /**
   * Set when the test has been stopped.
   */
  private boolean myTestStopped;

  private Logger myLogger;
  /**
   * A connection to the BTS.
   */
  private final BTSConnection myConnection;
  /**
   * CDMA test sequence number.
   */
  private final int mySeqNumber;

  private final String myReportFile;
  private final ActiveTest  myActiveTest;

  private final TestListener myListener;
  /** Interval between two requests for test progress. */
  private final int myProgressInterval;

  private final int myFilter;

  private ActionListener progressActionListener = null;

  /** Lock object used for locking test abort */
  private Object abortLock = null;

  /**
   * Only a StopTestResponse with code 34 while the test runs sets this to true.
   */
  private boolean abortSuccess = false;

  /** Set when a StopTestResponse has been handled since the last abort request. */
  private boolean abortResponded = false;



  /**
   *  Clearing myProcessMessages just initiates smooth thread end, which happens
   *  in run method (stops myProcessMessages cycle); a waiting abort is woken.
   */
  private void terminateProcessMessagesLoop() {
      synchronized(abortLock) {
          myProcessMessages = false;
          abortLock.notifyAll();
      }
  }


    /**
     * Send request to BTS to perform test progress report.
     */
    private void sendTestProgressRequest()
    {
      TestProgressRequest testProgressRequest = new TestProgressRequest(mySeqNumber);
      myConnection.sendToBTS(testProgressRequest);
    }

    /**
     * Dispatches a message received from the BTS to its handler.
     * @param message
     * the received message.
     */
    private void messageReceived(BTSMessage message)
    {
      // A null receive is taken as the end of the connection's messages and stops the loop.
      if (message == null)
      {
        myLogger.error("Null message received. Probably polling end.");
        terminateProcessMessagesLoop();
        return;
      }

      if (message instanceof TestProgressResponse)
      {
        processTestProgressResponse(message);
      }

      else if (message instanceof TestCompletedNotif)
      {
        processTestCompletedNotif(message);
      }

      else if (message instanceof StopTestResponse)
      {
        processStopTestResponse(message);
      }

      else if (message instanceof TestReportResponse)
      {
          processTestReportResponse(message);
      }

      else
      {
        myLogger.error("Wrong reply received from BTS. TestProgressResponse, TestCompletedNotif or StopTestResponse expected, "
                       + message.getClass() + " received.");
        // An unexpected message is reported as code 28 but polling continues.
        myListener.testFailed(28);
      }
    }

  private void processTestReportResponse(BTSMessage message) {
      // Polling ends before any checks, so even the exception below leaves the loop stopping.
      terminateProcessMessagesLoop();
      // A report is asked for only after TestCompletedNotif clears myTestRunning.
      if (myTestRunning)
          throw new IllegalStateException("TestReportResponse should not arrive while test is running.");
      TestReportResponse testReportResponse = (TestReportResponse)message;
      myConnection.deleteScenario(mySeqNumber);
      if (testReportResponse.getSuccessCode() == 34) {
          File file = null;
          try {
              FTPTransferInfo ftpTransferInfo = testReportResponse.getFTPTransferInfo();
              // Uses the BTS-supplied transfer details unless they are missing or marked
              // "Coreasset_Unknown"; then it falls back to the shared settings with this test's
              // report file name.
              if ((ftpTransferInfo != null) &&
                  (!ftpTransferInfo.getFileId().equals("Coreasset_Unknown"))&&
                  !ftpTransferInfo.getServerAddress().equals("Coreasset_Unknown")) {
          FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
          client.setFTPTransferInfo(ftpTransferInfo);
          file = client.getFile();
          // Tells the BTS which file was fetched, only on the BTS-supplied path.
          myConnection.sendToBTS(new FileLoadCompleted(mySeqNumber, new String[] {ftpTransferInfo.getFileId()}));
      } else {
        ftpTransferInfo = ScenarioManagerImpl.getFTPTransferInfo();
        ftpTransferInfo.setFileName(myReportFile);
                  FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
                  client.setFTPTransferInfo(ftpTransferInfo);
                  file = client.getFile();
              }
          } catch (Exception e) {
              myLogger.error("Error occured during test report file transfer. ", e);
          }
          // Any transfer exception leaves file null and is reported as code 7.
          if (file == null) {
              myLogger.error("test report file transfer.");
              myListener.testFailed(7);
              return;
          }

          myListener.testCompleted(file);
      } else {
          // Failure codes 41 and 42 map to 5 and 8; anything else becomes -1.
          switch(testReportResponse.getSuccessCode()) {
              case 41:
                  myListener.testFailed(5);
                  break;
      case 42:
        myListener.testFailed(8);
        break;
                  
              default:
                  myListener.testFailed(-1);
          }
      }
  }

  /**
   * Process test progress response received from the client.
   */
  private void processTestProgressResponse(BTSMessage message)
  {
      TestProgressResponse testProgressResponse = (TestProgressResponse) message;
      // Values above 100 are ignored; exactly 100 also stops the progress timer.
      if (testProgressResponse.getProgressValue() < TEST_COMPLETED)
      {
          myListener.reportProgress(testProgressResponse.getProgressValue());
      }
      else if (testProgressResponse.getProgressValue() == TEST_COMPLETED)
      {
          myListener.reportProgress(testProgressResponse.getProgressValue());
          TimerService.getInstance().stopTimer(progressActionListener);
      }
  }


    /**
     * CDMATest has been completed. First report back to corespider, then send the test report file request.
     *
     * @param message
     */
    private void processTestCompletedNotif(BTSMessage message)
    {

        // Cleared first so a later StopTestResponse only releases a waiting abort and a
        // TestReportResponse is accepted.
        myTestRunning = false;

        TimerService.getInstance().stopTimer(progressActionListener);
        myActiveTest.removeActiveTest(mySeqNumber);

        TestCompletedNotif notif = (TestCompletedNotif) message;
        myListener.testCompleted(notif.getCdmaTestSuccess());
        // A stopped test gets no report: polling ends and the scenario is deleted; otherwise the
        // report request keeps the loop alive for its response.
        if(myTestStopped) {
            terminateProcessMessagesLoop();
            myConnection.deleteScenario(mySeqNumber);
        } else {
            TestReportRequest testReportRequest = new TestReportRequest(mySeqNumber,
                                                                        myReportFile,
                                                                        myFilter);
            myConnection.sendToBTS(testReportRequest);
        }
   }


    private void processStopTestResponse(BTSMessage message) {
        // A stop answered after completion changes no result and just releases a waiting abort.
        if (!myTestRunning) {
            allowScenarioTermination();
            return;
        }
        StopTestResponse stopTestResponse = (StopTestResponse) message;
        myTestStopped = true;
        int successCode = stopTestResponse.getSuccessCode();
        // Maps stop codes 34, 39 and 40 to 1, 2 and 3; any other code becomes -1 and counts as
        // failure.
        if(successCode == 34) {
            myListener.testAborted(1);
            abortSuccess = true;
        } else if (successCode == 39) {
            myListener.testAborted(2);
            abortSuccess = false;
        } else if (successCode == 40) {
            myListener.testAborted(3);
            abortSuccess = false;
        } else {
            myListener.testAborted(-1);
            abortSuccess = false;
        }
        allowScenarioTermination();
    }

    /**
     * Used to terminate waiting for result of test aborting request.
     */
    private void allowScenarioTermination()
    {
        synchronized(abortLock) {
            abortResponded = true;
            abortLock.notify();
        } // End of synchronized
    }/*end of allowScenarioTermination*/


}
