/*
 * Holds one user's login data: user name, password characters, IP address, read-only flag,
 * shortcut IP list and session id, each set by constructor or setter and returned unchanged.
 */
package com.nokia.em.launcher.model;

import com.nokia.em.poseidon.services.cl.conf.application.LocalIP;

import java.util.List;

public class UserData 
{
	private String myUserName;
	private char[] myPassword;
	private boolean myReadOnlyAccess;
	private String myIpAddress;
	private List<LocalIP> myShortcutIPList;
	private String mySessionId;
	
	/*Default constructor*/
	public UserData()
	{
		// Starts with an empty user name and IP address, a null password and write access; the
		// shortcut list and session id stay null until set.
		this("",null,"",false);
	}

	public UserData(String userName, char[] password, String ipAddress, boolean readOnlyAccess)
	{
		myUserName = userName;
		// Keeps the caller's array itself, so later changes to that array show through
		// getPassword.
		myPassword = password;
		myIpAddress = ipAddress;
		myReadOnlyAccess = readOnlyAccess;
	}
	
	public UserData(String userName, char[] password, String ipAddress, boolean readOnlyAccess, String sessionId)
	{
		// Session id is the only field this constructor adds over the four-argument one.
		this(userName,password,ipAddress,readOnlyAccess);
		mySessionId = sessionId;
	}	

	public String getUserName() 
	{
		return myUserName;
	}

	public void setUserName(String userName) 
	{
		myUserName = userName;
	}
	
	public void setShortcutIPList(List<LocalIP> shortcutList) 
	{
		myShortcutIPList = shortcutList;
	}

	public List<LocalIP> getShortcutIPList() 
	{
		return myShortcutIPList;
	}
	
	public char[] getPassword() 
	{
		return myPassword;
	}

	public void setPassword(char[] password) 
	{
		myPassword = password;
	}

	public boolean getReadOnlyAccess() 
	{
		return myReadOnlyAccess;
	}

	public void setReadOnlyAccess(boolean readOnlyAccess) 
	{
		myReadOnlyAccess = readOnlyAccess;
	}

	public String getIpAddress() {
		return myIpAddress;
	}

	public void setIpAddress(String ipAddress) 
	{
		myIpAddress = ipAddress;
	}

	public void setSessionId(String sessionId)
	{
		mySessionId = sessionId;
	}

	public String getSessionId() 
	{
		return mySessionId;
	}
	
	
}
