/*
 * Wraps a retrieve request so that, when run, the session handles it with the stored parameters.
 */
package com.nokia.em.poseidon.comm.ftp;

class RetrieveTask implements Runnable {
	final FtpSession session;
	private final String[] params;

	RetrieveTask(FtpSession session, String[] params) {
		this.session = session;
		this.params = params;
	}

	@Override
	public void run() {
		session.handleRetrieve(params);
	}
}
