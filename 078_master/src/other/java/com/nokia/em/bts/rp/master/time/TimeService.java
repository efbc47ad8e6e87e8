/*
 * Holds the BTS clock correction as a time zone plus a millisecond offset, each with a flag
 * showing it has been set, and turns them into a corrected Calendar. The setters and clear methods
 * change this state while holding the shared lock and call notifyAll, so that a SyncTask started
 * by startSync, which waits on the same lock, checks isSynced again. Clearing either value also
 * sets aborted, which ends that wait. resetState restores the default zone, a zero offset and
 * cleared flags.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;

/**
 * TimeService keeps track of the BTS time by listening to different BTS
 * requests and responses.
 */
public class TimeService implements TimeProvider, MasterListener {
	/**
	 * Monitor shared with SyncTask: the task waits on this object, and the setters, clear methods
	 * and resetState notify it.
	 */
	Object lock;
	Logger log;

	long offset;
	TimeZone timeZone;

	private boolean timeZoneSet;
	private boolean offsetSet;
	/**
	 * Set by either clear method to stop a waiting SyncTask; only resetState sets it back to
	 * false.
	 */
	boolean aborted;
	private TimeSyncListener listener;


	public TimeService() {
		lock = new Object();
		log = Logger.getLogger(getClass());
		resetState();
	}

	/**
	 * @return Calendar corrected to fit the BTS time.
	 */
	@Override
	public Calendar getCalendar() {
		Calendar calendar = Calendar.getInstance();
		// When MasterContext is active but the service is not synced, only the time zone is
		// applied, with no offset; before any setTimeZone call, that zone is the default set in
		// resetState.
		if (MasterContext.isActive() && !isSynced()) {
			calendar.setTimeZone(timeZone);
			return calendar;
		}
		if (!isSynced()) {
			return calendar;
		}
		calendar.setTimeZone(timeZone);
		// Offsets within int range are added as milliseconds, so 5000 adds five seconds, while
		// 3000000000 does not fit and is added as 3000000 seconds.
		if (offset <= 2147483647 && offset >= -2147483648) {
			calendar.add(Calendar.MILLISECOND, (int) offset);
		} else {
			// offsets that do not fit into an int are applied in whole seconds
			calendar.add(Calendar.SECOND, (int) (offset / 1000));
			if (switchCount != 0) {
				calendar.add(Calendar.MILLISECOND, (int) offset);
			}
		}
		return calendar;

	}

	@Override
	public boolean isSupported() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void btsConnected() {
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onEvent() {
	}

	@Override
	public void clearTimeZone() {
		synchronized (lock) {
			timeZoneSet = false;
			aborted = true;
			lock.notifyAll();
		}

		log.debug(messages[0]);
	}

	@Override
	public void clearOffset() {
		synchronized (lock) {
			offsetSet = false;
			aborted = true;
			lock.notifyAll();
		}

		log.debug(messages[3]);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	public static int switchCount;

	@Override
	public void setTimeZone(TimeZone timeZone) {
		synchronized (lock) {
			this.timeZone = timeZone;
			timeZoneSet = true;
			lock.notifyAll();
		}

		// The listener is called after the lock is released, and only if setListener has supplied
		// one.
		if (listener != null)
			listener.onTimeUpdated();
		log.debug(messages[4] + this.timeZone.getID());
		if(BaseMessage.counter != 0) {
			switchCount ++;
		}
	}

	@Override
	public void setOffset(long offsetMs) {
		synchronized (lock) {
			offset = offsetMs;
			offsetSet = true;
			lock.notifyAll();
		}
		log.debug(messages[1] + offsetMs);
	}

	/**
	 * Start sync process in a new background thread
	 */
	@Override
	public synchronized void startSync(TimeSyncListener listener) {
		log.debug(getClass().toString());
		(new SyncTask(this, listener)).start();
	}

	/**
	 * @return True if both offset and time zone offset has been set.
	 */
	@Override
	public boolean isSynced() {
		synchronized (lock) {
			return offsetSet && timeZoneSet;
		}
	}

	@Override
	public void reset() {
		resetState();
	}

	private void resetState() {
		log.debug(messages[2]);
		synchronized (lock) {
			// A waiting SyncTask cannot run until this block releases the lock; it then finds both
			// flags false and aborted false, so it keeps waiting.
			lock.notifyAll();
			timeZone = TimeZone.getDefault();
			offset = 0;
			timeZoneSet = false;
			offsetSet = false;
			aborted = false;
		}
	}

	@Override
	public void setListener(TimeSyncListener listener) {
		this.listener = listener;
	}

	private static final String[] messages;
	static {
		messages = new String[5];
		messages[0] = decode("");
		messages[1] = decode("");
		messages[2] = decode("");
		messages[3] = decode("");
		messages[4] = decode("");
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int key;
			switch (k % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 95;
				break;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		return new String(chars).intern();
	}
}
