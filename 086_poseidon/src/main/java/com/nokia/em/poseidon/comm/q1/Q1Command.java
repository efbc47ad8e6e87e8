/*
 * Value object describing one request for the native Q1 layer: an optional target name, the
 * command as raw bytes, and a retry policy made of a reconnect flag, a first wait, a later wait
 * and a retry count. There are no setters, so the values fixed by a constructor stay for the
 * object's life, and Q1Wrapper.send hands the whole object to its native method.
 */
package com.nokia.em.poseidon.comm.q1;

public class Q1Command {

	/**
	 * String forms convert with getBytes(), so the platform default charset applies, and a null
	 * command throws NullPointerException; short forms turn retry off with the flag false and the
	 * waits and count 0, and one-argument forms leave target null.
	 */
	public Q1Command( final String command )
	{
		this.command = command.getBytes();
		this.target = null;
		this.reConnectRequired = false;
		this.retryWaitDuration = 0;
		this.firstRetryWaitDuration = 0;
		this.retryCount = 0;
	}

	public Q1Command( final String target, final String command )
	{
		this.target = target;
		this.command = command.getBytes();
		this.reConnectRequired = false;
		this.retryWaitDuration = 0;
		this.firstRetryWaitDuration = 0;
		this.retryCount = 0;
	}

	/**
	 * Byte-array forms keep the caller's array itself, so later changes to it show through
	 * getCommand.
	 */
	public Q1Command( final byte[] command )
	{
		this.command = command;
		this.target = null;
		this.reConnectRequired = false;
		this.retryWaitDuration = 0;
		this.firstRetryWaitDuration = 0;
		this.retryCount = 0;
	}

	public Q1Command( final String target, final byte[] command )
	{
		this.target = target;
		this.command = command;
		this.reConnectRequired = false;
		this.retryWaitDuration = 0;
		this.firstRetryWaitDuration = 0;
		this.retryCount = 0;
	}

	/**
	 * The full forms store the retry values as given; no range check is made, so negative waits or
	 * counts pass through.
	 */
	public Q1Command( final String target, final String command, final boolean reConnectRequired,
			final long firstRetryWaitDuration, final long retryWaitDuration, final int retryCount )
	{
		this.target = target;
		this.command = command.getBytes();
		this.reConnectRequired = reConnectRequired;
		this.firstRetryWaitDuration = firstRetryWaitDuration;
		this.retryWaitDuration = retryWaitDuration;
		this.retryCount = retryCount;
	}

	public Q1Command( final String target, final byte[] command, final boolean reConnectRequired,
			final long firstRetryWaitDuration, final long retryWaitDuration, final int retryCount )
	{
		this.target = target;
		this.command = command;
		this.reConnectRequired = reConnectRequired;
		this.firstRetryWaitDuration = firstRetryWaitDuration;
		this.retryWaitDuration = retryWaitDuration;
		this.retryCount = retryCount;
	}

	public String getTarget()
	{
		return this.target;
	}

	public byte[] getCommand()
	{
		return this.command;
	}

	public boolean isReConnectRequired()
	{
		return this.reConnectRequired;
	}

	public long getRetryWaitDuration()
	{
		return this.retryWaitDuration;
	}

	public long getFirstRetryWaitDuration()
	{
		return this.firstRetryWaitDuration;
	}

	public int getRetryCount()
	{
		return this.retryCount;
	}

	private String target;
	private byte[] command;
	private boolean reConnectRequired;
	private long retryWaitDuration;
	private long firstRetryWaitDuration;
	private int retryCount;

}
