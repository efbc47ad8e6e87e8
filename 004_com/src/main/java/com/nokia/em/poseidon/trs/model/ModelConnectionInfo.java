/*
 * Mutable holder for a host, user name and password with plain accessors and a copy method.
 */
package com.nokia.em.poseidon.trs.model;

/**
 * Class that stores connection information: host, username and password.
 */
public class ModelConnectionInfo
{
	private String myHost;
	
	private String myUser;
	
	private String myPassword;
	
	
	public ModelConnectionInfo()
	{
		
	}
	
	public ModelConnectionInfo(String host, String user, String password)
	{
		myHost = host;
		
		myUser = user;
		
		myPassword = password;
		
	}
	
	public String getHost()
	{
		return myHost;
	}
	
	public void setHost(String host)
	{
		myHost = host;
	}
	
	public String getPassword()
	{
		return myPassword;
	}
	
	public void setPassword(String password)
	{
		myPassword = password;
	}
	
	public String getUser()
	{
		return myUser;
	}
	
	public void setUser(String user)
	{
		myUser = user;
	}
	
	public ModelConnectionInfo getCopy()
	{
		ModelConnectionInfo mci = null;
		try
		{
			// Instantiating the runtime class lets a subclass copy keep its own type, but the
			// class needs an accessible no-argument constructor, and only these three fields are
			// copied. Any failure is rethrown as an Error carrying only the message.
			mci = (ModelConnectionInfo) this.getClass().newInstance();
		}
		catch (Throwable t)
		{
			throw new Error(t.getMessage());
		}
		
		mci.myHost = myHost;
		
		mci.myPassword = myPassword;
		
		mci.myUser = myUser;
		
		return mci;
	}
}
