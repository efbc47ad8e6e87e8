/*
 * Runs a connect attempt on a worker thread for a SnapshotBTSConnectionImpl. runConnect marks the
 * shared connection as connected, hands a ConnectRequest to a RequestTask, then blocks until the
 * connection's connected flag goes false. On an exception it clears the flag and asks the
 * connection to re-establish, which notifies its listeners. cleanup tears the session down only
 * while the flag is still set.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ConnectTask extends WorkerThread {

	@Override
	protected Object runConnect() {
		try {
			ConnectRequest connectRequest = new ConnectRequest();
			connectRequest.setAccepted(false);
			connectRequest.setVersion("");
			connectRequest.setBuild("");
			connection.connected = true;

			connection.logger.debug(_cfg[2]);
			new RequestTask(this, connectRequest).start();
			// Waits on this task's monitor and rechecks connected after each wake-up, so only a
			// cleared flag ends the loop.
			synchronized (this) {
				try {
					while (connection.connected)
						wait();
				} catch (Exception e) {
					connection.logger.debug(_cfg[3], e);
				}
			}
			connection.logger.debug(_cfg[1]);
		} catch (Exception e) {
			connection.connected = false;
			connection.logger.error(_cfg[0], e);
			connection.reEstablishConnection();
		}
		return true;
	}

	@Override
	protected void cleanup() {
		if (connection.isBTSConnected()) {
			connection.deleteTempFiles(4000);
			connection.logger.debug(_cfg[4]);
			connection.logger.debug(_cfg[5]);

			MasterContext.resetSession();
			connection.notifyListenersDisconnected();
			// Cleared last, so the listeners called just above still see isBTSConnected() return
			// true.
			connection.connected = false;
		}
	}

	ConnectTask(SnapshotBTSConnectionImpl connection) {
		super();
		this.connection = connection;
	}

	final SnapshotBTSConnectionImpl connection;

	private static final String _cfg[];

	static {
		String encoded[] = { "", "", "", "", "", "" };
		_cfg = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			_cfg[n] = decode(encoded[n]);
		}
	}

	// Strings are stored XOR-encoded with a five-value rolling key.
	private static String decode(String s) {
		char chars[] = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
