package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LTEStopTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Runs a BTS test model scenario: sends the start and stop test requests
 * to the BTS and reports the results to a TestListener.
 */
public class TestModelScenario extends ConnectionInfoAdapter implements Scenario, TestScenario
{
	/**
	 * 	Test model names used to start the test. These are sent to BTS via XML.
	 */
	public static final String TESTMODEL_1 = "testModel1";
	public static final String TESTMODEL_2 = "testModel2";
	public static final String TESTMODEL_3 = "testModel3";
	public static final String TESTMODEL_4 = "testModel4";
	public static final String TESTMODEL_5 = "testModel5";
	public static final String TESTMODEL_6 = "testModel6";
	public static final long TESTMODEL_2_NUMBER_OF_DPCH_VALUE = 3;
	public static final String TESTMODELWIMAX = "testModelWimax";
	

    /**
	 * 	Tags used to delimit parameters of the start test request.
	 */
	public static final String TESTMODELNUMBER = "testModelNumber";
    public static final String LCRID = "lcrId";
    public static final String TXRX_TEST_TYPE = "txrxTestType";
    public static final String UARFCN = "uarfcn";
    public static final String DURATION = "duration";
    public static final String SCRAMBLING_CODE = "scramblingCode"; 
    public static final String NUMBER_OF_DPCH = "numberOfDpch"; 
    public static final String NUMBER_OF_HSPDSCH = "numberOfHsPdsch";
    public static final String VAM_DEDICATED_TESTMODEL = "vamDedicatedTestModel";
    
    // Power control parameters of test model 2
    public static final String TPC_DL_STEP_SIZE = "tpcDlStepSize"; 
    public static final String DL_TX_POWER = "dlTxPower"; 

    // Transmit power of the primary CCPCH
    public static final String TX_POWER_OF_PRIMARY_CCPCH = "txPowerOfPrimaryCcpch";

    // MIMO parameters
    public static final String MIMO_PHASE = "mimoPhase";
    public static final String MIMO_STREAM = "mimoStream";
    
    // Test model id and cell parameters
    public static final String TM_ID     = "tmId";
    public static final String EARFCN    = "earfcn";
    public static final String PHYSICAL_ID    = "phyCellId";
    public static final String LAA_PATTERN_ID = "laaPatternId";
    
    
	/**
	 * Converts seconds to milliseconds.
	 */
	private static final int MILLISECOND_FACTOR = 1000;
	
	
	/**
	 * 	Connection to send messages to and get messages from BTS.
	 */
	private BTSConnection myBTSConnection;
	
	/**
	 * 	Listener to communicate test state back to client
	 */
	private TestListener myTestListener;
	
	/**
	 * 	Parameters we need to start the scenario
	 */
	private String myTestParameters;
	private String myTestModel;
	private int myLcrId;
	private ActiveTest myActiveTest;
	
	/**
	 * Creates a test model scenario for the given test model number.
	 * 
	 * @param connection
	 * @param testListener
	 * @param strTestModel
	 * @param testModelNumber
	 * @param lcrId
	 */
    public TestModelScenario(BTSConnection connection, 
                             TestListener testListener, 
                             String strTestModel, 
                             int testModelNumber, 
                             int lcrId)
    {
        // -1 passed as duration means no duration timer is started for this scenario.
        init(connection, testListener, strTestModel, lcrId, -1);

		// 	Save the stringbuffer with the parameters
		StringBuffer testParameters = new StringBuffer();
		testParameters.append(wrapInTags(TESTMODELNUMBER, testModelNumber));
		testParameters.append(wrapInTags(LCRID, lcrId));
		// These constructors always request a tx test. The other constructors send no test type at
		// all.
		testParameters.append(wrapInTags(TXRX_TEST_TYPE, "tx"));
		myTestParameters = testParameters.toString();		
		myActiveTest = ActiveTest.getInstance(); 
    }

    /**
     * Creates a test model scenario for the given test model number.
     * 
     * @param connection
     * @param testListener
     * @param strTestModel
     * @param testModelNumber
     * @param lcrId
     * @param type
     */  
    public TestModelScenario(BTSConnection connection, 
            				TestListener testListener, 
            				String strTestModel, 
            				int testModelNumber, 
            				int lcrId, 
            				BTSMessage.Type type)
    {
    	this(connection, testListener, strTestModel, testModelNumber, lcrId);
    	// The type is set after the delegated constructor runs. It is only read when a request is
    	// built, so it overrides the BTS default before any message is sent.
    	myType = type;
    }

