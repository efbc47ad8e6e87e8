package com.nokia.em.bts.coreasset.application.tools;

/**
 * Interface defining functions for the "get Rad Tilts" -tool. 
 */
public interface GetTilts 
{
	/**
    * Fetches the tilts.
    * 
    * @param ipFileName path to ip address text file
    * @param user       default user name
    * @param pass       default password
    * @param delay      delay of scenario execution in seconds
    */
   public void getTilts(String ipFileName, String user, String pass, int delay);
}
