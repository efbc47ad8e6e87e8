package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;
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

/**
 * Handles incoming FTP requests from one client.
 * 
 * The implementation of <code>ServerSession</code> is based on RFC 959.
 * 
 */
public class ServerSession 
{
    // Implementation Note:
    // ====================
    // A Client connects to the (shared) ServerSocket of the server,
    // controlled by the FtpServer class (via run() call).
    //
    // Each ServerSession instance represents one client/session.

    // REPLY and STATE CONSTANTS

    /** Sent to client in response to STOR, RETR or LIST command. */
    private static final String REPLY_OPEN_DATA_CONN = "File status okay; about to open data connection";
    /** Response to successfully processed command. */
    private static final String REPLY_COMMAND_OK = "Command okay";
    /** Response to SYST command */
    private static final String REPLY_SYST_UNIX = "UNIX Type: L8";
    /** Sent when welcoming the new client. */
    private static final String REPLY_SERVICE_READY = "Service ready for new user";
    /** Sent as a reply to QUIT command. */
    private static final String REPLY_SERVICE_CLOSED = "Service closing control connection.";
    /** Sent to client as ABORT command reply. */
    private static final String REPLY_ABORT_PROCESSED = "Abort command was successfully processed";
    /** Sent to client in response to PASV command. */
    private static final String REPLY_PASSIVE_MODE = "Entering passive mode";

    /**
     * Sent with 230 after a correct password.
     */
    private static final String REPLY_USER_LOGGED_IN = "User logged in, proceed";
    /**
     * Sent with 226 when a transfer or listing ends normally.
     */
    private static final String REPLY_TRANSFER_COMPLETE = "Transfer complete";
    /**
     * Sent with 331 after USER, whether or not the name is known.
     */
    private static final String REPLY_USER_OK_NEED_PASS = "User name okay, need password";
    /** Info message in case data connection cannot be opened. */
    private static final String REPLY_CANNOT_OPEN_DATA_CONN = "Opening data connection failed.";
    /**
     * Sent with 426 when a transfer ends through ABOR, QUIT or close.
     */
    private static final String REPLY_CONNECTION_CLOSED = "Connection closed; transfer aborted.";
    /** Info message when transfer failed. */
    private static final String REPLY_FILE_ACTION_NOT_TAKEN = "Requested file action not taken.";
    /** Info message to client if command string is not valid. */
    private static final String REPLY_INVALID_PARAMS = "Syntax error in parameters or arguments";
    /** Info message to client when command is not implemented. */
    private static final String REPLY_COMMAND_NOT_IMPL = "Command not implemented";
    /** Info message to client when command is send in bad order. */
    private static final String REPLY_BAD_SEQUENCE = "Bad sequence of commands";
    /**
     * Sent with 504 for TYPE, STRU and MODE arguments that are not supported.
     */
    private static final String REPLY_PARAM_NOT_SUPPORTED = "Command not implemented for that parameter";
    /** Info message to client when login fails or is missing. */
    private static final String REPLY_NOT_LOGGED_IN = "Login failed. Not logged in.";
    /** Info message to client when access rights are missing. */
    private static final String REPLY_ACCESS_DENIED = "Access denied.";
    /** Info message to client when changing to Binary transfer mode. */
    private static final String REPLY_TYPE_BINARY = "TYPE set to IMAGE (binary)";
    /** Info message to client when changing to ASCII transfer mode. */
    private static final String REPLY_TYPE_ASCII = "TYPE set to ASCII (non-print)";
    /** Info message to client if file size for directory is requested. */
    private static final String REPLY_DIRECTORY_SIZE_UNAVAILABLE = "Target is a directory.";
    /** Info message to client when file (to send) was not found. */
    private static final String REPLY_FILE_NOT_FOUND = "File not found.";

    // SESSION STATES
    /** Not logged in session. */
    private static final int STATE_NOT_LOGGED_IN = 1;
    /** Trying to log in. */
    private static final int STATE_LOGGING_IN = 2;
    /** Authenticated session state. */
    private static final int STATE_AUTHENTICATED = 3;
    /** Data transfer ongoing. */
    private static final int STATE_TRANSFERRING = 4;

    /** Message reported to listeners when the timeout is exceeded */
    private static final String TIMEOUT_MESSAGE = "File transfer failed because of timeout exceeded"; 

    /** Platform line separator. */
    private static final String NEWLINE = System.getProperty("line.separator");

    /** Session state. */
    private int myState = STATE_NOT_LOGGED_IN;

    /** Instance of the FTP server. */
    private FtpServer myFtpServer;
    /** Instance of the ServerControlConnection. */
    private ServerControlConnection myServerControlConnection;
    /** Instance of the DataConnection. */
    private DataConnection myDataConnection;

     /** flag if the thread is running */
    private boolean myIsRunning = false;

       
    /** Flag used to identify current session type: active or passive. */
    private boolean myIsActiveSession;

    /** Transfer type. */
    private boolean myIsBinaryTransfer;

    /** Current user (if any). */
    private UserProfile myUser = null;
    /** Current working directory. */
    private File myCurrentDir = null;

    /** Object holding file transfer related data. */
    private TransferInfo myFileTransferInfo;

    /** List of data transfer listeners. */
    private List<TransferListener> myListeners;
    /** Progress listener */
    private ProgressTimerListener myProgressListener;

    /** Timer implementation used for timeout callbacks and progress information. */
	private TimerService myTimerService;

	/** Timeout timer listener */
	private TimeoutListener myTimeOutListener;

    /** Time in milliseconds during which no data transfer takes place */ 
    private long myIdleTime;

    /** Timeout value */
    private long myTimeout;

    /** Worker thread which run actual store and retrieve transfers */
    private Thread myWorkerThread;

	private LoggerWrapper myLogger = LoggerWrapper.getLogger();

    /** Remote address (ip and port). */
    private InetSocketAddress myClientDataAddress;

    /**
     * The timeout is checked once per second.
     */
    private static final int theTimeoutTimerDelay = 1000;

    /** Indicates whether a file transfer has been aborted  */
    private boolean myFileTransferAborted;
    
