package com.nokia.em.bts.common.core;

import java.util.Optional;
import java.util.concurrent.CountDownLatch;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.services.snapshot.level.SnapshotLevel;

/**
 * Class to control the retrying of url retrieval
 */
public class SnapshotController {

	private Logger log = Logger.getLogger(this.getClass());

	Timer retryTimer = null;
	Timer timeoutTimer = null;
	private Thread urlThread = null;
	private Thread retryThread = null;
	boolean busy = false;
	boolean urlLoopActive = false;
	boolean retryLoopActive = false;
	private static final int TIMEOUT_MILLIS = 20000;
	UrlFetcher fetcher;
	CountDownLatch doneLatch;

	private static final String DEBUG_PREFIX = decode("");

	// Reverses the XOR encoding of the log text.
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int key;
			switch (index % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 65;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Construct the SnapshotController with the UrlFetcher to get files from
	 * 
	 * @param fetcher
	 *            to get the files from
	 */
	public SnapshotController(final UrlFetcher fetcher) {
		this.fetcher = fetcher;
	}

	/**
	 * Construct the SnapshotController with the UrlFetcher to get files and a
	 * latch that allows calling classes to wait until the url thread has
	 * finished.
	 * 
	 * @param fetcher
	 *            to get the files from
	 * @param doneLatch
	 *            a latch that allows calling classes to wait until the url
	 *            thread has finished.
	 */
	public SnapshotController(final UrlFetcher fetcher, final CountDownLatch doneLatch) {
		this(fetcher);
		this.doneLatch = doneLatch;
	}

	/**
	 * @return the timeout timer
	 */
	public Timer getTimeoutTimer() {
		return timeoutTimer;
	}

	// Setter for the busy flag.
	public void setBusy(final boolean busy) {
		this.busy = busy;
	}

	/**
	 * @return the status of the URL loop
	 */
	public boolean isUrlLoopActive() {
		return urlLoopActive;
	}

	/**
	 * @return the status of the retry loop
	 */
	public boolean isRetryLoopActive() {
		return retryLoopActive;
	}

	/**
	 * Set the status of the URL loop
	 * 
	 * @param urlLoopActive
	 *            true if the loop should run
	 */
	public void setUrlLoopActive(final boolean urlLoopActive) {
		this.urlLoopActive = urlLoopActive;
	}

	/**
	 * Cancel the retrieval thread and send an onSaveCancel event to the
	 * listener
	 * 
	 * @param listener
	 *            to handle the save cancelled event
	 */
	public void cancel(final SnapshotListener listener) {
		urlLoopActive = false;
		retryLoopActive = false;
		stopTimers();
		listener.onSaveCancelled(fetcher);
	}

	private void stopTimers() {
		if(null != timeoutTimer) {
			timeoutTimer.stop();
		}
		if(null != retryTimer) {
			retryTimer.stop();
		}
	}

	/**
	 * Start a new thread that will retrieve a file from the given URL until
	 * the URL loop is stopped.
	 * 
	 * @param taskName
	 *            the name of the task
	 * @param url
	 *            URL to read data from.
	 * @param dataLevel
	 *            the requested snapshot data level
	 * @param listener
	 *            listens for progress messages during the reading of files
	 * @param localisationRequired
	 *            true if the task name should be localised in the UI.
	 */
	public void startUrlTask(final String taskName, final String url, final SnapshotLevel dataLevel, final SnapshotListener listener,
			final boolean localisationRequired) {

		listener.onTaskStarted(taskName, 7, 15000, false);
		urlThread = new UrlRetryThread(this, listener, taskName, localisationRequired, url);
		urlThread.start();
	}

	/**
	 * Start a new thread that cancels the snapshot through the listener,
	 * with a timer that reports task updates every 20 seconds.
	 * 
	 * @param taskName
	 *            name of the task
	 * @param listener
	 *            to notify
	 * @param localisationRequired
	 *            true if the localisation is needed
	 */
	public void startRetryTask(final String taskName, final SnapshotListener listener, final boolean localisationRequired) {
		if (!busy) {
			retryThread = new RetryThread(this, listener, taskName, localisationRequired);
			retryThread.start();
		}
	}

	// Stops the URL loop (request 13) or the retry loop (request 14).
	public void handleStopRequest(final int requestType) {
		if (requestType == 13) {
			Optional.ofNullable(timeoutTimer).ifPresent(Timer::stop);
			urlLoopActive = false;
		} else if (requestType == 14) {
			retryTimer.stop();
			retryLoopActive = false;

			if ((urlThread != null) && urlThread.isAlive()) {
				urlLoopActive = false;
			}

			Optional.ofNullable(timeoutTimer).filter(Timer::isRunning).ifPresent(Timer::stop);

		} else {
			log.debug(DEBUG_PREFIX + requestType);
		}
	}
}
