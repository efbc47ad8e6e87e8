/*
 * Runs a base station test model: builds a tagged parameter string from the constructor arguments,
 * sends it in a StartTestRequest on a worker thread, and reports each outcome to the TestListener
 * as a numeric result code. On a start reply with code 34, the run thread registers the test, arms
 * an optional duration timer and parks on a two-party CyclicBarrier. Stopping comes through
 * stopTest, the duration timer or a direct abort call, all of which send a StopTestRequest and
 * start one receiver thread that waits for the stop reply. The receiver then tears the scenario
 * down and meets the parked run thread at the barrier, so both threads end together. State such as
 * intSeqNumber and the flags below is shared across these threads.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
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
 * Test model scenario.
 */
public class TestModelScenario extends ConnectionInfoAdapter implements Scenario, TestScenario {

	// Possible TestModel types
	public static final String TESTMODEL_1 = "testModel1";
	public static final String TESTMODEL_2 = "testModel2";
	public static final String TESTMODEL_3 = "testModel3";
	public static final String TESTMODEL_4 = "testModel4";
	public static final String TESTMODEL_5 = "testModel5";
	public static final String TESTMODEL_6 = "testModel6";
	public static final long TESTMODEL_2_NUMBER_OF_DPCH_VALUE = 3;
	public static final String TESTMODELWIMAX = "testModelWimax";

	/**
	 * Element names passed to wrapInTags; for example LCRID with the value 4 becomes
	 * <_lcrId>4</_lcrId> in the request parameters.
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
	public static final String TPC_DL_STEP_SIZE = "tpcDlStepSize";
	public static final String DL_TX_POWER = "dlTxPower";
	public static final String TX_POWER_OF_PRIMARY_CCPCH = "txPowerOfPrimaryCcpch";
	public static final String MIMO_PHASE = "mimoPhase";
	public static final String MIMO_STREAM = "mimoStream";
	public static final String TM_ID = "tmId";
	public static final String EARFCN = "earfcn";
	public static final String PHYSICAL_ID = "phyCellId";		
	/**
	 * Multiplies myDuration into the value handed to TimerService; a duration of 30 becomes 30000.
	 */
	private static final int MILLISECOND_FACTOR = 1000;

	private BTSConnection myBTSConnection;
	private TestListener myTestListener;
	/**
	 * Built once in the constructor and sent unchanged as the parameter body of the
	 * StartTestRequest.
	 */
	private String myTestParameters;

	private String myTestModel;
	private int myLcrId;
	
	/**
	 * Shared registry from ActiveTest.getInstance(); doStartTest adds this test to it, abort looks
	 * it up by lcr id and model, and teardown removes it by sequence number.
	 */
	private ActiveTest myActiveTest;

	public TestModelScenario(BTSConnection connection, TestListener testListener, String strTestModel, int testModelNumber, int lcrId) {

		// A duration of -1 means no auto-stop timer. With testModelNumber 1 and lcrId 2 the
		// parameters become
		// <_testModelNumber>1</_testModelNumber><_lcrId>2</_lcrId><_txrxTestType>tx</_txrxTestType>.
		init(connection, testListener, strTestModel, lcrId, -1);
		StringBuffer testParameters = new StringBuffer();
		testParameters.append(wrapInTags(TESTMODELNUMBER, testModelNumber));
		testParameters.append(wrapInTags(LCRID, lcrId));
		testParameters.append(wrapInTags(TXRX_TEST_TYPE, "tx"));
		myTestParameters = testParameters.toString();
		
		myActiveTest = ActiveTest.getInstance();
	}
	/**
	 * Same as the constructor above, with an explicit message type.
	 */
	public TestModelScenario(BTSConnection connection, TestListener testListener, String strTestModel, int testModelNumber, int lcrId, com.nokia.em.bts.rp.master.message.BTSMessage.Type type) {
		this(connection, testListener, strTestModel, testModelNumber, lcrId);
		// Runs after the delegated constructor, so it replaces the default BTS type; the same type
		// is used later for both start and stop requests.
		this.myType = type;
	}

