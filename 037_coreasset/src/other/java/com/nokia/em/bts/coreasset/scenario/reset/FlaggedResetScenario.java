/*
 * Reset scenario variant that sends a FlaggedResetMessage carrying four option flags and a retry
 * count in place of the plain reset message; ResetRunner gets it through the createMessage
 * override.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.FlaggedResetMessage;
import com.nokia.em.bts.coreasset.message.ResetScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsStatusReporter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

public class FlaggedResetScenario extends ResetScenario {
	private boolean rebootOnFail;
	private boolean clearAlarms;
	private boolean resetConfig;
	private boolean notifyOperator;
	private int retries;
	
	public FlaggedResetScenario(BtsConnection connection,
			BtsStatusReporter reporter, MessageTarget target, boolean rebootOnFail,
			boolean clearAlarms, boolean resetConfig, boolean notifyOperator, int retries) {
		// The three-argument parent constructor leaves messageId at -1 and does not flip
		// ResetScenario.toggled.
		super(connection, reporter, target);
				
		this.rebootOnFail = rebootOnFail;
		this.clearAlarms = clearAlarms;
		this.resetConfig = resetConfig;
		this.notifyOperator = notifyOperator;
		this.retries = retries;
	}

	@Override
	protected ResetScenarioMessage createMessage(int id) {
		// id is the scenario id that ResetRunner has just obtained from the connection.
		return new FlaggedResetMessage(id, this.target, this.rebootOnFail, this.clearAlarms, this.resetConfig, this.notifyOperator, this.retries);
	}
}
