/*
 * Asks the send thread to disconnect and remove non-virtual stacks.
 */
package com.nokia.em.bts.trs.comm;

public class Disconnect extends Operation
{			
	public Disconnect()
	{
		super();
	}
	
	public Disconnect( ProgressListener progressListener )
	{
		addProgressListener(progressListener);
	}	
}
