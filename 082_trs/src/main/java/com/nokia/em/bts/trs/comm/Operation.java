package com.nokia.em.bts.trs.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * An operation defines one communication transaction (command or get/set operation).
 * User can request to cancel the operation.
*/
public class Operation
{
	/**
	 * The states advance in this numeric order during one send cycle.
	 */
	public static final int STATE_CREATED = 1;
	public static final int STATE_WAITING_SENDING = 2;
	public static final int STATE_SENDING = 3;
	public static final int STATE_WAITING_RESPONSE = 4;	
	public static final int STATE_COMPLETE = 5;		
	
	private int myState;
	/**
	 * The command of this operation; it can also be set later on.
	 */
	private Object myCommand;


	/** Listeners (GUI, business tasks) that are waiting for responses to their handled operations. */
	private List<ProgressListener> myProgressListeners;

	
	/**
	 * The priority of this command. Operations with a higher priority are sent first.
	 */
	private int myPriority = 0;
	
	/** 	
	 * In case of errors, they are outputted here. It is requested by getError(). Null if all goes ok. 
	 */	
	private Throwable myError;
	
	/**
	 * The response from send operation received from communication stack
	 */
	private Object myResponse;
	
	/**
	 * Implementation of the stack who does the handling of the operation.
	 */
	private Class<?> myStackClass = VirtualStack.class;
	
	/**
	 * Creates an operation in the created state.
	 */
	public Operation()
	{
		myState = STATE_CREATED;
		myPriority = 0;
		myProgressListeners = new ArrayList<ProgressListener>();
	}

	/**
	 * Operation's command is the object that will be sent to the stack using 
	 * its send() method.
	 */
	public Object getCommand()
	{
		return myCommand;
	}

	/**
	 * Sets the command.
	 * @param command
	 */
	public void setCommand(Object command)
	{
		myCommand = command;
	}

	/*
	 * Returns the priority of this operation.
	 */
	public int getPriority()
	{
		return myPriority;
	}

	/*
	 * Sets the priority of this operation.
	 */
	public void setPriority(int priority)
	{
		myPriority = priority;
	}

	/*
	 * Sets the class of the stack that handles this operation.
	 */
	public void setStackClass(Class<?> stackClass)
	{
		myStackClass = stackClass;
	}

	/*
	 * Returns the class of the stack that handles this operation.
	 */
	public Class<?> getStackClass()
	{
		return myStackClass;
	}

	/**
	 * A non-null error also marks the operation as cancelled for a Connect that is in progress.
	 */
	public void setError(Throwable t)
	{
		myError = t;
	}

	/**
	 * @return The error of this operation, or null.
	 */
	public Throwable getError()
	{
		return myError;
	}

	/**
	 * @return The state of this operation.
	 */
	public int getState()
	{
		return myState;
	}

	/**
	 * Sets the state of this operation.
	 */
	public void setState(int state)
	{
		// Avoid duplicate notification events
		if (state != myState)
		{
			myState = state;
			// Note! WAITING_RESPONSE can be fired also due to cancellation
			if (myState == STATE_WAITING_SENDING || myState == STATE_SENDING || myState == STATE_WAITING_RESPONSE)
			{
				// Listeners are called under this operation's lock, the same lock used by add and
				// remove, so the list does not change during the loop.
				synchronized (this)
				{
					for (ProgressListener listener : myProgressListeners)
					{
						listener.stateChanged(state, this);
					}					
				}
			}
		}
	}

	/**
	 * Sets the response of this operation.
	 */
	public void setResponse(Object response)
	{
		myResponse = response;
	}

	/**
	 * Gets the response 
	 */
	public Object getResponse()
	{
		return myResponse;
	}
	/**
	 * Adds a progress listener.
	 */
	public synchronized void addProgressListener(ProgressListener progressListener)
	{
		if (null != progressListener)
		{
			if (!myProgressListeners.contains(progressListener))
			{
				myProgressListeners.add(progressListener);
			}
		}
	}
	
	/**
	 * Removes a progress listener.
	 */
	public synchronized void removeProgressListener(ProgressListener progressListener)
	{
		if (null != progressListener)
		{
			myProgressListeners.remove(progressListener);
		}
	}
	
	protected synchronized void progressUpdated(Object event)
	{
		for (ProgressListener listener : myProgressListeners)
		{
			listener.progressUpdated(event, this);
		}		
	}

	/**
	 * Runs on the response thread once per operation, including failed and cancelled ones.
	 */
	protected synchronized void completed()
	{
		for (ProgressListener listener : myProgressListeners)
		{
			listener.completed(this);
		}
	}
	
	@Override
	public String toString()
	{
		return "Operation{" + 
			"myState=" + myState + 
			", myCommand=" + myCommand + 
			", myResponse=" + myResponse + 
			", myPriority=" + myPriority + 
			", myError=" + myError + 
		'}';
	}
}
