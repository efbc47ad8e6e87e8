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
 * a scenario to do the actual self test
 */
public class SelfTestTestingScenario extends SelfTestBaseScenario  implements Scenario
{
    /**
     * State if is a StopTestRequest may be send.
     * Used by abort()
     */
    private boolean myIsSendStopRequest = false;
    
    /**
     * I will be used for synchronizing access to myIsSendStopRequest
     */
    private Object  myIsSendStopRequestLock = new Object();
    
    /**
     * Used as param to restoreTestLevelAndRadParams to change all relevant params
     */
    private long myDSPPostFlag = -1;
    
    /**
     * Retry count for the StopTestRequest
     */
    private int myRetryCount = 0;
    
    /**
     * The self test state holder
     */
    private SelfTest mySelfTest = SelfTest.getInstance();
    
    
    /**
     * Default constructor
     * @param btsConnection 
     * @param selfTestListener a listener to get events
     * @param dspPostFlag a flag to set DSP POST params
     * @param btsSwSC the BTS SW SC passed to the base scenario
     * 
     */
    public SelfTestTestingScenario(final BTSConnection btsConnection, final SelfTestListener selfTestListener, long dspPostFlag, String btsSwSC)
    {
        // The BTS connection, listener and SW SC are held by the base scenario; this class reads
        // them as myConnection, mySelfTestListener and mySeqNumber.
        super(btsConnection, selfTestListener, btsSwSC);
        
        // Kept so every exit path can pass the same flag to restoreTestLevelAndRadParams.
        myDSPPostFlag = dspPostFlag;
    }
    
    
    
    /**
     * runs the actual test and handles the BTS messages
     * 
     * @return true if the test run was ok
     */
    private Object runScenario()
    {
        // The result is boxed into an Object for CoreAssetThread.construct; callers get
        // Boolean.TRUE or Boolean.FALSE.
        boolean retVal;
        
        // By the time this scenario runs, the reset phase is treated as done, so the listener
        // hears reset completion before any testing event.
        mySelfTestListener.selfTestResetCompleted();
        mySelfTest.setStep(SelfTestListener.SelfTestStep.RESETTING_COMPLETED);
        
        /////////////////////////////////////////////////////////////////
        // Send StartTestRequest MSG
        ////////////////////////////////////////////////////////////////
        
        retVal = processStartTestMessages();

        // If the start fails, restore without reporting success (second argument false), so params
        // set for the test are not left on the BTS.
        if (!retVal)
        {
            mySelfTest.setStep(SelfTestListener.SelfTestStep.TESTING_FAILED);
            // The result of this restore is ignored, so the step stays TESTING_FAILED even if
            // restoring fails too.
            restoreTestLevelAndRadParams(myDSPPostFlag, false);
            return retVal;
        }
        
        /////////////////////////////////////////////////////////////////
        // Collect test results
        ////////////////////////////////////////////////////////////////
        setCanSendStopRequest(true);
        // StopTestRequest is enabled before listeners are told testing started, so an abort
        // triggered from that callback can already send the stop.
        mySelfTestListener.selfTestTestingStarted();
        mySelfTest.setStep(SelfTestListener.SelfTestStep.TESTING_STARTED);
        
        // Blocks until TestCompletedNotif, a timeout or an unexpected message arrives; a
        // StopTestResponse alone does not end it.
        retVal = processResultCollection();

        // The stop flag is cleared on this failure path too, so a later abort sends no stop.
        if (!retVal)
        {
            // Aborts still end through TestCompletedNotif, so a failure here means a timeout or an
            // unexpected message.
            setCanSendStopRequest(false);
            mySelfTest.setStep(SelfTestListener.SelfTestStep.TESTING_FAILED);
            restoreTestLevelAndRadParams(myDSPPostFlag, false);
            return retVal;
        }
        
        // Disabled before restoring, so abort() no longer sends a StopTestRequest while params are
        // being restored.
        setCanSendStopRequest(false);

        /////////////////////////////////////////////////////////////////
        // Restore test level and RAD params
        ////////////////////////////////////////////////////////////////
        retVal = restoreTestLevelAndRadParams(myDSPPostFlag, true);
        // A failed restore wins over abort or completion; neither completion callback is fired.
        if (!retVal)
        {
            mySelfTest.setStep(SelfTestListener.SelfTestStep.REST_OR_ATION_FAILED);
            return retVal;
        }
        
        // The abort flag is cleared only in finished(), so an abort made at any time during the
        // run is still seen here.
        if(isAbort())
        {
            mySelfTestListener.selfTestAbortCompleted();
            mySelfTest.setStep(SelfTestListener.SelfTestStep.TESTING_STOPPED);
        }
        else
        {
            // Completion is reported only after restoration, matching the listener contract that
            // both testing and restoration are done.
            mySelfTestListener.selfTestTestingCompleted();
            mySelfTest.setStep(SelfTestListener.SelfTestStep.TESTING_COMPLETED);
        }

        return retVal;
    }
    
    
    /**
     * Send the StartTestRequest and handle its response
     * 
     * @return true if the test was started successfully
     */
    private boolean processStartTestMessages()
    {

        /////////////////////////////////////////////////////////////////
        // Send StartTestRequest MSG
        ////////////////////////////////////////////////////////////////
        mySeqNumber = myConnection.createScenario();
        
        // The sequence number from createScenario ties every reply and notification of this run
        // together, and is also used by abort().
        final StartTestRequest startTestRequest = new StartTestRequest(mySeqNumber, "est");
        
        myConnection.sendToBTS(startTestRequest);
             
        // Waits up to 60 s (60 * 1000 ms) for the reply.
        final BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60 * 1000L);

