package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * FTP client implementation.
 * 
 */
public class FtpClient {

    private InetSocketAddress myServerDataAddress;
    private ClientControlConnection myClientControlConnection;
    private DataConnection myDataConnection;
    
    private boolean myIsActiveClient = false;
    private boolean myIsConnected = false;
    private boolean myOperationAborted = false;

    private String myCurrentCommand;
    
    private CachedThread myWorkerThread;
    private boolean myProcessingCommand = false;

    private static final String NOT_CONNECTED_TO_SERVER = "Ftp.NotConnectedToServer";
    private static final int PROGRESS_INTERVAL = 500;
    private Timer myProgressTimer;
    private TransferInfo myTransferInfo;
    private TransferListener myFileTransferListener;
    private String myUserName;

    // Constants to pass as parameters in setTransferType (TYPE)
    public static final String TYPE_IMAGE = "I";
    public static final String TYPE_ASCII_NON_PRINT = "A N";

    // Constants to pass as parameters in setTransferMode (MODE)
    public static final String MODE_STREAM = "S";
    public static final String MODE_BLOCK = "B";
    public static final String MODE_COMPRESSED = "C";
    
    private LoggerWrapper myLogger = LoggerWrapper.getLogger();

    /**
     * Create new FtpClient instance.
     */
    public FtpClient() {
        myProgressTimer = new Timer();
    }

    /**
     * Creates a connection between client and server and initializes the control connection.
     * 
     * @param serverURL Server address.
     * @param port Server control port.
     * @return The server's greeting reply.
     */
    public FtpReply connect(final String serverURL, int port) throws FtpException {

        myLogger.debug("Connect to: " + serverURL + ":" + port);

        // Connecting twice is a programming error, so Error is thrown rather than FtpException.
        if (myIsConnected) {
            throw new Error("Could not connect. Already connected.");
        }
        
        startProcessingCommand();

        FtpReply ftpReply = null;
        try {
            ftpReply = connectInternal(serverURL, port);            
        } catch (final Throwable e) {
            // A failed connect leaves no control connection, so later commands report not
            // connected.
            myClientControlConnection = null;
            throw new FtpException(e.getMessage(), e);
        } finally  {
            stopProcessingCommand();
        }
 
        // Default data port is one below the control port
        myServerDataAddress = new InetSocketAddress(serverURL, (port - 1));
        myIsConnected = true;
        return ftpReply;

    }

    /**
     * Disconnects from server (logout).
     * 
     * @return The server's reply to QUIT.
     */
    public FtpReply disconnect() throws FtpException {
        myLogger.debug("Disconnect request. Connection status = "+myIsConnected);
        
        if (!myIsConnected) {
            throw new FtpException(NOT_CONNECTED_TO_SERVER);
        }

        try {
            // A running worker or an unfinished STOR/RETR is aborted before QUIT, so the server
            // does not reply to QUIT in the middle of a transfer.
            if ((myWorkerThread != null)
                    || ((myCurrentCommand != null) && (myCurrentCommand.equals("STOR") || myCurrentCommand.equals("RETR")))) {
                abort();
            }
            sendCommand("QUIT", null);
            return checkReply();
        } catch (final FtpReplyException e) {
            throw new FtpException(e.getMessage(), e);
        } finally {
            if (myClientControlConnection != null) {
                myClientControlConnection.destroy();
            }
            myIsConnected = false;
            stopProcessingCommand();
        }
    }

    /**
     * Set transfer direction.
     * 
     * @param isActive If true the server will be active in data transfer.
     * 
     */
    public void setActive(final boolean isActive) {
        myLogger.debug("New client activity status = "+isActive);
        myIsActiveClient = isActive;
    }

