/*
 * Asks the BTS to initialise a named scenario and reports the outcome to a SetRndCallback as
 * numeric codes. Each constructor adds one setting to the previous one: first the message target,
 * then the pending ids. The connection and name are held by the base class. execute() makes one
 * request over the connection and waits for one reply.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.InitialisationRequest;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.AbstractScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.List;

/**
 * set RND for core asset scenario
 * 
 * 
 */
public class SetRndScenario extends AbstractScenario {

	private SetRndCallback callback;

	public SetRndScenario(BtsConnection connection, SetRndCallback callback,
			String scenarioName) {
		super(connection, scenarioName);
		this.callback = callback;
	}

	public SetRndScenario(BtsConnection connection, SetRndCallback callback,
			String scenarioName, MessageTarget messageTarget) {
		this(connection, callback, scenarioName);
		this.messageType = messageTarget;
	}

	public SetRndScenario(BtsConnection connection, SetRndCallback callback,
			MessageTarget messageTarget, String scenarioName,List<Integer> pendingIds) {
		this(connection, callback, scenarioName, messageTarget);
		this.pendingIds = pendingIds;
	}

	@Override
	protected Object execute() {
		// Read once, so every branch sees the same value. Zero ends the run right after a
		// successful result; non-zero lets the result fall through to the checks below.
		final int reportLogFileSeparatly = ScenarioTracker.REPORT_LOG_FILE_SEPARATELY;
		logger.debug(messages[1]);
		// In snapshot mode nothing is sent, and code 85 is the only report.
		if (BTSCoreFactory.isSnapshotMode()) {
			logger.debug(messages[2]);
			callback.reportCode(85);
			return true;
		}
		final int scenarioId = connection.createScenario();
		final InitialisationRequest pendingInitializationRequest = new InitialisationRequest(
				scenarioId, scenarioName, messageType, pendingIds);
		connection.sendToBTS(pendingInitializationRequest);
		// Waits up to 60000 ms for a reply tagged with this scenario id. A timeout gives no
		// ErrorMessage, so the else branch below reports it as code 28.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);

		if (response instanceof ResultMessage) {
			ResultMessage resultMessage = (ResultMessage) response;
			logger.debug(messages[0]);
			callback.reportCode(resultMessage.getResultCode());
			// Advances the counter that ServiceAccount's constructor checks before bumping
			// ServiceAccountTracker.count, then continues to the checks below.
			if (reportLogFileSeparatly != 0) {
				BTSCoreFactory.callCount++;
			} else {
				logger.debug(messages[5]);
				return true;
			}
		}
		if (response instanceof ErrorMessage) {
			logger.debug(messages[4]);
			callback.reportCode(68);
			if (reportLogFileSeparatly != 0) {
				logger.debug(messages[3]);
				callback.reportCode(28);
			}
		} else {
			logger.debug(messages[3]);
			callback.reportCode(28);
		}
		logger.debug(messages[5]);
		return true;
	}

	// strings are stored XOR-encoded and decoded when the class is loaded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles by position, so character 7 uses the position-2 key (7 % 5 = 2).
			// Running the routine twice returns the input.
			switch (i % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 35;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 80;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] messages = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

}
