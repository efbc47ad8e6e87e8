package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;

/**
 * Interface for Licence tools operations
 */
public interface LicenceTool
{ 
    /**
     * With given file containing BTS addresses, the connection (FTP) settings
     * and protocol settings, get Licence Query from BTSs.
     * @param IPFileName IPFileName will named like following format:
     *        
     *        <BTSIP> FTP|SCP <username> <password> BTS|BBBTS
     *        
     *        Example:
     *        Product data file as input to licence get and delete operations
     *        
     *        192.168.252.6 FTP btsuser btspass BTS
     *        10.92.174.71 FTP btsuser btspass BTS
     *        10.92.175.71 SCP btsuser btspass BBBTS
     *        10.92.176.71 FTP btsuser btspass BTS
     *        10.92.177.71 SCP btsuser btspass BBBTS
     *        10.92.178.71 FTP btsuser btspass BBBTS
     *        10.92.178.76 FTP btsuser btspass BTS
     *        
     * @param delay delay between get operations
     * @return list of licence data objects
     */
    public List<LicenceData> getLicences(String IPFileName, int delay);
    
    /**
     * With given file containing BTS addresses, the connection (FTP) settings
     * and protocol settings, get Licence Query from BTSs with given feature code.
     * @param IPFileName IPFileName will named like following format:
     *        
     *        <BTSIP> FTP|SCP <username> <password> BTS|BBBTS
     *        
     *        Example:
     *        Product data file as input to licence get and delete operations
     *        
     *        192.168.252.6 FTP btsuser btspass BTS
     *        10.92.174.71 FTP btsuser btspass BTS
     *        10.92.175.71 SCP btsuser btspass BBBTS
     *        10.92.176.71 FTP btsuser btspass BTS
     *        10.92.177.71 SCP btsuser btspass BBBTS
     *        10.92.178.71 FTP btsuser btspass BBBTS
     *        10.92.178.76 FTP btsuser btspass BTS
     *        
     * @param featureCode feature code to be fetched
     * @param delay delay between get operations
     * @return list of licence data objects
     */
    public List<LicenceData> getLicences(String IPFileName, int featureCode, int delay);
    
    /**
     * Get licences from given BTS. BTS is presented as BTSInformation object.
     * 
     * @param btsInformation list of BTSInformation objects containing necessary information to connect BTS
     * @param delay delay between get operations
     * @return list of licence data objects
     */
    public List<LicenceData> getLicences(List<BTSInformation> btsInformation, int delay);

    /**
     * Get licences from given BTS. BTS is presented as BTSInformation object.
     * 
     * @param btsInformation list of BTSInformation objects containing necessary information to connect BTS
     * @param featureCode feature code to be fetched
     * @param delay delay between get operations
     * @return list of licence data objects
     */
    public List<LicenceData> getLicences(List<BTSInformation> btsInformation, int featureCode, int delay);
        
    /**
     * Delete licences. BTS is presented as BTSInformation object.
     * 
     * @param btsInformation list of BTSInformation objects containing necessary information to connect BTS
     * @return true if operation successful
     */
    public boolean deleteLicences(List<BTSInformation> btsInformation);
    
    /**
     * With given file containing BTS addresses, the connection (FTP) settings
     * and protocol settings, delete licences from BTSs.
     * 
     * @param IPFileName IPFileName will named like following format:
     * 
     *        <BTSIP> FTP|SCP <username> <password> BTS|BBBTS
     *        
     *        example:
     *        192.168.252.6 FTP btsuser btspass BTS
     *        10.92.174.71 FTP btsuser btspass BTS
     *        10.92.175.71 SCP btsuser btspass BBBTS
     *        10.92.176.71 FTP btsuser btspass BTS
     *        10.92.177.71 SCP btsuser btspass BBBTS
     *        10.92.178.71 FTP btsuser btspass BBBTS
     *        10.92.178.76 FTP btsuser btspass BTS
     * @return true if operation successful
     */
    public boolean deleteLicences(String IPFileName);
}
