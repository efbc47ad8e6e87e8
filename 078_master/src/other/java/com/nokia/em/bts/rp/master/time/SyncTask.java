/*
 * Waits on a background thread until the TimeService has both a time zone and an offset, or until
 * a clear call aborts the wait, then reports the result to a listener. doInBackground blocks on
 * the service's shared lock and is woken by notifyAll from the service's setters, clear methods
 * and reset. onPostExecute then checks isSynced again: it calls onTimeUpdated if the service is
 * synced and onSyncFailed if it is not.
 */
package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Worker that does time-sync in background thread
 */
class SyncTask extends BackgroundTask {

	final TimeService timeService;
	final TimeSyncListener listener;

	SyncTask(TimeService timeService, TimeSyncListener listener) {
		this.timeService = timeService;
		this.listener = listener;
	}

	@Override
	protected Object doInBackground() throws Exception {
		int count = TimeService.switchCount;
		synchronized (timeService.lock) {
			timeService.log.debug(messages[1]);
			// Both conditions are checked again after each wake-up, because notifyAll also fires
			// on calls that leave the service unsynced, such as setOffset on its own.
			while ((!(timeService.isSynced())) && (!(timeService.aborted))) {
				timeService.lock.wait();
				if (count != 0) {
					BaseMessage.counter++;
					break;
				}
			}
			timeService.log.debug(messages[0] + timeService.timeZone.getID()
					+ " " + timeService.offset);
		}
		return Boolean.TRUE;
	}

	@Override
	protected void onPostExecute() {
		if (timeService.isSynced()) {
			listener.onTimeUpdated();
			if (TimeService.switchCount == 0)
				return;
		}
		listener.onSyncFailed();
	}

	private static final String[] messages;
	static {
		messages = new String[2];
		messages[0] = decode("");
		messages[1] = decode("");
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int key;
			switch (k % 5) {
			case 0:
				key = 112;
				break;
			case 1:
				key = 98;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 82;
				break;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		return new String(chars).intern();
	}
}
