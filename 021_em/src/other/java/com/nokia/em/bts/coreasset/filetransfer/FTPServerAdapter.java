/*
 * Runs an in-process FTP server for a single account and relays that account's transfer events to
 * a FileTransferListener. A constructor fixes the credentials. The listener and the directory path
 * come from a constructor or from initListenerAndPath, and both must be set before startServer or
 * startFTPServer runs: starting creates the user on myPath, and each login of that user builds an
 * FTPSessionAdapter around myListener. The adapter registers itself as ServerListener of the
 * server it creates, so login callbacks reach userLoggedIn. stopServer deletes the user, closes
 * its sessions and stops the server.
 */
package com.nokia.em.bts.coreasset.filetransfer;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.comm.ftp.FtpServer;
import com.nokia.em.poseidon.comm.ftp.PortRange;
import com.nokia.em.poseidon.comm.ftp.ServerConfiguration;
import com.nokia.em.poseidon.comm.ftp.ServerListener;
import com.nokia.em.poseidon.comm.ftp.ServerSession;
import com.nokia.em.poseidon.comm.ftp.UserProfile;
import com.nokia.em.poseidon.util.security.UserCredentials;
import com.nokia.em.poseidon.util.security.UserCredentialsFactory;

import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 
 * Utility class for using FTP server for file transfer between BTS and CoreAsset program.
 * 
 */
public class FTPServerAdapter implements ServerListener, FileTransferServer {

	// Default FTP port number.
	public static final int DEFAULT_PORT = 21;

	/**
	 * Passed to ServerConfiguration.setProgressInterval on every start.
	 */
	private static final int DEFAULT_PROGRESS_INTERVAL = 500;
	
	private FileTransferListener myListener;
	private final String myUserName;
	private final String myPassword;
	private FtpServer myFTPServer;
	/**
	 * Built anew on each login of myUserName; stopFTPServer detaches the current one from the
	 * sessions it closes.
	 */
	private FTPSessionAdapter mySessionAdapter;
	private String myPath;
	private Logger myLogger;


    /**
     * Stores the listener as given, even when it is null, unlike the two-argument constructor,
     * which falls back to an empty FileTransferAdapter. The credentials are the caller's instead
     * of a temporary account.
     */
    public FTPServerAdapter(FileTransferListener aListener, String aPath, String userName, String passWord)
    {
		myLogger = org.apache.log4j.Logger.getLogger(getClass());
		myPath = aPath;
		myListener = aListener;
		myUserName = userName;
		myPassword = passWord;
    }

	// call initListenerAndPath before using FTPServerAdapter constructed with this constructor
	public FTPServerAdapter()
	{
        myLogger = org.apache.log4j.Logger.getLogger(getClass());
		// Each instance gets its own temporary account; myListener and myPath stay null until
		// initListenerAndPath is called.
		UserCredentials login = UserCredentialsFactory.getInstance().generateTemporaryAccount();
		myUserName = login.getName();
		myPassword = login.getPassword();
	}
	
	
	
    /**
     * Constructor for utility class.
     * @param aListener the listener
     * @param aPath the path to use
     */
    public FTPServerAdapter(FileTransferListener aListener, String aPath)
    {
    	myPath = aPath;
    	myLogger = org.apache.log4j.Logger.getLogger(getClass());
		myLogger.debug(getClass().toString());
        if(aListener == null)
        {
        	myListener = new FileTransferAdapter();
        }
        else
        {
            myListener = aListener;
        }
        UserCredentials login = UserCredentialsFactory.getInstance().generateTemporaryAccount();
        myUserName = login.getName();
        myPassword = login.getPassword();
    }


    /**
     * A null listener is replaced by a FileTransferAdapter whose callbacks do nothing, so
     * userLoggedIn never hands a null listener to the session adapter.
     */
    public void initListenerAndPath(FileTransferListener aListener, String aPath)
    {
        if(aListener == null)
        {
        	myListener = new FileTransferAdapter();
        }
        else
        {
            myListener = aListener;
        }
        myPath = aPath;
    }



