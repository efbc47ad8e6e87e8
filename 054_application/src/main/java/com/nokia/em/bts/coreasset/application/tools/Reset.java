package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;
import java.util.Map;

/**
 * Interface for class that handles starting the tool
 *
 */
public interface Reset {

	/**
	 * Starts the whole operation.
     * @param filename the file name from where BTS info are read
     * @param start true if starts the BTS, otherwise false
     * @param retryIfNotConnected true if retries should be carried out if BTS not connected
     * @param maxRetries max number of retries carried out
     * @param retryDelay time between retries
     * @param credentials map containing username and password used as credentials when logging in
	 */
    public void reset(String filename, boolean start, boolean retryIfNotConnected, int maxRetries, int retryDelay, Map<String, String> credentials);

	/**
	 * Starts the whole operation. 
     * @param btsInformation the list of BTSInformation objects holding the information of BTSs to be reset
     * @param start true if starts the BTS, otherwise false
     * @param retryIfNotConnected true if retries should be carried out if BTS not connected
     * @param maxRetries max number of retries carried out
     * @param retryDelay time between retries
     * @param credentials map containing username and password used as credentials when logging in
	 */
	public void reset(List<BTSInformation> btsInformation, boolean start, boolean retryIfNotConnected, int maxRetries, int retryDelay, Map<String, String> credentials);
}
