/*
 * Holds the request parameters and run flags that CreateTask reads and updates through package
 * access. start launches the task, one run at a time. stop asks the connection to interrupt the
 * pending scenario, and the task's cleanup clears running.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import org.apache.log4j.Logger;

public class HwCreateScenario implements Scenario {
	
	private static final int TIMEOUT_MS = 120000;
	
	Logger log = Logger.getLogger(this.getClass());
	
	BtsConnection connection;
	ChangeController controller;
	MessageOrigin messageType = MessageOrigin.BTS;
	int scenarioId;
	boolean running;
	boolean interrupted;
	boolean forceMode;
	String info;
	
	public HwCreateScenario(BtsConnection connection, ChangeController controller, boolean forceMode, String info) {
		this.connection = connection;
		this.controller = controller;
		this.forceMode = forceMode;
		this.info = info;
		this.running = false;
	}

	public HwCreateScenario(BtsConnection connection, ChangeController controller, boolean forceMode, String info, MessageOrigin messageType) {
		this(connection, controller, forceMode, info);
		this.messageType = messageType;
	}	
	
	@Override
	public void start() {
		
		if(running) throw new IllegalStateException(ALREADY_RUNNING_MSG);
		running = true;
		// Resetting interrupted keeps a stop from an earlier run from hiding a timeout in this
		// one.
		interrupted = false;
		new CreateTask(this).start();
	}
	
	@Override
	public boolean stop() {
		
		// When not running, stop does nothing and still returns true.
		if(running) {
			// The flag is raised before the interrupt so that CreateTask, seeing the empty reply
			// this causes, knows it was stopped and reports no failure.
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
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
					key = 104;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 96;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
