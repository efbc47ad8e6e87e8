/*
 * Runs a CategoryUpdateScenario on a ScenarioThread: runScenario delegates to the owner, and
 * cleanup logs, deletes the owner's scenario on its connection and clears its running flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class CleanupTask extends ScenarioThread {
	final CategoryUpdateScenario owner;

	private static final String TEXT;

	CleanupTask(final CategoryUpdateScenario c) {
		super();
		this.owner = c;
	}

	protected Object runScenario() {
		return owner.runScenario();
	}

	@Override
	protected void cleanup() {
		owner.logger.debug(CleanupTask.TEXT);
		owner.connection.deleteScenario(owner.scenarioId);
		owner.running = false;
	}
	static {
		// Uses the same position-modulo-5 XOR as CategoryUpdateScenario.decode, but with masks 88,
		// 8, 85, 33 and 17.
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 88;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 33;
					break;
				default:
					mask = 17;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		TEXT = new String(chars).intern();
	}
}
