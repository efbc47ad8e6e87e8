/*
 * Runs an FTP listener on the configured port in its own thread and turns each accepted socket
 * into a ServerSession running on a further thread. start opens the socket and launches the loop;
 * stop only clears the running flag, which the loop notices at its next accept timeout, after
 * which it notifies listeners, closes the socket and all sessions, and clears its fields. The
 * session list and the listener list are synchronized lists shared between these threads. Listener
 * callbacks go over copies, and one failing listener does not stop the others.
 */
package com.nokia.em.elm.comm.ftp;

import com.nokia.em.poseidon.frameworks.error.PException;

import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *	Implement FTP Server.<br/>
 */
public class FtpServer {
	/**
	 * Socket timeout for ServerSocket.accept() method. 
	 */
	private static final int SERVER_TIMEOUT= 2000;
	/**
	 * Logging properties
	 */
	private static final String COMPONENT_NAME= "FTPSERVER";
	/**
	 * 	Server state
	 */
	private volatile boolean myIsRunning= false;

	/**
	 * configuration
	 */
	private ServerConfiguration myServerConfig;
	/**
	 *	Active sessions
	 */
	private List mySessions= Collections.synchronizedList(new ArrayList());
	/**
	 * Non-null from start until destroy runs at the end of the server thread; isRunning tests this
	 * field, not myIsRunning.
	 */
	private Thread myServerThread;
	private ServerSocket myServerSocket;
	/**
	 * Locked on its own monitor in the add, remove and fire methods, so the duplicate check and
	 * the add happen together.
	 */
	private List myListeners= Collections.synchronizedList(new ArrayList(5));

	/**
	 *	C'tor
	 */
	public FtpServer()
	{
		myServerConfig= new ServerConfiguration();
	}
	
	/**
	 * Throws PException when the port cannot be bound; in that case no thread is created and
	 * isRunning stays false.
	 */
	public void start() throws PException
	{
		// check if server already running
		if (!isRunning())	
		{
			// start server thread
			createServerSocket();
			myServerThread= new Thread(new Runnable() {
				public void run()
				{
					FtpServer.this.run();
				}
			},
			"FTP Server "+myServerConfig.getServerPort());
			// set before the thread starts, so a stop call right after start is not overwritten
			myIsRunning= true;
			myServerThread.start();
			logWriteDebug("FTP server started", "Port; "+myServerConfig.getServerPort());
		}
		else
		{
			logWriteDebug("Could not start FTP server", "Server already running");
		}
	}
	
	/**
	 * Returns at once; the server thread leaves its loop within about SERVER_TIMEOUT, 2000 ms,
	 * when the pending accept times out, and cleanup follows.
	 */
	public void stop()
	{
		myIsRunning= false;
	}
	
	public boolean isRunning()
	{
		return myServerThread!=null;
	}
	
	public ServerConfiguration getServerConfiguration()
	{
		return myServerConfig;
	}

	/**
	 *	Return a copy of the active sessions.<br/>
	 *
	 *	@return active sessions list
	 */
	public Collection getSessions()
	{
		return new ArrayList(mySessions);
	}
	
	/**
	 * Matches sessions by exact user name over a snapshot copy, and returns an empty collection
	 * when none match.
	 */
	public Collection getSession(String user)
	{
		Collection sessions= new ArrayList(5);
		ServerSession session= null;
		Iterator iterator= new ArrayList(mySessions).iterator();
		while (iterator.hasNext())
		{
			session= (ServerSession)iterator.next();
			if (session.getUser().getUserName().equals(user))
				sessions.add(session);
		}
		return sessions;
	}
	
	public UserProfile getUser(String userName)
	{
		return myServerConfig.getUser(userName);
	}

	/**
	 * Register a listener for server events.
	 * @param listener
	 */
	public void addServerListener(ServerListener listener)
	{
		// A null listener is ignored, and a listener already present is not added twice.
		if (null!=listener)
			synchronized (myListeners)
			{
				if (!myListeners.contains(listener))
					myListeners.add(listener);
			}
	}
	
	/**
	 * Removes previously registered listener.
	 * @param listener
	 */
	public void removeServerListener(ServerListener listener)
	{
		synchronized (myListeners)
		{
			myListeners.remove(listener);
		}
	}
	
	/**
	 * Called when server session is closed. Removes it from session list.
	 * @param session
	 */
	protected void serverSessionClosed(ServerSession session)
	{
		mySessions.remove(session);
	}
	
	/**
	 * Fired when new session logs in.
	 * @param session
	 */
	protected void fireUserLoggedIn(ServerSession session)
	{
		// Skipped once the server thread is gone or for a null session; each listener error is
		// logged and the next listener still runs.
		if (isRunning() && session!=null)
			synchronized (myListeners)
			{
				Iterator iterator= new ArrayList(myListeners).iterator();
				ServerListener listener= null;
				while (iterator.hasNext())
					try
					{
						listener= (ServerListener)iterator.next();
						listener.userLoggedIn(session);
					}
					catch (Throwable e)
					{
						logWriteError("Failed to notify userLoggedIn", 
								e.getMessage());
					}
			}
	}
	