    /**
     * Creates a test model scenario that runs for the given duration.
     * 
     * @param connection
     * @param testListener
     * @param strTestModel
     * @param lcrId
     * @param txrfcn
     * @param duration
     * @param primaryScrCode
     * @param numberOfDpch
     * @param vamDedicated
     */
	public TestModelScenario(BTSConnection connection, 
                             TestListener testListener, 
                             String strTestModel, 
                             int lcrId, 
                             int txrfcn, 
                             int duration, 
                             long primaryScrCode,
                             long numberOfDpch,
                             Boolean vamDedicated)
    { 
	    init(connection, testListener, strTestModel, lcrId, duration); 
        
		// 	Save the stringbuffer with the parameters
		StringBuffer testParameters = new StringBuffer();
		testParameters.append(wrapInTags(LCRID, lcrId));
		testParameters.append(wrapInTags(UARFCN, txrfcn));
		testParameters.append(wrapInTags(DURATION, duration));
        testParameters.append(wrapInTags(SCRAMBLING_CODE, primaryScrCode));
        testParameters.append(wrapInTags(NUMBER_OF_DPCH, numberOfDpch));
        testParameters.append(getVamDedicatedTestModel(vamDedicated));
		myTestParameters = testParameters.toString();		
		myActiveTest = ActiveTest.getInstance();
    }

    /**
     * Creates a test model scenario that runs for the given duration.
     * 
	 * @param connection
	 * @param testListener
	 * @param strTestModel
	 * @param lcrId
	 * @param txrfcn
	 * @param duration
	 * @param primaryScrCode
	 * @param numberOfDpch
	 * @param vamDedicated
     * @param type
     */    
	public TestModelScenario(BTSConnection connection, 
                             TestListener testListener, 
                             String strTestModel, 
                             int lcrId, 
                             int txrfcn, 
                             int duration, 
			                 long primaryScrCode,
			                 long numberOfDpch,
			                 Boolean vamDedicated,
							 BTSMessage.Type type)
    {
    	this(connection, testListener, strTestModel, lcrId, txrfcn, duration, primaryScrCode, numberOfDpch, vamDedicated);
    	myType = type;
    }

    /***
     * Start Test Model 2 scenario that includes TPC
     * @param connection
     * @param testListener
     * @param testModel
     * @param lcrId
     * @param txrfcn
     * @param duration
     * @param primaryScrCode
     * @param numberOfDpch
     * @param tpcDlStepSize
     * @param  dlTxPower    DL Tx power in dBm
     * @param vamDedicated
     */
    public TestModelScenario(BTSConnection connection,
    						TestListener testListener,
    						String testModel,
                            int lcrId,
                            int txrfcn,
                            int duration,
                            long primaryScrCode,
                            long numberOfDpch,
                            float tpcDlStepSize,
                            long dlTxPower,
                            Boolean vamDedicated)
    {
	    init(connection, testListener, testModel, lcrId, duration); 
	    
        StringBuffer testParameters = new StringBuffer();
        
        testParameters.append(wrapInTags(LCRID, lcrId));
        testParameters.append(wrapInTags(UARFCN, txrfcn));
        testParameters.append(wrapInTags(DURATION, duration));
        testParameters.append(wrapInTags(SCRAMBLING_CODE, primaryScrCode));
        testParameters.append(wrapInTags(NUMBER_OF_DPCH, numberOfDpch));

        // The power-control values are nested in an untagged-prefix wrapper element, unlike the
        // other parameters, which use the underscore-prefixed tags.
        testParameters.append("<TModel2PowerControl>");
        testParameters.append(wrapInTags(TPC_DL_STEP_SIZE, tpcDlStepSize));
        testParameters.append(wrapInTags(DL_TX_POWER, dlTxPower));
        testParameters.append("</TModel2PowerControl>");

        testParameters.append(getVamDedicatedTestModel(vamDedicated));
	    
	    myTestParameters = testParameters.toString();
	    
		myActiveTest = ActiveTest.getInstance();

    }
    
    /***
     * Start Test Model 2 scenario that includes TPC
     * @param connection
     * @param testListener
     * @param testModel
     * @param lcrId
     * @param txrfcn
     * @param duration
     * @param primaryScrCode
     * @param numberOfDpch
     * @param tpcDlStepSize
     * @param  dlTxPower    DL Tx power in dBm
     * @param vamDedicated
     * @param type
     */
    public TestModelScenario(BTSConnection connection,
			TestListener testListener,
			String testModel,
            int lcrId,
            int txrfcn,
            int duration,
            long primaryScrCode,
            long numberOfDpch,
            float tpcDlStepSize,
            long dlTxPower,
            Boolean vamDedicated,
            BTSMessage.Type type)
    {
    	this(connection, testListener, testModel, lcrId, txrfcn, duration, primaryScrCode, numberOfDpch, tpcDlStepSize, dlTxPower, vamDedicated);
    	myType = type;
    }
    
