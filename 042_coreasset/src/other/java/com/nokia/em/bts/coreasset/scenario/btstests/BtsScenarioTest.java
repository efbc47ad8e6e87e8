/*
 * Starts and follows one scenario on a BTS connection, reporting each stage to a ReportSink. start
 * hands runScenario to a ScenarioStartTask, which creates a scenario id and sends a
 * StartScenarioRequest; if it is accepted, it registers a BtsTest and an optional timer, then
 * parks on a two-party barrier. run or sendRequest later sends the flags message for the
 * registered test and starts a ResponseListenTask, whose receiveLoop turns ServiceStateMessage
 * codes into test statuses. cleanUp, reached from that loop or from stop, removes the scenario and
 * meets the barrier, which releases the parked start thread. The constructors differ in which
 * parameters they write into the description sent with the start request.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CoreAssetFlags;
import com.nokia.em.bts.coreasset.message.ExtendedCoreAssetFlags;
import com.nokia.em.bts.coreasset.message.ServiceStateMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioRequest;
import com.nokia.em.bts.coreasset.message.StartScenarioResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.AbstractBtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

/**
 * Runs the scenario on the BTS that is given as parameter.
 */
public class BtsScenarioTest extends AbstractBtsConnection implements Scenario, TestCallback {

	public static final String LABEL_B;
	public static final String LABEL_C;
	public static final String LABEL_D;
	public static final String LABEL_E;
	public static final String LABEL_F;
	public static final String LABEL_G;
	public static final long RETRY_COUNT = 3L;
	public static final String LABEL_I;
	public static final String LABEL_J;
	public static final String LABEL_K;
	public static final String LABEL_L;
	public static final String LABEL_M;
	public static final String LABEL_N;
	public static final String LABEL_O;
	public static final String LABEL_P;
	public static final String LABEL_Q;
	public static final String LABEL_R;
	public static final String LABEL_S;
	public static final String LABEL_T;
	public static final String LABEL_U;
	public static final String LABEL_V;
	public static final String LABEL_W;
	public static final String LABEL_X;
	public static final String LABEL_Y;
	public static final String LABEL_Z;
	public static final String LABEL_A;

	/**
	 * Converts timeoutSeconds into the millisecond delay passed to TimerService in
	 * registerScenario.
	 */
	private static final int MILLIS_PER_SECOND = 1000;

	/**
	 * Parameter summary built once by the constructor and sent unchanged in the
	 * StartScenarioRequest.
	 */
	private String description;
	/**
	 * Obtained through ScenarioRegistry.getInstance; holds the BtsTest that sendRequest looks up
	 * by number and name and that cleanUp removes by scenario id.
	 */
	private ScenarioRegistry registry;

	/**
	 * Passes testNumber as the scenario number and -1 as the timeout, so registerScenario
	 * schedules no timer; scenarioNumber appears only in the description.
	 */
	public BtsScenarioTest(BtsConnection connection, ReportSink reporter,
			String setupName, int scenarioNumber, int testNumber) {
		initialize(connection, reporter, setupName, testNumber, -1);
		StringBuffer desc = new StringBuffer();
		desc.append(formatParameter(strings[17], scenarioNumber));
		desc.append(formatParameter(strings[16], testNumber));
		desc.append(formatParameter(strings[14], strings[15]));
		description = desc.toString();
		registry = ScenarioRegistry.getInstance();
	}

