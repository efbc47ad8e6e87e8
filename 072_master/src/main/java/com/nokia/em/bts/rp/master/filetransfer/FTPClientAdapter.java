package com.nokia.em.bts.rp.master.filetransfer;

import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.comm.ftp.FtpReply;
import com.nokia.em.poseidon.comm.http.Tools;
import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.log4j.Logger;

/** 
 * Adapter implementation for FileTransferClient using Poseidon's FtpClient. This is 
 * done to better hide Poseidon from the client. The user of this class does not need to
 * have any knowledge of the fact that, in reality, the file transfer is done through FTP.
 * 
 * @see com.nokia.em.bts.rp.master.filetransfer.FileTransferClient
 */
public class FTPClientAdapter implements FileTransferClient {
	
	/** Default FTP port */
	private static final int DEFAULT_PORT = 21;
	
	/** Custom port number */
	private static int CUSTOM_PORT = -1;
	
	/**
	 * logger
	 */
    private Logger myLogger            = Logger.getLogger(getClass());
    
	/** FTP transfer info used to get file */
	private FTPTransferInfo myFtpTransferInfo;
	
	/** FTP / RP server client */
	private FtpClient myFtpClient;
	
	/** Listener for events */
	private FileTransferListener myFileTransferListener;
	
	/** Local file name (full path) */
	private String myLocalFile;
	
	/**
	 * Destination used by getFile(FileTransferListener); when null, that method writes to a temp
	 * file instead.
	 */
	private String myFilePath;
	
	/**
	 * Constructor
	 * 
	 * @param transferInfo File transfer info to get files with
	 */
	public FTPClientAdapter(FTPTransferInfo transferInfo) {
		// Runs the no-arg constructor first so the transfer info set here is not left unset.
		this();
		myFtpTransferInfo = transferInfo;
	}
	
	/**
	 * Constructor. Used if setFTPTransferInfo() is going to be called separately.
	 */
	public FTPClientAdapter() {
	}
	
	/**
	 * Defines the FTP transfer info used to get the file.
	 * 
	 * @param ftpTransferInfo FTPTransferInfo to use
	 */
	public void setFTPTransferInfo(FTPTransferInfo ftpTransferInfo) {
		myFtpTransferInfo = ftpTransferInfo;
	}

	/**
	 * Set a file path, get file will save the transfered file to this path.
	 * 
	 * @param filePath file path of saving the transfered file
	 */
	public void setFilePath(String filePath) {
		myFilePath=filePath;
	}
	/**
	 * Retrieves a file from the server
	 * 
	 * @param localFile Local file name with full path
	 * @return A File
	 * @throws FileTransferException Exception in transfer
	 */
	public File getFile(String localFile) throws FileTransferException {
		// Uses an empty adapter so transfer() never has a null listener to notify.
		return transfer(new File(localFile),  new FileTransferAdapter());
	}

	/**
	 * Retrieves a file from the server with listener
	 * 
	 * @param listener Listener for events
	 * @return A File
	 * @throws FileTransferException Exception in transfer
	 */
	public File getFile(FileTransferListener listener) throws FileTransferException {
		FileTransferListener transferListener = listener;
		if (transferListener == null) { // if no listener given, use empty adapter instead
			transferListener = new FileTransferAdapter();
		}
		try {
			File returnedFile=null;
			// With no path set, a temp file deleted at JVM exit is used, so the result lasts only
			// as long as the process.
			if (myFilePath==null) {
				returnedFile=File.createTempFile("ftm", null);
				returnedFile.deleteOnExit();
			}else{
				returnedFile=new File(myFilePath);
			}
			return transfer(returnedFile,  transferListener);
		}
		catch (IOException ioE) {
			// Only temp file creation throws IOException here; transfer() reports its own failures
			// as FileTransferException.
			throw new FileTransferException("Cannot create temp file.");
		}
	}

	/**
	 * Gets a file from the server without a listener
	 * 
	 * @return A File
	 * @throws FileTransferException Exception in transfer
	 */
	public File getFile() throws FileTransferException {
		// create tmpfile
		try {
			File tmpFile = File.createTempFile("ftm", null);
			tmpFile.deleteOnExit();
			return transfer(tmpFile,  new FileTransferAdapter());
		}
		catch (IOException ioE) {
			throw new FileTransferException("Cannot create temp file.");
		}
	}
	
