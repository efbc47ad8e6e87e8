package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;

/**
 * Implementation of VSWR monitoring scenario.
 */
public class VswrMonitor implements Scenario {

	private static final String STATE_ERROR_MESSAGE = decode("");
	
	private VswrMonitorTask task ;
	
	
	public VswrMonitor(BtsConnection connection, List<Integer> freq, VswrListener listener, BtsMessage.TargetType sender){
		
		this (connection, freq, -1, listener ,sender);
		
	}
	
	/**
	 * Initializes new instance of VSWR monitoring scenario.
	 * @param connection BTS connection
	 * @param freq List of frequencies to monitor
	 * @param antennaIndex antenna index
	 * @param listener VSWR listener
	 */
	public VswrMonitor(
			BtsConnection connection, 
			List<Integer> freq, 
			int antennaIndex, 
			VswrListener listener, 
			BtsMessage.TargetType sender) {
		
		task = new VswrMonitorTask(connection, freq, antennaIndex, listener, sender);
	}
	
	@Override
	public void start() {
		if(task.isRunning()){
			throw new IllegalStateException(STATE_ERROR_MESSAGE);
		}
		task.start();
	}

	@Override
	public boolean stop() {
		task.sendStop();
		return true;
	}

	// decodes an encoded string literal by XOR with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 66;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
