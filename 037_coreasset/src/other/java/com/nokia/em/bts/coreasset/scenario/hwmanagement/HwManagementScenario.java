/*
 * Asks the BTS for the hardware availability status of a new scenario and reports progress and the
 * result to an HwHandler. start marks the scenario running and launches a ScenarioTask, which
 * calls execute. execute sends a ScenarioStatusRequest and waits for a ResultMessage, then
 * handleResponse reads a ScenarioStatusMessage and maps its text to an Availability value. running
 * is shared with stop, which only interrupts while it is true, and execute clears it and deletes
 * the scenario at the end, so the instance can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

public class HwManagementScenario implements Scenario, ConnectionListener {

	/**
	 * Bounds only the wait for the first reply; the status read in handleResponse uses the receive
	 * call without a timeout.
	 */
	private static final int TIMEOUT_MS = 30000;

	private BtsConnection connection;
	private HwHandler handler;

	private boolean running;
	private int scenarioId;

	private Logger log = Logger.getLogger(this.getClass());

	public HwManagementScenario(BtsConnection connection, HwHandler handler) {
		this.connection = connection;
		this.handler = handler;
	}

	@Override
	public void start() {
		if (isRunning()) {
			log.debug(strings[0]);
			throw new IllegalStateException(strings[1]);
		}

		setRunning(true);

		new ScenarioTask(this).start();
	}

	@Override
	public boolean stop() {
		if (running)
			connection.interruptScenario(scenarioId);
		return true;
	}

	final boolean execute() {
		int flag = HwFlags.State.flag;

		scenarioId = connection.createScenario();

		ScenarioStatusRequest request = new ScenarioStatusRequest(scenarioId);
		connection.sendToBTS(request);
		handler.onSent();

		BtsMessage response = connection.receiveFromBTS(scenarioId, TIMEOUT_MS);

		handling: {
			// A non-terminal ResultMessage means the request was accepted and a status message
			// follows; a terminal one skips onAccepted but still goes on to read the status.
			if (response instanceof ResultMessage) {
				ResultMessage result = (ResultMessage) response;
				if (!result.isTerminal()) {
					handler.onAccepted();
					if (flag == 0)
						break handling;
				}
				handleResponse();
				if (flag == 0)
					break handling;
			}
			if (response instanceof ErrorMessage) {
				handler.setStatus(HwHandler.Status.TIMEOUT);
				if (flag == 0)
					break handling;
			}
			if (response == null) {
				log.error(strings[4]);
				handler.setStatus(HwHandler.Status.UNKNOWN);
				if (flag == 0)
					break handling;
			}
			log.error(strings[5]);
			handler.setStatus(HwHandler.Status.UNKNOWN);
		}

		// Both steps run after whichever branch of the labelled block was taken, so the scenario
		// id is released and start becomes legal again.
		running = false;
		connection.deleteScenario(scenarioId);
		return false;
	}

	@Override
	public void btsNotificationReceived(BtsMessage message) {
		// ignore
	}

	private void handleResponse() {
		int flag = HwFlags.State.flag;
		handler.onWaiting();

		BtsMessage response = connection.receiveFromBTS(scenarioId);

		if (response instanceof ScenarioStatusMessage) {
			String status = ((ScenarioStatusMessage) response).getStatus();

			// Matching is by the enum constants' toString text; a status equal to none of the
			// three returns without setting availability or status.
			if (status.equals(Availability.Available.toString())) {
				handler.setAvailability(Availability.Available);
				if (flag == 0)
					return;
			}
			if (status.equals(Availability.AlreadyInModel.toString())) {
				handler.setAvailability(Availability.AlreadyInModel);
				if (flag == 0)
					return;
			}
			if (!status.equals(Availability.NotAvailable.toString()))
				return;
			handler.setAvailability(Availability.NotAvailable);
			if (flag == 0)
				return;
		}
		if (response instanceof ErrorMessage) {
			handler.setStatus(HwHandler.Status.TIMEOUT);
			if (flag == 0)
				return;
		}
		// When the flag is 0, a null reply is only logged here and the handler status is left as
		// it was, unlike the null case in execute.
		if (response == null) {
			log.error(strings[2]);
			if (flag == 0)
				return;
		}
		log.error(strings[3]);
		handler.setStatus(HwHandler.Status.UNKNOWN);
	}

	private void setRunning(boolean running) {
		this.running = running;
	}

	protected boolean isRunning() {
		return running;
	}

	// Messages are stored XOR-encoded with a five-character key
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}

	/**
	 * Same XOR scheme as the GPS scenario with its own five keys; for example index 3 gives 3 % 5
	 * = 3, key 99.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 2;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 115;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
