/*
 * Holds the time offset and time zone received from synchronisation and hands out calendars
 * shifted by that offset. setTimestamp, setTimeZone, pauseSync, stopSync and initialize change the
 * shared fields under lock and call notifyAll, which wakes the background task started by
 * startSync. That task waits until both a timestamp and a zone have arrived, or until a pause or
 * stop has marked the state dirty, and then reports success or failure to its listener. The
 * constructor and onDisconnected reset everything through initialize to the default zone with no
 * time.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.message.AbstractMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * SyncTime
 * 
 *
 */
public class SyncTimeProvider implements TimeSource, TimeSyncListener {

	/**
	 * Offset in milliseconds that getCalendar adds to the current time once synced.
	 */
	long timestamp;
	TimeZone timeZone;

	/**
	 * Monitor guarding the time fields and flags, and the object the sync task waits on.
	 */
	Object lock = new Object();

	private boolean hasTime;
	private boolean hasTimeZone;
	/**
	 * Set by pauseSync or stopSync so a waiting sync task stops waiting without being synced; only
	 * initialize clears it.
	 */
	boolean dirty;
	Logger log = Logger.getLogger(getClass());
	private SyncResultListener listener;
	public static boolean flowSwitch;

	// log messages, stored obfuscated
	private static final String[] MESSAGES = {
			decode("", 101, 9, 53, 65, 76),
			decode("", 101, 9, 53, 65, 76),
			decode("", 101, 9, 53, 65, 76),
			decode("", 101, 9, 53, 65, 76),
			decode("", 101, 9, 53, 65, 76)
	};

	// log messages of the background sync task, stored obfuscated
	private static final String[] TASK_MESSAGES = {
			decode("", 76, 3, 81, 11, 36),
			decode("", 76, 3, 81, 11, 36)
	};

	// XORs each character with the key value for its position modulo 5
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public SyncTimeProvider() {
		super();
		this.initialize();
	}

	@Override
	public Calendar getCalendar() {

		Calendar ret = Calendar.getInstance();
		// When ready but not synced, the stored zone is applied with no offset; this is the
		// default zone after initialize. When neither ready nor synced, the calendar keeps the
		// default zone and current time.
		if (MasterContext.isReady() && !isSynced()) {
			ret.setTimeZone(timeZone);
		} else if (isSynced()) {
			ret.setTimeZone(timeZone);
			// Offsets that fit in an int are added as milliseconds: 5000 moves the time five
			// seconds forward. Larger ones are divided down to whole seconds: 3000000000 adds
			// 3000000 seconds.
			if ((-2147483648 <= timestamp) && (timestamp <= 2147483647)) {
				ret.add(Calendar.MILLISECOND, (int) (timestamp));
			} else {
				ret.add(Calendar.SECOND, (int) (timestamp / 1000));
				if (flowSwitch) {
					ret.add(Calendar.MILLISECOND, (int) (timestamp));
				}
			}
		}

		return ret;
	}

	@Override
	public void setTimestamp(long timestamp) {
		// A timestamp alone does not make the provider synced, because isSynced also needs a zone.
		synchronized (lock) {
			this.timestamp = timestamp;
			this.hasTime = true;
			this.lock.notifyAll();
		}

		log.debug(MESSAGES[3] + timestamp);
	}

	@Override
	public void pauseSync() {
		synchronized (lock) {
			// The waiting sync task exits, and it reports failure because isSynced is now false.
			this.hasTime =  false;
			this.dirty = true;
			this.lock.notifyAll();
		}

		log.debug(MESSAGES[2]);
	}

	@Override
	public void setTimeZone(TimeZone timeZone) {
		boolean currentSwitch = flowSwitch;

		synchronized (lock) {
			this.timeZone = timeZone;
			this.hasTimeZone = true;
			this.lock.notifyAll();
		}
		
		// The listener hears onSynced on every zone update, whether or not a timestamp has arrived
		// yet.
		if (listener != null) {
			listener.onSynced();
		}

		log.debug(MESSAGES[4] + this.timeZone.getID());

		if (AbstractMessage.flowSwitch) {
			flowSwitch = !currentSwitch;
		}
	}

	@Override
	public void stopSync() {
		synchronized (lock) {
			// Drops the zone instead of the time; either way, isSynced turns false.
			this.hasTimeZone = false;
			this.dirty = true;
			this.lock.notifyAll();
		}

		log.debug(MESSAGES[0]);
	}

	@Override
	public synchronized void startSync(final SyncResultListener listener) {
		log.debug(this.getClass().toString());

		// wait in the background until synced or the sync was paused or stopped
		new AsyncTask() {

			@Override
			protected Object runInBackground() throws Exception {
				boolean currentSwitch = SyncTimeProvider.flowSwitch;

				synchronized (lock) {

					log.debug(TASK_MESSAGES[1]);

					if (currentSwitch) {
						AbstractMessage.flowSwitch = !AbstractMessage.flowSwitch;
						lock.wait();
					}
					
					boolean waiting =

					true;

					// Re-checks after every wake-up, so a notifyAll from initialize, which clears
					// all flags, sends the task back to waiting.
					while (waiting) {
						if (!isSynced() && !dirty) {
							lock.wait();
						} else {
							waiting = false;
						}
					}

					log.debug(TASK_MESSAGES[0] + timeZone.getID() + " " + timestamp);
				}

				return Boolean.TRUE;
			}

			@Override
			protected void onFinished() {
				// Success is judged again at finish, so a pause or stop that arrived during the
				// wait yields onSyncFailed.
				if (isSynced()) {
					listener.onSynced();
					if (!SyncTimeProvider.flowSwitch) {
						return;
					}
				}
				listener.onSyncFailed();
			}
		}.start();
	}

	@Override
	public boolean isSynced() {
		synchronized (lock) {
			// True only when both a timestamp and a zone have been set since the last reset, pause
			// or stop.
			return hasTime && hasTimeZone ? true : false;
		}
	}

	@Override
	public void onDisconnected() {
		this.initialize();
	}

	@Override
	public void btsConnected() {
		// nop
	}

	@Override
	public boolean isEnabled() {
		// Always throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public void onEmConnectionLost(String reason) {
		// nop
	}
	
	@Override
	public void onEmConnectionClosed() {
		// nop
	}
	
	@Override
	public void onReady() {
		// nop
	}
	
	@Override
	public void onTimeOffsetChanged() {
		// nop
	}

	private void initialize() {
		
		log.debug(MESSAGES[1]);

		synchronized (lock) {
			// Waiters wake only after this block releases the lock, by which time the flags below
			// are already cleared.
			this.lock.notifyAll();
			timeZone = TimeZone.getDefault();
			timestamp = 0;
			hasTimeZone = false;
			hasTime = false;
			dirty = false;

		}

	}

	@Override
	public void setListener(SyncResultListener listener) {
		this.listener = listener;
	}
}
