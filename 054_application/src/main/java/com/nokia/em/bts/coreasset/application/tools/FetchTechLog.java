/*
 * Declares four ways to fetch technical logs, from an address file or from a station list. Each
 * takes flags for log info, index updates and log configuration updates, along with a command, a
 * comment and a delay.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;

public interface FetchTechLog 
{
	void fetchTechLog(boolean getLogInfo, String IPAddressesFileName,
	                          boolean updateIndex, boolean updateLogConfiguration, String command,
						      String comment,int delay);
	
	void fetchTechLog(boolean getLogInfo, List<BTSInformation> BTSList,
                              boolean updateIndex, boolean updateLogConfiguration, String command,
                              String comment, int delay);
							  
	/**
	 * Placing getLogInfo after the source argument keeps these two overloads distinct from the two
	 * above, which share all the remaining parameters.
	 */
	void fetchTechLog(String IPAddressesFileName,boolean getLogInfo,
                          boolean updateIndex, boolean updateLogConfiguration, String command,
                          String comment, int delay);
	
    void fetchTechLog(List<BTSInformation> BTSList, boolean getLogInfo,
                              boolean updateIndex, boolean updateLogConfiguration, String command,
                              String comment, int delay);
}
