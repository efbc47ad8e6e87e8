/*
 * After a five-second pause, pushes the connection's time state into its TimeSyncHandler. That is
 * a zero offset when the offset is marked set and a full sync otherwise, plus the loaded time zone
 * if any. With no handler it does nothing.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class TimeSyncTask extends AsyncTask
{
	private final SnapshotBTSConnectionImpl connection;

	TimeSyncTask(SnapshotBTSConnectionImpl connection) 
	{
		this.connection = connection;
	}

	@Override
	protected Object doInBackground() 
	{
		try 
		{
			Thread.sleep(5000);
		} catch (Exception e) 
		{
			// An interrupted sleep is only logged; the sync still runs.
			connection.log.warn(e);
		}

		try 
		{

			if (connection.timeSyncHandler != null) 
			{

				if (connection.timeOffsetSet) 
				{
                    connection.timeSyncHandler.setTimeOffset( 0 );
				}
				else
					connection.timeSyncHandler.sync();

				if (connection.timeZone != null)
					connection.timeSyncHandler.setTimeZone(connection.timeZone);
			}
		} 
		catch (Exception e) 
		{
			throw e;
		}

		return true;
	}
}