    /**
     * Test model scenario with the transmit power of the primary CCPCH.
     * @param connection
     * @param testListener
     * @param lcrId
     * @param txrfcn
     * @param duration
     * @param primaryScrCode
     * @param txPowerOfPrimaryCcpch
     * @param testModel
     */
    public TestModelScenario(BTSConnection connection,
    						TestListener testListener,
                            int lcrId,
                            int txrfcn,
                            int duration,
                            long primaryScrCode,
                            long txPowerOfPrimaryCcpch,
                            String testModel)
    {
	    init(connection, testListener, testModel, lcrId, duration); 
	    
        StringBuffer testParameters = new StringBuffer();
        
        testParameters.append(wrapInTags(LCRID, lcrId));
        testParameters.append(wrapInTags(UARFCN, txrfcn));
        testParameters.append(wrapInTags(DURATION, duration));
        testParameters.append(wrapInTags(SCRAMBLING_CODE, primaryScrCode));
        testParameters.append(wrapInTags(TX_POWER_OF_PRIMARY_CCPCH, txPowerOfPrimaryCcpch));
	    
	    myTestParameters = testParameters.toString();
	    
		myActiveTest = ActiveTest.getInstance();
    }

    /**
     * Test model scenario with the transmit power of the primary CCPCH.
     * @param connection
     * @param testListener
     * @param lcrId
     * @param txrfcn
     * @param duration
     * @param primaryScrCode
     * @param txPowerOfPrimaryCcpch
     * @param testModel
     * @param type
     */
	public TestModelScenario(BTSConnection connection,
    						TestListener testListener,
                            int lcrId,
                            int txrfcn,
                            int duration,
                            long primaryScrCode,
                            long txPowerOfPrimaryCcpch,
                            String testModel,
                            BTSMessage.Type type)
    {
	    this(connection, testListener, lcrId, txrfcn, duration, primaryScrCode, txPowerOfPrimaryCcpch, testModel);
	    myType = type;
    }


    
	/**
	 * Creates a test model scenario with HS-PDSCH channels.
     *
	 * @param connection
	 * @param testListener
	 * @param strTestModel
	 * @param lcrId
	 * @param txrfcn
	 * @param duration
	 * @param primaryScrCode
	 * @param numberOfDpch
	 * @param numberOfHsPdsch
	 * @param vamDedicated
	 */
	public TestModelScenario(BTSConnection connection,
                             TestListener testListener,
                             String strTestModel,
                             int lcrId,
		                     int txrfcn,
                             int duration,
                             long primaryScrCode,
	                         long numberOfDpch,
							 long numberOfHsPdsch,
							 Boolean vamDedicated)
    {
	    init(connection, testListener, strTestModel, lcrId, duration); 
		// 	Save the stringbuffer with the parameters
		StringBuffer testParameters = new StringBuffer();
		testParameters.append(wrapInTags(LCRID, lcrId));
		testParameters.append(wrapInTags(UARFCN, txrfcn));
		testParameters.append(wrapInTags(DURATION, duration));
		testParameters.append(wrapInTags(SCRAMBLING_CODE, primaryScrCode));
		testParameters.append(wrapInTags(NUMBER_OF_DPCH, numberOfDpch));
		testParameters.append(wrapInTags(NUMBER_OF_HSPDSCH, numberOfHsPdsch));
		testParameters.append(getVamDedicatedTestModel(vamDedicated));
		myTestParameters = testParameters.toString();
		myActiveTest = ActiveTest.getInstance();
    }

	/**
	 * Creates a test model scenario with HS-PDSCH channels.
     *
	 * @param connection
	 * @param testListener
	 * @param strTestModel
	 * @param lcrId
	 * @param txrfcn
	 * @param duration
	 * @param primaryScrCode
	 * @param numberOfDpch
	 * @param numberOfHsPdsch
	 * @param vamDedicated
	 * @param type
     */
	public TestModelScenario(BTSConnection connection,
                             TestListener testListener,
                             String strTestModel,
                             int lcrId,
		                     int txrfcn,
                             int duration,
                             long primaryScrCode,
	                         long numberOfDpch,
							 long numberOfHsPdsch,
							 Boolean vamDedicated,
							 BTSMessage.Type type)
    {
    	this(connection, testListener, strTestModel, lcrId, txrfcn, duration, primaryScrCode, numberOfDpch, numberOfHsPdsch, vamDedicated);
    	myType = type;
    }
	/**
	 * Creates a test model scenario identified by a test model id.
     *
	 * @param connection
	 * @param testListener
	 * @param strTestModel
	 * @param lcrId
	 * @param tmId
	 * @param type
     */
	public TestModelScenario(BTSConnection connection,
			TestListener testListener,
			String strTestModel,
			int lcrId,
			String tmId,
			BTSMessage.Type type)
	{
		// Delegating with -1 omits the earfcn tag; the physical cell id and LAA pattern are also
		// left out further down the chain.
		this(connection, testListener, strTestModel, lcrId, tmId, -1);
		myType = type;
	}
	
	/**
	 * Creates a test model scenario identified by a test model id.
     *
	 * @param connection
	 * @param testListener
	 * @param strTestModel
	 * @param lcrId
	 * @param tmId
     */
	public TestModelScenario(BTSConnection connection,
			TestListener testListener,
			String strTestModel,
			int lcrId,
			String tmId)
	{
		this(connection, testListener, strTestModel, lcrId, tmId, -1);
	}
	
