package com.nokia.em.bts.coreasset.application.tools;

/**
 * Result of a clean run: passes only when both the licence deletion and the target id erase
 * succeeded. Both flags start true and are cleared on failure.
 */
public class CleanResults extends OperationResult {

	private boolean eraseOk;
	private boolean deleteOk;
	
	public CleanResults() {
		super();
		eraseOk = true;
		deleteOk = true;
	}

	public void setEraseOk(boolean ok) {
		eraseOk = ok;
	}

	public boolean isEraseOk() {
		return eraseOk;
	}
	
	public void setDeleteOk(boolean ok) {
		deleteOk = ok;
	}
	
	public boolean isDeleteOk() {
		return deleteOk;
	}
	
	public void setCleanOk(boolean ok) {
		eraseOk = ok;
		deleteOk = ok;
	}
	
	@Override
	public boolean isOk() {
		if (eraseOk && deleteOk) {
			return true;
		}
		return false;
	}
}
