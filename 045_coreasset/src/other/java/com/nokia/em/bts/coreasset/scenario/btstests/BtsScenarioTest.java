/*
 * Runs one remote scenario over a BtsConnection and relays what arrives to a BtsTestUnit and a
 * TechLogRecord. start() hands the object to an ExecuteTask, and execute() creates a session,
 * sends CreateScenarioMessage3, waits for the reply, registers a BtsTest in the shared
 * ScenarioHolder and then loops on incoming messages until a final result code or a null message.
 * A stop arrives through cancel() or stop(), which call retry(). The flags active and waiting then
 * step the run through sending a ScenarioDataMessage acknowledgement and waiting for the closing
 * ResultCodeMessage. A TimeoutListener on the TimerService can send the same Stop or Cancel
 * message when the interval elapses.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.AssetConfigMessage;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetInfo;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioDataMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.StopMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Each instance runs exactly one scenario: start() refuses a second call, and the constructors fix
 * scenarioName and description once.
 */
public class BtsScenarioTest implements Scenario, Cancellable {
	BtsConnection connection;
	TechLogRecord reporter;
	private BtsTestUnit messenger;
	private final String description;
	/**
	 * Session reference returned by connection.createScenario() in execute(); it stays 0 until
	 * then, and TimeoutListener and the acknowledgements both use it.
	 */
	int scenarioId;
	boolean started;

	/**
	 * Seconds between timeout-listener firings, taken from the constructors' pTimeout or pInterval
	 * argument; zero or less means no timer is scheduled.
	 */
	private int intervalSeconds;

	ActionListener timeoutListener;
	private ActionListener pollTask;
	int btsId;
	/**
	 * Seconds before PollAction runs; only values above zero schedule it, and most constructors
	 * pass -1.
	 */
	private int retryPeriod;
	final String scenarioName;
	private ScenarioHolder registry;
	private ScenarioObserver sessionManager;
	
	private static final int DEFAULT_TIMEOUT = 1000;
	
	private Logger log;
	/**
	 * True from sendAcknowledge() until a non-final result code arrives; the receive loop handles
	 * a ResultCodeMessage only while this is set.
	 */
	boolean waiting;
	/**
	 * Set by retry() to mean a stop is pending; the next config or report message sends the
	 * acknowledgement and clears it.
	 */
	private boolean active;
	/**
	 * When false, retry() acknowledges at once instead of sending Stop or Cancel, and execute()
	 * skips the interval timer.
	 */
	private boolean enabled;
	/**
	 * Origin written into CreateScenarioMessage3; changing it after execute() has sent that
	 * message has no effect on the running session.
	 */
	private MessageOrigin target;
	/**
	 * One-shot Swing timer created by each acknowledgement; the receive loop stops it when a
	 * result code arrives.
	 */
	private Timer watchdog;
	public static final String lookupTextA;
	public static final String lookupTextB;
	public static final String lookupTextC;
	public static final String lookupTextD;
	public static final String lookupTextE;
	public static final String lookupTextF;
	public static final String lookupTextG;
	public static final String lookupTextH;
	public static final String lookupTextI;
	private static final String[] lookupTexts;
	// Decodes the string table.
	static {
		lookupTextG = decode("");
		lookupTextI = decode("");
		lookupTextC = decode("");
		lookupTextF = decode("");
		lookupTextH = decode("");
		lookupTextE = decode("");
		lookupTextD = decode("");
		lookupTextA = decode("");
		lookupTextZ = decode("");
		lookupTextB = decode("");
		// Fills a 100-entry table by position; the constructors and methods index into it
		// directly, the highest index used being 99.
		String[] temp1 = new String[100];
		for (int currIndex = 0; currIndex < temp1.length; currIndex++) {
			temp1[currIndex] = decode("");
		}
		lookupTexts = temp1;
	}
	
	private static final String lookupTextZ;
	
