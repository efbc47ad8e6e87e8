/*
 * Source of calendars that starts an asynchronous sync, reports whether it is synced, and takes a
 * result listener.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;

public interface TimeSource {

	void startSync(SyncResultListener listener);
	
	Calendar getCalendar();

	boolean isSynced();
	
	void setListener(SyncResultListener listener);
}
