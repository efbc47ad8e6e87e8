/*
 * Runs one test scenario against a base station over a BtsConnection and reports its outcome
 * through a ScenarioCallback. A constructor fixes the scenario type and a description text, and
 * start() hands the object to a WorkerTask. doRun creates the scenario on the station and waits
 * for the reply. On acceptance it registers the scenario in ScenarioRegistry and ScenarioTracker,
 * arms the poll and repeat timers, and loops over incoming messages, forwarding parameter and
 * report data to the ProcedureHandler. The awaitingAck and ackReceived flags are shared by doRun,
 * resolveResponse and the two message handlers, and decide when a follow-up scenario request may
 * be sent.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.AssetParamsMessage;
import com.nokia.em.bts.coreasset.message.AssetStatusMessage2;
import com.nokia.em.bts.coreasset.message.BuildFlags;
import com.nokia.em.bts.coreasset.message.ConfirmMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileResponseMessage;
import com.nokia.em.bts.coreasset.message.StartExtendedMessage;
import com.nokia.em.bts.coreasset.message.StepMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class BtsScenario implements Scenario, Cancellable {

	public static final String LABEL_START;

	public static final String LABEL_IDLE;

	public static final String LABEL_STOP;

	public static final String LABEL_DONE;

	public static final String LABEL_ERROR;

	public static final String LABEL_CONFIRM;

	public static final String LABEL_REJECT;

	public static final String LABEL_TIMEOUT;

	public static final String LABEL_RETRY;

	/**
	 * Package-private because TimeoutListener sends its poll messages through this connection
	 * directly.
	 */
	BtsConnection connection;

	ScenarioCallback callback;

	private ProcedureHandler controller;

	private final String description;

	/**
	 * Assigned in doRun from connection.createScenario(); TimeoutListener reads it when it fires,
	 * so polls use the id the station issued.
	 */
	int scenarioId;

	/**
	 * Set once by start() to reject a second start; resolveResponse also checks it to choose
	 * between logging an error and reporting a status.
	 */
	boolean started = false;

	/**
	 * Seconds between TimeoutListener firings; zero or below means doRun schedules no polling and
	 * only logs a debug line.
	 */
	private int pollIntervalSec = 0;

	ActionListener timeoutListener = null;

	private ActionListener repeatListener = null;

	/**
	 * The rf module id given to the constructor; together with type it is the key resolveResponse
	 * uses to look up the registry entry.
	 */
	int unitId;

	/**
	 * Stays -1 unless the constructor taking timeoutMs was used, because every other constructor
	 * passes -1 to initialize; doRun schedules a RepeatListener only when it is above zero.
	 */
	private int retryIntervalSec = -1;

	/**
	 * Chosen per constructor from STRINGS; resolveResponse, TimeoutListener and both message
	 * handlers compare it with fixed texts to pick which message to send or which fields to
	 * forward.
	 */
	final String type;

	private ScenarioRegistry registry;

	private ScenarioTracker tracker;

	private final static int TIMEOUT_MS = 1000;

	private Logger log;

	private final static String TAG;

	/**
	 * True from sendScenarioRequest until a status message is handled or resolveResponse clears
	 * it; doRun treats an AssetStatusMessage2 as a status only while this is true.
	 */
	boolean awaitingAck = false;

	/**
	 * Set by resolveResponse in auto-retry mode; a message handler sends a follow-up request only
	 * when this is set and awaitingAck is false, then clears it so each resolveResponse allows one
	 * follow-up.
	 */
	private boolean ackReceived = false;

	/**
	 * When false, resolveResponse sends a scenario request straight away instead of a confirm or
	 * step, and doRun does not schedule polling.
	 */
	private boolean autoRetry = true;

	/**
	 * Passed into the CreateScenarioMessage in doRun; defaults to BTS unless a constructor or
	 * setBtsType changes it.
	 */
	private BtsMessage.MessageTarget btsType = BtsMessage.MessageTarget.BTS;

	/**
	 * One-shot timer replaced on each sendScenarioRequest and stopped when doRun handles a status
	 * message.
	 */
	private Timer guardTimer;

	/**
	 * Read at each sendScenarioRequest to choose between StartExtendedMessage and BuildFlags.
	 */
	private boolean deferred = false;

	/**
	 * Index-addressed table of the type, description, log and exception texts the methods use.
	 */
	private static final String[] STRINGS;

	// The string constants are kept masked in the class file and unmasked once at class load.
	static {
		LABEL_DONE = decode("");
		LABEL_STOP = decode("");
		LABEL_RETRY = decode("");
		LABEL_TIMEOUT = decode("");
		LABEL_REJECT = decode("");
		LABEL_ERROR = decode("");
		LABEL_IDLE = decode("");
		LABEL_START = decode("");
		TAG = decode("");
		LABEL_CONFIRM = decode("");

		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"" };
		// Entries are decoded in order, so each index in STRINGS matches the same index in
		// encoded.
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		STRINGS = decoded;
	}

	/**
	 * XORs each character with one of five masks chosen by its position modulo 5, so position 7
	 * uses the mask for remainder 2, which is 79. The result is interned, so equal texts share one
	 * instance and can be matched by equals as the code does.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 52;
				break;
			case 1:
				mask = 85;
				break;
			case 2:
				mask = 79;
				break;
			case 3:
				mask = 30;
				break;
			default:
				mask = 25;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Takes scenarioId before rfModuleId, unlike the other constructors. The description is the
	 * scenario id, rf module id and channel, each framed by fixed text, and the retry interval is
	 * forced to -1.
	 */
	public BtsScenario(BtsConnection connection, ScenarioCallback callback, ProcedureHandler controller, int scenarioId,
			int rfModuleId, String channel, int pollIntervalSec) {
		this.initialize(connection, callback, controller, rfModuleId, pollIntervalSec, -1);
		this.type = STRINGS[8];
		StringBuffer description = new StringBuffer();
		description.append(STRINGS[9] + scenarioId + STRINGS[12]);
		description.append(STRINGS[14] + rfModuleId + STRINGS[10]);
		description.append(STRINGS[13] + channel + STRINGS[11]);
		this.description = description.toString();
	}

	/**
	 * Passes retryIntervalSec through to initialize, so doRun can schedule a repeat; timeoutMs
	 * only appears in the description.
	 */
	public BtsScenario(BtsConnection connection, ScenarioCallback callback, ProcedureHandler controller, int rfModuleId,
			int scenarioId, int retryIntervalSec, long timeoutMs, int pollIntervalSec) {
		this.initialize(connection, callback, controller, rfModuleId, pollIntervalSec, retryIntervalSec);
		this.type = STRINGS[71];
		StringBuffer description = new StringBuffer();
		description.append(STRINGS[67] + rfModuleId + STRINGS[72]);
		description.append(STRINGS[70] + scenarioId + STRINGS[64]);
		description.append(STRINGS[65] + retryIntervalSec + STRINGS[69]);
		description.append(STRINGS[68] + timeoutMs + STRINGS[66]);
		this.description = description.toString();
	}

	/**
	 * Same as the constructor it delegates to, then replaces the default message target.
	 */
	public BtsScenario(BtsConnection connection, ScenarioCallback callback, ProcedureHandler controller,
			int rfModuleId, int scenarioId, int retryIntervalSec, long timeoutMs, int pollIntervalSec,
			BtsMessage.MessageTarget target) {
		this(connection, callback, controller, rfModuleId, scenarioId, retryIntervalSec, timeoutMs, pollIntervalSec);
		this.btsType = target;
	}

	/**
	 * Reads every setting from the map by fixed keys. Unboxing a missing numeric entry throws
	 * NullPointerException, and an entry of the wrong type throws ClassCastException. The retry
	 * interval and signal settings only feed the description, and initialize still gets -1.
	 */
	public BtsScenario(BtsConnection connection, Map<String, Object> scenario) {

		ScenarioCallback callback = (ScenarioCallback) scenario.get(STRINGS[32]);
		ProcedureHandler controller = (ProcedureHandler) scenario.get(STRINGS[28]);
		int rfModuleId = (Integer) scenario.get(STRINGS[34]);
		String channel = (String) scenario.get(STRINGS[19]);

		int scenarioId = (Integer) scenario.get(STRINGS[31]);

		int pollIntervalSec = (Integer) scenario.get(STRINGS[20]);

		int retryIntervalSec = (Integer) scenario.get(STRINGS[36]);

		int rmsPeriod = (Integer) scenario.get(STRINGS[30]);

		int maxSignalLevel = (Integer) scenario.get(STRINGS[21]);

		this.initialize(connection, callback, controller, rfModuleId, pollIntervalSec, -1);
		this.type = STRINGS[26];
		StringBuffer description = new StringBuffer();
		try {
			description.append(STRINGS[33] + rfModuleId + STRINGS[29]);
			description.append(STRINGS[38] + channel + STRINGS[18]);
			description.append(STRINGS[35] + scenarioId + STRINGS[24]);
			description.append(STRINGS[23] + pollIntervalSec + STRINGS[27]);
			description.append(STRINGS[37] + rmsPeriod + STRINGS[15]);
			description.append(STRINGS[25] + maxSignalLevel + STRINGS[16]);
			// -1 means no retry interval was given, so that part of the description is omitted.
			if (retryIntervalSec != -1) {
				description.append(STRINGS[17] + retryIntervalSec + STRINGS[22]);
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		this.description = description.toString();
		this.registry = ScenarioRegistry.getInstance();

		// Counts constructions in a shared counter on BTSCoreFactory, but only while the
		// registry's trace flag is on.
		if (ScenarioRegistry.trace) {
			BTSCoreFactory.callCount++;
		}

	}

	public BtsScenario(BtsConnection connection, ScenarioCallback callback, ProcedureHandler controller,
			int rfModuleId, String channel, int scenarioId, int pollIntervalSec, int retryIntervalSec,
			BtsMessage.MessageTarget target) {
		this(connection, callback, controller, rfModuleId, channel, scenarioId, pollIntervalSec, retryIntervalSec);
		this.btsType = target;
	}

	/**
	 * The target constructor for several shorter ones. retryIntervalSec only reaches the
	 * description; initialize gets -1.
	 */
	public BtsScenario(BtsConnection connection, ScenarioCallback callback, ProcedureHandler controller, int rfModuleId,
			String channel, int scenarioId, int pollIntervalSec, int retryIntervalSec) {
		this.initialize(connection, callback, controller, rfModuleId, pollIntervalSec, -1);
		this.type = STRINGS[95];

		StringBuffer description = new StringBuffer();
		try {
			description.append(STRINGS[96] + rfModuleId + STRINGS[92]);
			description.append(STRINGS[97] + channel + STRINGS[93]);
			description.append(STRINGS[89] + scenarioId + STRINGS[91]);
			description.append(STRINGS[88] + pollIntervalSec + STRINGS[90]);

			if (retryIntervalSec != -1) {
				description.append(STRINGS[87] + retryIntervalSec + STRINGS[94]);
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		this.description = description.toString();
		this.registry = ScenarioRegistry.getInstance();
	}

	public BtsScenario(BtsConnection connection, ScenarioCallback callback, ProcedureHandler controller, int rmoduleId,
			String channel, int scenarioId, int pollIntervalSec) {
		// Delegates with -1, so the description gets no retry part.
		this(connection, callback, controller, rmoduleId, channel, scenarioId, pollIntervalSec, -1);
	}

	public BtsScenario(BtsConnection connection, ScenarioCallback callback, ProcedureHandler controller, int rfModuleId,
			String channel, int scenarioId, int pollIntervalSec, BtsMessage.MessageTarget target) {
		this(connection, callback, controller, rfModuleId, channel, scenarioId, pollIntervalSec, -1);
		this.btsType = target;
	}

	/**
	 * The retry, accept and power limit parts are appended only when channel equals one fixed
	 * text; a null channel throws NullPointerException there. Remarks are appended unless they
	 * equal another fixed text.
	 */
	public BtsScenario(BtsConnection connection, ScenarioCallback callback, ProcedureHandler controller, int rfModuleId,
			String channel, int scenarioId, int pollIntervalSec, int retryIntervalSec, boolean accept,
			int maxPwrBelow, int maxPwrAbove, int tddMaxPwrBelow, int tddMaxPwrAbove, String remarks) {
		this.initialize(connection, callback, controller, rfModuleId, pollIntervalSec, -1);
		this.type = STRINGS[53];

		StringBuffer description = new StringBuffer();
		try {
			description.append(STRINGS[46] + rfModuleId + STRINGS[55]);
			description.append(STRINGS[58] + channel + STRINGS[56]);
			description.append(STRINGS[50] + scenarioId + STRINGS[57]);
			description.append(STRINGS[41] + pollIntervalSec + STRINGS[63]);

			if (channel.equals(STRINGS[40])) {
				description.append(STRINGS[51] + retryIntervalSec + STRINGS[39]);
				description.append(STRINGS[45] + accept + STRINGS[47]);
				description.append(STRINGS[54] + maxPwrBelow + STRINGS[49]);
				description.append(STRINGS[44] + maxPwrAbove + STRINGS[62]);
				description.append(STRINGS[59] + tddMaxPwrBelow + STRINGS[48]);
				description.append(STRINGS[43] + tddMaxPwrAbove + STRINGS[61]);
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		try {
			if (!STRINGS[42].equals(remarks))
				description.append(STRINGS[60] + remarks + STRINGS[52]);
		} catch (IllegalStateException e) {
			throw e;
		}
		this.description = description.toString();
		this.registry = ScenarioRegistry.getInstance();
	}

	public BtsScenario(BtsConnection connection, ScenarioCallback callback, ProcedureHandler controller, int rfModuleId,
			String channel, int scenarioId, int pollIntervalSec, int retryIntervalSec, boolean accept,
			int maxPwrBelow, int maxPwrAbove, int tddMaxPwrBelow, int tddMaxPwrAbove, String remarks,
			BtsMessage.MessageTarget target) {
		this(connection, callback, controller, rfModuleId, channel, scenarioId, pollIntervalSec, retryIntervalSec,
				accept, maxPwrBelow, maxPwrAbove, tddMaxPwrBelow, tddMaxPwrAbove, remarks);
		this.btsType = target;
	}

	/**
	 * Shared by every non-delegating constructor; type and description are final, so each
	 * constructor sets them itself afterwards. The TimeoutListener built here is the instance
	 * doRun schedules and cancel removes.
	 */
	private void initialize(BtsConnection connection, ScenarioCallback callback, ProcedureHandler controller,
			int rfModuleId, int pollIntervalSec, int retryIntervalSec) {
		this.log = Logger.getLogger(getClass());
		this.connection = connection;
		this.callback = callback;
		this.controller = controller;
		this.pollIntervalSec = pollIntervalSec;
		this.unitId = rfModuleId;
		this.retryIntervalSec = retryIntervalSec;
		this.registry = ScenarioRegistry.getInstance();
		this.tracker = ScenarioTracker.getInstance();
		this.timeoutListener = new TimeoutListener(this);
	}

	/**
	 * A scenario runs once: a second call throws IllegalStateException before any worker is
	 * created.
	 */
	@Override
	public void start() {
		try {
			if (this.started)
				throw new IllegalStateException(STRINGS[98]);
		} catch (IllegalStateException e) {
			throw e;
		}

		this.started = true;

		WorkerTask worker = new WorkerTask(this);
		worker.start();
	}

	/**
	 * If a registry entry exists for unitId and type, the scenario either sends a new scenario
	 * request with the entry's id (autoRetry off) or marks the acknowledgement as received and
	 * sends a ConfirmMessage for two types or a StepMessage otherwise. Without an entry it only
	 * logs when started, and reports status 34 when not started.
	 */
	final void resolveResponse() {
		// The registry is queried again for the entry that is actually used.
		if (this.registry.lookup(this.unitId, this.type) != null) {
			ScenarioRequest request = this.registry.lookup(this.unitId, this.type);

			if (request == null)
				return;

			int id = request.getId();

			if (!this.autoRetry) {
				this.sendScenarioRequest(id);
				return;
			}

			this.awaitingAck = false;

			this.ackReceived = true;

			if (this.type.equals(STRINGS[7]) || this.type.equals(STRINGS[2])) {
				this.log.debug(STRINGS[1]);
				this.connection.sendToBTS(new ConfirmMessage(id));
			} else {
				this.log.debug(STRINGS[0]);
				this.connection.sendToBTS(new StepMessage(id));
			}
			return;
		}

		if (this.started) {
			this.log.error(STRINGS[5] + this.unitId + STRINGS[4] + this.scenarioId);
			return;
		}

		// Through reportSimpleStatus this becomes callback.report(unitId, 1).
		this.reportSimpleStatus(34);
		this.log.error(STRINGS[3] + this.unitId + STRINGS[6] + this.scenarioId);
	}

	public void setAutoRetry(boolean autoRetry) {
		this.autoRetry = autoRetry;
	}

	@Override
	public boolean cancel() {
		try {
			if (this.timeoutListener != null)
				TimerService.getInstance().cancel(this.timeoutListener);
		} catch (IllegalStateException e) {
			throw e;
		}

		resolveResponse();

		return true;
	}

	/**
	 * Maps a creation status from FileResponseMessage to a typed callback code, for example 58
	 * becomes 10 and 105 becomes 15; unlisted codes report -1.
	 */
	private void reportStatus(int code) {
		switch (code) {
		case 42:
			this.callback.report(this.type, this.unitId, 6);
			break;
		case 58:
			this.callback.report(this.type, this.unitId, 10);
			break;
		case 59:
			this.callback.report(this.type, this.unitId, 11);
			break;
		case 60:
			this.callback.report(this.type, this.unitId, 12);
			break;
		case 61:
			this.callback.report(this.type, this.unitId, 13);
			break;
		case 62:
			this.callback.report(this.type, this.unitId, 14);
			break;
		case 105:
			this.callback.report(this.type, this.unitId, 15);
			break;
		case 106:
			this.callback.report(this.type, this.unitId, 16);
			break;
		case 107:
			this.callback.report(this.type, this.unitId, 17);
			break;
		case 108:
			this.callback.report(this.type, this.unitId, 18);
			break;
		default:
			this.callback.report(this.type, this.unitId, -1);
		}
	}

	/**
	 * Untyped counterpart used for run-time statuses: 34 becomes 1, 39 becomes 2, 58 becomes 10,
	 * 59 becomes 11, and anything else becomes -1.
	 */
	private void reportSimpleStatus(int code) {
		switch (code) {
		case 34:
			this.callback.report(this.unitId, 1);
			break;
		case 58:
			this.callback.report(this.unitId, 10);
			break;
		case 59:
			this.callback.report(this.unitId, 11);
			break;
		case 39:
			this.callback.report(this.unitId, 2);
			break;
		default:
			this.callback.report(this.unitId, -1);
		}
	}

	/**
	 * Converts the retry interval to milliseconds, so 5 seconds gives a 5000 delay for the
	 * RepeatListener.
	 */
	private void scheduleRepeat() {
		this.repeatListener = new RepeatListener(this);
		TimerService.getInstance().schedule(this.repeatListener, this.retryIntervalSec * 1000, 1);
	}

	/**
	 * For the first matching type an active message forwards levels and timing to the controller
	 * and an inactive one calls startProcedure; for the second type it forwards the other field
	 * set or calls stopProcedure. Other types forward nothing but still reach the follow-up
	 * request check.
	 */
	private void handleParamsMessage(AssetParamsMessage paramsMessage) {
		if (this.type.equals(STRINGS[82])) {
			if (paramsMessage.isActive()) {
				int minLevel = paramsMessage.getMinimumLevel();
				int maxLevel = paramsMessage.getMaximumLevel();
				boolean running = paramsMessage.isEnabled();
				long time = paramsMessage.getStartTime();
				long shiftTime = paramsMessage.getEndTime();
				long period = paramsMessage.getPeriodMillis();
				long offset = paramsMessage.getOffsetMillis();
				long duration = paramsMessage.getDurationMillis();

				this.controller.sendProcedure(this.unitId, -1, minLevel, maxLevel, running, time, shiftTime, period,
						offset, duration);
			} else {
				this.controller.startProcedure(this.unitId);
			}
		} else if (this.type.equals(STRINGS[83])) {
			if (paramsMessage.isActive()) {
				int ss = paramsMessage.getMinimumLevel();
				int numExtraPCI = paramsMessage.getRatio();
				boolean ch = paramsMessage.isLocked();
				long lastPaneltyTime = paramsMessage.getStartTime();
				long panelty = paramsMessage.getEndTime();
				int level = paramsMessage.getCount();
				int band = paramsMessage.getIndex();

				this.controller.sendProcedure(this.unitId, ss, numExtraPCI, ch, lastPaneltyTime, panelty, level, band);
			} else {
				this.controller.stopProcedure(this.unitId);
			}
		}

		if (!this.ackReceived)
			return;

		if (!this.awaitingAck) {
			sendScenarioRequest(this.scenarioId);

			this.ackReceived = false;
		}
	}

	/**
	 * Failures while reading fields or forwarding them are logged and swallowed, so the receive
	 * loop keeps running and the follow-up check below still runs.
	 */
	private void handleReportMessage(CoreAssetMessage2 coreAssetMessage) {
		try {
			if (this.type.equals(STRINGS[85])) {
				String ip = coreAssetMessage.getText();
				double maxRemarks = coreAssetMessage.getPrimaryFloat();
				long numInterferenceHighLevel = coreAssetMessage.getTertiaryLong();
				long numInterferenceMediumLevel = coreAssetMessage.getQuaternaryLong();
				long numInterferenceLowLevel = coreAssetMessage.getPrimaryLong();
				long numInterferenceExternal = coreAssetMessage.getSecondaryLong();

				this.controller.sendProcedure(ip, this.unitId, maxRemarks, numInterferenceHighLevel,
						numInterferenceMediumLevel, numInterferenceLowLevel, numInterferenceExternal);
			} else if (this.type.equals(STRINGS[84])) {
				String ip = coreAssetMessage.getText();
				double dlPathLossAverageMeasured = coreAssetMessage.getSecondaryFloat();
				double ulPathLossAverageMeasured = coreAssetMessage.getTertiaryFloat();
				long numDlCellsWithHighPathloss = coreAssetMessage.getQuinaryLong();
				long numDlCellsWithLowPathloss = coreAssetMessage.getSenaryLong();
				long numUlCellsWithHighPathloss = coreAssetMessage.getSeptenaryLong();
				long numUlCellsWithLowPathloss = coreAssetMessage.getOctonaryLong();

				this.controller.sendProcedure(ip, this.unitId, dlPathLossAverageMeasured,
						ulPathLossAverageMeasured, numDlCellsWithHighPathloss, numDlCellsWithLowPathloss,
						numUlCellsWithHighPathloss, numUlCellsWithLowPathloss);
			}
		} catch (Exception e) {
			this.log.error(STRINGS[86], e);
		}

		if (!this.ackReceived)
			return;

		if (!this.awaitingAck) {
			sendScenarioRequest(this.scenarioId);

			this.ackReceived = false;
		}
	}

	/**
	 * The parameter is the scenario or registry id placed in the outgoing message. After sending,
	 * it arms the guard timer and sets awaitingAck, so doRun handles the next status message as
	 * the answer.
	 */
	private void sendScenarioRequest(int code) {
		try {
			if (isDeferred()) {
				this.connection.sendToBTS(new StartExtendedMessage(code, this.type, this.unitId));
				this.log.debug(STRINGS[99]);
			} else {
				this.connection.sendToBTS(new BuildFlags(code, this.type));
				this.log.debug(STRINGS[100]);
			}
		} catch (IllegalStateException e) {
			throw e;
		}

		startGuardTimer();

		this.awaitingAck = true;
	}

	/**
	 * 200000 ms is 200 seconds. setRepeats(false) makes it fire once, and as a Swing timer it runs
	 * GuardTimeoutListener on the event dispatch thread.
	 */
	private void startGuardTimer() {
		this.guardTimer = new Timer(200000, null);
		this.guardTimer.addActionListener(new GuardTimeoutListener(this));
		this.guardTimer.setRepeats(false);
		this.guardTimer.start();
	}

	protected Object doRun() {
		// In snapshot mode nothing is sent to the station: it reports code 85 and returns success.
		if (BTSCoreFactory.isSnapshotMode()) {
			this.log.debug(STRINGS[73]);
			this.callback.report(this.type, this.unitId, 85);
			return Boolean.TRUE;
		}

		this.scenarioId = this.connection.createScenario();

		CreateScenarioMessage createMsg = new CreateScenarioMessage(this.scenarioId, this.type, this.description,
				this.btsType);
		this.connection.sendToBTS(createMsg);

		// Only this first wait is bounded; the receive calls in the loop below pass no limit.
		BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 200000L);

		if (response instanceof FileResponseMessage) {
			FileResponseMessage ack = (FileResponseMessage) response;

			try {
				// 34 is the only accepted creation status; any other is mapped by reportStatus and
				// ends the run as a failure.
				if (ack.getStatusCode() != 34) {
					reportStatus(ack.getStatusCode());

					return Boolean.FALSE;
				}
			} catch (IllegalStateException e) {
				throw e;
			}

			this.tracker.track(this, this.scenarioId);

			ScenarioRequest request = new ScenarioRequest(this.type, this.scenarioId, true, this.unitId);

			try {
				this.registry.register(request);

				this.callback.report(this.type, this.unitId, 1);

				// Positive only when the scenario was built with the constructor that takes
				// timeoutMs.
				if (this.retryIntervalSec > 0) {
					scheduleRepeat();
				}

				// Polls only when an interval is set and autoRetry is on; an interval of 10 gives
				// a 10000 ms period.
				if (this.pollIntervalSec > 0) {
					if (this.autoRetry)
						TimerService.getInstance().schedule(System.currentTimeMillis(), this.timeoutListener,
								this.pollIntervalSec * 1000, false, 0, true);
				} else
					this.log
							.debug(STRINGS[74] + this.unitId + STRINGS[76] + this.pollIntervalSec);
			} catch (IllegalStateException e) {
				throw e;
			}

			// Exits only on status 34 or 39 or on a null response; message types not matched below
			// are skipped.
			while (true) {
				response = this.connection.receiveFromBTS(this.scenarioId);

				if ((response instanceof AssetStatusMessage2 && this.awaitingAck)) {
					this.log.debug(STRINGS[81]);

					AssetStatusMessage2 statusMessage = (AssetStatusMessage2) response;
					try {
						// Polling stops as soon as a status arrives, and nothing in this branch
						// reschedules it.
						if (this.timeoutListener != null)
							TimerService.getInstance().cancel(this.timeoutListener);
					} catch (IllegalStateException e) {
						throw e;
					}

					try {
						this.guardTimer.stop();

						reportSimpleStatus(statusMessage.getCode());

						this.tracker.record(this.scenarioId, statusMessage.getCode());

						// Codes 34 and 39 end the scenario; any other code re-arms it.
						if ((statusMessage.getCode() == 34 || statusMessage.getCode() == 39)) {
							this.log.debug(STRINGS[79] + this.unitId + STRINGS[80] + this.scenarioId);
							this.registry.unregister(this.scenarioId);

							return Boolean.TRUE;
						} else {
							// Any other status re-registers the same request and clears
							// awaitingAck, so the next resolveResponse and message can trigger a
							// new request.
							this.log.debug(STRINGS[77] + this.unitId + STRINGS[75] + this.scenarioId);

							this.registry.register(request);

							this.awaitingAck = false;
						}
					} catch (IllegalStateException e) {
						throw e;
					}
				} else if (response instanceof AssetParamsMessage)
					handleParamsMessage((AssetParamsMessage) response);
				else if (response instanceof CoreAssetMessage2)
					handleReportMessage((CoreAssetMessage2) response);
				else if (response == null) {
					// A null response ends the run as a success: polling is cancelled, the
					// registry entry removed and status 1 reported.
					try {
						if (this.timeoutListener != null)
							TimerService.getInstance().cancel(this.timeoutListener);
					} catch (IllegalStateException e) {
						throw e;
					}

					this.registry.unregister(this.scenarioId);

					this.callback.report(this.unitId, 1);

					return Boolean.TRUE;
				}
			}
		}

		// The creation reply was not a FileResponseMessage: an ErrorMessage reports 68 and any
		// other reply reports 28.
		if ((response instanceof ErrorMessage))
			this.callback.report(this.type, this.unitId, 68);
		else {
			this.log.error(STRINGS[78]);

			this.callback.report(this.type, this.unitId, 28);
		}

		return Boolean.FALSE;
	}

	public BtsMessage.MessageTarget getBtsType() {
		return this.btsType;
	}

	public void setBtsType(BtsMessage.MessageTarget btsType) {
		this.btsType = btsType;
	}

	@Override
	public void stop() {
		cancel();
	}

	/**
	 * Read on each send, so changing it during a run affects only the following requests.
	 */
	public boolean isDeferred() {
		return this.deferred;
	}

	public void setDeferred(boolean deferred) {
		this.deferred = deferred;
	}
}
