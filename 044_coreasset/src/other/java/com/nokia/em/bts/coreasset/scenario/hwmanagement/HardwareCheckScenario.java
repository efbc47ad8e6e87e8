/*
 * Runs a one-off hardware check against a BTS on a worker thread and reports the outcome to a
 * ResultHandler. start refuses to run while a check is in flight, then launches StartThread, whose
 * runScenario calls checkHardware. Outside snapshot mode, checkHardware gets a scenario id from
 * the connection, sends a ScenarioCreateMessage under it and reads the reply for that id. It maps
 * the reply to showResult or showError, then clears running and deletes the scenario id. Log and
 * handler texts come from a static table built when the class loads.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.message.ConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class HardwareCheckScenario implements Scenario {
	
	private Logger log = Logger.getLogger(getClass());
	private BtsConnection connection;
	private ResultHandler handler;
	
	/**
	 * Filled from the first five decoded entries in reverse order, while STRINGS takes the
	 * remaining fourteen.
	 */
	private static final String LABEL_ONE,
	LABEL_TWO,
	LABEL_THREE,
	LABEL_FOUR,
	LABEL_FIVE;
	
	private static final String[] STRINGS;
	
	// The texts are stored XOR-encoded and decoded once when the class is loaded
	static {
		String[] encoded = {
			"", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask repeats every five characters. For example, position 7 gives 7 % 5 = 2,
				// so mask 6.
				switch (pos % 5) {
					case 0:
						mask = 90;
						break;
					case 1:
						mask = 55;
						break;
					case 2:
						mask = 6;
						break;
					case 3:
						mask = 4;
						break;
					default:
						mask = 42;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			decoded[n] = new String(chars).intern();
		}
		LABEL_FIVE = decoded[0];
		LABEL_FOUR = decoded[1];
		LABEL_THREE = decoded[2];
		LABEL_TWO = decoded[3];
		LABEL_ONE = decoded[4];
		STRINGS = new String[14];
		System.arraycopy(decoded, 5, STRINGS, 0, 14);
	}
	
	boolean running;
	private int scenarioId;
	
	
	public HardwareCheckScenario(BtsConnection connection, ResultHandler handler) {
		this.handler = handler;
		this.connection = connection;
	}
	
	@Override
	public void start() {
		// A second call while running is set throws. The flag is cleared near the end of
		// checkHardware.
		if (running ==true) {
			throw new IllegalStateException(STRINGS[0]);
		}
		running = true;
		
		WorkerThread t = new StartThread(this);
		t.start();
	}


	class StartThread extends WorkerThread {
		public StartThread(Scenario scenario) {
			super(scenario);
		}
		

		@Override
		protected Object runScenario() {
			return checkHardware();
		}		
	}
	
	/**
	 * Runs on the StartThread, and its return value becomes runScenario's result. Snapshot mode
	 * skips all BTS traffic and returns true.
	 */
	protected Object checkHardware() {
		if (BTSCoreFactory.isSnapshotMode()) {
			log.debug(STRINGS[4]);
			return true;
		}
		

		//create a scenario and send it to BTS
		scenarioId = connection.createScenario();
		ScenarioCreateMessage createScenario =  new ScenarioCreateMessage(scenarioId);
		connection.sendToBTS(createScenario);
		//and wait for response of the scenario execution
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);
		
		if (message instanceof ConfigMessage) {
			ConfigMessage configmessage = (ConfigMessage) message;
			// The status entry chooses the branch. One value forwards the reported result entry,
			// two others map to fixed error texts, and anything else gives a generic error. A
			// missing entry (null) fails every equals test and lands in that last case.
			String key = (String) configmessage.getEntries().get(STRINGS[12]);
			if(STRINGS[5].equals(key)) {
				//pass the reported value to the handler
				String s = (String) configmessage.getEntries().get(STRINGS[8]); 
				handler.showResult(s);
			}
			else if(STRINGS[6].equals(key)) {
				handler.showError(STRINGS[9]);
			}
			else if(STRINGS[11].equals(key)) {
				handler.showError(STRINGS[3]);
			}
			else {
				handler.showError(STRINGS[7]);
			}
		}
		
		else if (message instanceof ErrorMessage) {
			log.error(STRINGS[10]);
			handler.showError(STRINGS[1]);
			
		}
		else {
			log.error(STRINGS[13]);
			handler.showError(STRINGS[2]);
		}
		
		// Every non-snapshot path reaches this point. Clearing the flag here lets start be called
		// again, and the method returns true whatever the reply was.
		running = false;

		connection.deleteScenario(scenarioId);
		return true;
	}


	@Override
	public boolean isRepeatable() {		
		return true;
	}
}
