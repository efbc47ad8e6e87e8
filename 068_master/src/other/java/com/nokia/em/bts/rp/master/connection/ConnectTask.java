/*
 * Runs a connection attempt in the background. It marks the connection as connected, starts a
 * second task that informs listeners and processes a handshake, and then blocks until the
 * connected flag drops. If a step throws, it clears the flag and calls reEstablishConnection.
 * Cleanup tears down the connected state.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ConnectTask extends AsyncTask
{
	private final SnapshotBTSConnectionImpl connection;

	ConnectTask(SnapshotBTSConnectionImpl connection)
	{
		this.connection = connection;
	}

	@Override
	protected Object doInBackground()
	{
		HandShakeMessage handShake = null;
		try
		{
			// The handshake is built locally with the flag cleared and empty strings, rather than
			// taken from a received message.
			handShake = new HandShakeMessage();
			handShake.setFlag(false);
			handShake.setPayload("");
			handShake.setFirstValue("");

			// The flag is set before the handshake task starts, so listeners notified by that task
			// already see isBTSConnected return true.
			connection.btsConnected = true;
			connection.log.debug(strings[3]);
			new HandShakeTask(handShake).start();

			synchronized (this)
			{
				try
				{
					// Waiting inside a loop re-checks the flag after every wakeup, so a spurious
					// wakeup does not end the task while the flag is still true.
					while (connection.btsConnected)
						this.wait();
				} catch (Exception e)
				{
					connection.log.debug(strings[4], e);
				}
			}
			connection.log.debug(strings[2]);
		} catch (Exception e)
		{
			connection.btsConnected = false;
			connection.log.error(strings[5], e);
			connection.reEstablishConnection();
		}
		return true;
	}

	private class HandShakeTask extends AsyncTask
	{
		private final HandShakeMessage handShake;

		HandShakeTask(HandShakeMessage handShake)
		{
			this.handShake = handShake;
		}

		@Override
		protected Object doInBackground()
		{
			{
				connection.notifyBtsConnected();
				connection.handleHandShake(this.handShake);
			}
			return true;
		}
	}

	@Override
	protected void cleanup()
	{
		{
			// Teardown runs only while the flag is still set, so an attempt whose failure already
			// cleared it skips the file deletion and the disconnect notice.
			if (connection.isBTSConnected())
			{
				connection.deleteTempFiles(4000);
				connection.log.debug( strings[0]);
				connection.log.debug( strings[1]);
				MasterContext.reset();
				connection.notifyDisconnected();
				connection.btsConnected = false;
			}
		}
	}

	private static final String strings[] =
	{
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	// Decodes the XOR-obfuscated string constants.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 109;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
