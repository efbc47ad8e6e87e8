/*
 * Stops a running BTS test on a background thread and reports the outcome to a listener as a
 * numeric result code. execute refuses to run twice at once, then starts a CoreAssetThread whose
 * construct drops the test from the shared ActiveTest registry, makes sure the connection has a
 * scenario entry for the test's sequence number, sends a StopTestRequest and waits for one reply.
 * It then translates the reply's success code for the listener. finished deletes that scenario
 * entry and clears the running flag, so execute can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Aborts a test on BTS.
 */
public class TestAbortScenario implements Scenario
{
    private BTSConnection myBTSConnection;
    private TestListener myTestListener;
    private ActiveTest myActiveTest;
    private BtsTest myTest;
    /**
     * Set by execute and cleared in finished; while true, another execute call throws.
     */
    private boolean myExecution = false;
    private Logger myLogger;

    /**
     * Constructor.
     * 
     * @param aBTSConnection
     *            sending and receiving messages from/to BTS
     * @param aTestListener
     *            callback
     * @param aTest
     *            test identified by sequence number
     */
    public TestAbortScenario (BTSConnection aBTSConnection, 
                              TestListener aTestListener, 
                              BtsTest aTest)
    {
        myLogger = Logger.getLogger(getClass());
        myBTSConnection = aBTSConnection;
        
        // A null listener is swapped for a TestAdapter, so the testAborted calls below need no
        // null checks.
        if (aTestListener == null)
        {
        	aTestListener = new TestAdapter();
        	myLogger.debug("TestListener is NULL");
        }
        
        myTestListener = aTestListener;
        myActiveTest = ActiveTest.getInstance();
        myTest = aTest;
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
     */
    public void execute ()
    {
        // Guards against a second run: calling execute again before finished has cleared the flag
        // throws IllegalStateException.
        if (myExecution)
        {
            throw new IllegalStateException(
                "Cannot execute Scenario. Scenario already in process.");
        }
        myExecution = true;
                
        
        if (myBTSConnection == null)
        {
        	myLogger.debug("myBTSConnection is NULL");
        	
        	return;
        }
        
        (new CoreAssetThread ()        	
        {
            // Kept in a field rather than a local so finished can delete the same scenario entry
            // that construct used.
            int intSeqNumber;

            /**
             * @see com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread#construct()
             */
            protected Object construct ()
            {                
                // While a snapshot is opening, the BTS is not contacted at all and the listener
                // gets result code 85 at once.
                if ( CoreAsset.isSnapshotOpening() )
                {
                    myLogger.debug("Snapshot open not supported.");                    
                    myTestListener.testAborted(85);                    
                    return new Boolean(true);
                }
                
                intSeqNumber = myTest.getSequenceNumber();
                // The test leaves the shared active-test registry before the stop request is sent,
                // whatever the BTS later replies.
                myActiveTest.removeActiveTest(intSeqNumber);                

                // A scenario entry for this sequence number is created only when the connection
                // has none, so an entry that already exists for the running test is reused.
                if (myBTSConnection.getScenario(intSeqNumber) == null)
                {
                    myBTSConnection.createScenario(intSeqNumber);
                }                
                
                StopTestRequest request = new StopTestRequest(intSeqNumber,
                                                              myTest.getTestType());
                
                myBTSConnection.sendToBTS(request);

                // Blocks this background thread until a reply for this sequence number arrives or
                // the call returns.
                BTSMessage message = myBTSConnection.receiveFromBTS(intSeqNumber);
                
                if (message instanceof StopTestResponse)
                {
                    StopTestResponse response = (StopTestResponse) message;

                    // Map the BTS success code to the listener's result code
                    switch (response.getSuccessCode())
                    {
                    case ( 34 ):
                        {
                            myTestListener.testAborted(1);
                            break;
                        }
                    case ( 39 ):
                        {
                            myTestListener.testAborted(2);
                            break;
                        }
                    case ( 40 ):
                        {
                            myTestListener.testAborted(3);
                            break;
                        }
                    case ( 58 ):
                        {
                            myTestListener.testAborted(10);
                            break;
                        }
                    case ( 59 ):
                        {
                            myTestListener.testAborted(11);
                            break;
                        }
                    case ( 105 ) :
                    	{
                    		myTestListener.testAborted(15);
                    		break;
                    	}
                    case ( 106 ) :
                    	{
                    		myTestListener.testAborted(16);
                    		break;
                    	}
                    case ( 107 ) :
                    	{
                    		myTestListener.testAborted(17);
                    		break;
                    	}
                    case ( 108 ) :
                    	{
                    		myTestListener.testAborted(18);
                    		break;
                    	}
                        
                    // Any success code not listed above maps to -1; for example, a code of 41
                    // yields testAborted(-1).
                    default:
                        {
                            myTestListener.testAborted(-1);
                            break;
                        }
                    }
                }
                else
                {                    
                    // Any other reply type, including null (instanceof is false for null), is
                    // reported as result code 28.
                    myTestListener.testAborted(28);
                }
                
                return new Boolean(true);
            }
            
            
            /**
             * @see com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread#finished()
             */
            protected void finished()
            {
                // Deletes the entry for this sequence number even if it existed before this run,
                // so the connection keeps no entry for the stopped test.
                myBTSConnection.deleteScenario(intSeqNumber);
                myExecution = false;
            }

        }).start();
    }

    /**
     * Nothing to abort; always returns true.
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
     */
    public boolean abort ()
    {
        // Does not interrupt a stop request already in progress; the background thread runs to
        // completion.
        return true;
    }
}
