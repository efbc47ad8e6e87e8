/*
 * Runs one antenna reset on its own thread for an AntennaResetScenario, reading the owner's
 * connection, handler, index and mode directly. execute creates a scenario id, sends a
 * ResetAntennaMessage and maps the single reply to one handler callback; finish then deletes that
 * id, terminates the thread and clears the owner's started flag so the scenario can be started
 * again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.ParamsMessage;
import com.nokia.em.bts.coreasset.message.ResetAntennaMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class ResetRunner extends ScenarioThread {

	final AntennaResetScenario owner;

	/**
	 * Kept in a field because finish, called after execute, needs it to delete the scenario.
	 */
	int scenarioId;

	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	ResetRunner(AntennaResetScenario owner) {
		this.owner = owner;
	}

	/**
	 * Decodes an obfuscated string literal (XOR with a five-value key).
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 68;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	protected Object execute() {

		// Snapshot mode returns before any id is created or handler called, so the handler gets no
		// callback and finish deletes id zero.
		if (CoreAssetFactory.isSnapshotMode())
			return true;

		scenarioId = owner.connection.createScenario();

		ResetAntennaMessage request = new ResetAntennaMessage(scenarioId,
				owner.antennaIndex, owner.mode);

		owner.connection.sendToBTS(request);

		BtsMessage response = owner.connection.receiveFromBTS(scenarioId);

		// Tested before the other types, so an AckMessage reports status 40 even if it would also
		// match a later instanceof test.
		if (response instanceof AckMessage) {
			owner.logger.debug(STRINGS[1]);
			owner.handler.antennaResetStatus(40, owner.antennaIndex);
			return true;
		}

		// Any ResponseMessage reports status 31 whatever its ack flag; the negated flag and the
		// status are only logged.
		if (response instanceof ResponseMessage) {
			ResponseMessage rsp = (ResponseMessage) response;
			owner.logger.debug(STRINGS[4] + !rsp.isAck()
					+ STRINGS[0] + rsp.getStatus());
			owner.handler.antennaResetStatus(31, owner.antennaIndex);
			return true;
		}

		// A parameters reply hands the reported tilt and gain to the handler instead of a status
		// code.
		if (response instanceof ParamsMessage) {
			owner.logger.debug(STRINGS[3]);
			ParamsMessage pars = (ParamsMessage) response;
			owner.handler.antennaResetParameters(pars.getTiltValue(), pars.getGainValue(),
					owner.antennaIndex);

			return true;
		}

		// Null or any other message type reports status 28.
		owner.logger.debug(STRINGS[2]);
		owner.handler.antennaResetStatus(28, owner.antennaIndex);
		return true;
	}

	@Override
	protected void finish() {
		// The id is deleted first; a failing terminate is only logged, so started is still cleared
		// afterwards.
		owner.connection.deleteScenario(scenarioId);
		try {
			terminate();
		} catch (Exception ignored) {
			owner.logger.error(
					STRINGS[5],
					ignored);
		}
		owner.started = false;
	}
}
