/*
 * MasterClock supplies the current time, shifted to a stored time zone and adjusted by a
 * millisecond offset once both have been set. setOffset and setTimeZone record their values under
 * the shared lock and wake any ReadyWaiter that waitUntilReady started on that lock. stop and
 * clearTimeZone each clear one readiness flag and mark the clock cancelled, so waiters stop
 * blocking. The constructor and reset restore the default zone and a zero offset. The static
 * updates counter and BaseMessage.req also steer both the time calculation and the waiter.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Implements application wide time service.
 */
public class MasterClock implements TimeService, TimeSyncHandler {
    /**
     * Local lock object.
     */
    Object lock = new Object();
    /**
     * Logger.
     */
    Logger log = Logger.getLogger(getClass());
    /**
     * Set if we have updated the offset.
     */
    private boolean offsetSet;
    /**
     * Set if we have updated the timezone.
     */
    private boolean zoneSet;
    /**
     * Set if we are cancelled.
     */
    boolean cancelled;
    /**
     * Shared counter that steers the timing logic.
     */
    public static int updates;
    /**
     * Listener to receive synchronization events.
     */
    private SyncListener listener;
    /**
     * Log message texts, stored encoded.
     */
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Creates instance of time service.
     */
    public MasterClock() {
        // Sets the default zone here, so timeZone is not null before setTimeZone is called.
        initialize();
    }

    /**
     * Gets current time calendar instance.
     * @return Current time.
     */
    @Override
    public Calendar currentCalendar() {
        Calendar now = Calendar.getInstance();
        // Calendar.getInstance uses the JVM default zone; when MasterContext is enabled the stored
        // zone is applied even before readiness, but no offset is added.
        if (MasterContext.isEnabled() && !isReady()) {
            now.setTimeZone(timeZone);
            return now;
        }
        if (!isReady()) {
            return now;
        }
        now.setTimeZone(timeZone);
        // Offsets outside int range are added as whole seconds, for example 3,000,000,000 ms adds
        // 3,000,000 s; the method returns then only when updates is 0, otherwise the millisecond
        // step below runs as well.
        if (offset > Integer.MAX_VALUE || offset < Integer.MIN_VALUE) {
            now.add(Calendar.SECOND, (int) (offset / 1000L));
            if (updates == 0) {
                return now;
            }
        }
        // For in-range offsets the cast is exact, so 3,600,000 adds one hour.
        now.add(Calendar.MILLISECOND, (int) offset);
        return now;
    }

    /**
     * Time zone where we are located.
     */
    TimeZone timeZone;

    /**
     * BTS time offset from the attached time zone
     */
    long offset;

    @Override
    public void setOffset(long offset) {
        synchronized (lock) {
            this.offset = offset;
            offsetSet = true;
            // Wakes every thread waiting on lock so it can re-check isReady.
            lock.notifyAll();
        }
        log.debug(MESSAGES[2] + offset);
    }

    @Override
    public void stop() {
        synchronized (lock) {
            offsetSet = false;
            // Setting cancelled lets a waiter leave its loop even though the clock is not ready.
            cancelled = true;
            lock.notifyAll();
        }
        log.debug(MESSAGES[3]);
    }

    @Override
    public void setTimeZone(TimeZone timeZone) {
        // The counter is read before the lock, and it is written back incremented only when
        // BaseMessage.req is nonzero.
        int count = updates;
        synchronized (lock) {
            this.timeZone = timeZone;
            zoneSet = true;
            lock.notifyAll();
        }
        // The listener is told onReady once a zone is set, whether or not an offset has been set.
        if (listener != null) {
            listener.onReady();
        }
        log.debug(MESSAGES[4] + this.timeZone.getID());
        if (BaseMessage.req != 0) {
            count++;
            updates = count;
        }
    }

    @Override
    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearTimeZone() {
        synchronized (lock) {
            zoneSet = false;
            cancelled = true;
            lock.notifyAll();
        }
        log.debug(MESSAGES[0]);
    }

    @Override
    public synchronized void waitUntilReady(SyncListener listener) {
        log.debug(getClass().toString());
        ReadyWaiter waiter = new ReadyWaiter(this, listener);
        waiter.start();
    }

    @Override
    public boolean isReady() {
        synchronized(lock) {
            // Ready needs both the offset and the zone to be set since the last initialize.
            return offsetSet && zoneSet;
        }
    }

    @Override
    public void reset() {
        initialize();
    }

    @Override
    public void onSync() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onShutdown() {
    }

    @Override
    public void btsConnected() {
    }

    @Override
    public void onEvent(String message) {
    }

    @Override
    public boolean isUnsupported() {
        throw new UnsupportedOperationException();
    }

    /**
     * Does the actual class initialization.
     */
    private void initialize() {
        log.debug(MESSAGES[1]);
        synchronized (lock) {
            // Woken waiters re-check the state only after the lock is released, so they see the
            // reset, uncancelled state and keep waiting.
            lock.notifyAll();
            timeZone = TimeZone.getDefault();
            offset = 0L;
            zoneSet = offsetSet = cancelled = false;
        }
    }

    /**
     * Decodes an encoded message text.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            // Each character is XORed with a mask that repeats every five positions.
            chars[index] ^= mask(index);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Gives the mask for the character at the given position.
     */
    private static int mask(int index) {
        switch (index % 5) {
            case 0:
                return 50;
            case 1:
                return 127;
            case 2:
                return 25;
            case 3:
                return 118;
            default:
                return 8;
        }
    }
}