	/**
	 * Fired when user logs out.
	 * @param user
	 * @param clientAddress
	 */
	protected void fireUserLoggedOut(UserProfile user, InetSocketAddress clientAddress)
	{
		if (isRunning() && user!=null && clientAddress!=null)
			synchronized (myListeners)
			{
				Iterator iterator= new ArrayList(myListeners).iterator();
				ServerListener listener= null;
				while (iterator.hasNext())
					try
					{
						listener= (ServerListener)iterator.next();
						listener.userLoggedOut(user, clientAddress);
					}
					catch (Throwable e)
					{
						logWriteError("Failed to notify userLoggedOut", 
								e.getMessage());
					}
			}
	}

	protected void logWriteDebug(String shortDesc, String longDesc)
	{
		Logger.getLogger(getClass()).debug(shortDesc+": "+longDesc);
	}

	protected void logWriteError(String shortDesc, String longDesc)
	{
		Logger.getLogger(getClass()).error(shortDesc+": "+longDesc);
	}

	/**
	 * Body of the server thread; the stopped event and cleanup come only after waitForClients
	 * returns, that is, after stop.
	 */
	private void run()
	{
		logWriteDebug("FTP server running. Waiting for clients.", "");
		fireServerStarted();
		waitForClients();
		fireServerStopped();
		destroy();
	}
	
	/**
     *	Create ServerSocket
     */
    private void createServerSocket() throws PException
    {
		myServerSocket= null;
    	try
    	{
			// The accept timeout wakes waitForClients every SERVER_TIMEOUT ms so it can recheck
			// myIsRunning instead of blocking in accept.
			myServerSocket= new ServerSocket(myServerConfig.getServerPort());
			myServerSocket.setSoTimeout(SERVER_TIMEOUT);
    	}
    	catch (Throwable e)
    	{
    		// If the socket was created before the failure it is closed, and the cause is rethrown
    		// as a PException.
    		closeServerSocket(myServerSocket);
    		throw new PException(e.getMessage(), 2);
    	}
    }

	private void closeServerSocket(ServerSocket socket)
	{
		if (null!=socket)
			try
			{
				socket.close();
				socket= null;
			}
			catch (Throwable e)
			{
			}
	}
	
	private void closeSocket(Socket socket)
	{
		if (socket!=null)
			try
			{
				socket.close();
				socket= null;
			}
			catch (Throwable e)
			{
			}
	}
	
	/**
	 * Waits for client connections.
	 */
	private void waitForClients()
	{
		Socket socket= null;

		while (myIsRunning)
		{
            try 
            {
            	// wait for connection
                socket= myServerSocket.accept();
            } 
            catch (InterruptedIOException e)
			{
            	// timeout 
            	// check if stop signal has been received
            	// and wait again
            	continue;
			}
            catch (Throwable e)
			{
            	// Other accept errors are logged and the loop keeps listening rather than ending
            	// the server.
            	logWriteError("Could not accept new client connection.", e.getMessage());
				continue;
			}
            
			// new client connected
            createNewServerSession(socket);
		}
	}

	/**
	 * Creates a new session.
	 * @param socket 
	 */
	private void createNewServerSession(final Socket socket)
	{
		// If the session cannot be built the socket is closed and nothing is listed; otherwise the
		// session is listed before its thread starts, so closeSessions can reach it.
		final ServerSession session;
		try
		{
			session= new ServerSession(this, socket);
		}
		catch (Throwable e)
		{
			logWriteError("Could not create new session.", e.getMessage());
			closeSocket(socket);
			return;
		}
		// store session to session list
		mySessions.add(session);
		// run session
		new Thread(new Runnable() {
			public void run()
			{
				session.run();
			}
		},
		"Session "+socket.getInetAddress().getHostAddress()+" : "+socket.getPort()).start();
	}

	/**
	 * Clean up this server.
	 */
	private void destroy()
	{
		// close server socket;
		closeServerSocket(myServerSocket);
		// close active sessions
		closeSessions();
		logWriteDebug("FTP server stopped.", "");
		
		// destroy variables
		myListeners.clear();
		// From here on isRunning reports false, and the configuration and listener list are null.
		myListeners= null;
		myIsRunning= false;
		myServerThread= null;
		myServerSocket= null;
		myServerConfig= null;
	}
	
	/**
	 * Closes all active sessions.
	 */
	private void closeSessions()
	{
		// Iterates a copy, so removals through serverSessionClosed during the loop do not disturb
		// it.
		ServerSession session= null;
		// close all active sessions
		Iterator iterator= new ArrayList(mySessions).iterator();
		while (iterator.hasNext())
		{
			session= (ServerSession)iterator.next();
			session.close();
		}
		mySessions.clear();
	}

	/**
	 * Listeners are called while the list's lock is held, so another thread adding or removing a
	 * listener waits until all have been notified.
	 */
	private void fireServerStarted()
	{
		synchronized (myListeners)
		{
			Iterator iterator= new ArrayList(myListeners).iterator();
			ServerListener listener= null;
			
			while (iterator.hasNext())
			{
				try
				{
					listener= (ServerListener)iterator.next();
					listener.serverStarted();
				}
				catch (Throwable e)
				{
					logWriteError("Failed to notify serverStarted", e.getMessage());
				}
			}
		}
	}
	
	private void fireServerStopped()
	{
		synchronized (myListeners)
		{
			Iterator iterator= new ArrayList(myListeners).iterator();
			ServerListener listener= null;
			
			while (iterator.hasNext())
			{
				try
				{
					listener= (ServerListener)iterator.next();
					listener.serverStopped();
				}
				catch (Throwable e)
				{
					logWriteError("Failed to notify serverStopped", e.getMessage());
				}
			}
		}
	}
}