	/**
	 * Creates a test model scenario identified by a test model id.
     *
	 * @param connection
	 * @param testListener
	 * @param strTestModel
	 * @param lcrId
	 * @param tmId
	 * @param earfcn     -1 if not sent
     */
	public TestModelScenario(BTSConnection connection,
			TestListener testListener,
			String strTestModel,
			int lcrId,
			String tmId,
			int earfcn)
	{
		this(connection, testListener, strTestModel, lcrId, tmId, earfcn, -1, null);
	}
	
	/**
	 * Creates a test model scenario identified by a test model id.
     *
	 * @param connection
	 * @param testListener
	 * @param strTestModel
	 * @param lcrId
	 * @param tmId
	 * @param earfcn     -1 if not sent
	 * @param type
     */
	public TestModelScenario(BTSConnection connection,
			TestListener testListener,
			String strTestModel,
			int lcrId,
			String tmId,
			int earfcn,
			BTSMessage.Type type)
	{
		this(connection, testListener, strTestModel, lcrId, tmId, earfcn, -1, null);
		myType = type;
	}
	
	/**
	 * Creates a test model scenario identified by a test model id.
     *
	 * @param connection
	 * @param testListener
	 * @param strTestModel
	 * @param lcrId
	 * @param tmId
	 * @param earfcn            -1 if not sent
	 * @param physicalCellId    -1 if not sent
	 * @param laaPatternId      null if not sent
     */
	public TestModelScenario(BTSConnection connection,
			TestListener testListener,
			String strTestModel,
			int lcrId,
			String tmId,
			int earfcn,
			int physicalCellId,
			String laaPatternId)
	{
        init(connection, testListener, strTestModel, lcrId, -1); 
		// 	Save the stringbuffer with the parameters
		StringBuffer testParameters = new StringBuffer();
		testParameters.append(wrapInTags(LCRID, lcrId));
		testParameters.append(wrapInTags(TM_ID, tmId));
		// -1 and null are sentinels meaning the value is not sent. So -1 itself can never be sent
		// as an EARFCN or physical cell id.
		if (earfcn != -1)
		{
			testParameters.append(wrapInTags(EARFCN, earfcn));
		}
		if (physicalCellId != -1)
		{
			testParameters.append(wrapInTags(PHYSICAL_ID, physicalCellId));
		}
		if (laaPatternId != null)
		{
			testParameters.append(wrapInTags(LAA_PATTERN_ID, laaPatternId));
		}
		
		myTestParameters = testParameters.toString();
		myActiveTest = ActiveTest.getInstance();
    }
	
	
	/**
	 * Creates a test model scenario identified by a test model id.
     *
	 * @param connection
	 * @param testListener
	 * @param strTestModel
	 * @param lcrId
	 * @param tmId
	 * @param earfcn            -1 if not sent
	 * @param physicalCellId    -1 if not sent
	 * @param laaPatternId      null if not sent
	 * @param type
     */
	public TestModelScenario(BTSConnection connection,
			TestListener testListener,
			String strTestModel,
			int lcrId,
			String tmId,
			int earfcn,
			int physicalCellId,
			String laaPatternId,
			BTSMessage.Type type)
	{
		this(connection, testListener, strTestModel, lcrId, tmId, earfcn, physicalCellId, laaPatternId);
		myType = type;
	}
	
    /**
     * Creates a test model scenario with MIMO phase and stream.
     *
     * @param connection
     * @param testListener
     * @param strTestModel
     * @param lcrId
     * @param txrfcn
     * @param duration
     * @param primaryScrCode
     * @param numberOfDpch
     * @param mimoPhase
     * @param mimoStream
     * @param vamDedicated
     */
	public TestModelScenario(BTSConnection connection,
            TestListener testListener,
            String strTestModel,
            int lcrId,
            int txrfcn,
            int duration,
            long primaryScrCode,
            long numberOfDpch,
            int mimoPhase,
            String mimoStream,
            Boolean vamDedicated)
	{
        init(connection, testListener, strTestModel, lcrId, duration); 
        
        // Save the stringbuffer with the parameters
        StringBuffer testParameters = new StringBuffer();
        testParameters.append(wrapInTags(LCRID, lcrId));
        testParameters.append(wrapInTags(UARFCN, txrfcn));
        testParameters.append(wrapInTags(DURATION, duration));
        testParameters.append(wrapInTags(SCRAMBLING_CODE, primaryScrCode));
        testParameters.append(wrapInTags(NUMBER_OF_DPCH, numberOfDpch));
        testParameters.append(wrapInTags(MIMO_PHASE, mimoPhase));
        testParameters.append(wrapInTags(MIMO_STREAM, mimoStream));
        testParameters.append(getVamDedicatedTestModel(vamDedicated));
        myTestParameters = testParameters.toString();       
        myActiveTest = ActiveTest.getInstance();
    }
	
