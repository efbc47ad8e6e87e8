/*
 * Start outcome that reports ok until setStartOk(false) is called after a failed or timed-out
 * start.
 */
package com.nokia.em.bts.coreasset.application.tools;

public class StartTestsResults extends OperationResult {
	
	private boolean startOk = true;
	
	public void setStartOk(boolean ok) {
		startOk = ok;
	}

	@Override
	public boolean isOk() {
		return startOk;
	}
	
}
