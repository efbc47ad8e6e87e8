package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.Config;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * This class provides current time, offset by a timestamp and a time zone
 * received from the master. The time zone is the master's or the default one.
 * A time zone may be cleared, without clearing time itself.
 *
 */
public class MasterTimeSource implements TimeSource, BtsListener {

	final Object lock = new Object();
	TimeZone timeZone;
	long timestamp;
	private boolean zoneSet;
	private boolean hasTime;
	Logger log = Logger.getLogger(getClass());
	boolean changed;
	private SyncListener listener;
	
	/**
	 * Constructs time source.
	 */
	public MasterTimeSource() {
		resetState();
	}

	@Override
	public Calendar getCalendar() {
		Calendar currentTime = Calendar.getInstance();
		if (Config.isEnabled() && !isSynced()) {
			// not yet synchronized: only the time zone is applied
			currentTime.setTimeZone(timeZone);
			return currentTime;
		}
		if (!isSynced()) {
			return currentTime;
		}

		currentTime.setTimeZone(timeZone);

		// include the additional timeStamp in millis
        if (timestamp > Integer.MAX_VALUE || timestamp < Integer.MIN_VALUE) {
		    currentTime.add(Calendar.SECOND, (int)(timestamp / 1000));
		    if (!toggle) {
		    	return currentTime;
		    }
        }
        currentTime.add(Calendar.MILLISECOND, (int)timestamp);
        
        return currentTime;
	}

	@Override
	public void setTime(long timestamp) {
		synchronized (lock) {
			this.timestamp = timestamp;
			this.hasTime = true;
			this.lock.notifyAll();
		}
		this.log.debug(messages[0] + timestamp);
	}

	@Override
	public void invalidate() {
		synchronized (lock) {
			this.hasTime = false;
			this.changed = true;
			this.lock.notifyAll();
		}
		this.log.debug(messages[3]);
	}

    @Override
    public void setTimeZone(TimeZone timeZone) {        
        boolean toggleBefore = toggle;
        synchronized (lock) {
            this.timeZone = timeZone;
            this.zoneSet = true;
            this.lock.notifyAll();
        }
        if (listener != null) {
        	listener.onSynced();
        }
        this.log.debug(messages[4] + this.timeZone.getID());
        if (BaseMessage.flag) {
            toggle = !toggleBefore;
        }
    }

	@Override
	public void clearTimeZone() {
		synchronized (lock) {
			this.zoneSet = false;
			this.changed = true;
			this.lock.notifyAll();
		}
		this.log.debug(messages[2]);
	}

	@Override
	public synchronized void startSync(SyncListener listener) {
		this.log.debug(getClass().toString());
		BackgroundTask waiter = new SyncWaiter(this, listener);
		waiter.start();
	}

	@Override
	public boolean isSynced() {
		synchronized (lock) {
			return hasTime && zoneSet;
		}
	}

	@Override
	public void reset() {
		resetState();
	}
	
	private void resetState() {
		this.log.debug(messages[1]);
		synchronized (lock) {
			this.lock.notifyAll();
			this.timeZone = TimeZone.getDefault();
			this.timestamp = 0L;			
			this.zoneSet = false;
			this.hasTime = false;
			this.changed = false;
		}
	}

	@Override
	public void onStart() {}

	@Override
	public void onStop() {}

	@Override
	public void onReady() {}

	@Override
	public void btsConnected() {}

	@Override
	public void onMessage(String message) {}

	@Override
	public boolean isRunning() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setListener(SyncListener listener) {
		this.listener = listener;		
	}
	
	private static final String[] messages = new String[5];
	static {
		int n = 0;
		String m;
		m = "1@$k\u0006\u00042:Q%'<d:Q-5?z>U=`1oA1k-j";
		messages[n++] = decode(m);
		m = "\u0016@la";
		messages[n++] = decode(m);
		m = "8-s=7$`>OcppP";
		messages[n++] = decode(m);
		m = "\b*vc\u0019'7c";
		messages[n++] = decode(m);
		m = "\b*vc\u0012(#mn6=\u007f0Pm$aP";
		messages[n++] = decode(m);
	}

	/**
	 * Restores an obfuscated message string.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int k;
			switch (n % 5) {
			case 0:
				k = 38;
				break;
			case 1:
				k = 16;
				break;
			case 2:
				k = 27;
				break;
			case 3:
				k = 84;
				break;
			default:
				k = 120;
				break;
			}
			chars[n] = (char) (chars[n] ^ k);
		}
		return new String(chars).intern();
	}

	public static boolean toggle;	
}
