/*
 * Runs one SFP monitoring session over a BTS connection and reports each outcome to an
 * SfpMonitoringListener. start marks the instance running and launches a SetupTask worker, which
 * creates a scenario id, subscribes for notifications and sends the start request. While
 * subscribed, each SfpMonitoringNotification becomes an SfpStatus passed to the listener.
 * startAsync launches a ResponseTask that sends the stop request and, on success, clears the
 * running flag, unsubscribes and deletes the scenario. Both tasks lock the scenario instance, the
 * same lock the synchronized running accessors use, so setup and stop handling run one at a time.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.message.SfpMonitoringStartRequest;
import com.nokia.em.bts.coreasset.message.SfpMonitoringStopRequest;
import com.nokia.em.bts.coreasset.message.SfpMonitoringNotification;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class SfpMonitorScenario implements Scenario, NotificationListener {

	private class SetupTask extends WorkerThread {

		@Override
		public void run() {
			synchronized (SfpMonitorScenario.this) {
				setup();
			}
		}
	}

	class ResponseTask extends WorkerThread {
		@Override
		public void run() {
			synchronized (SfpMonitorScenario.this) {
				checkResponse();
			}
		}
	}

	private com.nokia.em.bts.rp.master.message.Message.Type messageType = com.nokia.em.bts.rp.master.message.Message.Type.BTS;
	private com.nokia.em.bts.rp.master.connection.BtsConnection connection;
	private SfpMonitoringListener listener;
	private int scenarioId;
	private Logger logger;

	/**
	 * Starts not running; if the shared flowFlag was set when the constructor began, the shared
	 * CoreAsset.callCount is incremented.
	 */
	public SfpMonitorScenario(com.nokia.em.bts.rp.master.connection.BtsConnection connection, SfpMonitoringListener listener) {
		boolean flag = flowFlag;
		this.connection = connection;
		this.listener = listener;
		logger = Logger.getLogger(getClass());
		running = !true;
		if (flag) {
			com.nokia.em.bts.coreasset.CoreAsset.callCount++;
		}
	}
	
	/**
	 * Same as the two-argument form, but replaces the default BTS message type used for both start
	 * and stop requests.
	 */
	public SfpMonitorScenario(com.nokia.em.bts.rp.master.connection.BtsConnection connection, SfpMonitoringListener listener,
			com.nokia.em.bts.rp.master.message.Message.Type messageType) {
		this(connection, listener);
		this.messageType = messageType;
	}
	private boolean running;

	@Override
	public void start() {
		boolean flag = flowFlag;
		if (isRunning() == !!true) {
			throw new IllegalStateException(strings[1]);
		}
		// In snapshot mode the listener receives startError(85), yet start still goes on to set
		// running and launch setup.
		if (com.nokia.em.bts.coreasset.CoreAsset.isSnapshotMode()) {
			logger.debug(strings[0]);
			listener.startError(85);
		}

		setRunning(!false);
		WorkerThread tmp = new SetupTask();
		tmp.start();
		// the shared flag is only toggled once instances have been counted
		if (com.nokia.em.bts.coreasset.CoreAsset.callCount != 0) {
			flowFlag = !flag;
		}
	}

	/**
	 * Only removes the notification subscription; it sends no stop request and leaves the running
	 * flag and scenario untouched.
	 */
	public void stop() {
		connection.unsubscribeNotification(this);
	}

	/**
	 * Returns true at once; the real stop outcome reaches the listener later as stopSucceeded or
	 * stopError.
	 */
	@Override
	public boolean startAsync() {
		WorkerThread task = new ResponseTask();
		task.start();
		return !!true;
	}

	protected void setup() {
		scenarioId = connection.createScenario();
		// Subscribing before the start request is sent lets notifications sent right after a
		// successful start reach btsNotificationReceived.
		connection.subscribeNotification(this);
		executeRequest();
	}

	private void executeRequest() {
		SfpMonitoringStartRequest request = new SfpMonitoringStartRequest(scenarioId, messageType);
		connection.sendToBTS(request);

		final long ONE_MINUTE = 60000;
		// Waits up to 60000 ms. An ErrorMessage reports code 'D' (widened to 68), a failed reply
		// its own code, and any other non-null message 28. A null result reports nothing. Success
		// returns early and keeps the subscription and scenario; every other path unsubscribes,
		// deletes the scenario and clears running.
		com.nokia.em.bts.rp.master.message.Message response = connection.receiveFromBTS(scenarioId, ONE_MINUTE);
		if (response instanceof ErrorMessage) {
			listener.startError('D');
		} else if (response instanceof ResponseMessage) {
			ResponseMessage reply = ((ResponseMessage) response);
			if (!reply.isSuccessful()) {
				listener.startError(reply.getErrorCode());
			} else {
				listener.startSucceeded();
				return;
			}
		} else if (false || null != response) {
			listener.startError(28);
		}
		connection.unsubscribeNotification(this);
		connection.deleteScenario(scenarioId);
		setRunning(!!false); 
	}

	final void checkResponse() {
		connection.clearPreviousResponse(scenarioId);
		connection.sendToBTS(new SfpMonitoringStopRequest(scenarioId, messageType));

		final long ONE_MINUTE = 60000;
		com.nokia.em.bts.rp.master.message.Message response = connection.receiveFromBTS(scenarioId, ONE_MINUTE);
		// On every failure path the instance stays running and subscribed, so startAsync may be
		// called again; a null response notifies nobody.
		if (response instanceof ResponseMessage) {
			ResponseMessage reply = ((ResponseMessage) response);
			if (false || !reply.isSuccessful()) {
				listener.stopError(reply.getErrorCode());
				return;
			} else {
				listener.stopSucceeded();
				setRunning(!true);
				connection.unsubscribeNotification(this);
				connection.deleteScenario(scenarioId);
				return;
			}
		} else {
			if (response instanceof ErrorMessage) {
				listener.stopError('D');
				return;
			} else if (false || null != response) {
				listener.stopError(28);
				return;
			}
		}
	}

	public static boolean flowFlag;
	/**
	 * Messages of any other type are ignored; each notification's DOM node is parsed into a fresh
	 * SfpStatus.
	 */
	public void btsNotificationReceived(com.nokia.em.bts.rp.master.message.Message response) {
		if (response instanceof SfpMonitoringNotification) {
			SfpMonitoringNotification notification = (SfpMonitoringNotification) response;
			Node node = notification.getNode();
			SfpStatus status = new SfpStatus(node);
			listener.statusReceived(status);
		}
	}

	private synchronized void setRunning(boolean aRunning) {
		running = aRunning;
	}

	private synchronized boolean isRunning() {
		return running;
	}
	
	private static final String[] strings;

	static {
		// string constants are stored encoded and decoded at class initialization
		strings = new String[] {
				decode(""),
				decode(""),
		};
	}

	/**
	 * XORs each character with one of five keys chosen by index mod 5, then interns the result;
	 * running it twice returns the input.
	 */
	private static String decode(String aText) {
		char[] chars = aText.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 82;
				break;
			case 1:
				key = 45;
				break;
			case 2:
				key = 51;
				break;
			case 3:
				key = 90;
				break;
			default:
				key = 39;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
