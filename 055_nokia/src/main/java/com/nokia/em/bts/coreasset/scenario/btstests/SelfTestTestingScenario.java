/*
 * Runs a BTS self-test on a worker thread: after the reset step, it sends a start request,
 * collects per-module results until a completion notice arrives, and then restores the test level
 * and parameters through the base class. Each step is reported to the listener and recorded on the
 * shared SelfTest instance. A lock-guarded flag lets abort(), called from another thread, send a
 * stop request only while results are being collected. Failed stop responses are resent a limited
 * number of times.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ESTModuleTestResultNotif;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.message.TestCompletedNotif;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

/**
 * Every exit after the reset step calls restoreTestLevelAndRadParams. Only success or a failed
 * restoration skips the false-argument call.
 */
public class SelfTestTestingScenario extends SelfTestBaseScenario
implements Scenario
{


  /**
   * is sending a stop request allowed
   */
  private boolean myIsSendStopRequest = false;
  /**
   * lock object used for synchronized access to myIsSendStopRequest
   */
  private Object myIsSendStopRequestLock = new Object();

  /**
   * Value handed back to restoreTestLevelAndRadParams on each path through runScenario, failures
   * included.
   */
  private long myDSPPostFlag = -1;
  /**
   * Counts StopTestRequest resends after failed StopTestResponses. It is set back to zero only
   * when the limit is reached, so it can carry over between stop attempts on this instance.
   */
  private int myRetryCount = 0;
  /**
   * Shared SelfTest instance that receives the current step and the module and overall results.
   */
  private SelfTest mySelfTest = SelfTest.getInstance();

  /**
   * Unit kind sent in the StartTestRequest; the BTS unit is used unless a constructor or setType
   * changes it.
   */
  private BTSMessage.Type myType = BTSMessage.Type.BTS;


  /**
   * constructor
   * 
   * @param connection BTS connection
   * @param selfTestListener call backs to Corespider
   * @param postFlag original POSTFlags value
   * @param btsSwSC BTS software serviceClass attribute
   */
  public SelfTestTestingScenario(BTSConnection connection, 
                                 SelfTestListener selfTestListener,
                                 long postFlag,
                                 String btsSwSC)
  {
    super(connection, selfTestListener, btsSwSC);
    myDSPPostFlag = postFlag;
  }/*end of constructor*/


  /**
   * constructor with specified message type
   * 
   * @param connection BTS connection
   * @param selfTestListener call backs to Corespider
   * @param postFlag original POSTFlags value
   * @param btsSwSC BTS software serviceClass attribute
   * @param type kind of unit to be tested
   */
  public SelfTestTestingScenario(BTSConnection connection,
                                 SelfTestListener selfTestListener,
                                 long postFlag,
                                 String btsSwSC,
                                 BTSMessage.Type type)
  {
    // Runs the four-argument constructor first, so the default type is replaced only afterwards.
    this(connection, selfTestListener, postFlag, btsSwSC);
    myType = type;
  }/*end of constructor*/


  /**
   *
   * @return boolean if false an error has been detected
   */
  private Object runScenario()
  {
    {
      // Returns the Boolean result boxed as Object, because it becomes the value of the worker's
      // construct().
      mySelfTestListener.selfTestResetCompleted();
      mySelfTest.setStep(SelfTestListener.SelfTestStep.RESETTING_COMPLETED);

      // If starting fails, the stop flag is never raised, so a concurrent abort() only sets the
      // abort flag and sends nothing.
      boolean retVal = processStartTestMessages();
      if (!retVal) {
        mySelfTest.setStep(SelfTestListener.SelfTestStep.TESTING_FAILED);

        restoreTestLevelAndRadParams(myDSPPostFlag, 
                                     false
                                     );
        return retVal;
      }
      // Opens the window in which abort() may send a StopTestRequest. Both exits of result
      // collection close it again.
      setCanSendStopRequest(true);

      mySelfTestListener.selfTestTestingStarted();
      mySelfTest.setStep(SelfTestListener.SelfTestStep.TESTING_STARTED);

      retVal = processResultCollection();

      if (!retVal) {
        setCanSendStopRequest(false);
        mySelfTest.setStep(SelfTestListener.SelfTestStep.TESTING_FAILED);

        restoreTestLevelAndRadParams(myDSPPostFlag, 
                                     false
                                     );
        return retVal;
      }
      setCanSendStopRequest(false);

      // Restoration on the success path; its failure sets a separate step and skips the completed
      // and stopped callbacks.
      retVal = restoreTestLevelAndRadParams(myDSPPostFlag, true);
      if (!retVal) {
        mySelfTest.setStep(SelfTestListener.SelfTestStep.REST_OR_ATION_FAILED);
        return retVal;
      }


      // The abort flag set by abort() only decides which final callback and step follow a
      // successful restoration.
      if (isAbort()) {
        mySelfTestListener.selfTestAbortCompleted();
        mySelfTest.setStep(SelfTestListener.SelfTestStep.TESTING_STOPPED);
      } else {
        mySelfTestListener.selfTestTestingCompleted();
        mySelfTest.setStep(SelfTestListener.SelfTestStep.TESTING_COMPLETED);
      }

      return retVal;
    }
  }/*end of runScenario*/


  /**
   * 
   * @return true if able to continue
   */
  private boolean processStartTestMessages()
  {
    // The sequence number returned here keys every later send and receive. finished() deletes the
    // scenario when the worker ends.
    mySeqNumber = myConnection.createScenario();
    StartTestRequest startTestRequest = new StartTestRequest(mySeqNumber,
                                                             "est",
                                                             myType
                                                             );
    myConnection.sendToBTS(startTestRequest);

    // A Timeout object, rather than null, signals that no reply came within the 60000 wait.
    BTSMessage response = myConnection.receiveFromBTS(mySeqNumber,
                                                      60000
                                                      );
    if (response instanceof Timeout)
    {
      myLogger.debug("StartTestResponse has timed out.");
      mySelfTestListener.selfTestTestingFailed(SelfTestListener.TIMEOUT);
      return false;

    } else if (!(response instanceof StartTestResponse))
    {
      myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
      mySelfTestListener.selfTestTestingFailed(SelfTestListener.INVALID_MESSAGE);
      return false;

    } else
    {
      StartTestResponse startTestResponse = (StartTestResponse) response;
      // Code 34 is the only accepted success value; any other code is passed as-is to the listener
      // as the failure reason.
      if (startTestResponse.getSuccessCode() != 34)
      {
        myLogger.error(new StringBuilder("StartTestResponse failed. Success code=[")
                           .append(startTestResponse.getSuccessCode())
                           .append("]")
                           .toString()
                       );
        mySelfTestListener.selfTestTestingFailed(startTestResponse.getSuccessCode());
        return false;

      } else
      {
        myLogger.debug("StartTestResponse successful.");
        return true;
      }
    }
  }/*end of processStartTestMessages*/


  /**
   *
   * @return true if able to continue
   */
  private boolean processResultCollection()
  {
    //if StopTestResponse is received, ignore further ESTModuleTestResultNotif-s
    boolean isStopTestResponseReceived = false;
    // The loop leaves only on Timeout, TestCompletedNotif or an unexpected message type. Each
    // receive uses its own 60000 wait, so the timer restarts after every message.
    while (true)
    {
      BTSMessage response = myConnection.receiveFromBTS(mySeqNumber,
                                                        60000
                                                        );
      if (response instanceof Timeout)
      {
        myLogger.debug("Result collection reception has timed out.");
        mySelfTestListener.selfTestTestingFailed(SelfTestListener.TIMEOUT);
        return false;

      } else if (response instanceof ESTModuleTestResultNotif)
      {
        ESTModuleTestResultNotif moduleTestResult = (ESTModuleTestResultNotif) response;
        myLogger.debug(new StringBuilder("ESTModuleTestResultNotif received. UnitId=[")
                           .append(moduleTestResult.getUnitId())
                           .append("], Verdict=[")
                           .append(moduleTestResult.getTestVerdict())
                           .append("]")
                           .toString()
                       );
        // Once a stop has succeeded, module results are still read but dropped, and the loop keeps
        // waiting for TestCompletedNotif or a timeout.
        if (isStopTestResponseReceived)
        {
          myLogger.debug("ESTModuleTestResultNotif discarded.");
          continue;
        }

        mySelfTest.addModuleTestResult(moduleTestResult);
        mySelfTestListener.selfTestPartialResult(moduleTestResult.getUnitId(),
                                                 moduleTestResult.getTestVerdict()
                                                 );

      } else if (response instanceof TestCompletedNotif)
      {
        TestCompletedNotif testCompletedNotif = (TestCompletedNotif) response;
        myLogger.debug(new StringBuilder("TestCompletedNotif received. Overall Test Result=[")
                           .append(testCompletedNotif.getOverallTestResult())
                           .append("]")
                           .toString()
                       );
        mySelfTest.addOverallTestResult(testCompletedNotif);
        mySelfTestListener.selfTestOverallTestResult(testCompletedNotif.getOverallTestResult());
        return true;

      } else if (response instanceof StopTestResponse)
      {
        StopTestResponse stopTestResponse = (StopTestResponse) response;
        myLogger.debug(new StringBuilder("StopTestResponse received. Overall Test Result=[")
                           .append(stopTestResponse.getSuccessCode())
                           .append("]")
                           .toString()
                       );
        // A failed stop does not end collection; the loop keeps waiting whether or not a resend
        // happens.
        if (stopTestResponse.getSuccessCode() != 34)
        {
          myLogger.error(new StringBuilder("StopTestResponse failed. retryCount=[")
                             .append(myRetryCount)
                             .append("]")
                             .toString()
                         );
          // With myRetryCount at 0 or 1 the request is resent. For example, the third failed
          // response finds 2, reports selfTestAbortFailed and resets the count to 0.
          if (myRetryCount < 2)
          {
            myRetryCount++;
            StopTestRequest stopTestRequest = new StopTestRequest(mySeqNumber,
                                                                  "est"
                                                                  );
            myConnection.sendToBTS(stopTestRequest);
            continue;
          } else
          {
            mySelfTestListener.selfTestAbortFailed(stopTestResponse.getSuccessCode());
            myRetryCount = 0;
            continue;
          }
        }
        // Reached only by a StopTestResponse carrying code 34.
        isStopTestResponseReceived = true;
      } else
      {
        myLogger.error("Wrong reply received from BTS. ESTModuleTestResultNotif / TestCompletedNotif expected.");
        mySelfTestListener.selfTestTestingFailed(SelfTestListener.INVALID_MESSAGE);
        // Returns false here, so an unexpected message ends collection and the run is treated as
        // failed.
        return false;
      }
    }
  }/*end of method processResultCollection*/


  /**
   * Guarded by the lock because the worker thread writes this flag while abort() reads it on the
   * caller's thread.
   */
  private void setCanSendStopRequest(boolean value)
  {
    synchronized(myIsSendStopRequestLock) {
      myIsSendStopRequest = value;
    } // End of synchronized
  }/*end of setCanSendStopRequest*/


  private boolean isSendStopRequest()
  {
    synchronized (myIsSendStopRequestLock) {
      return myIsSendStopRequest;
    } // End of synchronized
  }/*end of isSendStopRequest*/


  /** @see SelfTestBaseScenario#execute()*/
  public void execute()
  {
    // Rejects a second execute while a run is active; finished() clears the flag.
    if (isRunning()) {
      throw new IllegalStateException("Cannot execute Scenario. "
                                      + "Scenario already in process.");
    }
    setIsRunning(true);

    // run the scenario in a separate thread
    CoreAssetThread worker = new CoreAssetThread()
    {
      // Runs on the worker thread, so execute returns at once and results arrive through listener
      // callbacks.
      protected Object construct()
      {
        return runScenario();
      }


      // Cleanup after the worker ends: drops the scenario and clears the abort and running flags,
      // so a later execute starts fresh.
      protected void finished()
      {
        myConnection.deleteScenario(mySeqNumber);
        setIsAbort(false); //reset
        setIsRunning(false);
      }
    };
    worker.start();
  }/*end of execute*/


  /** @see SelfTestBaseScenario#abort()*/
  public boolean abort()
  {
    // When nothing is running this does nothing, and it returns true in every case. Outside the
    // collection window it only sets the abort flag without contacting the BTS.
    if (isRunning()){
      if (isSendStopRequest()) {
        StopTestRequest stopTestRequest = new StopTestRequest(mySeqNumber,
                                                              "est"
                                                              );
        myConnection.sendToBTS(stopTestRequest);
      }

      setIsAbort(true);
    }
    return true;
  }/*end of abort*/


  /**
   * Returns the unit kind used for the next StartTestRequest.
   */
  public BTSMessage.Type getType()
  {
    return myType;
  }/*end of getType*/


  /**
   * Takes effect only for StartTestRequests built after the call, not for a run already started.
   */
  public void setType(BTSMessage.Type type)
  {
    myType = type;
  }/*end of setType*/


}/*end of class SelfTestTestingScenario*/
