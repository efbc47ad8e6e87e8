package com.nokia.em.poseidon.comm.q1;

import com.nokia.em.bts.trs.comm.ConnectionInfo;

/**
 * Connection information of a Q1 stack: besides host, user and password, whether the node is
 * reached locally, and the sobriquet (the name the node is known by) for a remote connection
 * whose host is not known.
 */
public class Q1ConnectionInfo extends ConnectionInfo
{
	/**
	 * False unless set, so a new instance describes a remote connection.
	 */
	private boolean isLocalConnection;

	/**
	 * Used for a remote connection whose host is not known; null until set.
	 */
	private String sobriquet;

	public Q1ConnectionInfo()
	{
	}

	public boolean getIsLocalConnection()
	{
		return this.isLocalConnection;
	}

	public void setIsLocalConnection( final boolean isLocalConnection )
	{
		this.isLocalConnection = isLocalConnection;
	}

	public String getSobriquet()
	{
		return this.sobriquet;
	}

	public void setSobriquet( final String sobriquet )
	{
		this.sobriquet = sobriquet;
	}

	@Override
	public String toString()
	{
		return super.toString() + ", Sobriquet = " + this.sobriquet + ", Local = " + this.isLocalConnection;
	}
}
