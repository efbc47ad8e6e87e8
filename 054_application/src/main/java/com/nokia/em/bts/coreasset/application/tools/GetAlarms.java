/*
 * Declares fetching alarms from one address or from a list of sites, with a concurrency limit, a
 * delay and a network map.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;
import java.util.Map;

public interface GetAlarms {
    
    public void get(String address, int max, int delay, Map<String, String> network);
    public void get(List<BTSInformation> btsInformations, int max, int delay, Map<String, String> networks);
}
