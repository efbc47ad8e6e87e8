package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;
import java.util.Map;

/**
 * Entry points for pushing software to one or many base stations.
 */
public interface SWUpdate {
	
	/**
	 * Updates the software to multiple BTSs. The softwarw to be updated can be
	 * unzipped directory or a zip package.
	 * 
	 * @param ipFile File containing IP addresses.
	 * @param reset Should the BTS reset after update.
	 * @param max Set the max number of concurrent threads performing the update.
	 * @param targetbd Path of the targetbd used in update or the sw package.
	 * @param nssCredentials Used for FTP pull
	 */
	public void update(String ipFile, boolean reset, int max, String targetbd, Map<String, String> nssCredentials);
	
	/**
	 * Updates the software to BTSs in the given list. The softwarw to be 
	 * updated can be unzipped directory or a zip package.
	 * 
	 * @param btsInformations List containing BTS information.
	 * @param reset Should the BTS reset after update.
	 * @param max Set the max number of concurrent threads performing the update.
	 * @param targetbd Path of the targetbd used in update or the sw package.
	 * @param nssCredentials Used for FTP pull
	 */
	public void update(List<BTSInformation> btsInformations, boolean reset, int max, String targetbd, Map<String, String> nssCredentials);
	
	/**
	 * Updates the software to a single BTS. The software to be updated can be
	 * unzipped directory or a zip package.
	 * 
	 * @param address BTS address.
	 * @param username BTS username.
	 * @param password BTS password.
	 * @param reset Should the BTS reset after update.
	 * @param targetbd Path of the targetbd used in update or the sw package.
	 * @param swListener Listener notified of the update progress.
	 */
	public void update(String address, String username, String password, boolean reset, String targetbd, SWUpdateListener swListener);

}
