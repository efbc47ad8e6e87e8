package com.nokia.em.elm.comm.ftp;

import com.nokia.em.poseidon.frameworks.error.PCancelledException;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * FTP client class. This class can be used to send ftp commands to the FTP
 * server and read the replys from responses. The actual operation is provided
 * by {@link DataConnection} and {@link ClientControlConnection}.
 */
public class FtpClient
{
	/**
	 * Used for the ASCII type
	 */
	public static final String TYPE_ASCII_NON_PRINT = "A N";

	/**
	 * Used for the IMAGE type
	 */
	public static final String TYPE_IMAGE = "I";

	/**
	 * Used for the STREAM mode
	 */
	public static final String MODE_STREAM = "S";

	/**
	 * Used for the BLOCK mode
	 */
	public static final String MODE_BLOCK = "B";

	/**
	 * Used for the COMPRESSED mode
	 */
	public static final String MODE_COMPRESSED = "C";
    
    /**
     * Component name
     */
    private static final String COMPONENT_NAME = "FTPCLIENT";
    
    /**
     * Message id for the not connected error.
     */
    private static final String NOT_CONNECTED_TO_SERVER = "Ftp.NotConnectedToServer";

	/**
	 * Time interval for the GUI notification of file transfer progress.
	 */
	private static final int PROGRESS_INTERVAL = 500;
    
    /**
     * FTP server address information: IP address and port number
     */
    private InetSocketAddress myServerDataAddress;
    
    /**
     * Client control connection for the FTP control connection
     */
    private ClientControlConnection myClientControlConnection;
    
    /**
     * Data connection used for transfers and listings.
     */
    private DataConnection myDataConnection;
    
    /**
     * Operating mode. Defines if this Ftp Client is active, and the other one is passive.
     */
    private boolean myIsActiveClient = false;
    
    /**
     * Is the client connected to the server.
     */
    private boolean myIsConnected = false;
    
    /**
     * Status of the current operation.
     */
    private boolean myOperationAborted = false;
    
    /**
     * An FTP command that one is executing.
     */
    private String myCurrentCommand;

	/**
	 * Worker thread running the asynchronous file operation.
	 */
	private Thread myWorkerThread;

	/**
	 * Status of command to be sent. If one is processing, an another one can't be sent to the server. 
	 */
	private boolean myProcessingCommand = false;

	/**
	 * Progress timer used in file transfers.
	 */
	private Timer myProgressTimer = new Timer(PROGRESS_INTERVAL, new ProgressTimerListener());   

	/**
	 * Instance of file progress event to notify about the initialization and
	 * completion of the file transfer operation to the GUI. 
	 */
	private FileProgressEvent myFileProgressEvent;

	/**
	 * Listener to file progress event to update progress to the GUI.
	 */
	private PProgressListener myFileTransferListener;
	/**
	 * This is set by loginInternal and reported in file progress events.
	 */
	private String myUserName;

    /**
     * Connects to a specific FTP server.
     * 
     * @param serverAddress Address of the server as a string (name or ip address)
     * @param serverPort Port of the ftp server to connect
     * @throws PException 
     */
    public FtpReply connect(String serverAddress, int serverPort) throws PException
    {
    	if (myIsConnected)
    	{
        	// This is an Error, not a PException, so callers handling FTP failures do not catch
        	// it.
        	throw new Error("Could not connect. Already connected.");
    	}
    	startProcessingCommand();
    	FtpReply reply = null;
    	try
    	{
    		reply = connectInternal(serverAddress, serverPort);
		}
    	catch (Throwable t)
		{
			// Clearing the connection makes later commands fail with the not-connected error
			// rather than using a half-opened connection.
			myClientControlConnection = null;
			throw new PException(t.getMessage(), 2, t);
		}
    	finally
        {
    		stopProcessingCommand();
        }
        // The actual server port in FTP server is one smaller 
        myServerDataAddress = new InetSocketAddress(serverAddress, serverPort - 1);
		// This is set only after the welcome reply was read; if connectInternal throws, the client
		// stays unconnected.
		myIsConnected = true;
        return reply;
    }

