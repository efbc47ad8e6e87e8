package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;

/**
 * Commissioning tool
 * 
 */
public interface Commission {

	/**
	 * Do the commissioning
	 * @param btsAddresses
	 * @param zipFiles
	 * @param reset
	 * @param delay delay between commissioning
	 */
	public void doCommissioning(String btsAddresses, List<String> zipFiles, boolean reset, int delay);
	
	/**
	 * Do the commissioning
	 * @param btsInformations
	 * @param zipFiles
	 * @param reset
	 * @param delay delay between commissioning
	 */
	public void doCommissioning(List<BTSInformation> btsInformations, List<String> zipFiles, boolean reset, int delay);

}
