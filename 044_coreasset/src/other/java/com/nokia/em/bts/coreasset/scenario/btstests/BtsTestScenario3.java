/*
 * Runs a test scenario against a BTS connection by handing the work to a ScenarioTask worker
 * thread, which reads this object's package-visible fields (connection, reporter, filePath,
 * transferType, btsType, logger). The task writes scenarioId and started back into this object.
 * The started flag blocks a second start until the task's cleanup clears it. sendRequest sends a
 * BuildFlags message tagged with whatever scenarioId the task last stored.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.BuildFlags;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

@SuppressWarnings("nls")
public class BtsTestScenario3 implements Scenario {

	BtsConnection connection = null;
	HwScenarioCallback reporter;
	String filePath;
	int transferType;
	int scenarioId;
	boolean started = false;	
	MessageTarget btsType = MessageTarget.BTS;
	Logger logger = Logger.getLogger(getClass());
	private static final String[] MESSAGES;

	static {
		// message texts are stored XOR-encoded and decoded once at class load
		String[] encoded = { "", "", "" };
		MESSAGES = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			MESSAGES[i] = decode(encoded[i]);
		}
	}

	/**
	 * Each character is XORed with one of five keys picked by its index modulo 5, so index 7 falls
	 * in case 2 and uses key 31. The result is interned.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 76;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 31;
				break;
			case 3:
				key = 127;
				break;
			default:
				key = 99;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public BtsTestScenario3(BtsConnection connection, HwScenarioCallback reporter, String filePath, int transferType) {
		this.connection = connection;
		this.reporter = reporter;
		this.filePath = filePath;
		this.transferType = transferType;
	}
	
	/**
	 * Replaces the default MessageTarget.BTS target set by the field initializer.
	 */
	public BtsTestScenario3(BtsConnection connection, HwScenarioCallback reporter, String filePath, int transferType, MessageTarget btsType){
		this(connection,reporter,filePath,transferType);
		this.btsType = btsType;
	}

	@Override
	public void start11() {
		// The flag stays true until ScenarioTask.cleanup resets it, so calling start11 again while
		// a run is active throws.
		if (started) {
			throw new IllegalStateException(MESSAGES[0]);
		}
		started = true;
		new ScenarioTask(this).start();
	}

	@Override
	public boolean sendRequest() {
		if (connection != null) {
			// scenarioId is assigned in ScenarioTask.execute. Called before that, the message
			// carries 0.
			BuildFlags msg = new BuildFlags(scenarioId, MESSAGES[1],btsType);
			connection.sendToBTS(msg);
			return true;
		}
		logger.error(MESSAGES[2]);
		return true;
	}

	public void setBtsType(MessageTarget btsType) {
		this.btsType = btsType;
	}
	
	public MessageTarget getBtsType() {
		return btsType;
	}
}
