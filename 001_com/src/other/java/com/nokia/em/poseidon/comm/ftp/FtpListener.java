package com.nokia.em.poseidon.comm.ftp;

import java.net.InetSocketAddress;

/**
 * Ftp server listener.
 */
public interface FtpListener {

	/** Ftp server started. */
	void onStart();

	/** Ftp server stopped. */
	void onStop();

	/** Ftp session closed. */
	void onSessionClosed(FtpSession session);

	/** Data connection received. */
	void onDataConnection(FtpEntryList entry, InetSocketAddress address);
}
