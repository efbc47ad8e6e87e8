/*
 * Builds one request text in a constructor, then on start runs it on a separate ScenarioThread
 * that sends it to the BTS and reports the outcome to a ScenarioCallback. Each constructor (int
 * with optional string, string alone, int alone) appends entries of the strings table around its
 * arguments into the message buffer. execute, reached through the runner, opens a scenario id on
 * the connection, sends, waits for one reply, deletes the id, then maps the reply type to
 * onSuccess or onError.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.xml.XmlEscaper;

public class HwManagementScenario implements Scenario {

	private Logger logger;
	private BtsConnection connection;
	private ScenarioCallback callback;
	private int scenarioId;
	StringBuffer message;
	/**
	 * Set by start and not cleared in this class, so a second start on the same instance throws.
	 */
	boolean started;
	/**
	 * The constructors that take a Destination delegate first and then overwrite this BTS default.
	 */
	private Destination origin = Destination.BTS;

	public class ScenarioRunner extends ScenarioThread {

		/**
		 * The argument is not stored; the runner reaches the scenario through
		 * HwManagementScenario.this.
		 */
		public ScenarioRunner(HwManagementScenario hwManagementScenario) {
			super();
		}
		
		public Object execute() {
			return HwManagementScenario.this.execute();
		}
		
		public boolean isReady() {
			return HwManagementScenario.this.isReady();
		}
		
	}

	public HwManagementScenario(BtsConnection btsconnection, ScenarioCallback scenariocallback, int i, String s) {

		origin = Destination.BTS;
		logger = Logger.getLogger(getClass());
		connection = btsconnection;
		callback = scenariocallback;
		message = new StringBuffer();
		// With s present the text is strings[12], i, strings[15], strings[11], s, strings[10];
		// with s null, strings[14] and strings[13] replace the last three pieces. s goes in
		// unescaped here.
		message.append(strings[12]);
		message.append(i);
		message.append(strings[15]);
		if (s != null) {
			message.append(strings[11]);
			message.append(s);
			message.append(strings[10]);
		} else {
			message.append(strings[14]);
			message.append(strings[13]);
		}
	}

	public HwManagementScenario(	BtsConnection btsconnection, 	ScenarioCallback scenariocallback, int i, String s, Destination origin) {
		this(btsconnection, scenariocallback, i, s);
		// Assigned after this(...) so it replaces the BTS default set by the delegated
		// constructor.
		this.origin = origin;
	}

	public HwManagementScenario(BtsConnection btsconnection, ScenarioCallback scenariocallback, String s) {

		origin = Destination.BTS;
		logger = Logger.getLogger(getClass());
		connection = btsconnection;
		callback = scenariocallback;
		message = new StringBuffer();
		if (s != null) {
			message.append(strings[8]);
			// Only this string form passes its argument through XmlEscaper before appending it.
			message.append(XmlEscaper.escape(s));
			message.append(strings[9]);
		} else {
			message.append(strings[7]);
			message.append(strings[6]);
		}
	}

	public HwManagementScenario(	BtsConnection btsconnection, 	ScenarioCallback scenariocallback, String s, Destination origin) {
		this(btsconnection, scenariocallback, s);
		this.origin = origin;
	}

	public HwManagementScenario(BtsConnection btsconnection, ScenarioCallback scenariocallback, int i) {

		origin = Destination.BTS;
		logger = Logger.getLogger(getClass());
		connection = btsconnection;
		callback = scenariocallback;
		message = new StringBuffer();
		message.append(strings[17]);
		message.append(i);
		message.append(strings[18]);
	}

	public HwManagementScenario(	BtsConnection btsconnection, 	ScenarioCallback scenariocallback, int i, 	Destination origin) {
		this(btsconnection, scenariocallback, i);
		this.origin = origin;
	}

	@Override
	public void start() {

		if (started) {
			throw new IllegalStateException(strings[16]);
		}
		
		started = true;
		ScenarioRunner athread = new ScenarioRunner(this);
		athread.start();
		
	}

	@Override
	public boolean isReady() {
		return true;
	}

	protected Object execute() {

		// In simulated mode nothing is sent; the callback gets error 85 and execute returns at
		// once.
		if (CoreAssetState.isSimulated()) {
			logger.debug(strings[1]);
			callback.onError(85);
			return true;
		}
		
		scenarioId = connection.createScenario();
		CreateScenarioMessage2 create = new CreateScenarioMessage2(scenarioId, message.toString(), origin);
		
		connection.sendToBTS(create);
		// 0xea60L is 60000 in decimal.
		Message answer = connection.receiveFromBTS(scenarioId, 0xea60L);
		// The id is deleted before the reply is examined, so every callback runs after the
		// scenario is already removed.
		connection.deleteScenario(scenarioId);
		if (answer instanceof ErrorResponse) {
			
			ErrorResponse response = (ErrorResponse) answer;
			if (response.isOk()) {
				logger.debug(strings[0]);
				callback.onSuccess();
			} else {
				logger.debug(strings[4]);
				callback.onError(response.getCode());
			}
		} else if (answer instanceof ErrorMessage) {
			logger.debug(strings[2]);
			callback.onError(68);
		} else if (answer == null) {
			
			// A null reply is only logged; no callback method is invoked.
			logger.error(strings[5]);
		} else {
			// Any reply that is neither ErrorResponse nor ErrorMessage is reported as error 28.
			logger.error(strings[3]);
			callback.onError(28);
		}
		
		// The result is true whatever the outcome; success or failure reaches the caller only
		// through the callback.
		return true;
	}

	public Destination getOrigin() {
		return origin;
	}

	public void setOrigin(Destination origin) {
		this.origin = origin;
	}
	
	/**
	 * Indexed by the constructors for message pieces, by start for the exception text and by
	 * execute for log texts.
	 */
	private static final String[] strings;

	// The string table is stored XOR-encoded with a five-value key and decoded at class load.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 87;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 52;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			encoded[n] = new String(chars).intern();
		}
		strings = encoded;
	}
}
