/*
 * Runs one BTS test scenario over a BtsConnection, from creating it to its final result, and
 * reports progress through a ScenarioCallback2 and a ScenarioListener. Each constructor sets
 * shared state through setup and builds a description string from decodeTable entries and its own
 * arguments. start hands the object to a new ScenarioRunner. execute creates the scenario, waits
 * for the BTS offer, registers a RequestSource and then loops on incoming messages. A repeating
 * timer fires TimeoutListener to resend trigger messages, while handleTimeout and the reply
 * handlers send an abort through sendAndWait; the awaitingAck and retryPending flags coordinate
 * these paths.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AbortScenarioMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage3;
import com.nokia.em.bts.coreasset.message.FileOfferMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.message.SpecialTriggerMessage;
import com.nokia.em.bts.coreasset.message.TriggerMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Scenario that runs a BTS test and tracks the replies of the BTS.
 */
public class BtsTestScenario4 implements Scenario, ScenarioControl {
	/**
	 * Assigned once in the static initializer through decode, so all of these constants are set as
	 * soon as the class is loaded.
	 */
	public static final String tokenAlpha;

	public static final String tokenBeta;

	public static final String tokenGamma;

	public static final String tokenDelta;

	public static final String tokenEpsilon;

	public static final String tokenZeta;

	public static final String tokenEta;

	public static final String tokenTheta;

	public static final String tokenIota;

	/**
	 * Package-private so that TimeoutListener can send trigger messages through the same
	 * connection.
	 */
	BtsConnection connection;
	ScenarioCallback2 reporter;
	private ScenarioListener messenger;
	private final String description;
	/**
	 * Assigned in execute from connection.createScenario, so it holds zero until execute runs;
	 * TimeoutListener and both reply handlers read this field when they send.
	 */
	int scenarioId;
	/**
	 * Set by start before the runner begins, so a second start call throws; handleTimeout also
	 * checks it to decide whether to log or report.
	 */
	boolean started = false;
	/**
	 * Comes from the freq argument and is the period, in seconds, of the repeating trigger timer
	 * that execute schedules; zero or less schedules no timer.
	 */
	private int retryDelaySeconds = 0;
	/**
	 * Created in setup, which every constructor reaches directly or through this(...), so it
	 * refers to a TimeoutListener bound to this instance.
	 */
	ActionListener timeoutListener = null;
	private ActionListener tickListener = null;
	int entityId;
	/**
	 * Passed to setup by each constructor; execute schedules a tick only when it is above zero,
	 * and -1 marks that no tick is wanted.
	 */
	private int timeoutSeconds = -1;

	/**
	 * Chosen from decodeTable by the constructor that ran; the reply handlers and triggers compare
	 * it against table entries to pick their branch.
	 */
	final String testName;
	private AppConfig registry;
	private StepHandler monitor;
	private static final int MILLIS_PER_SECOND = 1000;
	private Logger log;
	private static final String tokenOmega;
	/**
	 * True from the moment sendAndWait arms the ack timer until execute accepts a
	 * ResultCodeMessage; execute ignores result codes while it is false.
	 */
	boolean awaitingAck = false;
	/**
	 * Set by handleTimeout in repeating mode so that the next CoreAssetMessage2 or
	 * CoreAssetMessage3 reply sends the abort and then clears it.
	 */
	private boolean retryPending = false;
	/**
	 * When false, handleTimeout aborts at once instead of sending triggers, and execute schedules
	 * no repeating timer.
	 */
	private boolean repeating = true;
	/**
	 * Sent in the ScenarioCreateMessage; the delegating constructors override this default after
	 * the delegated constructor returns.
	 */
	private BtsMessage.MessageTarget nodeType = MessageTarget.BTS;

	/**
	 * Single-shot Swing timer created by startAckTimer and stopped by execute once a result code
	 * arrives.
	 */
	private Timer ackTimer;

	/**
	 * Holds 100 decoded strings read by fixed index for test names, description pieces and log
	 * text.
	 */
	private static final String[] decodeTable;

	static {
		// Each token goes through decode before decodeTable exists; decode is static and touches
		// no fields, so this order is allowed.
		tokenIota = decode("");
		tokenOmega = decode("");
		tokenEta = decode("");
		tokenDelta = decode("");
		tokenTheta = decode("");
		tokenEpsilon = decode("");
		tokenZeta = decode("");
		tokenAlpha = decode("");
		tokenBeta = decode("");
		tokenGamma = decode("");

		// One literal per table slot; slot i of decodeTable becomes decode(encoded[i]).
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		// The loop bound is table.length, so the literal array must hold at least 100 entries or
		// the loop throws ArrayIndexOutOfBoundsException.
		String[] table = new String[100];
		for (int index = 0; index < table.length; index++) {
			table[index] = decode(encoded[index]);
		}
		decodeTable = table;
	}

	/**
	 * Decodes a string stored in obfuscated form.
	 * @param encoded encoded string
	 * @return decoded string
	 */
	private static String decode(String encoded) {
		// Each character is XORed with one of five fixed values chosen by its position modulo 5;
		// for example, index 7 gives 7 % 5 = 2 and so key 54. XOR undoes itself, so the same key
		// applied twice returns the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 72;
				break;
			case 1:
				key = 48;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 41;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// intern returns the canonical instance, so equal results share one String object.
		return new String(chars).intern();
	}

