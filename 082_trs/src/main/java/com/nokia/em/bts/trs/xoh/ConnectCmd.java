package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PException;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the connection establishment command.
 */
public class ConnectCmd extends XohCmd implements ConnectionInfoListener
{	
	/**
	 *  Wakes up the thread waiting for the connection.
	 */
	protected void sendCancelCommand()
	{
		// The lock is held while notifying, as Object.notifyAll requires; this wakes
		// waitForResponse so that it rechecks the cancel flag.
		synchronized(myLockObject){
			myLockObject.notifyAll();
		}
	}

	/**
	 * Sends the command to the remote NE.
	 * This calls the underlying XOH-layer (BTSConnection.connect())
	 * to establish a connection.
	 */
	protected void sendCommand() throws Throwable
	{
		try {
			// The listener is registered before connect so that a fast btsConnected callback is
			// not missed.
			myXohComm.getBtsConnection().addConnectionInfoListener(this);
			myXohComm.getBtsConnection().connect(myXohComm.getConnectionInfo().getHost(), myXohComm.getConnectionInfo().getPort());
		} catch (final Exception e) {
			myLogger.error("Xoh Connection creation Failed");
			throw new PException("XohComm.XohConnectionFailed_Text", 2, "XOHCOMM");
		}
	}

	/**
	 * Waits for the remote NE to respond to the command.
	 * This calls on the underlying XOH-layer (BTSConnection) method.
	 *
	 * @throws PException
	 * @throws Throwable
	 */
	protected void waitForResponse() throws Throwable
	{
		synchronized(myLockObject){
			// The loop guards against spurious wakeups; after any wakeup, the cancel flag, then
			// the error, then the connection state is checked.
			while(!myIsConnected) {
				try{
					// The timeout is given in seconds and converted to milliseconds; a value of 0
					// would wait with no time limit.
					myLockObject.wait(myResponseTimeout*1000);
				}catch (final Throwable t){
					myLogger.error("Timeout for creating of XOH Connection");
					throw new PException("XohComm.TaskTimedOut_Text", 2);
				}

				// check for user cancel, timeOut and Error
				if (myIsCancelRequested){
					myLogger.debug("Creating of XOH Connection cancelled");
					throw new PCancelledException();
				}else if (null != myError){
					myLogger.error("Creating of XOH Connection failed");
					throw myError;
				}else if (!myIsConnected){
					myLogger.error("Timeout for creating of XOH Connection");
					throw new PException("XohComm.TaskTimedOut_Text", 2);
				}
			}
			myLogger.debug("Connected to NE");
		}
	}

	/**
	 * Destroys the command.
	 */
	public void destroy()
	{
		// Unregisters so that later connection events no longer reach this finished command.
		myXohComm.getBtsConnection().removeConnectionInfoListener(this);
		super.destroy();
	}
	
	// ===============================================
	//            ConnectionInfoListener
	// ===============================================

	private final Object myLockObject = new Object();
	private boolean myIsConnected = false;
	
	public void btsDisconnected()
	{
	}

	public void btsConnected()
	{
		synchronized(myLockObject){
			myIsConnected = true;
			myLockObject.notifyAll();
		}
	}
	
	public void disconnectingFailed()
	{
	}
	
	public void disconnectingSucceeded()
	{
	}
	
	public void btsConnectionRefused(final String reason)
	{
		final List<String> args = new ArrayList<String>();
		args.add(reason);
		// The error is stored before the notify so that the woken waiter sees it and rethrows it.
		myError = new PException("XohComm.ConnectionBlockedByAnotherUser_Text", 2, args);
		
		synchronized(myLockObject){
			myLockObject.notifyAll();
		}
	}
	
	public boolean btsRequestUnsecureConnection()
	{
		return myXohComm.getConnectionInfo().isUnsecuredConnectionAccepted();
	}
	
	public void btsCertificateRejected()
	{
		myError = new PException("XohComm.ConnectionCertificateRejected_Text", 2);
		
		synchronized(myLockObject){
			myLockObject.notifyAll();
		}
	}
}
