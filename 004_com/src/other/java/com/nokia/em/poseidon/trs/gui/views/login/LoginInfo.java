/*
 * Plain data holder for a login: user name, password, remote-connect flag and an address list
 * whose first entry is the current address. Public fields allow direct access, and getCopy gives
 * an independent list.
 */
package com.nokia.em.poseidon.trs.gui.views.login;

import java.util.Vector;

public class LoginInfo
{
	public String myUserName = "";
	public String myPassword = "";
	public Vector myAddressList = new Vector();
	public boolean myRemoteConnect;
  
    
    public LoginInfo()
    {
        
    }
    
    public LoginInfo(String username, String password,
                        String address, boolean remoteConnect)
    {
        myUserName = username;
        myPassword = password;
        // The address is added even when null, so the list then has one null entry.
        myAddressList.add(address);
        myRemoteConnect = remoteConnect;
    }
    
    public String getAddress()
    {
        String address = "";
        // Returns "" when the list is null or empty; otherwise its first entry.
        if ( myAddressList != null )
        {
            if ( myAddressList.size() >= 1)
            {
                address = (String) myAddressList.get(0);
            }
        }
        return address;
    }
    
    public LoginInfo getCopy()
    {
       LoginInfo temp = new LoginInfo(); 
       temp.myUserName = myUserName;
       temp.myPassword = myPassword;
       temp.myRemoteConnect = myRemoteConnect;
       // A new Vector holds the same String elements, so changes to the copy's list leave this one
       // untouched. Every element must be a String, or the cast fails.
       for (int i = 0; i <  myAddressList.size(); i++)
       {
           temp.myAddressList.add((String) myAddressList.get(i));
       }
       return temp;
    }
    
}
