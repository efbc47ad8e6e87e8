/*
 * Mutable holder for raw response bytes filled through setResponse; getResponseAsString decodes
 * them with the platform default charset and gives null while none are set.
 */
package com.nokia.em.poseidon.comm.q1;

public class Q1CommandResponse {

	public Q1CommandResponse()
	{
		this.response = null;
	}

	public void setResponse( final byte[] response )
	{
		this.response = response;
	}

	public byte[] getResponse()
	{
		return this.response;
	}

	public String getResponseAsString()
	{
		String responseString = null;
		if (null != this.response)
		{
			responseString = new String( this.response );
		}
		return responseString;
	}

	private byte[] response;

}
