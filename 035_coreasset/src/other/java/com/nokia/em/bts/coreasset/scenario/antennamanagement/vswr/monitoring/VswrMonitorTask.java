/*
 * Runs one VSWR monitoring session against the BTS. execute checks the blocked status, opens a
 * scenario on the connection, sends a start request and waits for the answer, then loops passing
 * reports to the listener until a stop is confirmed or a receive yields null. stopMonitoring sends
 * the stop request and arms a timer, and the loop treats a BtsResponse as a stop answer only while
 * that timer runs. cleanup clears the synchronized running flag and deletes the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetStatus;
import com.nokia.em.bts.coreasset.message.VswrMonitoringRequest;
import com.nokia.em.bts.coreasset.message.VswrMonitoringResponse;
import com.nokia.em.bts.coreasset.message.VswrReport;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsResponse;
import com.nokia.em.bts.rp.master.message.ErrorIndication;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

class VswrMonitorTask extends BackgroundTask {
	
	private static final String stopConfirmedMessage = "";
	private static final String unexpectedStopResponseMessage = "";
	private static final String noResponseMessage = "";
	private static final String stopFailedMessage = "";
	private static final String unexpectedMessageSuffix = "";
	private static final String startFailedMessage = "";
	private static final String startRejectedMessage = "";
	private static final String unexpectedStartResponseMessage = "";
	private static final String errorIndicationMessage = "";
	
	private BtsConnection connection;
	private Logger logger;
	private List<Integer> paArray;
	private int period;
	private VswrMonitorListener listener;
	/**
	 * Set by createScenario; every request and receive uses it, so it must be assigned before
	 * startMonitoring runs.
	 */
	private int scenarioId;
	private boolean running;
	private BtsMessage.MessageTarget messageTarget;
	private StopTimer stopTimer;
	
	protected VswrMonitorTask(BtsConnection connection, List<Integer> paArray, int period,
			VswrMonitorListener listener, BtsMessage.MessageTarget messageTarget) {
		super();
		this.connection = connection;
		this.paArray = paArray;
		this.period = period;
		this.listener = listener;
		this.messageTarget = messageTarget;
		logger = Logger.getLogger(getClass());
		stopTimer = new StopTimer(new StopTimeoutListener());
	}
	
	/**
	 * Returns false when blocked or when the start fails, and true once the report loop ends;
	 * running is set only after the blocked check passes.
	 */
	protected Object execute() throws Exception {
		if (isBlocked()) {
			return false;
		}
		setRunning(true);
		createScenario();
		if (!startMonitoring()) {
			return false;
		}
		receiveReports();
		return true;
	}
	
	@Override
	protected void cleanup() {
		setRunning(false);
		connection.deleteScenario(scenarioId);
	}
	
	public void stopMonitoring() {
		// Does nothing before execute passes the blocked check or after cleanup, so no stop
		// request is sent without a scenario.
		if (!isRunning()) {
			return;
		}
		VswrMonitoringRequest request = new VswrMonitoringRequest(scenarioId, paArray, false, messageTarget);
		connection.sendToBTS(request);
		// The timer starts after sending; if no BtsResponse stops it first, StopTimeoutListener
		// reports stopFailed.
		stopTimer.start();
	}
	
	private synchronized void setRunning(boolean running) {
		this.running = running;
	}
	
	public synchronized boolean isRunning() {
		return running;
	}
	
	private boolean isBlocked() {
		if (CoreAssetStatus.isBlocked()) {
			listener.startFailed(85);
			return true;
		}
		return false;
	}
	
	private void createScenario() {
		scenarioId = connection.createScenario();
	}
	
	private boolean startMonitoring() {
		VswrMonitoringRequest request;
		// a negative period means the request is sent without one
		if (period >= 0) {
			request = new VswrMonitoringRequest(scenarioId, paArray, true, period, messageTarget);
		} else {
			request = new VswrMonitoringRequest(scenarioId, paArray, true, messageTarget);
		}
		connection.sendToBTS(request);
		// The reply's type picks the outcome: a VswrMonitoringResponse must say started and a
		// BtsResponse must be successful; any other reply, including null, fails with a fixed
		// code.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		if (response instanceof VswrMonitoringResponse) {
			if (!((VswrMonitoringResponse) response).isStarted()) {
				logger.error(startRejectedMessage);
				listener.startFailed(40);
				return false;
			}
		} else if (response instanceof BtsResponse) {
			BtsResponse btsResponse = (BtsResponse) response;
			if (!btsResponse.isSuccessful()) {
				logger.error(startFailedMessage + btsResponse.getErrorCode());
				// The BTS error code is passed to the listener unchanged.
				listener.startFailed(btsResponse.getErrorCode());
				return false;
			}
		} else if (response instanceof ErrorIndication) {
			logger.error(errorIndicationMessage);
			listener.startFailed(68);
			return false;
		} else {
			logger.error(unexpectedStartResponseMessage);
			listener.startFailed(28);
			return false;
		}
		listener.started();
		return true;
	}
	
	private void receiveReports() {
		while (true) {
			// No timeout argument is given here; a null result is treated as a lost connection.
			BtsMessage message = connection.receiveFromBTS(scenarioId);
			if (message instanceof VswrReport) {
				VswrReport report = (VswrReport) message;
				listener.reportReceived(report.getVswrValue());
				continue;
			}
			if (message instanceof BtsResponse) {
				// a response is only expected after a stop request
				if (!stopTimer.isRunning()) {
					logger.warn(unexpectedStopResponseMessage);
					continue;
				}
				stopTimer.stop();
				BtsResponse response = (BtsResponse) message;
				if (!response.isSuccessful()) {
					logger.error(stopFailedMessage + response.getErrorCode());
					listener.stopFailed(response.getErrorCode());
					// A failed stop keeps the loop running, so reports still arrive and
					// stopMonitoring can be tried again.
					continue;
				}
				logger.debug(stopConfirmedMessage);
				listener.stopped();
				return;
			}
			if (message == null) {
				logger.error(noResponseMessage);
				listener.connectionLost();
				return;
			}
			logger.warn(message.toString() + unexpectedMessageSuffix);
		}
	}
	
	protected void setStopTimeout(int timeout) {
		// Changes only the stop timer's timeout; the wait for the start reply stays fixed.
		stopTimer.setTimeout(timeout);
	}
	
	// Fires when the stop request is not answered in time
	private class StopTimeoutListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Stopping the timer makes a later BtsResponse get logged as unexpected instead of
			// being taken as the stop answer.
			VswrMonitorTask.this.listener.stopFailed(68);
			VswrMonitorTask.this.stopTimer.stop();
		}
	}
}