	/**
	 * Starts the FTP server instance in our process.
	 */
	public int startFTPServer() throws FileTransferException
	{
		myLogger.debug("FTP Server starting.");
		// A new server is created on each call, replacing any earlier reference.
		myFTPServer = new FtpServer();

		myFTPServer.addServerListener(this);
		
		// With no configured range, the server keeps its configuration's own port setting.
		PortRange aPortRange = CoreAsset.getFTPServerPortRange();
		
		ServerConfiguration aServerConfiguration = myFTPServer.getServerConfiguration();
		aServerConfiguration.setProgressInterval(DEFAULT_PROGRESS_INTERVAL);
		
		if(aPortRange != null)
		{
			aServerConfiguration.setServerPortRange(aPortRange);
		}
		// Both the user's home and its access right point at myPath.
		aServerConfiguration.createUser(myUserName, myPassword,myPath)
				.createAccessRight(myPath, true, false);
		try
		{
			myFTPServer.start();
		}
		catch (FtpException e)
		{
		    myLogger.debug("Cannot open ftp port, retrying other ports.");
			// If the first start fails, one retry is made on the fixed range 13062 to 13092; a
			// second failure is logged and surfaces as FileTransferException.
			aServerConfiguration.setServerPortRange(new PortRange(13062, 13092));
			try
			{
				myFTPServer.start();
			}
			catch (FtpException ee)
			{
			    myLogger.error("Cannot open ftp to range.", ee);
				throw new FileTransferException("Cannot open ftp server.");
			}
		}
	
		// The port is read back from the configuration after start, so callers learn which port
		// was actually taken.
		return myFTPServer.getServerConfiguration().getServerPort();

	}

	/**
	 * Stops the FTP server instance in our process.
	 */
	public void stopFTPServer()
	{
		myLogger.debug("Stopping Poseidon FTP Server.");
		
		// Does nothing if the server was never started or is already stopped, so repeated calls
		// are harmless.
		if (myFTPServer != null && myFTPServer.isRunning())
		{
			// The account is removed before its sessions are collected and closed.
			myFTPServer.getServerConfiguration().deleteUser(myUserName);

			// Collected before the thread starts; final so the anonymous class can read it.
			final Collection sessions = myFTPServer.getSession(myUserName);
			
			CoreAssetThread aThread = new CoreAssetThread()
			{
				protected Object construct()
				{
					// clean up all running sessions associated with the user
					for (Iterator i = sessions.iterator(); i.hasNext();)
					{
						// Each session is closed in its own try, so one failure does not stop the
						// others.
						try
						{
							ServerSession session = (ServerSession) i.next();
							session.removeTransferListener(mySessionAdapter);
							session.close();
						}
						catch (Exception e)
						{
							// ignore exception
						}
					}

					return Boolean.TRUE;
				}

			};

			// The session cleanup is handed to a CoreAssetThread while this thread goes on to stop
			// the server and unregister itself.
			aThread.start();
			myFTPServer.stop();
			myFTPServer.removeServerListener(this);
		}
	}

	/**
	 * Gets the FTP user name.
	 * @return String the user name
	 */
	public String getUserName()
	{
		return myUserName;
	}

	/**
	 * Gets the FTP password.
	 * @return String the password.
	 */
	public String getPassword()
	{
		return myPassword;
	}
	
	public char[] getPasswordCharacters()
	{
		return myPassword.toCharArray();
	}

	/*
	 * Starts the local FTP server.
	 * @return The port number used.
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.filetransfer.FileTransferServer#startServer()
	 */
	public int startServer() throws FileTransferException
	{
		return startFTPServer();
	}
	
	/*
	 * Stops the local FTP server.
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.filetransfer.FileTransferServer#stopServer()
	 */
	public void stopServer()
	{
		stopFTPServer();
	}
	
	public void userLoggedIn(ServerSession aSession)
	{
		myLogger.debug("User " + aSession.getUser().getUserName() + " logged in.");
		// Only logins of this adapter's own account get a session adapter; other users produce
		// just the debug line.
		if (aSession.getUser().getUserName().equals(myUserName))
		{
			mySessionAdapter = new FTPSessionAdapter(myListener, myUserName);
			aSession.addTransferListener(mySessionAdapter);
		}
	}

	public void userLoggedOut(UserProfile aProfile, InetSocketAddress aRemoteAddres)
	{
		myLogger.debug("User " + aProfile.getUserName() + " logged out.");
	}

	public void serverStarted()
	{
		myLogger.debug("FTP Server is started.");
	}

	public void serverStopped()
	{
		myLogger.debug("FTP Server is stopped.");
	}
	
}