	/**
	 * @param connection connection
	 * @param reporter reporter
	 * @param messenger messenger
	 * @param scenarioId scenarioId
	 * @param entityId entityId
	 * @param scenarioName scenarioName
	 * @param freq freq
	 */
	public BtsTestScenario4(BtsConnection connection, ScenarioCallback2 reporter, ScenarioListener messenger,
			int scenarioId, int entityId, String scenarioName, int freq) {
		// The timeout given to setup is -1, so no tick is scheduled; the scenarioId argument only
		// goes into the description, and execute later assigns the field from createScenario.
		setup(connection, reporter, messenger, entityId, freq, -1);
		this.testName = com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[96];

		// Each append adds a prefix entry, one argument and a suffix entry taken from decodeTable,
		// giving one labelled piece per value.
		StringBuffer desc = new StringBuffer();
		desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
				.decodeTable[98]).append(scenarioId).append(com.nokia.em.bts.coreasset
				.scenario.btstests.BtsTestScenario4.decodeTable[99]).toString());
		desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
				.decodeTable[94]).append(entityId).append(com.nokia.em.bts.coreasset
				.scenario.btstests.BtsTestScenario4.decodeTable[95]).toString());
		desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
				.decodeTable[97]).append(scenarioName).append(com.nokia.em.bts.coreasset
				.scenario.btstests.BtsTestScenario4.decodeTable[93]).toString());

		this.description = desc.toString();
	}


	/**
	 * @param connection connection
	 * @param reporter reporter
	 * @param messenger messenger
	 * @param entityId entityId
	 * @param scaleFactor scaleFactor
	 * @param sizeLimit sizeLimit
	 * @param timeout timeout
	 * @param freq freq
	 * @param type type
	 */
	public BtsTestScenario4(BtsConnection connection, ScenarioCallback2 reporter, ScenarioListener messenger,
			int entityId, int scaleFactor, int sizeLimit, long timeout, int freq,
            MessageTarget type) {
		// The delegated constructor leaves nodeType at its BTS default, so it has to be overridden
		// after the call returns.
		this(connection, reporter, messenger, entityId, scaleFactor, sizeLimit, timeout, freq);
		this.nodeType = type;
	}

	/**
	 * @param connection connection
	 * @param reporter reporter
	 * @param messenger messenger
	 * @param entityId entityId
	 * @param scaleFactor scaleFactor
	 * @param sizeLimit sizeLimit, also used as the tick timeout in seconds
	 * @param timeout timeout
	 * @param freq freq
	 */
	public BtsTestScenario4(BtsConnection connection, ScenarioCallback2 reporter, ScenarioListener messenger,
			int entityId, int scaleFactor, int sizeLimit, long timeout, int freq) {
		// sizeLimit is passed as setup's timeout, so a positive sizeLimit makes execute schedule a
		// tick; for example, 30 gives 30 * 1000 = 30000 ms.
		setup(connection, reporter, messenger, entityId, freq, sizeLimit);
		this.testName = com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[7];

		StringBuffer desc = new StringBuffer();
		desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
				.decodeTable[8]).append(entityId).append(com.nokia.em.bts.coreasset
				.scenario.btstests.BtsTestScenario4.decodeTable[9]).toString());
		desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
				.decodeTable[5]).append(scaleFactor).append(com.nokia.em.bts.coreasset
				.scenario.btstests.BtsTestScenario4.decodeTable[4]).toString());
		desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
				.decodeTable[3]).append(sizeLimit).append(com.nokia.em.bts.coreasset
				.scenario.btstests.BtsTestScenario4.decodeTable[11]).toString());
		desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
				.decodeTable[6]).append(timeout).append(com.nokia.em.bts.coreasset
				.scenario.btstests.BtsTestScenario4.decodeTable[10]).toString());

		this.description = desc.toString();
	}

	/**
	 * Constructor.
	 * @param connection connection
	 * @param reporter reporter
	 * @param messenger messenger
	 * @param entityId entityId
	 * @param scenarioName scenarioName
	 * @param count count
	 * @param freq freq
	 */
	public BtsTestScenario4(BtsConnection connection, ScenarioCallback2 reporter, ScenarioListener messenger,
			int entityId, String scenarioName, int count, int freq) {
		// -1 as timeoutSeconds keeps the timeout piece out of the description built by the
		// delegated constructor.
		this(connection, reporter, messenger, entityId, scenarioName, count, freq, -1);
	}

	/**
	 * Constructor.
	 * @param connection connection
	 * @param reporter reporter
	 * @param messenger messenger
	 * @param entityId entityId
	 * @param scenarioName scenarioName
	 * @param count count
	 * @param freq freq
	 * @param nodeType type
	 */
	public BtsTestScenario4(BtsConnection connection, ScenarioCallback2 reporter, ScenarioListener messenger,
			int entityId, String scenarioName, int count, int freq, MessageTarget nodeType) {
		this(connection, reporter, messenger, entityId, scenarioName, count, freq, -1);
		this.nodeType = nodeType;
	}

	/**
	 * Constructor.
	 * @param connection connection.
	 * @param reporter reporter
	 * @param messenger messenger
	 * @param entityId entityId
	 * @param scenarioName scenarioName
	 * @param count count
	 * @param freq freq
	 * @param timeoutSeconds timeoutSeconds
	 */
	public BtsTestScenario4(BtsConnection connection, ScenarioCallback2 reporter, ScenarioListener messenger,
			int entityId, String scenarioName, int count, int freq, int timeoutSeconds) {

		// setup receives -1 whatever timeoutSeconds holds, so here timeoutSeconds only changes the
		// description text.
		setup(connection, reporter, messenger, entityId, freq, -1);
		this.testName = com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[89];

		StringBuffer desc = new StringBuffer();
		try {
			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[82]).append(entityId).append(com.nokia.em.bts.coreasset
					.scenario.btstests.BtsTestScenario4.decodeTable[81]).toString());
			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[83]).append(scenarioName).append(com.nokia.em.bts.coreasset
					.scenario.btstests.BtsTestScenario4.decodeTable[91]).toString());
			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[88]).append(count).append(com.nokia.em.bts.coreasset
					.scenario.btstests.BtsTestScenario4.decodeTable[86]).toString());
			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[87]).append(freq).append(com.nokia.em.bts.coreasset
					.scenario.btstests.BtsTestScenario4.decodeTable[85]).toString());
			// -1 is the value for no timeout; any other value, zero included, is added to the
			// description.
			if (timeoutSeconds != -1) {
				desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
						.decodeTable[84]).append(timeoutSeconds).append(com.nokia.em.bts
						.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[90]).toString());
			}
		} catch (IllegalStateException ex) {
			throw ex;
		}
		this.description = desc.toString();
		// Reassigns the same AppConfig instance that setup already stored.
		this.registry = AppConfig.getInstance();
	}


	/**
	 * @param connection connection
	 * @param initParams initParams
	 */
	public BtsTestScenario4(BtsConnection connection, Map<String, Object> initParams) {
		// The flag is read once, before setup, and only controls the activeCount increment at the
		// end.
		boolean valueC = AppConfig.flowFlag;

		// Values are looked up by decodeTable keys. Each Integer value is unboxed, so a missing
		// key throws NullPointerException and a value of the wrong type throws ClassCastException.
		ScenarioCallback2 reporter = (ScenarioCallback2) initParams.get(com.nokia.em.bts.coreasset.scenario
				.btstests.BtsTestScenario4.decodeTable[29]);
		ScenarioListener messenger = (ScenarioListener) initParams.get(com.nokia.em.bts.coreasset.scenario
				.btstests.BtsTestScenario4.decodeTable[19]);
		int entityId = (Integer) initParams.get(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
				.decodeTable[27]);
		String id = (String) initParams.get(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
				.decodeTable[17]);
		int count = (Integer) initParams.get(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
				.decodeTable[22]);
		int freq = (Integer) initParams.get(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
				.decodeTable[23]);
		// timeoutMilis is only shown in the description; setup below receives -1.
		int timeoutMilis = (Integer) initParams.get(com.nokia.em.bts.coreasset.scenario.btstests
				.BtsTestScenario4.decodeTable[21]);
		int delayDynamic = (Integer) initParams.get(com.nokia.em.bts.coreasset.scenario.btstests
				.BtsTestScenario4.decodeTable[34]);
		int delayCorrection = (Integer) initParams.get(com.nokia.em.bts.coreasset.scenario.btstests
				.BtsTestScenario4.decodeTable[15]);

		int timeoutSeconds = -1;
		setup(connection, reporter, messenger, entityId, freq, timeoutSeconds);
		this.testName = com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[18];

		StringBuffer desc = new StringBuffer();
		try {
			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[24]).append(entityId).append(com.nokia.em.bts.coreasset
					.scenario.btstests.BtsTestScenario4.decodeTable[16]).toString());
			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[31]).append(id).append(com.nokia.em.bts.coreasset
					.scenario.btstests.BtsTestScenario4.decodeTable[12]).toString());
			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[25]).append(count).append(com.nokia.em.bts.coreasset
					.scenario.btstests.BtsTestScenario4.decodeTable[14]).toString());
			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[30]).append(freq).append(com.nokia.em.bts.coreasset
					.scenario.btstests.BtsTestScenario4.decodeTable[20]).toString());
			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[33]).append(delayDynamic).append(com.nokia.em.bts
					.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[32]).toString());
			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[13]).append(delayCorrection).append(com.nokia.em.bts
					.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[35]).toString());
			if (timeoutMilis != -1) {
				desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
						.decodeTable[28]).append(timeoutMilis).append(com.nokia.em.bts
						.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[26]).toString());
			}
		} catch (IllegalStateException ex) {
			throw ex;
		}
		this.description = desc.toString();
		this.registry = AppConfig.getInstance();

		// CoreAssetFactory.activeCount is raised by one only when the flow flag was set at the
		// start of this constructor.
		if (valueC) {

			int tmp = CoreAssetFactory.activeCount;
			tmp = tmp + 1;
			CoreAssetFactory.activeCount = tmp;
		}
	}


	/**
	 * Constructor.
	 * @param connection connection
	 * @param reporter reporter
	 * @param messenger messenger
	 * @param entityId entityId
	 * @param id id
	 * @param count count
	 * @param freq freq
	 * @param timeout timeout
	 * @param type type
	 */
	public BtsTestScenario4(BtsConnection connection, ScenarioCallback2 reporter, ScenarioListener messenger,
			int entityId, String id, int count, int freq, int timeout, MessageTarget type) {
		// Delegates to the timeoutSeconds constructor, then replaces the default node type.
		this(connection, reporter, messenger, entityId, id, count, freq, timeout);
		this.nodeType = type;
	}

	/**
	 * @param connection connection
	 * @param reporter reporter
	 * @param messenger messenger
	 * @param entityId entityId
	 * @param id id
	 * @param count count
	 * @param freq freq
	 * @param timeoutSeconds timeoutSeconds
	 * @param enabled enabled
	 * @param periodLimitMilis periodLimitMilis
	 * @param countLimit countLimit
	 * @param sleepMilis sleepMilis
	 * @param sleepPerCount sleepPerCount
	 * @param extra extra
	 */
	public BtsTestScenario4(BtsConnection connection, ScenarioCallback2 reporter, ScenarioListener messenger,
			int entityId, String id, int count, int freq, int timeoutSeconds, boolean enabled, int periodLimitMilis,
			int countLimit, int sleepMilis, int sleepPerCount, String extra) {

		// As in the other constructors, setup gets -1, so timeoutSeconds only reaches the
		// description.
		setup(connection, reporter, messenger, entityId, freq, -1);
		this.testName = com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[71];

		StringBuffer desc = new StringBuffer();
		try {

			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[61]).append(entityId).append(com.nokia.em.bts.coreasset
					.scenario.btstests.BtsTestScenario4.decodeTable[63]).toString());
			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[53]).append(id).append(com.nokia.em.bts.coreasset.scenario
					.btstests.BtsTestScenario4.decodeTable[47]).toString());
			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[55]).append(count).append(com.nokia.em.bts.coreasset.scenario
					.btstests.BtsTestScenario4.decodeTable[50]).toString());
			desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[64]).append(freq).append(com.nokia.em.bts.coreasset.scenario
					.btstests.BtsTestScenario4.decodeTable[48]).toString());

			// The six extended pieces are added only when id equals decodeTable[69]; a null id
			// throws NullPointerException here.
			if (id.equals(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[69])) {
				desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
						.decodeTable[59]).append(timeoutSeconds).append(com.nokia.em.bts
						.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[51]).toString());
				desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
						.decodeTable[62]).append(enabled).append(com.nokia.em.bts.coreasset
						.scenario.btstests.BtsTestScenario4.decodeTable[52]).toString());
				desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
						.decodeTable[70]).append(periodLimitMilis).append(com.nokia.em.bts
						.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[60]).toString());
				desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
						.decodeTable[68]).append(countLimit).append(com.nokia.em.bts.coreasset
						.scenario.btstests.BtsTestScenario4.decodeTable[66]).toString());
				desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
						.decodeTable[67]).append(sleepMilis).append(com.nokia.em.bts
						.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[58]).toString());
				desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
						.decodeTable[65]).append(sleepPerCount).append(com.nokia.em.bts
						.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[54]).toString());
			}
		} catch (IllegalStateException ex) {
			throw ex;
		}
		try {
			// The comparison is called on the table entry, so a null extra does not throw; it is
			// appended, and StringBuilder writes it as "null".
			if (!com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[49].equals(extra)) {
				desc.append(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
						.decodeTable[57]).append(extra).append(com.nokia.em.bts.coreasset
						.scenario.btstests.BtsTestScenario4.decodeTable[56]).toString());
			}
		} catch (IllegalStateException ex) {
			throw ex;
		}
		this.description = desc.toString();
		this.registry = AppConfig.getInstance();
	}


	/**
	 * Constructor.
	 * @param connection connection
	 * @param reporter reporter
	 * @param messenger messenger
	 * @param entityId entityId
	 * @param id id
	 * @param count count
	 * @param freq freq
	 * @param timeout timeout
	 * @param enabled enabled
	 * @param periodLimitMilis periodLimitMilis
	 * @param countLimit countLimit
	 * @param sleepMilis sleepMilis
	 * @param sleepPerCount sleepPerCount
	 * @param extra extra
	 * @param type type
	 */
	public BtsTestScenario4(BtsConnection connection, ScenarioCallback2 reporter, ScenarioListener messenger,
			int entityId, String id, int count, int freq, int timeout, boolean enabled,
			int periodLimitMilis, int countLimit, int sleepMilis, int sleepPerCount, String extra,
			MessageTarget type) {
		// Delegates to the fourteen-argument constructor, then overrides the node type it left at
		// BTS.
		this(connection, reporter, messenger, entityId, id, count, freq, timeout, enabled,
                periodLimitMilis, countLimit, sleepMilis, sleepPerCount, extra);
		this.nodeType = type;
	}


	/**
	 * Common setup for every constructor: it stores the collaborators, uses freq as the retry
	 * delay and timeout as timeoutSeconds, and fetches the AppConfig and StepHandler singletons.
	 */
	private void setup(BtsConnection connection2, ScenarioCallback2 reporter2,
			ScenarioListener messenger2, int entityId2, int freq, final int timeout) {

		this.log = Logger.getLogger(this.getClass());

		this.connection = connection2;
		this.reporter = reporter2;
		this.messenger = messenger2;
		this.retryDelaySeconds = freq;
		this.entityId = entityId2;
		this.timeoutSeconds = timeout;
		this.registry = AppConfig.getInstance();
		this.monitor = StepHandler.getInstance();

		// The listener keeps a reference to this instance and reads its fields each time it fires.
		this.timeoutListener = new TimeoutListener(this);
	}


	/**
	 * Start the scenario.
	 */
	@Override
	public void start() {
		// A second call throws IllegalStateException with decodeTable[92] as the message, so each
		// instance runs at most once.
		try {
			if (this.started) {
				throw new IllegalStateException(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
						.decodeTable[92]);
			}
		} catch (IllegalStateException ex) {
			throw ex;
		}
		this.started = true;

		// The runner receives this instance; started is already true before it begins.
		new ScenarioRunner(this).start();
	}

	/**
	 * Looks up the RequestSource registered for this entity and test name. If it is found and
	 * repeating is off, the scenario is aborted through sendAndWait. If it is found and repeating
	 * is on, trigger messages are sent and retryPending is set. If it is not found, an error is
	 * logged and, depending on started and the flow flag, result 34 is reported.
	 */
	final void handleTimeout() {
		boolean valueC = AppConfig.flowFlag;

		RequestSource source;

		try {

			if (registry.find(entityId, testName) != null) {

				source = registry.find(entityId, testName);
				try {
					if (source == null) {
						return;
					}
				} catch (IllegalStateException ex) {
					throw ex;
				}
				// This local shadows the field only inside this block; the log lines after the
				// block use the field.
				int scenarioId = source.getScenarioId();

				try {
					if (!repeating) {
						sendAndWait(scenarioId);
						return;
					}
				} catch (IllegalStateException ex) {
					throw ex;
				}

				try {
					// awaitingAck is cleared so that the next reply handler, seeing retryPending,
					// will call sendAndWait.
					awaitingAck = false;
					retryPending = true;
					// Two test names get a SpecialTriggerMessage first; with the flow flag clear,
					// that is the only message sent.
					if (testName
							.equals(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[74])
							|| testName
									.equals(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[
                                            78])) {
						log.debug(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[77]);

						connection.sendToBTS(new SpecialTriggerMessage(scenarioId));
						if (!valueC) {
							return;
						}
					}

					log.debug(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[76]);

					connection.sendToBTS(new TriggerMessage(scenarioId));
					if (!valueC) {
						return;
					}
				} catch (IllegalStateException ex) {
					throw ex;
				}
			}
			try {
				// When started is set and the flow flag is clear, only this log happens; the
				// report below runs if started is false or the flag is set.
				if (this.started) {
					log.error(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
							.decodeTable[72]).append(entityId).append(com.nokia.em.bts.coreasset.scenario
							.btstests.BtsTestScenario4.decodeTable[73]).append(scenarioId).toString());
					if (!valueC) {
						return;
					}
				}
			} catch (IllegalStateException ex) {
				throw ex;
			}

			// reportEvent(34) calls resultReceived(entityId, 1); with the flow flag set, it then
			// also reports 2, 10, 11 and -1.
			this.reportEvent(34);
			log.error(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
					.decodeTable[79]).append(entityId).append(com.nokia.em.bts.coreasset.scenario.btstests
					.BtsTestScenario4.decodeTable[75]).append(scenarioId).toString());

		} catch (IllegalStateException ex) {
			throw ex;
		}
	}

	/**
	 * 
	 * @param repeating repeating
	 */
	public void setRepeating(boolean repeating) {
		// Read by handleTimeout and execute, so it must be set before execute schedules the timer
		// to have effect there.
		this.repeating = repeating;
	}

	@Override
	public boolean cancel() {
		// Cancels the repeating trigger timer and then runs handleTimeout, so cancelling takes the
		// same abort or trigger path. It always returns true.
		try {
			if (timeoutListener != null) {
				com.nokia.em.poseidon.util.timer.TimerService.getInstance().cancel(this.timeoutListener);
			}
		} catch (IllegalStateException ex) {
			throw ex;
		}

		handleTimeout();
		return true;
	}

	/**
	 * Maps a BTS status to a reporter value: 42 to 6, 58 to 10, 59 to 11, 105 through 108 to 15
	 * through 18, 60 through 62 to 12 through 14, and anything else to -1. With the flow flag set,
	 * every later case also reports; for example, 61 reports 13, then 14, then -1.
	 */
	private void reportStatus(int status) {

		boolean valueC = AppConfig.flowFlag;

		try {
			// Cases fall through to the next report only when the flow flag is set.
			switch (status) {
			case 42:
				reporter.statusChanged(testName, entityId, 6);
				if (!valueC) {
					return;
				}

			case 58:
				reporter.statusChanged(testName, entityId, 10);
				if (!valueC) {
					return;
				}

			case 59:
				reporter.statusChanged(testName, entityId, 11);
				if (!valueC) {
					return;
				}

			case 105:
				reporter.statusChanged(testName, entityId, 15);
				if (!valueC) {
					return;
				}

			case 106:
				reporter.statusChanged(testName, entityId, 16);
				if (!valueC) {
					return;
				}

			case 107:
				reporter.statusChanged(testName, entityId, 17);
				if (!valueC) {
					return;
				}

			case 108:
				reporter.statusChanged(testName, entityId, 18);
				if (!valueC) {
					return;
				}

			case 60:
				reporter.statusChanged(testName, entityId, 12);
				if (!valueC) {
					return;
				}

			case 61:
				reporter.statusChanged(testName, entityId, 13);
				if (!valueC) {
					return;
				}

			case 62:
				reporter.statusChanged(testName, entityId, 14);
				if (!valueC) {
					return;
				}

			default:
				reporter.statusChanged(testName, entityId, -1);
			}
		} catch (IllegalStateException ex) {
			throw ex;
		}
	}

	/**
	 * Maps a result code to a reporter value: 34 to 1, 39 to 2, 58 to 10, 59 to 11, and anything
	 * else to -1. With the flow flag set, the later cases also report, so 39 gives 2, 10, 11 and
	 * -1.
	 */
	private void reportEvent(int value) {

		boolean valueC = AppConfig.flowFlag;
		try {
			// Cases fall through to the next report only when the flow flag is set.
			switch (value) {
			case 34:
				reporter.resultReceived(entityId, 1);
				if (!valueC) {
					return;
				}
			case 39:
				reporter.resultReceived(entityId, 2);
				if (!valueC) {
					return;
				}
			case 58:
				reporter.resultReceived(entityId, 10);
				if (!valueC) {
					return;
				}
			case 59:
				reporter.resultReceived(entityId, 11);
				if (!valueC) {
					return;
				}
			default:
				reporter.resultReceived(entityId, -1);
			}
		} catch (IllegalStateException ex) {
			throw ex;
		}
	}

	/**
	 * Initialize the tick listener.
	 */
	private void scheduleTick() {
		// The delay is timeoutSeconds * 1000 in int arithmetic; for example, 45 gives 45000 ms.
		// Values above 2,147,483 seconds overflow.
		tickListener = new ScenarioTickListener(this);
		com.nokia.em.poseidon.util.timer.TimerService.getInstance().schedule(tickListener,
				timeoutSeconds * MILLIS_PER_SECOND, 1);
	}

	/**
	 * For the test name at decodeTable[37], an inactive reply deactivates the entity, otherwise
	 * its settings are updated. decodeTable[36] does the same through the secondary methods. With
	 * the flow flag clear, the first branch taken ends the block. Afterwards, if retryPending is
	 * set and no ack is awaited, the abort is sent and retryPending is cleared.
	 */
	private void handleScenarioReply(CoreAssetMessage2 msg) {
		boolean valueC = AppConfig.flowFlag;

		try {
			replies: {
				if (this.testName.equals(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
						.decodeTable[37])) {
					try {
						if (!msg.isActive()) {
							messenger.deactivate(entityId);
							if (!valueC) {
								break replies;
							}
						}
					} catch (IllegalStateException ex) {
						throw ex;
					}
					// With the flow flag set, this update also runs after deactivate, and the
					// secondary name check follows.
					messenger.updateSettings(entityId, -1, msg.getMinLevel(), msg.getMaxLevel(), msg.isAutoMode(),
							msg.getPeriod(), msg.getOffset(), msg.getTimeout(), msg.getInterval(),
							msg.getCount());
					if (!valueC) {
						break replies;
					}
				}
				if (this.testName.equals(com.nokia.em.bts.coreasset.scenario.btstests
						.BtsTestScenario4.decodeTable[36])) {
					try {
						if (!msg.isActive()) {
							messenger.deactivateSecondary(entityId);
							if (!valueC) {
								break replies;
							}
						}
					} catch (IllegalStateException ex) {
						throw ex;
					}
					messenger.updateSecondarySettings(entityId, msg.getMinLevel(), msg.getRatio(), msg.isFlagB(),
							msg.getPeriod(), msg.getOffset(), msg.getPriority(), msg.getIndex());
				}
			}

			// Without a pending retry, the reply only updates the listener.
			try {
				if (!this.retryPending) {
					return;
				}
			} catch (IllegalStateException ex) {
				throw ex;
			}

			try {
				if (!this.awaitingAck) {
					sendAndWait(scenarioId);
					this.retryPending = false;
				}
			} catch (IllegalStateException ex) {
				throw ex;
			}
		} catch (IllegalStateException ex) {
			throw ex;
		}
	}

	/**
	 * Forwards report values to the listener for the test name at decodeTable[0] or
	 * decodeTable[1]. Any exception from those calls is logged and not rethrown, so the retry step
	 * below still runs.
	 */
	private void handleReportMessage(CoreAssetMessage3 msg) {

		boolean valueC = AppConfig.flowFlag;
		try {
			try {
				reports: {
					if (this.testName.equals(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
							.decodeTable[0])) {
						messenger.reportResults(msg.getLabel(), entityId, msg.getScaleFactor(),
								msg.getSizeLimit(), msg.getTimeout(), msg.getStartOffset(), msg.getEndOffset());
						if (!valueC) {
							break reports;
						}
					}

					if (this.testName.equals(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
							.decodeTable[1])) {
						messenger.reportSecondaryResults(msg.getLabel(), entityId, msg.getGainFactor(),
								msg.getRatioFactor(), msg.getMinCount(), msg.getMaxCount(), msg.getBufferSize(),
								msg.getWindowSize());
					}
				}

			} catch (Exception e) {
				log.error(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
						.decodeTable[2], e);
			}
			try {
				if (!this.retryPending) {
					return;
				}
			} catch (Exception ex) {
				throw ex;
			}

			try {
				if (!this.awaitingAck) {
					sendAndWait(scenarioId);
					this.retryPending = false;
				}
			} catch (Exception ex) {
				throw ex;
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Sends the abort for the given scenario, then starts the ack timer and only then sets
	 * awaitingAck, which execute requires before it accepts a ResultCodeMessage.
	 */
	private void sendAndWait(int scenarioId2) {
		connection.sendToBTS(new AbortScenarioMessage(scenarioId2, testName));
		log.debug(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[80]);
		startAckTimer();
		this.awaitingAck = true;
	}

	/**
	 * Each call creates a new 200000 ms (200 s) timer that fires once, and it replaces the field,
	 * so execute stops only the latest one. Swing timers fire on the event dispatch thread.
	 */
	private void startAckTimer() {

		this.ackTimer = new javax.swing.Timer(200000, null);
		this.ackTimer.addActionListener(new AckTimeoutListener(this));
		this.ackTimer.setRepeats(false);
		this.ackTimer.start();
	}

	/**
	 * @return object
	 */
	protected Object execute() {

		boolean valueC = AppConfig.flowFlag;
		try {
			if (CoreAssetFactory.isSnapshotMode()) {
				log.debug(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
						.decodeTable[44]);
				reporter.statusChanged(testName, entityId, 85);
				return true;
			}
		} catch (IllegalStateException ex) {
			throw ex;
		}
		final RequestSource source;

		// The id is stored in the field before any timer starts, so TimeoutListener and the
		// handlers send with this id.
		scenarioId = connection.createScenario();
		ScenarioCreateMessage msg = new ScenarioCreateMessage(scenarioId, testName, description,
				nodeType);
		connection.sendToBTS(msg);

		// MILLIS_PER_SECOND * 200 = 200000 ms is the wait for the BTS reply to the create message.
		BtsMessage response = connection.receiveFromBTS(scenarioId, MILLIS_PER_SECOND * 200);

		if (response instanceof FileOfferMessage) {
			FileOfferMessage offerMsg = (FileOfferMessage) response;
			try {
				// Only status 34 continues; any other status is mapped by reportStatus and the run
				// ends with false.
				if (offerMsg.getStatus() != 34) {
					reportStatus(offerMsg.getStatus());
					return false;
				}
			} catch (IllegalStateException ex) {
				throw ex;
			}

			// The scenario is registered with the monitor and the registry before any timer is
			// scheduled, so handleTimeout can find the source when it fires.
			monitor.register(this, scenarioId);

			source = new RequestSource(testName, scenarioId, true, entityId);
			try {
				registry.register(source);

				reporter.statusChanged(testName, entityId, 1);
				if (timeoutSeconds > 0) {
					scheduleTick();
				}
			} catch (IllegalStateException ex) {
				throw ex;
			}

			try {
				// The delay is only logged when no repeating timer was scheduled.
				boolean logDelay = retryDelaySeconds <= 0;
				if (!logDelay && repeating) {
					com.nokia.em.poseidon.util.timer.TimerService.getInstance()
							.scheduleAt(System.currentTimeMillis(), timeoutListener,
									retryDelaySeconds * MILLIS_PER_SECOND, false, 0, true);
					logDelay = valueC;
				}
				if (logDelay) {
					log.debug(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests
                            .BtsTestScenario4.decodeTable[39]).append(entityId).append(com.nokia.em.bts
                            .coreasset.scenario.btstests.BtsTestScenario4.decodeTable[38]).append
                            (retryDelaySeconds).toString());
				}
			} catch (IllegalStateException ex) {
				throw ex;
			}

			// Each receive call takes no timeout argument; a null message ends the loop.
			while (true) {

				BtsMessage msg2 = connection.receiveFromBTS(scenarioId);

				try {
					// A result code counts only while an abort awaits its ack; ackTimer is then
					// non-null because sendAndWait starts it before setting awaitingAck.
					if (msg2 instanceof ResultCodeMessage && awaitingAck) {
						log.debug(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
								.decodeTable[43]);
						ResultCodeMessage rCode = (ResultCodeMessage) msg2;
						try {
							if (timeoutListener != null) {
								com.nokia.em.poseidon.util.timer.TimerService.getInstance().cancel(timeoutListener);
							}
						} catch (IllegalStateException ex) {
							throw ex;
						}
						try {
							ackTimer.stop();
							reportEvent(rCode.getCode());
							monitor.setResult(scenarioId, rCode.getCode());

							// Codes 34 and 39 end the run: the source is removed and true is
							// returned.
							if (rCode.getCode() == 34 || rCode.getCode() == 39) {
								log.debug(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests
	                                    .BtsTestScenario4.decodeTable[42]).append(entityId).append(com.nokia
	                                    .em.bts.coreasset.scenario.btstests.BtsTestScenario4
	                                    .decodeTable[40]).append(scenarioId).toString());
								registry.remove(scenarioId);
								return true;
							}
							log.debug(new StringBuilder(com.nokia.em.bts.coreasset.scenario.btstests
									.BtsTestScenario4.decodeTable[46]).append(entityId).append(
									com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4
											.decodeTable[45]).append(scenarioId).toString());
							// Any other code re-registers the source and clears awaitingAck, so
							// the scenario keeps running and a later timeout can retry.
							registry.register(source);
							awaitingAck = false;
							// With the flow flag set, the message falls through to the type checks
							// below instead of going back to receive.
							if (!valueC) {
								continue;
							}

						} catch (IllegalStateException ex) {
							throw ex;
						}
					}
				} catch (IllegalStateException ex) {
					throw ex;
				}
				if (msg2 instanceof CoreAssetMessage2) {
					handleScenarioReply((CoreAssetMessage2) msg2);
					if (!valueC) {
						continue;
					}
				}
				if (msg2 instanceof CoreAssetMessage3) {
					handleReportMessage((CoreAssetMessage3) msg2);
					if (!valueC) {
						continue;
					}
				}
				try {
					// A null message ends the run as complete: the trigger timer is cancelled, the
					// source is removed and result 1 is reported.
					if (msg2 == null) {
						try {
							if (timeoutListener != null) {
								com.nokia.em.poseidon.util.timer.TimerService.getInstance().cancel(timeoutListener);
							}
						} catch (IllegalStateException ex) {
							throw ex;
						}
						registry.remove(scenarioId);
						reporter.resultReceived(entityId, 1);
						return true;
					}
				} catch (IllegalStateException ex) {
					throw ex;
				}
			}
		}

		try {
			// An ErrorMessage reports status 68; with the flow flag set, the error log and status
			// 28 below follow as well. Any other reply gets only the log and status 28.
			if (response instanceof ErrorMessage) {
				reporter.statusChanged(testName, entityId, 68);
				if (!valueC) {
					return false;
				}
			}
		} catch (IllegalStateException ex) {
			throw ex;
		}
		log.error(com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4.decodeTable[41]);
		reporter.statusChanged(testName, entityId, 28);
		return false;
	}


	/**
	 * @return the resultType
	 */
	public BtsMessage.MessageTarget getNodeType() {
		return nodeType;
	}


	/**
	 * @param resultType the resultType to set
	 */
	public void setNodeType(BtsMessage.MessageTarget resultType) {
		this.nodeType = resultType;
	}


	/**
	 * Halt
	 */
	@Override
	public void halt() {
		// Same as cancel, so halting also runs handleTimeout.
		this.cancel();
	}

	/**
	 * Sends the periodic trigger message for the running scenario.
	 */
	static class TimeoutListener implements ActionListener {
		/**
		 * Fields are read at each firing, so the scenarioId that execute assigns after
		 * construction is the one used.
		 */
		final BtsTestScenario4 owner;
		/**
		 * Two test names decoded through this class's own decode, which mirror the two names that
		 * handleTimeout checks.
		 */
		private static final String[] arrayStringValues;

		static {
			String[] values = new String[2];
			values[0] = decode("");
			values[1] = decode("");
			arrayStringValues = values;
		}

		TimeoutListener(BtsTestScenario4 owner) {
			this.owner = owner;
		}

		/**
		 * Decodes a string stored in obfuscated form.
		 * @param encoded encoded string
		 * @return decoded string
		 */
		private static String decode(String encoded) {
			// Same XOR scheme as the outer decode but with its own five key values; for example,
			// index 3 gives key 66 here as well.
			char[] chars = encoded.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int key;
				switch (index % 5) {
				case 0:
					key = 123;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 65;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
			}
			return new String(chars).intern();
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {

			// For the two names, a SpecialTriggerMessage goes first; with the flow flag clear,
			// nothing more is sent, otherwise a TriggerMessage follows.
			if (owner.testName.equals(arrayStringValues[0]) || owner.testName.equals(arrayStringValues[1])) {
				owner.connection.sendToBTS(new SpecialTriggerMessage(owner.scenarioId));
				if (!AppConfig.flowFlag) {
					return;
				}
			}

			owner.connection.sendToBTS(new TriggerMessage(owner.scenarioId));
		}
	}

}
