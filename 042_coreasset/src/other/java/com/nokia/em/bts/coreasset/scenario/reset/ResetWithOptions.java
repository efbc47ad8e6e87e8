/*
 * Reset scenario whose request carries the resetCells, resetTrx, resetClock and resetAlarms flags
 * plus a retry count, built by overriding createMessage.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.OptionResetRequest;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Reset with options
 */
public class ResetWithOptions extends ResetScenario {
	private boolean resetCells;
	private boolean resetTrx;
	private boolean resetClock;
	private boolean resetAlarms;
	private int retryCount;

	public ResetWithOptions(BtsConnection connection, BtsTestCallback callback,
			Destination target, boolean resetCell, boolean resetTrx,
			boolean resetClock, boolean resetAlarms, int retryCount) {

		// Uses the destination constructor, so targetId stays -1 and the shared swapped flag is
		// not flipped.
		super(connection, callback, target);
		this.resetCells = resetCell;
		this.resetTrx = resetTrx;
		this.resetClock = resetClock;
		this.resetAlarms = resetAlarms;
		this.retryCount = retryCount;
	}

	/**
	 * ResetRunner calls this, so the options reach the BTS; targetId is not passed.
	 */
	@Override
	protected ResetRequest createMessage(int scenarioId) {
		return new OptionResetRequest(scenarioId, target, resetCells, resetTrx, resetClock,
				resetAlarms, retryCount);
	}
}
