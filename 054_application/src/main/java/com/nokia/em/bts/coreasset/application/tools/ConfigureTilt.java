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
	 * @param tiltIds			Tilt ids in array format in decimal format
	 * @param configurationFile configuration file sent to the tilts
	 * @param delay             delay value
	 */
	public void configureTilt(String btsAddress, String currentUsername, String currentPassword, int[] tiltIds, String configurationFile, int delay);

}
