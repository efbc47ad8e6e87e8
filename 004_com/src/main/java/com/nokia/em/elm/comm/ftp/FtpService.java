package com.nokia.em.elm.comm.ftp;

import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * This interface offers functions for allocating and releasing FTP server.
 */
public interface FtpService {
	/**
	 * Returns FtpServer listening on given port. If server already 
	 * running on given port it just returns it. If server not already 
	 * running it is started automatically.
	 * @param port Port on which server should listen to.
	 * @return FtpServer instance.
	 * @exception PException if the server cannot be started.
	 */
	FtpServer getFtpServer(int port) throws PException;
	/**
	 * Releases FtpServer. Server is stopped
	 * if server is released by all its users.
	 * @param port
	 */
	void releaseFtpServer(int port);
}
