/*
 * Callback for time sync input: timestamp and time zone updates, plus signals to pause or stop
 * syncing.
 */
package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.connection.ConnectionListener;

import java.util.TimeZone;

public interface TimeSyncListener extends ConnectionListener {

	void setTimestamp(long timestamp);

	void pauseSync();

	void setTimeZone(TimeZone timeZone);

	void stopSync();

}
