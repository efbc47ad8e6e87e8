package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;

import java.util.List;

/**
 * Licence query results of one BTS, with the address they were fetched from.
 */
public interface LicenceData
{
	
    /**
     * Get IP address
     * 
     * @return IP address
     */
    public String getIp();
    
    /**
     * Get licence query data
     * 
     * @return List of licence query data. List will be empty if there was no data
     */
    public List<LicenceQueryData> getLicenceQueryData();
}
