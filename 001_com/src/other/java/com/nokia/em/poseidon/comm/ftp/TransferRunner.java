package com.nokia.em.poseidon.comm.ftp;

/**
 * Runs a session transfer on its own thread.
 */
class TransferRunner implements Runnable {

	final String[] params;

	final FtpSession session;

	TransferRunner(FtpSession session, String[] params) {
		this.session = session;
		this.params = params;
	}

	@Override
	public void run() {
		session.runTransfer(params);
	}
}
