/*
 * Holds a reset's cause and operation feedback as strings; both start null and are filled only
 * through the setters.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

public class ResetWeightInfo {

	private String myCause;
	private String myOperationFeedback;
	
	public String getCause() {
		return myCause;
	}
	public void setCause(String _cause) {
		myCause = _cause;
	}
	public String getOperationFeedback() {
		return myOperationFeedback;
	}
	public void setOperationFeedback(String _operationFeedback) {
		myOperationFeedback = _operationFeedback;
	}

}
