/*
 * Runs one named BTS test scenario over a BtsConnection and passes the BTS answers on to a
 * StatusReporter. Each constructor first calls initialize and then packs its arguments into a
 * parameter string, using entries of the STRINGS table. start launches an ExecuteThread, which
 * gets a scenario id, sends a ScenarioStartMessage and, on result code 34, registers the scenario,
 * arms an optional timer and waits on a two-party barrier. stop can be called directly, from
 * networkDown or from the timer; while the registry still holds an entry, it sends a CancelMessage
 * and starts a single MonitorThread. That thread reads status messages until 34, 39 or a null
 * reply and then calls cleanup, whose barrier wait releases the execute thread.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.ResultMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

/**
 * Base class of the BTS tests. It sends the test scenario to the BTS and
 * reports the status messages that come back. This helps to encapsulate the
 * common part of each tests.
 */

public class BtsTestScenario2 extends ConnectionInfoListener implements Scenario, Stoppable {

	/**
	 * These test name constants are filled in by the static block below through decode, so their
	 * values exist only once the class has been initialized.
	 */
	public static final String FIRST_TEST_NAME;
	public static final String SECOND_TEST_NAME;
	public static final String THIRD_TEST_NAME;
	public static final String FOURTH_TEST_NAME;
	public static final String FIFTH_TEST_NAME;
	public static final String SIXTH_TEST_NAME;
	public static final long VERSION = 3L;
	public static final String SEVENTH_TEST_NAME;
	public static final String EIGHTH_TEST_NAME;
	public static final String NINTH_TEST_NAME;
	public static final String TENTH_TEST_NAME;
	public static final String ELEVENTH_TEST_NAME;
	public static final String TWELFTH_TEST_NAME;
	public static final String THIRTEENTH_TEST_NAME;
	public static final String FOURTEENTH_TEST_NAME;
	public static final String FIFTEENTH_TEST_NAME;
	public static final String SIXTEENTH_TEST_NAME;
	public static final String SEVENTEENTH_TEST_NAME;
	public static final String EIGHTEENTH_TEST_NAME;
	public static final String NINETEENTH_TEST_NAME;
	public static final String TWENTIETH_TEST_NAME;
	public static final String TWENTY_FIRST_TEST_NAME;
	public static final String TWENTY_SECOND_TEST_NAME;
	public static final String TWENTY_THIRD_TEST_NAME;
	public static final String TWENTY_FOURTH_TEST_NAME;

	/**
	 * Converts timeoutSeconds to the milliseconds that TimerService.schedule is given; for 30
	 * seconds the timer gets 30 * 1000 = 30000.
	 */
	private static final int MILLIS_PER_SECOND = 1000;

	/**
	 * Parameter names and text pieces used when building the scenario parameters
	 */
	private static final String[] STRINGS;

