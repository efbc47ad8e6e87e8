package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * Sets TestModel Scenario and listens Scenario execution
 */
public class TestModelScenario implements Scenario
{
    /**
     * Test model names passed as aTestModel. They are sent to the BTS and used as the key in the
     * active-test registry.
     */
    public static final String TESTMODEL_1 = "testModel1";
    public static final String TESTMODEL_2 = "testModel2";
    public static final String TESTMODEL_3 = "testModel3";
    public static final String TESTMODEL_4 = "testModel4";
    public static final String TESTMODEL_5 = "testModel5";
    public static final String TESTMODEL_6 = "testModel6";
    public static final String TESTMODELWIMAX = "testModelWimax";

    /**
     * Converts the duration, given in seconds, to the milliseconds the timer expects. For example,
     * 30 s becomes 30000 ms.
     */
    private static final int MILLISECOND_FACTOR = 1000;
    
    private BTSConnection myBTSConnection;
    private TestListener myTestListener;
    private String myTestParameters;
    private String myTestModel;
    private int myLcrId;    
    private ActiveTest myActiveTest;
    /**
     * -1 means no automatic stop. Only values above 0 start the timer.
     */
    private int myDuration = -1;
    
    private ActionListener testModelDurationActionListener = null;
    
    private Logger myLogger;
    
    private boolean myRunning = false;
    
    /**
     * Sequence number from createScenario in runScenario. finished() reads it after the worker
     * ends; it stays 0 if runScenario returns before createScenario.
     */
    int intSeqNumber;

    /**
     * Constructor where all the TestModel parameters are given
     * 
     * @param aBTSConnection
     *            sending and receiving messages from/to BTS
     * @param aTestListener
     *            callback
     * @param aTestModel
     *            testModel to be set
     * @param aTestModelNumber
     *            test model number
     * @param aConnectorId
     *            antenna ID
     */
    public TestModelScenario(BTSConnection aBTSConnection,
            TestListener aTestListener,
            String aTestModel,
            int aTestModelNumber,
            int aConnectorId)
    {
        // init runs before the parameter string is built. It sets the listener, model and LCR id
        // that runScenario and abort depend on.
        init(aBTSConnection, aTestListener, aTestModel, aConnectorId, -1);
        
        // These parameters are an XML fragment with no root element. Values are not escaped, so a
        // String argument containing '<' or '&' goes into the message unchanged.
        StringBuffer sb = new StringBuffer();

        sb.append("<_testModelNumber>" + aTestModelNumber + "</_testModelNumber>");
        sb.append("<_lcrId>" + aConnectorId + "</_lcrId>");
        sb.append("<_txrxTestType>tx</_txrxTestType>");

        myTestParameters = sb.toString();
        
        myActiveTest = ActiveTest.getInstance();
    }
    
    /**
     * Constructor where all the TestModel parameters are given:
     * 
     * @param aBTSConnection
     *            sending and receiving messages from/to BTS
     * @param aTestListener
     *            callback
     * @param aTestModel
     *            testModel to be set
     * @param currentAntennaId
     *            antenna ID           
     * @param carrier
     *            UARFCN
     * @param aDuration
     *            test duration; if positive, the test is stopped when it elapses
     * @param scramblingCode
     *            DlScramblingCode
     * @param numberOfDpch
     *            numberOfDpch
     */
    public TestModelScenario (BTSConnection aBTSConnection,
            TestListener aTestListener,
            String aTestModel,
            int currentAntennaId,
            int carrier,
            int aDuration,
            int scramblingCode,
            int numberOfDpch)
    {
        init(aBTSConnection, aTestListener, aTestModel, currentAntennaId, aDuration);
        
        StringBuffer sb = new StringBuffer();

        sb.append("<_lcrId>" + currentAntennaId + "</_lcrId>");
        sb.append("<_uarfcn>" + carrier + "</_uarfcn>");
        // The duration is sent to the BTS as well as being timed locally by the timer set up in
        // init.
        sb.append("<_duration>" + aDuration + "</_duration>");
        sb.append("<_scramblingCode>" + scramblingCode + "</_scramblingCode>");
        sb.append("<_numberOfDpch>" + numberOfDpch + "</_numberOfDpch>");

        myTestParameters = sb.toString();

        myActiveTest = ActiveTest.getInstance();
       
    }
    

