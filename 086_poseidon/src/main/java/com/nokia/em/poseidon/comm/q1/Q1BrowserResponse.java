package com.nokia.em.poseidon.comm.q1;

/**
 * Answer of the native Q1 stack to a browse or sobriquet look-up made through
 * {@link Q1Wrapper}: the target to connect to and its display name. The native side creates and
 * fills it.
 */
public class Q1BrowserResponse
{
	private String target;

	private String displayName;

	/**
	 * Public and without arguments, so the native side can create it and fill it through the
	 * setters.
	 */
	public Q1BrowserResponse()
	{
	}

	public String getTarget()
	{
		return this.target;
	}

	public void setTarget( final String target )
	{
		this.target = target;
	}

	public String getDisplayName()
	{
		return this.displayName;
	}

	public void setDisplayName( final String displayName )
	{
		this.displayName = displayName;
	}

	@Override
	public String toString()
	{
		return "Target = " + this.target + ", Name = " + this.displayName;
	}
}