    /**
     * Downloads file from the server.
     * 
     * @param serverFile Server file name from where the file will be downloaded.
     * @param localFile Local file path and name, where the file will be downloaded.
     * @return FtpReply.
     */
    public FtpReply getFile(final String serverFile, final String localFile) throws FtpException {

        myLogger.debug("Downloading file from server. Server file: "+serverFile+", Local file: "+localFile);

        startProcessingCommand();

        final File netFile = new File(localFile);
        boolean reading = false;

        try {
            // RETR is sent through sendDataCommand so the data connection exists before the server
            // starts sending.
            sendDataCommand("RETR", new String[] { serverFile });
            reading = true;
            myDataConnection.readFile(netFile);
            return checkReply();
        } catch (final Throwable e) {
            myLogger.error("Error downloading file", e);
            // A partly written local file is deleted whenever the download fails after reading began.
            if (reading && netFile.exists()) {
                myLogger.debug("Deleting temporary file");
                netFile.delete();
            }
            throw new FtpException(e.getMessage(), e);
        } finally {
            // The data connection is closed and cleared on every path so the next transfer builds
            // a new one.
            destroyDataConnection();
            stopProcessingCommand();
        }        
    }
    
    /**
     * Downloads file from the server asynchronously.
     * 
     * @param serverFile Server file name from where the file will be downloaded.
     * @param localFile Local file path and name, where the file will be downloaded.
     * @param fileTransferListener Will receive progress, completion and error notifications
     */    
    public void getFile(final String serverFile, final String localFile, final TransferListener fileTransferListener) {
        myLogger.debug("Downloading file from server. Server file: "+serverFile+", Local file: "+localFile);

        myFileTransferListener = fileTransferListener;
        // The size query runs its own command sequence, so the processing state is reset before
        // the transfer starts; a size of 0 means unknown.
        final int finalSize = tryToGetFileSize(serverFile, false);
        stopProcessingCommand();
        startProcessingCommand();

        myWorkerThread = new CachedThread(new Runnable() {

            public void run() {
                try {
                    asyncGetFile(serverFile, localFile, finalSize);
                } catch (Throwable e) {
                    myLogger.warn("Async download failed", e);
                }
            };
            
        }, "FTPCLIENTWORKER");
        
        myWorkerThread.start();
    }    
    
    /**
     * Upload file to Server.
     * 
     * @param localFile Local file path and name, which will be uploaded.
     * @param serverFile Server file name where the file will be uploaded.
     * @return FtpReply.
     */
    public FtpReply putFile(final String localFile, final String serverFile) throws FtpException {

        myLogger.debug("Sending file to server. Server file: "+serverFile+", Local file: "+localFile);
        
        startProcessingCommand();

        FtpReply reply = null;
        try {
            reply = sendDataCommand("STOR", new String[] { serverFile });
            myDataConnection.sendFile(new File(localFile));

        } catch (final Throwable e) {
            myLogger.error("Error sending file", e);
            throw new FtpException(e.getMessage(), e);
        } finally {
            destroyDataConnection();
            stopProcessingCommand();
            // The completion reply is read in finally after the data connection is closed, because
            // the server sends it only once the data stream ends.
            if (reply != null && reply.isPositivePreliminary()) {
                reply = checkReply();
            }
        }  
        return reply;
    }
    
    /**
     * Upload file to Server asynchronously
     * 
     * @param localFile Local file path and name, which will be uploaded.
     * @param serverFile Server file name where the file will be uploaded.
     * @param fileTransferListener Will receive progress, completion and error notifications
     */    
    public void putFile(final String localFile, final String serverFile, final TransferListener fileTransferListener) {
        myLogger.debug("Sending file to server. Server file: "+serverFile+", Local file: "+localFile);
        myFileTransferListener = fileTransferListener;
        // For uploads the size is read from the local file, so no server command is issued.
        final int size = tryToGetFileSize(localFile, true);
        startProcessingCommand();
        
        myWorkerThread = new CachedThread(new Runnable() {

            public void run() {
                try {
                    asyncPutFile(localFile, serverFile, size);
                } catch (Throwable e) {
                    myLogger.error("Async send failed", e);
                }
            };

        }, "FTPCLIENTWORKER");
        
        myWorkerThread.start();
    }

    /**
     * Delete a file on the server.
     * 
     * @param fileName Path and name of the file to be deleted.
     * @return FtpReply
     */
    public FtpReply deleteFile(final String fileName) throws FtpException {
        startProcessingCommand();

        sendCommand("DELE", new String[] { fileName });
        final FtpReply ftpResult = checkReply();

        stopProcessingCommand();
        return ftpResult;
    }

