package com.nokia.em.bts.coreasset.application.tools;

/**
 * Interface for class that handles starting the tool
 *
 */
public interface ResetCell {

	/**
	 * Starts the whole operation. 
     * @param ipAddress address of the BTS
     * @param userName user name used when logging in
     * @param password password used when logging in
     * @param cellIds ids of the cells to be reset
     * @param comment comment for the operation
     * @param timeout timeout for trying to get sys info from the BTS
	 */
	public void resetCell(String ipAddress, String userName, String password, int[] cellIds, String comment, int timeout);
}
