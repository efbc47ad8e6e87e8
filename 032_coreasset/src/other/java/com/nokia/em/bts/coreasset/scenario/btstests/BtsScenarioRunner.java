package com.nokia.em.bts.coreasset.scenario.btstests;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.source.MessageSource;

/**
 * BtsScenarioRunner runs a scenario on the BTS. It asynchronously
 * 1. creates the scenario on the BTS if necessary and sends the scenario
 * request to the BTS
 * 2. receives the response and dispatches its code to the scenario handler
 */

public class BtsScenarioRunner implements Scenario, Enableable {
	//
	// attributes
	//
	BtsConnection connection;
	ScenarioHandler responder;
	ScenarioRegistry registry;
	ScenarioParams scenarioParams;
	boolean running = false;
	Logger logger = Logger.getLogger(getClass());
	private MessageSource btsType = MessageSource.BTS;

	//
	// constructors
	//
	/**
	 * Creates a BTS scenario runner.
	 * 
	 * @param connection
	 *            the bts connection, or null when there is no BTS
	 * @param responder
	 *            interface to call handleCode when step, a default one is
	 *            used when null
	 * @param params
	 *            the scenario parameters
	 */
	public BtsScenarioRunner(BtsConnection connection,
			ScenarioHandler responder, ScenarioParams params) {
		this.connection = connection;
		handler = Handler.create();

		if (responder == null) {
			responder = new DefaultScenarioHandler();
			logger.debug(strings[0]);
		}
		this.responder = responder;
		registry = ScenarioRegistry.create();
		this.scenarioParams = params;
	}

	public BtsScenarioRunner(BtsConnection connection,
			ScenarioHandler responder, ScenarioParams params,
			MessageSource model) {
		this(connection, responder, params);

		btsType = model;
	}

	//
	// template methods of Scenario interface.
	//
	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
	 */
	@Override
	public void execute() {

		int scenarioId = this.scenarioParams.getScenarioId();
		if (handler.canHandle(scenarioId)) {
			handler.attach(this, scenarioId);
			handler.release(scenarioId);
			return;
		}

		if (this.running)
			throw new IllegalStateException(strings[1]);

		this.running = true;
		if (connection == null) {
			logger.debug(strings[2]);
			return;
		}

		new ScenarioTask(this).start();
	}

	
	private Handler handler;
	
	final void dispatch(int assetCode) {
		switch (assetCode) {
		case 0x22:
			responder.handleCode(1);
			break;
		case 0x27:
			responder.handleCode(2);
			break;
		case 0x28:
			responder.handleCode(3);
			break;
		case 0x3a:
			responder.handleCode(10);
			break;
		case 0x3b:
			responder.handleCode(11);
			break;
		case 0x69:
			responder.handleCode(15);
			break;
		case 0x6a:
			responder.handleCode(16);
			break;
		case 0x6b:
			responder.handleCode(17);
			break;
		case 0x6c:
			responder.handleCode(18);
			break;
		default:
			responder.handleCode(-1);
			break;
		}
	}

	
	private static final String[] strings;

	static {
		// the strings are stored XOR-encoded and decoded once at class load
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int idx = 0; idx < encoded.length; idx++) {
			char[] cs = encoded[idx].toCharArray();
			int ci = 0;
			do {
				int ck;
				switch (ci % 5) {
				case 0:
					ck = 80;
					break;
				case 1:
					ck = 56;
					break;
				case 2:
					ck = 106;
					break;
				case 3:
					ck = 28;
					break;
				default:
					ck = 41;
					break;
				}
				cs[ci] = (char) (cs[ci] ^ ck);
				ci++;
			} while (ci < cs.length);
			decoded[idx] = new String(cs).intern();
		}
		strings = decoded;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	public MessageSource getBtsType() {
		return btsType;
	}

	public void setBtsType(MessageSource btsType) {
		this.btsType = btsType;
	}

	@Override
	public void handleStep(int assetCode) {
		dispatch(assetCode);
	}

}
