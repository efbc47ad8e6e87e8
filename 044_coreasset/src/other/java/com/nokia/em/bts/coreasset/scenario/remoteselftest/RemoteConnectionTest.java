/*
 * Checks a base-station connection once, on a worker thread. start() launches ScenarioWorker,
 * which calls runScenario. runScenario creates a scenario id, sends a CreateScenarioMessage, waits
 * up to 150 seconds for the reply and reports the outcome through ConnectionCallback. The static
 * attempts counter is also written by RemoteFileTransferTest, and it decides which request is sent
 * and whether runScenario stops at the first reported result. cancel does no work here.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileResponseMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

public class RemoteConnectionTest implements Scenario {
	
	BtsConnection connection; 
	private ConnectionCallback handler;
	private WorkerThread worker;
	
	private int scenarioId;
	
	private CreateScenarioMessage request;
	
	boolean started;
	private String name = "";		//default, if not set
	
	public static int attempts;
	
	//texts are stored XOR-encoded and decoded once on class load
	private static final String UNUSED_TEXT = decode("");
	private static final String[] STRINGS = {
		decode(""), decode(""), decode("")
	};
	
	/**
	 * Each character is XORed with a mask picked by its position modulo 5, so the five masks
	 * repeat in a cycle; the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 111;
					break;
				case 3:
					mask = 18;
					break;
				default:
					mask = 96;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public RemoteConnectionTest(BtsConnection connection, ConnectionCallback handler) {
		this.connection = connection;
		this.handler = handler;
	}
	
	public RemoteConnectionTest(BtsConnection connection, ConnectionCallback handler, String proxyAddress) {
		this(connection, handler);
		name = proxyAddress;
	}

	@Override
	public void start() {
		//protect scenario from being run in parallel with itself
		if (started) 
			throw new IllegalStateException(STRINGS[2]);
		
		// started is never reset, so a second start() on the same instance throws.
		started = true;
		worker = this.new ScenarioWorker();
		worker.start();
	}

	@Override
	public boolean cancel() {
		return true;
	}

	protected Object runScenario() {
		// The static count is read once, so this run follows a single value even if another test
		// changes the field meanwhile.
		int attempts = RemoteConnectionTest.attempts;
		
		//notify that testing has started
		handler.onStarted();

		//create scenario
		setScenarioId(connection.createScenario());
		// With a name and attempts 0, the named request is the one sent; with a name and attempts
		// 2, the next check replaces it with the plain request.
		if (name != null && !name.isEmpty())
			this.request = new CreateScenarioMessage(getScenarioId(), STRINGS[1], name);
		if (name == null || name.isEmpty() || attempts != 0)
			this.request = new CreateScenarioMessage(getScenarioId(), STRINGS[0]);
		
		//send request
		connection.sendToBTS(request);
		
		//read response
		BtsMessage response = connection.receiveFromBTS(getScenarioId(), 150*1000L);					//we wait for 2,5mins

		//parse returned value
		if (response instanceof FileResponseMessage) {
			FileResponseMessage message = (FileResponseMessage)response;
			// Code 34 reports unavailable; when attempts is nonzero it falls through, and because
			// 34 is not 103 the method returns there.
			if (message.getResultCode() == 34) {
				handler.onUnavailable();
				if (attempts == 0)
					return true;
			}
			if (message.getResultCode() != 103)
				return true;
			handler.onResult(0);
			if (attempts == 0)
				return true;
		}
		// When attempts is nonzero the checks below still run after a result, so one run can
		// report several results to the handler.
		if (response instanceof ErrorMessage) {
			handler.onResult(1);
			if (attempts == 0)
				return true;
		}
		// A null or unrecognised reply ends here, reported as result 2 while connected and as
		// unavailable otherwise.
		if (connection.isBTSConnected()) {
			handler.onResult(2);
			if (attempts == 0)
				return true;
		}
		handler.onUnavailable();
		
		return true;
	}
	
	public boolean isStarted() {
		return started;
	}

	public WorkerThread getWorker() {
		return worker;
	}

	public int getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(int scenarioId) {
		this.scenarioId = scenarioId;
	}

	public CreateScenarioMessage getRequest() {
		return request;
	}
	
	private class ScenarioWorker extends WorkerThread {
		
		@Override
		public void run() {
			runScenario();
		}
	}
}