    /**
     * Constructor where all the TestModel parameters are given:
     * 
     * @param aBTSConnection
     *            sending and receiving messages from/to BTS
     * @param aTestListener
     *            callback
     * @param aTestModel
     *            testModel to be set
     * @param currentAntennaId
     *            antenna ID           
     * @param carrier
     *            UARFCN
     * @param aDuration
     *            test duration; if positive, the test is stopped when it elapses
     * @param scramblingCode
     *            DlScramblingCode
     * @param numberOfDpch
     *            numberOfDpch
     * @param aTpcDlStepSize
     *            TPC DL Step Size
     * @param dlTxPower
     *            Dl Tx Power
     */
    public TestModelScenario (BTSConnection aBTSConnection,
            TestListener aTestListener,
            String aTestModel,
            int currentAntennaId,
            int carrier,
            int aDuration,
            int scramblingCode,
            int numberOfDpch,
            float aTpcDlStepSize,
            int dlTxPower)
    {
        init(aBTSConnection, aTestListener, aTestModel, currentAntennaId, aDuration);
        
        StringBuffer sb = new StringBuffer();

        sb.append("<_lcrId>" + currentAntennaId + "</_lcrId>");
        sb.append("<_uarfcn>" + carrier + "</_uarfcn>");
        sb.append("<_duration>" + aDuration + "</_duration>");
        // The space before the closing tag becomes part of the value sent to the BTS.
        sb.append("<_scramblingCode>" + scramblingCode + " </_scramblingCode>");
        sb.append("<_numberOfDpch>" + numberOfDpch + "</_numberOfDpch>");
        // Only this constructor wraps its power-control fields in a TModel2PowerControl element.
        // The others send flat fields only.
        sb.append("<TModel2PowerControl>");
        sb.append("<_tpcDlStepSize>" + aTpcDlStepSize + "</_tpcDlStepSize>");
        sb.append("<_dlTxPower>" + dlTxPower + "</_dlTxPower>");
        sb.append("</TModel2PowerControl>");

        myTestParameters = sb.toString();

        myActiveTest = ActiveTest.getInstance();
       
    }
    
