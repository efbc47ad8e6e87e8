/*
 * Runs one activation request for a CoreAssetConfiguration against the BTS link held by that
 * configuration. execute() opens a scenario, sends a ConfigRequest with request code 12 and a
 * mapped priority, then reads up to two replies in that scenario: an acceptance result and then a
 * Config status. Rejections and failures are reported to the listener from execute(). done() reads
 * the Boolean that execute() returned and reports onSuccess only for true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.Config;
import com.nokia.em.bts.coreasset.message.ConfigRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ActivateTask extends BackgroundTask {
	/**
	 * Log and exception texts, built once when the class loads.
	 */
	private static final String[] TEXTS = { decode(""), decode(""), decode("") };

	final CoreAssetConfiguration outer;
	
	/**
	 * Priority value as passed to activate(). execute() maps it to a message priority and accepts
	 * only 49, 50 or 63.
	 */
	private final int priority;
	private final ResultListener listener;
	
	ActivateTask(
			CoreAssetConfiguration CoreAssetConfiguration,
			ResultListener listener,
			int state) {
		this.outer = CoreAssetConfiguration;
		this.listener = listener;
		this.priority = state;
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(String text) {
		// XORs each character with one of five keys chosen by position modulo 5, so index 5 reuses
		// the index-0 key. The result is interned.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 64; break;
			case 1: key = 100; break;
			case 2: key = 46; break;
			case 3: key = 41; break;
			default: key = 94; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	protected Object execute() {
		try {
			// In snapshot mode nothing is sent and no scenario is created. The listener gets
			// failure 85 and the result is false.
			if (CoreAssetFactory.isSnapshotMode()) {
				outer.log.debug(TEXTS[2]);
				this.listener.onFailure(85);
				return false;	
			}
		} catch (IllegalArgumentException e2) {
			throw (e2);
		}
		
		int scenarioIndex;
		ConfigRequest message;
		int prio;
		
		// The scenario index ties this request to its replies, because receiveFromBTS reads by
		// that index.
		scenarioIndex = this.outer.btsConnection.createScenario();
		
		// map the requested priority to the message priority
		if (this.priority == 49) {
			prio = 69;
		} else if (this.priority == 50) {
			prio = 32;
		} else if (this.priority == 63) {
			prio = 70;
		} else {
			throw new IllegalArgumentException(TEXTS[1] + this.priority);
		}
		
		// Request code 12 marks activation; DeactivateTask sends 13.
		message = new ConfigRequest(scenarioIndex, this.outer.getConfigId(), 12, prio);			
		this.outer.btsConnection.sendToBTS(message);
		BtsMessage temp;
		temp = this.outer.btsConnection.receiveFromBTS(scenarioIndex);
	    
		// A failed first result is passed on with the BTS error code. The scenario is then dropped
		// without waiting for the hardware model.
		if (temp instanceof ResultMessage) {
			ResultMessage rs = (ResultMessage) temp;
			if (!rs.isSuccess()) {
				this.listener.onRejected(rs.getErrorCode());
				this.outer.btsConnection.deleteScenario(scenarioIndex);
				return false;
			}
			this.listener.onAccepted();
			// After acceptance, a second reply in the same scenario carries the final status.
			// Status 36 yields true, and any other status is reported through onFailure with that
			// same number.
			temp = this.outer.btsConnection.receiveFromBTS(scenarioIndex);
			if (temp instanceof Config) {								
				final int state = ((Config) temp).getStatus();
				this.outer.btsConnection.deleteScenario(scenarioIndex);
				this.outer.waitForHwModel();				
				if (state == 36) {
					return true;
				}
				if (state == 62) {
					this.listener.onFailure(state);
					return false;
				}
				this.listener.onFailure(state);
				return false;
			}
		} 
		// The reply sequence did not match. A missing reply is reported as 87 and an unexpected
		// message type as 28.
		this.outer.btsConnection.deleteScenario(scenarioIndex);
		this.outer.waitForHwModel();
		if (temp == null) {
			this.listener.onFailure(87);
			return false;
		}
		this.listener.onFailure(28);
		return false;
	}

	@Override
	protected void done() {
		// Waits again for the hardware model before reading the result. A null result makes the
		// Boolean unboxing throw, and any exception here is logged and reported as failure 30.
		try {
			this.outer.waitForHwModel();
			boolean success = (Boolean) this.getResult();
			if (success) {
				this.listener.onSuccess();
			}
		} catch (Exception e) {
			this.outer.log.error(TEXTS[0], e);
			this.listener.onFailure(30);
		}
	}
	
}