    /**
     * Remove a directory on the server.
     * 
     * @param dirName The directory to be deleted.
     * @return FtpRespond
     */
    public FtpReply removeDirectory(final String dirName) throws FtpException {
        startProcessingCommand();

        sendCommand("RMD", new String[] { dirName });
        final FtpReply ftpResult = checkReply();

        stopProcessingCommand();
        return ftpResult;
    }

    /**
     * Create a new directory on the server.
     * 
     * @param dirName The directory to be created.
     * @return FtpRespond
     */
    public FtpReply makeDirectory(final String dirName) throws FtpException {
        startProcessingCommand();

        sendCommand("MKD", new String[] { dirName });
        final FtpReply ftpResult = checkReply();

        stopProcessingCommand();
        return ftpResult;
    }

    /**
     * Changes the working directory (CWD = Change Working Directory).
     * 
     * @param dirName
     */
    public FtpReply changeDirectory(final String dirName) throws FtpException {
        startProcessingCommand();

        sendCommand("CWD", new String[] { dirName });
        final FtpReply ftpResult = checkReply();

        stopProcessingCommand();
        return ftpResult;
    }

    /**
     * Move to the parent directory (CDUP = Change to Parent Directory)
     */
    public FtpReply changeToParentDirectory() throws FtpException {
        startProcessingCommand();

        sendCommand("CDUP", null);
        final FtpReply ftpResult = checkReply();

        stopProcessingCommand();
        return ftpResult;
    }

    /**
     * Aborts the current transfer and waits for the worker thread, if any, to finish.
     * 
     * @return FtpRespond
     */
    public FtpReply abort() throws FtpException {
        // The flag is set before ABOR so the worker reports a cancel rather than a plain failure.
        myOperationAborted = true;
        sendCommand("ABOR", null);
        if(null != myWorkerThread) {
            try {
                // Waits for the worker so its own transfer reply is read before this method reads
                // the reply to ABOR.
                myWorkerThread.join();
            } catch (Throwable e) {
                myLogger.warn("WorkerThread interrupted unexpectly.");
            }
        }
        myOperationAborted = false;
        return checkReply();
    }

    /**
     * Peforms HELP command. Not checking command's list.
     * 
     * @param str Contains extra helpful information related to Ftp.
     * @return FtpRespond
     */
    public FtpReply getHelp(final String str) throws FtpException {
        sendCommand("HELP", new String[] { str });
        return checkReply();
    }

    /**
     * Changes the transfer type. (TYPE=Specify I=Image,ASCII N=Non-print,S,B,c mode)
     * 
     * @param type The type of the transfer (Image, ASCII, Non-print).
     * @return FtpRespond
     */
    public FtpReply setTransferType(final String type) throws FtpException {
        startProcessingCommand();

        sendCommand("TYPE", new String[] { type });
        final FtpReply ftpResult = checkReply();

        stopProcessingCommand();
        return ftpResult;
    }

    /**
     * Sets the Transfer-mode. (MODE = set mode, S=stream ,B=Block ,C=compressed)
     * 
     * @param mode The mode of the transfer (Stream, Block, Compressed).
     * @return FtpRespond
     */
    public FtpReply setTransferMode(final String mode) throws FtpException {
        startProcessingCommand();

        sendCommand("MODE", new String[] { mode });
        final FtpReply ftpResult = checkReply();

        stopProcessingCommand();
        return ftpResult;
    }

    /**
     * When this command is executed the server does not perform any operation.
     * 
     * @return FtpRespond
     */
    public FtpReply noOperation() throws FtpException {
        startProcessingCommand();

        sendCommand("NOOP", null);
        final FtpReply ftpResult = checkReply();

        stopProcessingCommand();
        return ftpResult;
    }

    /**
     * Provides the user with the server.
     * 
     * Checking local connection. If connection exists throws an error.
     * 
     * @param serverUrl Server address.
     * @param port Server port.
     * @param user User name
     * @param password User's password (null for anonymous).
     * @param firewall Obsolete parameter (not used).
     * @return FtpRespond
     */
    public FtpReply login(final String serverUrl, final int port, String user, String password, FirewallConfiguration firewall) throws FtpException {
        myLogger.debug("Connect to: " + serverUrl + ":" + port);

        if (myIsConnected) {
            throw new Error("Could not login. Connection already exist.");
        }
        
        startProcessingCommand();

        FtpReply ftpReply = null;
        try {
            connectInternal(serverUrl, port);
            ftpReply = loginInternal(user, password);
            myIsConnected = true;

        } catch (final Throwable e) {
            // On any failure during connect or login the control connection is closed, so a second
            // login can start fresh.
            if (myClientControlConnection != null) {
                myClientControlConnection.destroy();
                myClientControlConnection = null;
            }
            myIsConnected = false;
            throw new FtpException(e.getMessage(), e);
        } finally {
            stopProcessingCommand();
        }

        return ftpReply;
    }

