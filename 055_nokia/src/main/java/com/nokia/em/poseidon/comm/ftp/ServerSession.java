package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * FTP server session. Implements server side session commands.
 * 
 */
public class ServerSession {

    // Server response messages
    private static final String REPLY_OPEN_DATA_CONN = "File status okay; about to open data connection";
    private static final String REPLY_COMMAND_OK = "Command okay";
    private static final String REPLY_SYST_UNIX = "UNIX Type: L8";
    private static final String REPLY_SERVICE_READY = "Service ready for new user";
    private static final String REPLY_SERVICE_CLOSED = "Service closing control connection.";
    private static final String REPLY_ABORT_PROCESSED = "Abort command was successfully processed";
    private static final String REPLY_PASSIVE_MODE = "Entering passive mode";
    private static final String REPLY_USER_LOGGED_IN = "User logged in, proceed";
    private static final String REPLY_TRANSFER_COMPLETE = "Transfer complete";
    private static final String REPLY_USER_OK_NEED_PASS = "User name okay, need password";
    private static final String REPLY_CANNOT_OPEN_DATA_CONN = "Opening data connection failed.";
    private static final String REPLY_CONNECTION_CLOSED = "Connection closed; transfer aborted.";
    private static final String REPLY_FILE_ACTION_NOT_TAKEN = "Requested file action not taken.";
    private static final String REPLY_INVALID_PARAMS = "Syntax error in parameters or arguments";
    private static final String REPLY_COMMAND_NOT_IMPL = "Command not implemented";
    private static final String REPLY_BAD_SEQUENCE = "Bad sequence of commands";
    private static final String REPLY_PARAM_NOT_SUPPORTED = "Command not implemented for that parameter";
    private static final String REPLY_NOT_LOGGED_IN = "Login failed. Not logged in.";
    private static final String REPLY_ACCESS_DENIED = "Access denied.";
    private static final String REPLY_TYPE_BINARY = "TYPE set to IMAGE (binary)";
    private static final String REPLY_TYPE_ASCII = "TYPE set to ASCII (non-print)";
    private static final String REPLY_DIRECTORY_SIZE_UNAVAILABLE = "Target is a directory.";
    private static final String REPLY_FILE_NOT_FOUND = "File not found.";
    // Possible server states
    private static final int STATE_NOT_LOGGED_IN = 1;
    private static final int STATE_LOGGING_IN = 2;
    private static final int STATE_AUTHENTICATED = 3;
    private static final int STATE_TRANSFERRING = 4;
    // Timeout error message for timer actions
    private static final String TIMEOUT_MESSAGE = "File transfer failed because of timeout exceeded";
    // Newline
    private static final String NEWLINE = System.getProperty("line.separator");
    // timer delay for timeout timer
    private static final int theTimeoutTimerDelay = 1000;
    // My server session state
    private int myState = STATE_NOT_LOGGED_IN;
    // Parent FTP server
    private FtpServer myFtpServer;
    // My control connection
    private ServerControlConnection myServerControlConnection;
    // My data connection
    private DataConnection myDataConnection;
    // Is this session running
    private boolean myIsRunning = false;
    // Client address used when active data connections
    private InetSocketAddress myClientDataAddress;
    // Is used transfer mode binary
    private boolean myIsBinaryTransfer = false;
    // Is used transfer mode active
    private boolean myIsActiveSession = true;
    // My current user
    private UserProfile myUser = null;
    // My current directory
    private File myCurrentDir = new File("");
    // My listeners
    private List<TransferListener> myListeners = Collections.synchronizedList(new ArrayList<TransferListener>(5));
    // Progress update timer listener for listening file transfer events.
    private ProgressTimerListener myProgressListener;
    // My timer service for file transfer progress update and timeout
    private TimerService myTimerService;
    // Idle timer listener
    private TimeoutListener myTimeOutListener;
    // Idle time
    private long myIdleTime;
    // My timeout
    private long myTimeout;
    // Thread requiring user commands which processing may take some time and 
    // does not require interactions with client via control connection. 
    private Thread myWorkerThread;
    // File transfer information
    private TransferInfo myFileTransferInfo;
    // File transfer cancelled
    private boolean myFileTransferAborted = false;
    // My logger
    private Logger myLogger = Logger.getLogger(getClass());
    
    /**
     * Creates new server session.
     * 
     * @param server
     *            The server what creates this session
     * @param controlSocket
     *            Control socket for control connection
     * @throws IOException
     */
    ServerSession(FtpServer server, Socket controlSocket) throws IOException {
        myFtpServer = server;
        myServerControlConnection = new ServerControlConnection(controlSocket);
        // Until PORT is received, active data connections go to the control connection's peer
        // address and port.
        myClientDataAddress = new InetSocketAddress(myServerControlConnection.getSocketAddress()
                .getAddress().getHostAddress(), myServerControlConnection.getSocketAddress()
                .getPort());
        // Create timer service
        myTimerService = TimerService.getInstance();
        // Read server configuration timing values
        int interval = myFtpServer.getServerConfiguration().getProgressInterval();
        long timeout = myFtpServer.getServerConfiguration().getTimeout();
        // If progress update interval is set
        if (interval != 0) {
            // Without a progress interval no listener exists, and startTimer and stopTimer do
            // nothing.
            myProgressListener = new ProgressTimerListener();
        }
        // If timeout value is set
        if (timeout != 0) {
            myTimeout = timeout;
        }
    }
    
    /**
     * Get user of this session.
     * 
     * @return User of this session.
     */
    public UserProfile getUser() {
        return myUser;
    }
    
    /**
     * Closes this session.
     */
    public void close() {
        // Clearing the flag first ends the command loop after the current command. The worker join
        // below may block until a running transfer has been cancelled.
        myIsRunning = false;
        interruptMyWorkerThread();
        if (myServerControlConnection != null) {
            myServerControlConnection.destroy();
        }
    }
    
    /**
     * Gets currently used client address.
     * 
     * @return currently used client address.
     */
    public InetSocketAddress getClientSocketAddress() {
        return myClientDataAddress;
    }
    
    /**
     * Add listener for file transfer events. If listener is null or listener exists already nothing is done.
     * 
     * @param listener
     *            File transfer listener
     */
    public void addTransferListener(TransferListener listener) {
        if (listener != null) {
            synchronized (myListeners) {
                if (!myListeners.contains(listener)) {
                    myListeners.add(listener);
                }
            }
        }
    }
    
