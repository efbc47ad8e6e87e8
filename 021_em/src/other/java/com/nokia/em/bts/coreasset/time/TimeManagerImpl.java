/*
 * Keeps the BTS time offset and time zone, which arrive through TimeZoneChangeListener callbacks,
 * and builds Calendars shifted to BTS time. All shared state is guarded by myLock. Each resolve or
 * failure callback notifies waiters. A disconnect resets to the local default zone, a zero offset
 * and cleared flags. adjustToBTSTime starts a worker that waits until both values are set or a
 * failure is flagged, then notifies its listener.
 */
package com.nokia.em.bts.coreasset.time;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class TimeManagerImpl implements TimeManager, TimeZoneChangeListener {

	/**
	 * Offset in milliseconds, as shown by its use as Calendar.MILLISECOND and by the division by
	 * 1000 for seconds.
	 */
	private long myOffset;
	private TimeZone myTimeZone;
	private Object myLock = new Object();
	private boolean offsetSet;
	private boolean timezoneSet;
	/**
	 * Stays true until reset(), so a waiting worker stops waiting and the listener gets
	 * btsTimeReceiveFailed.
	 */
	private boolean failed;
	private Logger myLogger = Logger.getLogger(this.getClass());

	public TimeManagerImpl() {
		reset();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.time.TimeManager#getBTSCalendar()
	 */
	public Calendar getBTSCalendar() {
		Calendar calendar = Calendar.getInstance();
		// In snapshot mode with no BTS time, the stored zone is still applied but no offset.
		// Outside snapshot mode it is a plain local Calendar.
		if (CoreAsset.isSnapshotOpening() && !btsTimeSet()) {
			calendar.setTimeZone(myTimeZone);
			return calendar;
		}
		if (!btsTimeSet()) {
			return calendar;
		}
		calendar.setTimeZone(myTimeZone);
		// Calendar.add takes an int. Offsets beyond int range, about 24.8 days, are added as whole
		// seconds and the remainder is dropped. For example, 3,000,000,000 ms becomes +3,000,000
		// s, while 5,000 ms is added as 5,000 ms.
		if(myOffset > (long)Integer.MAX_VALUE || myOffset < (long)Integer.MIN_VALUE){
			calendar.add(Calendar.SECOND, (int)(myOffset/1000L));
		} else {
			calendar.add(Calendar.MILLISECOND, (int) myOffset);
		}
		return calendar;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.time.TimeManager#adjustToBTSTime(com.nokia.em.bts.coreasset.time.BTSTimeListener)
	 */
	
	public synchronized void adjustToBTSTime(final BTSTimeListener listener) {
		myLogger.debug(this.getClass().toString());
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() throws Exception {
				synchronized (myLock) {
					// The loop re-checks after every wake-up. A reset's notifyAll clears the
					// flags, so the worker goes back to waiting instead of returning.
					while (!btsTimeSet() && !failed) {
						myLogger.debug("Waiting for offset and time zone");
						myLock.wait();
					}
					myLogger.debug("Acquired: " + myTimeZone.getID() + 
							" " + myOffset);
					return Boolean.TRUE;
				}
			}
			protected void finished() {
				// The outcome is re-read here rather than taken from construct's result, because
				// construct returns TRUE on failure as well.
				if (btsTimeSet()) {
					listener.btsTimeReceived();
				} else {
					listener.btsTimeReceiveFailed();
				}
				
			}
		};
		worker.start();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.time.TimeManager#btsTimeSet()
	 */
	public boolean btsTimeSet() {
		synchronized (myLock) {
			return (offsetSet && timezoneSet);
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener#timeZoneResolveFailed()
	 */
	public void timeZoneResolveFailed() {
		synchronized (myLock) {
			// Only this flag is cleared. A resolved offset is kept until reset.
			timezoneSet = false;
			failed = true;
			myLock.notifyAll();
		}
		myLogger.debug("Failed to get time zone.");
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener#timeOffsetResolveFailed()
	 */
	public void timeOffsetResolveFailed() {
		synchronized (myLock) {
			offsetSet = false;
			failed = true;
			myLock.notifyAll();
		}
		myLogger.debug("Failed to get time offset.");
	}

	private void reset() {
		myLogger.debug("resetting");
		synchronized (myLock) {
			// Waiters wake only after the lock is released, so they see the cleared flags and
			// failed=false, and keep waiting.
			myLock.notifyAll();
			myTimeZone = TimeZone.getDefault();
			myOffset = 0L;
			timezoneSet = false;
			offsetSet = false;
			failed = false;
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener#timeOffsetResolved(long)
	 */
	public void timeOffsetResolved(long offset) {
		synchronized (myLock) {
			myOffset = offset;
			offsetSet = true;
			myLock.notifyAll();
		}
		myLogger.debug("set offset to " + offset);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener#timeZoneResolved(java.util.TimeZone)
	 */
	public void timeZoneResolved(TimeZone timeZone) {
		synchronized (myLock) {
			myTimeZone = timeZone;
			timezoneSet = true;
			myLock.notifyAll();
		}
		myLogger.debug("set time zone to " + myTimeZone.getID());
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener#btsConnected()
	 */
	public void btsConnected() {/*Ignore*/}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener#btsDisconnected()
	 */
	public void btsDisconnected() {
		// A disconnect drops the BTS time, so getBTSCalendar falls back to local time until both
		// values resolve again.
		reset();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener#btsCertificateRejected()
	 */
	public void btsCertificateRejected() {/*Ignore*/}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener#btsConnectionRefused(java.lang.String)
	 */
	public void btsConnectionRefused(String strActiveHost) {/*Ignore*/}

	public boolean btsRequestUnsecureConnection() {
		// Always throws, whatever the connection state.
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener#disconnectingFailed()
	 */
	public void disconnectingFailed() {/*Ignore*/}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener#disconnectingSucceeded()
	 */
	public void disconnectingSucceeded() {/*Ignore*/}
}
