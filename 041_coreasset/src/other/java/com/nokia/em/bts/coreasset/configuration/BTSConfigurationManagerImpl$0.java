/*
 * Background task that drains the owner's message queue. While the owner is running and active, it
 * polls BtsMessage objects and hands each one to processMessage. When nothing can be taken, it
 * blocks on queueLock until another thread notifies that lock. A message with code -1 ends the
 * loop, and execute then returns true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class BTSConfigurationManagerImpl$0 extends AsyncTask {
	final BTSConfigurationManagerImpl owner;
	private final static String LOG_TAG;

	// XOR-decodes the obfuscated log message
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		LOG_TAG = new String(chars).intern();
	}

	BTSConfigurationManagerImpl$0(BTSConfigurationManagerImpl owner) {
		this.owner = owner;
	}

	protected Object execute() {
		boolean debug = AbstractConfiguration.debugMode;
		// In debug mode the first pass runs even if owner.running is false; skipCheck is cleared
		// after each pass.
		for (boolean skipCheck = debug; skipCheck || owner.running; skipCheck = false) {
			try {
				if (owner.active) {
					BtsMessage message = (BtsMessage) owner.messageQueue.poll();
					if (message != null) {
						// Code -1 stops the loop, except in debug mode, where it is processed like
						// any other message.
						if (message.getCode() == -1 && !debug) {
							break;
						}
						owner.processMessage(message);
						// Outside debug mode, the loop goes straight back to poll without waiting;
						// in debug mode a wait follows every message.
						if (!debug) {
							continue;
						}
					}
				}
				// wait until something to process
				synchronized (owner.queueLock) {
					// Any exception, including an interruption of this wait, is logged and the
					// loop goes on.
					owner.queueLock.wait();
				}
			} catch (Exception e) {
				owner.log.error(LOG_TAG, e);
			}
		}
		return true;
	}
}
