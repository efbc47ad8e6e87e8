/*
 * Runs two background polls for a SnapshotService-style task: UrlPoller repeatedly fetches a URL
 * through ConnectionService while running is true, and SnapshotPoller drives the snapshot phase.
 * Each poller thread creates its own repeating Swing timer, which reports progress to the
 * SnapshotListener on the event thread. The pollers, timers and handleEvent share the
 * package-visible flags running, polling and stopped, as well as the two timer fields. handleEvent
 * and stopPolling end a poll by clearing those flags and stopping the timers.
 */
package com.nokia.em.bts.common.core;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotOptions;

public class ConnectionMonitor {
	
	private static final int TIMEOUT_MS = 20000;
	
	private Logger logger;

	ConnectionService service;

	/**
	 * Created by SnapshotPoller.run and timeoutTimer by UrlPoller.run, so both stay null until the
	 * matching poller has started.
	 */
	Timer pollTimer = null;
	Timer timeoutTimer = null; 
	private Thread urlThread = null;
	private Thread snapshotThread = null;
	
	boolean stopped = false;
	boolean running = false;
	boolean polling = false;
	
	public ConnectionMonitor(ConnectionService service) {
		
		this.logger = Logger.getLogger(this.getClass());
		this.service = service;
	}
	
	public Timer getTimeoutTimer(){
		return this.timeoutTimer;
	}
	
	public void setStopped(boolean stopped){
		this.stopped = stopped;
	}
	
	public boolean isRunning(){
		return this.running;
	}
	
	public void setRunning(boolean running){
		this.running = running;
	}
	
	/**
	 * Precondition: both timers must already exist, so this is only valid after both pollers have
	 * run.
	 */
	public void stopPolling(SnapshotListener listener) {
		this.running = false; 
		this.polling = false;
		this.timeoutTimer.stop();
		this.pollTimer.stop();
		listener.completed(service);		
	}

	public void startUrlPolling(final String taskName, final String url,
			SnapshotOptions options, final SnapshotListener listener,
			final boolean isLocalisationRequired) {
		// The listener receives its initial status before the fetch thread starts.
		listener.updateStatus(taskName, 7, 15000, false);
		this.urlThread = new UrlPoller(this, listener, taskName, isLocalisationRequired, url);
		this.urlThread.start();
	}

	public void startSnapshotPolling(final String taskName,
			final SnapshotListener listener, final boolean isLocalisationRequired) {
		
		// poll only if not stopped already
		if (!stopped) {			
            this.snapshotThread = new SnapshotPoller(this, listener, taskName,
                    isLocalisationRequired);
			this.snapshotThread.start();
		}
	}		
	
	/**
	 * Event 13 ends the URL fetch loop. Event 14 ends snapshot polling; it also ends the URL loop
	 * when that thread is still alive, and stops the timeout timer only if that timer is running.
	 * Without CoreUtils.debug, both handled events return early, so only other ids are logged.
	 */
	public void handleEvent(final int eventId) {
		if (eventId == 13){
			this.timeoutTimer.stop();
			this.running = false;
			if (!CoreUtils.debug) {
				return;
			}
		}
		if (eventId == 14){
			this.pollTimer.stop();
			this.polling = false;
			if(this.urlThread != null && this.urlThread.isAlive())
			{
				this.running = false;
			}
			if(this.timeoutTimer == null || !this.timeoutTimer.isRunning()){
				return;
			}
			this.timeoutTimer.stop();
			if (!CoreUtils.debug) {
				return;
			}
		}
		logger.debug(logPrefix+eventId);
	}
	
	private static final String logPrefix;
	static {
		String decoded = "".intern();
		char chars[] = decoded.toCharArray();
		int length = chars.length;
		boolean continueLoop = false;
		for (int pos = 0; continueLoop || pos < length; pos++) {
			continueLoop = false;
			chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 25 : (pos % 5 == 1 ? 127
					: (pos % 5 == 2 ? 68 : (pos % 5 == 3 ? 119 : 120)))));
			if (pos + 1 < length) {
				continueLoop = true;
			}
		}
		decoded = new String(chars);
		logPrefix = decoded.intern();
	}

}