    /**
     * Constructor.
     * 
     * @param aFtpServer Instance of the server which created this
     * @param aSocket Socket from the client
     * @throws IOException Exception
     */
    ServerSession(FtpServer aFtpServer, Socket aSocket) throws IOException {
		// A session starts logged out, in ASCII type and active mode, with an empty relative
		// current directory until USER sets the home directory.
		this.myFileTransferAborted = false;
        this.myIsBinaryTransfer = false;
        this.myIsActiveSession = true;
        this.myUser = null;
        this.myState = STATE_NOT_LOGGED_IN;
        this.myCurrentDir = new File("");
		this.myFtpServer = aFtpServer;
        this.myListeners = Collections.synchronizedList(new ArrayList<TransferListener>(5));
		this.myServerControlConnection = new ServerControlConnection(aSocket);
        // Until PORT is received, active mode connects back to the control connection's peer
        // address and port.
        this.myClientDataAddress = new InetSocketAddress(
                this.myServerControlConnection.getSocketAddress().getAddress().getHostAddress(),
                this.myServerControlConnection.getSocketAddress().getPort());
        this.myTimerService = TimerService.getInstance();

        int interval = this.myFtpServer.getServerConfiguration().getProgressInterval();
        long timeout = this.myFtpServer.getServerConfiguration().getTimeout();
        // An interval of 0 disables progress events, and a timeout of 0 leaves myTimeout at 0 so
        // no timeout timer starts.
        if (interval != 0) {
            this.myProgressListener = new ProgressTimerListener();
        }

        if (timeout != 0) {
            this.myTimeout = timeout;
        }

    }
    
    /**
     * Gets the profile of current user (if any).
     * @return The profile of current user or null if no login has been
     * completed.
     */
    public UserProfile getUser() {
    	return this.myUser;
    }

    
    /**
     * May run on the timer thread. Clearing the flag ends the command loop once the current read
     * returns.
     */
    public void close() {
        this.myIsRunning = false;
        interruptMyWorkerThread();
        if (null != myServerControlConnection) {
            myServerControlConnection.destroy();
        }
    }
    
    /**
     * Gets the address of the remote client connected to this session.
     * @return The client address
     */
    public InetSocketAddress getClientSocketAddress() {
        return myClientDataAddress;
    }
    
    /**
     * Adds a listener which provides information about progress
     * of file transfer (if any).
     * @param aListener The listener listening to transfer progress
     */
    public void addTransferListener(TransferListener aListener) {
    	if (null != aListener) {
            synchronized(this.myListeners) {
                if (!this.myListeners.contains(aListener)) {
                    this.myListeners.add(aListener);
                }
            }
    	}
    }
    
    /**
     * Removes a transfer listener.
     * @param aListener The instance of listener to remove
     */
    public void removeTransferListener(TransferListener aListener) {
    	synchronized(this.myListeners) {
            this.myListeners.remove(aListener);
    	}
    }
    
    
	/**
	 * Reads the client's commands from the control connection, 
	 * parses, validates, and processes them. Terminates
	 * if client commands a log out.
	 */
    void run() {
		initSession();
		waitForCommands();
        myLogger.debug("Client connection closed");
        destroy();
    }
    
	/**
	 * Initializes the session by starting the timeout timer and
	 * sending the welcome message to client.
	 */
	private void initSession() {
        myIsRunning = true;
        // A timeout of zero means no timeout, so no timeout timer is started.
        if (myTimerService != null && myTimeout != 0) {
        	myTimeOutListener = new TimeoutListener();
        	myTimerService.startTimer(myTimeOutListener, theTimeoutTimerDelay, false, 1);
        }
		// Send welcome message to the client
		sendReply("220", REPLY_SERVICE_READY);
	}
	
	/**
	 * Main loop for receiving the command(s) from client (as long as
	 * the connection lives).
	 */
	private void waitForCommands() {
		FtpCommand clientRequest;
		while (myIsRunning) {
            // Read command
            // This is a blocking call until a command is read
			clientRequest = myServerControlConnection.readCommand();
            if (null == clientRequest) {
            	break;
            }
			// Process client command
			checkStateAndProcess(clientRequest);
        }
        // This fires even if no login happened, in which case the user is null.
        myFtpServer.fireUserLoggedOut(getUser(), getClientSocketAddress());
	}

	/**
	 * Checks if command has to be carried out in this session state
	 * and if so, executes the command.
	 * @param aCommand Command object from client
	 */
	private void checkStateAndProcess(FtpCommand aCommand) {
		// Any command, even a rejected one, counts as activity for the idle timeout.
		this.myIdleTime = 0;
		if (aCommand.compare("QUIT")) {
			// QUIT is accepted in every state. Raising the abort flag first makes a running
			// transfer end as aborted, and a partial stored file is deleted.
			myFileTransferAborted = true;
			myLogger.trace("ServerSession.checkStateAndProcess: execute QUIT");
			processCommand(aCommand);
			return;
		}
	    // STATE_AUTHENTICATED has no case, so every command passes through to processCommand.
	    switch (myState) {
	    case STATE_NOT_LOGGED_IN:
	        if (!aCommand.compare("USER") && !aCommand.compare("HELP")) {
	            sendReply("530", REPLY_NOT_LOGGED_IN);
	            return;
	        }
	        break;
	    case STATE_LOGGING_IN:
	        if (!aCommand.compare("PASS") && !aCommand.compare("HELP")) {
	            sendReply("503", REPLY_BAD_SEQUENCE);
	            return;
	        }
	        break;
	    case STATE_TRANSFERRING:
            // During a transfer, only ABOR, HELP and SYST (and QUIT above) are handled. Everything
            // else gets 503 until finalizeTransfer resets the state.
            if (!aCommand.compare("ABOR") && !aCommand.compare("HELP")  && !aCommand.compare("SYST")) {
                sendReply("503", REPLY_BAD_SEQUENCE);
                return;
            } 
            break;
	    }
	    processCommand(aCommand);
	}
	
    /**
     * Used for destroying this session.
     */
    private void destroy() {
        interruptMyWorkerThread();
        if (null != myServerControlConnection) {
            myServerControlConnection.destroy();
            myServerControlConnection = null;
        }
        closeDataConnection();
		// The server is notified before the reference is cleared below.
		myFtpServer.serverSessionClosed(this);
        myFtpServer=null;
        myDataConnection=null;
        myClientDataAddress=null;
        myCurrentDir = null;
        myProgressListener=null;
		// Stops the timeout timer so it no longer acts on this destroyed session.
		if (myTimeOutListener != null) {
			myTimerService.stopTimer(myTimeOutListener);
		}
		myTimerService=null;
		myWorkerThread = null;
		if (null != myFileTransferInfo) {
			myFileTransferInfo = null;
		}
    }

