package com.nokia.em.bts.coreasset.application.tools;

/**
 * Interface defining functions for the "get Rad Tilts" -tool. 
 */
public interface GetTilts 
{
	/**
    * Fetches the tilts.
    * 
    * @param ipAddress  address of the BTS
    * @param user       default user name
    * @param pass       default password
    * @param delay      delay of scenario execution in seconds
    */
   public void getTilts(String ipAddress, String user, String pass, int delay);
}
