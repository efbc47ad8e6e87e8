package com.nokia.em.bts.coreasset.application.tools;

/**
 * Holds the result of a TRS recovery.
 *
 */
public class RecoverTRSResults extends OperationResult {

	private boolean recoveryOk = false;

	public void setRecoveryOk(boolean b) {
		recoveryOk = b;
	}
	
	/**
	 * Success depends on recoveryOk alone. setOK has no effect on it.
	 */
	@Override
	public boolean isOk() {
		return recoveryOk;
	}
}