    /**
     * Remove listener of file transfer.
     * 
     * @param listener
     *            Listener to remove.
     */
    public void removeTransferListener(TransferListener listener) {
        synchronized (myListeners) {
            myListeners.remove(listener);
        }
    }
    
    /**
     * Run this session. This method return when session is finished.
     */
    void run() {
        // Blocks for the whole session. destroy() runs once the command loop ends, whether by
        // QUIT, timeout or a lost control connection.
        initSession();
        waitForCommands();
        myLogger.debug("Client connection closed");
        destroy();
    }
    
    /**
     * Initializes this session. Sets timeout timer and sends reply to client.
     */
    private void initSession() {
        myIsRunning = true;
        // Start timeout listener
        if (myTimerService != null) {
            myTimeOutListener = new TimeoutListener();
            // The timer fires once after 1000 ms, and TimeoutListener reschedules itself on each
            // tick.
            myTimerService.startTimer(myTimeOutListener, theTimeoutTimerDelay, false, 1);
        }
        // Send init reply to client
        sendReply("220", REPLY_SERVICE_READY);
    }
    
    /**
     * Wait and process user commands.
     */
    private void waitForCommands() {
        FtpCommand command = null;
        while (myIsRunning) {
            // A null command means the control connection is gone, and the loop ends.
            command = myServerControlConnection.readCommand();
            // If command could not been read
            if (command == null) {
                break;
            }
            // checks state and process command
            checkStateAndProcess(command);
        }
        // The logout event fires at every session end, even when no user ever logged in. In that
        // case getUser() is null.
        myFtpServer.fireUserLoggedOut(getUser(), getClientSocketAddress());
    }
    
    /**
     * Check is in correct state and process command.
     * 
     * @param command FTP command from user
     */
    private void checkStateAndProcess(FtpCommand command) {
        myIdleTime = 0L;// Reset idle time if command was received
        // Quit command could be sent any time
        if (command.compare("QUIT")) {
            myFileTransferAborted = true;
            myLogger.trace("ServerSession.checkStateAndProcess: execute QUIT");
            processCommand(command);
            return;
        }
        // Checks the correctness of a command sequence
        switch (myState) {
            case STATE_NOT_LOGGED_IN:
                // User and Help commands can only be received in this state
                if (!command.compare("USER") && !command.compare("HELP")) {
                    sendReply("530", REPLY_NOT_LOGGED_IN);
                    return;
                }
                break;
            case STATE_LOGGING_IN:
                // User password could only be received at this state
                if (!command.compare("PASS") && !command.compare("HELP")) {
                    sendReply("503", REPLY_BAD_SEQUENCE);
                    return;
                }
                break;
            case STATE_TRANSFERRING:
                // In transferring phase only Abort, Help and System can be received
                if (!command.compare("ABOR") && !command.compare("HELP")
                        && !command.compare("SYST")) {
                    sendReply("503", REPLY_BAD_SEQUENCE);
                    return;
                }
                break;
        }
        processCommand(command);
    }
    
    /**
     * Close this server session.
     */
    private void destroy() {
        // The worker is stopped before the connections are destroyed, so it no longer uses them.
        // The server is told of the closed session only after both connections are closed.
        interruptMyWorkerThread();
        if (myServerControlConnection != null) {
            myServerControlConnection.destroy();
            myServerControlConnection = null;
        }
        closeDataConnection();
        myFtpServer.serverSessionClosed(this);
        myFtpServer = null;
        myDataConnection = null;
        myClientDataAddress = null;
        myCurrentDir = null;
        myProgressListener = null;
        if (myTimeOutListener != null) {
            myTimerService.stopTimer(myTimeOutListener);
        }
        myTimerService = null;
        myWorkerThread = null;
        if (myFileTransferInfo != null) {
            myFileTransferInfo = null;
        }
    }
    
    /**
     * Process FTP commands received from client.
     * 
     * @param command
     *            Command received from client
     */
    private void processCommand(FtpCommand command) {
    	// PASS is logged by name only, so the password never reaches the log.
    	if (command.getCommand().equals("PASS")) {
            myLogger.trace("Process command: " + command.getCommand());
        } else {
            myLogger.trace("Process command: " + command);
        }
        if (command.compare("USER")) {
            // User name
            cmdUserName(command.getParams());
        } else if (command.compare("PASS")) {
            // User password
            cmdPassword(command.getParams());
        } else if (command.compare("QUIT")) {
            // Quit
            cmdQuit();
        } else if (command.compare("PORT")) {
            // Port
            cmdPort(command.getParams());
        } else if (command.compare("PASV")) {
            // Passive connection
            cmdPassive();
        } else if (command.compare("TYPE")) {
            // Filetype (Ascii or Binary)
            cmdType(command.getParams());
        } else if (command.compare("STRU")) {
            // File structure type
            cmdStructure(command.getParams());
        } else if (command.compare("MODE")) {
            // File transfer mode
            cmdMode(command.getParams());
        } else if (command.compare("RETR")) {
            // File retrieve
            startRetrieve(command);
        } else if (command.compare("STOR")) {
            // File store
            startStore(command);
        } else if (command.compare("ABOR")) {
            // Abort all other commands
            cmdAbort();
        } else if (command.compare("SYST")) {
            // Get OS information
            cmdSystem();
        } else if (command.compare("NOOP")) {
            // No operation
            cmdNoOper();
        } else if (command.compare("CWD")) {
            // Change directory
            cmdChangeDir(command.getParams());
        } else if (command.compare("XCWD")) {
            // Change directory
            cmdChangeDir(command.getParams());
        } else if (command.compare("CDUP")) {
            // Change to parent directory
            cmdChangeToParentDir();
        } else if (command.compare("XCDUP")) {
            // Change to parent directory
            cmdChangeToParentDir();
        } else if (command.compare("LIST")) {
            // Get directory listing
            cmdList(command.getParams(), false);
        } else if (command.compare("NLST")) {
            // Get directory listing
            cmdList(command.getParams(), true);
        } else if (command.compare("PWD")) {
            // Get current directory
            cmdPrintDir(command.getParams());
        } else if (command.compare("XPWD")) {
            // Get current directory
            cmdPrintDir(command.getParams());
        } else if (command.compare("HELP")) {
            // Get help
            cmdHelp(command.getParams());
        } else if (command.compare("SIZE")) {
            // Get size of a file
            cmdSize(command.getParams());
        } else {
            // Any command is not currently implemented
            // log unimplemented command error
            sendReply("502", REPLY_COMMAND_NOT_IMPL);
            myLogger.error("Could not process command, because command " + command.toString()
                    + " not implemented");
        }
    }
    
