package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;
import java.util.Map;

/**
 * Commissioning tool
 * 
 */
public interface Commissioning {

	/**
	 * Do the commissioning
	 * @param btsAddresses
	 * @param commissioningType
	 * @param srcPath
	 * @param credentials
	 * @param delay delay between commissioning
	 */
	public void commission(String btsAddresses, int commissioningType, String srcPath, Map<String,String> credentials, int delay);
	
	/**
	 * Do the commissioning
	 * @param btsInformations List containing BTSInformation
	 * @param commissioningType
	 * @param srcPath
	 * @param credentials
	 * @param delay delay between commissioning
	 */
	public void commission(List<BTSInformation> btsInformations, int commissioningType, String srcPath, Map<String,String> credentials, int delay);
	
}
