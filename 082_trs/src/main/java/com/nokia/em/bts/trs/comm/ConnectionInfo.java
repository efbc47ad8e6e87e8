/*
 * Holds the host, user and password that a stack receives when it connects; a Connect operation
 * passes each one through its StackInfo.
 */
package com.nokia.em.bts.trs.comm;

/**
 * This holds configuration information required when instantiating a connection.
 */
public class ConnectionInfo
{
	/**
	 * Host IP address 
	 */
	private String myHost;
	private String myUser;
	private String myPassword;
	
	public ConnectionInfo()
	{
	}
	
	public ConnectionInfo(String host,String user,String password)
	{
		myHost = host;
		myUser = user;
		myPassword = password;
	}		
	
	public void setHost(String host)
	{
		myHost = host;
	}
	
	public void setUser(String user)
	{
		myUser = user;
	}
	
	public void setPassword(String password)
	{
		myPassword = password;	
	}
	
	public String getHost()
	{
		return myHost;
	}
	
	public String getUser()
	{
		return myUser;		
	}
	
	public String getPassword()
	{
		return myPassword;
	}
	
	@Override
	public String toString()
	{
		// The password is left out, so the text written to the log shows only host and user.
		StringBuffer info = new StringBuffer();
		info.append("Host = ");
		info.append(myHost);		
		info.append(", User = ");
		info.append(myUser);	
		return info.toString();
	}
}
