/*
 * Connects a RemoteAssetClient to its XML-RPC server and reports the outcome to the client's
 * listeners. connect holds the client's lock throughout, rebuilds its URL and skips the attempt
 * when the client is already running. It then probes the server with fetchCode: a non-negative
 * code marks the client running, replaces its Registrar and fires connected, while a negative code
 * or an exception fires connectionFailed with code -1.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.comm.http.HttpUrlBuilder;

class ConnectTask extends BackgroundTask {
	
	ConnectTask(RemoteAssetClient remAssetClient) {
		owner = remAssetClient;
	}
	
	/**
	 * Connects to the server and notifies the listeners of the outcome.
	 */
	protected Object connect() throws Exception {
		synchronized (owner) {
			// Runs before the running check and outside the try, so the URL is recomputed even
			// when no connection follows. A non-numeric port makes parseInt throw out of connect
			// without notifying listeners.
			owner.name = HttpUrlBuilder.buildUrl(strings[1],
					owner.host, Integer.parseInt(owner.port),
					owner.path);
			if (owner.running) {
				// Don't do another connection
				// if already connected
				return null;
			}
			try {
				// Cleared first, so a failing constructor leaves no client from an earlier
				// attempt.
				owner.client = null;
				owner.client = new XmlRpcClient(owner.name);
				int serverStatusCode = owner.fetchCode();
				if (serverStatusCode >= 0) {
					// fire connected event to listeners
					owner.running = true;
					if (owner.registrar != null) {
						// Interrupts any previous Registrar, so only the newly started one works
						// against the new client.
						owner.registrar.interrupt();
					}
					owner.registrar = new Registrar(owner,
							owner.client, 15000);
					owner.registrar.start();
					// Listener callbacks run while the owner's lock is held.
					for (int i = 0; i < owner.listeners
							.size(); i++) {
						((AssetListener) owner.listeners
								.elementAt(i)).connected();
					}
				} else {
					for (int i = 0; i < owner.listeners
							.size(); i++) {
						((AssetListener) owner.listeners
								.elementAt(i)).connectionFailed(
								-1, strings[0]);
					}
				}
			} catch (Exception ex) {
				owner.log.error(ex);
				// unsuccessful case, error returned to listeners
				for (int i = 0; i < owner.listeners.size(); i++) {
					((AssetListener) owner.listeners.elementAt(i))
							.connectionFailed(-1, ex.toString());
					
				}
			}
		}
		return null;
	}
	
	final RemoteAssetClient owner;
	
	private static final String[] strings;
	static {
		String[] encoded = { "", "" };
		// Built once at class load with the same per-character XOR over a five-character repeating
		// key.
		char[] key = { 21, 113, 3, 17, 51 };
		String[] s = new String[encoded.length];
		for (int sI = 0; sI < encoded.length; sI++) {
			char[] sString = encoded[sI].toCharArray();
			for (int sLen = 0; sLen < sString.length; sLen++) {
				sString[sLen] ^= key[sLen % 5];
			}
			s[sI] = new String(sString).intern();
		}
		strings = s;
	}
}
