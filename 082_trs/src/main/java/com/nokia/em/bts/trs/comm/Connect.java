/*
 * Holds the stack list for a connect request; the send thread creates and connects these stacks in
 * list order, stopping at the first failure.
 */
package com.nokia.em.bts.trs.comm;

import java.util.List;

public class Connect extends Operation
{		
	/** Stacks to create and connect. */		
	private List<StackInfo> myStackInfos;

	
	public Connect()
	{
		super();
	}
	
	public Connect( List<StackInfo> stackInfos, ProgressListener progressListener )
	{
		myStackInfos = stackInfos;
		// A null listener is ignored and duplicates are not added.
		addProgressListener(progressListener);
	}	
	
	public List<StackInfo> getStackInfos()
	{
		return myStackInfos;
	}
	
	public void setStackInfo( List<StackInfo> stackInfos )
	{
		myStackInfos = stackInfos;
	}
}