    /**
     * Send reply to client.
     * 
     * @param code
     *            Reply code.
     * @param message
     *            Message to send.
     */
    private void sendReply(String code, String message) {
        FtpReply reply = new FtpReply(code, message);
        try {
            myServerControlConnection.sendReply(reply);
        } catch (NullPointerException npe) {
            myLogger.debug("Control connection closed. Failed to send reply: " + reply, npe);
        } catch (Throwable ioe) {
            myLogger.debug("Failed to send reply: " + reply, ioe);
        }
        myLogger.trace("Send reply to client: " + reply.toString());
    }
    
    /**
     * Creates data connection.
     */
    private boolean createDataConnection() {
        // Callers set STATE_TRANSFERRING before calling. On any failure the state returns to
        // STATE_AUTHENTICATED and 425 is sent, and false tells the caller that its reply has
        // already been given.
        try {
            // If active connection used
            if (myIsActiveSession) {
                // Active mode connects to the address from PORT, or to the control peer's address
                // and port if PORT was never sent.
                if (myFtpServer.getServerConfiguration().getPortRange() == null) {
                    myDataConnection = new DataConnection(myClientDataAddress.getAddress()
                            .getHostAddress(), myClientDataAddress.getPort());
                } else {
                    myDataConnection = new DataConnection(myClientDataAddress.getAddress(),
                            myClientDataAddress.getPort(), myServerControlConnection
                                    .getLocalAddress(), myFtpServer.getServerConfiguration()
                                    .getPortRange());
                }
                // Data connection established. Send reply and start transferring
                sendReply("150", REPLY_OPEN_DATA_CONN);
            } else {
                // Passive connection
                // First set reply. Client connect immediately to server 
                // socket and we can not send reply as long as we call 
                // waitForClient method of data connection object in this thread
                sendReply("150", REPLY_OPEN_DATA_CONN);
                // Each passive transfer needs its own PASV, because the listening connection is
                // closed after every transfer. Without it myDataConnection is null here and the
                // resulting exception leads to 425.
                myDataConnection.waitForClient();
            }
            return true;
        } catch (Throwable ex) {
            myLogger.error("Failed to create data socket. ", ex);
            myState = STATE_AUTHENTICATED;
            sendReply("425", REPLY_CANNOT_OPEN_DATA_CONN);
            return false;
        }
    }
    
    /**
     * Closes data connection
     */
    private void closeDataConnection() {
        if (myDataConnection != null) {
            myDataConnection.destroy();
            myDataConnection = null;
        }
    }
    
    /**
     * Get absolute path. If path is null or empty, current dir is returned. Otherwise path is translated to
     * canonical absolute path, relative to the user home directory if it starts with a separator and relative to
     * the current directory otherwise. Null is returned when canonical path conversion failed.
     * 
     * @param path
     *            Path to translate to absolute
     * @return Absolute file path or null
     */
    private File getAbsoluteUserPath(String path) {
        // A null or empty path yields the current directory as it is stored.
        if (path == null || path.length() == 0) {
            return myCurrentDir;
        }
        File absPath = null;
        char firstChar = path.charAt(0);
        // A leading slash or backslash resolves below the user's home directory: home "/files/u"
        // with "/a/../b" gives "/files/u/b". Canonicalization resolves "..", so the result can lie
        // outside the home directory, and access is decided by the canRead and canWrite checks of
        // the callers.
        if (firstChar == '\\' || firstChar == '/') {
            // Path is absolute
            absPath = new File(myUser.getHomeDir(), path);
        } else {
            // Path is relative
            absPath = new File(myCurrentDir, path);
        }
        try {
            absPath = absPath.getCanonicalFile();
        } catch (Throwable ex) {
            // Return null because of invalid user input
            myLogger.error("Invalid directory. ", ex);
            // Null marks a path that could not be canonicalized.
            return null;
        }
        return absPath;
    }
    
    /**
     * Fires file transfer progress updated event.
     */
    private void fireFileTransferProgressUpdated(TransferInfo transferFile) {
        synchronized (myListeners) {
            // Iterating over a copy lets a listener add or remove listeners during its callback.
            // Each listener's exception is caught so the rest are still notified.
            Iterator<TransferListener> it = new ArrayList<TransferListener>(myListeners).iterator();
            while (it.hasNext()) {
                try {
                    it.next().transferUpdated(transferFile);
                } catch (Throwable ex) {
                    myLogger.error("Failed to notify transfer update ", ex);
                }
            }
        }
    }
    
    /*
     * **************************************************************** Execute 
     * commands defined by Ftp class
     * ****************************************************************
     */
    
    /**
     * Accept user name. User name may be unknown. It may not be found in users file or user with anonymous name.
     * 
     * @param params
     *            User name parameter
     */
    private void cmdUserName(String[] params) {
        // If user name parameter is not valid
        if (params == null || params.length == 0 || params[0] == null) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        // Get user
        UserProfile user = myFtpServer.getUser(params[0]);
        // If user exists
        if (user != null) {
            // Switching to a different known user fires a logout event for the previous one.
            if (myUser != null && myUser != user) {
                // Prevoius user
                myFtpServer.fireUserLoggedOut(myUser, getClientSocketAddress());
            }
            myUser = user;
            myCurrentDir = new File(myUser.getHomeDir());
        }
        // User name received, the password can now be received
        sendReply("331", REPLY_USER_OK_NEED_PASS);
        // 331 is sent whether or not the name is known, and the state moves to STATE_LOGGING_IN
        // either way.
        myState = STATE_LOGGING_IN;
    }
    
    /**
     * Password for user. This command must be preceded by previously going through a core sequence. First receive
     * user name, then password. To continue this login sequence it is necessary that the authentication is
     * successful.
     * 
     * @param params
     *            Password for user
     */
    private void cmdPassword(String[] params) {
        // Password parameter is not valid
        if (params == null || params.length == 0 || params[0] == null) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        // If user has been registered
        if (myUser == null) {
            // PASS without a known user fails the same way as a wrong password.
            sendReply("530", REPLY_NOT_LOGGED_IN);
            myState = STATE_NOT_LOGGED_IN;
        } else {
            // An user name was sent but the user needs password
            if (!(myUser.getPassword() == null || myUser.getPassword().length() == 0)) {
                // Password is different from the set password
                if (!myUser.getPassword().equals(params[0])) {
                    sendReply("530", REPLY_NOT_LOGGED_IN);
                    // A failed login returns to STATE_NOT_LOGGED_IN, so a retry must send USER
                    // again.
                    myState = STATE_NOT_LOGGED_IN;
                    return;
                }
            }
            // Reached when the password matches, or when the user has a null or empty stored
            // password; in that case any PASS value is accepted.
            sendReply("230", REPLY_USER_LOGGED_IN);
            myState = STATE_AUTHENTICATED;
            myFtpServer.fireUserLoggedIn(this);
            myLogger.debug("New client connection established: " + myUser.getUserName()
            		+ " from address " + myClientDataAddress.getAddress().getHostAddress() + ":"
                    + myClientDataAddress.getPort() + " logged in");
        }
    }
    