        // A Timeout object marks an elapsed wait; it is checked first, since it is not a
        // StartTestResponse.
        if (response instanceof Timeout) 
        {
            myLogger.debug("StartTestResponse has timed out.");
            mySelfTestListener.selfTestTestingFailed(SelfTestListener.TIMEOUT);
            return false;
        }
        else if (!(response instanceof StartTestResponse))
        {
            // Any other message type is treated as a protocol error, not a retry case.
            myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
            mySelfTestListener.selfTestTestingFailed(SelfTestListener.INVALID_MESSAGE);
            return false;
        }
        final StartTestResponse startTestResponse = (StartTestResponse)response;
        // 34 is the only accepted success code, the same value the stop response checks.
        if (startTestResponse.getSuccessCode() != 34)
        {
            myLogger.error("StartTestResponse failed. Success code=[" + startTestResponse.getSuccessCode() + "]");
            // The BTS code itself is passed through as the reason, not one of the SelfTestListener
            // constants.
            mySelfTestListener.selfTestTestingFailed(startTestResponse.getSuccessCode());
            return false;
        }
        myLogger.debug("StartTestResponse successful.");
    
        return true;
    }

    
    /**
     * Handle collecting test result messages
     * 
     * @return true if test results were collected successfully
     */
    private boolean processResultCollection()
    {        
        // Only TestCompletedNotif clears this; every failure exits through a direct return.
        boolean goOnCollectResult = true;
        // Stays true for the rest of the loop once a successful stop is acknowledged.
        boolean isStopTestResponseReceived = false;
        
        // works as long as the final result message is received or a timeout has occurred
        while(goOnCollectResult)
        {
            // The 60 s timeout applies to each message, so a long test runs on as long as
            // notifications keep arriving within a minute of each other.
            final BTSMessage btsMessage = myConnection.receiveFromBTS(mySeqNumber, 60 * 1000L);
            // Any gap longer than the timeout fails the run, even after a stop was acknowledged.
            if (btsMessage instanceof Timeout)
            {
                myLogger.debug("Result collection reception has timed out.");
                mySelfTestListener.selfTestTestingFailed(SelfTestListener.TIMEOUT);
                return false;
            }
            
            if (btsMessage instanceof ESTModuleTestResultNotif) 
            {
                // handle all incoming ModuleTestResultNotif messages
            	final ESTModuleTestResultNotif moduleTestResult = (ESTModuleTestResultNotif)btsMessage;
                // Logged even when it is then discarded, so dropped results still appear in the
                // debug log.
                myLogger.debug("ESTModuleTestResultNotif received. UnitId=[" + moduleTestResult.getUnitId() + "], Verdict=[" + moduleTestResult.getTestVerdict() + "]");
                
                // If the StopTestResponse is already received but still ESTModuleTestResultNotif's are received, drop all of them.
                if(isStopTestResponseReceived)
                {
                    myLogger.debug("ESTModuleTestResultNotif discarded.");
                }
                else
                {            
                    // Stored in the shared SelfTest holder before the listener is told, so a
                    // listener reading SelfTest already sees it.
                    mySelfTest.addModuleTestResult(moduleTestResult);
                    mySelfTestListener.selfTestPartialResult(moduleTestResult.getUnitId(), moduleTestResult.getTestVerdict());        
                }
            }
            else if (btsMessage instanceof TestCompletedNotif)
            {
            	// The overall result is recorded and reported even after an abort; it is what ends
            	// the loop.
            	final TestCompletedNotif testCompletedNotif = (TestCompletedNotif)btsMessage;
            	myLogger.debug("TestCompletedNotif received. Overall Test Result=[" + testCompletedNotif.getOverallTestResult() + "]");
                mySelfTest.addOverallTestResult(testCompletedNotif);
                mySelfTestListener.selfTestOverallTestResult(testCompletedNotif.getOverallTestResult());
                // after receiving the final message no more messages should get processed
                goOnCollectResult = false;
            }
            else if(btsMessage instanceof StopTestResponse)
            {
                // handle stop messages here because we are in the result collection loop
                final StopTestResponse stopTestResponse = (StopTestResponse)btsMessage;
                // The log labels the success code as the overall test result.
                myLogger.debug("StopTestResponse received. Overall Test Result=[" + stopTestResponse.getSuccessCode() + "]");
                // 34 marks an accepted stop; later module results are then ignored, but the loop
                // still waits for TestCompletedNotif.
                if (stopTestResponse.getSuccessCode() == 34)
                {
                    isStopTestResponseReceived = true;
                }
                else
                {
                    // Rejected stops are resent on the same sequence number up to two more times;
                    // after that the failure is reported and the count resets to 0.
                    myLogger.error("StopTestResponse failed. retryCount=[" + myRetryCount + "]");
                    // myRetryCount is a field, so it carries over between runs until a third
                    // rejection resets it.
                    if(myRetryCount < 2)
                    {
                        myRetryCount++;
                        final StopTestRequest stopTestRequest = new StopTestRequest(mySeqNumber, "est");
                        myConnection.sendToBTS(stopTestRequest);
                    }
                    else
                    {
                        // Reporting abort failure does not end the loop; testing continues until
                        // it completes or times out.
                        mySelfTestListener.selfTestAbortFailed(stopTestResponse.getSuccessCode());
                        myRetryCount = 0;
                    }
                }
            }
            else   
            {
            	// An unknown message is received, inform caller and stop testing
            	myLogger.error("Wrong reply received from BTS. ESTModuleTestResultNotif / TestCompletedNotif expected.");
                // Unlike a rejected stop, an unknown message ends the collection at once.
                mySelfTestListener.selfTestTestingFailed(SelfTestListener.INVALID_MESSAGE);
                return false;
            }
        }
        return true;
    }
    
    
    
    /**
     * Choose if it is allowed to send a StopTestRequest.
     * To be called by runScenario and if the states changes.
     * @param value  True if enabled and false if not
     */
    private void setCanSendStopRequest(final boolean value) 
    {
        // abort() reads this flag from another thread; the lock makes the change visible there.
        synchronized (myIsSendStopRequestLock) 
        {
            myIsSendStopRequest = value;
        }
    }
    
    /**
     * 
     * @return True if the StopTestRequest may be send
     */
    private boolean isSendStopRequest() 
    {
        synchronized (myIsSendStopRequestLock) 
        {
            return myIsSendStopRequest;
        }
    }
    
    
    /** {@inheritDoc} */
    public void execute()
    {
        // The check and the set are not atomic, so two threads calling at once could both get past
        // this check.
        if (isRunning())
        {
            // One scenario object runs one self test at a time.
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        // Set before the worker starts so a second execute or an abort sees the run at once.
        setIsRunning(true);

        // Everything is started inside thread to release the GUI
        final CoreAssetThread worker = new CoreAssetThread()
        {
            // Always runs after construct, on success or failure, releasing the sequence number
            // and clearing both flags for reuse.
            protected void finished()
            {
                // If the run returns before createScenario, this deletes whatever sequence number
                // was left from before.
                myConnection.deleteScenario(mySeqNumber);
                setIsAbort(false);
                setIsRunning(false);
            }

            protected Object construct()
            {
                return runScenario();
            }
        };

        // Returns at once; all results reach the caller only through listener callbacks.
        worker.start();
    }

    /**
     * Do whatever is needed for aborting the current execution of a scenario.
     * Calling this method should not give any exception!
     */
    public boolean abort()
    {
        // Outside a run, abort does nothing and still returns true.
        if(isRunning())
        {
            // It is possible to send StopTestRequest
            if(isSendStopRequest())
            {
                // ESTModuleTestResultNotif received after this point are dropped in processResultCollection()
                final StopTestRequest stopTestRequest = new StopTestRequest(mySeqNumber, "est");
                // Sent from the caller's thread on the same sequence number; the reply is handled
                // by the collection loop, not here.
                myConnection.sendToBTS(stopTestRequest);
            }
            // setIsAbort(true) is done regardless of StopTestRequest
            setIsAbort(true);
        }
        return true;
    }
}
