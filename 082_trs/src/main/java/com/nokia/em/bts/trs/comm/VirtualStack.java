package com.nokia.em.bts.trs.comm;

import com.nokia.em.bts.trs.gui.error.PCancelledException;

/**
 * This implementation supports commands to handle the business logic in the locally registered commands.
 * Only the VirtualCommands are allowed because it is more intuitive to have all logic in the one location:
 * in the local computer instead of some special kind of method that is run remotely using reflection.
 * The stack does not do connection to anything.
 */
public class VirtualStack implements CommunicationStack
{							
	private static final String NOT_VIRTUALCMD = "NotVirtualCommand_Text";
	
	private StackProgressListener myStackProgressListener;
	private VirtualCommand myCurrentCmd;
	// Faults, cancels etc.
	private Throwable myError;
	/**
	 * This is set true by Communication's constructor and does not affect whether other stacks
	 * count as connected.
	 */
	private boolean myIsConnected;
	
	public Object connect(ConnectionInfo connectionInfo)
	{
		myError = null;
    	myIsConnected = true;
    	return null;
	}

	public Object disconnect()
	{
		myError = null;
    	myIsConnected = false;
    	return null;
	}

	public void setNotificationListener(NotificationListener listener)
	{
		// Not needed for this implementation
	}
	
	public void setStackProgressListener(StackProgressListener stackProgressListener)
	{
		myStackProgressListener = stackProgressListener;
	}
	
	public boolean isConnected()
	{
		return myIsConnected;
	}
	
    public void destroy()
    {
    	myStackProgressListener = null;
    	myCurrentCmd = null;
    	myError = null;
    	myIsConnected = false;
    }
    
    public Object setConfiguration(Object configuration)
	{
		// Always refuses, so configuration requests pass on to the other stacks.
		return new IllegalArgumentException();
	}
    
    
    public Object getConfiguration(Object input)
	{
		return new IllegalArgumentException();
	}    
    
	/**
	 * Runs the command, which must be a VirtualCommand.
	 */
    public Object send(Object command) 
    {
    	myError = null;
    	Object result = null;
    	
    	// Run the command. Event back
    	if (command instanceof VirtualCommand)
    	{
    		myCurrentCmd = (VirtualCommand)command;
        	result = myCurrentCmd.run(myStackProgressListener);
			// An error set by cancel() during run is kept in place of the command's own error.
			synchronized (this)
			{				
				if (myError == null)
				{
					myError = myCurrentCmd.getError();
				}
			}
		}
    	else
    	{
    		// Anything that is not a VirtualCommand fails through getError() rather than by
    		// throwing.
    		myError = new UnsupportedOperationException(NOT_VIRTUALCMD);
    	}
    	
    	return result;
    }
    
	/**
	 * Cancels the current operation. 
	 * @return The operation is cancelled or not.
	 */    
    public synchronized boolean cancel()
    {
    	boolean cancelled;
    	// When no command is running, true is returned even though nothing was cancelled.
    	if (null != myCurrentCmd)
    	{
    		cancelled = myCurrentCmd.cancel();
        	if (cancelled)
        	{
            	myError = new PCancelledException(Communication.OPERATION_CANCELED, Communication.COMPONENT_NAME);
        	}
        	return cancelled;
    	}
    	// No operation to cancel
    	return true;
    }
    
	/**
	 * @return Throwable if error is to be returned.
	 */    
    public synchronized Throwable getError()
    {
    	return myError;
    }
}
