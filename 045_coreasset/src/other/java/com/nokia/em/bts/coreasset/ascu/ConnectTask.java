/*
 * Opens the XML-RPC connection for an XmlRpcAlarmClient as a background task, working directly on
 * that client's fields while holding its monitor. connect rebuilds the URL and, if the client is
 * not connected yet, creates a new XmlRpcClient and checks its status code. It then either reports
 * failure, or marks the client connected, replaces the keep-alive thread and announces the
 * connection to every listener.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.comm.http.UrlBuilder;

class ConnectTask extends BackgroundTask {

	private static final String[] strings;

	static {
		String[] s = new String[2];
		s[0] = decode("");
		s[1] = decode("");
		strings = s;
	}

	// strings are stored XOR-masked with a repeating five-value key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
				case 0:
					mask = 79;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 115;
					break;
				case 3:
					mask = 82;
					break;
				default:
					mask = 38;
					break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}

	ConnectTask(XmlRpcAlarmClient AC) {
		super();
		this.AC = AC;
	}

	final XmlRpcAlarmClient AC;

	protected Object connect() throws Exception {
		// Locking the client's monitor means a second connect sees connected set and cannot start
		// a second client. A non-numeric port makes parseInt throw outside the try, so that
		// exception leaves connect instead of reaching listeners.
		synchronized (this.AC) {
			this.AC.title =
				UrlBuilder.buildUrl(
					strings[1],
					this.AC.host,
					Integer.parseInt(this.AC.port),
					this.AC.endpoint);

			// The URL is refreshed even when already connected, and the existing client is kept.
			if (this.AC.connected) {
				return null;
			}

			try {
				this.AC.client = null;
				this.AC.client = new XmlRpcClient(this.AC.title);

				if (this.AC.getStatusCode() < 0) {
					for (int i = 0; i<this.AC.listeners.size(); i++) {
						((AlarmListener) this.AC.listeners.elementAt(i)).connectionFailed(-1, strings[0]);
					}
				} else {
					this.AC.connected = true;

					if (null != this.AC.pollerTask) {
						// Signals the previous keep-alive thread before a new one takes its place.
						this.AC.pollerTask.interrupt();
					}

					this.AC.pollerTask =
						new KeepAliveThread(
							this.AC,
							this.AC.client,
							15000);
					this.AC.pollerTask.start();

					for (int i = 0; i < this.AC.listeners.size(); i++) {
						((AlarmListener) this.AC.listeners.elementAt(i)).connectionEstablished();
					}

				}
			} catch (Exception e) {

				this.AC.log.error(e);

				for (int i = 0; i < this.AC.listeners.size(); i++) {
					((AlarmListener) this.AC.listeners.elementAt(i)).connectionFailed(-1, e.toString());
				}
			}
		}
		return null;
	}

}
