/*
 * Runs a remote self-test over a BTS connection on a background task and reports its progress to a
 * RemoteSelfTestListener. start marks the scenario running and hands itself to a
 * RemoteSelfTestWorker, whose compute calls runTest and whose cleanUp deletes the scenario and
 * clears running. runTest opens a scenario id, sends one RemoteSelfTestRequest, waits for one
 * reply and maps it to listener calls. The static state field decides whether runTest returns
 * after the first matched outcome or goes on through the later checks.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.RemoteSelfTestRequest;
import com.nokia.em.bts.coreasset.message.SelfTestResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

public class RemoteSelfTest2 implements Scenario {
	private static final String RESERVED_TEXT = decode("");
	private int scenarioId;
	BtsConnection connection;
	private String label = "";
	private RemoteSelfTestRequest request;
	private RemoteSelfTestListener steps;
	private BackgroundTask worker;
	/**
	 * Package-visible so RemoteSelfTestWorker.cleanUp can reset it; while it is true, start throws
	 * instead of launching a second worker.
	 */
	boolean running;
	public static int state;
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	// Recovers the text of an encoded string literal.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 57;
				break;
			case 1:
				key = 5;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 46;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	public RemoteSelfTest2(BtsConnection connection, RemoteSelfTestListener stepHandler) {
		this.connection = connection;
		steps = stepHandler;
	}

	public RemoteSelfTest2(BtsConnection connection, RemoteSelfTestListener stepHandler,
			String label) {
		this(connection, stepHandler);
		this.label = label;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(STRINGS[2]);
		}
		running = true;
		worker = new RemoteSelfTestWorker(this);
		worker.start();
	}

	protected Object runTest() {
		// Read once so every check below sees the same value; when it is 0 the method returns at
		// the first matched outcome, otherwise it keeps going.
		int x = RemoteSelfTest2.state;
		steps.selfTestStarted();
		setScenarioId(connection.createScenario());
		// The label is sent only when it is non-empty and state is 0; with a non-zero state the
		// labelled request is replaced by the plain one.
		if (label != null && !label.isEmpty()) {
			request = new RemoteSelfTestRequest(getScenarioId(), STRINGS[0], label);
			if (x != 0) {
				request = new RemoteSelfTestRequest(getScenarioId(), STRINGS[1]);
			}
		} else {
			request = new RemoteSelfTestRequest(getScenarioId(), STRINGS[1]);
		}
		connection.sendToBTS(request);
		BtsMessage reply = connection.receiveFromBTS(getScenarioId(), 150000L);
		if (reply instanceof SelfTestResponse) {
			SelfTestResponse statusresponse = (SelfTestResponse) reply;
			if (statusresponse.getResult() == 34) {
				steps.selfTestFinished();
				if (x == 0) {
					return true;
				}
			}
			// Any result other than 103 ends the run here, so with a non-zero state a result of 34
			// reports finished and then returns; a result of 103 reports failure code 0.
			if (statusresponse.getResult() != 103) {
				return true;
			}
			steps.selfTestFailed(0);
			if (x == 0) {
				return true;
			}
		}
		if (reply instanceof FailureMessage2) {
			steps.selfTestFailed(1);
			if (x == 0) {
				return true;
			}
		}
		// Reached when no earlier return fired. For example, with a non-zero state and result 103
		// the listener gets failed(0), then failed(2) if the connection is still up, then
		// finished.
		if (connection.isBTSConnected()) {
			steps.selfTestFailed(2);
			if (x == 0) {
				return true;
			}
		}
		steps.selfTestFinished();

		return true;
	}

	@Override
	public boolean cancel() {
		return true;
	}

	public boolean isRunning() {
		return running;
	}

	public BackgroundTask getWorker() {
		return worker;
	}

	public int getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(int scenarioId) {
		this.scenarioId = scenarioId;
	}

	public RemoteSelfTestRequest getResponse() {
		return request;
	}

}
