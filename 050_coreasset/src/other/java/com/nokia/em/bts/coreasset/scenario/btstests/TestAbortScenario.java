package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSScenario;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Sends one StopTestRequest for an existing BTS test on a worker thread and maps the reply to a
 * TestListener code.
 */
public class TestAbortScenario implements Scenario
{
    /**
     * Never null; a no-op TestAdapter replaces a null listener.
     */
    private TestListener myTestListener;
    
    private ActiveTest myActiveTest;
    
    /**
     * Supplies the sequence number and test type of the test being stopped.
     */
    private BtsTest myTest;
    
    private BTSConnection myBTSConnection;

    /**
     * The default constructor.
     * 
     * @param btsTest The test basic information. 
     * @param btsConnection The BTS connection. 
     * @param testListener To listen test progress.
     */
    public TestAbortScenario(
            final BTSConnection btsConnection,
            final TestListener testListener,
            final BtsTest btsTest)
    {
        // May be null; execute then returns without doing anything.
        myBTSConnection = btsConnection;
        
        // A null listener is replaced so the worker can call it without null checks.
        TestListener newTestListener = testListener;
        if(newTestListener == null)
        {
            newTestListener = new TestAdapter();
            myLogger.debug("TestListener is NULL");
        }
        myTestListener = newTestListener;
        myActiveTest = ActiveTest.getInstance();
        myTest = btsTest;
    }

    
    /** Indicate is request ongoing or not. */ 
    private boolean myExecution = false;

    /**
     * Declared after the constructor, but fields are set up before the constructor body runs, so
     * the logger is available there.
     */
    private Logger myLogger = Logger.getLogger(getClass());
    
    /** {@inheritDoc} */
    public void execute()
    {
        // Unsynchronized flag; it guards against a repeat call, not against calls from several
        // threads at once.
        if (myExecution)
        {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myExecution = true;
        
        // Returns with myExecution still true, since finished() never runs, so every later execute
        // call on this object throws.
        if(myBTSConnection == null)
        {
            myLogger.debug("myBTSConnection is NULL");
            // The listener is not told on this path.
            return;
        }
        
        // Everything BLOCKING MESSAGE SENDING should be started inside thread in order to keep GUI alive
        final CoreAssetThread worker = new CoreAssetThread()
        {
            // Kept in a field of the worker.
            int intSeqNumber;
            
            /** This method runs in a separate thread and aborts the test.  */
            protected Object construct()
            {
                // Aborting is not supported while a snapshot is being opened.
                if(CoreAsset.isSnapshotOpening())
                {
                    // Checked before the active table is touched, so the test stays listed when
                    // the abort is refused.
                    myLogger.debug("Snapshot open not supported.");
                    myTestListener.testAborted(TestListener.NO_SNAPSHOT);
                    // The return value is not read here; the outcome goes only through the
                    // listener.
                    return true;
                }
                
                // The test is removed from the active table before the BTS answers, so it is gone
                // even if the stop is rejected.
                intSeqNumber = myTest.getSequenceNumber();            

                // After abort, remove test from Active Test Table.
                myActiveTest.removeActiveTest(intSeqNumber);

                // Check if scenario still exists.
                BTSScenario scenario = myBTSConnection.getScenario(intSeqNumber);
                
                // If the scenario is already removed, create a scenario with the desired seq number.
                if (scenario == null) 
                {
                    // Recreates the scenario on the test's original number so the BTS reply can be
                    // routed back to it.
                    myBTSConnection.createScenario(intSeqNumber);
                }

                // Send request to BTS.
                final StopTestRequest stopTestRequest = new StopTestRequest(intSeqNumber, myTest.getTestType());
                // No scenario is deleted after the reply, including one created just above.
                myBTSConnection.sendToBTS(stopTestRequest);
                // Receive is called without a timeout argument.
                BTSMessage response = myBTSConnection.receiveFromBTS(intSeqNumber);
                
                // Check the reply to the sent stop request
                if(response != null && response.isUnauthorized())
                {
                    // 117 is passed as a raw value; it is not one of the TestListener constants.
                    myTestListener.testAborted(117);
                    myLogger.error("Test abort unauthorized.");
                }
                else if (response instanceof StopTestResponse)
                {
                    StopTestResponse stopTestResponse = (StopTestResponse) response;
                    switch (stopTestResponse.getSuccessCode())
                    {
                        // BTS codes are mapped to TestListener codes; 34 is the BTS success code
                        // and becomes OK, which is 1.
                        case 34:
                            myTestListener.testAborted(TestListener.OK);
                            break;
                        case 39:
                            myTestListener.testAborted(TestListener.NO_TEST);
                            break;
                        case 40:
                            myTestListener.testAborted(TestListener.ACCESS_DENIED);
                            break;
                        case 58:
                            myTestListener.testAborted(TestListener.TELECOM_NOT_RESPONDING);
                            break;
                        case 59:
                            myTestListener.testAborted(TestListener.TELECOM_REJECTING);
                            break;
                        case 105:
                            myTestListener.testAborted(TestListener.RROM_NOT_RESPONDING);
                            break;
                        case 106:
                            myTestListener.testAborted(TestListener.RROM_REJECTING);
                            break;
                        case 107:
                            myTestListener.testAborted(TestListener.RFSW_NOT_RESPONDING);
                            break;
                        case 108:
                            myTestListener.testAborted(TestListener.RFSW_REJECTING);
                            break;
                        // Any unmapped BTS code is reported as UNEXPECTED_CODE, -1.
                        default:
                            myTestListener.testAborted(TestListener.UNEXPECTED_CODE);
                            break;
                    }
                }
                else
                {
                    // Covers a null reply and any message that is neither unauthorized nor a
                    // StopTestResponse.
                    myTestListener.testAborted(TestListener.INVALID_MESSAGE);
                }
                
                return true;
            }
            
            @Override
            protected void finished()
            {
                // Runs only when the worker was started, allowing execute again on this object.
                myExecution = false;
            }
        };
        // execute returns before the BTS replies; the result comes later through testAborted.
        worker.start();
    }
    
    /**
     * Do whatever is needed for aborting the current execution of a scenario.
     * Calling this method should not give any exception!
     */
    public boolean abort()
    {
        // Nothing to abort.
        return true;
    }    
}