    /**
     * Disconnects from the FTP server. Sends the QUIT command to the server.
     * 
     * @throws PException 
     */
    public FtpReply disconnect() throws PException
    {
    	if (!myIsConnected)
    	{
    		throw new PException("Ftp.NotConnectedToServer", 2);
    	}

        // If thread is running or transfer is in transit, cancel the transfer.
        if ((null != myWorkerThread) || 
        	((null != myCurrentCommand) && 
        		(myCurrentCommand.equals("STOR") || myCurrentCommand.equals("RETR"))))
        {
        	// Any running transfer is aborted and joined before QUIT, so the QUIT reply is not
        	// mixed with transfer replies.
        	abort();
        }
        
        try
        {
            sendCommand("QUIT", null);
            return checkReply();
        }
        finally
        {
            // This runs even if QUIT or its reply fails, so the client always ends up disconnected
            // and can connect again.
            myClientControlConnection.destroy();
            myClientControlConnection = null;
            myIsConnected = false;
            myFileTransferListener = null;
            stopProcessingCommand();
        }
    }
    
    /**
     * Changes the FTP connection mode.
     * 
     * @param isActive Is the connection mode active or not.
     */
    public void setActive(boolean isActive)
    {
        myIsActiveClient = isActive;
    }
    
    /**
     * Gets a single file from the FTP server
     * 
     * @param serverPath Path and the name of the file in the server
     * @param fileName Name of the file in local host
     * @return the Reply object of the reply from the server
	 * @throws PException 
     */
    public FtpReply getFile(String serverPath, String fileName) throws PException
    {
    	startProcessingCommand();
        
        // Send the RETR command with data connection open
        sendDataCommand("RETR", new String[]{ serverPath });
        
        File file = new File(fileName);
        try
        {
            // Receive the file with the reply
            myDataConnection.readFile(file);
            // For RETR the server closes the data connection itself, so the completion reply can
            // be read before the local end is destroyed.
            return checkReply();
        }
        catch (Throwable t)
        {
        	// Any partially written local file is removed on failure, so a failed download leaves
        	// no truncated file behind.
        	if (file.exists())
        	{
        		file.delete();
        	}
			throw new PException(t.getMessage(), 2, t);
		}
        finally
        {
            myDataConnection.destroy();
            myDataConnection = null;
        	stopProcessingCommand();
        }
    }

    /**
     * Starts an asynchronous file get operation.
     * 
     * @param serverPath Path and the name of the file in the server
     * @param fileName Name of the file in local host
     * @param fileTransferListener Listener to progress of the asynchronous operation
     * @throws PException 
     */
    public void getFile(final String serverPath, final String fileName, final PProgressListener fileTransferListener) throws PException
    {
    	myFileTransferListener = fileTransferListener;
		// The size lookup runs before startProcessingCommand because it may call getFileList,
		// which takes the processing flag itself. Calling it while the flag is set would throw an
		// Error.
		final int finalSize = tryToGetFileSize(serverPath, false);

    	startProcessingCommand();

    	// Failures are reported to the listener through the progress event, so nothing is thrown
    	// from the worker thread.
    	myWorkerThread = new Thread(new Runnable()
        	{
				public void run() 
				{
					try
					{
						asyncGetFile(serverPath, fileName, finalSize);					
					}
					catch (Throwable e) { /* logging done earlier */}
				}
			}, "FTPCLIENTWORKER"
        );
        
    	myWorkerThread.start();
    }

    /**
     * Put a single file to the FTP server.
     * 
     * @param fileName Name of the local file
     * @param serverPath Path to where the file is saved in the server. If the path lacks a name, file's name is used instead.
     * @return the Reply object of the reply from the server
     * @throws PException 
     */
    public FtpReply putFile(String fileName, String serverPath) throws PException
    {
    	startProcessingCommand();
        
        // Send the STOR command with data connection open
        sendDataCommand("STOR", new String[]{ serverPath });
        
        FtpReply reply;
        try
        {
        	// Transfer the file to server
            myDataConnection.sendFile(new File(fileName));
        }
        catch (Throwable t)
        {
			throw new PException(t.getMessage(), 2, t);
		}
        finally
        {
            // The data connection is closed before the reply is read. In stream mode the server
            // only knows the upload is complete when the data connection closes, so it sends the
            // completion reply after that.
            myDataConnection.destroy();
            myDataConnection = null;
            // The completion reply is read in finally so that it is consumed even when sendFile
            // failed, leaving no pending reply for the next command.
            reply = checkReply();
            stopProcessingCommand();
        }
        return reply;
    }
    
    /**
     * Starts an asynchronous file put operation.
     * 
     * @param fileName Name of the local file
     * @param serverPath Path for the file in the server
     * @param fileTransferListener Listener to progress of the asynchronous operation
     * @throws PException 
     */
    public void putFile(String fileName, String serverPath, PProgressListener fileTransferListener) throws PException
    {
    	myFileTransferListener = fileTransferListener;
    	// Must stay before startProcessingCommand for the same reason as in the get variant.
    	final int size = tryToGetFileSize(fileName, true);

    	startProcessingCommand();
    	final String localFile = fileName;
    	final String finalServerPath = serverPath;
        myWorkerThread = new Thread(new Runnable()
        	{
				public void run() 
				{
					try
					{
						asyncPutFile(localFile, finalServerPath, size);					
					}
					catch (Throwable e) { /* logging done earlier */}
				}
			}, "FTPCLIENTWORKER"
        );
        myWorkerThread.start();
    }
    
