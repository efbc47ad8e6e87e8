/*
 * Supplies a Calendar adjusted by a time zone and a millisecond offset, which arrive separately
 * through setTimeZone and setOffset. Both values and their set flags are guarded by the shared
 * lock object. Each setter notifies waiters on that lock, which wakes the ZoneWaitTask started by
 * start2 so it can re-check isReady. stopOffset and stopZone clear a flag and set cancelled to end
 * that wait, and reset restores the default zone, a zero offset and cleared flags.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterConfig;
import com.nokia.em.bts.rp.master.message.BtsResponse;

public class TimeSource
implements TimeProvider, BtsConnectionListener
{

	public TimeSource()
    {
		initialize();
    }

	@Override
	public void setOffset(long l)
	{
		synchronized(lock)
		{
			this.offsetMillis = l;
			offsetSet = true;
			// Wakes a ZoneWaitTask blocked in lock.wait so it re-checks whether both values are
			// now set.
			lock.notifyAll();
		}
		log.debug(TimeSource.strings[0] + l);
	}

	@Override
	public void stopOffset()
	{
		synchronized(lock)
		{
			offsetSet = false;
			cancelled = true;
			lock.notifyAll();
		}
		log.debug(TimeSource.strings[4]);
	}

	@Override
	public void setTimeZone(TimeZone timeZone1)
	{
		synchronized(lock)
		{
			this.timeZone = timeZone1;
			zoneSet = true;
			lock.notifyAll();
		}
		if(listener != null)
			listener.onTimeUpdated();
		log.debug(TimeSource.strings[1] + timeZone.getID());
		if(BtsResponse.counter != 0)
			count++;
	}

	@Override
	public void stopZone()
	{
		synchronized(lock)
		{
			zoneSet = false;
			cancelled = true;
			lock.notifyAll();
		}
		log.debug(TimeSource.strings[3]);
	}

	@Override
	public synchronized void start2(TimeListener callback)
	{
		log.debug(getClass().toString());
		new ZoneWaitTask(this, callback).start();
	}

	@Override
	public boolean isReady()
	{
		boolean flag = false;
		synchronized(lock)
		{
			if(offsetSet && zoneSet)
				flag = true;
		}
		return flag;
	}

	@Override
	public boolean isSynced()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Calendar getCalendar()
	{
		Calendar calendar = Calendar.getInstance();
		// With local time configured but zone or offset still missing, the stored zone (the
		// default zone after initialize) is applied without any offset.
		if(MasterConfig.useLocalTime() && !isReady())
		{
			calendar.setTimeZone(timeZone);
			return calendar;
		}
		if(!isReady())
			return calendar;
		calendar.setTimeZone(timeZone);
		// Offsets that do not fit into an int are applied in seconds
		if(offsetMillis > 0x7fffffffL || offsetMillis < 0xffffffff80000000L)
		{
			// Field 13 is Calendar.SECOND; an offset of 3,000,000,000 ms is beyond the int range,
			// so 3,000,000 seconds are added, and integer division drops any sub-second remainder.
			calendar.add(13, (int)(offsetMillis / 1000L));
			if(count == 0)
				return calendar;
		}
		// Field 14 is Calendar.MILLISECOND; an in-range offset such as -3,600,000 is added
		// directly and moves the time back one hour.
		calendar.add(14, (int)offsetMillis);
		return calendar;
	}

	@Override
	public void onMessage(String s)
	{
	}

	@Override
	public void reset()
	{
		initialize();
	}

	@Override
	public void btsConnected()
	{
	}

	@Override
	public void btsDisconnected()
	{
	}

	@Override
	public void btsReconnecting()
	{
	}

	@Override
	public void btsShutdown()
	{
	}

	private void initialize()
	{
		log.debug(TimeSource.strings[2]);
		synchronized(lock)
		{
			// Waiters wake only after this block releases the lock, so they see the cleared flags
			// and cancelled reset to false.
			lock.notifyAll();
			timeZone = TimeZone.getDefault();
			offsetMillis = 0L;
			zoneSet = false;
			offsetSet = false;
			cancelled = false;
		}
	}

	@Override
	public void setListener(TimeListener callback)
	{
		listener = callback;
	}

	// Log messages are stored XOR-scrambled with a five-character key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 70;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 113;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Also the monitor that ZoneWaitTask waits on.
	 */
	Object lock = new Object();


	long offsetMillis;
	TimeZone timeZone;
	private boolean offsetSet;
	private boolean zoneSet;
	boolean cancelled;
	Logger log = Logger.getLogger(getClass());
	private TimeListener listener;
	public static int count;
	private static final String[] strings;

	static 
	{
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}
}
