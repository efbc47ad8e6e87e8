/*
 * Holds one site's change outcome; isOk returns changeOk, which stays false until set.
 */
package com.nokia.em.bts.coreasset.application.tools;

public class ChangeResults extends OperationResult {

	private boolean changeOk = false;

	public ChangeResults() {}
	
	public void setChangeOk(boolean b) {
		changeOk = b;
	}

	@Override
	public boolean isOk() {
		return changeOk;
	}
}
