/*
 * Drains BtsMessage objects from the manager's messageQueue and passes each to
 * processConfigurationMessage. It waits on queueLock while no configuration is loaded or the queue
 * is empty. The loop ends when running becomes false or a message numbered -1 arrives.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class MessageQueueWorker extends WorkerThread {
	private final static String LOG_TAG = "";

	final BTSConfigurationManagerImpl manager;

	MessageQueueWorker(BTSConfigurationManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	protected Object processQueue() {
		while (manager.running) {
			try {
				if (manager.configurationLoaded) {
					BtsMessage message = (BtsMessage) manager.messageQueue.poll();
					if (message != null) {
						// a message number of -1 stops the worker
						if (message.getMessageNumber() == -1) {
							break;
						} else {
							manager.processConfigurationMessage(message);
						}
					} else {
						synchronized (manager.queueLock) {
							manager.queueLock.wait();
						}
					}
				} else {
					synchronized (manager.queueLock) {
						manager.queueLock.wait();
					}
				}
			} catch (Exception e) {
				manager.logger.error(LOG_TAG, e);
			}
		}
		return Boolean.valueOf(true);
	}
}