    /**
     * Constructor where all the TestModel parameters are given:
     * 
     * @param aBTSConnection
     *            sending and receiving messages from/to BTS
     * @param aTestListener
     *            callback
     * @param aTestModel
     *            testModel to be set
     * @param currentAntennaId
     *            antenna ID           
     * @param carrier
     *            UARFCN
     * @param duration
     *            test duration; if positive, the test is stopped when it elapses
     * @param scramblingCode
     *            DlScramblingCode
     * @param txPowerOfPrimaryCcpch
     *            txPowerOfPrimaryCcpch
     */
    public TestModelScenario (BTSConnection aBTSConnection,
            TestListener aTestListener,
            int currentAntennaId,
            int carrier,
            int duration,
            int scramblingCode,
            int txPowerOfPrimaryCcpch,
            String aTestModel)
    {
        init(aBTSConnection, aTestListener, aTestModel, currentAntennaId, duration);
        
        StringBuffer sb = new StringBuffer();

        sb.append("<_lcrId>" + currentAntennaId + "</_lcrId>");
        sb.append("<_uarfcn>" + carrier + "</_uarfcn>");
        sb.append("<_duration>" + duration + "</_duration>");
        sb.append("<_scramblingCode>" + scramblingCode + "</_scramblingCode>");
        sb.append("<_txPowerOfPrimaryCcpch>" + txPowerOfPrimaryCcpch + "</_txPowerOfPrimaryCcpch>");

        myTestParameters = sb.toString();

        myActiveTest = ActiveTest.getInstance();
       
    } 
    
    
    /**
     * Constructor where all the TestModel parameters are given:
     * 
     * @param aBTSConnection
     *            sending and receiving messages from/to BTS
     * @param aTestListener
     *            callback
     * @param aTestModel
     *            testModel to be set
     * @param currentAntennaId
     *            antenna ID           
     * @param carrier
     *            UARFCN
     * @param aDuration
     *            test duration; if positive, the test is stopped when it elapses
     * @param scramblingCode
     *            DlScramblingCode
     * @param numberOfDpch
     *            numberOfDpch
     * @param numberOfHsPdsch
     *            numberOfHsPdsch
     */
    public TestModelScenario (BTSConnection aBTSConnection,
            TestListener aTestListener,
            String aTestModel,
            int currentAntennaId,
            int carrier,
            int aDuration,
            int scramblingCode,
            int numberOfDpch,
            int numberOfHsPdsch)
    {
        init(aBTSConnection, aTestListener, aTestModel, currentAntennaId, aDuration);
        
        StringBuffer sb = new StringBuffer();

        sb.append("<_lcrId>" + currentAntennaId + "</_lcrId>");
        sb.append("<_uarfcn>" + carrier + "</_uarfcn>");
        sb.append("<_duration>" + aDuration + "</_duration>");
        sb.append("<_scramblingCode>" + scramblingCode + "</_scramblingCode>");
        sb.append("<_numberOfDpch>" + numberOfDpch + "</_numberOfDpch>");
        sb.append("<_numberOfHsPdsch>" + numberOfHsPdsch + "</_numberOfHsPdsch>");

        myTestParameters = sb.toString();

        myActiveTest = ActiveTest.getInstance();
    }
    
    /**
     * Constructor where all the TestModel parameters are given:
     * 
     * @param aBTSConnection
     *            sending and receiving messages from/to BTS
     * @param aTestListener
     *            callback
     * @param aTestModel
     *            testModel to be set
     * @param currentAntennaId
     *            antenna ID           
     * @param aTmId
     *            test model identifier
     */
    public TestModelScenario(BTSConnection aBTSConnection,
            TestListener aTestListener,
            String aTestModel,
            int currentAntennaId,
            String aTmId)
    {
        init(aBTSConnection, aTestListener, aTestModel, currentAntennaId, -1);
        
        StringBuffer sb = new StringBuffer();

        sb.append("<_lcrId>" + currentAntennaId + "</_lcrId>");
        // A null aTmId is sent as the text "null".
        sb.append("<_tmId>" + aTmId + "</_tmId>");

        myTestParameters = sb.toString();
        
        myActiveTest = ActiveTest.getInstance();
    }
    
    /**
     * Constructor where all the TestModel parameters are given:
     * 
     * @param aBTSConnection
     *            sending and receiving messages from/to BTS
     * @param aTestListener
     *            callback
     * @param aTestModel
     *            testModel to be set
     * @param currentAntennaId
     *            antenna ID           
     * @param carrier
     *            UARFCN
     * @param aDuration
     *            test duration; if positive, the test is stopped when it elapses
     * @param scramblingCode
     *            DlScramblingCode
     * @param numberOfDpch
     *            numberOfDpch
     * @param mimoPhase
     *            phase in MIMO mode
     * @param mimoStream
     *            stream in MIMO mode
     */
    public TestModelScenario (BTSConnection aBTSConnection,
            TestListener aTestListener,
            String aTestModel,
            int currentAntennaId,
            int carrier,
            int aDuration,
            int scramblingCode,
            int numberOfDpch,
            int mimoPhase,
            String mimoStream) 
  	{
    	init(aBTSConnection, aTestListener, aTestModel, currentAntennaId, aDuration);
        StringBuffer sb = new StringBuffer();

        sb.append("<_lcrId>" + currentAntennaId + "</_lcrId>");
        sb.append("<_uarfcn>" + carrier + "</_uarfcn>");
        sb.append("<_duration>" + aDuration + "</_duration>");
        sb.append("<_scramblingCode>" + scramblingCode + "</_scramblingCode>");
        sb.append("<_numberOfDpch>" + numberOfDpch + "</_numberOfDpch>");
        sb.append("<_mimoPhase>" + mimoPhase + "</_mimoPhase>");
        // A null mimoStream is sent as the text "null".
        sb.append("<_mimoStream>" + mimoStream + "</_mimoStream>"); 
        
        myTestParameters = sb.toString();

        myActiveTest = ActiveTest.getInstance();
  	}    
    	    
