/*
 * Sends one modify request to the BTS and maps the reply onto a ScenarioCallback. start marks the
 * scenario running and hands it to a ModifyTask. execute does the exchange itself, waiting up to
 * 60000 ms for a reply, and afterwards clears running and deletes the scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ModifyRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import org.apache.log4j.Logger;

public class ModifyScenario implements Scenario {
	
	public ModifyScenario(BtsConnection connection, ScenarioCallback callback) {
		
		this.connection = connection;
		this.listener = callback;
	}
	
	public ModifyScenario(BtsConnection connection, ScenarioCallback callback, MessageOrigin changeType) {
		
		this(connection, callback);
		this.changeType = changeType;
	}
	
	/**
	 * The three flags are passed straight into the ModifyRequest; the shorter constructors leave
	 * them false and changeType at BTS.
	 */
	public ModifyScenario(BtsConnection connection, ScenarioCallback callback, MessageOrigin changeType, boolean retry, boolean force, boolean persist) {
		
		this(connection, callback, changeType);
		this.retry = retry;
		this.force = force;
		this.persistent = persist;
	}	
	
	@Override
	public void start() {
		
		if(running) throw new IllegalStateException(MESSAGES[3]);
		running = true;
		new ModifyTask(this).start();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
	 */
	@Override
	public boolean stop() {
		// Nothing is interrupted here, so a running exchange carries on until a reply arrives or
		// the wait ends.
		return true;
	}

	protected Object execute() {
		
		// In restricted mode the listener gets no callback, and execute returns before any
		// scenario id is created.
		if(CoreAsset.isRestricted()) {
			
			log.debug(MESSAGES[1]);
			return true;
		}		
		
		scenarioId = connection.createScenario();
		ModifyRequest req = new ModifyRequest(scenarioId, changeType, retry, force, persistent);
		connection.sendToBTS(req);
		
		BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);
		
		// Each reply yields at most one listener call. A cancelled error calls cancel and any
		// other error forwards its code. A FailureMessage gives BTS_FAILURE (68), and any other
		// message gives UNEXPECTED_RESPONSE (28). An empty (null) reply is only logged.
		if(msg instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage) msg;
			
			if(error.isCancelled()) {
				listener.cancel();
			} else {
				listener.onFailure(error.getErrorCode());
			}
		} else if (msg instanceof FailureMessage) {
			listener.onFailure(HwChangeCallback.BTS_FAILURE);
		} else if (msg == null) {
			log.error(MESSAGES[0]);
		} else {
			log.error(MESSAGES[2]);
			listener.onFailure(HwChangeCallback.UNEXPECTED_RESPONSE);
		}

		// Clearing running lets start be called again once a reply, or its absence, has been
		// handled.
		running = false;
		connection.deleteScenario(scenarioId);
		
		return true;
	}
	
	boolean running;
	private int scenarioId;
	
	private Logger log = Logger.getLogger(this.getClass());
	private BtsConnection connection;
	private ScenarioCallback listener;
	private BtsMessage.MessageOrigin changeType = BtsMessage.MessageOrigin.BTS;
	private boolean retry;
	private boolean force;
	private boolean persistent;
	
	private static final String[] MESSAGES = {
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};
	
	// Strings are stored XOR-masked with a five-character key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