	/**
	 * Constructor with an optional vamDedicatedTestModel parameter.
	 */
	public TestModelScenario(BTSConnection connection, TestListener testListener, String strTestModel, int lcrId, 
			int txrfcn, int duration, long primaryScrCode, long numberOfDpch, Boolean vamDedicated) {

		// The duration also goes to init, so a positive value arms the auto-stop timer once the
		// test has started.
		init(connection, testListener, strTestModel, lcrId, duration);
		StringBuffer testParameters = new StringBuffer();
		testParameters.append(wrapInTags(LCRID, lcrId));
		testParameters.append(wrapInTags(UARFCN, txrfcn));
		testParameters.append(wrapInTags(DURATION, duration));
		testParameters.append(wrapInTags(SCRAMBLING_CODE, primaryScrCode));
		testParameters.append(wrapInTags(NUMBER_OF_DPCH, numberOfDpch));

		// Adds nothing when vamDedicated is null, so that tag is optional.
		testParameters.append(getVamDedicatedTestModel(vamDedicated));
		myTestParameters = testParameters.toString();
		
		myActiveTest = ActiveTest.getInstance();
	}

	/**
	 * Same as the constructor above, with an explicit message type.
	 */
	public TestModelScenario(BTSConnection connection, TestListener testListener, String strTestModel, int lcrId, 
			int txrfcn, int duration, long primaryScrCode, long numberOfDpch, Boolean vamDedicated, com.nokia.em.bts.rp.master.message.BTSMessage.Type type) {
		this(connection, testListener,strTestModel, lcrId, txrfcn, duration,primaryScrCode, numberOfDpch, vamDedicated);
		this.myType = type;
	}


	public TestModelScenario(BTSConnection connection, TestListener testListener, String testModel, int lcrId, 
			int txrfcn, int duration, long primaryScrCode, long numberOfDpch,  float tpcDlStepSize, long dlTxPower,Boolean vamDedicated) {

		init(connection, testListener, testModel, lcrId, duration);

		StringBuffer testParameters = new StringBuffer();		 
		testParameters.append(wrapInTags(LCRID, lcrId));
		testParameters.append(wrapInTags(UARFCN, txrfcn));
		testParameters.append(wrapInTags(DURATION, duration));
		testParameters.append(wrapInTags(SCRAMBLING_CODE, primaryScrCode));
		testParameters.append(wrapInTags(NUMBER_OF_DPCH, numberOfDpch));
		// This wrapper is written literally without the underscore prefix, and it encloses the
		// step size and power tags.
		testParameters.append("<TModel2PowerControl>");
		testParameters.append(wrapInTags(TPC_DL_STEP_SIZE, tpcDlStepSize));
		testParameters.append(wrapInTags(DL_TX_POWER, dlTxPower));
		testParameters.append("</TModel2PowerControl>");
		testParameters.append(getVamDedicatedTestModel(vamDedicated));
		myTestParameters = testParameters.toString();

		myActiveTest = ActiveTest.getInstance();
	}

	/**
	 * Same as the constructor above, with an explicit message type.
	 */
	public TestModelScenario(BTSConnection connection, TestListener testListener, String testModel, int lcrId, 
			int txrfcn, int duration, long primaryScrCode, long numberOfDpch, float tpcDlStepSize, 
			long dlTxPower, Boolean vamDedicated, com.nokia.em.bts.rp.master.message.BTSMessage.Type type) {
		this(connection, testListener,testModel, lcrId, txrfcn, duration,primaryScrCode, numberOfDpch, tpcDlStepSize, 
				dlTxPower, vamDedicated);
		this.myType = type;
	}

