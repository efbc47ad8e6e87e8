/*
 * Runs one set-random request against a target and reports the outcome to a SetRndListener as
 * integer codes. The constructors chain, and each adds the message mode or the MO instance list to
 * fields inherited from TechLogScenario. execute packs those fields into a TargetRequest and waits
 * for the reply on the scenario id. In snapshot mode no request goes out and a fixed code is
 * reported instead.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import com.nokia.em.bts.coreasset.message.SetRndMessage;
import com.nokia.em.bts.coreasset.message.TargetRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.List;

public class SetRandomScenario extends TechLogScenario {

	/**
	 * Receives every outcome code, and execute may call it more than once in a run, depending on
	 * the flag.
	 */
	private SetRndListener resultHandler;

	private static final String[] strings;

	public SetRandomScenario(BtsConnection connection, SetRndListener resultHandler, String target) {
		super(connection, target);

		this.resultHandler = resultHandler;
	}

	public SetRandomScenario(BtsConnection connection, SetRndListener resultHandler, String target,
			MessageTarget mode) {
		this(connection, resultHandler, target);
		this.mode = mode;
	}

	public SetRandomScenario(BtsConnection connection, SetRndListener resultHandler, MessageTarget mode,
			String target, List<Integer> moInstanceList) {
		this(connection, resultHandler, target, mode);
		this.moInstanceList = moInstanceList;
	}

	@Override
	protected Object execute() {
		// Read once per run. When it is zero, a SetRndMessage reply ends the run after its own
		// result. Otherwise execution continues past that result.
		int flag = SetRndFlags.value;
		logger.debug(strings[0]);

		// if the CoreAssetFactory is in SNAPSHOT mode, we just simulate the set
		// random sequence
		if (CoreAssetFactory.isSnapshotMode()) {

			logger.debug(strings[4]);

			resultHandler.onResult(85);

			return true;
		}

		// The same id goes into the request and into receiveFromBTS, which waits up to 60000 ms
		// for the reply.
		int scenarioId = connection.createScenario();

		TargetRequest targetRequest = new TargetRequest(scenarioId, target, mode, moInstanceList);

		connection.sendToBTS(targetRequest);

		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

		if (response instanceof SetRndMessage) {

			SetRndMessage resp = (SetRndMessage) response;

			logger.debug(strings[5]);

			resultHandler.onResult(resp.getResult());

			if (flag == 0) {
				logger.debug(strings[1]);
				return true;
			}

			// With a non-zero flag the counter rises and control falls through. The reply is not
			// an ErrorMessage, so code 28 is reported as well, after the reply's result.
			CoreAssetFactory.activeCount++;

		}

		if (response instanceof ErrorMessage) {
			logger.debug(strings[2]);
			resultHandler.onResult(68);
			if (flag != 0) {
				logger.debug(strings[3]);
				resultHandler.onResult(28);
			}
		} else {
			logger.debug(strings[3]);
			resultHandler.onResult(28);
		}

		logger.debug(strings[1]);
		// Every path through execute returns true.
		return true;
	}

	// XOR-decodes one entry of the string table
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int pos = 0;
		do {
			int key;
			// Each character is XORed with one of five keys, picked by its position modulo 5, and
			// the result is interned.
			switch (pos % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 86;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 93;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < length);
		return new String(chars).intern();
	}

	static {
		String[] ss = new String[6];
		ss[0] = decode("");
		ss[1] = decode("");
		ss[2] = decode("");
		ss[3] = decode("");
		ss[4] = decode("");
		ss[5] = decode("");
		strings = ss;
	}
}
