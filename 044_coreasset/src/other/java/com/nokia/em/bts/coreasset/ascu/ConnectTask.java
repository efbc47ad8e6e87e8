/*
 * Connects a RemoteCoreAssetClient to its XML-RPC server on a worker thread. doWork builds the
 * server URL from the client's host, port and path and creates a new XmlRpcClient. It then either
 * reports a failed connection or marks the client connected, starts a fresh watchdog thread and
 * tells every listener.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.comm.http.UrlFactory;

/**
 * Connects the owning client to its XML-RPC server in a worker thread and
 * notifies the listeners about the outcome.
 */
class ConnectTask extends WorkerThread {

	final RemoteCoreAssetClient owner;

	ConnectTask(RemoteCoreAssetClient owner) {
		this.owner = owner;
	}

	protected Object doWork() throws Exception {
		// Holding the owner's lock keeps other threads from changing the connection fields while
		// they are rebuilt.
		synchronized (owner) {
			// The port is parsed outside the try block, so a non-numeric port makes doWork throw
			// instead of notifying listeners.
			owner.instanceName = UrlFactory.createUrl(strings[1], owner.host, Integer
					.parseInt(owner.port), owner.path);
			// An owner that is already connected only gets its instanceName refreshed, and no
			// client is created.
			if (!owner.connected) {
				try {
					owner.rpcClient = null;
					owner.rpcClient = new XmlRpcClient(owner.instanceName);
					// A negative period turns away the new client, reporting code -1 to each
					// listener.
					if (owner.getPeriod() < 0) {
						for (int i = 0; i < owner.listeners.size(); i++) {
							((AntennaListener) owner.listeners.elementAt(i))
									.onConnectFailed(-1, strings[0]);

						}
					}
					else {
						owner.connected = true;
						// Interrupting the previous watchdog keeps a single heartbeat thread per
						// owner.
						if (owner.heartbeat != null) {
							owner.heartbeat.interrupt();
						}
						owner.heartbeat = new WatchdogThread(owner,
								owner.rpcClient, 15000);
						owner.heartbeat.start();
						for (int i = 0; i < owner.listeners.size(); i++) {
							((AntennaListener) owner.listeners.elementAt(i))
									.onConnected();

						}
					}
				}
				catch (Exception ex) {
					// Any exception from client creation or watchdog start is logged and reported
					// as failure code -1 with the exception text.
					owner.log.error(ex);
					for (int i = 0; i < owner.listeners.size(); i++) {
						((AntennaListener) owner.listeners.elementAt(i)).onConnectFailed(-1,
								ex.toString());

					}
				}
			}
		}
		// The outcome goes out through listener callbacks, so the result is always null.
		return null;
	}

	/***************************************************************************
	 * Encoded string constants, decoded on class initialization.
	 */
	private final static String[] strings;

	/* Initializer. */
	static {
		final String[] con = { "", "" };
		for (int k = 0; k < con.length; k++) {
			final char[] c = con[k].toCharArray();
			for (int i = 0; i < c.length; i++) {
				// Each character is XORed with a mask that repeats every five positions.
				c[i] = (char) (c[i] ^ ((i % 5) == 0 ? 0x62 : (i % 5) == 1
						? 0x72 : (i % 5) == 2 ? 0x11 : (i % 5) == 3 ? 0x54 : 0x56));
			}
			con[k] = new String(c).intern();
		}
		strings = con;
	}

}
