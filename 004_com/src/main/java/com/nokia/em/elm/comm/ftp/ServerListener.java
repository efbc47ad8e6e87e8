package com.nokia.em.elm.comm.ftp;

import java.net.InetSocketAddress;

/**
 * Callbacks run on whichever thread fires them, with the server's listener lock held. An exception
 * is logged and does not stop the other listeners.
 */
public interface ServerListener {

	/**
	 * Fired when server is started.
	 */
	void serverStarted();
	
	/**
	 * Fired when server is stopped.
	 */
	void serverStopped();
	
	/**
	 * Fired when user logs in.
	 * @param session
	 */
	void userLoggedIn(ServerSession session);
	
	/**
	 * Fired when user logs out.
	 * @param user
	 * @param clientAddress
	 */
	void userLoggedOut(UserProfile user, InetSocketAddress clientAddress);
	
}
