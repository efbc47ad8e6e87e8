package com.nokia.em.bts.coreasset.application.tools;

/**
 * Interface is used for configuring tilt values without dialogs to query user input
 */
public interface ConfigureTilt {
	
	/**
	 * 
	 * @param btsAddress		destination 
	 * @param currentUsername	user name
	 * @param currentPassword	password
	 * @param values			Tilt values in array format in decimal format
	 * @param sectorNbr         sector to configure
	 * @param timeout           timeout value
	 */
	public void configureTilt(String btsAddress, String currentUsername, String currentPassword, int[] values, String sectorNbr, int timeout);

}
