/*
 * Sends a HwManagementConfig to the BTS as a ScenarioRequestMessage on a separate ScenarioThread
 * and reports the reply to a StateListener. The constructors only store the connection, listener,
 * config and origin. start spawns the runner, whose execute opens a scenario id, sends, waits for
 * one reply, dispatches onSuccess or onError, then clears started and deletes the id. Because
 * started is cleared at the end of a non-simulated run, the instance can be started again once
 * that run finishes, but not after a simulated run, which returns before the reset.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

public class HwStateScenario implements Scenario{
	
	private Logger logger;
	private BtsConnection connection;
	private StateListener listener;
	private HwManagementConfig params;
	/**
	 * Set by start and cleared only at the end of a non-simulated execute.
	 */
	boolean started;
	private int scenarioId;
	private Destination origin;

	public class ScenarioRunner extends ScenarioThread {

		/**
		 * The argument is not stored; execute and isReady reach the scenario through
		 * HwStateScenario.this.
		 */
		ScenarioRunner(HwStateScenario hwStateScenario) {
		}

		public Object execute() {
			return HwStateScenario.this.execute();
		}

		public boolean isReady() {
			return HwStateScenario.this.isReady();
		}
		
		}


	public HwStateScenario(BtsConnection btsconnection, StateListener statelistener, HwManagementConfig hwmanagementconfig)  {
		// The four-argument constructor delegates here and then replaces this BTS default.
		origin = Destination.BTS;
		logger = Logger.getLogger(getClass());
		connection = btsconnection;
		listener = statelistener;
		params = hwmanagementconfig;
	}

	public HwStateScenario(BtsConnection btsconnection, StateListener statelistener, HwManagementConfig hwmanagementconfig, Destination origin)  {
		this(btsconnection, statelistener, hwmanagementconfig);
		this.origin = origin;
	}

	@Override
	public void start() {
		
		if (started) {
			// Thrown while a previous start has not yet reached the reset at the end of execute.
			throw new IllegalStateException(strings[3]);
		}
		
		started = true;
		ScenarioRunner athread = new ScenarioRunner(this);
		athread.start();
	}

	@Override
	public boolean isReady() {
		return true;
	}

	protected Object execute() {
		
		// Simulated mode only logs: the listener is not called and started stays true.
		if (CoreAssetState.isSimulated()) {
			logger.debug(strings[2]);
			return true;
		}
		
		scenarioId = connection.createScenario();
		ScenarioRequestMessage scenarioRequest = new ScenarioRequestMessage(scenarioId, params, origin);
		connection.sendToBTS(scenarioRequest);
		
		Message answer = connection.receiveFromBTS(scenarioId, 0xea60L);
		// An ok ErrorResponse gives onSuccess, a failed one onError with its own code,
		// ErrorMessage gives 68, any other message 28, and a null reply is only logged.
		if (answer instanceof ErrorResponse) {
			ErrorResponse response = (ErrorResponse) answer;
			if (!response.isOk()) {
				listener.onError(response.getCode());
			} else {
				listener.onSuccess();
			}
		} else if (answer instanceof ErrorMessage) {
			listener.onError(68);
			
		} else if (answer != null) {
			logger.error(strings[1]);
			listener.onError(28);
		} else {
			logger.error(strings[0]);
		}
		
		// These run after the listener call, so the scenario id still exists while the listener
		// runs.
		started = false;
		connection.deleteScenario(scenarioId);
		
		return true;
	}

	public Destination getOrigin() {
		return origin;
	}

	public void setOrigin(Destination origin) {
		this.origin = origin;
	}
	
	/**
	 * Indexed by start for the exception text and by execute for log texts.
	 */
	private static final String[] strings;

	// The string table is stored XOR-encoded with a five-value key and decoded at class load.
	static {
		String[] encoded = { "", "", "", "" };
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 49;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			encoded[n] = new String(chars).intern();
		}
		strings = encoded;
	}
}
