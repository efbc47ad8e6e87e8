package com.nokia.em.bts.coreasset.filetransfer;

import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.comm.ftp.FtpReply;
import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * An adapter class for ftp client.
 */
public class FTPClientAdapter
	implements FileTransferClient
{
	// Ftp port.
	private static final int DEFAULT_PORT = 21;
	// Transfer completion check interval.
	private static final int TRANSFER_COMPLETION_CHECK_INTERVAL = 100;
	
	/**
	 * Set per transfer; getFiles replaces a null listener with an empty adapter, and transfer
	 * stores whatever getFile passed in.
	 */
	private FileTransferListener myFileTransferListener;
	/**
	 * Must be set, by constructor or setFTPTransferInfo, before transfer, connect or getFiles;
	 * transfer throws if it is null.
	 */
	private FTPTransferInfo myFtpTransferInfo;
	/**
	 * Replaced by a new client on every connect, getFiles and transfer, so abort and disconnect
	 * act on the most recent one.
	 */
	private FtpClient myFtpClient;
	
	private boolean myStarted = false;
	private Exception myPException;
	private String myLocalFile;
	
	private Logger myLogger;
	
	/**
	 * Class Constructor.
	 *
	 * @param aFTPTransferInfo a class representing ftp transfer info.
	 */
	public FTPClientAdapter(FTPTransferInfo aFTPTransferInfo)
	{
		// Runs the no-argument constructor first so the logger exists before the transfer info is
		// stored.
		this();		
		myFtpTransferInfo = aFTPTransferInfo;
	}
	
	/**
	 * Class Constructor.
	 */
	public FTPClientAdapter()
	{
		myLogger = Logger.getLogger(getClass());
	}
	
	/**
	 * @see FileTransferClient#setFTPTransferInfo
	 */
	public void setFTPTransferInfo(FTPTransferInfo aFTPTransferInfo)
	{
		myFtpTransferInfo = aFTPTransferInfo;
	}
	
	/**
	 * Get file without notifying any listeners.
	 *
	 * @param aLocalFileName local file name the remote file is stored to.
	 * @return a local file representing transferred file.
	 * @exception FileTransferException if transfer fails.
	 */
	public File getFile(String aLocalFileName)
		throws FileTransferException
	{
		return transfer(new File(aLocalFileName), new FileTransferAdapter());
	}
	
	/**
	 * @see FileTransferClient#getFile
	 */
	public File getFile(FileTransferListener aFTListener)
		throws FileTransferException 
	{
		if (aFTListener == null)
		{
			aFTListener = new FileTransferAdapter();			
		}
		
		try
		{
			// Each call makes a new temp file, registered with TempFileStore so it can be tracked
			// after the transfer.
			File file = File.createTempFile("ftm", null);
			TempFileStore.getInstance().addTempFile(file.getAbsolutePath());

			return transfer(file, aFTListener);
		}
		catch (IOException e)
		{
			// The IOException is not chained; only the message reaches the caller.
			throw new FileTransferException("Cannot create temp file.");			
		}
	}
	
	/**
	 * @see FileTransferClient#getFile
	 */
	public File getFile()
		throws FileTransferException 
	{
		try
		{
			File file = File.createTempFile("ftm", null);
			TempFileStore.getInstance().addTempFile(file.getAbsolutePath());
			
			return transfer(file, new FileTransferAdapter());
		}
		catch (IOException e)
		{
			throw new FileTransferException("Cannot create temp file.");			
		}
	}

	/**
	 * Get file and use aFTListener to listen to the transfer progress events.
	 * 
	 * @param aLocalFileName local file name the remote file is stored to.
	 * @param aFTListener listeners to be used while in transfer.
	 * @return a local file representing transferred file.
	 * @exception FileTransferException if transfer fails.
	 */
	public File getFile(String aLocalFileName, FileTransferListener aFTListener)
		throws FileTransferException
	{
		if (aFTListener == null)
		{
			aFTListener = new FileTransferAdapter();			
		}
		
		return transfer(new File(aLocalFileName), aFTListener);
	}

	public void abort()
	{
		// Disconnects on a separate thread so abort returns at once, even if the server is slow to
		// answer.
		CachedThread disconnectThread = new CachedThread()
		{
			public void run()
			{
				try
				{
					myLogger.debug("FTP Disconnecting.");
					// Throws NullPointerException, caught below, if no connect, getFiles or
					// transfer has run yet.
					myFtpClient.disconnect();
				}
				catch (Throwable e)
				{
					myLogger.debug("FTP Disconnect failed.", e);
				}
			}
		};
        disconnectThread.start();
	}

	/**
	 * Connect to ftp server and log in.
	 * 
	 * @throws FtpException on connect failure.
	 */
	public void connect()
		throws FtpException
	{
		myFtpClient = new FtpClient();		
		connectToServer();
		myFtpClient.login(myFtpTransferInfo.getUserName(), new String(myFtpTransferInfo.getPassword()));
	}
	
	public Collection list(String aPath)
		throws FtpException
	{
		// Needs connect to have run first, or myFtpClient is null.
		return myFtpClient.getFileList(aPath, null, null);		
	}
	
	/**
	 * Get a set of remote files into local temp files.
	 */
	public File[] getFiles(String[] aRemoteFiles, FileTransferListener aFTListener) 
		throws FtpException, FileTransferException, IOException
	{
		if (aFTListener != null)
		{
			myFileTransferListener = aFTListener;
		}
		else
		{
			myFileTransferListener = new FileTransferAdapter();
		}
		// One slot per remote file, in the same order; a slot stays null when that file fails.
		File[] localFiles = new File[aRemoteFiles.length];
		
		myFileTransferListener.fileSetTransferStarted();
		
		myFtpClient = new FtpClient();
		
		try 
		{			
			connectToServer();
		}
		catch (FtpException e)
		{
			// Thrown before the loop, so no listener event apart from fileSetTransferStarted is
			// sent.
			throw new FileTransferException("Cannot connect to server.");
		}
		
		try
		{
			myFtpClient.login(myFtpTransferInfo.getUserName(), new String(myFtpTransferInfo.getPassword()));
		}
		catch (FtpException e)
		{
			disconnectQuietly();
			throw new FileTransferException("Invalid username or password.");
		}

		for (int i = 0; i < aRemoteFiles.length; i++)
		{
			// Reset for each file in the set.
			myStarted = false;

			// An IOException here ends the whole set without sending fileSetTransferCompleted;
			// the connection is closed.
			try
			{
				localFiles[i] = File.createTempFile("ftm", null);
			}
			catch (IOException e)
			{
				disconnectQuietly();
				throw e;
			}
			
			myLocalFile = localFiles[i].getAbsolutePath();
			TempFileStore.getInstance().addTempFile(myLocalFile);
			
			FtpReply reply = null;
			try
			{				
				// do the actual transfer
				myFtpClient.setTransferType("I");
				reply = myFtpClient.getFile(aRemoteFiles[i], localFiles[i].getAbsolutePath());
				myLogger.debug("Get file replied " + reply);
			}
			catch (FtpException e)
			{
				// One failing call ends the set; files not yet fetched are skipped and the
				// connection is closed.
				disconnectQuietly();
				throw new FileTransferException("Failed to get file", e);
			}
			// Only reply 226 counts as success; any other code, or no reply, marks the file failed
			// and the loop moves on.
			if (reply == null || !reply.getCode().equals("226"))
			{
				myLogger.error("Get file failed with reply "
					+ (reply != null ? reply.getCode() + ": " + reply.getMessage() : "null"));
				localFiles[i] = null;

				// transfer failed, notify the user
				myFileTransferListener.fileTransferFailed(aRemoteFiles[i]);
			}
			else
			{
				myFileTransferListener.fileTransferSucceeded(myLocalFile);
			}
		}
		try
		{
			// A failed disconnect is ignored so the listener still hears that the set completed.
			disconnect();
		}
		catch (FtpException e)
		{
			// not critical, let's conclude the get here
		}

		// signal listener that transfer of file set completed
		myFileTransferListener.fileSetTransferCompleted(null);
		
		return localFiles;
	}
	
	public void disconnect()
		throws FtpException
	{
		myFtpClient.disconnect();
	}

	/**
	 * Connects myFtpClient to the server. A "host:port" address is split into host and port;
	 * otherwise port 21 is used.
	 */
	private void connectToServer()
		throws FtpException
	{
		String ftpServer = myFtpTransferInfo.getServerAddress();
		int port = DEFAULT_PORT;
		if (ftpServer.indexOf(":") > 0)
		{
			port = Integer.valueOf(ftpServer.substring(ftpServer.indexOf(":") + 1));
			ftpServer = ftpServer.substring(0, ftpServer.indexOf(":"));
		}
		myFtpClient.connect(ftpServer, port);
	}

	private void disconnectQuietly()
	{
		try
		{
			myFtpClient.disconnect();
		}
		catch (FtpException e)
		{
			myLogger.debug("FTP Disconnect failed.", e);
		}
	}
	
	/**
	 * Synchronized so two getFile calls on one adapter cannot interleave their shared fields.
	 */
	private synchronized File transfer(File aFile, FileTransferListener aFTListener)
		throws FileTransferException
	{
		if (myFtpTransferInfo == null)
		{
			throw new FileTransferException("FTPTransferInfo not defined.");
		}
		
		File localFile = null;
		
		myLocalFile = aFile.getAbsolutePath();
		myFileTransferListener = aFTListener;
		FtpReply reply = null;
		
		myFtpClient = new FtpClient();
		
		try 
		{
			// A non-numeric port throws NumberFormatException, which is not turned into
			// FileTransferException.
			connectToServer();
		}
		catch (FtpException e)
		{
			throw new FileTransferException("Cannot connect to server: ", e);
		}
		try
		{
			myFtpClient.login(myFtpTransferInfo.getUserName(), new String(myFtpTransferInfo.getPassword()));
		}
		catch (FtpException e)
		{
			disconnectQuietly();
			throw new FileTransferException("Invalid username or password.", e);
		}
		// start the transfer
		myFileTransferListener.fileTransferStarted(myFtpTransferInfo.getFileId(), aFile.length());
		try
		{
			myFtpClient.setTransferType("I");
			reply = myFtpClient.getFile(myFtpTransferInfo.getFileId(), aFile.getAbsolutePath());
			myLogger.debug("Get file replied " + reply);			
		}
		catch (FtpException e)
		{
			disconnectQuietly();
			throw new FileTransferException("Failed to get file", e);
		}
		
		// no need to wait for completion as FTP is
		// using a blocking method for transferring
		// the file
		try
		{
			// Disconnects before the reply is checked, so the connection is closed on every path
			// that gets a reply.
			myFtpClient.disconnect();
		}
		catch (FtpException e)
		{
			// nothing
		}
		
		// Only reply code 226 is success; any other code becomes an exception carrying the code
		// and message.
		if (reply != null && reply.getCode().equals("226"))
		{
			localFile = aFile;
			myFileTransferListener.fileTransferSucceeded(myLocalFile);
		}
		else if (reply != null)
		{
			throw new FileTransferException(reply.getCode() + ": " + reply.getMessage());
		}
		else
		{
			throw new FileTransferException("No reply to get file.");
		}
		
		return localFile;
	}
}