	/**
	 * Retrieves a file from the server with listener
	 * 
	 * @param localFile Local file name with full path
	 * @param listener Listener for events
	 * @return A File
	 * @throws FileTransferException Exception in transfer
	 */	
	public File getFile(String localFile, FileTransferListener listener) throws FileTransferException {
		FileTransferListener transferListener = listener;
		if (transferListener == null) { // if no listener, use empty adapter instead
			transferListener = new FileTransferAdapter();
		}
		return transfer(new File(localFile),  transferListener);
	}

	/**
	 * Aborts the file transfer by disconnecting in a separate thread
	 */
	public void abort() {
        // Disconnecting on another thread lets abort() return without waiting for the FTP client;
        // a blocked getFile() then fails from the closed connection.
        CachedThread command = new CachedThread() {

            public void run() {
                try {
                	myLogger.debug("FTP Disconnecting.");
                    // Throws NullPointerException, caught below, when no connect or transfer has
                    // created a client yet.
                    myFtpClient.disconnect();
                } catch (Throwable e) {
                	myLogger.debug("FTP Disconnect failed.", e);
                }
            }

        };
        command.start();
	}

	/**
	 * Uses only the static port chosen by setCustomPort(), unlike transfer(), which takes the port
	 * from the address string.
	 */
	public void connect() throws FtpException {
		myFtpClient = new FtpClient();
		if (CUSTOM_PORT > -1) {
			myFtpClient.connect(myFtpTransferInfo.getServerAddress(), CUSTOM_PORT);
		} else {
			myFtpClient.connect(myFtpTransferInfo.getServerAddress(), DEFAULT_PORT);
		}
		myFtpClient.login(myFtpTransferInfo.getUserName(), new String(myFtpTransferInfo.getPassword()));
	}
	
	public Collection list(String path) throws FtpException {
		// Needs connect() to have run first, otherwise myFtpClient is null.
		return myFtpClient.getFileList(path, null, null);
	}
	
	public File[] getFiles(String[] fileIds, FileTransferListener ftpListener) throws FileTransferException, IOException {
		if (ftpListener != null) {
			myFileTransferListener = ftpListener;
		} else {
			myFileTransferListener = new FileTransferAdapter();
		}
		
		File[] files = new File[fileIds.length];
		
		myFileTransferListener.fileSetTransferStarted();
		
		// Each call makes a new client, so any earlier connection held in this field is no longer
		// referenced from here.
		myFtpClient = new FtpClient();
		try {
			if (CUSTOM_PORT > -1) {
				myFtpClient.connect(myFtpTransferInfo.getServerAddress(), CUSTOM_PORT);
			} else {
				myFtpClient.connect(myFtpTransferInfo.getServerAddress(), DEFAULT_PORT);
			}
		}
		catch (FtpException ftpEx) {
			throw new FileTransferException("Cannot connect to server.");
		}
		
		try {
			myFtpClient.login(myFtpTransferInfo.getUserName(), new String(myFtpTransferInfo.getPassword()));
		}
		catch (FtpException ftpEx) {
			disconnectQuietly();
			throw new FileTransferException("Invalid username or password.");
		}		
		
		// Files are fetched one by one on a single login; a failed reply leaves a null entry and
		// the loop goes on, while an FtpException stops the whole set.
		for (int i = 0 ; i < fileIds.length; i++) {
			try {
				files[i] = File.createTempFile("ftm", null);
			}
			catch (IOException ioEx) {
				disconnectQuietly();
				throw ioEx;
			}
			files[i].deleteOnExit();
			myLocalFile = files[i].getAbsolutePath();			
			FtpReply reply = null;
			try {
				// Binary mode is set before every get so files arrive byte for byte.
				myFtpClient.setTransferType("I");
				reply = myFtpClient.getFile(fileIds[i], files[i].getAbsolutePath());
				myLogger.debug("Get file replied " + reply);
			}
			catch (FtpException ftpE) {
				disconnectQuietly();
				throw new FileTransferException("Failed to get file", ftpE);
			}

			if (reply == null) {
				myLogger.error("Get file failed with null reply");
				files[i] = null;
				myFileTransferListener.fileTransferFailed(fileIds[i]);
				continue;
			}
			else {
				// 226 is the FTP "closing data connection, transfer complete" reply; any other
				// code counts as failure.
				if (!reply.getCode().equals("226")) {
					myLogger.error("Get file failed with reply " + reply.getCode() + ": " + reply.getMessage());
					files[i] = null;
					myFileTransferListener.fileTransferFailed(fileIds[i]);
					continue;
				}
			}
			
			myFileTransferListener.fileTransferSucceeded(myLocalFile);
		}
		
		try {
			// Disconnect errors are ignored because all files have already been handled.
			disconnect();
		}
		catch (FtpException ftpEx) {
		}
		
		// Sent even when some files failed; callers learn of failures from fileTransferFailed and
		// null entries.
		myFileTransferListener.fileSetTransferCompleted (null);
		
		return files;
	}
	
