package com.nokia.em.bts.coreasset.application.tools;

/** 
 * Represents the result of a single operation within a batch file.
 * 
 */
public class BatchOperationResult extends OperationResult {

	private String myShortResult = null;
			
	public BatchOperationResult(String shortResult, int exitCode) {
		myShortResult = shortResult;
		setExitCode(exitCode);		
	}
		
	/**
	 * OK means a short result string was given, whatever the exit code.
	 */
	@Override
	public boolean isOK() {
		// If a result was set the operation executed properly
		if (myShortResult != null) {
			return true;
		}
		return false;
	}
	
	public String getShortResult() {
		return myShortResult;
	}
}