    /**
     * Constructor where all the TestModel parameters are given:
     * 
     * @param aBTSConnection
     *            sending and receiving messages from/to BTS
     * @param aTestListener
     *            callback
     * @param aTestModel
     *            testModel to be set
     * @param currentAntennaId
     *            antenna ID           
     * @param carrier
     *            UARFCN
     * @param aDuration
     *            test duration; if positive, the test is stopped when it elapses
     * @param scramblingCode
     *            DlScramblingCode
     * @param numberOfDpch
     *            numberOfDpch
     * @param numberOfHsPdsch
     *            numberOfHsPdsch
     * @param mimoPhase
     *            phase in MIMO mode 
     * @param mimoStream
     *            stream in MIMO mode
     */
    public TestModelScenario (BTSConnection aBTSConnection,
            TestListener aTestListener,
            String aTestModel,
            int currentAntennaId,
            int carrier,
            int aDuration,
            int scramblingCode,
            int numberOfDpch,
            int numberOfHsPdsch,
            int mimoPhase,
            String mimoStream)
    {
        init(aBTSConnection, aTestListener, aTestModel, currentAntennaId, aDuration);
        
        StringBuffer sb = new StringBuffer();

        sb.append("<_lcrId>" + currentAntennaId + "</_lcrId>");
        sb.append("<_uarfcn>" + carrier + "</_uarfcn>");
        sb.append("<_duration>" + aDuration + "</_duration>");
        sb.append("<_scramblingCode>" + scramblingCode + "</_scramblingCode>");
        sb.append("<_numberOfDpch>" + numberOfDpch + "</_numberOfDpch>");
        sb.append("<_numberOfHsPdsch>" + numberOfHsPdsch + "</_numberOfHsPdsch>");
        sb.append("<_mimoPhase>" + mimoPhase + "</_mimoPhase>");
        sb.append("<_mimoStream>" + mimoStream + "</_mimoStream>");        

        myTestParameters = sb.toString();

        myActiveTest = ActiveTest.getInstance();
    }

    /**
     * Common initialization method called by other constructors
     * @param aBTSConnection connection
     * @param aTestListener callback
	 * @param aTestModel test model id
	 * @param aConnectorId connector id
	 * @param aDuration duration 
	 */
	private void init(BTSConnection aBTSConnection, TestListener aTestListener,
			String aTestModel, int aConnectorId, int aDuration) {
		
        myLogger = Logger.getLogger(getClass());
		myBTSConnection = aBTSConnection;
        myTestListener = aTestListener;
        myTestModel =  aTestModel;
        myLcrId = aConnectorId;        
        myDuration = aDuration;
        
        // Fires once the duration elapses. It sends the stop request through abort(). The final
        // StopTestResponse is then picked up by the receive loop in runScenario, which ends the
        // scenario.
        testModelDurationActionListener =  new ActionListener()
        {
            public void actionPerformed( ActionEvent event )
            {
                abort();
            
                // Stops the timer from inside its own callback so the stop request goes out only
                // once.
                TimerService.getInstance().stopTimer(testModelDurationActionListener);
            }
        };     
        
	}

