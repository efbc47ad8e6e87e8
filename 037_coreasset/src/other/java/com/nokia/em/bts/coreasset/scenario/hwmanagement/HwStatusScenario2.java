/*
 * Queries hardware status from the BTS and reports it through an HwNotifier. start marks the
 * scenario running and launches a StatusTask, whose perform calls execute. execute creates a
 * connection scenario, sends one ScenarioRequest2 and waits for one reply. It then turns that
 * reply into one info or warning callback and clears running. All message texts and parameter keys
 * come from a string table that the static initializer decodes once.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ParameterMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import org.apache.log4j.Logger;

public class HwStatusScenario2 implements Scenario {
	
	private static final String[] strings;
	private static final String keyA;
	private static final String keyB;
	private static final String keyC;
	private static final String keyD;
	private static final String keyE;
	private Logger log = Logger.getLogger(getClass());
	private BtsConnection connection;
	private int scenarioId;
	/**
	 * Package-visible so that StatusTask.cleanup can reset it; start refuses to run again while it
	 * is true.
	 */
	boolean running;
	private HwNotifier listener;

	// Constructor
	
	public HwStatusScenario2(BtsConnection connection, HwNotifier listener) {
		
		this.listener = listener;
		this.connection = connection;
	}
	
	// Interface Implementation
	
	@Override
	public void start() {
	
		if (running) throw new IllegalStateException(strings[13]);
		running = true;
		
		StatusTask t = new StatusTask(this);
		t.start();
		
	}
	
	@Override
	public boolean stop() {
	
		// Returns true without stopping the task or contacting the BTS.
		return true;
	}

	// Implementation for the 'execute' operation
	
	protected Object execute() {
		
		
		// In snapshot mode nothing is created or sent; only a debug line is logged.
		if (CoreAssetFactory.isSnapshotMode()) {
			
			log.debug(strings[6]);
			
			return true;
		}
		
		// This id links the request, the awaited reply and the final deleteScenario.
		scenarioId = connection.createScenario();
		ScenarioRequest2 sr = new ScenarioRequest2(scenarioId);
		connection.sendToBTS(sr);
	
		BtsMessage m = connection.receiveFromBTS(scenarioId, 60000);
		if (m instanceof ParameterMessage2) {
			ParameterMessage2 pm = (ParameterMessage2) m;
			// If the status parameter is absent, status is null, so every equals check below is
			// false and the last warning is emitted.
			String status = (String) pm.getParameters().get(strings[12]);
			if (strings[11].equals(status)) {
				String channelNumber = (String) pm.getParameters().get(strings[3]);
				listener.emitInfo(channelNumber);
			} else if (strings[0].equals(status)) {
				listener.emitWarning(strings[2]);
			} else if (strings[5].equals(status)) {
				listener.emitWarning(strings[4]);
			} else {
				listener.emitWarning(strings[7]);
			}
		} else if (m instanceof ErrorMessage) {
			log.error(strings[10]);
			listener.emitWarning(strings[1]);
		} else {
			// Reached for any other message type and for a null reply, because instanceof is false
			// for null.
			log.error(strings[9]);
			listener.emitWarning(strings[8]);
		}
		// Every non-throwing path after the scenario is created ends here, so the id is released
		// and start can be called again.
		running = false;
		connection.deleteScenario(scenarioId);
		
		return true;
	}
	
	// The string table is stored XOR-encoded with a five-character rolling key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			// The key cycles with the index mod 5; for example, index 7 gives 7 % 5 = 2 and is
			// XORed with 12.
			switch (n % 5) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 12;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 106;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
	
	 static {
	    	String encS[]=new String[14];int encI=0;encS[encI++]="qsh]\\~\177e~\177";encS[encI++]="Eeo\177]ch`\177";encS[encI++]="wd\\o~clEdsng\177ucl\177\177n";encS[encI++]="wd\\o~clEtixr`n{";encS[encI++]="Xh{ke\177";encS[encI++]="qsh]\\~Nhb\\o`{]V\177walQj`o\177";encS[encI++]="qsh]\\~Wnib\177";encS[encI++]="Uccvo~~\177g\177}C\177~\177x\177n";encS[encI++]="\\~hgfeo~R\177q\177R\177\177x\177]chl";encS[encI++]="Uccvo~~\177g\177}PMYn]\177";encS[encI++]="wd\\o~EZNCqW\177T";encS[encI++]="wd\\o~eqJl~Pt~Y|";encS[encI++]="U`}~LqX`b\177k";
	    	for (int n = 0; n < encS.length; n++) encS[n] = decode(encS[n]);
	    	strings = encS;keyA=encS[0];keyB=encS[1];keyC=encS[2];keyD=encS[3];keyE=encS[4];
		   }
	    
}
