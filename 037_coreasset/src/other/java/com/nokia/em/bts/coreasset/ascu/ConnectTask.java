/*
 * Connects an AntennaRpcClient while holding that client's lock. It builds the client's URL and
 * creates a fresh XML-RPC client. It then probes the connection with fetchCount. A count of zero
 * or more marks the owner running, replaces its heartbeat thread and tells each listener
 * onConnected. A negative count or a thrown exception tells each listener onConnectFailure with
 * code -1.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * A background task that can connect to an antenna.
 */
class ConnectTask extends BackgroundTask {

	// the client this task connects
	final AntennaRpcClient owner;
	
	ConnectTask(AntennaRpcClient owner) {
		this.owner = owner;
	}
	
	protected Object connect() throws java.lang.Exception {

		java.lang.Object result = null;
				
		// Locking owner makes the running check and the field updates below one step for any other
		// code that also synchronizes on owner.
		synchronized(owner) {
			
			// This runs outside the try, so a non-numeric port makes Integer.parseInt throw out of
			// connect() without any listener being notified.
			owner.name = com.nokia.em.poseidon.comm.http.HttpUrlFactory.createUrl(STRINGS[0], 
					owner.host, Integer.parseInt(owner.port), owner.path);
			
			// An owner that is already running is left untouched, and the method returns null.
			if(!owner.running) {
				
				try {
					owner.client = null;
					owner.client = new XmlRpcClient(owner.name);
					
					int count = owner.fetchCount();
					// Only a negative count is treated as failure; a count of 0 still counts as
					// connected.
					if(count >= 0) {
						owner.running = true;
						
						// start sending heartbeats
						if(owner.scheduler != null) {
							// The previous heartbeat thread is interrupted before its reference is
							// overwritten, and the new thread gets the client created just above.
							owner.scheduler.interrupt();
						}
						owner.scheduler = new HeartbeatThread(
								owner, owner.client, 15000);
						owner.scheduler.start();					
						
						// report event
						for(int i = 0; i < owner.listeners.size(); i++) {
							((AntennaListener) owner.listeners.elementAt(i)).onConnected();
						}
						
						return result;						
					}

					// fetchCount() failed
					for(int i = 0; i < owner.listeners.size(); i++) {
						((AntennaListener) owner.listeners.elementAt(i)).onConnectFailure(
								-1, STRINGS[1]);
					}					
					
				} catch(Exception ex) {
					owner.log.error(ex);
					for(int i = 0; i < owner.listeners.size(); i++) {
						((AntennaListener) owner.listeners.elementAt(i)).onConnectFailure(
								-1, ex.toString());
					}					
				}
			}
		}
		
		// Every path that returns normally returns null.
		return result;
	}
	
	// XOR key for the encoded string table
	private static final char[] KEY = { 119, 59, 69, 67, 113 };
	
	private static final String[] STRINGS = { decode(""), decode("") };
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			// The key repeats every five characters; for example, index 7 uses KEY[2] because 7 %
			// 5 = 2.
			chars[i] = (char)(chars[i] ^ KEY[i % KEY.length]);
		}
		return new String(chars).intern();
	}
	
}