    /**
     * Changes the working directory on the server.
     * 
     * @param directory Name of the directory
     * @return the Reply object of the reply from the server
     * @throws PException 
     */
    public FtpReply changeDirectory(String directory) throws PException
    {
    	startProcessingCommand();
        sendCommand("CWD", new String[]{ directory });
        FtpReply reply = checkReply();
        stopProcessingCommand();
        return reply;
    }
    
    /**
     * Changes the working directory to the parent directory.
     * 
     * @return the Reply object of the reply from the server
     * @throws PException 
     */
    public FtpReply changeToParentDirectory() throws PException
    {
    	startProcessingCommand();
        sendCommand("CDUP", null);
        FtpReply reply = checkReply();
        stopProcessingCommand();
        return reply;
    }
    
    /**
     * Aborts current operation.
     * 
     * @return the Reply object of the reply from the server
     * @throws PException 
     */
    public FtpReply abort() throws PException
    {
    	// The worker checks this flag after its transfer returns, so a transfer ended by ABOR is
    	// reported as cancelled. ABOR is sent without taking the processing flag, because the
    	// running transfer already holds it.
    	myOperationAborted = true;
        sendCommand("ABOR", null);
        
 		if(null != myWorkerThread)
 		{
	 		try 
			{
				// The join lets the worker's finally block read the transfer's own reply (such as
				// 426 or 226) first. The checkReply below then reads the reply to ABOR, keeping
				// replies matched to their commands.
				myWorkerThread.join();
			}
	 		catch (Throwable e) 
	 		{	
				logWriteError("WorkerThread was interrupted.", "");
			}
 		}
		// This is reset only after the worker has finished, because the worker reads the flag
		// while it ends.
		myOperationAborted = false;
		return checkReply();
    }
    
    /**
     * Gets help from the FTP server
     * 
     * @param command Command name to get help for.
     * @return the Reply object of the reply from the server
     * @throws PException 
     */
    public FtpReply getHelp(String command) throws PException
    {
        sendCommand("HELP", new String[]{ command });
        return checkReply();
    }
    
    /**
     * Sets type of data transmission between the server and client
     * 
     * @param type Available types are ASCII_NON_PRINT and IMAGE
     * @return the Reply object of the reply from the server
     * @throws PException 
     */
    public FtpReply setTransferType(String type) throws PException
    {
    	startProcessingCommand();
        sendCommand("TYPE", new String[]{ type });
        FtpReply reply = checkReply();
        stopProcessingCommand();
        return reply;
    }
    
    /**
     * Sets transmission mode between the server and client
     * 
     * @param mode Available modes are STREAM, BLOCK and COMPRESSED
     * @return the Reply object of the reply from the server
     * @throws PException 
     */
    public FtpReply setTransferMode(String mode) throws PException
    {
    	startProcessingCommand();
        sendCommand("MODE", new String[]{ mode });
        FtpReply reply = checkReply();
        stopProcessingCommand();
        return reply;
    }
    
    /**
     * Sends NOOP command to the server
     * 
     * @return the Reply object of the reply from the server
     * @throws PException 
     */
    public FtpReply noOperation() throws PException
    {
    	startProcessingCommand();
        sendCommand("NOOP", null);
        FtpReply reply = checkReply();
        stopProcessingCommand();
        return reply;
    }

    /**
     * Connects to FTP server specified in parameters and logins to FTP server.
     * 
     * @param hostname Server hostname
     * @param port Port for service.
     * @param username User's account name
     * @param password User's account password
     * @param configuration Firewall settings
     * @return the Reply object of the reply from the server
     * @throws PException 
     */
    public FtpReply login(String hostname, int port, String username, String password, FirewallConfiguration configuration) throws PException
    {
    	if (myIsConnected)
    	{
    		throw new Error("Could not login. Connection already exist.");
    	}
    	startProcessingCommand();
    	FtpReply reply = null;
    	try
    	{
    		connectInternal(hostname, port);
    		reply = loginInternal(username, password);
			// The connection counts as established only after login succeeds. Any failure destroys
			// the control connection, so login can be tried again.
			myIsConnected = true;
		}
    	catch (Throwable t)
		{
            if (myClientControlConnection != null)
            {
                myClientControlConnection.destroy();
                myClientControlConnection = null;
            }
            myIsConnected = false;
			throw new PException(t.getMessage(), 2, t);
		}
    	finally
        {
    		stopProcessingCommand();
        }
        return reply;
    }

