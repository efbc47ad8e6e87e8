package com.nokia.em.poseidon.comm;

/**
 * Configuration information required when a communication stack connects: host, user and
 * password. Handed to {@link CommunicationStack#connect(ConnectionInfo)} through {@link StackInfo}.
 */
public class ConnectionInfo
{
	private String myHost;

	private String myUser;

	private String myPassword;

	/**
	 * Leaves host, user and password null until the setters fill them.
	 */
	public ConnectionInfo()
	{
	}

	/**
	 * The arguments are stored as given, with no check for null or empty values.
	 */
	public ConnectionInfo(String host, String user, String password)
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

	/**
	 * The password is left out; only the host and user are printed.
	 */
	@Override
	public String toString()
	{
		return "Host = " + myHost + ", User = " + myUser;
	}
}
