/*
 * Wraps a store request so that, when run, the session handles it with the stored parameters.
 */
package com.nokia.em.poseidon.comm.ftp;

class StoreTask implements Runnable {
	final FtpSession session;
	private final String[] params;

	StoreTask(FtpSession session, String[] params) {
		this.session = session;
		this.params = params;
	}

	@Override
	public void run() {
		session.handleStore(params);
	}
}
