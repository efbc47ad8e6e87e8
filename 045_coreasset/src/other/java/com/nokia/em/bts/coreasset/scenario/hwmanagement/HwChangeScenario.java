/*
 * Holds the connection, handler, change type and run state that ChangeTask reads and updates
 * through package access. start launches that task, and the task's cleanup resets started.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import org.apache.log4j.Logger;

public class HwChangeScenario implements Scenario {

	Logger log = Logger.getLogger(this.getClass());
	
	BtsConnection connection;
	HardwareLoad handler;
	/**
	 * Stays BTS unless the three-argument constructor supplies another origin.
	 */
	BtsMessage.MessageOrigin changeType = BtsMessage.MessageOrigin.BTS;
	/**
	 * Set by ChangeTask from connection.createScenario() and read by stop and cleanup.
	 */
	int scenarioId;
	boolean started;
	
	public HwChangeScenario(BtsConnection connection, HardwareLoad handler) {
		
		this.connection = connection;
		this.handler = handler;	
		started = false;
	}
	
	public HwChangeScenario(BtsConnection connection, HardwareLoad handler, MessageOrigin changeType) {
		
		this(connection, handler);
		this.changeType = changeType;	
	}
	
	@Override
	public void start() {
		
		// started is cleared only by ChangeTask.cleanup, so a second start before that throws
		// IllegalStateException.
		if(started)
			throw new IllegalStateException(ALREADY_RUNNING_MSG);
		started = true;
		new ChangeTask(this).start();
	}
	
	@Override
	public boolean stop() {
		
		// Interrupts whatever scenario id the task last stored, without checking started, and
		// always reports true.
		connection.interruptScenario(scenarioId);
		return true;
	}

	private static final String ALREADY_RUNNING_MSG = decode("");
	
	// Strings are stored XOR-masked with a five-character key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 11;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