	/**
	 * Unlike the other duration constructors, this one sends no channel counts and no vamDedicated
	 * tag, only the primary CCPCH power.
	 */
	public TestModelScenario(BTSConnection connection, TestListener testListener, int lcrId, int txrfcn, int duration, 
			long primaryScrCode, long txPowerOfPrimaryCcpch,String testModel) {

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
	 * Same as the constructor above, with an explicit message type.
	 */

	public TestModelScenario(BTSConnection connection, TestListener testListener, int lcrId, int txrfcn, int duration, 
			long primaryScrCode, long txPowerOfPrimaryCcpch,String testModel, com.nokia.em.bts.rp.master.message.BTSMessage.Type type) {
		this(connection, testListener, lcrId, txrfcn, duration, primaryScrCode, txPowerOfPrimaryCcpch, testModel);
		this.myType = type;
	}
	/**
	 * Constructor including the number of HS-PDSCH channels.
	 */
	public TestModelScenario(BTSConnection connection, TestListener testListener, String testModel, int lcrId, 
			int txrfcn, int duration, long primaryScrCode, long numberOfDpch, long numberOfHsPdch, Boolean vamDedicated) {

		init(connection, testListener, testModel, lcrId, duration);

		StringBuffer testParameters = new StringBuffer();
		testParameters.append(wrapInTags(LCRID, lcrId));
		testParameters.append(wrapInTags(UARFCN, txrfcn));
		testParameters.append(wrapInTags(DURATION, duration));
		testParameters.append(wrapInTags(SCRAMBLING_CODE, primaryScrCode));
		testParameters.append(wrapInTags(NUMBER_OF_DPCH, numberOfDpch));
		testParameters.append(wrapInTags(NUMBER_OF_HSPDSCH, numberOfHsPdch));
		testParameters.append(getVamDedicatedTestModel(vamDedicated));
		myTestParameters = testParameters.toString();
		
		myActiveTest = ActiveTest.getInstance();
	}

	/**
	 * Same as the constructor above, with an explicit message type.
	 */
	public TestModelScenario(BTSConnection connection, TestListener testListener, String testModel, int lcrId, 
			int txrfcn, int duration, long primaryScrCode, long numberOfDpch, long numberOfHsPdch, Boolean vamDedicated, com.nokia.em.bts.rp.master.message.BTSMessage.Type type) {
		this(connection, testListener,testModel, lcrId, txrfcn, duration,primaryScrCode, numberOfDpch, numberOfHsPdch, vamDedicated);
		this.myType = type;
	}

	public TestModelScenario(BTSConnection connection, TestListener testListener, String testModel, int lcrId, String tmId) {
		// Passes -1 as earfcn, which the seven-argument constructor treats as absent, and that in
		// turn passes -1 for phyCellId.
		this(connection, testListener, testModel, lcrId, tmId, -1);
	}

	/**
	 * Same as the constructor above, with an explicit message type.
	 */
	public TestModelScenario(BTSConnection connection, TestListener testListener, String testModel, int lcrId, String tmId, com.nokia.em.bts.rp.master.message.BTSMessage.Type type) {
		this(connection, testListener, testModel, lcrId, tmId, -1);
		myType = type;
	}

	public TestModelScenario(BTSConnection connection, TestListener testListener, String testModel, int lcrId, String tmId, int earfcn) {
		this(connection, testListener, testModel, lcrId, tmId, earfcn, -1);
	}


	/**
	 * Same as the constructor above, with an explicit message type.
	 */
	public TestModelScenario(BTSConnection connection, TestListener testListener, String testModel, int lcrId, String tmId, int earfcn, com.nokia.em.bts.rp.master.message.BTSMessage.Type type) {
		this(connection, testListener, testModel, lcrId, tmId, earfcn, -1);
		myType = type;
	}
	public TestModelScenario(BTSConnection connection, TestListener testListener, String testModel, int lcrId, String tmId, int earfcn, int phyCellId) {
		init(connection, testListener, testModel, lcrId, -1);
		StringBuffer testParameters = new StringBuffer();
		testParameters.append(wrapInTags(LCRID, lcrId));
		testParameters.append(wrapInTags(TM_ID, tmId));
		// -1 is the absent marker for both optional tags, so a real value of -1 cannot be sent.
		// For example, lcrId 2, tmId "a", earfcn -1 and phyCellId 5 yield only the lcrId, tmId and
		// phyCellId tags.
		if(earfcn != -1) {
			testParameters.append(wrapInTags(EARFCN, earfcn));
		}
		if(phyCellId != -1) {
			testParameters.append(wrapInTags(PHYSICAL_ID, phyCellId));
		}		
		myTestParameters = testParameters.toString();
		
		myActiveTest = ActiveTest.getInstance();
	}

	/**
	 * Same as the constructor above, with an explicit message type.
	 */
	public TestModelScenario(BTSConnection connection, TestListener testListener, String testModel, int lcrId, String tmId, int earfcn, int phyCellId, com.nokia.em.bts.rp.master.message.BTSMessage.Type type) {
		this(connection, testListener, testModel, lcrId, tmId, earfcn, phyCellId);
		this.myType = type;
	}

	public TestModelScenario(BTSConnection connection, TestListener testListener, String strTestModel, int lcrId, int txrfcn, 
			int duration, long primaryScrCode, long numberOfDpch, int mimoPhase, String mimoStream, Boolean vamDedicated) {

		init(connection, testListener, strTestModel, lcrId, duration);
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
	 * Same as the constructor above, with an explicit message type.
	 */
	public TestModelScenario(BTSConnection connection, TestListener testListener, String strTestModel, int lcrId, int txrfcn, 
			int duration, long primaryScrCode, long numberOfDpch, int mimoPhase, String mimoStream, Boolean vamDedicated, com.nokia.em.bts.rp.master.message.BTSMessage.Type type) {
		this(connection, testListener,strTestModel, lcrId, txrfcn, duration,primaryScrCode, numberOfDpch, mimoPhase, mimoStream, vamDedicated);
		this.myType = type;
	}

	public TestModelScenario(BTSConnection connection, TestListener testListener, String testModel, int lcrId, int txrfcn, 
			int duration, long primaryScrCode, long numberOfDpch, long numberOfHsPdch, int mimoPhase, 
			String mimoStream, Boolean vamDedicated) {
		init(connection, testListener, testModel, lcrId, duration);
		StringBuffer testParameters = new StringBuffer();
		testParameters.append(wrapInTags(LCRID, lcrId));
		testParameters.append(wrapInTags(UARFCN, txrfcn));
		testParameters.append(wrapInTags(DURATION, duration));
		testParameters.append(wrapInTags(SCRAMBLING_CODE, primaryScrCode));
		testParameters.append(wrapInTags(NUMBER_OF_DPCH, numberOfDpch));
		testParameters.append(wrapInTags(NUMBER_OF_HSPDSCH, numberOfHsPdch));
		testParameters.append(wrapInTags(MIMO_PHASE, mimoPhase));
		testParameters.append(wrapInTags(MIMO_STREAM, mimoStream));
		testParameters.append(getVamDedicatedTestModel(vamDedicated));
		myTestParameters = testParameters.toString();
		
		myActiveTest = ActiveTest.getInstance();
	}


	/**
	 * Same as the constructor above, with an explicit message type.
	 */
	public TestModelScenario(BTSConnection connection, TestListener testListener, String testModel, int lcrId, int txrfcn, 
			int duration, long primaryScrCode, long numberOfDpch, long numberOfHsPdch, int mimoPhase, 
			String mimoStream, Boolean vamDedicated, com.nokia.em.bts.rp.master.message.BTSMessage.Type type) {
		this(connection,  testListener,  testModel,  lcrId,  txrfcn,  duration,  primaryScrCode,  numberOfDpch, numberOfHsPdch,  mimoPhase, 
				mimoStream,vamDedicated);	
		this.myType = type;
	}


	/**
	 * Builds <_name>value</_name>; the value goes through StringBuilder.append(Object), so a null
	 * value is written as the text null and the value is not escaped.
	 */
	protected String wrapInTags(String name, Object value) {

		return new StringBuilder("<_").append(name).append(">").append(value).append("</_").append(name).append(">").toString();
	}

	protected String getTestParameters() {
		return myTestParameters;
	}
	/***************************************************************************
	 * @return empty string if vamDedicated is null, <_vamDedicatedTestModel>value</_vamDedicatedTestModel> otherwise 
	 */
	protected String getVamDedicatedTestModel(Boolean vamDedicated) {
		String vamDedicatedTestModel="";
		if (vamDedicated!=null) {
			vamDedicatedTestModel=wrapInTags(VAM_DEDICATED_TESTMODEL, vamDedicated);    		
		}
		return vamDedicatedTestModel;
	}


	@Override
	public void stopTest() {
		// Takes the same path as the duration timer, so a stop request is sent only if a matching
		// active test is registered.
		abort();
	}
	/**
	 * Set by init from the constructor; a value of 0 or less, including -1, means no timer is
	 * started or stopped.
	 */
	private int myDuration = -1;
	private ActionListener testModelDurationActionListener = null;
	/**
	 * Set by execute and cleared in the worker's finished step, so the same instance can run again
	 * after a run completes.
	 */
	private boolean myRunning = false;
	private Logger myLogger;
	/**
	 * Default message type; constructors that take a type overwrite it after delegation.
	 */
	private BTSMessage.Type myType = BTSMessage.Type.BTS;

	/**
	 * Assigned by runScenario from createScenario. It keys the start and stop replies, the handler
	 * registration, teardown and the final deleteScenario.
	 */
	int intSeqNumber;
	/**
	 * Set by each abort and cleared by a stop timeout or when the receiver thread ends. Stop
	 * replies and timeouts are only acted on while it is set.
	 */
	private boolean myIsStopTestRequestSent = false;
	/**
	 * Two parties: the run thread after a successful start, and the thread doing teardown.
	 */
	private CyclicBarrier myCyclicBarrier;
	/**
	 * True only while the run thread is, or is about to be, parked at the barrier. getAndSet in
	 * teardown lets a single teardown meet it.
	 */
	private final AtomicBoolean myIsThreadWaiting = new AtomicBoolean(false);
	private ActiveTestsHandler myActiveTestsHandler;
	/**
	 * Keeps a second abort from starting another receiver while one is already waiting for stop
	 * replies.
	 */
	protected boolean myIsAborting;


	private void init(BTSConnection connection, TestListener testListener, String testModel, int lcrId, int duration) {
		// Created per instance in every constructor path, before any thread can reach the barrier.
		myCyclicBarrier = new CyclicBarrier(2);

		myLogger = Logger.getLogger(getClass());
		myBTSConnection = connection;
		myTestListener = testListener;
		myTestModel = testModel;
		myLcrId = lcrId;
		myDuration = duration;

		// Registers this object for connection events such as btsDisconnected; teardown removes
		// the registration.
		connection.addConnectionInfoListener(this);
		myActiveTestsHandler = ActiveTestsHandler.getInstance();

		testModelDurationActionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				// Fires once after the duration: it requests the stop, then cancels its own timer.
				abort();
				TimerService.getInstance().stopTimer(testModelDurationActionListener);
			}
		};		
	}