	/**
	 * The real processing of the FTP subcommands.
	 * @param aCommand Command object from client
	 */
	private void processCommand(FtpCommand aCommand) {
		// PASS is logged without its parameters, so passwords stay out of the log.
		if(aCommand.getCommand().equals("PASS")) {
        	myLogger.trace("Process command: " + aCommand.getCommand());
		} else {
	    	myLogger.trace("Process command: " + aCommand);
		}
		
        if (aCommand.compare("USER")) {
            cmdUserName(aCommand.getParams());
        } else if (aCommand.compare("PASS")) {
            cmdPassword(aCommand.getParams());
        } else if (aCommand.compare("QUIT")) {
            cmdQuit();
        } else if (aCommand.compare("PORT")) {
            cmdPort(aCommand.getParams());
        } else if (aCommand.compare("PASV")) {
            cmdPassive(aCommand.getParams());
        } else if (aCommand.compare("TYPE")) {
            cmdType(aCommand.getParams());
        } else if (aCommand.compare("STRU")) {
            cmdStructure(aCommand.getParams());
        } else if (aCommand.compare("MODE")) {
            cmdMode(aCommand.getParams());
        } else if (aCommand.compare("RETR")) {
            startRetrieve(aCommand);
        } else  if (aCommand.compare("STOR")) {
			startStore(aCommand);
        } else if (aCommand.compare("ABOR")) {
            cmdAbort(aCommand.getParams());
        } else if (aCommand.compare("SYST")) {
            cmdSystem(aCommand.getParams());
        } else if (aCommand.compare("NOOP")) {
            cmdNoOper(aCommand.getParams());
        } else if (aCommand.compare("CWD")) {
            cmdChangeDir(aCommand.getParams());
        } else if (aCommand.compare("XCWD")) {
            cmdChangeDir(aCommand.getParams());
        } else if (aCommand.compare("CDUP")) {
            cmdChangeToParentDir(aCommand.getParams());
        } else if (aCommand.compare("XCDUP")) {
            cmdChangeToParentDir(aCommand.getParams());
        } else if (aCommand.compare("LIST")) {
            cmdList(aCommand.getParams(), false);
        } else if (aCommand.compare("NLST")) {
            cmdList(aCommand.getParams(), true);
        } else if (aCommand.compare("PWD")) {
            cmdPrintDir(aCommand.getParams());
        } else if (aCommand.compare("XPWD")) {
            cmdPrintDir(aCommand.getParams());
        } else if (aCommand.compare("HELP")) {
            cmdHelp(aCommand.getParams());
        } else if (aCommand.compare("SIZE")) {
            cmdSize(aCommand.getParams());
        } else {
            sendReply("502", REPLY_COMMAND_NOT_IMPL);
            myLogger.error("Could not process command, because command "+ aCommand.toString() + " not implemented");
        }
	}
	
	/**
	 * Sends the reply from server to client.
	 * @param aReplyCode The reply code to send
	 * @param aString Text to include in reply
	 */
	private void sendReply(String aReplyCode, String aString) {

        FtpReply reply = new FtpReply(aReplyCode, aString);
	    try {
            myServerControlConnection.sendReply(reply);
        } catch (NullPointerException e) {
            myLogger.debug("Control connection closed. Failed to send reply: " + reply, e);
        } catch (Throwable e) {
            myLogger.debug("Failed to send reply: " + reply, e);
        }
        myLogger.trace("Send reply to client: " + reply.toString());
	}
	
	/**
	 * Creates a data connection: an open socket to client
	 * (passive/active session).
     * @return A boolean value indicating whether the operation was succesful
	 */
	private boolean createDataConnection() {
		try {
			// In active mode the server connects to the address from PORT, or to the control peer
			// by default, before replying 150. In passive mode the 150 goes out first, and then
			// the call blocks until the client connects to the socket opened by PASV.
			if (this.myIsActiveSession) {
			    if (this.myFtpServer.getServerConfiguration().getPortRange() == null) {
                    this.myDataConnection = new DataConnection (
                            myClientDataAddress.getAddress().getHostAddress(),myClientDataAddress.getPort());
			    }
			    else {
	                this.myDataConnection = new DataConnection(
	                        myClientDataAddress.getAddress(), myClientDataAddress.getPort(),
	                        myServerControlConnection.getLocalAddress(),
	                        myFtpServer.getServerConfiguration().getPortRange());
			    }
			    sendReply("150", REPLY_OPEN_DATA_CONN);
			} else {
			    sendReply("150", REPLY_OPEN_DATA_CONN);
				// myDataConnection is set only by PASV. finalizeTransfer and cmdList close it
				// afterwards, so each passive transfer needs its own PASV. Without one, the
				// exception here becomes a 425 reply.
				myDataConnection.waitForClient();
			}
            return true;
		} catch (Throwable t) {
			myLogger.error("Failed to create data socket. ", t);
			// On failure the callers return at once without finalizeTransfer, so the state is
			// reset here.
			myState = STATE_AUTHENTICATED;
			sendReply("425", REPLY_CANNOT_OPEN_DATA_CONN);
            return false;
		}
	}

    /**
     * Closes the data connection. 
     */
    private void closeDataConnection() {
        if (null != myDataConnection) {
            myDataConnection.destroy();
            myDataConnection = null;
        }
    }
	
	/**
	 * Resolves the given path against the user's home directory or the
	 * current directory. Returns the current directory for an empty path
	 * and null if the path is invalid.
	 * @param aPath The path to investigate
	 * @return File object of the absolute path or null
	 */
	private File getAbsoluteUserPath(String aPath) {
		
		// A null or empty path means the current directory. A leading slash or backslash resolves
		// under the home directory, anything else under the current directory. With home "/h" and
		// current "/h/a", "../b" becomes "/h/b" and "/x" becomes "/h/x" once made canonical.
		// Returns null if the canonical form cannot be built.
		if (null == aPath || aPath.length() == 0) {			
			return myCurrentDir;
		}
		
		File absPath=null;
		
		char first=aPath.charAt(0);
		
    	// Check if relative main directory
		// The path starts with the slash or backslash
    	if (first == '\\' || first == '/') {
			absPath=new File(myUser.getHomeDir(), aPath);
		}
		else {
			absPath=new File(myCurrentDir, aPath);
		}
		try {
			absPath=absPath.getCanonicalFile();
		}
		catch (Throwable t) {
            myLogger.error("Invalid directory. ", t);
			return null;
		}
		return absPath;
	}
	