    /**
     * Logins to FTP server
     * 
     * @param username User's account name
     * @param password User's account password
     * @return the Reply object of the reply from the server
     * @throws PException 
     */
    public FtpReply login(String username, String password) throws PException
    {
    	startProcessingCommand();
    	try
    	{
    		return loginInternal(username, password);
    	}
    	finally
    	{
    		stopProcessingCommand();
    	}
    }
        
    /**
     * Gets name of the remote directory
     * 
     * @param replys Reply object of the Ftp reply
     * @return name of the directory
     * @throws PException 
     */
    public String getDirectory(FtpReply[] replys) throws PException
    {
    	startProcessingCommand();
        sendCommand("PWD", null);
    
        String result = "";
        try
        {
        	// When replys is not null it must have at least one element; index 0 receives the raw
        	// reply.
        	if (null == replys)
        	{
        		result = myClientControlConnection.readReply().toString();
        	}
        	else
        	{
        		replys[0] = myClientControlConnection.readReply();
        		result = replys[0].toString();
        	}
		}
		catch (Throwable t)
		{
	    	stopProcessingCommand();
			throw new PException(NOT_CONNECTED_TO_SERVER, 2, t);
		}
		stopProcessingCommand();
		// For a reply like 257 "/home/user" is current directory, this returns /home/user. Without
		// a quote character, indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		int startIndex = result.indexOf('\"');
		result = result.substring(startIndex + 1, result.indexOf('\"', startIndex + 1));
		return result;
    }
    
    /**
     * Sends SYSTEM command to the server
     * 
     * @param replys Reply object of the Ftp reply
     * @return Name of the systems type. (For example - WINDOWS)
     * @throws PException 
     */
    public String getSystem(FtpReply[] replys) throws PException
    {
    	startProcessingCommand();
        sendCommand("SYST", null);
        
        String result = "";
        try
        {
        	if (null == replys)
        	{
        		result = myClientControlConnection.readReply().toString();
        	}
        	else
        	{
        		replys[0] = myClientControlConnection.readReply();
        		result = replys[0].toString();
        	}
		}
		catch (Throwable t)
		{
	    	stopProcessingCommand();
			throw new PException(NOT_CONNECTED_TO_SERVER, 2, t);
		}
        stopProcessingCommand();
        // For a reply like "215 UNIX Type: L8", this drops the code and space and returns "UNIX
        // Type: L8". Four characters or fewer give "".
        if(result.length() > 4)
        {
            return result.substring(4);    
        }
        return "";
    }
    
    /**
     * Gets file list from this FTP server
     * 
     * @param path Name of the file in server
     * @param listings Array for retrieving the raw listing
     * @param replys Array for retrieving the reply from the server
     * @return a collection of FileInfo objects, each containing information about the file
     * @throws PException 
     */
    public Collection getFileList(String path, String[] listings, FtpReply[] replys) throws PException
    {
    	startProcessingCommand();
        sendDataCommand("LIST", new String[]{ path });
        String listing = "";
        Collection result = null;
        try
        {
	    	// When listings is not null it must have at least one element; index 0 receives the
	    	// raw listing text.
	    	if (null == listings)
	    	{
	    		listing = myDataConnection.readString();
	    	}
	    	else
	    	{
	    		listings[0] = myDataConnection.readString();
	    		listing = listings[0];
	    	}
	    	result = parseFileListing(listing);
	        FtpReply reply = checkReply();
	        
	        if (replys != null)
	        {
	            replys[0] = reply;
	        }
        }
        catch (Throwable t)
		{
			throw new PException(t.getMessage(), 2, t);
		}
        finally
        {
            myDataConnection.destroy();
            myDataConnection = null;
            stopProcessingCommand();
        }
        return result;
    }
    
