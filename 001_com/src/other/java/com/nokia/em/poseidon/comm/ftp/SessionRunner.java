package com.nokia.em.poseidon.comm.ftp;

/**
 * Runs a ftp session on its own thread.
 */
class SessionRunner implements Runnable {

	final FtpSession session;

	final FtpServer server;

	SessionRunner(FtpServer ftpServer, FtpSession session) {
		this.server = ftpServer;
		this.session = session;
	}

	@Override
	public void run() {
		session.run();
	}
}