	static {
		// The static block assigns every test name and all 56 STRINGS entries through decode, so
		// the constants are ready before any constructor reads STRINGS by index.
		TENTH_TEST_NAME = decode("");
		TWELFTH_TEST_NAME = decode("");
		FIFTH_TEST_NAME = decode("");
		TWENTY_FIRST_TEST_NAME = decode("");
		ELEVENTH_TEST_NAME = decode("");
		FOURTH_TEST_NAME = decode("");
		SECOND_TEST_NAME = decode("");
		NINTH_TEST_NAME = decode("");
		FIRST_TEST_NAME = decode("");
		NINETEENTH_TEST_NAME = decode("");
		TWENTY_SECOND_TEST_NAME = decode("");
		EIGHTH_TEST_NAME = decode("");
		SEVENTEENTH_TEST_NAME = decode("");
		FIFTEENTH_TEST_NAME = decode("");
		THIRD_TEST_NAME = decode("");
		SIXTEENTH_TEST_NAME = decode("");
		TWENTY_THIRD_TEST_NAME = decode("");
		TWENTY_FOURTH_TEST_NAME = decode("");
		SEVENTH_TEST_NAME = decode("");
		FOURTEENTH_TEST_NAME = decode("");
		SIXTH_TEST_NAME = decode("");
		TWENTIETH_TEST_NAME = decode("");
		THIRTEENTH_TEST_NAME = decode("");
		EIGHTEENTH_TEST_NAME = decode("");
		// Constructors and methods reach this table only by position, from 0 to 55, so reordering
		// or removing an entry changes every parameter name at a later index.
		STRINGS = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Decodes a string of the constant tables by a rolling XOR over five keys.
	 */
	private static String decode(String encoded) {
		// Works on a copy of the characters. Each char is XORed with one of five keys chosen by
		// its position modulo 5, so the key pattern repeats every five characters; index 7 gives 7
		// % 5 = 2 and key 73, and index 9 gives 4 and falls to the default key 98.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 26;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 98;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// intern makes equal decoded strings share one instance from the JVM string pool.
		return new String(chars).intern();
	}

	/**
	 * Package-private connection used to create, send to, receive from and delete the scenario;
	 * initialize also registers this object as its connection info listener.
	 */
	BtsConnection connection;
	private StatusReporter reporter;
	private String parameters;
	/* scenarioName is the name of the test */
	private String scenarioName;
	/**
	 * Identifies the BTS in every reporter call and in the registry lookups done by stop.
	 */
	private int btsId;
	/**
	 * Shared registry singleton. startScenario adds the running entry, the timer adds a timed-out
	 * entry, stop looks entries up by btsId and scenarioName, and cleanup removes them by
	 * scenarioId.
	 */
	private ScenarioRegistry scenarioQueue;

	/**
	 * The timeout in seconds
	 */
	private int timeoutSeconds = -1;
	
	/**
	 * Listener for the timer service
	 */
	ActionListener timeoutListener = null;

	/**
	 * Set by the first start call; a second call throws IllegalStateException, so each instance
	 * runs its scenario only once.
	 */
	boolean started = false;

	private Logger logger;

	/**
	 * Defaults to BTS. The Destination constructors overwrite it after delegating, and it is
	 * passed into both the start message and the cancel message.
	 */
	private Destination messageSource = Destination.BTS;

	/**
	 * Id of the scenario created on the connection
	 */
	int scenarioId;

	/**
	 * Set by stop once a cancel is sent and cleared by an ErrorMessage in the monitor loop; while
	 * it is false, status messages the monitor receives are discarded.
	 */
	boolean configSent = false;

	/**
	 * Has two parties: the execute thread waits here after starting the scenario, and cleanup
	 * supplies the second arrival that lets both threads go on.
	 */
	private CyclicBarrier barrier;

	private StatusListenerRegistry listenerRegistry;

	/**
	 * Guards startMonitor, so repeated stop calls start at most one MonitorThread.
	 */
	protected boolean initialized;

	public BtsTestScenario2(BtsConnection c, StatusReporter sr, String scenarioName, int btsNumber, int toleranceCAMB) {
	   
        // initialize runs before the parameters are built, and its timeout of -1 means
        // startScenario never schedules a timer for this form.
        initialize(c, sr, scenarioName, toleranceCAMB, -1);
        StringBuffer parameters = new StringBuffer();
        parameters.append(formatParameter(STRINGS[39], btsNumber));
        parameters.append(formatParameter(STRINGS[36], toleranceCAMB));
        parameters.append(formatParameter(STRINGS[38], STRINGS[37]));
        this.parameters = parameters.toString();

        scenarioQueue = ScenarioRegistry.getInstance();
    }
	
	public BtsTestScenario2(BtsConnection c, StatusReporter sr, String scenarioName, int btsNumber, int toleranceCAMB, Destination dest) {
		// The delegated constructor finishes with messageSource still set to BTS; the assignment
		// after it replaces that with dest.
		this(c, sr, scenarioName, btsNumber, toleranceCAMB);
		this.messageSource = dest;
	}
	
	public BtsTestScenario2(BtsConnection c, StatusReporter sr, String scenarioName, int btsNumber, int bandJOption, int timeOut, long trafficSelected, long cellSelectParamsList, Boolean cellState) {
		// timeOut is used both as the timer length given to initialize and as a parameter sent to
		// the BTS; a value of 0 or less arms no timer.
		initialize(c, sr, scenarioName, btsNumber, timeOut);
        StringBuffer parameters = new StringBuffer();
        parameters.append(formatParameter(STRINGS[17], btsNumber));
        parameters.append(formatParameter(STRINGS[20], bandJOption));
        parameters.append(formatParameter(STRINGS[19], timeOut));
        parameters.append(formatParameter(STRINGS[21], trafficSelected));
        parameters.append(formatParameter(STRINGS[18], cellSelectParamsList));
        // formatFlag appends the cellState parameter only when it is non-null, so a null flag adds
        // nothing.
        parameters.append(formatFlag(cellState));
        this.parameters = parameters.toString();

        scenarioQueue = ScenarioRegistry.getInstance();
    }
	
	public BtsTestScenario2(BtsConnection c, StatusReporter sr, String scenarioName, int btsNumber, int bandJOption, int timeOut, long trafficSelected, long cellSelectParamsList, Boolean cellState, Destination dest) {
		this(c, sr, scenarioName, btsNumber, bandJOption, timeOut, trafficSelected, cellSelectParamsList, cellState);
		this.messageSource = dest;
	}
	
	public BtsTestScenario2(BtsConnection c, StatusReporter sr, String scenarioName, int btsNumber, int bandJOption, int timeOut, long trafficSelected, long cellSelectParamsList, float dlPilotCharact, long pilotFreqPilotPNPhase, Boolean cellState) {
		initialize(c, sr, scenarioName, btsNumber, timeOut);
        StringBuffer parameters = new StringBuffer();
        parameters.append(formatParameter(STRINGS[33], btsNumber));
        parameters.append(formatParameter(STRINGS[31], bandJOption));
        parameters.append(formatParameter(STRINGS[27], timeOut));
        parameters.append(formatParameter(STRINGS[32], trafficSelected));
        parameters.append(formatParameter(STRINGS[28], cellSelectParamsList));
        // These two STRINGS entries are appended as they are, without formatParameter, around the
        // two pilot values.
        parameters.append(STRINGS[30]);
        parameters.append(formatParameter(STRINGS[35], dlPilotCharact));
        parameters.append(formatParameter(STRINGS[34], pilotFreqPilotPNPhase));
        parameters.append(STRINGS[29]);
        parameters.append(formatFlag(cellState));
        this.parameters = parameters.toString();
        scenarioQueue = ScenarioRegistry.getInstance();
    }
	
	public BtsTestScenario2(BtsConnection c, StatusReporter sr, String scenarioName, int btsNumber, int bandJOption, int timeOut, long trafficSelected, long cellSelectParamsList, float dlPilotCharact, long pilotFreqPilotPNPhase, Boolean cellState, Destination dest) {
		this(c, sr, scenarioName, btsNumber, bandJOption, timeOut, trafficSelected, cellSelectParamsList, dlPilotCharact, pilotFreqPilotPNPhase, cellState);
		this.messageSource = dest;
	}
  
    /**
     * This form takes scenarioName as its last argument, unlike the other constructors, and sends
     * no flag parameter.
     */
    public BtsTestScenario2(BtsConnection c, StatusReporter sr,  int btsNumber, int physChannelType, int timeOut, long channelList, long physicalChannel, String scenarioName) {
        initialize(c, sr, scenarioName, btsNumber, timeOut);
        StringBuffer parameters = new StringBuffer();   

        parameters.append(formatParameter(STRINGS[6], btsNumber));
        parameters.append(formatParameter(STRINGS[2], physChannelType));
        parameters.append(formatParameter(STRINGS[5], timeOut));
        parameters.append(formatParameter(STRINGS[4], channelList));
        parameters.append(formatParameter(STRINGS[3], physicalChannel));

        this.parameters = parameters.toString();
        scenarioQueue = ScenarioRegistry.getInstance();
    }
	
    public BtsTestScenario2(BtsConnection c, StatusReporter sr,  int btsNumber, int physChannelType, int timeOut, long channelList, long physicalChannel, String scenarioName, Destination dest) {
        this(c, sr,  btsNumber,  physChannelType,  timeOut, channelList, physicalChannel,  scenarioName);
        this.messageSource = dest;
    }

    public BtsTestScenario2(BtsConnection c, StatusReporter sr, String testName, int btsNumber, int carrierMask, int carrierSelection,
            long timeToTriggerFreqLayer, long timeToTriggerPrioritigedBandClass, long timeToTriggerEcioThreshold,
            Boolean cellStateMap) {

        initialize(c, sr, testName, btsNumber, carrierSelection);
        StringBuffer parameters = new StringBuffer();
        parameters.append(formatParameter(STRINGS[12], btsNumber));
        parameters.append(formatParameter(STRINGS[10], carrierMask));
        parameters.append(formatParameter(STRINGS[9], carrierSelection));
        parameters.append(formatParameter(STRINGS[7], timeToTriggerFreqLayer));
        parameters.append(formatParameter(STRINGS[8], timeToTriggerPrioritigedBandClass));
        parameters.append(formatParameter(STRINGS[11], timeToTriggerEcioThreshold));
        parameters.append(formatFlag(cellStateMap));

        this.parameters = parameters.toString();

        scenarioQueue = ScenarioRegistry.getInstance();
    }

    public BtsTestScenario2(BtsConnection c, StatusReporter sr, String testName, int btsNumber, int carrierMask, int carrierSelection,
            long timeToTriggerFreqLayer, long timeToTriggerPrioritigedBandClass, long timeToTriggerEcioThreshold,
            Boolean cellStateMap, Destination dest) {

        this(c, sr, testName, btsNumber, carrierMask, carrierSelection, timeToTriggerFreqLayer, timeToTriggerPrioritigedBandClass,
                timeToTriggerEcioThreshold, cellStateMap);
        messageSource = dest;
    }

	public BtsTestScenario2(BtsConnection conn, StatusReporter sr, String scenarioName, int bts1Id, String pibCommand) {
		// Chains to the six-argument form with bts2Id -1, which in turn passes bts3Id -1, so only
		// bts1Id and the command are sent.
		this(conn, sr, scenarioName, bts1Id, pibCommand, -1);
	}

	public BtsTestScenario2(BtsConnection conn, StatusReporter sr, String scenarioName, int bts1Id, String pibCommand, Destination dest) {
		this(conn, sr, scenarioName, bts1Id, pibCommand, -1);
		this.messageSource = dest;
	}

	public BtsTestScenario2(BtsConnection conn, StatusReporter sr, String scenarioName, int bts1Id, String pibCommand, int bts2Id) {
		this(conn, sr, scenarioName, bts1Id, pibCommand, bts2Id, -1);
	}

	public BtsTestScenario2(BtsConnection conn, StatusReporter sr, String scenarioName, int bts1Id, String pibCommand, int bts2Id, Destination dest) {
		this(conn, sr, scenarioName, bts1Id, pibCommand, bts2Id, -1);
		this.messageSource = dest;
	}

	/**
	 * The ids bts2Id and bts3Id are only sent when they are not -1.
	 */
	public BtsTestScenario2(BtsConnection conn, StatusReporter sr, String scenarioName, int bts1Id, String pibCommand, int bts2Id, int bts3Id) {
		// A timeout of -1 means the timer is never scheduled for these command scenarios.
		initialize(conn, sr, scenarioName, bts1Id, -1);
		StringBuffer parameters = new StringBuffer();

		parameters.append(formatParameter(STRINGS[15], bts1Id));
		parameters.append(formatParameter(STRINGS[13], pibCommand));
		// -1 marks an absent id; for example, bts2Id 4 with bts3Id -1 adds only the second id
		// parameter.
		if (bts2Id != -1) {
			parameters.append(formatParameter(STRINGS[16], bts2Id));
		}
		if (bts3Id != -1) {
			parameters.append(formatParameter(STRINGS[14], bts3Id));
		}

		this.parameters = parameters.toString();
		scenarioQueue = ScenarioRegistry.getInstance();
	}

	public BtsTestScenario2(BtsConnection conn, StatusReporter sr, String scenarioName, int bts1Id, String pibCommand, int bts2Id, int bts3Id, Destination dest) {
		this(conn, sr, scenarioName, bts1Id, pibCommand, bts2Id, bts3Id);
		this.messageSource = dest;
	}

	public BtsTestScenario2(BtsConnection c, StatusReporter sr, String scenarioName, int btsNumber, int selection, int timeOut,
			long firstValue, long secondValue, int number, String text, Boolean cellState) {
		initialize(c, sr, scenarioName, btsNumber, timeOut);
		StringBuffer parameters = new StringBuffer();
		parameters.append(formatParameter(STRINGS[54], btsNumber));
		parameters.append(formatParameter(STRINGS[51], selection));
		parameters.append(formatParameter(STRINGS[53], timeOut));
		parameters.append(formatParameter(STRINGS[52], firstValue));
		parameters.append(formatParameter(STRINGS[50], secondValue));
		parameters.append(formatParameter(STRINGS[48], number));
		parameters.append(formatParameter(STRINGS[49], text));
		parameters.append(formatFlag(cellState));
		this.parameters = parameters.toString();
		scenarioQueue = ScenarioRegistry.getInstance();
	}

	public BtsTestScenario2(BtsConnection c, StatusReporter sr, String scenarioName, int btsNumber, int selection, int timeOut,
			long firstValue, long secondValue, int number, String text, Boolean cellState, Destination dest) {
		this(c, sr, scenarioName, btsNumber, selection, timeOut, firstValue, secondValue, number, text, cellState);
		this.messageSource = dest;
	}

	public BtsTestScenario2(BtsConnection c, StatusReporter sr, String scenarioName, int btsNumber, int selection, int timeOut,
			long firstValue, long secondValue, long thirdValue, int number, String text, Boolean cellState) {
		initialize(c, sr, scenarioName, btsNumber, timeOut);
		StringBuffer parameters = new StringBuffer();
		parameters.append(formatParameter(STRINGS[43], btsNumber));
		parameters.append(formatParameter(STRINGS[40], selection));
		parameters.append(formatParameter(STRINGS[42], timeOut));
		parameters.append(formatParameter(STRINGS[41], firstValue));
		parameters.append(formatParameter(STRINGS[47], secondValue));
		parameters.append(formatParameter(STRINGS[45], thirdValue));
		parameters.append(formatParameter(STRINGS[46], number));
		parameters.append(formatParameter(STRINGS[44], text));
		parameters.append(formatFlag(cellState));
		this.parameters = parameters.toString();
		scenarioQueue = ScenarioRegistry.getInstance();
	}

	public BtsTestScenario2(BtsConnection c, StatusReporter sr, String scenarioName, int btsNumber, int selection, int timeOut,
			long firstValue, long secondValue, long thirdValue, int number, String text, Boolean cellState, Destination dest) {
		this(c, sr, scenarioName, btsNumber, selection, timeOut, firstValue, secondValue, thirdValue, number, text, cellState);
		this.messageSource = dest;
	}

    /**
	 * Protected method to convert parameter name and value in to a formatted
	 * string
	 * 
	 * @param name  String: this is the name of the parameter
	 * @param value Object: this is the value of the parameter
	 * @return String: the formatted parameter
	 */
	protected String formatParameter(String name, Object value) {
		// Concatenates STRINGS[0], the name, the value's string form, STRINGS[1] and the name
		// again; string concatenation renders a null value as the text null.
		return STRINGS[0] + name + "" + value + STRINGS[1] + name + "";
	}

	protected String getParameters() {
		return parameters;
	}

	protected String formatFlag(Boolean val) {
		String tmp = "";
		if (val != null) {
			// String concatenation renders the Boolean as true or false.
			tmp = formatParameter(STRINGS[55], val);
		}
		return tmp;
	}

	/**
	 * This is the method to initialize the scenario.
	 */
	private void initialize(BtsConnection c, StatusReporter sr, String scenarioName, int btsId, int timeoutSeconds) {
		// Every constructor calls this first. It creates a fresh barrier and registers this object
		// with the connection, and cleanup later undoes that registration.
		barrier = new CyclicBarrier(2);
		logger = Logger.getLogger(this.getClass());
		this.connection = c;
		this.reporter = sr;
		this.scenarioName = scenarioName;
		this.btsId = btsId;
		this.timeoutSeconds = timeoutSeconds;
		c.addConnectionInfoListener(this);
		listenerRegistry = StatusListenerRegistry.getInstance();
		// The listener is created here but is only handed to TimerService in startScenario, and
		// only when timeoutSeconds is positive.
		timeoutListener = new TimeoutListener();
	}

	/**
	 * Run the test scenario. An individual thread is used to execute the test
	 * scenario.
	 * 
	 * @throws IllegalStateException If the scenario has already been started
	 */
	@Override
	public void start() {
		logger.debug(STRINGS[23]);
		if (started) {
			throw new IllegalStateException(STRINGS[22]);
		}
		started = true;
		// Execution happens on its own thread, so start returns at once and every outcome reaches
		// the caller through the reporter.
		new ExecuteThread().start();

	}

	/**
	 * Creates the scenario on the connection, sends it to the BTS and handles
	 * the answer of the BTS.
	 */
	protected Object execute()
	{
		logger.debug(STRINGS[26]);

		// In simulation mode nothing is sent: status 85 is reported and true is returned without
		// creating a scenario id.
		if (CoreAssetState.isSimulationMode())
		{
			logger.debug(STRINGS[25]);
			reporter.reportScenarioStatus(scenarioName, btsId, 85);
			return true;
		}

		// The id from createScenario keys the response wait, the registry entry, the monitor loop
		// and the final deleteScenario.
		scenarioId = connection.createScenario();

		ScenarioStartMessage jobRequestMessage = new ScenarioStartMessage(scenarioId, scenarioName, parameters, messageSource);
		connection.sendToBTS(jobRequestMessage);
		//check for the response
		Message jobResponse = connection.receiveFromBTS(scenarioId, 200000L);
		// A ResultMessage2 is the expected answer. An ErrorMessage reports status 68, and any
		// other answer, null included, logs an error and reports failure 28.
		if (jobResponse instanceof ResultMessage2)
		{
			ResultMessage2 resultMessage = (ResultMessage2) jobResponse;
			// Only result code 34 lets the scenario start; any other code goes through the mapping
			// in reportError.
			if (resultMessage.getResultCode() != 34)
			{
				this.reportError(resultMessage.getResultCode());
				return false;
			}
			startScenario();
			// Blocks this execute thread until cleanup, running on another thread, reaches the
			// barrier; only then does execute return.
			awaitBarrier();
		}
		else if (jobResponse instanceof ErrorMessage)
		{
			reporter.reportScenarioStatus(scenarioName, btsId, 68);
		}
		else
		{
			logger.error(STRINGS[24]);
			reporter.reportFailure(28);
		}
		// Every path past simulation mode returns false, including a scenario that ran to
		// completion.
		return false;
	}

	/**
	 * Maps start result codes to scenario status values; for example, 105 becomes 15, and any code
	 * not listed becomes -1.
	 */
	private void reportError(int resultAsInt)
	{
		switch (resultAsInt)
		{
		case 42:
		{
			reporter.reportScenarioStatus(scenarioName, btsId, 6);
			return;
		}
		case 105:
		{
			reporter.reportScenarioStatus(scenarioName, btsId, 15);
			return;
		}
		case 106:
		{
			reporter.reportScenarioStatus(scenarioName, btsId, 16);
			return;
		}
		case 107:
		{
			reporter.reportScenarioStatus(scenarioName, btsId, 17);
			return;
		}
		case 108:
		{
			reporter.reportScenarioStatus(scenarioName, btsId, 18);
			return;
		}
		case 59:
		{
			reporter.reportScenarioStatus(scenarioName, btsId, 11);
			return;
		}
		case 60:
		{
			reporter.reportScenarioStatus(scenarioName, btsId, 12);
			return;
		}
		case 61:
		{
			reporter.reportScenarioStatus(scenarioName, btsId, 13);
			return;
		}
		case 62:
		{
			reporter.reportScenarioStatus(scenarioName, btsId, 14);
			return;
		}
		case 58:
		{
			reporter.reportScenarioStatus(scenarioName, btsId, 10);
			return;
		}
		default:
		{

			reporter.reportScenarioStatus(scenarioName, btsId, -1);
			return;
		}
		}
	}

	/**
	 * Start the test scenario.
	 */
	protected void startScenario() {
		// Registering under scenarioId lets listenerRegistry receive each status that the monitor
		// loop later reads.
		listenerRegistry.register(this, scenarioId);

		reporter.reportScenarioStatus(scenarioName, btsId, 1);
		// Add this to the scenario queue
		BtsTestEntry entry = new BtsTestEntry(scenarioName, scenarioId, true, btsId);
		scenarioQueue.add(entry);

		// If there is a timeout, set it up
		if (timeoutSeconds > 0) {
			// The delay is computed in int arithmetic; 120 seconds becomes 120000 milliseconds.
			TimerService.getInstance().schedule(timeoutListener, timeoutSeconds * MILLIS_PER_SECOND);
		}
	}

	/**
	 * Please refer to the Stoppable interface
	 * 
	 * @return true if successfully stopped
	 */
	@Override
	public boolean stop() {
		// Acts only while the registry holds an entry for this btsId and scenarioName; otherwise
		// it sends nothing and still returns true.
		if (scenarioQueue.find(btsId, scenarioName) != null) {
			// We also have to cancel in the BTS
			BtsTestEntry entry = scenarioQueue.find(btsId, scenarioName);

			if (entry == null) {
				return false;
			}
			CancelMessage message = new CancelMessage(entry.getScenarioId(), scenarioName, messageSource);

			connection.sendToBTS(message);

			// Setting configSent before the monitor starts makes the monitor accept status
			// messages from the very first one it reads.
			configSent = true;
			// The monitor thread is started only once
			if (!initialized) {
				startMonitor();
				initialized = true;
			}
		}
		return true;
	}

	/**
	 * Starts the thread that monitors the responses of the BTS.
	 */
	private void startMonitor() {
		new MonitorThread().start();
	}

	/**
	 * This method is called by the monitor thread. It keeps on waiting for
	 * responses from the BTS. If response is null, then we will cleanup the test
	 * and terminate
	 */
	protected void monitorMessages() {

		while (true) {
			// Each pass waits for the next message for this scenarioId with the 200000 argument;
			// message types other than the three handled here are skipped, and the loop goes on.
			Message response = connection.receiveFromBTS(scenarioId, 200000L);
			if (response instanceof CoreAssetStatusMessage) {
				if (configSent) {
					int status = ((CoreAssetStatusMessage) response).getResultCode();
					listenerRegistry.updateStatus(scenarioId, status);
					// reportStatus translates the code first, so a final 34 or 39 is still
					// reported, as 1 or 2, before cleanup runs.
					reportStatus(status);
					// Only where we get a status message indicating the
					// completion of the test do we exit the thread
					if (status == 34 || status == 39) {
						cleanup();
						return;
					}
				}
			} else if (response instanceof ErrorMessage) {
				if (configSent) {
					// The error is reported once, because clearing configSent makes the loop
					// ignore later status messages while it keeps waiting.
					reporter.reportStatus(btsId, 68);
					configSent = false;
				}
			} else if (response == null) {
				// No response was received
				reporter.reportStatus(btsId, 1);
				cleanup();
				return;
			}
		}
	}

	/**
	 * Maps monitor status codes to reporter values: 34 gives 1, 39 gives 2, and any code not
	 * listed gives -1.
	 */
	private void reportStatus(int status) {

		switch (status) {
		case 59:
		{
			reporter.reportStatus(btsId, 11);
			return;
		}
		case 106:
		{
			reporter.reportStatus(btsId, 16);
			return;
		}
		case 107:
		{
			reporter.reportStatus(btsId, 17);
			return;
		}
		case 108:
		{
			reporter.reportStatus(btsId, 18);
			return;
		}
		case 39:
		{
			reporter.reportStatus(btsId, 2);
			return;
		}
		case 58:
		{
			reporter.reportStatus(btsId, 10);
			return;
		}
		case 105:
		{
			reporter.reportStatus(btsId, 15);
			return;
		}
		case 34:
		{
			reporter.reportStatus(btsId, 1);
			return;
		}
		default: {
			reporter.reportStatus(btsId, -1);
			return;
		}

		}
	}

	/**
	 * Helper method to stop the process. It removes the scenario from the
	 * scenario queue and the connection and then waits on the barrier.
	 */
	private void cleanup() {
		// Dont need any more messages from the BTS
		scenarioQueue.remove(scenarioId);
		// Deleting the scenario and removing the listener stop further traffic and network
		// callbacks before the barrier wait releases the execute thread.
		connection.deleteScenario(scenarioId);
		connection.removeConnectionInfoListener(this);
		awaitBarrier();
	}

	/**
	 * Simple helper method to make the handling of interrupt exceptions simple
	 */
	private void awaitBarrier() {
		try {
			// Waits until the second party arrives; an interrupt or a broken barrier surfaces as
			// IllegalThreadStateException, which is unchecked and ends the calling thread unless
			// something catches it.
			barrier.await();
		} catch (InterruptedException e) {
			throw new IllegalThreadStateException();
		} catch (BrokenBarrierException e) {
			throw new IllegalThreadStateException();
		}
	}

	/**
	 * Gets the messageSource
	 * 
	 * @return Destination
	 * @see Destination
	 */
	public Destination getMessageSource() {
		return messageSource;
	}

	/**
	 * Sets the messageSource
	 * 
	 * @param messageSource
	 *            Destination
	 * @see Destination
	 */
	public void setMessageSource(Destination messageSource) {
		this.messageSource = messageSource;
	}

	public void networkRecovered() {
		// Reports status 1 and runs cleanup on the caller's thread, which then blocks on the
		// barrier until another party arrives.
		reporter.reportStatus(btsId, 1);
		cleanup();

	}

	@Override
	public void networkDown() {
		// A network loss is handled as a stop, which sends the cancel and starts the monitor.
		stop();

	}

	/**
	 * Listener of the timer service
	 */
	class TimeoutListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Clearing the field marks that the timer has fired; the registry entry added next has
			// its flag set to false, unlike the one startScenario adds.
			timeoutListener = null;

			// Timer has expired
			BtsTestEntry entry = new BtsTestEntry(scenarioName, scenarioId, false, btsId);
			scenarioQueue.add(entry);

			// stop cancels the scenario in the BTS; -1 is reported only when stop returns false.
			if (!stop()) {
				reporter.reportStatus(btsId, -1);
			}
		}
	}

	/**
	 * Thread that executes the scenario.
	 */
	class ExecuteThread extends ScenarioThread {
		@Override
		public void run() {
			// The Object that execute returns is discarded, so outcomes reach callers only through
			// the reporter.
			execute();
		}
	}

	/**
	 * Thread that monitors the responses of the BTS.
	 */
	class MonitorThread extends ScenarioThread {
		@Override
		public void run() {
			// Runs until monitorMessages returns after cleanup.
			monitorMessages();
		}
	}
}
