/*
 * Holds a time offset and a time zone, which time-sync events set or clear, and builds calendars
 * from them. Each setter and clearer changes state under the shared lock and calls notifyAll. That
 * wakes the ClockWaitTask threads started by waitForTime, which loop until both values are known
 * or a stop is requested.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterApp;
import com.nokia.em.bts.rp.master.message.Message;

public class MasterClock implements TimeSyncListener, TimeListener {

    /**
     * Time offset in milliseconds applied to the current time.
     */
    long offsetMillis;

    TimeZone timeZone;

    /**
     * Monitor shared with ClockWaitTask; every change to the offset, the zone or the known and
     * stop flags is made while holding it.
     */
    Object lock         = new Object();
    private boolean hasTime;
    private boolean hasTimeZone;

    /**
     * Set by either clear method so that waiting tasks leave their loop; only initialize sets it
     * back to false.
     */
    boolean stopRequested;

    Logger  logger   = Logger.getLogger(getClass());

    private TimeSyncCallback listener;

    public MasterClock() {
        initialize();
    }

    /**
     * Returns the current MP2Gs date/time. In case no time is known, the
     * local date/time is returned.
     */
    @Override
    public Calendar getCalendar() {

        // Starts from the local current time, which is returned unchanged when nothing is known,
        // except that local mode still applies the stored zone, which is the default zone until
        // setTimeZone runs.
        Calendar MP2Gsc = Calendar.getInstance();

        if (MasterApp.isLocalMode() && !isTimeKnown()) {
            MP2Gsc.setTimeZone(timeZone);
            return MP2Gsc;
        }

        if (!isTimeKnown()) {
            return MP2Gsc;
        }

        MP2Gsc.setTimeZone(timeZone);

        // Offsets outside the int range are added as whole seconds instead: 3,000,000,000 ms
        // exceeds 2,147,483,647, so 3,000,000 seconds are added, while 5000 ms is added directly.
        if ((offsetMillis > Integer.MAX_VALUE) || (offsetMillis < Integer.MIN_VALUE)) {
            MP2Gsc.add(Calendar.SECOND, (int) (offsetMillis / 1000));
            if (flag) {
                MP2Gsc.add(Calendar.MILLISECOND, (int) offsetMillis);
            }
        } else {
            MP2Gsc.add(Calendar.MILLISECOND, (int) offsetMillis);
        }

        return MP2Gsc;
    }

    @Override
    public void setOffset(long offsetInMillis) {
        synchronized (lock) {
            offsetMillis = offsetInMillis;
            hasTime   = true;
            lock.notifyAll();
        }
        logger.debug(strings[0] + offsetInMillis);
    }

    @Override
    public void clearOffset() {
        synchronized (lock) {
            hasTime = false;
            // A cleared offset also stops waiting tasks, so they finish and done() reports the
            // time as unavailable.
            stopRequested = true;
            lock.notifyAll();
        }
        logger.debug(strings[1]);
    }

    static public boolean flag;

    @Override
    public void setTimeZone(TimeZone tz) {
        boolean previousFlag = flag;
        synchronized (lock) {
            timeZone = tz;
            hasTimeZone = true;
            lock.notifyAll();
        }

        // Called whenever a zone arrives, whether or not an offset is known yet.
        if (listener != null)
            listener.timeAvailable();

        logger.debug(strings[3] + timeZone.getID());
        if (!Message.stateFlag)
            return;
        flag = !previousFlag;
    }
    
    @Override
    public void clearTimeZone() {
        synchronized (lock) {
            hasTimeZone = false;
            stopRequested = true;
            lock.notifyAll();
        }
        logger.debug(strings[4]);
    }
    
    @Override
    public void btsConnected() {
        // NOP
    }

    @Override
    public void eventReceived(String event) {
        // NOP
    }

    @Override
    public void btsDisconnected() {
        // NOP
    }
    
    @Override
    public boolean isAvailable() {
    	throw new UnsupportedOperationException();
    }

    @Override
    public void btsReconnected() {
        // NOP
    }
    
    @Override
    public void btsConnectionFailed() {
        // NOP
    }
    
    @Override
    public synchronized void waitForTime(TimeSyncCallback callback) {
        logger.debug(getClass().toString());
        // Each call starts a new background task; the method locks this object, not lock.
        new ClockWaitTask(this, callback).start();
    }

    @Override
    public boolean isTimeKnown() {
        boolean ready;

        synchronized (lock) {
            // Time counts as known only after both setOffset and setTimeZone have run since the
            // last clear or initialize.
            ready = hasTime && hasTimeZone;
        }

        return ready;
    }

    @Override
    public void reset() {
        initialize();
    }

    private void initialize() {
        logger.debug(strings[2]);
        synchronized (lock) {
            // Woken waiters resume only after this block releases the lock, so they see the reset
            // state and wait again.
            lock.notifyAll();
            timeZone = TimeZone.getDefault();
            offsetMillis    = 0;
            hasTime      = false;
            hasTimeZone  = false;
            stopRequested = false;
        }
    }

    @Override
    public void setCallback(TimeSyncCallback cb) {
        listener = cb;
    }

    static private final String[] strings;
    static {
        // XOR-decodes the log texts
        String[] decoded = new String[5];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                int xor = 0;
                switch (i % 5) {
                case 0:
                    xor = '\u0013';
                    break;

                case 1:
                    xor = '\'';
                    break;

                case 2:
                    xor = 'A';
                    break;

                case 3:
                    xor = 'e';
                    break;

                default:
                    xor = 'x';
                    break;
                }
                chars[i] = (char)(chars[i] ^ xor);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