	@Override
	public void execute() {

		myLogger.debug("execute");

		// Blocks a second concurrent run on the same instance; the flag is cleared only in
		// finished.
		if (myRunning) {
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}

		myRunning = true;

		CoreAssetThread worker = new CoreAssetThread () {

			protected Object construct() {

				return runScenario();
			}

			@Override
			protected void finished() {
				// Runs after runScenario returns, which on success happens only once the barrier
				// has released the run thread after teardown.
				myBTSConnection.deleteScenario(intSeqNumber);
				if (myDuration > 0) {
					TimerService.getInstance().stopTimer(testModelDurationActionListener);
				}
				myRunning = false;

			}
		};

		worker.start();

	}

	protected Object runScenario() {
		myLogger.debug("runScenario");

		// While a snapshot is opening, nothing is sent to the BTS; the listener gets code 85 and
		// the method returns true.
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			myTestListener.testModelStarted(myTestModel, myLcrId, 85);
			return true;
		}

		// create BTS scenario
		intSeqNumber = myBTSConnection.createScenario();

		// send test model request to bts
		StartTestRequest startTestRequest = new StartTestRequest(intSeqNumber, myTestModel, myTestParameters, myType); 			
		// The sequence number from createScenario ties this request to the reply read on the next
		// line and to every later stop exchange.
		myBTSConnection.sendToBTS(startTestRequest);		