	/**
	 * Notifies about progress of file transfer.
	 * @param aInfo Progress information object
	 */
	private void fireFileTransferProgressUpdated(TransferInfo aInfo) {
		// Create copy of listeners list for iteration (avoid exceptions of
		// this.myListener's modification)
		synchronized(this.myListeners) {
            Iterator<TransferListener> it = new ArrayList<TransferListener>(this.myListeners).iterator();
			while (it.hasNext()) {
				try {
					((TransferListener) it.next()).transferUpdated(aInfo);
				} catch (Throwable t) {
	                 myLogger.error("Failed to notify transfer update ", t);
				}
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////
	// Command implementations
	/////////////////////////////////////////////////////////////////////
	
	/**
	 * Handles client info to identify a user name.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdUserName(String[] aParams) {
		if (null == aParams || aParams.length == 0 || aParams[0] == null) {
			sendReply("501", REPLY_INVALID_PARAMS);
		}
		else {
			// An unknown name gets the same 331 reply and state as a known one. The difference
			// only shows when PASS fails.
			UserProfile profile = myFtpServer.getUser(aParams[0]);
			if (null!=profile) {
	            // Switching to a different profile reports the previous user as logged out.
	            if (myUser!=null && myUser!=profile){
	                myFtpServer.fireUserLoggedOut(myUser, getClientSocketAddress());
	            }
				myUser=profile;
				myCurrentDir = new File(myUser.getHomeDir());
			}
			sendReply("331", REPLY_USER_OK_NEED_PASS);
			myState = STATE_LOGGING_IN;
		}
	}
	
	/**
	 * Handles authentication using password. If the user has no password,
	 * client can get connected with any string for the password.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdPassword(String[] aParams) {
		if (null == aParams || aParams.length == 0 || aParams[0] == null) {
			sendReply("501", REPLY_INVALID_PARAMS);
		}
		else if (null==myUser) {
			sendReply("530", REPLY_NOT_LOGGED_IN);
			myState = STATE_NOT_LOGGED_IN;
			return;
		}
		else {
          // A profile with a null or empty password accepts any password argument.
          if (null == myUser.getPassword() || myUser.getPassword().length()==0 || 
        		  myUser.getPassword().equals(aParams[0])) {
              sendReply("230", REPLY_USER_LOGGED_IN);
              myState = STATE_AUTHENTICATED;
              myFtpServer.fireUserLoggedIn(this);
              myLogger.debug("New client connection established: " + myUser.getUserName() +" from address " + myClientDataAddress.getAddress().getHostAddress() + ":" + myClientDataAddress.getPort() + " logged in");
          }
          else {
              sendReply("530", REPLY_NOT_LOGGED_IN);
              myState = STATE_NOT_LOGGED_IN;
          }
		}
	}
	
	/**
	 * Quits the session. Handles QUIT command
	 */
	private void cmdQuit() {
        // This waits for a running transfer to finish its final reply, so that reply comes before
        // the 221 below.
        cancelFileTransfer();
        String log = "";
        String address = "";
        int port = 0;
        if (myUser != null) {
        	log = myUser.getUserName();
        }
        if (myClientDataAddress != null) {
        	address = myClientDataAddress.getAddress().getHostAddress();
        	port = myClientDataAddress.getPort();
        }
        myLogger.debug("Client disconnect: " + log + " from address " + address  + ":" + port + " logged out");
        sendReply("221", REPLY_SERVICE_CLOSED);
        // Note: the closing of the socket is done in the run() method
        myIsRunning = false;
	}
	
	/**
	 * Takes in the host and the port number from the client and 
	 * sets up a data connection back to the client. This
	 * is used for active sessions.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdPort(String[] aParams) {
		if (null == aParams || aParams.length == 0 || aParams[0] == null) {
			sendReply("501", REPLY_INVALID_PARAMS);
			return;
		}
		// An unparsable argument leaves the address null and gets 501. cmdQuit checks for this
		// null.
		myClientDataAddress = Utility.parseAddressString(aParams[0]);
		// NOTE: Avoid using this.myDataConnection immediately here, 
		// because it is used in the separate worker threads with
		// file transfer.
		if (null == myClientDataAddress) {
			sendReply("501", REPLY_INVALID_PARAMS);
			return;
		} 
		this.myIsActiveSession = true;
		sendReply("200", REPLY_COMMAND_OK);
	}
	
	/**
	 * Enables passive session. Sends the host and port number,
	 * to which client should connect.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdPassive(String[] aParams) {
			// Any previous data connection is closed before a new listening socket replaces it.
			closeDataConnection();
			PortRange portRange = myFtpServer.getServerConfiguration().getPortRange();
			try {
                // Use the configured port range only if it spans enough ports
                if (portRange != null && portRange.getEnd() - portRange.getStart() > 1) {
                    this.myDataConnection = new DataConnection(portRange,myServerControlConnection.getLocalAddress());
                }
                else {
                    this.myDataConnection = new DataConnection(myServerControlConnection.getLocalAddress());
                }
            } catch (Throwable t) {
                myLogger.error("Could not create server data socket. Command PASV.", t);
                sendReply("425", REPLY_CANNOT_OPEN_DATA_CONN);
                return;
            }
			String address = Utility.createAddressString(
                    this.myDataConnection.getServerSocketAddress().getAddress().getHostAddress(),
					this.myDataConnection.getServerSocketAddress().getPort());
			String msg = REPLY_PASSIVE_MODE + " (" + address + ")";
            this.myIsActiveSession = false;
	        sendReply("227", msg);
	}
	
	/**
	 * Sets file transfer mode according to parameters (BINARY/ASCII).
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdType(String[] aParams) {
        if (null == aParams || aParams.length == 0 || aParams[0] == null) {
			sendReply("501", REPLY_INVALID_PARAMS);
			return;
		}
		String[] types = aParams[0].split(" ");
		boolean isValid = true;
        boolean isBinary = false;
    	if (types[0].equalsIgnoreCase("A")) {
			if (types.length == 2 && !types[1].equalsIgnoreCase("N")) {
				isValid = false;
			}
		}
        else if(types[0].equalsIgnoreCase("I")) {
        	if (types.length != 1) {
			    sendReply("501", REPLY_INVALID_PARAMS);
                return;
		    }
		   isBinary = true;
        }
        else {
			isValid = false;
		}
		if (isValid) {
            this.myIsBinaryTransfer = isBinary;
            sendReply("200", this.myIsBinaryTransfer ? REPLY_TYPE_BINARY : REPLY_TYPE_ASCII);
		} else {
			sendReply("504", REPLY_PARAM_NOT_SUPPORTED);
		}
	}
	

	/**
	 * Sets file structure as File type ('F' is the only
	 * supported structure.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdStructure(String[] aParams) {
        if (null == aParams || aParams.length == 0 || aParams[0] == null) {
			sendReply("501", REPLY_INVALID_PARAMS);
		} else if (aParams[0].equalsIgnoreCase("F")) {
			sendReply("200", REPLY_COMMAND_OK);
		} else {
			sendReply("504", REPLY_PARAM_NOT_SUPPORTED);
		}
	}
	
	/**
	 * Sets the transfer mode. 'S' is only supported mode for this
	 * server.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdMode(String[] aParams) {
        if (null == aParams || aParams.length == 0 || aParams[0] == null) {
			sendReply("501", REPLY_INVALID_PARAMS);
		} else if (aParams[0].equalsIgnoreCase("S")) {
			sendReply("200", REPLY_COMMAND_OK);
		} else {
			sendReply("504", REPLY_PARAM_NOT_SUPPORTED);
		}
	}
	
	/**
	 * Handles file retrieve: sends the requested file to the client
	 * over the data connection.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdRetrieve(String[] aParams) {
        if (null == aParams || aParams.length == 0 || aParams[0] == null) {
			sendReply("501", REPLY_INVALID_PARAMS);
			return;
		}
		// Create data connection
		myState = STATE_TRANSFERRING;
        if(!createDataConnection()){
            return;
        }
		String reply = "";
		String replyCode = "";
        boolean error = false;
		File file = null;
		try {
			file = getAbsoluteUserPath(aParams[0]);
            // Start transfer progress procedure
            myFileTransferInfo = new TransferInfo(file.length(), 0,
                    TransferInfo.TransferStatus.TRANSFER_ONGOING, file, myUser.getUserName());
			fireFileTransferProgressUpdated(myFileTransferInfo);
            startTimer();
            myLogger.trace(" Start sendFile");
            myDataConnection.sendFile(file);
            myLogger.trace(" SendFile finished");
            // Stop transfer progress procedure
            if (myFileTransferAborted) {
                reply = REPLY_CONNECTION_CLOSED;
                replyCode = "426";
            }
            else {
                reply = REPLY_TRANSFER_COMPLETE;
                replyCode = "226";
            }
		} catch (Throwable t) {
            if (myFileTransferAborted) {
                reply = REPLY_CONNECTION_CLOSED;
                replyCode = "426";
            }
            else {
    			reply = REPLY_FILE_ACTION_NOT_TAKEN + ":" + aParams[0];
                replyCode = "550";
            }
            error = true;
            myLogger.error("Failed to retrieve file", t);

		} finally {
			finalizeTransfer(replyCode, reply, false, file, error);
		}
	}
	

	private void startRetrieve(final FtpCommand aCommand) {
        final String[] params = aCommand.getParams();
        if (null == params || params.length == 0) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        // checkRights returns true when access is denied, and it has already sent the 550 reply.
        if (checkRights(params[0], false)) {
            return;
        }
        // The flag is cleared before the worker starts, so an earlier ABOR or QUIT does not mark
        // this new transfer as aborted.
        myFileTransferAborted = false;
        // The transfer runs on its own thread so the control loop keeps reading commands such as
        // ABOR and QUIT meanwhile.
        myWorkerThread = new CachedThread(new Runnable() { public void run() { cmdRetrieve(params); } }, "retrieve");
        myWorkerThread.start();		
	}

	/**
	 * Handles file store: receives the file from the client over the
	 * data connection.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdStore(String[] aParams) {
        if (null == aParams || aParams.length == 0 || aParams[0] == null) {
			sendReply("501", REPLY_INVALID_PARAMS);
			return;
        }
		myState = STATE_TRANSFERRING;
        if(!createDataConnection()){
        	return;
        }
		String reply = "";
		String replyCode = "";
		File file = null;
		try {
			file = getAbsoluteUserPath(aParams[0]);
            // Start transfer progress procedure
            myFileTransferInfo = new TransferInfo(file.length(), 0,
                    TransferInfo.TransferStatus.TRANSFER_ONGOING, file, myUser.getUserName());  
            fireFileTransferProgressUpdated(myFileTransferInfo);
            startTimer();
            myLogger.trace("Start readFile");
            myDataConnection.readFile(file);
            myLogger.trace("ReadFile finished");
            // Stop transfer progress procedure
            if (myFileTransferAborted) {
                reply = REPLY_CONNECTION_CLOSED;
                replyCode = "426";
            }
            else {
                reply = REPLY_TRANSFER_COMPLETE;
                replyCode = "226";
            }
            // A store that returns normally but was aborted is reported as an error, and the
            // partial file is deleted.
            finalizeTransfer(replyCode, reply, myFileTransferAborted, file, myFileTransferAborted);
		} catch (Throwable t) {
			// If transfer did not succeed delete the incomplete file
		    if (myFileTransferAborted) {
                reply = REPLY_CONNECTION_CLOSED;
                replyCode = "426";
		    }
		    else {
                reply = REPLY_FILE_ACTION_NOT_TAKEN + ":" + aParams[0];
                replyCode = "550";
		    }
            myLogger.error("Failed to store file. ", t);
			// Any failure during store deletes the target file, if it exists, and reports an error
			// to listeners.
			finalizeTransfer(replyCode, reply, true, file, true);
		}
	}
	
	private void startStore(final FtpCommand aCommand) {
        final String[] params = aCommand.getParams();
        if (null == params || params.length == 0) {
            sendReply("501", REPLY_INVALID_PARAMS);
            return;
        }
        if (checkRights(params[0], true)) {
            return ;
        }
        myFileTransferAborted = false;
        myWorkerThread = new CachedThread(new Runnable() { public void run() { cmdStore(params); } }, "store");
        myWorkerThread.start();     
    }
    
	/**
	 * Handles file size access.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdSize(String[] aParams) {
		// Every failure here, including missing parameters, becomes a 501 reply. On success, 213
		// carries the size in bytes.
		try {
		if (aParams[0].length() == 0) {
			throw new IllegalArgumentException();
		}
		File file = null;
		file = getAbsoluteUserPath(aParams[0]);
		if (file == null) {
			throw new IllegalArgumentException();
		}
		if (!myUser.canRead(file.getAbsolutePath())) {
			sendReply("550", REPLY_ACCESS_DENIED);
		}
		else if (!file.exists()) {
			sendReply("550", REPLY_FILE_NOT_FOUND);
		}
		else if (file.isDirectory()) {
			sendReply("501", REPLY_DIRECTORY_SIZE_UNAVAILABLE);
		}
		else {
			sendReply("213", Long.toString(file.length()));
		}
		} catch (Throwable t) {
			sendReply("501", REPLY_INVALID_PARAMS);
			return;
		}
	}

	private void finalizeTransfer(String aReplyCode, String aReply, boolean aAborted, File aFile, boolean aError) {
		// Stop transfer progress procedure
		stopTimer();
		// Three cases apply. With a data connection and a transfer info, the final ratio is
		// reported and the connection closed. Without a data connection, -1 length and ratio are
		// reported. With a connection but no info, no event is sent.
		if (myDataConnection != null && myFileTransferInfo != null) {
		    long received = myDataConnection.getTransferredBytes();
		    // This is the completion ratio, for example 512 of 2048 bytes gives 0.25. A content
		    // length of 0, such as a new file being stored, gives 0 instead of dividing by zero.
		    double completion = (myFileTransferInfo.getContentLength() > 0 ? (double)received/(double)myFileTransferInfo.getContentLength() : 0);
		    myFileTransferInfo = new TransferInfo(myFileTransferInfo.getContentLength(),
					completion,
                    aError ? TransferInfo.TransferStatus.TRANSFER_ERROR : TransferInfo.TransferStatus.TRANSFER_COMPLETED, 
							myFileTransferInfo.getFile(), myUser.getUserName(), aReplyCode, aReply);
			// The data connection is closed before listeners hear of completion and before the
			// reply goes to the client.
			closeDataConnection();
			fireFileTransferProgressUpdated(myFileTransferInfo);
        }
        else if (myDataConnection == null) {
    		fireFileTransferProgressUpdated(new TransferInfo(-1,
					-1,
                    aError ? TransferInfo.TransferStatus.TRANSFER_ERROR : TransferInfo.TransferStatus.TRANSFER_COMPLETED, 
					aFile, myUser.getUserName(), aReplyCode, aReply));
		}
	    // The state returns to authenticated before the final reply is sent. A client that sends
	    // its next command right after 226 is then not rejected with 503.
	    myState = STATE_AUTHENTICATED;
		sendReply(aReplyCode, aReply);
        // Only an aborted or failed store reaches this with aAborted true. A retrieve always
        // passes false, so the source file is never removed.
        if (aAborted && aFile.exists()) {
        	aFile.delete();
        }
	}
	
	/**
	 * Cancels file transfer.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdAbort(String[] aParams) {
        // The flag is set before cancelling so the worker sees it once its blocking transfer call
        // returns. It then replies 426 instead of 226 or 550, and a store deletes its partial
        // file.
        myFileTransferAborted = true;
        cancelFileTransfer();
        // cancelFileTransfer() joins the worker, so the transfer's own 426 reply reaches the
        // client before this 226. Outside a transfer, ABOR only produces this reply.
        sendReply("226", REPLY_ABORT_PROCESSED);
	}
	
	/**
	 * Returns system info resulting always <code>UNIX</code>.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdSystem(String[] aParams) {
		sendReply("215", REPLY_SYST_UNIX);
	}
	
	/**
	 * This command does nothing but exist to keep idle connections
	 * open.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdNoOper(String[] aParams) {
		sendReply("200", REPLY_COMMAND_OK);
	}
	
	/**
	 * Changes current directory to the one specified by argument.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdChangeDir(String[] aParams) {
		if (null == aParams || aParams.length == 0 || aParams[0] == null) {
			sendReply("501", REPLY_INVALID_PARAMS);
			return;
		}
		File newDir = getAbsoluteUserPath(aParams[0]);
		
		// Do not try to access if the path is invalid
		if (null == newDir) {
			myLogger.error("Could not change directory: Invalid directory "+aParams[0]);
			sendReply("550", REPLY_FILE_ACTION_NOT_TAKEN);
			return;
		}
    	if (this.myUser.canRead(newDir.getAbsolutePath()) && newDir.exists()) {
            this.myCurrentDir=newDir;
        	sendReply("250", "Directory changed to " + this.myCurrentDir.getPath());
		} else {
			myLogger.error("Could not change directory: No access rights to "+ newDir.getAbsolutePath());
			sendReply("550", REPLY_ACCESS_DENIED);
		}
	}
	
	/**
	 * Handles parent directory move. Calls to method which does
	 * the actual changing of current directory.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdChangeToParentDir(String[] aParams) {
		// Any parameters are ignored, and ".." is resolved against the current directory.
		cmdChangeDir(new String[] { ".." });
	}
	
	/**
	 * Handles directory print. The current directory is shown
	 * relative to the user's home directory.
	 * @param aParams Command string el. parsed by space
	 */
	private void cmdPrintDir(String[] aParams) {
        if (null != aParams && aParams.length != 0 && aParams[0] != null) {
			sendReply("501", REPLY_INVALID_PARAMS);
			return;
		}
		// Home directory "/h" with current "/h/docs" is shown as "/docs". The home directory
		// itself is shown as "/". A path outside the home prefix is sent unchanged.
		File userRoot=new File(myUser.getHomeDir());
		
		String dir=this.myCurrentDir.getPath();
		if (dir.startsWith(userRoot.getPath())) {
			dir=dir.substring(userRoot.getPath().length());
			dir=(dir.startsWith("/") ? "" : "/")+dir;
		}
		
		sendReply("257", dir);
	}
	
	/**
	 * Handles listing (LIST and NLST). Sends the listing of the given
	 * path, or of the current directory, over the data connection.
	 * @param aParams Command string el. parsed by space
	 * @param namesOnly Whether only the file names are listed
	 */
	private void cmdList(String[] aParams, boolean namesOnly) {
		// Every early exit below resets the state to authenticated. The finally block does so for
		// the transfer itself.
		myState = STATE_TRANSFERRING;
		File file = null;
        if (aParams != null && aParams.length != 0 && aParams[0] != null) {
			file = getAbsoluteUserPath(aParams[0]);
        }
		else {
		    file = getAbsoluteUserPath(null);
		}

		if (cmdListHelper(file)) { 
			return;
		}
		// The listing is built before the data connection opens, so an unreadable directory gets
		// 550 without any data connection.
		String data = parseFileInformation(file,namesOnly);
		if (data == null) {
			myState = STATE_AUTHENTICATED;
			myLogger.error("Could not list directory: Cannot read "+ file.getAbsolutePath());
			sendReply("550", REPLY_FILE_ACTION_NOT_TAKEN);
			return;
		}
        if(!createDataConnection()){
        	return;
        }
		String msg = "";
		String replyCode = "";
		try {
			myDataConnection.sendString(data);
            msg = REPLY_TRANSFER_COMPLETE;
            replyCode = "226";
		} catch (Throwable e) {
			String name = (aParams == null || aParams.length == 0) ? "" : aParams[0];
			myLogger.error("Could not list directory. Invalid directory "+name, e);
            msg = REPLY_FILE_ACTION_NOT_TAKEN + ":" + name;
            replyCode = "550";
			// The finally block still sends the 550 reply and closes the data connection.
			return;
		} finally {
            myState = STATE_AUTHENTICATED;
			sendReply(replyCode, msg);
			closeDataConnection();
		}
	}
	
	/**
	 * Help commands based on the rfc0959.txt.
	 * @param aParams
	 */
	private void cmdHelp(String[] aParams) {
		StringBuffer reply = new StringBuffer();
		if (aParams==null || aParams.length <= 0 || aParams[0] == null) {
            reply.append(" The following commands are recognised:");
            reply.append(NEWLINE);
            reply.append("     ABOR    CWD    CDUP    HELP    LIST    MODE    NLST");
            reply.append(NEWLINE);
            reply.append("     NOOP    PASV   PASS    PORT    PWD     QUIT    RETR");
            reply.append(NEWLINE);
            reply.append("     STOR    STRU   SYST    TYPE    USER    XCWD    XCDUP");
            reply.append(NEWLINE);
            reply.append("     XPWD    SIZE");
            reply.append(NEWLINE);
		}
		else {
			// With an argument, the reply just echoes it back.
			reply.append(aParams[0]);
		}
		sendReply("214", reply.toString());
	}

	/**
	 * Returns true when it has already replied with 550 and reset the state.
	 */
	private boolean cmdListHelper(File aFile) {
		if (null == aFile) {
			myState = STATE_AUTHENTICATED;
			myLogger.error("Could not list directory: Invalid directory.");
			sendReply("550", REPLY_FILE_ACTION_NOT_TAKEN);
			return true;
		} else if (!myUser.canRead(aFile.getAbsolutePath()) || !aFile.exists()) {
			myState = STATE_AUTHENTICATED;
			myLogger.error("Could not list directory: No access to "+ aFile.getAbsoluteFile());
			sendReply("550", REPLY_FILE_ACTION_NOT_TAKEN);
			return true;
		} else return false;			
	}

	
    private String parseFileInformation(File aFilePath, boolean namesOnly) {
		StringBuffer data = new StringBuffer();
		if (aFilePath.isDirectory()) {
			File[] files = aFilePath.listFiles();
			// listFiles() returns null when the directory cannot be read, and the caller then
			// replies 550.
			if (files == null) {
				return null;
			}
			for (int i=0; i<files.length; i++) {
				if (namesOnly ) {
					data.append(files[i].getName());
                	data.append(NEWLINE);
				}
                else {
                	data.append(getFileAsString(files[i]));
                    data.append(' ');
                    data.append(files[i].getName());
                    data.append(NEWLINE);
                }
			}
		} else {
			if (namesOnly ) {
				data.append(aFilePath.getName());
                data.append(NEWLINE);
			}
            else {
                data.append(getFileAsString(aFilePath));
                data.append(' ');
                data.append(aFilePath.getName());
                data.append(NEWLINE);
            }
		}
		return data.toString();
    }
    
    /**
     * Replaces the leading zeros of the 10-digit padded size with spaces. For 1234, "0000001234"
     * has 10 - 4 = 6 leading characters blanked, giving "      1234". Sizes of 10 or more digits
     * are left unchanged. aFile is not used.
     */
    private String removeZeros(File aFile, String aFirst, String aSecond) {
    	StringBuffer names = new StringBuffer(aFirst);
    	int start = 0;
    	int length2 = aSecond.length();
    	int length1 = names.length();
    	for (int i = length2; i < length1; i++) {
    		names.replace(start, start+1, " ");
    		start++;
    	}
    	return names.toString();
	}
    
    /**
     * Builds an "ls -l" style prefix. The same read/write triple is repeated for owner, group and
     * others, execute is always set, and the link count and owner are fixed. For a readable,
     * writable file of 1234 bytes: "-rwxrwxrwx"-like flags, then " 1 user group      1234", then
     * the time. There is no space between "group" and a size of 10 or more digits.
     */
    private String getFileAsString(File aFile) {
    	StringBuffer names = new StringBuffer();
    	StringBuffer perm = new StringBuffer();
        names.append(aFile.isDirectory() ? 'd' : '-');
        perm.append(aFile.canRead() ? 'r' : '-');
        perm.append(aFile.canWrite() ? 'w' : '-');
        perm.append('x');
        names.append(perm);
        names.append(perm);
        names.append(perm);
        names.append(" 1 user group");
    	DecimalFormat formatter = new DecimalFormat("0000000000");
    	String length = formatter.format(aFile.length());
    	names.append(removeZeros(aFile, length, Long.toString(aFile.length())));
       	// Locale.ENGLISH keeps the month abbreviations the same whatever the default locale. The
       	// format shows the time but no year.
       	SimpleDateFormat modDate = new SimpleDateFormat(" MMM dd HH:mm", Locale.ENGLISH);
       	Date lastModified = new Date(aFile.lastModified());
        names.append(modDate.format(lastModified));
    	return names.toString();
    }
    
    /**
     * Acts only in the transferring state. It cancels the data connection, then waits for the
     * worker. Joining a finished worker returns at once.
     */
    private void cancelFileTransfer() {
		// In case file transfer is going interrupt it
		if (myState == STATE_TRANSFERRING) {
		    		
			myLogger.debug("Cancel file transfer");
						
			// Close data connection, which also interrupts data
			// transfer i.e. closes the file
			if (null != myDataConnection) {
				myDataConnection.cancel();
			}
			if (null!=myWorkerThread) {
				try {
				    myWorkerThread.join();
                } catch (Throwable e) {
                    myLogger.error("Could not join to wait worker thread. ", e);
                }
			}
		}
    }

	/**
	 * Called from close() and destroy(). It raises the abort flag so the worker reports an abort,
	 * then waits until the worker has finished.
	 */
	private void interruptMyWorkerThread() {
        if (null != myWorkerThread) {
            synchronized(myWorkerThread){
                myFileTransferAborted = true;
                if (null != myDataConnection) {
                    myDataConnection.cancel();
        		}
               		try {
                    myWorkerThread.join();
                } catch (Throwable e) {
                    myLogger.error("Could not join to wait worker thread. ", e);
                }
            }
        }
    }
	
    /**
     * Rights are checked on the parent directory of the resolved path. A path whose parent is null
     * is denied. Returns true when it has replied with 550.
     */
    private boolean checkRights(String aPath, boolean aIsStore) {
        String path=getAbsoluteUserPath(aPath).getParent();
        if (!aIsStore) {
        	if (path == null || !myUser.canRead(path)) {
                myLogger.error("No read access to "+path);
                sendReply("550", REPLY_ACCESS_DENIED);
                return true;
            }
        } else {
        	if (path == null || !myUser.canWrite(path)) {
                myLogger.error("No write access to "+path);
                sendReply("550", REPLY_ACCESS_DENIED);
                return true;
            }
        }
        return false;
    }
    
    private void startTimer(){
        if (null != this.myProgressListener) {
            int progInterval = this.myFtpServer.getServerConfiguration().getProgressInterval();
            this.myTimerService.startTimer(this.myProgressListener, progInterval, false);
        }   
    }
    
    private void stopTimer() {
        if (null != this.myProgressListener) {
          this.myTimerService.stopTimer(this.myProgressListener);
      }
    }
    
    
    /**
     * Each tick replaces myFileTransferInfo with a new ratio, so finalizeTransfer and the timeout
     * see the latest value.
     */
    private class ProgressTimerListener implements ActionListener {
        public void actionPerformed(ActionEvent aEvent) {
        	if (ServerSession.this.myDataConnection != null) {
	    	    long received = ServerSession.this.myDataConnection.getTransferredBytes();
			    double completion = (ServerSession.this.myFileTransferInfo.getContentLength() > 0 ? (double)received/(double)ServerSession.this.myFileTransferInfo.getContentLength() : 0);
			    ServerSession.this.fireFileTransferProgressUpdated(ServerSession.this.myFileTransferInfo = new TransferInfo(ServerSession.this.myFileTransferInfo.getContentLength(),
	                					completion,
	                                    TransferInfo.TransferStatus.TRANSFER_ONGOING, ServerSession.this.myFileTransferInfo.getFile(), ServerSession.this.myUser.getUserName()));
           }
        }
    }
    
	private class TimeoutListener implements ActionListener {
	    
	    /**
	     * The byte count seen at the previous tick. A change means the transfer is still moving.
	     */
	    private long myTransferred = 0; // transferred bytes at previous check
	    
	    public void actionPerformed(ActionEvent aEvent) {
	    	// Each tick adds the 1000 ms timer delay to the idle time. Any command resets it, and
	    	// so do new bytes on the data connection. With a timeout of 5000, the session closes
	    	// on the sixth quiet tick, when the idle time reaches 6000, because the check below is
	    	// strictly greater than.
	    	ServerSession.this.myIdleTime += theTimeoutTimerDelay;
	    	//Compare to previous state
	    	DataConnection connection = ServerSession.this.myDataConnection;
        	// Data bytes count as activity only while a transfer info exists. Traffic from an
        	// earlier transfer does not keep the session alive.
        	if (connection != null && ServerSession.this.myFileTransferInfo != null
        			&& connection.getTransferredBytes() != myTransferred) {
    			ServerSession.this.myIdleTime = 0;
    			myTransferred = connection.getTransferredBytes();
			}
        	if (ServerSession.this.myIdleTime > ServerSession.this.myTimeout) {
				if (ServerSession.this.myFileTransferInfo != null) {
				    ServerSession.this.fireFileTransferProgressUpdated(ServerSession.this.myFileTransferInfo = new TransferInfo(ServerSession.this.myFileTransferInfo.getContentLength(),
	                        ServerSession.this.myFileTransferInfo.getTransferPercentage(),
	                        TransferInfo.TransferStatus.TRANSFER_ERROR, ServerSession.this.myFileTransferInfo.getFile(), ServerSession.this.myFileTransferInfo.getUserName(), 
	                        null, ServerSession.TIMEOUT_MESSAGE));
				}
        		
	    	    // close() ends the command loop, waits for any worker, and destroys the control
	    	    // connection. It runs on the timer's thread, not the session's.
	    	    ServerSession.this.close();
        	}
        	else {
        		// No timeout has been reached, so the listener starts the next tick itself. Once
        		// close() has run, no further tick is scheduled.
        		ServerSession.this.myTimerService.startTimer(ServerSession.this.myTimeOutListener, theTimeoutTimerDelay, false, 1);
        	}
	    }
	}
}
