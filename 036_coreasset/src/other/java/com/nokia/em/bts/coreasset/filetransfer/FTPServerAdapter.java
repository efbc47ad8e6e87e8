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
 * An adapter class for ftp server.
 */
public class FTPServerAdapter 
	implements ServerListener, FileTransferServer
{
	// Ftp port.
	public static final int DEFAULT_PORT = 21;
	// Default reporting interval for filetransfer progress
	private static final int DEFAULT_PROGRESS_INTERVAL = 500;
	
	private FileTransferListener myListener;
	/**
	 * Final; fixed by the constructor, either from the caller or from a generated temporary
	 * account.
	 */
	private final String myUserName;
	private final String myPassword;
	private FtpServer myFTPServer;
	private FTPSessionAdapter mySessionAdapter;
	private String myPath;
	
	private Logger myLogger;
		
	/**
	 * Constructor with given credentials.
	 * 
	 * @param aListener Listener that gets filetransfer events.
	 * @param aPath Path where the files will be stored.
	 * @param aUserName Username for the server.
	 * @param aPassword Password for the server.
	 */
	public FTPServerAdapter(FileTransferListener aListener, String aPath, String aUserName, String aPassword)
	{
		this.myLogger = Logger.getLogger(getClass());
		this.myPath = aPath;
		this.myListener = aListener;
		this.myUserName = aUserName;
		this.myPassword = aPassword;		
	}
	
	/**
	 * Constructor without listener and path, using a temporary account.
	 * The listener and path are set with 'initListenerAndPath'.
	 */
	public FTPServerAdapter()
	{
		this.myLogger = Logger.getLogger(getClass());
		// Listener and path stay null until initListenerAndPath is called, and startFTPServer uses
		// myPath.
		UserCredentials credentials = UserCredentialsFactory.getInstance().generateTemporaryAccount();
		myUserName = credentials.getName();
		myPassword = credentials.getPassword();		
	}
	
	/**
	 * @see FileTransferServer#initListenerAndPath
	 */
	public void initListenerAndPath(FileTransferListener aListener, String aPath)
	{
		if (aListener == null)
		{
			// A null listener is swapped for an empty adapter so session events never hit null.
			this.myListener = new FileTransferAdapter();
		}
		else
		{
			this.myListener = aListener;			
		}
		this.myPath = aPath;
	}
	
	/**
	 * Constructor
	 * 
	 * @param aListener Listener that gets filetransfer events.
	 * @param aPath Path where the files will be stored.
	 */
	public FTPServerAdapter(FileTransferListener aListener, String aPath)
	{
		this.myPath = aPath;
		this.myLogger = Logger.getLogger(getClass());
        myLogger.debug(getClass().toString());
		
		if (aListener == null)
		{
			this.myListener = new FileTransferAdapter();
		}
		else
		{
			this.myListener = aListener;			
		}
		
		UserCredentials credentials = UserCredentialsFactory.getInstance().generateTemporaryAccount();
		myUserName = credentials.getName();
		myPassword = credentials.getPassword();		
	}
	
	/**
	 * Start ftp server.
	 *
	 * @return the server port.
	 * @throws FileTransferException if something goes wrong in startup.
	 */
	public int startFTPServer()
		throws FileTransferException
	{
		myLogger.debug("FTP Server starting.");
		
		myFTPServer = new FtpServer();
		myFTPServer.addServerListener(this);

		PortRange portRange = CoreAsset.getFTPServerPortRange();
		ServerConfiguration configuration = myFTPServer.getServerConfiguration();
		configuration.setProgressInterval(DEFAULT_PROGRESS_INTERVAL);
		
		if (portRange != null)
		{
			// A port range specified
			configuration.setServerPortRange(portRange);
		}

		// The user gets only the given path; the two flags passed are true and false.
		configuration.createUser(myUserName, myPassword, myPath)
			.createAccessRight(myPath, true, false);
		
		try
		{
			myFTPServer.start();			
		}
		catch (FtpException e)
		{
			// if we failed to open specified port, try
			// a fallback port range
			myLogger.debug("Cannot open ftp port, retrying other ports.");
			
			configuration.setServerPortRange(new PortRange(13062, 13092));
			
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
		
		// The port really bound, which may come from the fallback range.
		return myFTPServer.getServerConfiguration().getServerPort();
	}

	/**
	 * Stop FTP server.
	 */
	public void stopFTPServer()
	{
		myLogger.debug("Stopping Poseidon FTP Server.");
		
		if (myFTPServer != null && myFTPServer.isRunning()) 
		{
			// Deletes the user first so no new login can start while sessions are closing.
			myFTPServer.getServerConfiguration().deleteUser(myUserName);
			final Collection sessions = myFTPServer.getSession(myUserName);
			// Sessions are closed on a separate thread so stop does not wait on them.
			CoreAssetThread closeThread = new CoreAssetThread()
			{
				@Override
				protected Object construct()
				{
			        for (Iterator it = sessions.iterator(); it.hasNext(); ) 
			        {
			            try 
			            {
							ServerSession session = (ServerSession) it.next();
			                session.removeTransferListener(mySessionAdapter);
			                session.close();
			            }
			            catch (Exception e)
			            {
			            }
			        }
					return new Boolean(true);
				}
			};
			closeThread.start();
			myFTPServer.stop();
			myFTPServer.removeServerListener(this);
		}
	}

	/**
	 * @see FileTransferServer#getUserName()
	 */
	public String getUserName() 
	{
		return myUserName;
	}

	/**
	 * @see FileTransferServer#getPassword()
	 */
	public String getPassword() 
	{
		return myPassword;
	}

	public char[] getPasswordCharacters()
	{
		return myPassword.toCharArray();
	}

	/**
	 * Start FTP server.
	 */
	public int startServer() throws FileTransferException 
	{
		return startFTPServer();
	}

	/**
	 * Stop FTP server
	 */
	public void stopServer() 
	{
		stopFTPServer();
	}

	/**
	 * @see ServerListener#userLoggedIn()
	 */
	public void userLoggedIn(ServerSession aSession)
    {
		myLogger.debug("User " + aSession.getUser().getUserName() + " logged in.");
		
		// Only the adapter's own account gets the progress adapter; other users' sessions get no
		// listener.
		if (aSession.getUser().getUserName().equals(myUserName))
		{
			// Replaced on each login, so stopFTPServer removes only the most recent adapter.
			mySessionAdapter = new FTPSessionAdapter(myListener, myUserName);
			aSession.addTransferListener(mySessionAdapter);
		}
    }

	/**
	 * @see ServerListener#userLoggedOut()
	 */
	public void userLoggedOut(UserProfile profile, InetSocketAddress localSocketAddress)
    {
		myLogger.debug("User " + profile.getUserName() + " logged out.");		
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