    /**
     * Gets name list of this FTP server
     * 
     * @param path Name of the file in server
     * @param listings Array for retrieving the raw listing
     * @param replys Array for retrieving the reply from the server
     * @return List of file names defined with path including the names of the files and directories. 
     * @throws PException 
     */
    public Collection<String> getFileNames(String path, String[] listings, FtpReply[] replys) throws PException
    {
    	startProcessingCommand();
        sendDataCommand("NLST", new String[]{ path });
        String listing = "";
        Collection names = null;
        try
        {
	    	if (null == listings)
	    	{
	    		listing = myDataConnection.readString();
	    	}
	    	else
	    	{
	    		listings[0] = myDataConnection.readString();
	    		listing = listings[0];
	    	}
        
	    	names = parseFileNames(listing);
	        FtpReply reply = checkReply();
	        
	        if (replys != null)
	        {
	            replys[0] = reply;
	        }
        }
                
        catch (Throwable t)
		{
			throw new PException(t.getMessage(), 2, t);
		}
        finally
        {
            myDataConnection.destroy();
            myDataConnection = null;
            stopProcessingCommand();
        }
        return names;
    }
    
    /**
     * Reads reply from server.
     * 
	 * @throws PException 
     */
    private FtpReply checkReply() throws FtpException, PException
    {
        FtpReply reply = null;
        try
        {
            reply = myClientControlConnection.readReply();
        }
        catch (Throwable t)
		{
	    	// The processing flag is released before every throw here, so callers' failure paths
	    	// need not release it themselves.
	    	stopProcessingCommand();
			throw new PException(NOT_CONNECTED_TO_SERVER, 2, t);
		}

        if (null == reply)
        {
        	stopProcessingCommand();
        	throw new PException(NOT_CONNECTED_TO_SERVER, 2);
        }
        logWriteDebug("FtpClient.replyReceived", reply.getMessage());

		// If transfer is cancelled, let's do normal handling of the reply at the aborted API call's level
		if (reply.isNegative() && !reply.getCode().equals("426"))
        {
        	stopProcessingCommand();
            throw new FtpException(reply.getMessage(), reply);
        }
        return reply;
    }
    
    /**
     *  Parses multiple file names from the input
     * 
     * @param fileList Multiple file names
     * @return collection of file names
     */
    private Collection<String> parseFileNames(String fileList)
    {
        // Each line is one name; readLine accepts both "\n" and "\r\n" endings. An empty listing
        // gives an empty collection.
        Collection names = new ArrayList();
        BufferedReader reader = new BufferedReader(new StringReader(fileList));
        String line = ""; 
        try
        {
            while (line != null)
            {
                line = reader.readLine();
                
                // If there's no more input lines, return collection of files.
                if(line == null)
                {
                    break;
                }
                names.add(line);
            }
            reader.close();
        }
        catch (Throwable t)
        {
			logWriteError("Failed to read file names.", t.getMessage());
        }
        return names;
    }
    
    /**
     *  Parses multiple file information from the input
     *  
     * @param fileList Multiple file information
     * @return collection of file information
     */
    private Collection<FileInfo> parseFileListing(String fileList)
    {
        Collection fileNames = new ArrayList();
        BufferedReader reader = new BufferedReader(new StringReader(fileList));
        String line = ""; 
        try
        {
            while (line != null)
            {
                line = reader.readLine();
                
                // If there's no more input lines, return collection of files.
                if(line == null)
                {
                    break;
                }
                
                try
				{
					// Lines that FileInfo cannot parse are logged and skipped, so the result can
					// hold fewer entries than the listing has lines.
					fileNames.add(FileInfo.getFileInfo(line));
				}
                catch (Throwable t)
        		{
                	logWriteError("FtpClient failed to parse fileinfo " + line, t.getMessage());
        		}
            }
            reader.close();
        }
        catch (Throwable t)
		{
			logWriteError("Failed to read filelisting.", t.getMessage());
		}
        return fileNames;
    }
    
    /**
     * Sends the address/port combination to the server.
     * 
     * @param address Address as a string
     * @param port Port to connect
     * @return the Reply object of the reply from the server
     * @throws PException 
     */
    private FtpReply setPort(String address, int port) throws PException
    {
        String args = Utility.createAddressString(address, port);
        sendCommand("PORT", new String[]{ args });
        
        return checkReply();
    }
    
    /**
     * Sends the PASV command to server.
     * 
     * @return Reply received from the server
     * @throws PException 
     */
    private FtpReply setPassiveMode() throws PException
    {
    	sendCommand("PASV", null);
    	
    	FtpReply reply = checkReply();
    	
    	// Get the server's IP-address and port number from the reply.
    	String address = reply.getMessage();
    	// This keeps only the text between the parentheses of the PASV reply, such as
    	// "192,168,0,5,19,137" from "227 Entering Passive Mode (192,168,0,5,19,137)". Under the
    	// FTP standard that names port 19*256+137 = 5001.
    	address = address.substring(address.indexOf('(') + 1, address.indexOf(')'));
    	myServerDataAddress = Utility.parseAddressString(address);
    	
    	return reply;
    }
    