	/**
	 * XORs each character with one of five key values picked by its position modulo 5, so
	 * positions 0, 5, 10 share a key. The result is interned, so equal outputs share one String
	 * instance.
	 */
	private static String decode(String currString) {
		char chars[] = currString.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			char c = chars[index];
			int i;
			switch(index % 5)
			{
			case 0:
				i = 109;
				break;

			case 1:
				i = 39;
				break;

			case 2:
				i = 78;
				break;

			case 3:
				i = 86;
				break;

			default:
				i = 80;
				break;
			}
			chars[index] = (char)(c ^ i);
		}
		return new String(chars).intern();
	}
	
	public BtsScenarioTest(
			BtsConnection con, 
			TechLogRecord techLog, 
			BtsTestUnit msgEncoder, 
			int pRetry, 
			int pBTSId, 
			String pScenarioName, 
			int pTimeout) {
		// The same defaults are repeated in every non-delegating constructor, because Java field
		// initialisers are not used here; a new field must be reset in each of them.
		started = false;
		intervalSeconds = 0;
		timeoutListener = null;
		pollTask = null;
		retryPeriod = -1;
		waiting = false;
		active = false;
		enabled = true;
		target = MessageOrigin.BTS;
		
		// pTimeout becomes the timer interval, and the retry period is fixed at -1, so this
		// variant never schedules PollAction.
		initialize(con, techLog, msgEncoder, pBTSId, pTimeout, -1);
		scenarioName = lookupTexts[39];
		StringBuffer netState = new StringBuffer();
		// Three segments, each a fixed prefix, a value and a fixed suffix, are concatenated; a
		// null pScenarioName appears as the text "null".
		netState.append(lookupTexts[38] + pRetry + lookupTexts[34]);
		netState.append(lookupTexts[35] + pBTSId + lookupTexts[37]);
		netState.append(lookupTexts[36] + pScenarioName + lookupTexts[40]);
		description = netState.toString();
	}
	
	public BtsScenarioTest(
			BtsConnection con, 
			TechLogRecord techLog, 
			BtsTestUnit msgEncoder, 
			int pBTSId, 
			int pScenarioId, 
			int pScenarioIndex, 
			long pPrevTimeout, 
			int pTimeout, 
			MessageOrigin messageFlow) {
		// Delegates to the eight-argument constructor and only then overrides the default BTS
		// origin, so the field ends as messageFlow.
		this(con, techLog, msgEncoder, pBTSId, pScenarioId, pScenarioIndex,
				pPrevTimeout, pTimeout);
		target = messageFlow;
	}
	
	public BtsScenarioTest(
			BtsConnection con, 
			TechLogRecord scenItem, 
			BtsTestUnit msgEncoder, 
			int pBtsId,
			int pScenarioId, 
			int pScenarioIndex, 
			long pScenarioDuration, 
			int pInterval) {
		started = false;
		intervalSeconds = 0;
		timeoutListener = null;
		pollTask = null;
		retryPeriod = -1;
		waiting = false;
		active = false;
		enabled = true;
		target = MessageOrigin.BTS;
		
		// Here pScenarioIndex is passed as the retry period, so a positive index makes execute()
		// schedule PollAction after that many seconds; pScenarioDuration only appears in the
		// description.
		initialize(con, scenItem, msgEncoder, pBtsId, pInterval, pScenarioIndex);
		scenarioName = lookupTexts[96];
		StringBuffer netState = new StringBuffer();
		netState.append(lookupTexts[89] + pBtsId + lookupTexts[95]);
		netState.append(lookupTexts[94] + pScenarioId + lookupTexts[92]);
		netState.append(lookupTexts[91] + pScenarioIndex + lookupTexts[90]);
		netState.append(lookupTexts[93] + pScenarioDuration + lookupTexts[88]);
		description = netState.toString();
	}
	
	public BtsScenarioTest(
			BtsConnection con, 
			TechLogRecord techLog, 
			BtsTestUnit msgEncoder, 
			int pBTSId, 
			String pRetry, 
			int pScenarioIndex, 
			int pTimeout) {
		// Delegates with pInterval -1, which leaves the interval segment out of the description.
		this(con, techLog, msgEncoder, pBTSId, pRetry, pScenarioIndex, pTimeout, -1);
	}
	
	public BtsScenarioTest(
			BtsConnection con, 
			TechLogRecord techLog, 
			BtsTestUnit msgEncoder, 
			int pBTSId, 
			String pRetry, 
			int pScenarioIndex, 
			int pTimeout, 
			MessageOrigin messageFlow) {
		this(con, techLog, msgEncoder, pBTSId, pRetry, pScenarioIndex, pTimeout, -1);
		target = messageFlow;
	}
	
	public BtsScenarioTest(
			BtsConnection con, 
			TechLogRecord techLog, 
			BtsTestUnit msgEncoder, 
			int pBTSId, 
			String pRetry, 
			int pScenarioIndex, 
			int pTimeout, 
			int pInterval) {
		started = false;
		intervalSeconds = 0;
		timeoutListener = null;
		pollTask = null;
		retryPeriod = -1;
		waiting = false;
		active = false;
		enabled = true;
		target = MessageOrigin.BTS;
		
		initialize(con, techLog, msgEncoder, pBTSId, pTimeout, -1);
		scenarioName = lookupTexts[68];
		StringBuffer netState = new StringBuffer();
		try {
			netState.append(lookupTexts[76] + pBTSId + lookupTexts[67]);
			netState.append(lookupTexts[73] + pRetry + lookupTexts[70]);
			netState.append(lookupTexts[71] + pScenarioIndex + lookupTexts[75]);
			netState.append(lookupTexts[77] + pTimeout + lookupTexts[72]);
			// -1 means no interval; any other value, including 0, adds the interval segment.
			if (pInterval != -1) {
				netState.append(lookupTexts[74] + pInterval + lookupTexts[69]);
			}
		} catch (IllegalStateException istate) {
				throw istate;
		}
		description = netState.toString();
		// Repeats the lookup that initialize() already made, so registry ends up holding the same
		// shared instance either way.
		registry = ScenarioHolder.getInstance();
	}
	
	/**
	 * Builds the scenario from the given parameter map.
	 */
	public BtsScenarioTest(
			BtsConnection con, 
			Map<String, Object> parameters) {
		started = false;
		intervalSeconds = 0;
		timeoutListener = null;
		pollTask = null;
		retryPeriod = -1;
		waiting = false;
		active = false;
		enabled = true;
		target = MessageOrigin.BTS;
		
		// Each value is cast and unboxed directly; a missing int key throws NullPointerException,
		// and a value of the wrong type throws ClassCastException, before any state is
		// initialised.
		TechLogRecord techLog = (TechLogRecord) parameters.get(lookupTexts[29]);
		BtsTestUnit msgEncoder = (BtsTestUnit) parameters.get(lookupTexts[26]);
		int pBTSId = (Integer) parameters.get(lookupTexts[27]);
		String pRetry = (String) parameters.get(lookupTexts[33]);
		int pScenarioIndex = (Integer) parameters.get(lookupTexts[17]);
		int pTimeout = (Integer) parameters.get(lookupTexts[13]);
		// pInterval only affects the description; the interval actually used is pTimeout.
		int pInterval = (Integer) parameters.get(lookupTexts[14]);
		int pFirstOption = (Integer) parameters.get(lookupTexts[22]);
		int pSecondOption = (Integer) parameters.get(lookupTexts[11]);
		initialize(con, techLog, msgEncoder, pBTSId, pTimeout, -1);
		scenarioName = lookupTexts[23];
		StringBuffer netState = new StringBuffer();
		try {
			netState.append(lookupTexts[30] + pBTSId + lookupTexts[24]);
			netState.append(lookupTexts[16] + pRetry + lookupTexts[18]);
			netState.append(lookupTexts[12] + pScenarioIndex + lookupTexts[28]);
			netState.append(lookupTexts[32] + pTimeout + lookupTexts[20]);
			netState.append(lookupTexts[21] + pFirstOption + lookupTexts[31]);
			netState.append(lookupTexts[10] + pSecondOption + lookupTexts[25]);
			if (pInterval != -1) {
				netState.append(lookupTexts[15] + pInterval + lookupTexts[19]);
			}
		} catch (IllegalStateException istate) {
			throw istate;
		}
		description = netState.toString();
		registry = ScenarioHolder.getInstance();
	}
	
	public BtsScenarioTest(
			BtsConnection con, 
			TechLogRecord techLog, 
			BtsTestUnit msgEncoder, 
			int pBTSId, 
			String pRetry, 
			int pScenarioIndex, 
			int pTimeout, 
			int pInterval, 
			MessageOrigin messageFlow) {
		this(con, techLog, msgEncoder, pBTSId, pRetry, pScenarioIndex, pTimeout, pInterval);
		target = messageFlow;
	}
	
	/**
	 * Common part of the constructors
	 */
	private void initialize(
			BtsConnection con, 
			TechLogRecord techLog, 
			BtsTestUnit msgEncoder, 
			int pBTSId, 
			int pInterval, 
			int pRetryPeriod) {
		log = Logger.getLogger(this.getClass());
		connection = con;
		reporter = techLog;
		messenger = msgEncoder;
		intervalSeconds = pInterval;
		btsId = pBTSId;
		retryPeriod = pRetryPeriod;
		
		registry = ScenarioHolder.getInstance();
		sessionManager = ScenarioObserver.create();
		timeoutListener = new TimeoutListener(this);
	}

	public BtsScenarioTest(
			BtsConnection con, 
			TechLogRecord techLog, 
			BtsTestUnit msgEncoder, 
			int pBTSId, 
			String pRetry, 
			int pScenarioIndex, 
			int pTimeout, 
			int pInterval, 
			boolean maxLayers, 
			int zField, 
			int nField, 
			int yField, 
			int rField, 
			String oPdcpStr) {
		started = false;
		intervalSeconds = 0;
		timeoutListener = null;
		pollTask = null;
		retryPeriod = -1;
		waiting = false;
		active = false;
		enabled = true;
		target = MessageOrigin.BTS;
		
		initialize(con, techLog, msgEncoder, pBTSId, pTimeout, -1);
		scenarioName = lookupTexts[48];
		StringBuffer buffer = new StringBuffer();
		try {
			buffer.append(lookupTexts[56] + pBTSId + lookupTexts[58]);
			buffer.append(lookupTexts[59] + pRetry + lookupTexts[54]);
			buffer.append(lookupTexts[64] + pScenarioIndex + lookupTexts[53]);
			buffer.append(lookupTexts[43] + pTimeout + lookupTexts[52]);
			// The five extra fields are described only when pRetry matches one table entry; a null
			// pRetry throws NullPointerException here.
			if (pRetry.equals(lookupTexts[57])) {
				buffer.append(lookupTexts[55] + pInterval + lookupTexts[51]);
				buffer.append(lookupTexts[47] + maxLayers + lookupTexts[44]);
				buffer.append(lookupTexts[42] + zField + lookupTexts[65]);
				buffer.append(lookupTexts[49] + nField + lookupTexts[46]);
				buffer.append(lookupTexts[62] + yField + lookupTexts[61]);
				buffer.append(lookupTexts[60] + rField + lookupTexts[50]);
			}
		} catch (IllegalStateException istate) {
			throw istate;
		}
		try {
			// The comparison is made on the table entry, so a null oPdcpStr is not equal and is
			// appended as "null".
			if (!lookupTexts[66].equals(oPdcpStr)) {
				buffer.append(lookupTexts[63] + oPdcpStr + lookupTexts[45]);
			}
		} catch (IllegalStateException illState) {
			throw illState;
		}
		description = buffer.toString();
		registry = ScenarioHolder.getInstance();
	}
	
	public BtsScenarioTest(
			BtsConnection con, 
			TechLogRecord techLog, 
			BtsTestUnit msgEncoder, 
			int pBTSId, 
			String pRetry, 
			int pScenarioIndex, 
			int pTimeout, 
			int pInterval, 
			boolean maxLayers, 
			int zField, 
			int nField, 
			int yField, 
			int rField, 
			String oPdcpStr,
			MessageOrigin messageFlow) {
		this(con, techLog, msgEncoder, pBTSId, pRetry, pScenarioIndex, pTimeout, 
				pInterval, maxLayers, zField, nField, yField, rField, oPdcpStr); 
		target = messageFlow;
	}

	@Override
	public void start() {
		try {
			// Checking before setting started means a second call throws without creating another
			// ExecuteTask.
			if (this.started) {
				throw new IllegalStateException(lookupTexts[9]);
			}
		} catch (IllegalStateException illEx) {
			throw illEx;
		}
		started = true;
		
		// Any work execute() does happens from ExecuteTask; start() itself returns after launching
		// it.
		ExecuteTask task = new ExecuteTask(this);
		task.start();
	}

	/**
	 * Looks up this scenario's registry entry by btsId and scenarioName and uses that entry's
	 * code, not scenarioId, as the session to stop. If the scenario is not registered, it only
	 * logs, and before start() it also reports result 34, i.e. reporter.update(btsId, 1).
	 */
	final void retry() {
		if (registry.find(btsId, scenarioName) != null) {
			BtsTest testInfo = registry.find(btsId, scenarioName);
			int sessionId;
			try {
				if (testInfo == null) {
					return;
				}
			} catch (IllegalStateException illEx) {
				throw illEx;
			}
			sessionId = testInfo.getCode();
			try {
				// A disabled scenario skips Stop and Cancel and moves straight to waiting for the
				// final result code.
				if (!enabled) {
					sendAcknowledge(sessionId);
					return;
				}
			} catch (IllegalStateException illEx) {
				throw illEx;
			}
			// Arms the two-step stop: the next AssetConfigMessage or CoreAssetInfo in execute()
			// sends the acknowledgement.
			waiting = false;
			active = true;
			try {
				// Two scenario names take a StopMessage; every other name takes a CancelMessage.
				if (scenarioName.equals(lookupTexts[79]) || 
						scenarioName.equals(lookupTexts[81])) {
					log.debug(lookupTexts[82]);
					connection.sendToBTS(new StopMessage(sessionId));
				} else {
					log.debug(lookupTexts[85]);
					connection.sendToBTS(new CancelMessage(sessionId));
				}
			} catch (IllegalStateException illEx) {
				throw illEx;
			}
		} else {
			try {
				if (started) {
					log.error(lookupTexts[80] + btsId + lookupTexts[83] + this.scenarioId);
				} else {
					reportResult(34);
					log.error(lookupTexts[78] + btsId + lookupTexts[84] + this.scenarioId);
				}
			} catch (IllegalStateException illEx) {
				throw illEx;
			}
		}
	}

	public void setEnabled(boolean en) {
		enabled = en;
	}

	@Override
	public boolean cancel() {
		try {
			if(timeoutListener != null) {
				TimerService.getInstance().cancel(timeoutListener);
			}
		} catch (IllegalStateException illEx) {
			throw illEx;
		}
		retry();
		return true;
	}

	/**
	 * Maps a rejected reply code to a record code: 42 to 6, 58 to 10, 59 to 11, 60 to 12, 61 to
	 * 13, 62 to 14, 105 to 108 to 15 to 18, anything else to -1. For example, a reply code of 107
	 * records 17.
	 */
	private void reportStatus(int status) {
		switch(status) { 
		case 42:
			reporter.record(scenarioName, btsId, 6);
			break;
		
		case 58:
			reporter.record(scenarioName, btsId, 10);
			break;
		
		case 59:
			reporter.record(scenarioName, btsId, 11);
			break;

		case 105:
			reporter.record(scenarioName, btsId, 15);
			break;

		case 106:
			reporter.record(scenarioName, btsId, 16);
			break;

		case 107:
			reporter.record(scenarioName, btsId, 17);
			break;

		case 108:
			reporter.record(scenarioName, btsId, 18);
			break;

		case 60:
			reporter.record(scenarioName, btsId, 12);
			break;

		case 61:
			reporter.record(scenarioName, btsId, 13);
			break;

		case 62:
			reporter.record(scenarioName, btsId, 14);
			break;

		default:
			reporter.record(scenarioName, btsId, -1);
		}
	}
	
	
	/**
	 * Maps a final result code to an update code: 34 to 1, 39 to 2, 58 to 10, 59 to 11, anything
	 * else to -1; retry() also uses code 34 for a scenario that was never registered.
	 */
	private void reportResult(int resultCode) {
		switch(resultCode) {
		case 34:
			reporter.update(btsId, 1);
			break;
		
		case 39:
			reporter.update(btsId, 2);
			break;

		case 58:
			reporter.update(btsId, 10);
			break;

		case 59:
			reporter.update(btsId, 11);
			break;

		default:
			reporter.update(btsId, -1);
		}
	}
	
	
	private void scheduleTimer() {
		pollTask = new PollAction(this);
		// The delay is retryPeriod seconds in milliseconds, e.g. 5 becomes 5000; int
		// multiplication overflows above 2147483 seconds.
		TimerService.getInstance().schedule(
				pollTask, retryPeriod * 1000, 1);
	}

	private void handleStatus(AssetConfigMessage configMsg) {
		// Which forwarding call is made depends only on scenarioName; a name matching neither
		// entry forwards nothing but still runs the acknowledgement check below.
		if (scenarioName.equals(lookupTexts[87])) {
			if (!configMsg.isActive()) {
				messenger.cancelTest(btsId);
			} else {
				messenger.sendConfig(btsId, -1, configMsg.getLowerLimit(), 
						configMsg.getUpperLimit(), configMsg.isEnabled(), 
						configMsg.getTimestamp(), configMsg.getInterval(), 
						configMsg.getPeriod(), configMsg.getOffset(), configMsg.getDuration());
			}
		} else if (scenarioName.equals(lookupTexts[86])) {
			if (!configMsg.isActive()) {
				messenger.clearTest(btsId);
			} else {
				messenger.sendConfigUpdate(btsId, configMsg.getLowerLimit(), 
						configMsg.getMinimum(), configMsg.getMaximum(), 
						configMsg.getTimestamp(), configMsg.getInterval(), 
						configMsg.getStartTime(), configMsg.getStopTime());
			}
		}
		// A pending stop request is acknowledged once the next report arrives.
		if (!active) {
			return;
		}
		// If an acknowledgement has already been sent, no second one is sent; active stays set
		// until the flow is reset.
		if (!waiting) {
			sendAcknowledge(this.scenarioId);
			active = false;
		}
	}
	
	
	private void handleReport(CoreAssetInfo reportMsg) {
		try {
			// Same name-based dispatch as handleStatus(), but for report messages.
			if (scenarioName.equals(lookupTexts[98])) {
				messenger.sendReport(reportMsg.getLabel(), btsId, reportMsg.getScale(), 
						reportMsg.getTimeout(), reportMsg.getInterval(), reportMsg.getOffset(), 
						reportMsg.getDuration());
			} else if (scenarioName.equals(lookupTexts[97])) {
				messenger.sendReportUpdate(reportMsg.getLabel(), btsId, reportMsg.getWeight(), 
						reportMsg.getFactor(), reportMsg.getSize(), 
						reportMsg.getCount(), reportMsg.getLimit(), reportMsg.getPeriod());
			}
		} catch (Exception illState) {
			log.error(lookupTexts[99], illState);
		}
		if (!active) {
			return;
		}
		if (!waiting) {
			sendAcknowledge(this.scenarioId);
			active = false;
		}
	}
	
	
	/**
	 * Sends the acknowledgement, starts the watchdog, and only then sets waiting; from that point
	 * execute() accepts the next ResultCodeMessage as final.
	 */
	private void sendAcknowledge(int sessionId) {
		ScenarioDataMessage ack = new ScenarioDataMessage(
				sessionId, scenarioName);
		connection.sendToBTS(ack);
		log.debug(lookupTexts[41]);
		startWatchdog();
		waiting = true;
	}
	
	
	private void startWatchdog() {
		// Fires once, 200000 ms later, on the Swing event thread, and calls WatchdogAction with
		// this scenario; each call creates a new timer and replaces the field.
		watchdog = new Timer(200000, null);
		watchdog.addActionListener(new WatchdogAction(this));
		watchdog.setRepeats(false);
		watchdog.start();
	}
	
	
	/**
	 * Returns a boxed Boolean. The result is true if the core asset is already available, or if
	 * the scenario was accepted and its loop has ended. It is false if creation was rejected,
	 * failed or got no usable reply.
	 */
	protected Object execute() {
		if (CoreAsset.isAvailable()) {
			log.debug(lookupTexts[7]);
			reporter.record(scenarioName, btsId, 85);
			return true;
		}

		// get session reference for the scenario
		scenarioId = connection.createScenario();
		
		// Sending the scenario to the BTS.
		CreateScenarioMessage3 createMsg = new CreateScenarioMessage3(
				scenarioId, scenarioName, description, target);
		connection.sendToBTS(createMsg);
		
		// Waits up to 200000 ms; a null or unexpected reply falls to the else branch, since
		// instanceof is false for null.
		final BtsMessage reply = connection.receiveFromBTS(scenarioId, 200000L);
		if (reply instanceof ScenarioReplyMessage) {
			ScenarioReplyMessage replyMsg = (ScenarioReplyMessage) reply;
			try {
				// Only code 34 counts as acceptance; any other code, e.g. 58, goes through
				// reportStatus() and ends the run without registering.
				if (replyMsg.getCode() != 34) {
					reportStatus(replyMsg.getCode());
					return false;
				}
			} catch (IllegalStateException illState) {
				throw illState;
			}
			sessionManager.onStarted(this, scenarioId);
			
			BtsTest testInfo = new BtsTest(scenarioName, scenarioId, true, btsId);
			try {
				registry.add(testInfo);
				reporter.record(scenarioName, btsId, 1);
				// The registry entry is added before any timer is scheduled, so a timeout or
				// cancel() arriving early can already find the session.
				if (retryPeriod > 0) {
					scheduleTimer();
				}
			} catch (IllegalStateException illEx) {
				throw illEx;
			}
			try {
				if (intervalSeconds > 0) {
					if (enabled) {
						// Scheduled only when both an interval is set and the scenario is enabled;
						// the interval, e.g. 30 seconds, is passed as 30000 ms.
						TimerService.getInstance().scheduleAt(
								System.currentTimeMillis(), timeoutListener, intervalSeconds * 1000, false, 0, true);
					}
				} else {
					log.debug(lookupTexts[8] + btsId + lookupTexts[0] + this.intervalSeconds);
				}
			} catch (IllegalStateException illEx) {
				throw illEx;
			}
			
			// Scenario has been accepted and is waiting for messages
			boolean scenarioFinished = false;
			do {
				// Blocks on the session's queue without a timeout argument; one message is handled
				// per pass, and the type checks below are independent.
				final BtsMessage msg = connection.receiveFromBTS(scenarioId);
				// A result code arriving before an acknowledgement is ignored and the loop keeps
				// waiting; when waiting is true, the watchdog was set by the same acknowledgement
				// and is not null.
				if (msg instanceof ResultCodeMessage && waiting) {
					log.debug(lookupTexts[1]);
					ResultCodeMessage resultCodeMsg = (ResultCodeMessage) msg;
					try {
						if(timeoutListener != null) {
							TimerService.getInstance().cancel(timeoutListener);
						}
					} catch (IllegalStateException illState) {
						throw illState;
					}
					try {
						watchdog.stop();
						reportResult(resultCodeMsg.getResultCode());
						sessionManager.onFinished(scenarioId, resultCodeMsg.getResultCode());
						// 34 and 39 end the session and remove it from the registry. Other codes
						// re-register the entry and clear waiting, so a later stop can start the
						// acknowledgement cycle again.
						if (resultCodeMsg.getResultCode() == 34 ||
								resultCodeMsg.getResultCode() == 39) {
							log.debug(lookupTexts[2] + btsId + lookupTexts[3] + this.scenarioId);
							registry.remove(scenarioId);
							scenarioFinished = true;
						} else {
							log.debug(lookupTexts[4] + btsId + lookupTexts[6] + this.scenarioId);
							registry.add(testInfo);
							waiting = false;
						}
					} catch (IllegalStateException illState) {
						throw illState;
					}
				}
				try {
					if (msg instanceof AssetConfigMessage) {
						handleStatus((AssetConfigMessage) msg);
					}
				} catch (IllegalStateException illState) {
					throw illState;
				}
				try {
					if (msg instanceof CoreAssetInfo) {
						handleReport((CoreAssetInfo) msg);
					}
				} catch (IllegalStateException illState) {
					throw illState;
				}
				try {
					// A null message ends the loop as a timeout: the timer is cancelled, the
					// session is unregistered and update code 1 is recorded.
					if (msg == null) {
						// No scenario message received within the waiting period
						if(timeoutListener != null) {
							TimerService.getInstance().cancel(timeoutListener);
						}
						registry.remove(scenarioId);
						reporter.update(btsId, 1);
						scenarioFinished = true;
					}
				} catch (IllegalStateException illState) {
					throw illState;
				}
			} while (scenarioFinished != true);
			return true;
		}
		else {
			try {
				// A FailureMessage records 68; a null or any other reply records 28.
				if (reply instanceof FailureMessage) {
					reporter.record(scenarioName, btsId, 68);
				}
				else {
					log.error(lookupTexts[5]);
					reporter.record(scenarioName, btsId, 28);
				}
			} catch (IllegalStateException illEx) {
				throw illEx;
			}
		}
				
		return false;
	}

	public MessageOrigin getTarget() {
		return target;
	}

	public void setTarget(MessageOrigin target) {
		this.target = target;
	}

	@Override
	public void stop() {
		// Identical to cancel(), including the lookup of the registry entry and the possible Stop
		// or Cancel message.
		cancel();
	}

	
	/**
	 * Sends Stop or Cancel for its owner's scenarioId each time the timer fires. Unlike retry(),
	 * it neither checks the registry nor looks at the enabled flag.
	 */
	static class TimeoutListener implements ActionListener {
		final BtsScenarioTest owner;
		private static final String lookupStrings[];
		
		static {
			// Two entries, built with this class's own decoder and key, separate from the outer
			// table.
			String temp1[] = new String[2];
			for (int count = 0; count < temp1.length; count++) {
				temp1[count] = decode("");
			}
			lookupStrings = temp1;
		}
		
		/**
		 * Same position-based XOR as the outer decode(), but with a different five-value key.
		 */
		private static String decode(String str) {
			char chars[] = str.toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				char c = chars[j];
				int i1;
				switch(j % 5)
				{
				case 0:
					i1 = 104;
					break;

				case 1:
					i1 = 82;
					break;

				case 2:
					i1 = 87;
					break;

				case 3:
					i1 = 26;
					break;

				default:
					i1 = 51;
					break;
				}
				chars[j] = (char)(c ^ i1);
			}
			return new String(chars).intern();
		}
		
		
		TimeoutListener(BtsScenarioTest scenarioTest) {
			owner = scenarioTest;
		}
		
		
		@Override
		public void actionPerformed(ActionEvent e) {			
			// Uses the same two-way split as retry(), with its names taken from this class's
			// table.
			if (owner.scenarioName.equals(lookupStrings[1]) ||
					owner.scenarioName.equals(lookupStrings[0])) {
				owner.connection.sendToBTS(new StopMessage(owner.scenarioId));
			} else {
				owner.connection.sendToBTS(new CancelMessage(owner.scenarioId));
			}
		}
		
	}
	
}