		// wait test model response 
		BTSMessage response = myBTSConnection.receiveFromBTS(intSeqNumber, 200 * 1000);

		// Three outcomes: a start reply, a Timeout that is reported as code 68, or any other
		// message that is logged and reported through testFailed with 28.
		if (response instanceof StartTestResponse) {

			StartTestResponse startResponse = (StartTestResponse)response;

			// Only 34 counts as success; any other code goes to callListener and ends the run
			// without registering a test.
			if (startResponse.getSuccessCode() != 34) {// OK 
				callListener(startResponse.getSuccessCode());
				return false;
			}

			// Set before doStartTest so that a teardown triggered by the timer or a disconnect
			// right after registration still finds the flag and meets the barrier instead of
			// leaving this thread parked.
			myIsThreadWaiting.set(true);
			doStartTest();
			// Parks the run thread until a teardown arrives; only then does finished run.
			waitThreadExecution();

		} else if (response instanceof Timeout) {
			myTestListener.testModelStarted(myTestModel, myLcrId, 68);
		} else {
			myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
			myTestListener.testFailed(28);
		}

		// Every path that reaches the BTS returns false, including the successful one after the
		// barrier releases.
		return false;
	}

	private void callListener(int successCode) 
	{
		// Maps a non-success start code to the listener's code; for example 58 becomes 10, and any
		// code not listed becomes -1.
		switch (successCode) 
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
			break;
		}
	}

	protected void doStartTest() {
		// store active test
		myActiveTestsHandler.addTestScenario(this, intSeqNumber);

		// Result 1 is sent only on this successful path, after the test is registered with the
		// handler.
		myTestListener.testModelStarted(myTestModel, myLcrId, 1);

		BtsTest thisTest = new BtsTest(myTestModel, intSeqNumber, true, myLcrId);
		myActiveTest.addActiveTest(thisTest);

		// For example, a duration of 30 starts a 30000 timer whose callback calls abort.
		if (myDuration > 0) {
			TimerService.getInstance().startTimer(testModelDurationActionListener, myDuration * MILLISECOND_FACTOR);
		}
	}


	@Override
	public boolean abort() {

		// If no active test matches this lcr id and model, there is nothing to stop, and the
		// method still reports true.
		if(myActiveTest.getActiveTest(myLcrId, myTestModel) == null)
		{
			return true;
		}
		BtsTest berTest = myActiveTest.getActiveTest(myLcrId, myTestModel); 

		if (berTest == null) {
			return false;
		}

		// Uses the sequence number stored with the registered test, together with this scenario's
		// model and message type.
		StopTestRequest stopTestRequest = new StopTestRequest(berTest.getSequenceNumber(), myTestModel, myType);
		myBTSConnection.sendToBTS(stopTestRequest);

		myIsStopTestRequestSent = true;

		// The request is resent on every abort, but only the first one starts a receiver; later
		// ones reuse it until its finished step resets the flags.
		if(!myIsAborting)
		{
			startReceivingStopTestResponse();
			myIsAborting = true;
		}

		return true;
	}

	private void startReceivingStopTestResponse() {
		CoreAssetThread worker = new CoreAssetThread () {

			protected Object construct() {

				receiveStopResponse();
				return true;
			}

			@Override
			protected void finished() {
				myIsAborting = false;					
				myIsStopTestRequestSent = false;
			}
		};

		worker.start();
	}

	protected void receiveStopResponse() {
		//from bts
		// wait test model response
		while (true) {
			// Loops on the start sequence number until a final stop reply or a null response.
			// Other messages, and stop replies that arrive while no request is pending, are
			// skipped.
			BTSMessage response = myBTSConnection.receiveFromBTS(intSeqNumber, 200 * 1000);

			if (response instanceof StopTestResponse && myIsStopTestRequestSent) {
				StopTestResponse stopTestResponse = (StopTestResponse)response;

				int successCode = stopTestResponse.getSuccessCode();
				myActiveTestsHandler.stopRequestFinished(intSeqNumber, successCode);
				//inform listener
				callAborted(successCode);

				// Per the inline note, 34 and 39 end the wait; any other code is reported and the
				// loop keeps listening.
				if (successCode != 34 && successCode != 39) {// OK and unknown test
					continue;
				}					
				tearDownScenarioAndWaitThread();
				return;

			} else if (response instanceof Timeout && myIsStopTestRequestSent) {
				// Reports 68 and clears the pending flag, so later stop replies are ignored until
				// another abort sends a request and sets the flag again.
				myTestListener.testAborted(myLcrId, 68);
				myIsStopTestRequestSent = false;
			} else if (response == null) {
				// A null response ends the wait: it is reported as 1 and the scenario is torn
				// down.
				myTestListener.testAborted(myLcrId, 1);
				tearDownScenarioAndWaitThread();
				return;
			}

		}
	}

	private void callAborted(int successCode) 
	{
		// Maps a stop reply code to the listener's abort code: 34 becomes 1, 39 becomes 2, the
		// listed codes become 10 to 18, and any other code becomes -1.
		switch (successCode) 
		{
		case 34:
			myTestListener.testAborted(myLcrId, 1);
			break;
		case 39://unknown test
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
			break;
		}
	}
	private void tearDownScenarioAndWaitThread() {
		// remove test from active tests
		myActiveTest.removeActiveTest(intSeqNumber);

		// delete bts scenario
		myBTSConnection.deleteScenario(intSeqNumber);

		// After this, the connection no longer delivers events such as btsDisconnected to this
		// scenario.
		myBTSConnection.removeConnectionInfoListener(this);

		// Only the first teardown meets the parked run thread.
		if (myIsThreadWaiting.getAndSet(false)) {
			// If no run thread is parked, for example after a failed start, the barrier is
			// skipped, because waiting with only one party would block for good.
			waitThreadExecution();
		}
	}
	private void waitThreadExecution() {
		try {
			// Returns once both parties have arrived. Interruption or a broken barrier is rethrown
			// as an unchecked IllegalThreadStateException.
			myCyclicBarrier.await();
		} catch (InterruptedException e) {
			throw new IllegalThreadStateException();
		} catch (BrokenBarrierException e) {
			throw new IllegalThreadStateException();
		}
	}

	public BTSMessage.Type getType() {
		return myType;
	}

	public void setType(BTSMessage.Type type) {
		this.myType = type;
	}

	/**
	 * Reports the abort with result 1 and, when the run thread is parked, tears down, which
	 * releases it at the barrier.
	 */
	public void btsDisconnected() {
		myTestListener.testAborted(myLcrId, 1);
		// Only reads the flag; the getAndSet inside teardown clears it, so a concurrent stop
		// teardown cannot also meet the barrier.
		if (myIsThreadWaiting.get()) {
			tearDownScenarioAndWaitThread();
		}
	}

}
