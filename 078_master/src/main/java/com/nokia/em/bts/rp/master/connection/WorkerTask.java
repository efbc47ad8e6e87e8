package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

/**
 * Reports the time state read from the opened snapshot to the time zone listener of a snapshot
 * connection, a while after it connected.
 */
class WorkerTask extends CoreAssetThread
{
	final SnapshotBTSConnectionImpl connection;
	final boolean timeOffsetSet;

	WorkerTask(SnapshotBTSConnectionImpl connection)
	{
		this.connection = connection;
		// The flag is read once here, so a later change on the connection does not affect what
		// this task reports.
		timeOffsetSet = connection.timeOffsetSet;
	}

	@Override
	protected Object construct()
	{
		try
		{
			// wait before reporting the time state to the listener
			Thread.sleep(5000L);
		}
		catch (InterruptedException e)
		{
			// An interrupt only cuts the wait short; the report below still follows.
			connection.log.warn(e);
		}

		if (connection.timeZoneListener != null)
		{
			// The offset is always reported as 0. The time zone is reported only when one is
			// known.
			if (timeOffsetSet)
			{
				connection.timeZoneListener.timeOffsetResolved(0L);
			}
			else
			{
				connection.timeZoneListener.timeOffsetResolveFailed();
			}

			if (connection.timeZone != null)
			{
				connection.timeZoneListener.timeZoneResolved(connection.timeZone);
			}
		}

		return Boolean.TRUE;
	}
}
