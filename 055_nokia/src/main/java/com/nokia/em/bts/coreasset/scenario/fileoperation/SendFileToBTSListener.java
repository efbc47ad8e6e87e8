/*
 * Cause codes and reset-coverage codes for file transfers with the BTS, and the two callbacks
 * through which a send reports its outcome; the transfer scenarios in this package pass these
 * codes to their listeners.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public interface SendFileToBTSListener
{
	public static final int BUSY 					= 27;
	public static final int INVALID_MESSAGE 		= 28;
	public static final int SUCCESSFUL				= 36;
	public static final int FAILED					= 37;
	public static final int TIMEOUT					= 68;
	public static final int FILE_NOT_FOUND			= 66;
	public static final int NO_SNAPSHOT				= 85;
	public static final int EXECUTION_ERROR			= 30;
	public static final int VALIDATION_FAILURE  	= 88;

	public static final int RESET_SITE					= 9000;
	public static final int RESET_BS					= 9001;
	public static final int RESET_CELL					= 9002;
	public static final int RESET_UNIT					= 9003;
	public static final int RESET_NONE					= 9004;
	public static final int RESET_CONDITIONALBTSRESET	= 9005;
	
	/**
	 * On local failures the sender passes -1 as resetCoverage and an empty feedback string.
	 */
	public void fileTransferFailed(int cause,int resetCoverage, String operationFeedback);
	
	public void fileTransferSucceeded(String fileId, int resetCoverage, String operationFeedback);

}