    /**
     * Starts scenario execution in new thread
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
     */
    public void execute ()
    {
        myLogger.debug("execute");    	
    	
        // The flag is cleared only in finished(), so the same object cannot run two start
        // sequences at the same time.
        if (myRunning)
        {
            throw new IllegalStateException(
                "Cannot execute Scenario. Scenario already in process.");
        } 	
        
        myRunning = true;
        
		(new CoreAssetThread () {

            /**
             * @see com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread#construct()
             */
            protected Object construct ()
            {
                return runScenario();
            }

            /**
             * @see com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread#finished()
             */
            protected void finished()
            {
                // Runs after every exit from runScenario. On the success paths the scenario was
                // already deleted in the loop, so this is a second delete of the same sequence
                // number.
                myBTSConnection.deleteScenario(intSeqNumber);
                if (myDuration > 0)
                {
                    TimerService.getInstance().stopTimer(testModelDurationActionListener);
                }
                myRunning = false;
            }

        }).start();
    }
    
    /**
     * Abort running scenario
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
     */
    public boolean abort ()
    {
        //check for any active test        
        if (myActiveTest.getActiveTest(myLcrId, myTestModel) != null)
        {
            // Reads the registry a second time. If another thread removes the test between the two
            // reads, this call throws a NullPointerException.
            int seqNumber = myActiveTest.getActiveTest(myLcrId, myTestModel).getSequenceNumber();

            //Send StopTest without waiting for a response
            StopTestRequest stopTestRequest = new StopTestRequest(seqNumber,myTestModel);
                                                              
            // Fire-and-forget: the StopTestResponse is not read here but by the receive loop in
            // runScenario, which is still blocked on the same sequence number.
            myBTSConnection.sendToBTS(stopTestRequest);
        }
        
        // Returns true even when no active test was found and nothing was sent.
        return true;
    }
    
    // Maps a failed StartTestResponse success code to the listener's result code
    private void callListener(final int successCode)
    {
        // Called only for failures, so code 34 never reaches this switch. Codes not listed are
        // reported as -1.
        switch (successCode)
        {
        case ( 42 ):
            {
                myTestListener.testModelStarted(myTestModel, myLcrId, 6);
                break;
            }
            
        case ( 58 ):
            {
                myTestListener.testModelStarted(myTestModel, myLcrId, 10);
                break;
            }
            
        case ( 59 ):
            {
                myTestListener.testModelStarted(myTestModel, myLcrId, 11);
                break;
            }
            
        case ( 60 ):
            {
                myTestListener.testModelStarted(myTestModel, myLcrId, 12);
                break;
            }
            
        case ( 61 ):
            {
                myTestListener.testModelStarted(myTestModel, myLcrId, 13);
                break;
            }
            
        case ( 62 ):
            {
                myTestListener.testModelStarted(myTestModel, myLcrId, 14);
                break;
            }
            
        case ( 105 ):
            {
                myTestListener.testModelStarted(myTestModel, myLcrId, 15);
                break;
            }
            
        case ( 106 ):
            {
                myTestListener.testModelStarted(myTestModel, myLcrId, 16);
                break;
            }
            
        case ( 107 ):
            {
                myTestListener.testModelStarted(myTestModel, myLcrId, 17);
                break;
            }
            
        case ( 108 ):
            {
                myTestListener.testModelStarted(myTestModel, myLcrId, 18);
                break;
            }
            
        default:
            {
                myTestListener.testModelStarted(myTestModel, myLcrId, -1);
                break;
            }
        }        
    }
    
