/*
 * Waits in the background until a MasterClock has both time and zone set, then reports the result
 * to a TimeListener. doInBackground blocks on the clock's shared lock, woken by the clock's
 * notifyAll calls. It leaves the loop once the clock is ready or a stop is requested, or after the
 * first wakeup if the static alternate flag was set. onPostExecute then calls onTimeAvailable or
 * onTimeUnavailable depending on isReady.
 */
package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ClockStartTask extends BackgroundTask {
	final TimeListener listener;
	final MasterClock clock;
	private static final String[] lookupStrings;

	static {
		String[] sources = { "", "" };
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
					c ^= 37;
					break;
				case 1:
					c ^= 35;
					break;
				case 2:
					c ^= 17;
					break;
				case 3:
					c ^= 23;
					break;
				default:
					c ^= 104;
				}
				chars[offset] = c;
			} while (++offset < len);
			strings[index] = new String(chars).intern();
		}
		lookupStrings = strings;
	}

	ClockStartTask(final MasterClock Clock, final TimeListener Listener) {
		this.clock = Clock;
		this.listener = Listener;
	}

	@Override
	protected Object doInBackground() throws Exception {
		boolean temp = MasterClock.alternate;
		synchronized (clock.lock) {
			clock.logger.debug(lookupStrings[0]);
			// isReady is checked again after each wakeup because the clock also calls notifyAll
			// when the clock stays unready, for example when setTimeMillis runs before any zone is
			// set.
			while (!clock.isReady()) {
				if (clock.stopRequested) {
					break;
				}
				clock.lock.wait();
				if (temp == true) {
					BtsMessage.stateCounter++;
					break;
				}
			}
			clock.logger.debug(lookupStrings[1] + clock.timeZone.getID()
					+ " " + clock.timeMillis);
		}
		return true;
	}

	@Override
	protected void onPostExecute() {
		if (clock.isReady()) {
			listener.onTimeAvailable();
			if (!MasterClock.alternate)
				return;
		}
		listener.onTimeUnavailable();
	}

}