	/**
     * Creates a test model scenario with MIMO phase and stream.
     *
     * @param connection
     * @param testListener
     * @param strTestModel
     * @param lcrId
     * @param txrfcn
     * @param duration
     * @param primaryScrCode
     * @param numberOfDpch
     * @param mimoPhase
     * @param mimoStream
     * @param vamDedicated
     * @param type
     */
	public TestModelScenario(BTSConnection connection,
            TestListener testListener,
            String strTestModel,
            int lcrId,
            int txrfcn,
            int duration,
            long primaryScrCode,
            long numberOfDpch,
            int mimoPhase,
            String mimoStream,
            Boolean vamDedicated,
            BTSMessage.Type type)
	{
		this(connection, testListener, strTestModel, lcrId, txrfcn, duration, primaryScrCode, numberOfDpch, mimoPhase, mimoStream, vamDedicated);
		myType = type;
	}
	
	/**
	 * Creates a test model scenario with HS-PDSCH channels and MIMO phase and stream.
     *
	 * @param connection
	 * @param testListener
	 * @param strTestModel
	 * @param lcrId
	 * @param txrfcn
	 * @param duration
	 * @param primaryScrCode
	 * @param numberOfDpch
	 * @param numberOfHsPdsch
	 * @param mimoPhase
	 * @param mimoStream
	 * @param vamDedicated
     */
	public TestModelScenario(BTSConnection connection,
            TestListener testListener,
            String strTestModel,
            int lcrId,
            int txrfcn,
            int duration,
            long primaryScrCode,
            long numberOfDpch,
			long numberOfHsPdsch,
            int mimoPhase,
            String mimoStream,
            Boolean vamDedicated)
	{
        init(connection, testListener, strTestModel, lcrId, duration); 
        
        // Save the stringbuffer with the parameters
        StringBuffer testParameters = new StringBuffer();
        testParameters.append(wrapInTags(LCRID, lcrId));
        testParameters.append(wrapInTags(UARFCN, txrfcn));
        testParameters.append(wrapInTags(DURATION, duration));
        testParameters.append(wrapInTags(SCRAMBLING_CODE, primaryScrCode));
        testParameters.append(wrapInTags(NUMBER_OF_DPCH, numberOfDpch));
        testParameters.append(wrapInTags(NUMBER_OF_HSPDSCH, numberOfHsPdsch));
        testParameters.append(wrapInTags(MIMO_PHASE, mimoPhase));
        testParameters.append(wrapInTags(MIMO_STREAM, mimoStream));
        testParameters.append(getVamDedicatedTestModel(vamDedicated));
        myTestParameters = testParameters.toString();
        myActiveTest = ActiveTest.getInstance();
    }
	
	/**
	 * Creates a test model scenario with HS-PDSCH channels and MIMO phase and stream.
	 * 
	 * @param connection
	 * @param testListener
	 * @param strTestModel
	 * @param lcrId
	 * @param txrfcn
	 * @param duration
	 * @param primaryScrCode
	 * @param numberOfDpch
	 * @param numberOfHsPdsch
	 * @param mimoPhase
	 * @param mimoStream
	 * @param vamDedicated
	 * @param type
	 */
	public TestModelScenario(BTSConnection connection,
            TestListener testListener,
            String strTestModel,
            int lcrId,
            int txrfcn,
            int duration,
            long primaryScrCode,
            long numberOfDpch,
            long numberOfHsPdsch,
            int mimoPhase,
            String mimoStream,
            Boolean vamDedicated,
            BTSMessage.Type type)
	{
		this(connection, testListener, strTestModel, lcrId, txrfcn, duration, primaryScrCode, numberOfDpch, numberOfHsPdsch, mimoPhase, mimoStream, vamDedicated);
		myType = type;
    }
    
    protected String wrapInTags(String name, Object value)
    {
    	// Each parameter becomes <_name>value</_name>, for example lcrId 5 gives
    	// <_lcrId>5</_lcrId>. The value is inserted as String.valueOf, so a null value becomes the
    	// text "null" and nothing is escaped.
    	return "<_" + name + ">" + value + "</_" + name + ">";
    }
    
    /**
     * @return Returns the myTestParameters.
     */
    protected String getTestParameters()
    {
        return myTestParameters;
    }    
    
    /**
     * Get VAM Dedicated parameter in XML
     *  
     * @param vamDedicated
     * @return String, empty if vamDedicated is null
     */
	protected String getVamDedicatedTestModel(Boolean vamDedicated)
	{
    	String vamDedicatedTestModel = "";
    	// When vamDedicated is null the tag is left out entirely rather than being sent as false.
    	if (vamDedicated != null)
		{
            vamDedicatedTestModel = wrapInTags(VAM_DEDICATED_TESTMODEL, vamDedicated);
		}
    	return vamDedicatedTestModel;
	}
    
