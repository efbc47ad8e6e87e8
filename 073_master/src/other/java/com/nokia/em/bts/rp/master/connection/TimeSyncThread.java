/*
 * After a fixed 5-second delay, reports the connection's time state to its TimeZoneChangeListener:
 * timeChanged(0) when timeOffsetSet is true, otherwise timeOffsetNotSet(). It then reports the
 * saved time zone if one was loaded. With no listener set, it only waits and returns.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class TimeSyncThread extends BackgroundTask {
	final SnapshotBTSConnectionImpl connection;
	
	TimeSyncThread(SnapshotBTSConnectionImpl connection) {
		this.connection = connection;
	}
	
	@Override
	protected Object work() {
		try {
			// Wait before reporting the time state to the listener
			Thread.sleep(5000L);
		} catch (Exception e) {
			// An interrupted sleep is logged, and the report then goes out early.
			connection.logger.warn(e);
		}

		if (connection.timeZoneChangeListener != null) {
			try {
				if(connection.timeOffsetSet)
				{
					connection.timeZoneChangeListener.timeChanged(0L);
				}
				else
				{
					connection.timeZoneChangeListener.timeOffsetNotSet();
				}
				
				// timeZone stays null unless loadState() read a zone line.
				if (connection.timeZone != null) {
					connection.timeZoneChangeListener.timeZoneChanged(connection.timeZone);
				}
			} catch (Exception e) {
				throw e;
			}
		}
		
		return Boolean.TRUE;
	}

}
