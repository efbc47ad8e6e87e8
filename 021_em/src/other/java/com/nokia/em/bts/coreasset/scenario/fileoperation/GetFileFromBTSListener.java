/*
 * Declares the callbacks an implementer receives while a set of files is fetched: each file's
 * start, success or failure, and the set's finish or failure, plus integer result codes.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public interface GetFileFromBTSListener {
	public static final int SUCCESSFUL = 36;
	public static final int FAILED = 37;
	public static final int FILE_NOT_FOUND = 66;
	public static final int BUSY = 27;
	public static final int INVALID_MESSAGE = 28;

	public static final int NO_SNAPSHOT = 85;

	public void filesetTransferFailed(int failReason);

	/**
	 * Success passes two names: the temporary file name first, then the original file name.
	 */
	public void fileTransferSucceeded(String rhsTempFileName, String bts_original_file_name);

	public void fileTransferFailed(String bts_original_file_name);

	public void filesetTransferFinished();

	public void fileTransferStarted(String bts_original_file_name);

}