    private int myDuration = -1;
    
    private ActionListener testModelDurationActionListener = null;
    private boolean myRunning = false;
    
    private Logger myLogger;
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    
    
    /**
     * Assigned on each run by createScenario. It is package-visible, so other classes in this
     * package read the live value.
     */
    int intSeqNumber;
    
    private boolean myIsStopTestRequestSent = false;
    private final AtomicBoolean myIsThreadWaiting = new AtomicBoolean(false);
    private CyclicBarrier myCyclicBarrier;
    private ActiveTestsHandler myActiveTestsHandler;
    protected boolean myIsAborting;
    private boolean isLTE;
    
    /**
     * @param connection
     * @param testListener
     * @param testModel
     * @param lcrId
     * @param duration
     */
    private void init(BTSConnection connection, TestListener testListener, String testModel, int lcrId, int duration)
    {
        // A new barrier is created for each scenario instance, so the scenario thread and its stop
        // handling never share a barrier with other scenarios.
        myCyclicBarrier = new CyclicBarrier(2);
    	myLogger = Logger.getLogger(this.getClass());
		myBTSConnection = connection;
		myTestListener = testListener;
		myTestModel = testModel;
		myLcrId = lcrId;
		myDuration = duration;
    	// The scenario registers for connection events here and is unregistered only in teardown.
    	// An instance that never reaches teardown stays registered with the connection.
    	connection.addConnectionInfoListener(this);
    	myActiveTestsHandler = ActiveTestsHandler.getInstance();
        
        testModelDurationActionListener = new ActionListener()
    	{
    		/**
    		 * 	This method is called by TimerService when the specified 
    		 * 	test duration has timed out and we send an abort request to BTS.
    		 */
    		public void actionPerformed(ActionEvent ev)
    		{
    			//abort test			
    			abort();
    			//stop timer
	    		TimerService.getInstance().stopTimer(testModelDurationActionListener);
    		}
    	};        
    }
    
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
	 */
	public void execute()
	{
		myLogger.debug("execute");		
		// A scenario instance runs one test at a time. myRunning is reset only in the worker's
		// finished(), which waits until the barrier releases the scenario thread.
		if(myRunning)
		{
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");	
		}
		myRunning = true;
		final CoreAssetThread worker = new CoreAssetThread()
		{
			protected Object construct()
			{
				return runScenario();
			}
			protected void finished()
			{
                // Remove scenario from BTS scenario list.
                myBTSConnection.deleteScenario(intSeqNumber);
                if (myDuration > 0)
                {
                    TimerService.getInstance().stopTimer(testModelDurationActionListener);
                }
                myRunning = false;
			}
		};
		worker.start();		
	}
	
	/**
	 * Sends the start test request to the BTS and reports the response
	 * to the listener. When the test has started, the thread waits until
	 * the test is stopped.
	 */
	protected Object runScenario()
	{
		myLogger.debug("runScenario");		
        // tests cannot be started while a snapshot is being opened
        if (CoreAsset.isSnapshotOpening()) {
        	myLogger.debug("Snapshot open not supported.");
            myTestListener.testModelStarted(myTestModel, myLcrId, 85);
            return true;
        }
		intSeqNumber = myBTSConnection.createScenario();
		StartTestRequest startTestRequest = new StartTestRequest(intSeqNumber, myTestModel, myTestParameters,
																 myType);
		
		myBTSConnection.sendToBTS(startTestRequest);
		// Waits up to 200000 ms for a reply tagged with this scenario's sequence number.
		BTSMessage response = myBTSConnection.receiveFromBTS(intSeqNumber,200000);
		if(response instanceof StartTestResponse)
		{
			StartTestResponse startResponse = (StartTestResponse)response;
			// Code 34 is the only start success. The scenario thread then registers the test and
			// blocks on the barrier until a stop or disconnect releases it, so finished() and
			// deleteScenario do not run while the test is active.
			if(startResponse.getSuccessCode() == 34)
			{
				//tell test to thread to wait
				myIsThreadWaiting.set(true);
				doStartTest();
				waitThreadExecution();	
			}
			else 
			{
				callListener(startResponse.getSuccessCode());
			}
		} else if (response instanceof Timeout) {
			myTestListener.testModelStarted(myTestModel, myLcrId, 68);
		} 
		else
		{
            myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
            myTestListener.testFailed(28);
		}
	
			
		// The return value is passed back as the worker's result; every path except the snapshot
		// case returns false.
		return false;
	}
	
	
	
