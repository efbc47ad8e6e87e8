/*
 * Holds an FTP server's settings: the listening port (default 21), the registered user profiles,
 * the progress event interval and the timeout, with user lookups by exact user name.
 */
package com.nokia.em.elm.comm.ftp;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class ServerConfiguration {
	public void setServerPort(int serverPort) 
	{
		myServerPort = serverPort;
	}

	public int getServerPort() 
	{
		return myServerPort;
	}

	/**
	 * server port
	 */
	private int 	myServerPort= 21;

	/**
	 *	Registered users
	 */
	private Vector 	myUsers= new Vector();
	
	/**
	 * How often data transmission state event is fired
	 */
	private int myProgressInterval= 500;
	
	/**
	 * 30*60*1000 = 1,800,000, which is 30 minutes when counted in milliseconds.
	 */
	private long myTimeout= 30*60*1000;
	
	protected ServerConfiguration() 
	{
	}

	public void setUsers(Vector users)
	{
		myUsers.clear();
		myUsers.addAll(users);
	}
	
	/**
	 * An existing profile with this name gets the new password and home dir and keeps its access
	 * rights; otherwise a new profile is added.
	 */
	public UserProfile createUser(String userName, String password, String homeDir)
	{
		UserProfile user= getUser(userName);
		if (user==null)
		{
			user= new UserProfile(userName, password, homeDir);
			myUsers.add(user);
		}
		else
		{
			user.setPassword(password);
			user.setHomeDir(homeDir);
		}
		return user;
	}
	
	public void deleteUser(String userName)
	{
		UserProfile user= getUser(userName);
		if (user!=null)
			myUsers.remove(user);
	}
	
	public Collection getUsers()
	{
		// Returns a shallow clone, so adding or removing here does not touch the registered list,
		// though the profiles themselves are shared.
		return (Collection)myUsers.clone();
	}
	
	public UserProfile getUser(String userName)
	{
		Iterator iterator= myUsers.iterator();
		UserProfile user= null;
		while (iterator.hasNext())
		{
			user= (UserProfile)iterator.next();
			if (userName.equals(user.getUserName()))
				return user;
		}
		
		return null;
	}

	public void setProgressInterval(int progressInterval)
	{
		myProgressInterval= progressInterval;
	}
	
	public int getProgressInterval()
	{
		return myProgressInterval;
	}
	
	public void setTimeout(long timeout)
	{
		myTimeout= timeout; 
	}
	
	public long getTimeout()
	{
		return myTimeout;
	}
}
