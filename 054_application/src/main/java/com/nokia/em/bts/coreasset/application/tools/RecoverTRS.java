package com.nokia.em.bts.coreasset.application.tools;

import java.util.Map;

/**
 * Interface for class that handles starting the recovery tool
 *
 */
public interface RecoverTRS {
	
	/**
	 * Recover TRS to sites
	 * @param credentials map containing username and password used as credentials when logging in
	 * @param maxThreads maximum number of sites handled concurrently
	 * @param ipAddresses single ip address to be used for recovery
	 */
    public void recover(Map<String, String> credentials, int maxThreads, String ipAddresses);
    
    /**
     * Recover TRS to sites
     * @param filename the file name from where to read the sites to be recovered
     * @param credentials map containing username and password used as credentials when logging in
     * @param maxThreads maximum number of sites handled concurrently
     */
    public void recover(String filename, Map<String, String> credentials, int maxThreads);
}
