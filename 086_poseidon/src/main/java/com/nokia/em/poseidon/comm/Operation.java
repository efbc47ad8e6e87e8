package com.nokia.em.poseidon.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * An operation is one communication transaction (a command, or a get/set operation) that is
 * handed to a communication stack. The stack handling it is given as a class; the command is the
 * object sent through the stack's send() method, and the stack's answer or error is stored back
 * into the operation. Listeners follow the operation's state, progress and completion.
 */
public class Operation
{
	/** The states advance in this numeric order during one send cycle. */
	public static final int STATE_CREATED = 1;
	public static final int STATE_WAITING_SENDING = 2;
	public static final int STATE_SENDING = 3;
	public static final int STATE_WAITING_RESPONSE = 4;
	public static final int STATE_COMPLETE = 5;

	/**
	 * Static flag read by the virtual stack and its commands: when set, they return the message
	 * as is instead of running it. False unless set.
	 */
	public static boolean bypassMode;

	/**
	 * Starts at STATE_CREATED, a state setState never reports to listeners.
	 */
	private int myState = STATE_CREATED;

	private Object myCommand;

	private final List<ProgressListener> myProgressListeners = new ArrayList<ProgressListener>();

	private Throwable myError;

	private Object myResponse;

	/** Implementation of the stack that handles the operation. */
	private Class<?> myStackClass = VirtualStack.class;

	public Operation()
	{
	}

	/**
	 * @return the object sent to the stack with its send() method.
	 */
	public Object getCommand()
	{
		return myCommand;
	}

	public void setCommand(Object command)
	{
		myCommand = command;
	}

	public void setStackClass(Class<?> stackClass)
	{
		myStackClass = stackClass;
	}

	public Class<?> getStackClass()
	{
		return myStackClass;
	}

	public void setError(Throwable error)
	{
		myError = error;
	}

	/**
	 * @return The error of this operation, or null.
	 */
	public Throwable getError()
	{
		return myError;
	}

	public int getState()
	{
		return myState;
	}

	/**
	 * Sets the state; listeners hear of the sending and waiting states, once per change.
	 */
	public void setState(int state)
	{
		if (state != myState)
		{
			myState = state;
			// STATE_CREATED and STATE_COMPLETE are not reported here; listeners learn of
			// completion through completed().
			if (myState == STATE_WAITING_SENDING || myState == STATE_SENDING || myState == STATE_WAITING_RESPONSE)
			{
				// A listener must not add or remove listeners inside its callback: the lock is
				// reentrant, so the change would hit the running loop with
				// ConcurrentModificationException.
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

	public void setResponse(Object response)
	{
		myResponse = response;
	}

	public Object getResponse()
	{
		return myResponse;
	}

	public synchronized void addProgressListener(ProgressListener progressListener)
	{
		// Null and duplicate listeners are ignored, so each listener is called at most once per
		// event.
		if (progressListener != null && !myProgressListeners.contains(progressListener))
		{
			myProgressListeners.add(progressListener);
		}
	}

	public synchronized void removeProgressListener(ProgressListener progressListener)
	{
		myProgressListeners.remove(progressListener);
	}

	protected synchronized void progressUpdated(Object event)
	{
		for (ProgressListener listener : myProgressListeners)
		{
			listener.progressUpdated(event, this);
		}
	}

	/**
	 * Tells the listeners that the operation is over, failed and cancelled ones included.
	 */
	protected synchronized void completed()
	{
		for (ProgressListener listener : myProgressListeners)
		{
			listener.completed(this);
		}
	}
}
