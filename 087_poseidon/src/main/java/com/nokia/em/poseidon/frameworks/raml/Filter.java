package com.nokia.em.poseidon.frameworks.raml;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class Filter implements Serializable
{
	private static final long serialVersionUID = 4006323325191689456L;
	
	private SortedSet<String> entries = new TreeSet<String>();
	private Object lock = new Object();
	private boolean signaled = false;
	private final static String
	messages[] = {"", ""}; 

	// get our current list of entries (probably not synchronously getting updates)
	public SortedSet<String> getEntries()
	{
		return entries;
	}
	
	// set the filter entries
	public void setEntries(SortedSet<String> entries)
	{
		this.entries = entries;
	}
	
	// reset the signal and notify anyone waiting for it to be reset
	public void reset()
	{
		synchronized (lock)
		{
			signaled = false;
			lock.notifyAll();
		}
	}

	// signal and notify anyone waiting for it to be signaled
	public void signal()
	{
		synchronized (lock)
		{
			signaled = true;
			lock.notifyAll();
		}
	}
	
	// same as reset
	public void clear()
	{
		synchronized(lock)
		{
			signaled = false;
			lock.notifyAll();
		}
	}
	
	// wait for it to be signaled, an interrupt is logged and the wait goes on
	public void awaitSignal()
	{
		synchronized (lock)
		{
			while (true)
			{
				if (signaled)
					break;
				
				try 
				{
					lock.wait();
				} 
				catch (InterruptedException e) 
				{
					Logger.getLogger(getClass()).error(messages[0], e);
				}
			}
		}
	}

	// wait for it to reset, an interrupt is logged and the wait goes on
	public void awaitReset()
	{
		synchronized (lock)
		{
			while (true)
			{
				if (!signaled)
					break;
				
				try 
				{
					lock.wait();
				} 
				catch (InterruptedException e) 
				{
					Logger.getLogger(getClass()).error(messages[1], e);
				}
			}
		}
	}
}
