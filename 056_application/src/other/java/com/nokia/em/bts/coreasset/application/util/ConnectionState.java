/*
 * Holds the state of one BTS connection session: the connection object, host, user, password,
 * domain, token, configuration, a retry counter and several lifecycle flags, all read and written
 * through plain getters and setters. The constructor also has a process-wide side effect. While
 * ToolBase.verboseToggle is set, each new instance inverts the static AppLogger.verbose flag,
 * which AppLogger and UpdateChecker read.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

public class ConnectionState
{
	public ConnectionState()
	{
		// The flag is read before the check, so the new value is the negation of the one seen on
		// entry. For example, with verbose false and the toggle set, one instance makes it true
		// and a second instance makes it false again, so the number of instances created decides
		// the final value.
		boolean verbose = AppLogger.verbose;
		// flips the verbose logging flag when the tool base requests it
		if(ToolBase.verboseToggle)
		{
			AppLogger.verbose = !verbose;
		}
	}
	
	public void setConnection(BtsConnection connection)
	{
		this.connection = connection;
	}
	
	public BtsConnection getConnection()
	{
		return connection;
	}
	
	/**
	 * Enabled, running and logged start true, while verified, dirty and closed start false. No
	 * setter changes any other flag, so for example setClosed(true) leaves enabled and running as
	 * they were.
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}

	public void setRunning(boolean running)
	{
		this.running = running;
	}
	
	public boolean isRunning()
	{
		return running;
	}
	
	public void setVerified(boolean verified)
	{
		this.verified = verified;
	}
	
	public boolean isVerified()
	{
		return verified;
	}

	public void setLogged(boolean logged)
	{
		this.logged = logged;
	}
	
	public boolean isLogged()
	{
		return logged;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}
	
	/**
	 * Starts at 0 and is stored as given, with no bound or sign check, so any counting and limit
	 * belong to the caller.
	 */
	public int getRetryCount()
	{
		return retryCount;
	}

	public void setRetryCount(int retryCount)
	{
		this.retryCount = retryCount;
	}
	
	public boolean isDirty()
	{
		return dirty;
	}
	
	public void setHost(String host)
	{
		this.host = host;
	}

	public String getHost()
	{
		return host;
	}

	public void setClosed(boolean closed)
	{
		this.closed = closed;
	}
	
	public boolean isClosed()
	{
		return closed;
	}

	public String getToken()
	{
		return token;
	}
	
	public void setToken(String token)
	{
		this.token = token;
	}
	
	/**
	 * Settings, host, token and domain start null, while user and password start as non-null
	 * values, so only the latter two can be read without a null check before a setter has run.
	 */
	public void setSettings(BtsConfiguration settings)
	{
		this.settings = settings;
	}
	
	public BtsConfiguration getSettings()
	{
		return settings;
	}
	
	public void setUser(String user)
	{
		this.user = user;
	}
	
	public String getUser()
	{
		return user;
	}
	
	public void setPassword(String password)
	{
		this.password = password;
	}
	
	public String getPassword()
	{
		return password;
	}
	
	public void setDomain(String domain)
	{
		this.domain = domain;
	}
	
	public String getDomain()
	{
		return domain;
	}
	
	/**
	 * BTS connection object.
	 */
	private BtsConnection connection;

	/**
	 * Is connection active.
	 */
	private boolean enabled = true;
	
	/**
	 * Is running.
	 */
	private boolean running = true;

	/**
	 * Is verified.
	 */
	private boolean verified = false;
	
	/**
	 * Indicates is the connection is currently logged or not
	 */
	private boolean logged = true;

	/**
	 * Dirty flag.
	 */
	private boolean dirty = false;
	
	/**
	 * Connection retry count.
	 */
	private int retryCount;

	/**
	 * Host address.
	 */
	private String host = null;

	/**
	 * Is connection closed.
	 */
	private boolean closed = false;
	
	/**
	 * Token.
	 */
	private String token = null;
	
	/**
	 * Connection settings.
	 */
	private BtsConfiguration settings = null;
	
	/**
	 * User name.
	 */
	private String user = "";
	
	/**
	 * Password.
	 */
	private String password = "";
	
	/**
	 * Domain.
	 */
	private String domain;
}