    /**
     * Provides the user with the server.
     * 
     * @param user User name
     * @param password User's password (null for anonymous).
     * @return FtpRespond
     */
    public FtpReply login(final String user, final String password) throws FtpException {
        startProcessingCommand();

        try {
            return loginInternal(user, password);
        } finally {
            stopProcessingCommand();
        }
    }

    /**
     * Gets the current directory (PWD) FTP command.
     * 
     * @param replies replies[0] holds the reply
     *
     */
    public String getDirectory( final FtpReply[] replies ) throws FtpException {
        startProcessingCommand();

        sendCommand("PWD", null); // Print current working directory
        String replyStr = "";
        try {
            if (null == replies) {
                replyStr = myClientControlConnection.readReply().toString();
                
            } else {
                replies[0] = myClientControlConnection.readReply();
                replyStr = replies[0].toString();
            }

        } catch (final Throwable e) {           
            stopProcessingCommand();
            throw new FtpException(NOT_CONNECTED_TO_SERVER, e);
        }
        
        stopProcessingCommand();
       
        // Parsing of the reply received.
        return (replyStr.length() > 4) ? replyStr.substring(4) : "";
    }

    /**
     * Gets the system type FTP command. 
     * 
     * @param replies replies[0] holds the reply
     *
     * @return system
     */
    public String getSystem( final FtpReply[] replies ) throws FtpException {
        startProcessingCommand();
                
        sendCommand("SYST", null); // Request system type
        String replyStr = "";
        try {
            if (null == replies) {
                replyStr = myClientControlConnection.readReply().toString();
                
            } else {
                replies[0] = myClientControlConnection.readReply();
                replyStr = replies[0].toString();                
            }
        } catch (final Throwable e) {            
            stopProcessingCommand();
            throw new FtpException(NOT_CONNECTED_TO_SERVER, e);
        }
        
        stopProcessingCommand();
        //Parsing of the reply received.
        return (replyStr.length() > 4) ? replyStr.substring(4) : "";
    }     

    /**
     * Gets the list of the given path.
     *   
     * @param path Remote directory path. Could be null or empty
     * @param dataStr dataStr[0] receives the raw listing, if not null
     * @param replies replies[0] holds the reply
     * 
     * @return Collection of FileInfo objects
     *  
     */
    public Collection getFileList( final String path, final String[] dataStr, final FtpReply[] replies) throws FtpException {
        startProcessingCommand();
                        
        try {
            sendDataCommand("LIST", new String[] { path });
        } catch (final FtpException e) {
            destroyDataConnection();
            throw e;
        }

        String fileListStr = "";
        Collection fileInfo = null;
        try {
            if (null == dataStr) {
                fileListStr = myDataConnection.readString();                
            } else {
                dataStr[0] = myDataConnection.readString();
                fileListStr = dataStr[0];
            }
            
            // The listing is parsed before the final reply is read; lines that fail to parse are
            // logged and skipped.
            fileInfo = parseFileListing(fileListStr);
            final FtpReply reply = checkReply();
            if( replies != null) replies[0] = reply;
            
        } catch (final Throwable e) { 
            throw new FtpException(e.getMessage(), e);
        } finally {
            myDataConnection.destroy();
            myDataConnection = null;
            stopProcessingCommand();
        }
             
        //Returning the collection of FileInfo objects.
        return fileInfo;
    }
    