    /**
     * Gets a single file from the FTP server asynchronous API
     * 
     * @param serverPath Path of the file in the server
     * @param fileName Name of the file in local host
     */
    private void asyncGetFile(String serverPath, String fileName, int finalSize)
    {
		PException exception = null;
		FtpReply reply = null;

        File file = new File(fileName);
        try
        {
    		// The event is created before RETR so that the finally block always has an event to
    		// complete, even when the data command fails.
    		myFileProgressEvent = new FileProgressEvent(
    										0,
    										finalSize, 
    										0, 
    										0 < finalSize, 
    										"", 
    										myUserName,
    										serverPath);
   
            // Send the RETR command with data connection open
            sendDataCommand("RETR", new String[]{ serverPath });
            
        	// Notify observers
    		myFileTransferListener.operationUpdated(myFileProgressEvent);
        	myProgressTimer.start();

            // Receive the file with the reply
            myDataConnection.readFile(file);
            
            // A transfer that returned after abort() is reported as a cancellation, which also
            // causes the partial local file to be deleted below.
            if (myOperationAborted)
            {
            	throw new PCancelledException("Operation was cancelled");
            }
        }
        catch (PException a)
        {
        	exception = a;
        }
        catch (Throwable t)
		{
			exception = new PException(t.getMessage(), 2, t);
		}
		finally
		{
        	// The timer is stopped before the data connection is cleared, so no further progress
        	// ticks use it.
        	myProgressTimer.stop();
	        
        	if (null != exception)
        	{
        		if (file.exists())
        		{
        			file.delete();
        		}
         	}
        	// On success the error is null, so listeners can tell success from failure by this
        	// field.
        	myFileProgressEvent.setError(exception);
        	
        	// Notify observers, only 426 is no error, because of the cancel operation, otherwise exception
        	if (exception instanceof FtpException && ((FtpException)exception).getReply().isNegative())
        	{
        		myFileProgressEvent.setReply(((FtpException)exception).getReply());
        	}
        	else
        	{
        		try
        		{
        			reply = checkReply();
					myFileProgressEvent.setReply(reply);	
				}
        		catch (PException e)
        		{
        			logWriteError("Failed to set reply.", e.getMessage());
				}
        	}

        	myFileTransferListener.operationCompleted(myFileProgressEvent);

    		
	        myDataConnection.destroy();
	        myDataConnection = null;
        	stopProcessingCommand();
        	myOperationAborted = false;
        	myWorkerThread = null;	
        }
    }

    /**
     * Put a single file to the FTP server asynchronous API
     * 
     * @param localFile Name of the local file
     * @param serverFile Path to where the file is saved in the server. If the path lacks a name, file's name is used instead.
     */
    private void asyncPutFile(String localFile, String serverFile, int finalSize)
    {
        PException exception = null;
    	FtpReply reply = null;

        try
        {   	
            // Send the STOR command with data connection open
            sendDataCommand("STOR", new String[]{ serverFile });
            
    		myFileProgressEvent = new FileProgressEvent(
    										0,
    										finalSize, 
    										0, 
    										true, 
    										"", 
    										myUserName,
    										localFile);
    		
    		// Notify observers
    		myFileTransferListener.operationUpdated(myFileProgressEvent);
         	myProgressTimer.start();

        	// Transfer the file to server
            myDataConnection.sendFile(new File(localFile));
        }
        catch (PException a)
        {
        	exception = a;
        }
        catch (Throwable t)
		{
        	// A send failure while aborting is reported as a cancellation instead of an I/O error.
        	if (myOperationAborted)
        	{
        		exception = new PCancelledException("Operation was cancelled");
        	}
        	else
        	{
        		exception = new PException(t.getMessage(), 2, t);
        	}
		}
		finally
		{
        	myProgressTimer.stop();
	        
	        myDataConnection.destroy();
	        myDataConnection = null;
        	myFileProgressEvent.setError(exception);
        	
        	// Notify observers 
        	try
        	{
	        	reply = checkReply();
	        	myFileProgressEvent.setReply(reply);
			}
	        catch (PException e)
	        {
	        	logWriteError("Failed to set reply.", e.getMessage());
			}
        	myFileTransferListener.operationCompleted(myFileProgressEvent);

        	stopProcessingCommand();
        	
        	myOperationAborted = false;
        	myWorkerThread = null;	
        }
    }

