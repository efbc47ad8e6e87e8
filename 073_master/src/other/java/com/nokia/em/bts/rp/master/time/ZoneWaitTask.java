/*
 * Runs in the background, blocking on the TimeSource lock until both zone and offset are set, then
 * reports to the callback. doInBackground leaves its wait loop when isReady holds, when cancelled
 * is set, or after the first wakeup if TimeSource.count was nonzero at the start. notifyResult
 * then calls onTimeUpdated or onTimeFailed.
 */
package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.message.BtsResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ZoneWaitTask extends BackgroundTask
{

	ZoneWaitTask(TimeSource timeSource, TimeListener callback)
    {
		super();
		this.timeSource = timeSource;
		listener = callback;
    }

	@Override
	protected Object doInBackground() throws Exception
	{
		// Read once before waiting, so later changes to TimeSource.count do not alter this loop.
		int count = TimeSource.count;

		synchronized (this.timeSource.lock) {
			this.timeSource.log.debug(ZoneWaitTask.strings[0]);

			while(!this.timeSource.isReady()) {
				if (timeSource.cancelled)
					break;

				// wait releases the lock, letting the TimeSource setters run and notify.
				this.timeSource.lock.wait();
				if(count != 0)
				{
					BtsResponse.counter++;
					break;
				}
			}

			this.timeSource.log.debug(ZoneWaitTask.strings[1] + this.timeSource.timeZone.getID() + " " + this.timeSource.offsetMillis);
			// The result is always TRUE; notifyResult re-checks isReady to decide between success
			// and failure.
			return Boolean.TRUE;
		}
	}

	@Override
	protected void notifyResult()
	{
		if(timeSource.isReady())
		{
			listener.onTimeUpdated();
			if(TimeSource.count == 0)
				return;
		}
		listener.onTimeFailed();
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
				key = 50;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 105;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	final TimeSource timeSource;
	final TimeListener listener;

	private static final String strings[];

	static 
	{
		strings = new String[] {
			decode(""), decode("")
		};
	}
}
