package com.nokia.em.poseidon.util.timer;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SwingIdleTracker listens to certain events for tracking user activity.
 * SwingIdleTracker allows to set different types of timeouts for different 
 * listeners since different activities have different timeout values. 
 *
 */
public class SwingIdleTracker implements AWTEventListener, ActionListener {
	
	/**
	 * Concurrent map so listeners can be removed while the timer thread walks the keys.
	 */
	private Map<ActionListener, TimeOutStatus> myListeners;
	private TimerService myTimer;
	/**
	 * Zero means no user activity seen yet; the first listener registration sets it to now.
	 */
	transient private long myLastModifiedTime;
	
	private static SwingIdleTracker myInstance;
	public static SwingIdleTracker getInstance() {
		// Not synchronized; intended for one thread, otherwise two trackers could register with
		// the toolkit.
		if (myInstance == null) {
			myInstance = new SwingIdleTracker();
		}
		return myInstance;
	}
	
	protected SwingIdleTracker() {
		// listen to activities of this type
		Toolkit.getDefaultToolkit().addAWTEventListener(this, 
				AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
		myListeners = new ConcurrentHashMap<ActionListener, TimeOutStatus>();
		myTimer = TimerService.getInstance();
	}

	// event id of the timeout notification; the action command holds the timeout duration (in milliseconds)
	public static final int SWING_TIMEOUT_EXPIRES_ID = 100;

	/**
	 * Register an ActionListener object to be notified when a given amount of time
	 * has passed without any activity.
	 *  
	 * @param listener ActionListener to notify when activity time has passed with no user activity 
	 * @param timeOut value in SECONDS 
	 */
	public void addTimeOutListener(ActionListener listener, long timeOut) {
		if (myLastModifiedTime == 0) {
			myLastModifiedTime = System.currentTimeMillis();
		}
		// Timeout is given in seconds and stored in milliseconds, e.g. 30 becomes 30000.
		TimeOutStatus timeOutStatus = new TimeOutStatus(timeOut*1000, 
		   myLastModifiedTime + timeOut*1000);
		// Registering the same listener again replaces its old timeout.
		myListeners.put(listener, timeOutStatus);
		
		updateAndScheduleNext();
	}

	public void removeTimeOutListener(ActionListener listener) {
		myListeners.remove(listener);
	}
	
	/*
	 * With the newly added listener or when timer expires, the queue has to be
	 * searched again for next listener with the shortest timeout.
	 * Also, the expiration time of all queued listeners has to be updated
	 * such that these timers are restarted counting from the last modified time.
	 */
	private void updateAndScheduleNext() {
		// Stop first so only one pending wakeup exists for this tracker.
		myTimer.stopTimer(this);
		myExpiringListener = null;
		// update the remaining time of each listener; find the listener with the
		// shortest remaining time to timeout
		long nextExpiringInSeconds = Long.MAX_VALUE;
		for (ActionListener al : myListeners.keySet()) {
			TimeOutStatus status = myListeners.get(al);
			// Picks the smallest timeout, not the earliest expiry; since all expiries share one
			// base time these are the same.
			if (status.getTimeOut() < nextExpiringInSeconds) {
				// the first listener found with the shortest timeout is kept 
				nextExpiringInSeconds = status.getTimeOut();
				myExpiringListener = al;
			}
			// Every expiry restarts from the last user activity.
			status.setExpireTime(myLastModifiedTime + status.getTimeOut()); 
		}
		if (nextExpiringInSeconds < Long.MAX_VALUE) {
			// there are listeners queued; restart the timer to run again at the
			// expire time of the listener that will expire first
			long timeToExpiryInMillis = myListeners.get(myExpiringListener).getExpireTime() - System.currentTimeMillis(); 
			// Single repeat: each firing reschedules explicitly through actionPerformed.
			myTimer.startTimer(this, timeToExpiryInMillis, 1);
		}
	}

    private ActionListener myExpiringListener;
    
	public void eventDispatched(AWTEvent event) {
		// Any key or mouse event resets the idle base time for all listeners.
		myLastModifiedTime = System.currentTimeMillis();
    }

	public void actionPerformed(ActionEvent e) {
		if (myListeners.containsKey(myExpiringListener)) {
			TimeOutStatus timeOutStatus= myListeners.get(myExpiringListener);
			// remember the expiring listener before notifying it, then remove it
			if (timeOutStatus.getExpireTime()-myLastModifiedTime >= timeOutStatus.getTimeOut()) {
				ActionListener del = myExpiringListener;
				// The action command carries the timeout in milliseconds.
				myExpiringListener.actionPerformed(new ActionEvent(this, SWING_TIMEOUT_EXPIRES_ID, 
						String.valueOf(myListeners.get(myExpiringListener).getTimeOut())));
				// A listener is notified once and then dropped; it must register again to be told
				// again.
				myListeners.remove(del);
			}
		}

		// reschedule for the next expiring listener
		updateAndScheduleNext();
    }

	class TimeOutStatus {
		private long myTimeOut;
		private long myExpireTime;
		
		public TimeOutStatus(long timeout, long expireTime) {
			myTimeOut= timeout;
			myExpireTime= expireTime;
		}
		
		public long getTimeOut() {
			return myTimeOut;
		}
		public void setTimeOut(long timeOut) {
			this.myTimeOut = timeOut;
		}
		public long getExpireTime() {
			return myExpireTime;
		}
		public void setExpireTime(long expireTime) {
			this.myExpireTime = expireTime;
		}
	}
}
