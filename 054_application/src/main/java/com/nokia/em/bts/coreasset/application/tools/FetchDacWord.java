/*
 * Declares fetching DAC words from stations given by an address file or a list, with a delay.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;

public interface FetchDacWord 
{
    public void fetchDacWord(String IPAddressesFileName, int delay);
    public void fetchDacWord(List<BTSInformation> BTSList, int delay);
}
