package com.nokia.em.bts.coreasset.application.tools;

public class SWUpdateResults  extends OperationResult {
	
	/**
	 * The update counts as successful until a setter says otherwise, while reset starts as not
	 * done.
	 */
	private boolean updateOk = true;
	private boolean resetOk = false;
	private boolean swUpToDate = true;
	
	/**
	 * Sets the result of software update.
	 * @param b
	 */
	public void setUpdateOk(boolean b) {
		updateOk = b;
	}
	
	/**
	 * Get the result of software update if the update failed a restart could
	 * not have been made, and this method always returns false.
	 * @return
	 */
	public boolean isUpdateOk() {
		return updateOk;
	}
	
	/**
	 * Set the result of a reset command after software update.
	 * @param b
	 */
	public void setResetOk(boolean b) {
		resetOk = b;
	}
	
	/**
	 * Get the result of reset command. This will always return false if
	 * reset was not used or update failed.
	 * @return
	 */
	public boolean isResetOk() {
		return resetOk;
	}
	
	/**
	 * Set the value indicating if the BTS was up to date.
	 * @param b
	 */
	public void setUptodate(boolean b) {
		swUpToDate = b;
	}
	
	/**
	 * Get the value indicating if the BTS was up to date.
	 * @return
	 */
	public boolean wasUptodate() {
		return swUpToDate;
	}
	
	/**
	 * Returns true only if both the update and the reset were successful.
	 * @return
	 */
	public boolean isOk() {
		// Both flags are needed, so an update run without reset never counts as OK here.
		if (updateOk && resetOk){
			return true;
		}else{
			return false;
		}
	}

}
