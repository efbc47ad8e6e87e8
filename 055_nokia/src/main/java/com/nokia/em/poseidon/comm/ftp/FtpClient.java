package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceChecker;
import com.nokia.em.poseidon.util.timer.TimerService;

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
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class FtpClient {
    private static final int theTimeoutTimerDelay = 1000;
	public static final String TYPE_IMAGE = "I"; // actually binary

    public static final String TYPE_ASCII_NON_PRINT = "A N";

    public static final String MODE_STREAM = "S";

    public static final String MODE_BLOCK = "B";

    public static final String MODE_COMPRESSED = "C";

    private static final String NOT_CONNECTED_TO_SERVER = "Ftp.NotConnectedToServer";

    private static final int PROGRESS_INTERVAL = 500;

    private static final Pattern FTP_SIZE_REPLY_PATTERN = Pattern.compile("(\\d+) (\\d+)");

    /**
     * Data connection' socket address of server.
     */
    private InetSocketAddress myServerDataAddress;

    /**
     * Client's control connection used for sending and reading commands.
     */
    private ClientControlConnection myClientControlConnection;

    /**
     * Used when using client-server data connection scheme.
     */
    private DataConnection myDataConnection;

    private boolean myIsActiveClient = false;

    private boolean myIsConnected = false;

    private boolean myOperationAborted = false;

    private String myCurrentCommand;

    private CachedThread myWorkerThread;

    private boolean myProcessingCommand = false;

    private Timer myProgressTimer;

    private TransferInfo myTransferInfo;

    private TransferListener myFileTransferListener;

    private String myUserName;

    private Logger myLogger = Logger.getLogger(FtpClient.class);

    private long myIdleTimeOut = 0;
    
    private TimerService myIdleTimer; 
    
    private TimeoutListener myTimeoutListener;
    
    // Tells when any command was send from last timer check.
    private boolean myCommandSend;
	
    public FtpClient() {
        myProgressTimer = new Timer();
        myIdleTimer = TimerService.getInstance();
        myTimeoutListener = new TimeoutListener();
    }

    /**
     * Connects to the specified address and port. Client doesn't need to be
     * logged in to execute login method.
     * 
     * @param serverAddress Address of ftp server.
     * @param serverPort Port of ftp server.
     * @throws FtpException Connect failed.
     * @return FtpReply, connection reply from the server.
     */
    public FtpReply connect(String serverAddress, int serverPort) throws FtpException {
        myLogger.debug("Connect to: " + serverAddress + ":" + serverPort);
        if (myIsConnected)
            throw new Error("Could not connect. Already connected.");

        startProcessingCommand();
        FtpReply reply = null;
        try {
            reply = connectInternal(serverAddress, serverPort);
        } catch (Throwable ex) {
            // Set to null, next connection should be ok.
            myClientControlConnection = null;
            throw new FtpException(ex.getMessage(), ex);
        } finally {
            stopProcessingCommand();
        }

        // The data address assumes the server's data port is one below its control port, e.g.
        // control 21 gives data 20; a later PASV reply overwrites this.
        myServerDataAddress = new InetSocketAddress(serverAddress, serverPort - 1);
        myIsConnected = true;
        return reply;
    }

    /**
     * Disconnects from currently connected server. Server also is notified if
     * client exits with some pending operation.
     * 
     * @return FtpReply.
     * @throws FtpException.
     */
    public FtpReply disconnect() throws FtpException {
        myLogger.debug("Disconnect request. Connection status = " + myIsConnected);
        if (!myIsConnected)
            throw new FtpException(NOT_CONNECTED_TO_SERVER);

        FtpReply reply = null;
        try {
            // An abort is sent when a worker thread is running or a transfer command is in
            // progress, so the server is not left mid-transfer when QUIT is sent.
            if (myWorkerThread != null
                    || (myCurrentCommand != null && (myCurrentCommand.equals("STOR") || myCurrentCommand
                            .equals("RETR")))) {
                reply = abort();
            }

            sendCommand("QUIT", null);
            reply = checkReply();
        } catch (FtpReplyException e) {
            throw new FtpException(e.getMessage(), e);
        } finally {
            // The control connection is destroyed and the state reset even when QUIT fails, so a
            // new connect or login is allowed afterwards.
            if (myClientControlConnection != null)
                myClientControlConnection.destroy();
            myIsConnected = false;
            stopProcessingCommand();
        }
        return reply;
    }

    /**
     * Sets whether the client is active or passive. If the client is set to
     * active, it sends PASV and opens the data connection to the server itself
     * when there is a need for data transfer, otherwise it listens and lets the
     * server connect to it (PORT).
     * 
     * @param active true if client is active, false if client is passive.
     */
    public void setActive(boolean active) {
        myLogger.debug("New client activity status = " + active);
        myIsActiveClient = active;
    }

    /**
     * Sets the timeout for ftp session.
     * 
     * @param timeOut Idle timeout in seconds.
     */
    public void setIdleTimeOut(long timeOut){
        // Seconds are converted to milliseconds, e.g. 30 becomes 30000; zero or a negative value
        // stops the watchdog.
        myIdleTimeOut = timeOut * 1000;
        // Check if time out should be used.
        if (myIdleTimeOut > 0){
           myIdleTimer.startTimer(myTimeoutListener, theTimeoutTimerDelay, false, 1);
        }else{
           myIdleTimer.stopTimer(myTimeoutListener);
        }
    }
    
    /**
     * Downloads a file from server.
     * 
     * @param serverFile File in server to download.
     * @param localFile New local file.
     * @return Reply FtpReply.
     */
    public FtpReply getFile(String serverFile, String localFile) throws FtpException {
        myLogger.debug("Downloading file from server. Server file: " + serverFile
                + ", Local file: " + localFile);
        startProcessingCommand();
        File newFile = new File(localFile);
        FtpReply reply = null;
        boolean reading = false;

        try {
            long serverFileSize = getFileSize(serverFile);
            // A zero size is rejected as well as a failed size lookup, because getFileSize returns
            // 0 when the SIZE reply cannot be parsed.
            if (serverFileSize <= 0) {
                throw new FtpException("File '" + serverFile + "' has a size of 0 bytes.");
            }
            DiskSpaceChecker.checkDiskSpaceException(newFile, serverFileSize);
            reply = sendDataCommand("RETR", new String[] { serverFile });
            reading = true;
            myDataConnection.readFile(newFile);
            reply = checkReply();
        } catch (Throwable ex) {
            myLogger.error("Error downloading file", ex);
            // A partly written local file is deleted on any failure after reading began, so a
            // failed download leaves no file behind and an existing file is kept otherwise.
            if (reading && newFile.exists()) {
                myLogger.debug("Deleting temporary file");
                IOUtils.deleteFile(newFile);
            }
            throw new FtpException(ex.getMessage(), ex);
        } finally {
            destroyDataConnection();
            stopProcessingCommand();
        }
        return reply;
    }

    /**
     * Downloads a file from server asynchronously.
     * 
     * @param serverFile File in server to download.
     * @param localFile New local file.
     * @param listener Listener for transfer status.
     */
    public void getFile(final String serverFile, final String localFile,
            final TransferListener listener) {
        myLogger.debug("Downloading file from server. Server file: " + serverFile
                + ", Local file: " + localFile);
        myFileTransferListener = listener;
        // The size is fetched synchronously before the worker starts; that lookup can run LIST or
        // SIZE and disturb the processing flag, so the flag is reset and set again just after.
        final int finalSize = tryToGetFileSize(serverFile, false);

        stopProcessingCommand();
        startProcessingCommand();
        myWorkerThread = new CachedThread(new Runnable() {
            public void run() {
                try {
                    asyncGetFile(serverFile, localFile, finalSize);
                } catch (Throwable ex) {
                    myLogger.warn("Async download failed", ex);
                }
            }
        }, "FTPCLIENTWORKER");
        myWorkerThread.start();
    }

    /**
     * Uploads file to server.
     * 
     * @param serverFile Name of the file in server.
     * @param localFile actual local file to send.
     * @return Reply from server.
     */
    public FtpReply putFile(String localFile, String serverFile) throws FtpException {
        myLogger.debug("Sending file to server. Server file: " + serverFile + ", Local file: "
                + localFile);
        startProcessingCommand();
        FtpReply reply = null;

        try {
            reply = sendDataCommand("STOR", new String[] { serverFile });
            myDataConnection.sendFile(new File(localFile));
        } catch (Throwable ex) {
            myLogger.error("Error sending file", ex);
            throw new FtpException(ex.getMessage(), ex);
        } finally {
            destroyDataConnection();
            stopProcessingCommand();
            // The final reply is read only after the data connection is closed, because the server
            // sends it once it sees the end of the upload.
            if (reply != null && reply.isPositivePreliminary()) {
                reply = checkReply();
            }
        }
        return reply;
    }

    /**
     * Uploads file to server.
     * 
     * @param localFile File to send.
     * @param serverFile Name of the file in server.
     * @param listener Listener for transfer status.
     */
    public void putFile(final String localFile, final String serverFile,
            final TransferListener listener) {
        myLogger.debug("Sending file to server. Server file: " + serverFile + ", Local file: "
                + localFile);
        myFileTransferListener = listener;
        final int size = tryToGetFileSize(localFile, true);

        startProcessingCommand();
        myWorkerThread = new CachedThread(new Runnable() {
            public void run() {
                try {
                    asyncPutFile(localFile, serverFile, size);
                } catch (Throwable ex) {
                    myLogger.error("Async send failed", ex);
                }
            }
        }, "FTPCLIENTWORKER");
        myWorkerThread.start();
    }

    /**
     * Deletes a file from server.
     * 
     * @param serverFile Name of the file in server.
     * @return Reply from server.
     */
    public FtpReply deleteFile(String serverFile) throws FtpException {
        startProcessingCommand();
        sendCommand("DELE", new String[] { serverFile });
        FtpReply reply = checkReply();
        stopProcessingCommand();
        return reply;
    }

    /**
     * Removes a directory from server.
     * 
     * @param serverPath Name of the directory in server.
     * @return Reply from server.
     */
    public FtpReply removeDirectory(String serverPath) throws FtpException {
        startProcessingCommand();
        sendCommand("RMD", new String[] { serverPath });
        FtpReply reply = checkReply();
        stopProcessingCommand();
        return reply;
    }

    /**
     * Makes a new directory to server.
     * 
     * @param dir Name of the directory in server.
     * @return Reply from server.
     */
    public FtpReply makeDirectory(String dir) throws FtpException {
        startProcessingCommand();
        sendCommand("MKD", new String[] { dir });
        FtpReply reply = checkReply();
        stopProcessingCommand();
        return reply;
    }

    /**
     * Changes directory in server.
     * 
     * @param dir Name of the directory in server.
     * @return Reply from server.
     */
    public FtpReply changeDirectory(String dir) throws FtpException {
        startProcessingCommand();
        sendCommand("CWD", new String[] { dir });
        FtpReply reply = checkReply();
        stopProcessingCommand();
        return reply;
    }

    /**
     * Requests server to change directory to parent directory.
     * 
     * @return Reply from server.
     */
    public FtpReply changeToParentDirectory() throws FtpException {
        startProcessingCommand();
        sendCommand("CDUP", null);
        FtpReply reply = checkReply();
        stopProcessingCommand();
        return reply;
    }

    /**
     * Sends ABOR command. Stops filetransfer.
     * 
     * @return Reply from server.
     */
    public FtpReply abort() throws FtpException {
        // The flag is set before ABOR so the worker thread reports the transfer as cancelled
        // rather than as a plain error.
        myOperationAborted = true;
        sendCommand("ABOR", null);
        if (myWorkerThread != null) {
            try {
                // Waiting for the worker means its final reply is consumed in its own cleanup
                // before this reads the reply to ABOR.
                myWorkerThread.join();
            } catch (Throwable ex) {
                myLogger.warn("WorkerThread interrupted unexpectly.");
            }
        }
        myOperationAborted = false;
        return checkReply();
    }

    /**
     * Gets help information of specified ftp command from server. You can use
     * FtpCommand.getName() to get string version of ftp commands on current FTP
     * server (depends on server implementation).
     * 
     * @param command Ftp command for which help information is needed.
     * @return Reply from server.
     */
    public FtpReply getHelp(String command) throws FtpException {
        sendCommand("HELP", new String[] { command });
        return checkReply();
    }

    public FtpReply setTransferType(String type) throws FtpException {
        startProcessingCommand();
        sendCommand("TYPE", new String[] { type });
        FtpReply reply = checkReply();
        stopProcessingCommand();
        return reply;
    }

    public FtpReply setTransferMode(String mode) throws FtpException {
        startProcessingCommand();
        sendCommand("MODE", new String[] { mode });
        FtpReply reply = checkReply();
        stopProcessingCommand();
        return reply;
    }

    /**
     * Execute no operation in server. This command can be used to keep control
     * connection alive.
     * 
     * @return Command reply from server side.
     */
    public FtpReply noOperation() throws FtpException {
        startProcessingCommand();
        sendCommand("NOOP", null);
        FtpReply reply = checkReply();
        stopProcessingCommand();
        return reply;
    }

    /**
     * Connects to server and after it is connected login with given username
     * and password. Throws an Error if a connection already exists.
     * 
     * @param host Ftp server name.
     * @param port Ftp server port.
     * @param userName User name.
     * @param password Password.
     * @return Command reply.
     * @throws FtpException Login failed or some error happens.
     */
    public FtpReply login(String host, int port, String userName, String password,
            FirewallConfiguration firewallConf) throws FtpException {
        myLogger.debug("Connect to: " + host + ":" + port);
        if (myIsConnected)
            throw new Error("Could not login. Connection already exist.");

        startProcessingCommand();
        FtpReply reply = null;
        try {
            reply = connectInternal(host, port);
            reply = loginInternal(userName, password);
            myIsConnected = true;
        } catch (Throwable ex) {
            if (myClientControlConnection != null) {
                myClientControlConnection.destroy();
                myClientControlConnection = null;
            }
            myIsConnected = false;
            throw new FtpException(ex.getMessage(), ex);
        } finally {
            stopProcessingCommand();
        }
        return reply;
    }

    /**
     * Logs in to server with given username and password. If no connection to
     * server don't login.
     * 
     * @param userName User name.
     * @param password Password.
     * @throws FtpException Login failed or some error happens.
     * @return FtpReply reply from server.
     */
    public FtpReply login(String userName, String password) throws FtpException {
        startProcessingCommand();
        FtpReply reply = null;
        try {
            reply = loginInternal(userName, password);
        } finally {
            stopProcessingCommand();
        }
        return reply;
    }

    /**
     * Returns the current directory path the user is located in server side.
     * 
     * @return String current directory path.
     * @exception FtpException is generated if unable to get current directory.
     *                Reason can be: Not connected to server or socket problems.
     */
    public String getDirectory(FtpReply[] outReply) throws FtpException {
        startProcessingCommand();
        sendCommand("PWD", null);
        String str = "";
        try {
            if (outReply == null) {
                str = myClientControlConnection.readReply().toString();
            } else {
                outReply[0] = myClientControlConnection.readReply();
                str = outReply[0].toString();
            }
        } catch (Throwable ex) {
            stopProcessingCommand();
            throw new FtpException(NOT_CONNECTED_TO_SERVER, ex);
        }
        stopProcessingCommand();
        // The first four characters are the reply code and a separator, e.g. "257 /home" yields
        // "/home"; shorter replies give an empty string.
        return str.length() > 4 ? str.substring(4) : "";
    }

    /**
     * Gets information of system command from server.
     * 
     * @return System information from the server reply.
     * @throws FtpException Something went wrong.
     */
    public String getSystem(FtpReply[] outReply) throws FtpException {
        startProcessingCommand();
        sendCommand("SYST", null);
        String str = "";
        try {
            if (outReply == null) {
                str = myClientControlConnection.readReply().toString();
            } else {
                outReply[0] = myClientControlConnection.readReply();
                str = outReply[0].toString();
            }
        } catch (Throwable ex) {
            stopProcessingCommand();
            throw new FtpException(NOT_CONNECTED_TO_SERVER, ex);
        }
        stopProcessingCommand();
        if (str.length() > 4) {
            return str.substring(4);
        }
        return "";
    }

    /**
     * Requests a file listing from server and parses it. Result is parsed into
     * FileInfo objects. Some of the information may be missing depending on
     * server implementation.
     * 
     * @param path The target path of the file list (current directory if null).
     * @param outFileList If not null, receives the raw file list string.
     * @param outReply If not null, receives the server reply.
     * @return List of FileInfo objects that containing file information.
     * @throws FtpException If something went wrong.
     */
    public Collection getFileList(String path, String[] outFileList, FtpReply[] outReply)
            throws FtpException {
        startProcessingCommand();
        FtpReply reply;
        try {
            reply = sendDataCommand("LIST", new String[] { path });
        } catch (FtpException ex) {
            destroyDataConnection();
            throw ex;
        }
        String str = "";
        Collection parsedFiles = null;
        try {
            if (outFileList == null) {
                str = myDataConnection.readString();
            } else {
                outFileList[0] = myDataConnection.readString();
                str = outFileList[0];
            }
            parsedFiles = parseFileListing(str);
            reply = checkReply();
            if (outReply != null) {
                outReply[0] = reply;
            }
        } catch (Throwable ex) {
            throw new FtpException(ex.getMessage(), ex);
        } finally {
            // sendDataCommand set up a data connection; if it threw, it was destroyed above.
            myDataConnection.destroy();
            myDataConnection = null;
            stopProcessingCommand();
        }
        return parsedFiles;
    }

    /**
     * Requests a file listing from server and parses it. Result is parsed into
     * Strings.
     * 
     * @param path The target path of the file list (current directory if null).
     * @param outFileNames If not null, receives the raw file name list string.
     * @param outReply If not null, receives the server reply.
     * @return Collection of file name Strings.
     * @throws FtpException If something goes wrong.
     */
    public Collection<String> getFileNames(String path, String[] outFileNames, FtpReply[] outReply)
            throws FtpException {
        startProcessingCommand();
        FtpReply reply;
        try {
            reply = sendDataCommand("NLST", new String[] { path });
        } catch (FtpException ex) {
            destroyDataConnection();
            throw ex;
        }
        String str = "";
        Collection<String> parsedFileNames = null;
        try {
            if (outFileNames == null) {
                str = myDataConnection.readString();
            } else {
                outFileNames[0] = myDataConnection.readString();
                str = outFileNames[0];
            }
            parsedFileNames = parseFileNames(str);
            reply = checkReply();
            if (outReply != null) {
                outReply[0] = reply;
            }
        } catch (Throwable ex) {
            throw new FtpException(ex.getMessage(), ex);
        } finally {
            myDataConnection.destroy();
            myDataConnection = null;
            stopProcessingCommand();
        }
        return parsedFileNames;
    }

    private FtpReply checkReply() throws FtpException {
        FtpReply reply = null;
        try {
            reply = myClientControlConnection.readReply();
        } catch (Throwable ex) {
            // Every failure path here clears the processing flag before throwing, so callers that
            // throw out of checkReply need no cleanup of their own.
            stopProcessingCommand();
            throw new FtpException(NOT_CONNECTED_TO_SERVER, ex);
        }

        if (reply == null) {
            stopProcessingCommand();
            throw new FtpException(NOT_CONNECTED_TO_SERVER);
        }

        myLogger.trace("Reply Received: " + reply.getMessage());
        // Reply 426 is negative but still returned rather than thrown, so an aborted transfer's
        // closing reply can be read normally.
        if (reply.isNegative() && !reply.getCode().equals("426")) {
            stopProcessingCommand();
            throw new FtpReplyException(reply.getMessage(), reply);
        }
        return reply;
    }

    private Collection<String> parseFileNames(String listing) {
        Collection<String> list = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new StringReader(listing));
        try {
            String str = "";
            while (str != null) {
                str = reader.readLine();
                if (str == null) {
                    break;
                }
                list.add(str);
            }
            reader.close();
        } catch (Throwable ioe) {
            myLogger.error("Failed to read file names.", ioe);
        }
        return list;
    }

    private Collection<FileInfo> parseFileListing(String s) {
        Collection<FileInfo> list = new ArrayList<FileInfo>();
        BufferedReader reader = new BufferedReader(new StringReader(s));
        try {
            String str = "";
            while (str != null) {
                str = reader.readLine();
                if (str == null) {
                    break;
                }
                try {
                    list.add(FileInfo.getFileInfo(str));
                } catch (Throwable ex) {
                    myLogger.error("FtpClient failed to parse fileinfo " + str, ex);
                }
            }
            reader.close();
        } catch (Throwable ioe) {
            myLogger.error("Failed to read file listing.", ioe);
        }
        return list;
    }

    /**
     * Executes PORT command for dataconnection.
     * 
     * @param address String which is formatted as "hostname".
     * @param port for the data connection.
     * @return FtpReply
     */
    private FtpReply setPort(String address, int port) throws FtpException {
        String addr = Utility.createAddressString(address, port);
        sendCommand("PORT", new String[] { addr });
        return checkReply();
    }

    /**
     * Executes PASV command for dataconnection.
     * 
     * @return FtpReply
     */
    private FtpReply setPassiveMode() throws FtpException {
        sendCommand("PASV", null);
        FtpReply reply = checkReply();
        // Extract the address given between the parentheses of the reply.
        String msg = reply.getMessage();
        // The PASV reply must contain an address in parentheses; without one, indexOf returns -1
        // and substring throws.
        String strAddress = msg.substring(msg.indexOf('(') + 1, msg.indexOf(')'));
        myServerDataAddress = Utility.parseAddressString(strAddress);
        return reply;
    }

    private void asyncGetFile(String serverFile, String localFile, int size) {
        FtpException eventException = null;
        File newFile = new File(localFile);
        boolean reading = false;
        try {
            if (!isServerFileSizeGreaterThanZero(serverFile)) {
                throw new FtpException("File '" + serverFile + "' has a size of 0 bytes.");
            }
            sendDataCommand("RETR", new String[] { serverFile });
            myTransferInfo = new TransferInfo(size, 0.0, TransferInfo.TransferStatus.TRANSFER_ONGOING,
                    newFile, myUserName);
            myFileTransferListener.transferUpdated(myTransferInfo);
            // Progress updates run every 500 ms until the timer is cancelled in the cleanup below.
            myProgressTimer.schedule(new ProgressTimerListener(), PROGRESS_INTERVAL,
                    PROGRESS_INTERVAL); // Multiple
            // executions.
            reading = true;
            myDataConnection.readFile(newFile);
            if (myOperationAborted) {
                eventException = new FtpException("Operation was cancelled");
            }
        } catch (FtpException pe) {
            eventException = pe;
        } catch (Throwable ex) {
            eventException = new FtpException(ex.getMessage(), ex);
        } finally {
            // A cancelled Timer cannot be scheduled again, so a fresh one is created for the next
            // transfer.
            myProgressTimer.cancel();
            myProgressTimer = new Timer();
            if (eventException != null && reading && newFile.exists())
                IOUtils.deleteFile(newFile);

            FtpReply ftpReply = null;
            // A negative reply that made the transfer fail has already been read, so reading
            // another reply would block or take a later one.
            if ((eventException instanceof FtpReplyException)
                    && ((FtpReplyException) eventException).getReply().isNegative())
                ftpReply = ((FtpReplyException) eventException).getReply();
            else if (myDataConnection != null) {
                try {
                    ftpReply = checkReply();
                } catch (Exception pe) {
                    myLogger.error("Failed to set reply.", pe);
                }
            }

            String infoMsg = "";
            Object responseCode = null;

            if (eventException != null) {
                infoMsg = eventException.getMessage();
            } else if (ftpReply != null) {
                infoMsg = ftpReply.getMessage();
                responseCode = ftpReply.getCode();
            }

            // The final report always uses 1.0 as the fraction, whether the transfer succeeded or
            // not.
            myTransferInfo = new TransferInfo(size, 1.0,
                    eventException == null ? TransferInfo.TransferStatus.TRANSFER_COMPLETED
                            : TransferInfo.TransferStatus.TRANSFER_ERROR, newFile, myUserName,
                    responseCode, infoMsg);
            myFileTransferListener.transferUpdated(myTransferInfo);
            destroyDataConnection();
            stopProcessingCommand();
            // The abort flag and worker reference are reset last, after the listener has been
            // told, so an abort waiting in join sees the finished state.
            myOperationAborted = false;
            myWorkerThread = null;
        }
    }

    private void asyncPutFile(String localFile, String serverFile, int size) {
        FtpException eventException = null;
        File newFile = new File(localFile);
        FtpReply ftpReply = null;
        try {
            ftpReply = sendDataCommand("STOR", new String[] { serverFile });
            myTransferInfo = new TransferInfo(size, 0.0, TransferInfo.TransferStatus.TRANSFER_ONGOING,
                    newFile, myUserName);
            myFileTransferListener.transferUpdated(myTransferInfo);
            myProgressTimer.schedule(new ProgressTimerListener(), PROGRESS_INTERVAL,
                    PROGRESS_INTERVAL);
            myDataConnection.sendFile(newFile);
        } catch (FtpException pe) {
            eventException = pe;
        } catch (Throwable ex) {
            // When aborted, the data connection error that follows is reported as a cancellation
            // rather than a socket failure.
            if (myOperationAborted) {
                eventException = new FtpException("Operation was cancelled");
            } else {
                eventException = new FtpException(ex.getMessage(), ex);
            }
        } finally {
            myProgressTimer.cancel();
            myProgressTimer = new Timer();
            destroyDataConnection();
            if (ftpReply != null) {
                if (ftpReply.isPositivePreliminary()) {
                    try {
                        ftpReply = checkReply();
                    } catch (Exception pe) {
                        myLogger.error("Failed to set reply", pe);
                    }
                }
            }
            String infoMsg = "";
            Object responseCode = null;
            if (eventException != null) {
                infoMsg = eventException.getMessage();
            } else if (ftpReply != null) {
                infoMsg = ftpReply.getMessage();
                responseCode = ftpReply.getCode();
            }

            myTransferInfo = new TransferInfo(size, 1.0,
                    eventException == null ? TransferInfo.TransferStatus.TRANSFER_COMPLETED
                            : TransferInfo.TransferStatus.TRANSFER_ERROR, newFile, myUserName,
                    responseCode, infoMsg);
            myFileTransferListener.transferUpdated(myTransferInfo);
            stopProcessingCommand();
            myOperationAborted = false;
            myWorkerThread = null;
        }
    }

    // Implemented as an synchronized method as there should never be parallel
    // commands on a single client connection
    private synchronized void sendCommand(String command, String[] params) throws FtpException {
        if (myClientControlConnection == null) {
            stopProcessingCommand();
            throw new FtpException(NOT_CONNECTED_TO_SERVER);
        }

        myCurrentCommand = command;
        try {
            myClientControlConnection.sendCommand(new FtpCommand(command, params));
        } catch (Throwable ioe) {
            stopProcessingCommand();
            myLogger.error("Failed to send command", ioe);
            throw new FtpException(ioe.getMessage(), ioe);
        }
        // The password parameter is never logged.
        if (command.equals("PASS")) {
            myLogger.trace("Send Command: " + command);
        } else {
            myLogger.trace("Send Command: " + command + " " + getParamsAsString(params));
        }
    }

    private static String getParamsAsString(String[] params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            sb.append(params[i] + (", "));
        }
        // The trailing ", " separator is removed, e.g. {"a","b"} gives "a, b".
        String ok = sb.toString();
        if (ok.length() > 2)
            return ok.substring(0, ok.length() - 2);
        else
            return ok;
    }

    private FtpReply sendDataCommand(String command, String[] params) throws FtpException {
        myLogger.trace("Send Data Command: " + command);
        FtpReply reply = null;
        try {
            // Create data connection.
            if (myIsActiveClient) {
                reply = setPassiveMode();
                myDataConnection = new DataConnection(myServerDataAddress.getAddress()
                        .getHostAddress(), myServerDataAddress.getPort());
            } else {
                myDataConnection = new DataConnection(null);
                // The PORT address is the local end of the control connection, so the server
                // connects back to the same interface the control channel uses.
                reply = setPort(myClientControlConnection.getLocalSocketAddress().getAddress().getHostAddress(),
                        myDataConnection.getServerSocketAddress().getPort());
            }
        } catch (Throwable ex) {
            myLogger.error("Send Data Command failed. Command:" + command, ex);
            stopProcessingCommand();
            throw new FtpException(ex.getMessage(), ex);
        }
        sendCommand(command, params);
        // The preliminary reply is read before waiting for the server to connect, so the command
        // is known to be accepted before this blocks.
        reply = checkReply();
        if (!myIsActiveClient) {
            try {
                myDataConnection.waitForClient();
            } catch (Throwable ex) {
                stopProcessingCommand();
                throw new FtpException(ex.getMessage(), ex);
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

    /**
     * A second start while one is running is only logged, not blocked; this flag does not
     * serialize callers.
     */
    private synchronized void startProcessingCommand() {
        if (myProcessingCommand) {
            myLogger.warn("Start Processing Command requested, but it is already set");
        }
        myProcessingCommand = true;
        myCommandSend = true;
    }

    private synchronized void stopProcessingCommand() {
        myProcessingCommand = false;
        myCurrentCommand = null;
    }

    private FtpReply loginInternal(String userName, String password) throws FtpException {
        sendCommand("USER", new String[] { userName });
        FtpReply reply = checkReply();
        sendCommand("PASS", new String[] { password });
        reply = checkReply();
        myUserName = userName;
        return reply;
    }

    private FtpReply connectInternal(String serverAddress, int serverPort) throws FtpException,
            IOException {
        myClientControlConnection = new ClientControlConnection(serverAddress, serverPort);
        FtpReply reply = checkReply();
        myLogger.debug("Connected to " + serverAddress + ":" + serverPort + ", reply =" + reply);
        return reply;
    }

    /**
     * The LIST-based size is tried first, then SIZE; any failure leaves 0, and sizes over the int
     * range are truncated by the cast.
     */
    private int tryToGetFileSize(String path, boolean local) {
        int size = 0;
        try {
            size = (int) getFileSizeUsingListCmd(path, local);
        } catch (Throwable ex) {
            try {
                size = (int) getFileSizeUsingSizeCmd(path);
            } catch (Throwable ex2) {
                myLogger.warn("Couldn't get size of the file.", ex2);
            }
        }

        return size;
    }

    private long getFileSizeUsingListCmd(String path, boolean local) throws FtpException {
        long size = 0;
        if (local) {
            File file = new File(path);
            size = file.length();
        } else {
            String[] output = new String[1];
            FtpReply[] outputReply = new FtpReply[1];
            List list = (List) getFileList(path, output, outputReply);
            try {
                // The size of the first listed entry is used, so the path must name a single file.
                size = ((FileInfo) list.get(0)).getSize();
            } catch (Throwable ex) {
                throw new FtpException("Failed to get file size.", ex);
            }
        }

        return size;
    }

    private long getFileSizeUsingSizeCmd(String path) throws FtpException {
        sendCommand("SIZE", new String[] { path });
        FtpReply reply = checkReply();
        // Everything after the four-character code prefix is parsed, e.g. "213 1024" gives 1024;
        // other text throws NumberFormatException.
        return Long.parseLong(reply.getReply().substring(4));
    }

    private boolean isServerFileSizeGreaterThanZero(String serverFile) throws FtpException {
        if (getFileSize(serverFile) > 0) {
            return true;
        }
        return false;
    }

    private long getFileSize(String serverFile) throws FtpException {
        sendCommand("SIZE", new String[] { serverFile });
        FtpReply reply = checkReply();
        return getFileSize(reply);
    }

    private long getFileSize(FtpReply reply) {
        // The pattern takes the first "code number" pair, e.g. "213 2048" gives 2048; no match or
        // an unparseable number gives 0.
        Matcher matcher = FTP_SIZE_REPLY_PATTERN.matcher(reply.getReply()); 
        if (matcher.find()) {
            String size = matcher.group(2);
            try {
                return Long.valueOf(size);
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }

    private class ProgressTimerListener extends TimerTask {
        public void run() {
            if (myDataConnection != null) {
                // Fraction done is transferred bytes over content length, e.g. 512 of 2048 gives
                // 0.25; an unknown length reports 0.
                double percentage = myTransferInfo.getContentLength() > 0 ? (double) myDataConnection
                        .getTransferredBytes()
                        / myTransferInfo.getContentLength()
                        : 0.0;
                myTransferInfo = new TransferInfo(myTransferInfo.getContentLength(), percentage,
                        TransferInfo.TransferStatus.TRANSFER_ONGOING, myTransferInfo.getFile(), myUserName);
                myFileTransferListener.transferUpdated(myTransferInfo);
            }
        }
    }

    /**
     * Carries the negative server reply so asynchronous transfers can report its text and avoid
     * reading it a second time.
     */
    private static final class FtpReplyException extends FtpException {

        private FtpReply myReply;

        private FtpReplyException(String desc, FtpReply reply) {
            super(desc);
            myReply = reply;
        }

        private FtpReply getReply() {
            return myReply;
        }

        @Override
        public String getReplyCode() {
            return myReply.getCode();
        }
    }

	/**
	 * Idle watchdog driven by a one-shot timer that re-arms itself every second while the idle
	 * time stays within myIdleTimeOut; once exceeded it stops re-arming, so setIdleTimeOut must be
	 * called again to restart it.
	 */
	private class TimeoutListener implements ActionListener {
	    /**
	     * Transfer status.
	     */
	    private double myPercentage = 0;
	    /**
	     * Tells how much time has passed.
	     */
	    private long myIdleTime = 0;

        public void actionPerformed(ActionEvent actionEvent) {
            // Idle time grows by one timer delay per tick and is reset to zero whenever any
            // transfer progress or control command is seen.
            myIdleTime += theTimeoutTimerDelay;
            if (myDataConnection != null) {
                if (myTransferInfo != null) {
                    // Check the status of the file to see if it has changed.
                    if (!GeneralUtils.isEqual(myTransferInfo.getTransferPercentage(), myPercentage)) {
                        myIdleTime = 0;
                        myPercentage = myTransferInfo.getTransferPercentage();
                    }
                } else {
                    //For cases where there is no target file (e.g. when sending list of filenames)  
                    if (!GeneralUtils.isEqual(myDataConnection.getTransferredBytes(),myPercentage)) {
                        myIdleTime = 0;
                        myPercentage = myDataConnection.getTransferredBytes();
                    } 
                }
            } else if (myCommandSend) { // Check that there is no control connection activity.
                myIdleTime = 0;
                myCommandSend = false;
            }
            // Check if timeout has been exceeded.
            if (myIdleTime > myIdleTimeOut) {
                // With a transfer listener the timeout is only reported to it; the connections are
                // timed out only when no listener has ever been set.
                if (myFileTransferListener != null){
                    // This branch reads myTransferInfo, which stays null until a transfer has
                    // started.
                    myTransferInfo= new TransferInfo(myTransferInfo.getContentLength(), 
                    		myTransferInfo.getTransferPercentage(),
                    		TransferInfo.TransferStatus.TRANSFER_ERROR, 
                    		myTransferInfo.getFile(),
                    		myTransferInfo.getUserName(),
                    		null,
                    		"File transfer failed because of timeout exceeded");
                    myFileTransferListener.transferUpdated(myTransferInfo);
                }else{
                    if (myDataConnection != null){
                        myDataConnection.timeout();
                        myDataConnection.cancel();
                    }
                    myClientControlConnection.timeout();
                }
            } else {
            	myIdleTimer.startTimer(myTimeoutListener, theTimeoutTimerDelay, false, 1);
            }
        }
    }
}
