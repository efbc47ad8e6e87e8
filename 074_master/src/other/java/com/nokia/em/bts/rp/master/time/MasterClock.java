package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class MasterClock implements TimeSource, TimeZoneListener {
    Logger log = Logger.getLogger(getClass());

    // Log messages are stored XOR-encoded and decoded once when the class is loaded.
    private static final String[] LOG_MESSAGES = decode(new String[]{"\u0010UqX\u00101D8J\u0006q", "\u0010JqX\u001a0AqIY(\u00030FqK\u00118_76J\u001b +JrJ", "\u0010JqX\u001a0AqIY(\u0001&FrEN,C<FtY\u00100J?FvN\u0011)O;Z{L\u0018<", "\u0010JqX\u001a0AqIY(\u0003*@p@\u001b=U8Q|Y\u0007", "\u0011Q|Q%?Ozo\u001b;6C^+\u001a/S8A{("});
    Object lock = new Object();
    long offsetMillis;
    TimeZone timeZone;
    private boolean hasOffset;
    private boolean hasTimeZone;
    private SyncListener listener;
    boolean interrupted;


    public MasterClock() {
        initialize();
    }

    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ keyAt(k));
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 7;
            case 1:
                return 45;
            case 2:
                return 82;
            case 3:
                return 34;
            default:
                return 55;
        }
    }

    private void initialize() {
        log.debug(LOG_MESSAGES[0]);

        synchronized (lock) {
            lock.notifyAll();
            timeZone = TimeZone.getDefault();
            offsetMillis = 0;
            hasTimeZone = false;
            hasOffset = false;
            interrupted = false;
        }
    }

    @Override
    public Calendar getCalendar() {
        Calendar cal = Calendar.getInstance();
        if (MasterContext.isTimeZoneForced()) {
            if (!isReady()) {
                cal.setTimeZone(timeZone);
                return cal;
            }
        } else {
            if (!isReady()) {
                return cal;
            }
        }
        cal.setTimeZone(timeZone);
        if (offsetMillis > Integer.MAX_VALUE || offsetMillis < Integer.MIN_VALUE) {
            cal.add(Calendar.SECOND, (int) (offsetMillis / 1000));
            if (updateCount != 0) {
                cal.add(Calendar.MILLISECOND, (int) offsetMillis);
            }
        } else {
            cal.add(Calendar.MILLISECOND, (int) offsetMillis);
        }
        return cal;
    }

    @Override
    public void setOffset(long offset) {
        synchronized (lock) {
            offsetMillis = offset;
            hasOffset = true;
            lock.notifyAll();
        }
        log.debug(LOG_MESSAGES[4] + offset);
    }

    @Override
    public void release() {
        synchronized (lock) {
            hasOffset = false;
            interrupted = true;
            lock.notifyAll();
        }

        log.debug(LOG_MESSAGES[1]);
    }

    @Override
    public void setTimeZone(TimeZone tz) {
        synchronized (lock) {
            timeZone = tz;
            hasTimeZone = true;
            lock.notifyAll();
        }
        if (listener != null) {
            listener.onSynchronized();
        }
        log.debug(LOG_MESSAGES[2] + timeZone.getID());
        if (BaseMessage.syncCount != 0)
            updateCount++;
    }

    @Override
    public void releaseTimeZone() {
        synchronized (lock) {
            hasTimeZone = false;
            interrupted = true;
            lock.notifyAll();
        }
        log.debug(LOG_MESSAGES[3]);

    }

    @Override
    public synchronized void startSync(SyncListener wh) {
        log.debug(getClass().toString());
        new ClockSyncTask(this, wh).start();
    }

    @Override
    public boolean isReady() {
        boolean ready = false;
        synchronized (lock) {
            if (hasOffset && hasTimeZone) {
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public void btsConnected() {
    }

    @Override
    public void reset() {
        initialize();
    }

    @Override
    public boolean hasTimeSupport() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onMessage(String id) {
        //ignore
    }

    @Override
    public void onConnectionLost() {
        //ignore
    }

    @Override
    public void onRecovered() {
        //ignore
    }

    @Override
    public void onReset() {
        //ignore
    }

    @Override
    public void setListener(SyncListener sl) {
        listener = sl;
    }

    public static int updateCount;
}
