/*
 * Runs a worker thread that marks the shared connection as connected, starts a SendRequestTask
 * carrying a handshake request, and then blocks on the connection's monitor until the connected
 * flag is cleared. If setup throws, it clears the flag, logs the error and asks the connection to
 * re-establish itself. The finished step cleans up after a completed wait, or while the connection
 * still reports connected: it deletes temp files, removes snapshot savers, tells listeners of the
 * disconnect and clears the flag.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

/**
 * <code>ConnectTask</code> thread is responsible for making connection to CDMA BTS.
 * And also in charge of recovering broken connection.
 *
 */
class ConnectTask extends CoreAssetThread
{
	/**
	 * Shared with the connection, whose connected flag and monitor coordinate this thread with
	 * disconnect().
	 */
	final SnapshotBTSConnectionImpl connection;

	/**
	 * Set only after the wait loop exits, so finished() can tell a completed session from a failed
	 * setup.
	 */
	private boolean waitEnded = false;

	// log texts, stored XOR-encoded
	private static final String[] MESSAGES = {
		decode(""), decode(""), decode(""),
		decode(""), decode(""), decode("")
	};

	/**
	 * XORs each char with keyAt(n); applying it twice gives back the input.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();

		for (int n = 0; n < chars.length; n++)
		{
			chars[n] = (char) (chars[n] ^ keyAt(n));
		}

		return new String(chars).intern();
	}

	/**
	 * A repeating five-value key chosen by index modulo 5, so index 7 uses the same key as index
	 * 2.
	 */
	private static int keyAt(int index)
	{
		switch (index % 5)
		{
			case 0:
				return 45;
			case 1:
				return 68;
			case 2:
				return 35;
			case 3:
				return 23;
			default:
				return 76;
		}
	}

	ConnectTask(SnapshotBTSConnectionImpl connection)
	{
		super();

		this.connection = connection;
	} // ConnectTask

	/**
	 * <code>construct</code> method runs the BTS connection.
	 *
	 * @return always <code>true</code>.
	 */
	@Override
	protected Object construct()
	{
		try
		{
			HandShakeInformation request = new HandShakeInformation();

			request.setAuthorisationRequired(false);
			request.setInterfaceMajorVersion("");
			request.setInterfaceMinorVersion("");

			// Set before the request task starts, so the wait loop below blocks until disconnect()
			// clears it.
			connection.connected = true;

			connection.log.debug(MESSAGES[1]);

			SendRequestTask sendRequestTask = new SendRequestTask(this, request);

			sendRequestTask.start();

			// suspend the caller thread until disconnected
			// disconnect() notifies on the connection
			synchronized (connection)
			{
				try
				{
					// The loop re-checks the flag after each wakeup, so a wakeup while still
					// connected waits again; an exception from wait() is logged and also ends the
					// wait.
					while (connection.connected)
					{
						connection.wait();
					}
				}
				catch (Exception e)
				{
					connection.log.debug(MESSAGES[3], e);
				}
			}

			waitEnded = true;
			connection.log.debug(MESSAGES[2]);

		}
		catch (Exception e)
		{
			// On a failed setup the flag is cleared first, so finished() sees the connection as
			// not connected.
			connection.connected = false;

			connection.log.error(MESSAGES[0], e);
			connection.reEstablishConnection();
		}

		return Boolean.valueOf(true);
	}

	@Override
	protected void finished()
	{
		// Runs cleanup after a completed wait, or while the connection still reports connected; a
		// failed setup with the flag cleared skips it.
		if (waitEnded || connection.isBTSConnected())
		{
			connection.deleteTempFiles(4000);

			connection.log.debug(MESSAGES[5]);

			connection.log.debug(MESSAGES[4]);
			RPMaster.removeAllSnapshotSavers();

			connection.notifyDisconnected();

			connection.connected = false;
		}

	}
}
