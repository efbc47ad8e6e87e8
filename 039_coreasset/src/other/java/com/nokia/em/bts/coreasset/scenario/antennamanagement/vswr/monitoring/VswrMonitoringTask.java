/*
 * Runs a monitoring session on a background task. execute checks the snapshot block, creates a
 * scenario id, sends a start CellIdListMessage and waits for the acknowledgement. It then loops on
 * incoming messages, passing measurement values to the callback until a stop is confirmed or a
 * receive returns null. stop sends the same list with the flag false and resets the Watchdog.
 * While the watchdog reports running, the loop treats an ErrorMessage as the stop reply. active is
 * shared with other threads through synchronized accessors, and cleanup clears it and deletes the
 * scenario.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CellIdListMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetFlagMessage;
import com.nokia.em.bts.coreasset.message.MeasurementMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

class VswrMonitoringTask
extends BackgroundTask
{
	private List<Integer> channels;
	private BtsConnection connection;
	private Watchdog monitor;
	private int scenarioId;
	private boolean active;
	private MonitorCallback callback;
	/**
	 * Comes from the msec argument and goes only into the start message. A negative value such as
	 * -1 selects the constructor without a threshold.
	 */
	private int threshold;
	private MessageTarget resultListener;
	private Logger logger;

	protected VswrMonitoringTask(BtsConnection connection, List<Integer> channels, int threshold, MonitorCallback callback, MessageTarget lis)
	{
		boolean debugging = Watchdog.enabled;
		this.connection = connection;
		this.channels = channels;
		this.threshold = threshold;
		this.callback = callback;
		this.resultListener = lis;
		this.logger = Logger.getLogger(getClass());
		this.monitor = new Watchdog(new TimeoutListener());
		if (debugging) {
			CoreAssetFactory.invocationCount += 1;
		}
	}

	protected Object execute()
	throws Exception
	{
		// A blocked run returns false before active is set or a scenario id is created.
		if (isBlocked()) {
			return Boolean.valueOf(false);
		}

		setActive(true);
		createScenarioId();
		if (!awaitStartResponse()) {
			return Boolean.valueOf(false);
		}
		processMessages();
		return Boolean.valueOf(true);
	}

	@Override
	protected void cleanup()
	{
		setActive(false);
		this.connection.deleteScenario(this.scenarioId);
	}

	public void stop()
	{
		// Before execute sets active, or after cleanup clears it, no stop message is sent.
		if (!isActive()) {
			return;
		}
		CellIdListMessage listMsg = new CellIdListMessage(this.scenarioId, this.channels, false, this.resultListener);
		this.connection.sendToBTS(listMsg);
		// The loop handles an ErrorMessage only while the watchdog reports running, so this reset
		// is what lets the stop reply end the session.
		this.monitor.reset();
	}

	private synchronized void setActive(boolean active) {
		this.active = active;
	}

	public synchronized boolean isActive() {
		return this.active;
	}

	private boolean isBlocked() {
		if (CoreAssetFactory.isSnapshotActive()) {
			this.callback.status(85);
			return true;
		}
		return false;
	}

	private void createScenarioId() {
		this.scenarioId = this.connection.createScenario();
	}

	private boolean awaitStartResponse()
	{
		CellIdListMessage listMsg;
		if (this.threshold >= 0)
			listMsg = new CellIdListMessage(this.scenarioId, this.channels, true, this.threshold, this.resultListener);
		else {
			listMsg = new CellIdListMessage(this.scenarioId, this.channels, true, this.resultListener);
		}
		this.connection.sendToBTS(listMsg);

		// Waits at most 60000 ms, one minute, for the acknowledgement.
		BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 60000L);

		// An enabled flag message or a successful ErrorMessage both reach started. A disabled flag
		// gives status 40, and a failed ErrorMessage reports its own error code. ErrorMessage2
		// gives 68, and anything else, null included, gives 28.
		if ((response instanceof CoreAssetFlagMessage)) {
			CoreAssetFlagMessage enableMsg = (CoreAssetFlagMessage)response;
			if (!enableMsg.isEnabled()) {
				this.logger.error(this.strings[2]);
				this.callback.status(40);
				return false;
			}
		}
		else if ((response instanceof ErrorMessage)) {
			ErrorMessage errorMsg = (ErrorMessage)response;
			if (!errorMsg.isSuccess()) {
				this.logger.error(this.strings[3] + errorMsg.getErrorCode());
				this.callback.status(errorMsg.getErrorCode());
				return false;
			}

		}
		else if (response instanceof ErrorMessage2) {
			this.logger.error(this.strings[1]);
			this.callback.status(68);
			return false;
		}
		else {
			this.logger.error(this.strings[0]);
			this.callback.status(28);
			return false;
		}
		this.callback.started();
		return true;
	}

	private void processMessages() {
		// Each receive uses the overload without a timeout. The loop exits only on a successful
		// stop reply or a null message.
		while (true) {
			BtsMessage response = this.connection.receiveFromBTS(this.scenarioId);

			if ((response instanceof MeasurementMessage)) {
				MeasurementMessage measMsg = (MeasurementMessage)response;
				this.callback.status(measMsg.getValue());
				continue;
			}

			if ((response instanceof ErrorMessage)) {
				if (!this.monitor.isRunning()) {
					this.logger.warn(this.strings[6]);
					continue;
				}
				this.monitor.cancel();
				ErrorMessage errorMsg = (ErrorMessage)response;
				// The watchdog is already cancelled here. After a failed stop reply, fail is
				// called and the loop keeps running, so later ErrorMessages are logged and
				// skipped.
				if (!errorMsg.isSuccess()) {
					this.logger.error(this.strings[4] + errorMsg.getErrorCode());
					this.callback.fail(errorMsg.getErrorCode());
					continue;
				}

				this.logger.debug(this.strings[7]);
				this.callback.stopped();
				return;
			}
			else {
				// A null message ends the session through timedOut. This is the only exit that
				// does not call stopped.
				if (response == null) {
					this.logger.error(this.strings[8]);
					this.callback.timedOut();
					break;
				}

				// Unexpected messages are logged and skipped.
				this.logger.warn(response.toString() + this.strings[5]);
			}
		}
	}

	/**
	 * Despite its name, this changes only the watchdog delay. The threshold sent in the start
	 * message is untouched.
	 */
	protected void setThreshold(int lDelayMsec) {
		this.monitor.setDelay(lDelayMsec);
	}

	private class TimeoutListener
	implements ActionListener
	{
		private TimeoutListener()
		{
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Reports failure 68, the same code used for ErrorMessage2. It then cancels the
			// watchdog, so a stop reply arriving later is only logged as unexpected.
			VswrMonitoringTask.this.callback.fail(68);

			VswrMonitoringTask.this.monitor.cancel();
		}
	}
	private static final String[] strings;
	// Decodes the XOR-obfuscated message strings.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				char key;
				switch (pos % 5) {
				case 0:
					key = '\017';
					break;
				case 1:
					key = '{';
					break;
				case 2:
					key = '\t';
					break;
				case 3:
					key = '!';
					break;
				default:
					key = 'T';
				}
				chars[pos] = (char)(chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
