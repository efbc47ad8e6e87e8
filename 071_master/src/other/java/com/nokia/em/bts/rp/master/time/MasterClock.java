/*
 * Holds a settable time offset and time zone, and counts as ready only once both have been set
 * since the last reset. setTimeMillis, setTimeZone, stop, resetZone and initState change state
 * under the shared lock and call notifyAll. That wakes a ClockStartTask started by startWaiting,
 * which reads the same fields. getCalendar takes the current moment, and when the clock is ready
 * it applies the zone and adds timeMillis. The static alternate flag changes several branches, and
 * setTimeZone flips it while BtsMessage.stateCounter is nonzero.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterConfig;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class MasterClock implements TimeChangeListener, ClockApi {

	private static final String[] lookupStrings;

	static {
		String[] sources = { "", "", "", "", "" };
		String[] strings = new String[sources.length];
		for (int index = 0; index < sources.length; index++) {
			char[] chars = sources[index].toCharArray();
			int offset = 0;
			int len = chars.length;
			// each character is XOR-ed with a key cycling over five values
			do {
				char c = chars[offset];
				switch (offset % 5) {
				case 0:
					c ^= 64;
					break;
				case 1:
					c ^= 41;
					break;
				case 2:
					c ^= 81;
					break;
				case 3:
					c ^= 71;
					break;
				default:
					c ^= 54;
				}
				chars[offset] = c;
			} while (++offset < len);
			strings[index] = new String(chars).intern();
		}
		lookupStrings = strings;
	}
	/**
	 * Offset in milliseconds that getCalendar adds to the current time; initState resets it to 0.
	 */
	long timeMillis;

	TimeZone timeZone;
	Object lock = new Object();
	/**
	 * Together these two flags define isReady. stop clears timeSet and resetZone clears zoneSet.
	 */
	private boolean timeSet, zoneSet;
	boolean stopRequested;
	Logger logger = Logger.getLogger(getClass());

	public MasterClock() {
		initState();
	}

	@Override
	public void onIdle() {
	}

	@Override
	public void onBusy() {
	}

	@Override
	public Calendar getCalendar() {
		Calendar eventCal = Calendar.getInstance();
		if (MasterConfig.useTimeZoneFallback())
			if (!isReady()) {
				eventCal.setTimeZone(timeZone);
				return eventCal;
			}
		if (!isReady())
			return eventCal;
		eventCal.setTimeZone(timeZone);
		// Offsets outside int range are added as whole seconds, because an int cast of the
		// milliseconds would lose the high bits. For example, 3,000,000,000 ms becomes 3,000,000
		// seconds.
		if (timeMillis > Integer.MAX_VALUE
				|| timeMillis < Integer.MIN_VALUE) {
			eventCal.add(Calendar.SECOND, (int) (timeMillis / 1000));
			if (MasterClock.alternate) {
				eventCal.add(Calendar.MILLISECOND, (int) timeMillis);
			}
		} else {
			eventCal.add(Calendar.MILLISECOND, (int) timeMillis);
		}
		return eventCal;

	}

	@Override
	public void setTimeMillis(long timeMillis) {
		synchronized (lock) {
			this.timeMillis = timeMillis;
			timeSet = true;
			lock.notifyAll();
		}
		logger.debug(lookupStrings[0] + timeMillis);
	}

	@Override
	public void stop() {
		synchronized (lock) {
			timeSet = false;
			stopRequested = true;
			lock.notifyAll();
		}
		logger.debug(lookupStrings[3]);
	}

	@Override
	public void setTimeZone(TimeZone tz) {
		boolean temp = MasterClock.alternate;
		synchronized (lock) {
			this.timeZone = tz;
			zoneSet = true;
			lock.notifyAll();
		}

		// Any listener from setListener is told time is available as soon as a zone arrives, even
		// if no time has been set.
		if (listener != null) {
			listener.onTimeAvailable();
		}
		logger.debug(lookupStrings[2] + timeZone.getID());
		if (BtsMessage.stateCounter != 0)
			MasterClock.alternate = !temp;
	}

	@Override
	public void resetZone() {
		synchronized (lock) {
			zoneSet = false;
			stopRequested = true;
			lock.notifyAll();
		}
		logger.debug(lookupStrings[1]);
	}

	@Override
	public synchronized void startWaiting(final TimeListener evnt) {
		logger.debug(getClass().toString());
		new ClockStartTask(this, evnt).start();
	}

	@Override
	public boolean isReady() {
		boolean rc;
		synchronized (lock) {
			rc = timeSet && zoneSet;
		}
		return rc;
	}

	@Override
	public void reinit() {
		initState();
	}

	private void initState() {
		logger.debug(lookupStrings[4]);
		synchronized (lock) {
			lock.notifyAll();
			// The zone falls back to the JVM default, so getCalendar has a zone before setTimeZone
			// runs.
			timeZone = TimeZone.getDefault();
			timeMillis = 0;
			zoneSet = false;
			timeSet = false;
			stopRequested = false;
		}
	}

	@Override
	public void onSync() {

	}

	@Override
	public boolean isAvailable() {
		throw new UnsupportedOperationException();
	}

	public static boolean alternate = false;

	@Override
	public void onEvent(String string) {
	}

	@Override
	public void btsConnected() {
	}

	private TimeListener listener;

	@Override
	public void setListener(TimeListener l) {
		this.listener = l;
	}
}