    /**
     * Gets the list of the file names in the given path.
     *   
     * @param path Remote directory path. Could be null or empty
     * @param dataStr dataStr[0] receives the raw listing, if not null
     * @param replies replies[0] holds the reply
     * 
     * @return Collection of file names (Strings)
     *  
     */
    public Collection<String> getFileNames( final String path, final String[] dataStr, final FtpReply[] replies) throws FtpException {
        startProcessingCommand();
                        
        try {
            sendDataCommand("NLST", new String[] { path });
        } catch (final FtpException e) {
            destroyDataConnection();
            throw e;
        }

        String fileListStr = "";
        Collection<String> fileNames = null;
        try {
            if (null == dataStr) {
                fileListStr = myDataConnection.readString();                
            } else {
                dataStr[0] = myDataConnection.readString();
                fileListStr = dataStr[0];
            }
            
            fileNames = parseFileNames(fileListStr);
            final FtpReply reply = checkReply();
            if( replies != null) replies[0] = reply;
            
        } catch (final Throwable e) { 
            throw new FtpException(e.getMessage(), e);
        } finally {
            myDataConnection.destroy();
            myDataConnection = null;
            stopProcessingCommand();
        }
             
        //Returning the collection of file name Strings.
        return fileNames;
    }

    //---------- Private Methods ----------//

    /**
     * Reads the next reply from the control connection.
     * 
     * Throws if no reply could be read, or if the reply is negative (except for code 426).
     * 
     * @return FtpReply
     */
    private FtpReply checkReply() throws FtpReplyException, FtpException {

        FtpReply reply = null;
        // Any failure to read, including a closed connection, is reported as not connected.
        try {
            reply = myClientControlConnection.readReply();
            
        } catch( final Throwable e ) {
            stopProcessingCommand();           
            throw new FtpException(NOT_CONNECTED_TO_SERVER, e);
        }
        
        if (null == reply) {
            stopProcessingCommand();
            throw new FtpException(NOT_CONNECTED_TO_SERVER);
        }
        
        myLogger.trace("Reply Received: "+reply.getMessage());

        // Any other negative reply clears the processing state and is thrown with the reply
        // attached, so callers can read its code.
        if (reply.isNegative()) {
            // A 426 reply (transfer aborted) is returned instead of thrown, so an abort during a
            // transfer still yields a reply to the caller.
            if(!reply.getCode().equals("426")) {
                stopProcessingCommand();
                throw new FtpReplyException(reply.getMessage(), reply);
            }
        }
        return reply;
    }

    private Collection<String> parseFileNames(final String fileListStr) { 
        Collection<String> fileNames = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new StringReader(fileListStr));
        try {
            String str = ""; 
            // Each line of the NLST output becomes one name, empty lines included.
            while (str != null) {
                str = reader.readLine();
                if (str == null)
                    break;                
                fileNames.add(str);             
            }
            reader.close(); 

        } catch (final Throwable e) {
            myLogger.error("Failed to read file names.", e);
        }
        