	/**
	 * Assigning deviceType after this(...) takes effect because the field initializer BTS has
	 * already run inside the delegated constructor; the same holds for every Destination overload.
	 */
	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  String setupName,
  int scenarioNumber,
  int testNumber,
  BtsMessage.Destination destination) {
		this(connection, reporter, setupName, scenarioNumber, testNumber);
		this.deviceType = destination;
	}

	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  String setupName,
  int scenarioNumber,
  int timeoutMs,
  int retryCount,
  long intervalMs,
  long deadLineMs,
  Boolean isMandatory) {
		// The retry count goes in as the fifth argument of initialize, which stores it as
		// timeoutSeconds; e.g. retryCount 3 makes registerScenario schedule the timer after 3000
		// ms.
		initialize(connection, reporter, setupName, scenarioNumber, retryCount);
		StringBuffer desc = new StringBuffer();
		desc.append(formatParameter(strings[49], scenarioNumber));
		desc.append(formatParameter(strings[46], timeoutMs));
		desc.append(formatParameter(strings[48], retryCount));
		desc.append(formatParameter(strings[47], intervalMs));
		desc.append(formatParameter(strings[50], deadLineMs));
		// formatBoolean appends nothing when isMandatory is null.
		desc.append(formatBoolean(isMandatory));
		description = desc.toString();
		registry = ScenarioRegistry.getInstance();
	}

	public BtsScenarioTest(BtsConnection connection, ReportSink reporter,
			String setupName, int scenarioNumber, int timeoutMs,
			int retryCount, long intervalMs, long deadLineMs,
			Boolean isMandatory, BtsMessage.Destination destination) {
		this(connection, reporter, setupName, scenarioNumber, timeoutMs,
				retryCount, intervalMs, deadLineMs, isMandatory);
		this.deviceType = destination;
	}

	/**
	 * Like the deadline overload but also records periodMs and intervalMultiplier; strings[37] and
	 * strings[42] are appended bare, without formatParameter wrapping.
	 */
	public BtsScenarioTest(BtsConnection connection, ReportSink reporter,
			String setupName, int scenarioNumber, int timeoutMs,
			int retryCount, long intervalMs, long periodMs,
			float intervalMultiplier, long deadlineMs, Boolean isMandatory) {
		initialize(connection, reporter, setupName, scenarioNumber, retryCount);
		StringBuffer desc = new StringBuffer();
		desc.append(formatParameter(strings[38], scenarioNumber));
		desc.append(formatParameter(strings[44], timeoutMs));
		desc.append(formatParameter(strings[45], retryCount));
		desc.append(formatParameter(strings[40], intervalMs));
		desc.append(formatParameter(strings[41], periodMs));
		desc.append(strings[37]);
		desc.append(formatParameter(strings[39], intervalMultiplier));
		desc.append(formatParameter(strings[43], deadlineMs));
		desc.append(strings[42]);
		desc.append(formatBoolean(isMandatory));
		
		description = desc.toString();
		registry = ScenarioRegistry.getInstance();
	}

	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  String setupName,
  int scenarioNumber,
  int timeoutMs,
  int retryCount,
  long intervalMs,
  long periodMs,
  float intervalMultiplier,
  long deadlineMs,
  Boolean isMandatory,
  BtsMessage.Destination destination) {
		this(connection, reporter, setupName, scenarioNumber, timeoutMs,
				retryCount, intervalMs, periodMs, intervalMultiplier,
				deadlineMs, isMandatory);
		this.deviceType = destination;
	}

	/**
	 * Takes no isMandatory parameter, so no boolean entry is appended.
	 */
	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  int scenarioNumber,
  int timeoutMs,
  int retryCount,
  long intervalMs,
  long deadlineMs,
  String setupName) {
		initialize(connection, reporter, setupName, scenarioNumber, retryCount);
		StringBuffer desc = new StringBuffer();
		desc.append(formatParameter(strings[13], scenarioNumber));
		desc.append(formatParameter(strings[12], timeoutMs));
		desc.append(formatParameter(strings[10], retryCount));
		desc.append(formatParameter(strings[11], intervalMs));
		desc.append(formatParameter(strings[9], deadlineMs));
		description = desc.toString();
		registry = ScenarioRegistry.getInstance();
	}

	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  int scenarioNumber,
  int timeoutMs,
  int retryCount,
  long intervalMs,
  long deadlineMs,
  String setupName,
  BtsMessage.Destination destination) {
		this(connection, reporter, scenarioNumber, timeoutMs, retryCount,
				intervalMs, deadlineMs, setupName);
		this.deviceType = destination;
	}

	/**
	 * scenarioName is stored as the setup name; durationMS and endFlag only reach the description.
	 */
	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  String scenarioName,
  int scenarioNumber,
  int timeoutMS,
  int retryCount,
  long intervalMS,
  long deadlineMS,
  long durationMS,
  Boolean endFlag) {
		initialize(connection, reporter, scenarioName, scenarioNumber,
				retryCount);
		StringBuffer desc = new StringBuffer();
		desc.append(formatParameter(strings[54], scenarioNumber));
		desc.append(formatParameter(strings[52], timeoutMS));
		desc.append(formatParameter(strings[51], retryCount));
		desc.append(formatParameter(strings[56], intervalMS));
		desc.append(formatParameter(strings[55], deadlineMS));
		desc.append(formatParameter(strings[53], durationMS));
		desc.append(formatBoolean(endFlag));
		description = desc.toString();
		registry = ScenarioRegistry.getInstance();

	}

	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  String scenarioName,
  int scenarioNumber,
  int timeoutMS,
  int retryCount,
  long intervalMS,
  long deadlineMS,
  long durationMS,
  Boolean endFlag,
  BtsMessage.Destination destination) {
		this(connection, reporter, scenarioName, scenarioNumber, timeoutMS,
				retryCount, intervalMS, deadlineMS, durationMS, endFlag);
		this.deviceType = destination;

	}

	/**
	 * Delegates with timeout -1, which the full message constructor treats as absent.
	 */
	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  String scenarioName,
  int scenarioNumber,
  String message) {
		this(connection, reporter, scenarioName, scenarioNumber, message, -1);
	}

	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  String scenarioName,
  int scenarioNumber,
  String message,
  BtsMessage.Destination destination) {
		this(connection, reporter, scenarioName, scenarioNumber, message, -1);
		this.deviceType = destination;
	}

	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  String scenarioName,
  int scenarioNumber,
  String message,
  int timeout) {
		// retryCount -1 and actionString null are sentinels that keep those entries out of the
		// description.
		this(connection, reporter, scenarioName, scenarioNumber, message,
				timeout, -1, null);
	}

	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  String scenarioName,
  int scenarioNumber,
  String message,
  int timeout,
  BtsMessage.Destination destination) {
		this(connection, reporter, scenarioName, scenarioNumber, message,
				timeout, -1, null);
		this.deviceType = destination;
	}

	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  String scenarioName,
  int scenarioNumber,
  String message,
  int timeout,
  int retryCount,
  String actionString) {
		// Passes -1 as the timeout whatever the timeout argument is, so no timer is scheduled and
		// timeout only appears in the description.
		initialize(connection, reporter, scenarioName, scenarioNumber, -1);
		StringBuffer desc = new StringBuffer();
		try {
			desc.append(formatParameter(strings[5], scenarioNumber));
			desc.append(formatParameter(strings[4], message));
			// Optional entries are appended only when they differ from their sentinel; e.g.
			// timeout 5, retryCount -1 and actionString null give only the number, message and
			// timeout entries.
			if (timeout != -1)
				desc.append(formatParameter(strings[2], timeout));
		} catch (java.lang.IllegalStateException ex) {
			throw ex;
		}
		try {
			if (retryCount != -1)
				desc.append(formatParameter(strings[3], retryCount));
		} catch (java.lang.IllegalStateException ex) {
			throw ex;
		}
		try {
			if (actionString != null)
				desc.append(formatParameter(strings[1], actionString));
		} catch (java.lang.IllegalStateException ex) {
			throw ex;
		}
		description = desc.toString();
		registry = ScenarioRegistry.getInstance();

	}

	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  String scenarioName,
  int scenarioNumber,
  String message,
  int timeout,
  int retryCount,
  String actionString,
  BtsMessage.Destination destination) {
		this(connection, reporter, scenarioName, scenarioNumber, message,
				timeout, retryCount, actionString);
		this.deviceType = destination;
	}

	/**
	 * Adds offset and cellName entries; strings[28] to strings[34] are used only by this overload.
	 */
	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  String scenarioName,
  int scenarioNumber,
  int timeoutMs,
  int retryCount,
  long intervalMs,
  long deadlineMs,
  int offset,
  String cellName,
  Boolean isMandatory) {
		initialize(connection, reporter, scenarioName, scenarioNumber,
				retryCount);
		StringBuffer desc = new StringBuffer();
		desc.append(formatParameter(strings[31], scenarioNumber));
		desc.append(formatParameter(strings[30], timeoutMs));
		desc.append(formatParameter(strings[33], retryCount));
		desc.append(formatParameter(strings[34], intervalMs));
		desc.append(formatParameter(strings[32], deadlineMs));
		desc.append(formatParameter(strings[29], offset));
		desc.append(formatParameter(strings[28], cellName));
		desc.append(formatBoolean(isMandatory));
		description = desc.toString();
		registry = ScenarioRegistry.getInstance();

	}

	public BtsScenarioTest(BtsConnection connection, ReportSink reporter,
			String scenarioName, int scenarioNumber, int timeoutMs,
			int retryCount, long intervalMs, long deadlineMs, int offset,
			String cellName, Boolean isMandatory, BtsMessage.Destination destination) {
		this(connection, reporter, scenarioName, scenarioNumber, timeoutMs,
				retryCount, intervalMs, deadlineMs, offset, cellName,
				isMandatory);

		this.deviceType = destination;
	}

	/**
	 * Variant of the offset overload that also records durationMs, using strings[18] to
	 * strings[25].
	 */
	public BtsScenarioTest(
  BtsConnection connection,
  ReportSink reporter,
  String scenarioName,
  int scenarioNumber,
  int timeoutMs,
  int retryCount,
  long intervalMs,
  long deadlineMs,
  long durationMs,
  int offset,
  String cellName,
  Boolean isMandatory) {
		initialize(connection, reporter, scenarioName, scenarioNumber,
				retryCount);
		StringBuffer desc = new StringBuffer();
		desc.append(formatParameter(strings[18], scenarioNumber));
		desc.append(formatParameter(strings[21], timeoutMs));
		desc.append(formatParameter(strings[25], retryCount));
		desc.append(formatParameter(strings[19], intervalMs));
		desc.append(formatParameter(strings[22], deadlineMs));
		desc.append(formatParameter(strings[24], durationMs));
		desc.append(formatParameter(strings[20], offset));
		desc.append(formatParameter(strings[23], cellName));
		desc.append(formatBoolean(isMandatory));
		description = desc.toString();
		registry = ScenarioRegistry.getInstance();

	}

	public BtsScenarioTest(BtsConnection connection, ReportSink reporter,
			String scenarioName, int scenarioNumber, int timeoutMs,
			int retryCount, long intervalMs, long deadlineMs, long durationMs,
			int offset, String cellName, Boolean isMandatory,
			BtsMessage.Destination destination) {
		this(connection, reporter, scenarioName, scenarioNumber, timeoutMs,
				retryCount, intervalMs, deadlineMs, durationMs, offset,
				cellName, isMandatory);

		this.deviceType = destination;
	}

	/**
	 * Each entry is strings[35], the name, the value's text, strings[36] and the name again; e.g.
	 * name n and value 5 give strings[35] + "n5" + strings[36] + "n".
	 */
	protected String formatParameter(String name, Object value) {
		return strings[35] + name + "" + value + strings[36] + name + "";
	}

	protected String getDescription() {
		return description;
	}

	/**
	 * A null flag yields an empty result, so the description leaves the entry out instead of
	 * writing null.
	 */
	protected String formatBoolean(Boolean isMandatory) {
		String valStr = "";
		if (isMandatory != null)
			valStr = formatParameter(strings[0], (isMandatory));
		return valStr;
	}

	/**
	 * Package-private so ScenarioStartTask can delete the scenario through it.
	 */
	BtsConnection connection;

	private ReportSink reporter;

	private String scenarioName;

	private int number;

	/**
	 * Timer delay in seconds; zero or below means registerScenario schedules nothing.
	 */
	private int timeoutSeconds = -1;

	/**
	 * Built once in initialize and scheduled in registerScenario.
	 */
	ActionListener timeoutAction = null;

	/**
	 * Set by start and cleared by ScenarioStartTask.cleanup; blocks a second concurrent start.
	 */
	boolean running = false;

	private Logger log;

	/**
	 * BTS unless a Destination overload or setDeviceType replaces it; sent in both the start
	 * request and the flags message.
	 */
	private BtsMessage.Destination deviceType = BtsMessage.Destination.BTS;

	/**
	 * Id from connection.createScenario, used to receive replies, register listeners and clean up.
	 */
	int scenarioId;

	/**
	 * Gate for receiveLoop: ServiceStateMessage and FailureMessage2 are acted on only while this
	 * is true; ResponseListenTask.cleanup resets it.
	 */
	boolean messageSent = false;

	/**
	 * Two-party rendezvous between the thread inside runScenario and whichever thread calls
	 * cleanUp.
	 */
	private CyclicBarrier barrier;

	/**
	 * Gets this object as a listener in registerScenario and the state codes from receiveLoop.
	 */
	private ResponseRegistry eventRegistry;

	/**
	 * Keeps sendRequest from starting a second ResponseListenTask; that task's cleanup clears it.
	 */
	protected boolean responseTaskStarted;

	/**
	 * Called first by every constructor that does not delegate; it sets the per-instance state,
	 * registers this as a connection info listener and creates the timeout listener.
	 */
	private void initialize(BtsConnection connection, ReportSink reporter,
			String setupName, int number, int timeoutSeconds) {
		// With two parties, the first await blocks until exactly one other thread also awaits.
		barrier = new CyclicBarrier(2);
		this.log = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.reporter = reporter;
		this.scenarioName = setupName;
		this.number = number;
		this.timeoutSeconds = timeoutSeconds;
		// Undone by cleanUp.
		connection.addConnectionInfoListener(this);
		this.eventRegistry = ResponseRegistry.getInstance();
		timeoutAction = new TimeoutListener(this);
	}

	/**
	 * running stays true until ScenarioStartTask.cleanup, so a second start throws
	 * IllegalStateException in the meantime; the flag is set before the task starts so that a
	 * second caller sees it.
	 */
	@Override
	public void start() {
		try {
			log.debug(strings[27]);
			if (running)
				throw new java.lang.IllegalStateException(strings[26]);
		} catch (java.lang.IllegalStateException ex) {
			throw ex;
		}
		running = true;
		(new ScenarioStartTask(this)).start();
	}

	/**
	 * Returns true, without creating a scenario, when CoreAssetState reports running (status 85);
	 * every other path returns false, including a successful start once the barrier releases. On
	 * acceptance the calling thread blocks in awaitBarrier until cleanUp runs.
	 */
	protected Object runScenario() {
		try {
			log.debug(strings[8]);
			if (CoreAssetState.isRunning()) {
				log.debug(strings[7]);
				reporter.reportScenarioStatus(scenarioName, number, 85);
				return true;
			}
		} catch (java.lang.IllegalStateException ex) {
			throw ex;
		}
		// A new id per attempt; ScenarioStartTask.cleanup deletes it after this method returns.
		scenarioId = connection.createScenario();
		StartScenarioRequest stsc = new StartScenarioRequest(scenarioId, scenarioName, description, deviceType);
		connection.sendToBTS(stsc);
		// Waits up to 200000 ms for the reply for this id; a null or unexpected message falls into
		// the final else and reports error 28.
		BtsMessage message = connection.receiveFromBTS(scenarioId, 200000L);
		if (message instanceof StartScenarioResponse) {
			StartScenarioResponse answer = (StartScenarioResponse) message;
			try {
				// Only status 34 counts as acceptance; any other code goes through reportCode.
				if (answer.getStatusCode() != 34) {
					reportCode(answer.getStatusCode());
					return false;
				}
			} catch (java.lang.IllegalStateException ex) {
				throw ex;
			}
			// Registration must finish before awaiting, since sendRequest looks the test up in the
			// registry by number and name.
			registerScenario();
			awaitBarrier();
		} else if (message instanceof FailureMessage2) {
			reporter.reportScenarioStatus(scenarioName, number, 68);
		} else {
			log.error(strings[6]);
			reporter.reportError(28);
		}
		return false;
	}

	/**
	 * Maps start-response codes to scenario statuses, e.g. 58 becomes 10 and 105 becomes 15; codes
	 * not listed, including 34, report -1.
	 */
	private void reportCode(int code) {
		switch (code) {
		case 42:
			reporter.reportScenarioStatus(scenarioName, number, 6);
			break;
		case 58:
			reporter.reportScenarioStatus(scenarioName, number, 10);
			break;
		case 59:
			reporter.reportScenarioStatus(scenarioName, number, 11);
			break;
		case 60:
			reporter.reportScenarioStatus(scenarioName, number, 12);
			break;
		case 61:
			reporter.reportScenarioStatus(scenarioName, number, 13);
			break;
		case 62:
			reporter.reportScenarioStatus(scenarioName, number, 14);
			break;
		case 105:
			reporter.reportScenarioStatus(scenarioName, number, 15);
			break;
		case 106:
			reporter.reportScenarioStatus(scenarioName, number, 16);
			break;
		case 107:
			reporter.reportScenarioStatus(scenarioName, number, 17);
			break;
		case 108:
			reporter.reportScenarioStatus(scenarioName, number, 18);
			break;
		default:
			reporter.reportScenarioStatus(scenarioName, number, -1);
		}
	}

	/**
	 * Order: listen for events on the id, report status 1, add the BtsTest that sendRequest will
	 * find, then arm the timer; e.g. timeoutSeconds 30 schedules timeoutAction after 30000 ms.
	 */
	protected void registerScenario() {
		eventRegistry.addListener(this, scenarioId);
		reporter.reportScenarioStatus(scenarioName, number, 1);
		BtsTest btsTest = new BtsTest(scenarioName, scenarioId, true, number);
		try {
			registry.addTest(btsTest);
			if (timeoutSeconds > 0)
				TimerService.getInstance().schedule(timeoutAction, timeoutSeconds * MILLIS_PER_SECOND);
		} catch (java.lang.IllegalStateException ex) {
			throw ex;
		}
	}

	/**
	 * Returns true even when no registered test matches, and in that case nothing is sent.
	 * Extended mode adds the scenario number to the flags message.
	 */
	@Override
	public boolean sendRequest()
	{
			if (registry.findTest(number, scenarioName) != null) {
				BtsTest test = registry.findTest(number, scenarioName);
				if (test == null) {
				return false;
			} 
				try {
				CoreAssetFlags siu = null;
				if (isExtended()) {
					siu = new ExtendedCoreAssetFlags(test.getId(), scenarioName, deviceType, number);
				} else {
					siu = new CoreAssetFlags(test.getId(), scenarioName, deviceType);
				}
				connection.sendToBTS(siu);
				// Set before the response task starts, so that task accepts the first
				// ServiceStateMessage.
				messageSent = true;
				if (!responseTaskStarted) {
					startResponseTask();
					responseTaskStarted = true;
				}
			} catch (java.lang.IllegalStateException ex) {
				throw ex;
			}
		}
		return true;
	}

	private void startResponseTask() {
		(new ResponseListenTask(this)).start();
	}

	/**
	 * Reads replies for scenarioId until a terminal state or a null message; other message types
	 * are ignored and the loop keeps reading.
	 */
	protected void receiveLoop() {
		while (true) {
			BtsMessage message = connection.receiveFromBTS(scenarioId,
					200000L);
			if (message instanceof ServiceStateMessage
					&& messageSent) {
				ServiceStateMessage info = (ServiceStateMessage) message;
				int stateCode = info.getStateCode();
				try {
					// The response registry is updated before the status is reported.
					eventRegistry.updateState(scenarioId, stateCode);
					handleResponse(stateCode);
					// States 34 and 39 end the test; any other state keeps the loop reading.
					if (stateCode == 34 || stateCode == 39)
					{
						cleanUp();
						return;
					}
				} catch (java.lang.IllegalStateException ex) {
					throw ex;
				}
			} else if (message instanceof FailureMessage2) {
				try {
					// Reported once per sent request: clearing messageSent also stops later state
					// messages from being handled.
					if (messageSent) {
						reporter.reportTestStatus(number, 68);
						messageSent = false;
					}
				} catch (java.lang.IllegalStateException ex) {
					throw ex;
				}
			}
			// A null result ends the loop with status 1 and the same cleanup as a terminal state.
			if (message == null) {
				reporter.reportTestStatus(number, 1);
				cleanUp();
				return;
			}
		}
	}

	/**
	 * Maps state codes to test statuses, e.g. 34 to 1 and 39 to 2; codes not listed report -1.
	 */
	private void handleResponse(int code) {
		switch (code) {
		case 34:
			reporter.reportTestStatus(number, 1);
			break;
		case 39:
			reporter.reportTestStatus(number, 2);
			break;
		case 58:
			reporter.reportTestStatus(number, 10);
			break;
		case 59:
			reporter.reportTestStatus(number, 11);
			break;
		case 105:
			reporter.reportTestStatus(number, 15);
			break;
		case 106:
			reporter.reportTestStatus(number, 16);
			break;
		case 107:
			reporter.reportTestStatus(number, 17);
			break;
		case 108:
			reporter.reportTestStatus(number, 18);
			break;
		default:
			reporter.reportTestStatus(number, -1);
		}
	}

	/**
	 * Releases the registry entry, the connection's scenario and the listener, then meets the
	 * barrier; if no thread is parked in runScenario, this call blocks until one arrives.
	 */
	private void cleanUp() {
		registry.removeScenario(scenarioId);
		connection.deleteScenario(scenarioId);
		connection.removeConnectionInfoListener(this);
		awaitBarrier();
	}

	/**
	 * Interruption and a broken barrier both surface as IllegalThreadStateException, and the
	 * original cause is dropped.
	 */
	private void awaitBarrier() {
		try {
			barrier.await();
		} catch (InterruptedException e) {
			throw new IllegalThreadStateException();
		} catch (BrokenBarrierException e) {
			throw new IllegalThreadStateException();
		}
	}

	public BtsMessage.Destination getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(BtsMessage.Destination deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * Reports status 1 and cleans up on the caller's thread, so it blocks at the barrier just as
	 * receiveLoop does.
	 */
	public void stop() {
		reporter.reportTestStatus(number, 1);
		cleanUp();
	}

	/**
	 * Ignores the result of sendRequest.
	 */
	@Override
	public void run() {
		sendRequest();
	}

	public boolean isExtended() {
		return extended;
	}

	public void setExtended(boolean extended) {
		this.extended = extended;
	}

	/**
	 * Makes sendRequest build ExtendedCoreAssetFlags; false by default.
	 */
	private boolean extended;
	/**
	 * Indexed table of 57 entries; every index from 0 to 56 is read somewhere in this class, with
	 * each constructor using its own range.
	 */
	static private final String[] strings;

	/**
	 * Reverses the XOR obfuscation applied to the string table.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			// The key cycles with period five over positions, so index 7 uses the same key as
			// index 2; applying the same XOR again restores the input.
			switch (index % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 38;
				break;
			case 3:
				key = 24;
				break;
			default:
				key = 21;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		// Interned, so equal results share one instance.
		return new String(chars).intern();
	}

	static {
		// The labels are assigned in an order unrelated to their declaration; each is independent,
		// so the order has no effect.
		LABEL_J = decode("");
		LABEL_D = decode("");
		LABEL_X = decode("");
		LABEL_F = decode("");
		LABEL_S = decode("");
		LABEL_I = decode("");
		LABEL_A = decode("");
		LABEL_L = decode("");
		LABEL_P = decode("");
		LABEL_B = decode("");
		LABEL_K = decode("");
		LABEL_R = decode("");
		LABEL_O = decode("");
		LABEL_M = decode("");
		LABEL_N = decode("");
		LABEL_Z = decode("");
		LABEL_V = decode("");
		LABEL_Q = decode("");
		LABEL_Y = decode("");
		LABEL_U = decode("");
		LABEL_W = decode("");
		LABEL_E = decode("");
		LABEL_C = decode("");
		LABEL_G = decode("");
		LABEL_T = decode("");
		// Built after the labels; callers index into it directly, so each entry's position
		// matters.
		strings = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("") };
	}
}