	public void disconnect() throws FtpException {
		myFtpClient.disconnect();
	}

	private void disconnectQuietly() {
		try {
			myFtpClient.disconnect();
		} catch (FtpException e) {
			myLogger.debug("FTP Disconnect failed.", e);
		}
	}
	
	/**
	 * Sets a custom FTP port used by connect() and getFiles().
	 * 
	 * @param customPort Custom port number
	 */
	public static void setCustomPort(int customPort) {
		// Static, so the port applies to every instance of this class; -1 means use port 21.
		CUSTOM_PORT = customPort;
	}
	
	/**
	 * Transfer file, used internally
	 * 
	 * @param localFile	Local file handle
	 * @param listener Listener to receive events
	 * @return File handle
	 * @throws FileTransferException
	 */
	private synchronized File transfer(File localFile, FileTransferListener listener) throws FileTransferException {
	    if (myFtpTransferInfo == null) {
            throw new FileTransferException("FTPTransferInfo not defined.");
        }
        FtpReply reply = null;
        myLocalFile = localFile.getAbsolutePath();
        myFileTransferListener = listener;
        myFtpClient = new FtpClient();
        try {
        	String address = myFtpTransferInfo.getServerAddress();
        	// The port comes from an optional ":port" suffix in the address, or 21 when there is
        	// none.
        	int port = Tools.getTransferPort(address, DEFAULT_PORT);
        	address = Tools.getTransferIPAddress(address);
            myFtpClient.connect(address, port);
        }
        catch (FtpException ftpEx) {
            throw new FileTransferException("Cannot connect to server: ", ftpEx);
        }
        try {
            myFtpClient.login(myFtpTransferInfo.getUserName(), new String(myFtpTransferInfo.getPassword()));
        }
        catch (FtpException ftpEx) {
            disconnectQuietly();
            throw new FileTransferException("Invalid username or password.", ftpEx);
        }
        // localFile.length() is the size already on disk before download, e.g. 0 for a new temp
        // file.
        myFileTransferListener.fileTransferStarted(myFtpTransferInfo.getFileId(), localFile.length());
        try {
            myFtpClient.setTransferType("I");
            reply = myFtpClient.getFile(myFtpTransferInfo.getFileId(), localFile.getAbsolutePath());
            myLogger.debug("Get file replied " + reply);
        }
        catch (FtpException ftpE) {
            disconnectQuietly();
            // A numeric FTP reply code, when present, is passed on so callers can tell failure
            // types apart.
            if (ftpE.getReplyCode() != null && !ftpE.getReplyCode().isEmpty()) {
                throw new FileTransferException("Failed to get file", ftpE, Integer.parseInt(ftpE.getReplyCode()));
            } else {
                throw new FileTransferException("Failed to get file", ftpE);
            }
            
        }
        // Disconnect comes before the reply check so the connection is closed on both success and
        // failure.
        try {
            myFtpClient.disconnect();
        }
        catch (FtpException ftpE) {
        }
        if (reply == null) {
            throw new FileTransferException("null reply");
        }
        else {
            if (!reply.getCode().equals("226")) {
                throw new FileTransferException(reply.getCode() + ": " + reply.getMessage());
            }
        }
        myFileTransferListener.fileTransferSucceeded(myLocalFile);
        return localFile;

	}
	
}