    /**
     * Sends a single, basic command to the server.
     * 
     * @param command Command to send. Commands should be in the correct case depending on the server the client is connecting to.
     * @param args Arguments as string array.
	 * @throws PException 
     */
    private synchronized void sendCommand(String command, String[] args) throws PException
    {
    	if (null == myClientControlConnection)
    	{
    		// The flag is released here as well, since callers that took it do not catch this
    		// exception.
    		stopProcessingCommand();
    		throw new PException(NOT_CONNECTED_TO_SERVER, 2, new Exception(NOT_CONNECTED_TO_SERVER));
    	}
    	
        // Save the current command
        myCurrentCommand = command;

        try
        {
        	myClientControlConnection.sendCommand(new FtpCommand(command, args));
		}
        catch (Throwable t)
		{
	    	stopProcessingCommand();
	    	logWriteError("Failed to send command.", t.getMessage());
			throw new PException(t.getMessage(), 2, t);
		}
        
        // The PASS argument is the password, so only the command name is logged.
        if (command.equals("PASS"))
        {
            logWriteDebug("FtpClient.sendCommand", command);
        }
        else
        {
            logWriteDebug("FtpClient.sendCommand", command + " " + getParamsAsString(args));
        }
    }
    
    /**
     * Converts an array of parameters to a string.
     * 
     * @param parameters
     * @return
     */
    private static String getParamsAsString(String[] parameters)
    {
    	String result = "";
        if (parameters == null)
        {
        	return result;
        }
        StringBuilder parametersBuilder = new StringBuilder();
    	for (int i = 0; i < parameters.length; i++)
    	{
    		parametersBuilder.append(parameters[i] + ", ");
    	}
    	result = parametersBuilder.toString();
    	// This removes the trailing ", ", so {"a", "b"} gives "a, b". An empty array gives "".
    	if(result.length() > 2)
        {
    		result = result.substring(0, result.length() - 2);
        }
        return result;
    }

    /**
     * Sends command that will open the data connection to the server.
     * 
     * @param command Command to send. Commands should be in the correct case depending on the server the client is connecting to.
     * @param args Arguments as string array.
     * @return Reply The reply (positive, negative, or preliminary positive) received from the server.
	 * @throws PException 
     */
    private FtpReply sendDataCommand(String command, String[] args) throws PException
    {
    	FtpReply reply = null;
        try
        {
            // When myIsActiveClient is true the client gets the server's listening address from
            // PASV and opens the data connection itself. Otherwise it listens on a local socket
            // and announces that socket with PORT, so the server connects in.
            if (myIsActiveClient)
            {
                // Send the PASV command to get the address the server listens on
                setPassiveMode();
                myDataConnection = new DataConnection(
                        myServerDataAddress.getAddress().getHostAddress(), 
                        myServerDataAddress.getPort());    
            }
            else
            {
                myDataConnection = new DataConnection();
                // The local address of the control connection is announced, so the server connects
                // back to the same interface it is already talking to.
                setPort(myClientControlConnection.getLocalSocketAddress().getAddress().getHostAddress(),
                        myDataConnection.getServerSocketAddress().getPort());
            }
        }
        catch (Throwable t)
		{
	    	stopProcessingCommand();
			throw new PException(t.getMessage(), 2, t);
		}
        
        // Send actual data command.
        sendCommand(command, args);
        
        // Read the reply from the server
        reply = checkReply();
        
        // Only in the PORT case does the server connect to us, and it does so after accepting the
        // data command. So the wait comes after the preliminary reply has been read. Waiting
        // earlier would block before the server had been told to connect.
        if (!myIsActiveClient)
        {
            try
            {
            	// Wait for the server to connect to the local data socket.
                myDataConnection.waitForClient();
            }
            catch (Throwable t)
			{
		    	stopProcessingCommand();
				throw new PException(t.getMessage(), 2, t);
			}
        }
        return reply;
    }

    /**
     * Starts command processing. Throws error, if already processing command.
     */
	private void startProcessingCommand() throws PException
	{
		// An Error is thrown rather than a PException, so callers catching PException do not treat
		// a second overlapping command as an ordinary FTP failure. Only one command may hold the
		// flag at a time.
		if (myProcessingCommand)
		{
			throw new Error("Already processing command");
		}
		myProcessingCommand = true;
	}

    /**
     * Stops the processing of the ftp command. Is called in all the API calls that use
     * {@link #startProcessingCommand()}.
     * 
     */
	private void stopProcessingCommand()
	{
		// Clearing myCurrentCommand here is what disconnect() relies on to tell whether a STOR or
		// RETR is still running. Error paths in sendCommand, checkReply and sendDataCommand call
		// this too, so it may run twice for one command.
		myProcessingCommand = false;
		myCurrentCommand = null;
	}

