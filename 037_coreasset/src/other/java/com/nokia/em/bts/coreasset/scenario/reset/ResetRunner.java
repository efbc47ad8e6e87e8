/*
 * Background task that performs one reset for its owning ResetScenario and reports the result
 * through the owner's BtsStatusReporter. execute() opens a scenario, sends the message built by
 * the owner's createMessage, waits for a single reply and maps it to success or a numeric failure
 * code. cleanup() then deletes the scenario, logs any exception from get() and clears the owner's
 * running flag so start() may be called again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetScenarioMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ResetRunner extends BackgroundTask {
	final ResetScenario owner;
	int scenarioId;

	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Decodes an embedded string constant with a rotating five-value XOR key.
	 * At least the first character is always processed.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 118;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 3;
				break;
			default:
				key = 119;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	ResetRunner(final ResetScenario owner) {
		super();

		this.owner = owner;
	}

	protected Object execute() {
		// The static flag is read once, so a flip by a later ResetScenario constructor does not
		// affect this run; when set, each branch below falls through instead of returning and the
		// run ends with failure 28.
		final boolean toggled = ResetScenario.toggled;
		// In snapshot mode nothing is sent and failure 85 is reported at once.
		if (CoreAssetFactory.isSnapshotMode()) {
			this.owner.logger.debug(strings[4]);
			this.owner.scenarioHandler.reportFailure(85);
			return true;
		}
		
		BtsMessage message = null;
		this.scenarioId = this.owner.connection.createScenario();
		ResetScenarioMessage reset = this.owner.createMessage(scenarioId);
		this.owner.connection.sendToBTS(reset);
		
		// 8 * 60 * 1000 = 480000 ms, an eight-minute limit on waiting for the reply.
		message = this.owner.connection.receiveFromBTS(this.scenarioId, 8 * 60 * 1000L);
		
		if (message instanceof ResultMessage) {
			final ResultMessage result = (ResultMessage) message;
			if (!result.isSuccess()) {
				this.owner.scenarioHandler.reportFailure(result.getErrorCode());
				if (!toggled)
					return true;
			}
			this.owner.scenarioHandler.reportSuccess();
			if (!toggled)
				return true;
		}
		
		if (message instanceof ErrorMessage) {
			this.owner.scenarioHandler.reportFailure(68);
			if (!toggled)
				return true;
		}
		
		if (message == null) {
			this.owner.logger.debug(strings[3]);
		} else {
			this.owner.logger.debug(strings[1] + message.getClass() + strings[2]);	
			if (toggled)
				this.owner.logger.debug(strings[3]);
		}
		
		// Reached for a null reply, an unexpected message type, or any reply when toggled is set.
		this.owner.scenarioHandler.reportFailure(28);
		return true;
	}

	@Override
	protected void cleanup() {
		this.owner.connection.deleteScenario(this.scenarioId);
		// An exception from get() is only logged, so running is still cleared below.
		try {
			get();
		} catch (final Exception e) {
			this.owner.logger.error(strings[0], e);
		}
		this.owner.running = false;
	}
}
