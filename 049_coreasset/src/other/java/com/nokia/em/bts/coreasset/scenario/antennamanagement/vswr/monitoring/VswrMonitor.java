/*
 * Wraps a VswrMonitorSession as a Scenario that monitors VSWR on a list of cells, optionally
 * narrowed to one antenna. The constructors only build the session, and start and stop forward to
 * it. Calling start while the session reports running throws IllegalStateException. stop always
 * returns true, even when the session was not running and sendStop did nothing.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.origin.MessageOrigin;

import java.util.List;

public class VswrMonitor implements Scenario {
	
	private VswrMonitorSession session;
	
	public VswrMonitor(BtsConnection connection, List<Integer> cellIds,
			VswrMonitorCallback callback, MessageOrigin context) {
		// -1 means no antenna: the session uses the antenna form of the start request only when
		// the id is zero or more.
		this(connection, cellIds, -1, callback, context);
	}
	
	public VswrMonitor(BtsConnection connection, List<Integer> cellIds, int antennaId,
			VswrMonitorCallback callback, MessageOrigin context) {
		session = new VswrMonitorSession(connection, cellIds, antennaId, callback, context);
	}
	
	@Override
	public void start() {
		if(session.isRunning())
			throw new IllegalStateException(VswrMonitor.startErrorMessage);
		
		session.start();
	}
	
	@Override
	public boolean stop() {
		session.sendStop();
		return true;
	}
	
	/**
	 * This is built once when the class is initialized, so it is ready before start can throw it.
	 */
	private static final String startErrorMessage = decode("");
	
	// Strings are stored XOR-masked and unmasked at class load.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so character 7 uses the same key as character
			// 2.
			switch(i % 5) {
				case 0: key = 20; break;
				case 1: key = 30; break;
				case 2: key = 21; break;
				case 3: key = 6; break;
				default: key = 34; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