    /**
     * Quit current session and close connection with user. If a file transfer is in progress, it is cancelled
     * first.
     */
    private void cmdQuit() {
        // This blocks until a running transfer has sent its own 426 reply, so 221 comes after it.
        cancelFileTransfer();
        String userName = "";
        String hostName = "";
        int hostPort = 0;
        if (myUser != null) {
            userName = myUser.getUserName();
        }
        if (myClientDataAddress != null) {
            hostName = myClientDataAddress.getAddress().getHostAddress();
            hostPort = myClientDataAddress.getPort();
        }
        myLogger.debug("Client disconnect: " + userName + " from address " + hostName + ":"
                + hostPort + " logged out");
        sendReply("221", REPLY_SERVICE_CLOSED);
        // The loop in waitForCommands ends after this command returns.
        myIsRunning = false;
    }
    
    /**
     * Set client data address from parameter and use active transfer. This command precedes the LIST and RETR
     * command to be performed in another connection.
     * 
     * @param params
     *            Ip address
     */
    private void cmdPort(String[] params) {
        // Validate paramater value
        if (params == null || params.length == 0 || params[0] == null) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        InetSocketAddress dataAddress = Utility.parseAddressString(params[0]);
        if (dataAddress == null || dataAddress.getAddress() == null) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        // Data connections are only opened to the host of the control connection
        InetSocketAddress controlAddress = myServerControlConnection.getSocketAddress();
        // Only the host is compared, so any port on the control connection's peer host is allowed.
        // A PORT naming another host gets 501 and leaves the data address unchanged.
        if (controlAddress == null || !dataAddress.getAddress().equals(controlAddress.getAddress())) {
            myLogger.error("PORT address " + dataAddress.getAddress().getHostAddress()
                    + " does not match the control connection address");
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        myClientDataAddress = dataAddress;
        // We use active transfer
        myIsActiveSession = true;
        sendReply("200", REPLY_COMMAND_OK);
    }
    
    /**
     * The server behaves like a listening mode and waits for a connection request from the client in another data
     * transfer port.
     * 227 Entering Passive Mode (192,168,64,231,212,161).
     */
    private void cmdPassive() {
        // Any earlier data connection, listening or not, is closed first, so a session holds at
        // most one.
        closeDataConnection();
        PortRange range = myFtpServer.getServerConfiguration().getPortRange();
        // Try to create server socket
        try {
            // A range spanning only one step uses an automatic port instead. Start 2000 and end
            // 2001 give 1, so the automatic port is used, while 2000 to 2002 uses the range.
            if (range.getEnd() - range.getStart() > 1) {
                // Use given port range
                myDataConnection = new DataConnection(range, myServerControlConnection
                        .getLocalAddress());
            } else {
                // Port range closes to one port, so use only automatic port.
                myDataConnection = new DataConnection(myServerControlConnection.getLocalAddress());
            }
        	
        } catch (Throwable ex) {
            myLogger.error("Could not create server data socket. Command PASV.", ex);
            sendReply("425", REPLY_CANNOT_OPEN_DATA_CONN);
            return;
        }
        // Take address and port from data connection object
        String address = Utility.createAddressString(myDataConnection.getServerSocketAddress()
                .getAddress().getHostAddress(), myDataConnection.getServerSocketAddress().getPort());
        String message = new StringBuilder(REPLY_PASSIVE_MODE).append(" (").append(address)
                .append(")").toString();
        // Passive mode is switched on only after the listening socket exists. On failure the
        // previous mode stays.
        myIsActiveSession = false;// Passive connection is used.
        sendReply("227", message);
    }
    
    /**
     * Transfer mode: ASCII or binary. ASCII are usually used with text files, while binary is used with programs,
     * images
     * and compressed
     * files.
     */
    private void cmdType(String[] params) {
        // Validate parameter value
        if (params == null || params.length == 0 || params[0] == null) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        // The parameter is split on single spaces. "A" and "A N" select ASCII, "A T" gives 504,
        // "I" selects binary but "I 8" gives 501, and "E", "L 8" or other types give 504.
        String[] parsedParams = params[0].split(" ");
        // parameters:	A <sp> N -> Non-print is default
        //			E <sp> N -> Non-print is default
        //          	I
        //                      L <sp> <byte size>
        // byte size has to be 8 if file is binary
        boolean supported = true;
        // If binary type
        boolean binary = false;
        // If ASCII
        if ("A".equalsIgnoreCase(parsedParams[0])) {
            // Correct parameter length
            if (parsedParams.length == 2) {
                // Invalid format (only non-print default parameter is now supported)
                if (!"N".equalsIgnoreCase(parsedParams[1])) {
                    supported = false;
                }
            }
        } else if ("I".equalsIgnoreCase(parsedParams[0])) {
            // Image (binary) was received
            // Correct parameter length
            if (parsedParams.length != 1) {
                // Invalid parameter
                sendReply("501", REPLY_INVALID_PARAMS);
                return;
            }
            binary = true;
        } else {
            // Other realization formats are not supported
            supported = false;
        }
        if (supported) {
            // The transfer type changes only when the whole TYPE parameter is accepted.
            myIsBinaryTransfer = binary;
            sendReply("200", myIsBinaryTransfer ? REPLY_TYPE_BINARY : REPLY_TYPE_ASCII);
        } else {
            sendReply("504", REPLY_PARAM_NOT_SUPPORTED);
        }
    }
    
    /**
     * Transfer mode, it is sufficiant to process only file-format documents in this case
     */
    private void cmdStructure(String[] params) {
        // Validate parameter value
        if (params == null || params.length == 0 || params[0] == null) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        if ("F".equalsIgnoreCase(params[0])) {
            sendReply("200", REPLY_COMMAND_OK);
        } else {
            // Other structures are not supported
            sendReply("504", REPLY_PARAM_NOT_SUPPORTED);
        }
    }
    
    /**
     * Transfer mode, stream transfer mode is sufficient
     */
    private void cmdMode(String[] params) {
        // Validate parameter
        if (params == null || params.length == 0 || params[0] == null) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        if ("S".equalsIgnoreCase(params[0])) {
            sendReply("200", REPLY_COMMAND_OK);
        } else {
            sendReply("504", REPLY_PARAM_NOT_SUPPORTED);
        }
    }
    
    /**
     * Retrieve file from server. First connection is opened, which is used for file transfer and
     * then the file is transmitted over this connection.
     */
    private void cmdRetrieve(String[] params) {
        // Validate parameter
        if (params == null || params.length == 0 || params[0] == null) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        // Runs on the worker thread started by startRetrieve. The state is set before the data
        // connection is opened so the control loop accepts only ABOR, HELP and SYST during the
        // transfer; createDataConnection and finalizeTransfer set it back.
        myState = STATE_TRANSFERRING;
        // Opens the remote data connection
        if (!createDataConnection()) {
            return;
        }
        String replyMessage = "";
        String replyCode = "";
        File file = null;
        boolean transferFailed = false;
        try {
            // If the path cannot be resolved, file stays null and the exception from file.length()
            // becomes a 550 reply.
            file = getAbsoluteUserPath(params[0]);
            // Fire file transfer progress notification
            myFileTransferInfo = new TransferInfo(file.length(), 0, TransferInfo.TransferStatus.TRANSFER_ONGOING, file, myUser.getUserName());
            fireFileTransferProgressUpdated(myFileTransferInfo);
            // Start timer for file transfer progress update
            startTimer();
            myLogger.trace(" Start sendFile");
            myDataConnection.sendFile(file);
            myLogger.trace(" SendFile finished");
            // If transfer has been cancelled during file transfer
            if (myFileTransferAborted) {
                replyMessage = REPLY_CONNECTION_CLOSED;
                replyCode = "426";
            } else {
                // Transfer complete
                replyMessage = REPLY_TRANSFER_COMPLETE;
                replyCode = "226";
            }
        } catch (Throwable ex) {
            // If file transfer has been cancelled
            if (myFileTransferAborted) {
                replyMessage = REPLY_CONNECTION_CLOSED;
                replyCode = "426";
            } else {
                replyMessage = new StringBuilder(REPLY_FILE_ACTION_NOT_TAKEN).append(":").append(
                        params[0]).toString();
                replyCode = "550";
            }
            transferFailed = true;
            myLogger.error("Failed to retrieve file", ex);
        } finally {
            try {
                // The finally block ensures the final reply, the final event and the return to
                // STATE_AUTHENTICATED. delete is false, so a retrieved file is never removed.
                finalizeTransfer(replyCode, replyMessage, false, file, transferFailed);
            } catch (Exception e) {
                myLogger
                        .error(
                                "Failed to finalize file transfer. There may be some resources what are not released.",
                                e);
            }
        }
    }
    
    /**
     * Store file, which is received in the stream. If parameter is invalid or no access rights, nothing is stored.
     * If parameter is valid, connection is opened, which is used for file transfer.
     */
    private void cmdStore(String[] params) {
        // Validate paramater value
        if (params == null || params.length == 0 || params[0] == null) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        // Runs on the worker thread started by startStore, with the same state handling as
        // cmdRetrieve.
        myState = STATE_TRANSFERRING;
        // Creates the remote data connection and sends the resulting transfer message to the client
        if (!createDataConnection()) {
            return;
        }
        String replyMessage = "";
        String replyCode = "";
        File file = null;
        try {
            file = getAbsoluteUserPath(params[0]);
            // Fire file transfer progress notification
            myFileTransferInfo = new TransferInfo(file.length(), 0, TransferInfo.TransferStatus.TRANSFER_ONGOING, file, myUser.getUserName());
            fireFileTransferProgressUpdated(myFileTransferInfo);
            // Start file transfer progress update timer
            startTimer();
            myLogger.trace("Start readFile");
            myDataConnection.readFile(file);
            myLogger.trace("ReadFile finished");
            // If transfer has been cancelled during file transfer
            if (myFileTransferAborted) {
                replyMessage = REPLY_CONNECTION_CLOSED;
                replyCode = "426";
            } else {
                // Transfer complete
                replyMessage = REPLY_TRANSFER_COMPLETE;
                replyCode = "226";
            }
            // A store cancelled by ABOR or QUIT deletes the partly written file.
            finalizeTransfer(replyCode, replyMessage, myFileTransferAborted, file, myFileTransferAborted);
        } catch (Throwable ex) {
            // If file transfer has been cancelled
            if (myFileTransferAborted) {
                replyMessage = REPLY_CONNECTION_CLOSED;
                replyCode = "426";
            } else {
                replyMessage = new StringBuilder(REPLY_FILE_ACTION_NOT_TAKEN).append(":").append(
                        params[0]).toString();
                replyCode = "550";
            }
            myLogger.error("Failed to store file. ", ex);
            // Any failure deletes the file at the target path.
            finalizeTransfer(replyCode, replyMessage, true, file, true);
        }
    }
    
    /**
     * Get size of a file
     * 
     * @params Parameter string
     */
    private void cmdSize(String[] params) {
    	// Any exception, including a missing parameter, is answered with 501.
    	try {
    		// Validate paramater value
            if (params[0].length() == 0) {
                throw new IllegalArgumentException();
            }
            File file = getAbsoluteUserPath(params[0]);
            if (file == null) {
                throw new IllegalArgumentException();
            }
            // Access is checked before existence, so a path the user may not read gets access
            // denied whether or not it exists.
            if (!myUser.canRead(file.getAbsolutePath())) {
            	sendReply("550", REPLY_ACCESS_DENIED);
            	return;
            }
            if (!file.exists()) {
            	sendReply("550", REPLY_FILE_NOT_FOUND);
            	return;
            }
            if (file.isDirectory()) {
            	sendReply("501", REPLY_DIRECTORY_SIZE_UNAVAILABLE);
            	return;
            }
            long size = file.length();
            sendReply("213", Long.toString(size));
        } catch (Throwable e) {
            sendReply("501", REPLY_INVALID_PARAMS);
        }	
    }
    
    /**
     * File transfers are complete. Closes data connection, sends completed status and reports the status event.
     * 
     * @param replyCode Reply code in the message
     * @param replyMessage Reply message after the replyCode
     * @param delete Whether the file is deleted
     * @param file File that was transferred
     * @param failed File transfer failed
     */
    private void finalizeTransfer(String replyCode, String replyMessage, boolean delete, File file, boolean failed) {
        // Stop transfer timer
        stopTimer();
        // If data connection and transfer information exist
        if (myDataConnection != null && myFileTransferInfo != null) {
            // The percentage is a fraction from 0 to 1: 512 of 2048 bytes gives 0.25, and a zero
            // content length gives 0. For STOR the content length is the target file's size before
            // the upload, often 0.
            double percentage = (myFileTransferInfo.getContentLength() > 0) ? ((double) myDataConnection
                    .getTransferredBytes() / myFileTransferInfo.getContentLength()) : 0;
            myFileTransferInfo = new TransferInfo(myFileTransferInfo
                    .getContentLength(),
                    percentage,
                    failed ? TransferInfo.TransferStatus.TRANSFER_ERROR : TransferInfo.TransferStatus.TRANSFER_COMPLETED,
                    myFileTransferInfo.getFile(), myUser.getUserName(), replyCode,replyMessage);
            // The data connection is closed before the final event is fired and before the reply
            // is sent.
            closeDataConnection();
            // Just fire final file transfer progress update notification
            fireFileTransferProgressUpdated(myFileTransferInfo);
        } else if (myDataConnection == null) {
            // If data connection is closed
            fireFileTransferProgressUpdated(new TransferInfo(-1,
                    -1,
                    failed ? TransferInfo.TransferStatus.TRANSFER_ERROR : TransferInfo.TransferStatus.TRANSFER_COMPLETED,
                    file,
                    myUser.getUserName(), replyCode,replyMessage));
        }
        // The state returns to STATE_AUTHENTICATED before the reply, so the client's next command
        // passes the state check.
        myState = STATE_AUTHENTICATED;
        sendReply(replyCode, replyMessage);
        // A file that cannot be deleted now is scheduled for deletion when the JVM exits.
        if (delete && file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }
    
    /**
     * Abort receiving. There is no stream transfer in LIST and RETR command after receiving this command.
     */
    private void cmdAbort() {
        // The flag is set before cancelling so the worker reports 426, and this 226 follows once
        // the worker has finished. Outside a transfer only the 226 is sent.
        myFileTransferAborted = true;
        cancelFileTransfer();
        sendReply("226", REPLY_ABORT_PROCESSED);
    }
    
    /**
     * Operating environment.
     */
    private void cmdSystem() {
        sendReply("215", REPLY_SYST_UNIX);
    }
    
    /**
     * User pinging
     */
    private void cmdNoOper() {
        sendReply("200", REPLY_COMMAND_OK);
    }
    
    /**
     * Change directory.
     * 
     * @param params
     *            Working directory path string.
     */
    private void cmdChangeDir(String[] params) {
        // Validate paramater value
        if (params == null || params.length == 0 || params[0] == null) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        File newPath = getAbsoluteUserPath(params[0]);
        // If invalid path
        if (newPath == null) {
            myLogger.error("Could not change directory: Invalid directory " + params[0]);
            sendReply("550", REPLY_FILE_ACTION_NOT_TAKEN);
            return;
        }
        // If user has no read access rights to directory or it does not exist
        if (!myUser.canRead(newPath.getAbsolutePath()) || !newPath.exists()) {
            myLogger.error("Could not change directory: No access rights to "
                    + newPath.getAbsolutePath());
            sendReply("550", REPLY_ACCESS_DENIED);
            return;
        }
        // The stored directory is canonical, so later relative paths and PWD work from its
        // resolved form.
        myCurrentDir = newPath;
        sendReply("250", new StringBuilder("Directory changed to ").append(myCurrentDir.getPath())
                .toString());
    }
    
    /**
     * Change to parent directory.
     */
    private void cmdChangeToParentDir() {
        // ".." resolves against the current directory and goes through the same read check, so the
        // user can move above the home directory only where canRead allows it.
        cmdChangeDir(new String[] { ".." });
    }
    
    /**
     * Gets the current path from the server. Homedir is absolute so that it starts with "/" and currentDir just
     * homedir. If homedir = "/files/etc1" and myCurrentDir = "/files/etc1/etc2", then path will be "/etc2".
     * 
     * @params Parameter string
     */
    private void cmdPrintDir(String[] params) {
        // If there is a parameter
        if (params != null && params.length != 0 && params[0] != null) {
            // PWD takes no parameter.
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        File homeDir = new File(myUser.getHomeDir());
        String currPath = myCurrentDir.getPath();
        // Only a current directory under the home directory is shown relative to it: home
        // "/files/etc1" with current "/files/etc1" gives "/". Other paths are sent in full.
        if (currPath.startsWith(homeDir.getPath())) {
            currPath = currPath.substring(homeDir.getPath().length());
            currPath = new StringBuilder(currPath.startsWith("/") ? "" : "/").append(currPath)
                    .toString();
        }
        sendReply("257", currPath);
    }
    
    /**
     * Returns the list of the file of the server to client.
     * 
     * @param params
     *            Path string.
     * @nameList
     *            false -> LIST command true -> NLST command
     */
    private void cmdList(String[] params, boolean nameList) {
        // LIST and NLST run on the control thread, so no command, ABOR included, is read until the
        // listing is sent. The state is set first, and cmdListHelper, createDataConnection and the
        // finally block set it back.
        myState = STATE_TRANSFERRING;
        File path = null;
        // If valid parameter
        if (params != null && params.length != 0 && params[0] != null) {
            path = getAbsoluteUserPath(params[0]);
        } else {
            path = getAbsoluteUserPath(null);
        }
        // Returns true if an error
        if (cmdListHelper(path)) {
            return;
        }
        // Validation and the listing come before the data connection, so a rejected path opens
        // none.
        String fileInfo = parseFileInformation(path, nameList);
        // Opens the remote data connection and sends the resulting 
        // transfer message to client
        if (!createDataConnection()) {
            return;
        }
        String replyMessage = "";
        String replyCode = "";
        try {
            // Send directory listing over data connection
            myDataConnection.sendString(fileInfo);
            replyMessage = REPLY_TRANSFER_COMPLETE;
            replyCode = "226";
        } catch (Throwable ex) {
            // With no parameter the error reply shows an empty name.
            String name = (params == null || params.length == 0) ? "" : params[0];
            myLogger.error(
                    "Could not list directory. Invalid directory " + name, ex);
            replyMessage = new StringBuilder(REPLY_FILE_ACTION_NOT_TAKEN).append(":").append(
                    name).toString();
            replyCode = "550";
        } finally {
            myState = STATE_AUTHENTICATED;
            sendReply(replyCode, replyMessage);
            // The reply goes out before the data connection is closed.
            closeDataConnection();
        }
    }
    
    /**
     * Command help to print out all commands or certain.
     * 
     * @param params
     *            Param to get helps (Optional).
     */
    private void cmdHelp(String[] params) {
        StringBuffer help = new StringBuffer();
        if (params != null && params.length > 0 && params[0] != null) {
            // A topic argument is echoed back rather than explained.
            help.append(params[0]);
        } else {
            help.append(" The following commands are recognised:");
            help.append(NEWLINE);
            // This list has to match the commands handled in processCommand.
            help.append("     ABOR    CWD    CDUP    HELP    LIST    MODE    NLST");
            help.append(NEWLINE);
            help.append("     NOOP    PASV   PASS    PORT    PWD     QUIT    RETR");
            help.append(NEWLINE);
            help.append("     STOR    STRU   SYST    TYPE    USER    XCWD    XCDUP");
            help.append(NEWLINE);
            help.append("     XPWD    SIZE");
            help.append(NEWLINE);
        }
        sendReply("214", help.toString());
    }
    
    /**
     * Starts retrieving file.
     * 
     * @param command
     *            FTP command
     */
    private void startRetrieve(FtpCommand command) {
        // Only read access to the parent directory is checked before the worker starts.
        final String[] params = command.getParams();
        // Validate paramater value
        if (params == null || params.length == 0) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        // If no read access to the parent directory
        if (checkRights(params[0], false))
            return;
        // The flag is reset before each transfer so an earlier ABOR does not mark this one. The
        // worker thread lets the control loop keep reading ABOR and QUIT during the transfer.
        myFileTransferAborted = false;
        myWorkerThread = new CachedThread(new Runnable() {
            public void run() {
                cmdRetrieve(params);
            }
        }, "retrieve");
        myWorkerThread.start();
    }
    
    /**
     * Start storing file.
     * 
     * @param command
     *            FTP command
     */
    private void startStore(FtpCommand command) {
        final String[] params = command.getParams();
        // Validate paramater value
        if (params == null || params.length == 0) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        // If no write access to the parent directory
        if (checkRights(params[0], true))
            return;
        // As in startRetrieve, but write access to the parent directory is checked.
        myFileTransferAborted = false;
        myWorkerThread = new CachedThread(new Runnable() {
            public void run() {
                cmdStore(params);
            }
        }, "store");
        myWorkerThread.start();
    }
    
    /*
     * ******************************************************* Support
     * methods ********************************************************
     */
    
    /**
     * Returns a file as a string in a directory listing format
     * 
     * @params File to be printed out
     * @return Returns a file as a string in a directory listing format
     */
    private String getFileAsString(File file) {
        StringBuffer fileStr = new StringBuffer();
        StringBuffer tmpStr = new StringBuffer();
        // Create file permission string
        fileStr.append(file.isDirectory() ? 'd' : '-');
        // One rwx triplet, built from this process's own read and write access, is repeated for
        // owner, group and others, and x is always set. A readable, non-writable file gives
        // "-r-xr-xr-x".
        tmpStr.append(file.canRead() ? 'r' : '-');
        tmpStr.append(file.canWrite() ? 'w' : '-');
        tmpStr.append('x');
        fileStr.append(tmpStr);
        fileStr.append(tmpStr);
        fileStr.append(tmpStr);
        fileStr.append(" 1 user group");
        // The length is padded to ten characters with leading spaces, so a 34-byte file gives
        // "group        34". The date uses English month names whatever the default locale.
        DecimalFormat decFrm = new DecimalFormat("0000000000");
        fileStr.append(removeZeros(file, decFrm.format(file.length()), Long.toString(file.length())));
        SimpleDateFormat dateFrm = new SimpleDateFormat(" MMM dd HH:mm", Locale.ENGLISH);
        fileStr.append(dateFrm.format(new Date(file.lastModified())));
        return fileStr.toString();
    }
    
    /**
     * Control checks to cmdList method. File or directory name must be valid and user must be able to read it.
     * Otherwise sends error reply.
     * 
     * @param path
     *            File or directory to list.
     * @return true if user rights are invalid or error.
     */
    private boolean cmdListHelper(File path) {
        // If invalid path
        if (path == null) {
            myState = STATE_AUTHENTICATED;
            myLogger.error("Could not list directory: Invalid directory.");
            sendReply("550", REPLY_FILE_ACTION_NOT_TAKEN);
            return true;
        }
        // If user has no read access rights to directory or it does not exist
        if (!myUser.canRead(path.getAbsolutePath()) || !path.exists()) {
            myState = STATE_AUTHENTICATED;
            myLogger.error("Could not list directory: No access to " + path.getAbsoluteFile());
            sendReply("550", REPLY_FILE_ACTION_NOT_TAKEN);
            return true;
        }
        return false;
    }
    
    /**
     * Forms a list of files and directories to the given path and returns this list as one string.
     * 
     * @param path
     *            Directory to parse.
     * @param nameList
     *            if true gives just names of files and folders, otherwise also list info will be appended.
     * @return Returns a string containing files and directories of a path.
     */
    private String parseFileInformation(File path, boolean nameList) {
        StringBuffer filesInfo = new StringBuffer();
        // If parent is a dir
        if (path.isDirectory()) {
            // listFiles returns null on an I/O error, which yields an empty listing. File order is
            // whatever the file system returns.
            File[] files = path.listFiles();
            if (files != null) {
                for (int idx = 0; idx < files.length; idx++) {
                    if (!nameList) {
                        // Include file info to string
                        filesInfo.append(getFileAsString(files[idx]));
                        filesInfo.append(' ');
                    }
                    filesInfo.append(files[idx].getName());
                    // Lines end with the platform line separator.
                    filesInfo.append(NEWLINE);
                }
            }
        } else {
            if (!nameList) {
                // Include file info to string
                filesInfo.append(getFileAsString(path));
                filesInfo.append(' ');
            }
            // Only file was passed as argument
            filesInfo.append(path.getName());
            filesInfo.append(NEWLINE);
        }
        return filesInfo.toString();
    }
    
    /**
     * Cancel file transfer.
     */
    private void cancelFileTransfer() {
        // Acts only during a transfer. The join makes the worker send its own final reply before
        // the caller sends its reply: 221 for QUIT, 226 for ABOR.
        if (myState == STATE_TRANSFERRING) {
            myLogger.debug("Cancel file transfer");
            if (myDataConnection != null) {
                myDataConnection.cancel();
            }
            if (myWorkerThread != null) {
                try {
                    // Runs on the control thread, so no further command is read until the worker
                    // has finished.
                    myWorkerThread.join();
                } catch (Throwable ex) {
                    myLogger.error("Could not join to wait worker thread. ", ex);
                }
            }
        }
    }
    
    /**
     * Interrupts worker thread.
     */
    private void interruptMyWorkerThread() {
        if (myWorkerThread != null) {
            // The aborted flag is set first so the worker reports 426 rather than success. The
            // data connection is cancelled before the join so the worker's blocking send or read
            // returns; otherwise the join would wait for the whole transfer.
            synchronized (myWorkerThread) {
                myFileTransferAborted = true;
                if (myDataConnection != null) {
                    myDataConnection.cancel();
                }
                // Wait until worker thread is terminated
                try {
                    myWorkerThread.join();
                } catch (Throwable ex) {
                    myLogger.error("Could not join to wait worker thread. ", ex);
                }
            }
        }
    }
    
    /**
     * Checks rights to access the parent directory of a path.
     * 
     * @param path
     *            Path to check
     * @param accessRightType
     *            false = read, true = write
     * @return true if access is denied.
     */
    private boolean checkRights(String path, boolean accessRightType) {
        // Returns true when access is denied. Only the parent directory is checked, and a path
        // with no parent, such as a file system root, is denied.
        File file = getAbsoluteUserPath(path);
        String tempFile = file.getParent();
        // Right check (accessRightType: false = read, true = write)
        if (!accessRightType) {
            // If there is no parent path or no read access rights
            if (tempFile == null || !myUser.canRead(tempFile)) {
                myLogger.error("No read access to " + tempFile);
                sendReply("550", REPLY_ACCESS_DENIED);
                return true;
            }
        } else if (tempFile == null || !myUser.canWrite(tempFile)) {
            myLogger.error("No write access to " + tempFile);
            sendReply("550", REPLY_ACCESS_DENIED);
            return true;
        }
        return false;
    }
    
    /**
     * Started timer for transfer update.
     */
    private void startTimer() {
        // Started once per transfer at the configured interval and stopped in finalizeTransfer.
        if (myProgressListener != null) {
            int interval = myFtpServer.getServerConfiguration().getProgressInterval();
            myTimerService.startTimer(System.currentTimeMillis(), myProgressListener, interval,
                    false, 0, true);
        }
    }
    
    /**
     * Stops transfer update timer.
     */
    private void stopTimer() {
        if (myProgressListener != null) {
            myTimerService.stopTimer(myProgressListener);
        }
    }
    
    /**
     * Help method cmdList. This method replaces zeros in front of the file length to spaces.
     * 
     * @param f
     *            The file that is parsed
     * @param str
     *            The example: "0000000034"
     * @param len
     *            The example: "34"
     * @return The example: "        34"
     */
    private String removeZeros(File f, String str, String len) {
        StringBuffer sb = new StringBuffer(str);
        int size = sb.length();
        int i = 0;
        // Replaces the first str.length() - len.length() characters with spaces: "0000000034" and
        // "34" give "        34". A length of ten or more digits leaves str unchanged.
        for (int j = len.length(); j < size; j++) {
            sb.replace(i, i + 1, " ");
            i++;
        }
        return sb.toString();
    }
    
    /**
     * Progress timer listener class for file transfer progress update.
     */
    private class ProgressTimerListener implements ActionListener {
        
        /**
         * Fires a file transfer progress update.
         */
        public void actionPerformed(ActionEvent event) {
            // File transfer
            if (myDataConnection != null) {
                // Runs on the timer thread while a data connection exists. It replaces
                // myFileTransferInfo with a fresh ongoing snapshot, which TimeoutListener reads as
                // activity; 512 of 2048 bytes gives 0.25.
                double percentage = (myFileTransferInfo.getContentLength() > 0) ? ((double) myDataConnection
                        .getTransferredBytes() / myFileTransferInfo.getContentLength())
                        : 0;
                myFileTransferInfo = new TransferInfo(myFileTransferInfo
                        .getContentLength(), percentage,
                        TransferInfo.TransferStatus.TRANSFER_ONGOING, myFileTransferInfo.getFile(),
                        myUser.getUserName());
                fireFileTransferProgressUpdated(myFileTransferInfo);
            }
        }
    }
    
    /**
     * Timeout listener class. If there is no content received or sent in data connection within the
     * timeout limit, the session will be closed.
     */
    private class TimeoutListener implements ActionListener {
        /**
         * Last percentage seen by the idle check. A change counts as activity.
         */
        private double myPercentage = 0;
        
        /**
         * Updates idle time and closes the session when the timeout is exceeded.
         */
        public void actionPerformed(ActionEvent event) {
            // Runs on the timer thread once per tick and adds 1000 ms of idle time each time. Any
            // received command resets it, and so does a change in transfer progress. With a
            // timeout of 30000 the session closes on the 31st quiet tick, because the test below
            // is strictly greater.
            myIdleTime += theTimeoutTimerDelay;
            // Returning here without rescheduling ends the tick chain once the session is no
            // longer running.
            if (!myIsRunning) {
                return;
            }
            // If connection is open
            if (myDataConnection != null) {
                if (myFileTransferInfo != null) {
                    // Transfer progress is seen here only through myFileTransferInfo. The progress
                    // timer refreshes it, so with no progress interval configured it changes only
                    // when a transfer starts and ends, and idle time keeps growing in between.
                    if (!GeneralUtils.isEqual(myFileTransferInfo.getTransferPercentage(), myPercentage)) {
                        myIdleTime = 0;
                        myPercentage = myFileTransferInfo
                                .getTransferPercentage();
                    }
                }
            }
            if (myIdleTime > myTimeout) {
                if (myFileTransferInfo != null) {
                    // The final event carries no reply code, only the timeout message, and keeps
                    // the last known percentage.
                    myFileTransferInfo = new TransferInfo(myFileTransferInfo
                            .getContentLength(), myFileTransferInfo.getTransferPercentage(),
                            TransferInfo.TransferStatus.TRANSFER_ERROR, myFileTransferInfo.getFile(),
                            myFileTransferInfo.getUserName(),null,TIMEOUT_MESSAGE);
                    fireFileTransferProgressUpdated(myFileTransferInfo);
                }
                // close() joins the worker thread, so this timer callback blocks until a running
                // transfer has been cancelled and has finished.
                close();
            } else {
            	// The timer is started as a single shot, so each tick must schedule the next one.
            	// The chain ends after a timeout or once the session stops running.
            	myTimerService.startTimer(myTimeOutListener, theTimeoutTimerDelay, false, 1);
            }
        }
    }
    
}