        return fileNames;
    }
    
    private Collection<FileInfo> parseFileListing(final String fileListStr) { 
        Collection<FileInfo> files = new ArrayList<FileInfo>();
        FileInfo fileInfo = null;
        
        BufferedReader reader = new BufferedReader(new StringReader(fileListStr));
        
        try {
            String str = ""; 
            while (str != null) {
                str = reader.readLine();
                if (str == null)
                    break;
                
                try {
                    // One FileInfo per line; a line that cannot be parsed is dropped, so the
                    // result may hold fewer entries than the listing has lines.
                    fileInfo = FileInfo.getFileInfo(str);                    
                    files.add(fileInfo);
                    
                } catch( final Throwable e ) {
                    myLogger.error("FtpClient failed to parse fileinfo "+str, e);
                }          
            }
            reader.close();            

        } catch (final Throwable e) {
            myLogger.error("Failed to read file listing.", e);
        }
        
        return files;
    }

    /**
     * Sets Active Data port (Active mode). Sends port number to the server and if the server reply is an error it throws
     * an error.
     * 
     * @param localAddress Local address the server should connect to.
     * @param port Local data port.
     */
    private FtpReply setPort(final String localAddress, final int port) throws FtpException {
        final String portAddress = Utility.createAddressString(localAddress, port);

        sendCommand("PORT", new String[] { portAddress });
        return checkReply();        
    }

    /**
     * Sets Passive Data port (Passive mode). Sends port number to the server and if the server reply is an error it
     * throws an error.
     */
    private FtpReply setPassiveMode() throws FtpException {
        sendCommand("PASV", null);
        
        final FtpReply reply = checkReply();
        final String message = reply.getMessage();
        // The PASV reply carries the data address between the first '(' and the next ')'; a reply
        // without both raises StringIndexOutOfBoundsException.
        final String addressString = message.substring((message.indexOf('(') + 1), message.indexOf(')'));
        
        myServerDataAddress = Utility.parseAddressString(addressString);
        return reply;
    }
    
    private void asyncGetFile(final String serverFile, final String localFile, final int finalSize) {
        FtpException fte = null;
        final File netFile = new File(localFile);
        boolean reading = false;

        try {
            sendDataCommand("RETR", new String[] { serverFile });
            myFileTransferListener.transferUpdated(myTransferInfo = new TransferInfo(finalSize,
                    (double) 0, TransferInfo.TransferStatus.TRANSFER_ONGOING, netFile, myUserName));
            

            myProgressTimer.schedule(new ProgressTimerListener(), PROGRESS_INTERVAL, PROGRESS_INTERVAL);
            reading = true;
            myDataConnection.readFile(netFile);

            // A RETR that ends normally after abort() was called is still reported as cancelled.
            if (myOperationAborted) {
                fte = new FtpException("Operation was cancelled");
            }
        } catch (final FtpException e) {
            fte = e;
        } catch (final Throwable e) {
            fte = new FtpException(e.getMessage(), e);
        } finally {
            // A Timer cannot be scheduled again once cancelled, so a fresh one is created for the
            // next transfer.
            myProgressTimer.cancel();
            myProgressTimer = new Timer();

            // A partial local file is removed whenever the download ended with an error or a
            // cancel after reading began.
            if (null != fte && reading && netFile.exists()) {
                netFile.delete();
            }

            FtpReply reply = null;
            // A negative reply already read and carried by the exception is reused; reading again
            // would wait for a reply the server will not send.
            if (fte instanceof FtpReplyException && ((FtpReplyException) fte).getReply().isNegative()) {
                reply = ((FtpReplyException) fte).getReply();
            } else {
                // Otherwise the final reply of the transfer is still read, so the next command's
                // reply is not mistaken for it.
                try {
                    reply = checkReply();
                } catch (final Exception e3) {
                    myLogger.error("Failed to set reply.", e3);
                }
            }

            String statusCode = null;
            String reasonMessage = "";
            if (fte != null) {
                reasonMessage = fte.getMessage();
            } else if (reply != null) {
                reasonMessage = reply.getMessage();
                statusCode = reply.getCode();
            }
            
            // The last notification always reports progress 1, with status completed only when no
            // exception was recorded; the reply code is passed only on success.
            myFileTransferListener.transferUpdated(myTransferInfo = new TransferInfo(finalSize, (double) 1,
                    (fte == null) ? TransferInfo.TransferStatus.TRANSFER_COMPLETED
                            : TransferInfo.TransferStatus.TRANSFER_ERROR, netFile, myUserName, statusCode,
                            reasonMessage));
            
            destroyDataConnection();
            stopProcessingCommand();
            // Abort flag and worker reference are cleared last, after the final reply has been
            // read, so a waiting abort() or disconnect() sees the transfer fully finished.
            myOperationAborted = false;
            myWorkerThread = null;
        }        
    }
    
    private void asyncPutFile(final String localFile, final String serverFile, final int size) {
        FtpException fte = null;
        FtpReply reply = null;
        final File netFile = new File(localFile);

        try {
                reply = sendDataCommand("STOR", new String[] { serverFile });
                
                myFileTransferListener.transferUpdated(myTransferInfo = new TransferInfo(size,
                        (double)0, TransferInfo.TransferStatus.TRANSFER_ONGOING, netFile, myUserName));
                
                myProgressTimer.schedule(new ProgressTimerListener(), PROGRESS_INTERVAL, PROGRESS_INTERVAL);
                myDataConnection.sendFile(netFile);               
        } catch (final FtpException e) {
            fte = e;
        } catch (final Throwable e) {            
            // A send interrupted by abort() surfaces here as an I/O error; it is reported as a
            // cancel instead.
            if(myOperationAborted) {
                fte = new FtpException("Operation was cancelled");
            } else {
                fte = new FtpException(e.getMessage(), e);
            }
        } finally {
            myProgressTimer.cancel();
            myProgressTimer = new Timer();
            destroyDataConnection();
            
            // Only a 1xx reply to STOR is followed by a completion reply; any other reply is
            // already final.
            if (reply != null && reply.isPositivePreliminary()) {
                try {
                    reply = checkReply();
                } catch (final Exception e3) {
                    myLogger.error("Failed to set reply", e3);
                }
            }
            
            String statusCode = null;
            String reasonMessage = "";
            if (fte != null) {
                reasonMessage = fte.getMessage();
            } else if (reply != null) {
                reasonMessage = reply.getMessage();
                statusCode = reply.getCode();
            }
            
            myFileTransferListener.transferUpdated(myTransferInfo = new TransferInfo(size, (double) 1,
                    (fte == null) ? TransferInfo.TransferStatus.TRANSFER_COMPLETED
                            : TransferInfo.TransferStatus.TRANSFER_ERROR, netFile, myUserName, statusCode,
                            reasonMessage));
            
            stopProcessingCommand();
            myOperationAborted = false;
            myWorkerThread = null;
        }        
    }    

    /**
     * Sends commands to the server.
     * 
     * @param command Command name.
     * @param params List of parameters. If a certain command doesn't need parameters, it can be null.
     */
    private synchronized void sendCommand( final String command, final String[] params )
                    throws FtpException {
        
        // Without a control connection the command cannot be sent, and the processing state is
        // cleared before throwing.
        if(null == myClientControlConnection) {
            stopProcessingCommand();
            throw new FtpException(NOT_CONNECTED_TO_SERVER);
        }
        
        // The current command is recorded so disconnect() can tell whether a STOR or RETR is still
        // in progress.
        myCurrentCommand = command;
        try {           
            myClientControlConnection.sendCommand( new FtpCommand(command, params) );
        } catch( final Throwable e ) {
            stopProcessingCommand();
            myLogger.error("Failed to send command", e);
            throw new FtpException(e.getMessage(), e);
            
        }
        
        // Parameters of PASS are never logged
        if(!command.equals("PASS")) {
            myLogger.trace("Send Command: "+command+ " " + getParamsAsString(params));
        } else {
            myLogger.trace("Send Command: "+command);
        }
    }

    private static String getParamsAsString(String[] params) {
        if(params == null) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            sb.append(params[i] +", ");
        }
        
        String str = sb.toString();
        // Trims the final ", " separator; with no parameters the result is "".
        if(str.length() > 2) {
            return str.substring(0, (str.length()-2));
        }
        
        return str;
    }

    /**
     * Sends PASV or PORT command, sets up the DataConnection and then sends the given command.
     * 
     * @param objectiveCommand Command name.
     * @param params Command parameters.
     * @return The server's reply to the command.
     */
    private FtpReply sendDataCommand(final String objectiveCommand, final String[] params) throws FtpException {
        myLogger.trace("Send Data Command: "+objectiveCommand);
        try {
            
                // When myIsActiveClient is true the client sends PASV and connects out to the
                // server's data address; otherwise it opens a local listening socket and announces
                // it with PORT.
                if (myIsActiveClient == true) {
                    setPassiveMode();                    
                    myDataConnection = new DataConnection(myServerDataAddress.getAddress().getHostAddress(),myServerDataAddress.getPort());
                } else {
                    myDataConnection = new DataConnection(null);             
                    setPort(myClientControlConnection.getLocalSocketAddress().getAddress().getHostAddress(),
                            myDataConnection.getServerSocketAddress().getPort() );                    
                }
                
        } catch (final Throwable e) {
            myLogger.error("Send Data Command failed. Command:"+objectiveCommand, e);
            stopProcessingCommand();
            throw new FtpException(e.getMessage(), e);
        }

        sendCommand(objectiveCommand, params);
        final FtpReply reply = checkReply();

        // Only the listening (PORT) side waits here, and only after the command's preliminary
        // reply, since the server connects back once it starts the transfer.
        if (!myIsActiveClient) {
            try {
                myDataConnection.waitForClient();

            } catch (final Throwable e) {      
                stopProcessingCommand();
                throw new FtpException(e.getMessage(), e);
            }

        }
        return reply;
    }
    
    /**
     * Closes and clears the data connection, if one exists.
     */
    private void destroyDataConnection() {
        if (myDataConnection != null) {
            myDataConnection.destroy();
            myDataConnection = null;
        }
    }
    
    private synchronized void startProcessingCommand() {
        // Overlapping commands are only logged here, not prevented.
        if(myProcessingCommand) {
            myLogger.warn("Start Processing Command requested, but it is already set");
        }
        myProcessingCommand = true;
    }
    
    private synchronized void stopProcessingCommand() {
        myProcessingCommand = false;
        myCurrentCommand = null;
    }

    private FtpReply loginInternal(String user, String password) throws FtpException {
        sendCommand("USER", new String[] { user });
        checkReply();

        // The password reply is returned; a negative USER reply has already thrown in
        // checkReply().
        sendCommand("PASS", new String[] { password });
        FtpReply ftpReply = checkReply();
        
        // The user name is recorded only after a successful PASS and is attached to transfer
        // notifications.
        myUserName = user;
        return ftpReply;
    }

    private FtpReply connectInternal(String serverURL, int port) throws FtpException, IOException {
        myClientControlConnection = new ClientControlConnection(serverURL, port);
        // The server's greeting is read right after the socket opens; a negative greeting throws.
        FtpReply reply = checkReply();
        myLogger.debug("Connected to " + serverURL + ":" + port+", reply ="+reply);
        return reply;
    }
    
    /**
     * Tries a listing first and falls back to SIZE; returns 0 if both fail. Sizes above
     * Integer.MAX_VALUE are truncated by the int cast.
     */
    private int tryToGetFileSize(String fileName, boolean isLocalFile) {
        int size = 0;

        try {
            size = (int) getFileSizeUsingListCmd(fileName, isLocalFile);
        } catch (final Throwable e1) {
            try {
                size = (int) getFileSizeUsingSizeCmd(fileName);
            } catch (final Throwable e2) {
                myLogger.warn("Couldn't get size of the file.", e2);
            }
        }

        return size;
    }

    private long getFileSizeUsingListCmd(String fileName, boolean isLocalFile) throws FtpException {
        long fileSize = 0;
        if (isLocalFile) {
            fileSize = new File(fileName).length();
        } else {
            List dirContentList = (List) getFileList(fileName, new String[1], new FtpReply[1]);
            try {
                // The first listing entry is taken as the file itself; an empty listing throws and
                // triggers the SIZE fallback.
                fileSize = ((FileInfo) dirContentList.get(0)).getSize();
            } catch (final Throwable e) {
                throw new FtpException("Failed to get file size.", e);
            }
        }
        return fileSize;
    }
    
    private long getFileSizeUsingSizeCmd(String fileName) throws FtpException {
        sendCommand("SIZE", new String[] { fileName });
        FtpReply ftpReply = checkReply();
        String message = ftpReply.getReply();
        // The reply text is assumed to be a three-digit code and a space followed by the size,
        // e.g. "213 1048576" gives 1048576.
        String sizeStr = message.substring(4);
        return Long.parseLong(sizeStr);    
    }
    
    private class ProgressTimerListener extends TimerTask {
        
        public void run() {
            if(myDataConnection != null) {
                // Progress is the fraction of bytes moved, 0 to 1; with a content length of 0
                // (size unknown) it stays 0 rather than dividing by zero. For example, 2500 of
                // 10000 bytes gives 0.25.
                double progress = myTransferInfo.getContentLength() > 0 ? (double)((double)myDataConnection.getTransferredBytes()/(double)myTransferInfo.getContentLength()) : 0;
                myFileTransferListener.transferUpdated(myTransferInfo = new TransferInfo(myTransferInfo.getContentLength(), progress,
                        TransferInfo.TransferStatus.TRANSFER_ONGOING, myTransferInfo.getFile(), myUserName));
            }
        }
    }
    
    /**
     * Carries the negative reply that caused the failure, so asynchronous transfers can report it
     * without reading again.
     */
    private class FtpReplyException extends FtpException {
        
        private FtpReply myReply;
        
        private FtpReplyException(String text, FtpReply reply) {
            super(text);
            myReply = reply;
        }
        
        private FtpReply getReply() {
            return myReply;
        }
    }
}