    /**
     * Logins to FTP server
     * 
     * @param username User's account name
     * @param password User's account password
     * @return the Reply object of the reply from the server
     * @throws PException 
     */
    private FtpReply loginInternal(String username, String password) throws PException
    {
        // Send the username
        sendCommand("USER", new String[]{ username });
        // Check username reply
        checkReply();
        
        // Send the password
        sendCommand("PASS", new String[]{ password });
        FtpReply reply = checkReply();
		// The user name is kept only after the PASS reply passed checkReply; it is placed in
		// progress events.
		myUserName = username;
		return reply;
    }

    /**
	 * Connects to a specific FTP server.
     * 
     * @param serverAddress Address of the server as a string (name or ip address)
     * @param serverPort Port of the ftp server to connect
     * @throws PException 
     */
	private FtpReply connectInternal(String serverAddress, int serverPort) throws PException, IOException
	{
        //Open a new control connection and parse the welcome message
		myClientControlConnection = new ClientControlConnection(serverAddress, serverPort);
        FtpReply reply = checkReply();
        logWriteDebug("FtpClient.connect: local address - " + myClientControlConnection.getLocalSocketAddress().getHostName() + 
        		":" + myClientControlConnection.getLocalSocketAddress().getPort(), "");
		return reply;
	}

    /**
     * Try to get the size of given file.
     * 
     * @param fileName
     * @param isUpload
	 * @return Size of the file in bytes.
     */
	private int tryToGetFileSize(String fileName, boolean isUpload)
	{
		// Zero is returned when both lookups fail. asyncGetFile then passes 0 < finalSize as false
		// to its progress event.
		int finalSize = 0;
        try
		{
			// The long size is narrowed by the cast, so only sizes up to Integer.MAX_VALUE come
			// through unchanged.
			finalSize = (int)getFileSizeUsingListCmd(fileName, isUpload);
		}
        catch (Throwable e)
		{
        	try
			{
				finalSize = (int)getFileSizeUsingSizeCmd(fileName);
			}
        	catch (Throwable t)
			{
        		logWriteDebug("Couldn't get size of the file.", t.getMessage());
			}
		}
		return finalSize;
	}

    /**
     * Get the file size from a file (local or remote) using the list command.
     * 
     * @param filepath
	 * @return Size of the file in bytes
     * @throws PException 
     */
    private long getFileSizeUsingListCmd(String filepath, boolean isUpload) throws PException
    {
		long size = 0;
		if (isUpload)
		{
			size = new File(filepath).length();
		}
		else
		{
			// The listing of a single file path is expected to hold that file as its first entry.
			// An empty listing makes get(0) throw, which becomes the PException below and triggers
			// the SIZE fallback.
			List fileList = (List)getFileList(filepath, new String[1], new FtpReply[1]);

			try
			{
				size = ((FileInfo)fileList.get(0)).getSize();
			}
			catch (Throwable e)
			{
				throw new PException("Failed to get file size.", 2, e);
			}
		}
    	return size;
    }

    /**
     * Gets the file size from the server using the SIZE command.
     *  
     * @param filepath in the server.
	 * @return size of the file in bytes.
     * @throws PException 
     */
    private long getFileSizeUsingSizeCmd(String filepath) throws PException
    {
		sendCommand("SIZE", new String[]{ filepath });
		FtpReply reply = checkReply();
		// The first four characters are the reply code and separator; for example "213 10240"
		// gives 10240. A negative reply never gets here because checkReply throws.
		return Long.parseLong(reply.getReply().substring(4));
    }

    /**
     * Logs debug information to log4j
     * 
     * @param message
     * @param detail
     */
    private void logWriteDebug(String message, String detail)
    {
    	Logger.getLogger(getClass()).debug(message + ": " + detail);
    }
    
    /**
     * Logs error information to log4j
     * 
     * @param message
     * @param detail
     */
    private void logWriteError(String message, String detail)
    {
    	Logger.getLogger(getClass()).error(message + ": " + detail);
    }

	/**
	 * Timer listener to provide file progress updates to the GUI.
	 * 
	 */
	private class ProgressTimerListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e) 
		{
			// Swing Timer ticks run on the event dispatch thread, while the worker sets and clears
			// myDataConnection. Ticks before the connection exists or after it is cleared are
			// skipped.
			if (null != myDataConnection)
			{
				myFileProgressEvent.setCurrent((int)myDataConnection.getTransferredBytes());
				myFileTransferListener.operationUpdated(myFileProgressEvent);
			}
		}
	}
}