	/**
     * Maps the start test response code to a feedback code for the listener.
     *
     * @param responseCode
     */
    private void callListener(int responseCode)
    {
        // BTS start codes are converted to listener codes. Unlisted codes become -1. Code 34 never
        // reaches this switch because runScenario handles it first.
        switch(responseCode)
        {
            case 42:
            	myTestListener.testModelStarted(myTestModel, myLcrId, 6);
            	break;
            case 58:
            	myTestListener.testModelStarted(myTestModel, myLcrId, 10);
            	break;
            case 59:
            	myTestListener.testModelStarted(myTestModel, myLcrId, 11);
            	break;
            case 60:
            	myTestListener.testModelStarted(myTestModel, myLcrId, 12);
            	break;
            case 61:
            	myTestListener.testModelStarted(myTestModel, myLcrId, 13);
            	break;
            case 62:
            	myTestListener.testModelStarted(myTestModel, myLcrId, 14);
            	break;
            case 105:
            	myTestListener.testModelStarted(myTestModel, myLcrId, 15);
            	break;
            case 106:
            	myTestListener.testModelStarted(myTestModel, myLcrId, 16);
            	break;
            case 107:
            	myTestListener.testModelStarted(myTestModel, myLcrId, 17);
            	break;
            case 108:
            	myTestListener.testModelStarted(myTestModel, myLcrId, 18);
            	break;
            default:
            	myTestListener.testModelStarted(myTestModel, myLcrId, -1);
        }
    }
    
    /**
	 * This method expects the BTS has started the test successfully, and creates
	 * a object representing this test. After this there is set a timer if needed
	 * on how long the test shall be running
	 */
	protected void doStartTest(){
		// The test is registered with the handler and ActiveTest before the timer starts, so a
		// timer abort can always find it through getActiveTest.
		myActiveTestsHandler.addTestScenario(this, intSeqNumber);
		myTestListener.testModelStarted(myTestModel, myLcrId, 1);
		BtsTest thisTest = null;
		thisTest = new BtsTest(myTestModel, intSeqNumber, true, myLcrId); 				
		myActiveTest.addActiveTest(thisTest);
		// A duration of 0 or less, including the -1 that constructors without a duration pass to
		// init, starts no timer; the test then runs until abort or disconnect.
		if (myDuration>0)
		{
			// Duration is given in seconds. For example, 30 s gives a 30000 ms timer. It is an int
			// product, so durations above about 2147483 s overflow.
			TimerService.getInstance().startTimer(testModelDurationActionListener,
					myDuration * MILLISECOND_FACTOR);
		}
	}    

	/**
	 * Abort a test model test scenario.
	 * 
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.TestScenario#abort()
	 */
	public boolean abort()
	{
		// abort() does nothing and still returns true when no active test matches this LCR id and
		// test model, for example before the start succeeded or after teardown.
		if (myActiveTest.getActiveTest(myLcrId, myTestModel) != null)
		{
			BtsTest berTest = myActiveTest.getActiveTest(myLcrId, myTestModel);
			if (berTest == null)
			{
				return false;
			}	
			StopTestRequest stopTestRequest = null;
			
			// LTE stop requests also carry the LCR id. The sequence number comes from the
			// registered BtsTest, not from intSeqNumber.
			if(isLTE())
			{
				stopTestRequest = new LTEStopTestRequest(berTest.getSequenceNumber(),myTestModel, myType, myLcrId);
						
			}
			else
			{
				stopTestRequest = new StopTestRequest(berTest.getSequenceNumber(),myTestModel, myType);
			}
			myBTSConnection.sendToBTS(stopTestRequest);
			myIsStopTestRequestSent = true;
			// The first abort starts a single background receiver. Later calls while it runs only
			// resend the stop request and set the sent flag again, so the receiver picks up their
			// responses without a second thread being created.
			if (! myIsAborting)
			{
				startReceivingStopTestResponse ();
				myIsAborting = true;				
			}
		}
		return true;
	}

	/**
	 * Using this function, abort command only sends the abort request to BTS and
	 * continues leaving responding in background.
	 */
	private void startReceivingStopTestResponse()
	{
		final CoreAssetThread worker = new CoreAssetThread()
		{
			protected Object construct()
			{
				receiveStopResponse();
				return true;
			}

			protected void finished()
			{
				
                // Both flags are cleared only after receiveStopResponse returns, which happens on
                // a confirmed stop or a null response, so a new abort after that starts a fresh
                // receiver.
                myIsAborting = false;
                myIsStopTestRequestSent = false;
			}
		};
		worker.start();		
		
	}
	
