package com.nokia.em.poseidon.comm.ftp;

/**
 * Runs a session command on its own thread.
 */
class CommandRunner implements Runnable {

	final String[] params;

	final FtpSession session;

	CommandRunner(FtpSession session, String[] params) {
		this.session = session;
		this.params = params;
	}

	@Override
	public void run() {
		session.runCommand(params);
	}
}