    /**
     * Runs on the worker thread. It blocks first for the start reply and then for the stop
     * replies. The returned Boolean tells success from failure, but finished() ignores it.
     */
    protected Object runScenario()
    {   
        myLogger.debug("runScenario");
        // While a snapshot is opening the start is refused with code 85. No scenario is created,
        // so intSeqNumber keeps its earlier value.
        if ( CoreAsset.isSnapshotOpening() )
        {
            myLogger.debug("Snapshot open not supported.");
            
            myTestListener.testModelStarted(myTestModel, myLcrId, 85);
                
            return new Boolean(true);
        }
                
        // The BTS assigns a new sequence number. It keys the request, every reply, and the
        // active-test entry.
        intSeqNumber = myBTSConnection.createScenario();

        StartTestRequest startTestRequest = new StartTestRequest(intSeqNumber,
                                                                 myTestModel,
                                                                 myTestParameters);
        myBTSConnection.sendToBTS(startTestRequest);

        BTSMessage message = myBTSConnection.receiveFromBTS(intSeqNumber);

        if (message instanceof StartTestResponse)
        {
            StartTestResponse response = (StartTestResponse) message;           
           
            // 34 is the only code treated as a successful start. Any other code is mapped by
            // callListener, and no test is registered.
            if (response.getSuccessCode() != 34)
            {
                callListener(response.getSuccessCode());                
                
                return new Boolean(false);
            }                       
            
            myTestListener.testModelStarted(myTestModel,
                                            myLcrId,
                                            1);
            
            // The test is registered only after the start is confirmed. This is what lets abort()
            // and TestAbortScenario find its sequence number by LCR id and model.
            BtsTest tmActiveTest = new BtsTest(myTestModel, intSeqNumber, true, myLcrId);
            myActiveTest.addActiveTest(tmActiveTest);

            // The timer starts after registration, so abort() can always find the test when the
            // timer fires.
            if ( myDuration > 0 )
            {
                TimerService.getInstance().startTimer(testModelDurationActionListener,
                   myDuration * MILLISECOND_FACTOR);
            }
                        
            // Listen for StopTestResponse messages until the test ends
            // or no message is received
            while (true)
            {                
                // Each iteration blocks for the next message on this sequence number. A non-null
                // message of any other type is dropped and the loop waits again.
                BTSMessage msg = myBTSConnection.receiveFromBTS(intSeqNumber);

                if (msg instanceof StopTestResponse)
                {
                    StopTestResponse stopTestResponse = (StopTestResponse) msg;
    
                    switch (stopTestResponse.getSuccessCode())
                    {
                    // Only codes 34 and 39 end the test. Both clear the registry and the scenario
                    // before notifying the listener.
                    case ( 34 ):
                        {
                            myActiveTest.removeActiveTest(intSeqNumber);
                            myBTSConnection.deleteScenario(intSeqNumber);
                            
                            myTestListener.testAborted(myLcrId, 1);
                            
                            return new Boolean(true);
                        }
                    case ( 39 ):
                        {   
                            myActiveTest.removeActiveTest(intSeqNumber);
                            myBTSConnection.deleteScenario(intSeqNumber);
                            
                            myTestListener.testAborted(myLcrId, 2);
                            
                            return new Boolean(false);
                        }
                    // The remaining codes are reported but keep the loop running, so the test
                    // stays registered until a 34, a 39 or a null arrives.
                    case ( 58 ):
                        {
                            myTestListener.testAborted( myLcrId, 10);
                            break;
                        }
                        
                    case ( 59 ):
                        {
                            myTestListener.testAborted( myLcrId, 11);
                            break;
                        }
                        
                    case ( 105 ):
                        {
                            myTestListener.testAborted( myLcrId, 15);
                            break;
                        }
                        
                    case ( 106 ):
                        {
                            myTestListener.testAborted( myLcrId, 16);
                            break;
                        }
                    case ( 107 ):
                    {
                        myTestListener.testAborted( myLcrId, 17);
                        break;
                    }                        
                    case ( 108 ):
                    {
                        myTestListener.testAborted( myLcrId, 18);
                        break;
                    }                        
                    default:
                        {
                            myTestListener.testAborted( myLcrId, -1);
                            break;
                        }
                    }
                }                                
                else if (msg == null)
                {          
                    myActiveTest.removeActiveTest(intSeqNumber);
                    
                    myTestListener.testAborted(myLcrId, 1);
                    
                    return new Boolean(true);
                }
            }
        } 
        else
        {            
            myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
            
            // A wrong reply type goes to testFailed instead of testModelStarted, and no test is
            // registered.
            myTestListener.testFailed(28);
            
            return new Boolean(false);
        }        
    }      
}