	/**
     * Waits for the stop test response and reports the result to the
     * listener with testAborted.
	 */ 
	protected void receiveStopResponse()
	{
		// Loops until the stop is confirmed or the connection yields null. A non-success stop code
		// is reported to the listener and the loop keeps waiting, so the same sequence number can
		// produce several testAborted calls.
		while (true)
		{
			BTSMessage response = myBTSConnection.receiveFromBTS(intSeqNumber,200000);
			// Responses are only acted on while a stop request is outstanding. After a Timeout the
			// flag is cleared, so later stop responses are skipped until abort() sends the request
			// again and sets it.
			if (response instanceof StopTestResponse && myIsStopTestRequestSent)
			{
				StopTestResponse stopTestResponse = (StopTestResponse)response;
				int successCode = stopTestResponse.getSuccessCode();
				myActiveTestsHandler.stopRequestFinished(intSeqNumber,successCode);
				callAborted(successCode);
	            // Only codes 34 and 39 end the wait and tear down the scenario. Each has its own
	            // listener code in callAborted (1 and 2); any other code leaves the test
	            // registered as active.
	            if (successCode == 34
	            		 || successCode == 39 )
	            // stop loop when success response is got
		        {
	            	// Teardown runs before returning, so its barrier await releases the scenario
	            	// thread still parked in runScenario.
	            	tearDownScenarioAndWaitThread();
	            	return;
		        } else {
		        	continue;
		        }				
			}
			// A timeout is reported but is not treated as final; the loop keeps reading on the
			// same sequence number in case a late response arrives.
			if (response instanceof Timeout && myIsStopTestRequestSent)
			{
				// Code 68 is the same listener code runScenario reports when the start request
				// times out.
				myTestListener.testAborted(myLcrId, 68);
				myIsStopTestRequestSent = false;
				// loop and wait responses
				continue;
			}
			// if response is null. Connection must have been terminated or some other error and we cannot continue.
			if (response == null)
			{
				myTestListener.testAborted(myLcrId, 1);
	            tearDownScenarioAndWaitThread();
	            // A null response means no StopTestResponse or Timeout came back. The teardown
	            // above releases the scenario thread if it is still parked.
	            return;
			}
		}
		
	}

	
	/**
     * Maps the stop test response code to a feedback code for the listener.
     *
     * @param responseCode
     */
    private void callAborted(int responseCode)
    {
        // Stop codes map mostly like the start codes (58 to 10, 105 to 15 and so on). Codes 42 and
        // 60 to 62 have no mapping here and become -1.
        switch(responseCode)
        {
            case 34:
            	myTestListener.testAborted(myLcrId, 1);
            	break;
            case 39:
            	myTestListener.testAborted(myLcrId, 2);
            	break;
            case 58:
            	myTestListener.testAborted(myLcrId, 10);
            	break;
            case 59:
            	myTestListener.testAborted(myLcrId, 11);
            	break;
            case 105:
            	myTestListener.testAborted(myLcrId, 15);
            	break;
            case 106:
            	myTestListener.testAborted(myLcrId, 16);
            	break;
            case 107:
            	myTestListener.testAborted(myLcrId, 17);
            	break;
            case 108:
            	myTestListener.testAborted(myLcrId, 18);
            	break;
            default:
            	myTestListener.testAborted(myLcrId, -1);
        }
    }	
	
    /**
     * Remove scenario from handler and remove BTSConnection listener
     */
    private void tearDownScenarioAndWaitThread()
    {
    	myActiveTest.removeActiveTest(intSeqNumber);
    	myBTSConnection.deleteScenario(intSeqNumber);
    	myBTSConnection.removeConnectionInfoListener(this);
    	// Only the first teardown meets the parked scenario thread; a later one (disconnect and
    	// stop receiver both tearing down) must not await without a partner.
    	if (myIsThreadWaiting.getAndSet(false))
    	{
    		waitThreadExecution();
    	}
    }
    
    /**
     * Instruct thread to wait for signaling from calling thread.
     */
    private void waitThreadExecution()
    {
        try
        {		
        	// Two-party barrier created in init: the scenario thread parks here after a successful
        	// start, and the stop-response path (or a disconnect) supplies the second await, so
        	// both sides are released together. Every path that reaches this must be paired with
        	// exactly one other await, or one thread blocks forever.
        	myCyclicBarrier.await();
        } catch (InterruptedException e)
        {
            // Interruption or a broken barrier is turned into an unchecked
            // IllegalThreadStateException, so the caller's thread ends instead of carrying on as
            // if the test had been stopped normally.
            throw new IllegalThreadStateException();
        }
        catch (BrokenBarrierException e)
        {
            throw new IllegalThreadStateException();
        }
    }
    
	public BTSMessage.Type getType() {
		return myType;
	}
	
	public void setType (BTSMessage.Type type)
	{
		myType = type;
		
	}

	/**
	 * Abort test also send aborted to the gui if connection is lost.
	 * 
	 */
	public void btsDisconnected() {
		// A disconnect is reported as listener code 1, the same code as a normal stop with 34. When
		// a scenario thread is waiting, the teardown that follows provides the barrier await that
		// releases it.
		myTestListener.testAborted(myLcrId, 1);
		if (myIsThreadWaiting.get())
		{
			tearDownScenarioAndWaitThread();
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.TestScenario#stopTest()
	 */
	public void stopTest() {
		abort();
		
	}

	public boolean isLTE()
	{
		return isLTE;
	}

	public void setLTE(boolean isTLEMarco)
	{
		// Must be set before abort() is called, because it decides which stop request class is
		// sent.
		this.isLTE = isTLEMarco;
	}

}
