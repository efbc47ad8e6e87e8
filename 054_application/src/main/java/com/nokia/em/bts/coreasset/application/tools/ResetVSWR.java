package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;
import java.util.Map;

/**
 * Provides functionality to a tool that can reset VSWR values for a list of Sites
 */
public interface  ResetVSWR{
    
    /**
     * Resets VSWR values to a list of IP addresses.
     * @param ipFile A file path to a file containing IP addresses and user credentials
     * @param minor VSWR Minor Alarm
     * @param major VSWR Major Alarm
     * @param max Maximum number of concurrent sites
     * @param delay Delay between sending commands to distinct Sites
     */
    
    public void resetVSWR(String ipFile, float minor, float major, int max, int delay, Map<String, String> credentials);
    
    /**
     * Resets VSWR values to a list of IP addresses
     * @param btsInformations A List of BTSInformation objects. A BTSInformation object shall contain an IP address and optionally user credentials
     * @param minor VSWR Minor Alarm
     * @param major VSWR Major Alarm
     * @param max Maximum number of concurrent sites
     * @param delay Delay between sending commands to distinct Sites
     */
    public void resetVSWR(List<BTSInformation> btsInformations, float minor, float major, int max, int delay, Map<String, String> credentials);
}
