/*
 * Stop outcome that reports ok until setStopOk(false) is called after a failed list request, a
 * failed abort or an abort timeout.
 */
package com.nokia.em.bts.coreasset.application.tools;

public class StopTestsResults extends OperationResult {
	
	private boolean stopOk = true;
	
	public void setStopOk(boolean ok) {
		stopOk = ok;
	}

	@Override
	public boolean isOk() {
		return stopOk;
	}
	
}
