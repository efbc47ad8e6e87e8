/*
 * Runs one FTP control-connection session. run sends the 220 greeting, then reads commands in a
 * loop. checkStateAndProcess gates each command by the login and transfer state, and
 * processCommand passes it to a cmd* handler that answers with a numeric reply. RETR and STOR are
 * checked for rights on the control thread, then carried out on a worker thread while the loop
 * keeps reading. Two Swing timers run on the event thread: one pushes progress events to the
 * registered SessionListeners, the other adds up idle time and closes the session once the
 * configured timeout is passed. When the loop ends, destroy releases connections, timers and
 * references and tells the FtpServer, so a session cannot be run twice.
 */
package com.nokia.em.elm.comm.ftp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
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

import javax.swing.Timer;

/**
 * Class that handles commands received from a client connection.
 */
public class ServerSession
{

  /**
   * Reply texts carry no code of their own; each sendReply call pairs one of them with its numeric
   * FTP code.
   */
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

  /**
   * USER moves state 1 to 2. A matching PASS moves 2 to 3, and a failed one moves back to 1. RETR,
   * STOR, LIST and NLST move 3 to 4, and finishing or failing a transfer returns to 3.
   */
  private static final int STATE_NOT_LOGGED_IN = 1;

  private static final int STATE_LOGGING_IN = 2;

  private static final int STATE_AUTHENTICATED = 3;

  private static final int STATE_TRANSFERRING = 4;

  private static final String TIMEOUT_MESSAGE = "File transfer failed because of timeout exceeded";

  /**
   * Platform line separator, so listings and HELP text end lines differently depending on the
   * server's operating system.
   */
  private static final String NEWLINE = System.getProperty("line.separator");
  
  // delay interval for timeout timer
  // shared among all instances of this class.
  private static int theTimeoutTimerDelay = 1000;
  
  /**
   * Written both by the control thread's handlers and by the RETR/STOR worker thread.
   */
  private int myState = STATE_NOT_LOGGED_IN;

  private FtpServer myFtpServer;

  private ServerControlConnection myServerControlConnection;

  private DataConnection myDataConnection;

  /**
   * Loop condition of waitForCommands; QUIT and close() clear it.
   */
  private boolean myIsRunning = false;

  /**
   * Starts as the control connection's peer host and port, which is the default active-mode
   * target. PORT replaces it. Log lines and getClientSocketAddress also read it.
   */
  private InetSocketAddress myClientDataAddress;

  /**
   * Set only by TYPE; the TYPE reply text reflects it.
   */
  private boolean myIsBinaryTransfer = false;

  /**
   * True means createDataConnection connects out to myClientDataAddress. PASV sets it false so
   * that createDataConnection instead waits on the socket cmdPassive opened.
   */
  private boolean myIsActiveSession = true;

  // "business-logic" classes
  private UserProfile myUser = null;

  /**
   * Empty path until USER names a known profile, which sets it to that home directory. Relative
   * client paths are resolved against it.
   */
  private File myCurrentDir = new File( "" );

  /**
   * Iteration in the fire methods copies this list while holding its lock; add and remove take the
   * same lock.
   */
  private List myListeners = Collections.synchronizedList( new ArrayList(5) );

  /**
   * Null when the configured progress interval is 0; startTimer and stopTimer check for that.
   */
  private Timer myProgressTimer;
  
  /**
   * Null when the configured timeout is 0. Otherwise it ticks every theTimeoutTimerDelay
   * milliseconds.
   */
  private Timer myTimeoutTimer;
  
  /**
   * Milliseconds added up by TimeoutListener. Reset to 0 on every received command and whenever
   * the transferred byte count moves.
   */
  private long myIdleTime;
  
  private long myTimeout;
  
  /**
   * Last RETR/STOR thread started. The reference is kept after the thread ends, so a later join on
   * it returns at once.
   */
  private Thread myWorkerThread;
  
  /**
   * Progress of the current or last transfer. cmdRetrieve and cmdStore create it,
   * ProgressTimerListener updates it, and finalizeTransfer records the final count.
   */
  private FileProgressEvent myFileProgressEvent;
  
  /**
   * Set by ABOR, QUIT and close. Cleared just before each worker starts. The worker reads it after
   * the data call to choose 426 over 226 or 550.
   */
  private boolean myFileTransferAborted = false;
  

  /**
   * Constructor.
   */
  ServerSession( FtpServer anFtpServer, Socket anSocket ) throws IOException
  {
    myFtpServer = anFtpServer;
    myServerControlConnection = new ServerControlConnection( anSocket );
    // A new address is built from the peer's host string and port, so active transfers go back to
    // the client's control-connection host and port until PORT names another.
    myClientDataAddress = new InetSocketAddress( myServerControlConnection.getSocketAddess() 
    	    .getAddress().getHostAddress(), myServerControlConnection.getSocketAddess().getPort() );
    // A zero interval or timeout leaves the matching timer null, which disables it.
    int progressInterval = myFtpServer.getServerConfiguration().getProgressInterval();
    long timeout = myFtpServer.getServerConfiguration().getTimeout();
    if( progressInterval != 0 )
    {
      myProgressTimer = new Timer( progressInterval, new ProgressTimerListener() );
    }

    if( timeout != 0 )
    {
      myTimeout = timeout;
      // The tick length is fixed and independent of the timeout. Because myIdleTime is compared in
      // milliseconds, a timeout of 30000 closes the session on the 31st idle tick, since 31000 is
      // the first sum greater than 30000.
      myTimeoutTimer = new Timer( theTimeoutTimerDelay, new TimeoutListener() );
    }
  }
  
  /**
   * Returns the current User logged into session
   * @return UserProfile for current session 
   */
  public UserProfile getUser()
  {
	  // Null until USER names a known profile, and again after destroy.
	  return myUser;  
  }

  /**
   * Force close of session
   */
  public void close()
  {
    // Clearing the flag stops waitForCommands at its next check. destroy() runs later, on the
    // session thread, once the loop exits.
    myIsRunning = false; 
    // Cancels the data connection and joins the worker, so close blocks until any running
    // RETR/STOR has returned.
    interruptMyWorkerThread();
    if( null != myServerControlConnection)
    {
      myServerControlConnection.destroy();
    }
  }

  /**
   * @return the address of the client connected
   */
  public InetSocketAddress getClientSocketAddress()
  {
    return myClientDataAddress;
  }

  /**
   * Add a listener to listener list
   */
  public void addSessionListener( SessionListener aListener )
  {
    // Null is ignored. The contains check and add share one lock, so a listener is held once even
    // if two threads add it together.
    if (null != aListener) 
    {
	  synchronized( myListeners )
	  {
	    if( ! myListeners.contains( aListener ) )
	    {
		  myListeners.add( aListener );
	    }
  	 }
	}
  }

  /**
   * Remove a listener to from listener list
   */
  public void removeSessionListener( SessionListener aListener )
  {
    // Same lock as the fire methods, so a removal never interleaves with their copying of the
    // list.
    synchronized( myListeners )
    {
      myListeners.remove( aListener );
    }
  }

  /**
   * Start the session.
   */
  void run()
  {
    // Blocks for the whole session. The greeting and timeout timer start before any read, and
    // cleanup happens only after the loop has ended.
    initSession();
    waitForCommands();
    logWriteDebug( "Client connection closed.", "" );
    destroy();
  }

  /**
   * Initializes the session.
   */
  private void initSession()
  {
    // Must be true before waitForCommands, or the loop would not run at all.
    myIsRunning = true;
    if( myTimeoutTimer != null )
    {
     myTimeoutTimer.start(); 
    }
    // The 220 greeting goes out before the first command is read.
    sendReply( "220", REPLY_SERVICE_READY );
  }

  /**
   * Waits for client commands and
   * processes the commands.
   */
  private void waitForCommands()
  {
    // read control socket until service is closed
    FtpCommand theCommand = null;
    while( myIsRunning )
    {
      // A null command is treated as the end of the connection. The loop also ends when QUIT or
      // close clears myIsRunning.
      theCommand = myServerControlConnection.readCommand();
      if( null == theCommand )
      {
        break;
      }
      checkStateAndProcess( theCommand );
    }
    // Fires on every loop exit, whether from QUIT, a closed connection or a timeout close. The
    // user may be null if nobody logged in.
    myFtpServer.fireUserLoggedOut( getUser(), getClientSocketAddress() );
  } 
  
  /**
   * Check FTP session state before processing a command.
   */
  private void checkStateAndProcess( FtpCommand anCommand )
  {
	// Every command resets idle time, even one rejected below, so a client that keeps sending any
	// line is never timed out.
	myIdleTime = 0;
	// QUIT is processed in every state
	if( anCommand.compare("QUIT") )
	{
	  // QUIT skips the state gate so a client can leave mid-transfer. Setting the abort flag first
	  // makes the worker answer 426 rather than 226.
	  myFileTransferAborted = true;  
      logWriteDebug( "ServerSession.checkStateAndProcess: execute QUIT", "" );
      processCommand( anCommand );
      return;
	}
    // The gate works like this. Not logged in accepts USER and HELP, otherwise 530. Logging in
    // accepts PASS and HELP, otherwise 503. Authenticated accepts everything. Transferring accepts
    // ABOR, HELP and SYST, otherwise 503. For example, LIST before login gets 530.
    switch( myState )
    {
      case STATE_NOT_LOGGED_IN:
        if( ! anCommand.compare("USER") &&
      	  ! anCommand.compare("HELP") )
        {
          sendReply( "530", REPLY_NOT_LOGGED_IN ); 
          return;
        }
        break;
      // A second USER here gets 503. Only PASS moves on, and a wrong PASS drops back to
      // NOT_LOGGED_IN, where USER is accepted again.
      case STATE_LOGGING_IN: 
        if( ! anCommand.compare("PASS") &&
      	  ! anCommand.compare("HELP") )
        {
          sendReply( "503", REPLY_BAD_SEQUENCE );
          return;
        }
        break;
      case STATE_AUTHENTICATED:
        // no checking
        break;
      // The control thread keeps reading while a worker transfers. This case keeps it from
      // starting a second transfer that would replace myDataConnection and myWorkerThread.
      case STATE_TRANSFERRING:
        if( ! anCommand.compare("ABOR") &&
      	  ! anCommand.compare("HELP") &&
      	  ! anCommand.compare("SYST") )
        {
          sendReply( "503", REPLY_BAD_SEQUENCE );
          return;
        }
        break;
    }
    processCommand( anCommand );
  } 

  /**
   * Destroy the session.
   */
  private void destroy()
  {  
    // The worker is stopped first so it no longer uses the data connection. Then the control and
    // data connections are closed, and the server is notified before its reference is dropped.
    interruptMyWorkerThread();
    if( null != myServerControlConnection )
    {
      myServerControlConnection.destroy();
      myServerControlConnection = null;
    }
    closeDataConnection();
    myFtpServer.serverSessionClosed( this );
    myFtpServer = null;
    myDataConnection = null;
    myClientDataAddress = null;
    myUser = null;
    myCurrentDir = null;
    myListeners.clear();
    myListeners = null;
    myProgressTimer = null;
    // Stopping the timeout timer ends TimeoutListener ticks for this session.
    if( myTimeoutTimer != null )
    {
      myTimeoutTimer.stop(); 
    }
    myTimeoutTimer = null;
    myWorkerThread = null;
    // The progress event is reset before it is dropped.
    if( null != myFileProgressEvent )
    {
      myFileProgressEvent.reset();
      myFileProgressEvent = null;
    }
  }

  /**
   * Processes FTP client commands.
   */
  private void processCommand( FtpCommand anCommand )
  {
    // For PASS only the command name is logged, which keeps the password argument out of the debug
    // log.
    if( anCommand.getCommand().equals("PASS") )
    {
      logWriteDebug( "ServerSession.processCommand: " + anCommand.getCommand() +
             " received", "" );
    }
    else
    {
      logWriteDebug( "ServerSession.processCommand: " + anCommand +
                  " received", "" );
    }

    // XCWD, XCDUP and XPWD share handlers with CWD, CDUP and PWD. RETR and STOR go to start*
    // methods that return right after spawning the worker, so the loop keeps reading during a
    // transfer. LIST and NLST run on the control thread.
    if( anCommand.compare("USER") )
    {
      cmdUserName( anCommand.getParams() );
    }
    else if( anCommand.compare("PASS") )
    {
      cmdPassword( anCommand.getParams() );
    }
    else if( anCommand.compare("QUIT") )
    {
      cmdQuit();
    }
    else if( anCommand.compare("PORT") )
    {
      cmdPort( anCommand.getParams() );
    }
    else if( anCommand.compare("PASV") )
    {
      cmdPassive( anCommand.getParams() );
    } 
    else if( anCommand.compare("TYPE") )
    {
      cmdType( anCommand.getParams() );
    } 
    else if( anCommand.compare("STRU") )
    {
      cmdStructure( anCommand.getParams() );
    } 
    else if( anCommand.compare("MODE") )
    {
      cmdMode( anCommand.getParams() );
    } 
    else if( anCommand.compare("RETR") )
    {
      startRetrieve(anCommand);  
    } 
    else if( anCommand.compare("STOR") )
    {
      startStore(anCommand);  
    } 
    else if( anCommand.compare("ABOR") )
    {
      cmdAbort( anCommand.getParams() );
    } 
    else if( anCommand.compare("SYST") )
    {
      cmdSystem( anCommand.getParams() );
    } 
    else if( anCommand.compare("NOOP") )
    {
      cmdNoOper( anCommand.getParams() );
    } 
    else if( anCommand.compare("CWD") )
    {
      cmdChangeDir( anCommand.getParams() );
    } 
    else if( anCommand.compare("XCWD") )
    {
      cmdChangeDir( anCommand.getParams() );
    } 
    else if( anCommand.compare("CDUP") )
    {
      cmdChangeToParentDir( anCommand.getParams() );
    } 
    else if( anCommand.compare("XCDUP") )
    {
      cmdChangeToParentDir( anCommand.getParams() );
    } 
    else if( anCommand.compare("LIST") )
    {
      cmdList( anCommand.getParams(), false );
    }
    else if( anCommand.compare("NLST") )
    {
      cmdList( anCommand.getParams(), true );
    } 
    else if( anCommand.compare("PWD") )
    {
      cmdPrintDir( anCommand.getParams() );
    } 
    else if( anCommand.compare("XPWD") )
    {
      cmdPrintDir( anCommand.getParams() );
    } 
    else if( anCommand.compare("HELP") )
    {
      cmdHelp( anCommand.getParams() );
    } 
    else
    {
      // Any command not matched above gets 502 and is logged as an error.
      sendReply( "502", REPLY_COMMAND_NOT_IMPL );
      logWriteError( "Could not process command", "Command " + anCommand.toString() + " not implemented " );    
    }
  } 

  /**
   * Internal method for sending a reply to client.
   */
  private void sendReply( String anCode, String anMessage )
  {
    // A send failure is only logged, and the handler carries on. The loop stops only when
    // readCommand returns null or myIsRunning is cleared.
    FtpReply theReply = new FtpReply( anCode, anMessage );
    try 
    {
      myServerControlConnection.sendReply( theReply );
    }
    catch(Throwable t)
    {
      logWriteDebug( "Failed to send reply.", t.getMessage() );
    }
    logWriteDebug( "ServerSession.sendReply: " + theReply.toString(), "" );
  } 

  /**
   * Creates data socket.
   * @return Returns true if data socket created successfully
   */
  private boolean createDataConnection()
  {
    try
    {
      // In active mode 150 is sent only after the outbound connection succeeds, so a failed
      // connect yields 425 alone.
      if( myIsActiveSession )
      {
        myDataConnection = new DataConnection( myClientDataAddress.getAddress()
            .getHostAddress(), myClientDataAddress.getPort() );
        sendReply( "150", REPLY_OPEN_DATA_CONN );
      }
      else
      {
        // In passive mode 150 is sent before blocking in waitForClient. Without an earlier PASV,
        // myDataConnection is null here, as it also is after any earlier transfer closed it, and
        // the exception is answered below with 425.
        sendReply( "150", REPLY_OPEN_DATA_CONN );
        myDataConnection.waitForClient();
      }
    }
    catch(Throwable t)
    {
      logWriteError( "ServerSession.createDataConnection: failed to create data socket. " + t.getMessage(),
          stackTraceToString( t ) );
      // The state returns to AUTHENTICATED here because cmdRetrieve, cmdStore and cmdList return
      // at once on false, without finalizeTransfer.
      myState = STATE_AUTHENTICATED;
      sendReply( "425", REPLY_CANNOT_OPEN_DATA_CONN );
      return false;
    }
    return true;
  }

  /**
   * Closes data socket.
   */
  private void closeDataConnection()
  {
    // Does nothing when no data connection exists, so it may be called repeatedly.
    if( null != myDataConnection)
    {
      myDataConnection.destroy();
      myDataConnection = null;
    }
  } 

  /**
   * Returns the absolute file path for current user.
   */
  private File getAbsoluteUserPath( String anPath )
  {
    // A null or empty path means the current directory.
    if( null == anPath || anPath.length() == 0 )
    {
      return myCurrentDir;
    }

    File theFile = null;
    char c = anPath.charAt( 0 );
    // A leading slash or backslash is resolved against the user's home directory, and anything
    // else against the current one. For example, with home /srv/u, "/docs/x.txt" becomes
    // /srv/u/docs/x.txt.
    if( c == '\\' ||
        c == '/' )
    {
      theFile = new File(  myUser.getHomeDir(), anPath );
    }
    else
    {
      theFile = new File( myCurrentDir, anPath );
    }
    try
    {
      // Canonicalizing removes "." and ".." segments. With current directory /srv/u/a, "../b"
      // gives /srv/u/b. Null is returned only when canonicalizing throws.
      return theFile.getCanonicalFile();
    }
    catch(Throwable t)
    {
      logWriteError( "ServerSession.getAbsoluteUserPath: invalid directory. " + t.getMessage(), 
          stackTraceToString( t ) );
    }
    return null;
  } 

  /**
   * Notify file transfer listeners about the progress.
   */
  private void fireFileTransferProgressUpdated( FileProgressEvent anEvent )
  {
    synchronized( myListeners )
    {
      // Callbacks iterate over a copy, so a listener may add or remove listeners without breaking
      // the loop. A failing listener is logged and the rest are still called. Both the worker
      // thread and the timer's event thread call this.
      Iterator i = new ArrayList( myListeners ).iterator();
      while( i.hasNext() )
      {
    	try
        {
          SessionListener listener = (SessionListener) i.next();  
          listener.fileTransferProgressUpdated( anEvent );
        }
        catch(Throwable t)
        {
          logWriteError( "Failed to notify transfer update " + t.getMessage(), 
                         stackTraceToString( t ) ); 
        }
      } 
    }
  } 

  /**
   * Notify file transfer listeners when file transfer is finished.
   */
  private void fireFileTransferCompleted( FileProgressEvent anEvent )
  {  
    synchronized( myListeners )    
    {
      Iterator i = new ArrayList( myListeners ).iterator();
      while( i.hasNext() )
      {
        try
        {
          SessionListener listener = (SessionListener) i.next();    
          // Same copy-and-continue pattern as the progress notification; one failing listener does
          // not stop the others.
          listener.fileTransferCompleted( anEvent );
        }
        catch(Throwable t)
        {
          logWriteError( "ServerSession.fireFileTransferCompleted: Failed to notify transfer complete " + t.getMessage(), 
                         stackTraceToString( t ) );
        }
      }
    }
  } 

  /**
   * Processes USER command.
   * This command is authenticated always.
   */
  private void cmdUserName( String[] anParams )
  {  
    // A missing argument gets 501 and leaves the state unchanged.
    if( null == anParams || anParams.length == 0 ||
        anParams[0] == null )
    {
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }

    // myUser is replaced only when the name is found. An unknown name still gets 331 and moves to
    // LOGGING_IN.
    UserProfile theUser = myFtpServer.getUser( anParams[0] );
    if( null != theUser )
    {
      // Switching to a different known profile reports a logout for the previous one; sending the
      // same name again does not. The new profile's home becomes the current directory.
      if( myUser != null &&
          myUser != theUser )
      {
        myFtpServer.fireUserLoggedOut( myUser, getClientSocketAddress() );
      }
      myUser = theUser;
      myCurrentDir = new File(myUser.getHomeDir());
    }
    sendReply( "331", REPLY_USER_OK_NEED_PASS );
    myState = STATE_LOGGING_IN;
  }   

  /**
   * Processes PASS command.
   */
  private void cmdPassword( String[] anParams )
  {
    if( null == anParams || anParams.length == 0 ||
        anParams[0] == null )
    {
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }
    // PASS with no profile set gets 530 and drops back to NOT_LOGGED_IN.
    if( null == myUser )
    {
      sendReply( "530", REPLY_NOT_LOGGED_IN );
      myState = STATE_NOT_LOGGED_IN;
      return;
    }

    // if the password doesn't match, user is not logged in.
    if( null != myUser.getPassword() &&
        myUser.getPassword().length() != 0 &&
        ! myUser.getPassword().equals( anParams[0] ) )
    {
      sendReply( "530", REPLY_NOT_LOGGED_IN );
      myState = STATE_NOT_LOGGED_IN;
    }
    else
    {
      sendReply( "230", REPLY_USER_LOGGED_IN );  
      // The state is authenticated before the server's login event fires, so listeners see a
      // logged-in session.
      myState = STATE_AUTHENTICATED;
      myFtpServer.fireUserLoggedIn( this );
      logWriteDebug( "New client connection established.", myUser.getUserName() +
            " from address " + myClientDataAddress.getHostName() + ":" +
             myClientDataAddress.getPort() + " logged in" );
    }
  }   

  /**
   * Processes QUIT command.
   */
  private void cmdQuit()
  {
    // cancel the file transfer if one is active.
    cancelFileTransfer();
    // These defaults keep the log line well-formed before login or after the address was cleared.
    // cancelFileTransfer above joins any worker, so its final reply goes out before this 221.
    String user = "";
    String host = "";
    int port = 0;  
    if( myUser != null )
    {
      user = myUser.getUserName();
    }
    if( myClientDataAddress != null )
    {
      host = myClientDataAddress.getHostName();
      port = myClientDataAddress.getPort();
    }
    logWriteDebug( "Client disconnect", user +
        " from address " + host + ":" +
        port + " logged out" );
    sendReply( "221", REPLY_SERVICE_CLOSED );
    // waitForCommands exits after this command returns.
    myIsRunning = false;
  }   

  /**
   * Processes PORT command.
   */
  private void cmdPort( String[] anParams )
  {
    if( null == anParams || anParams.length == 0 ||
        anParams[0] == null )
    {
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }

    // A null parse result is answered with 501.
    InetSocketAddress theDataAddress = Utility.parseAddressString( anParams[0] );
    if( null == theDataAddress )
    {
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }
    InetAddress theControlAddress = myServerControlConnection.getSocketAddess().getAddress();
    // The data address must be the control connection's host. A PORT naming any other host gets
    // 501 and leaves the previous data address and mode untouched.
    if( null == theDataAddress.getAddress() ||
        ! theDataAddress.getAddress().equals( theControlAddress ) )
    {
      logWriteError( "ServerSession.cmdPort: data address does not match control connection address", 
                     anParams[0] );
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }
    myClientDataAddress = theDataAddress;
    myIsActiveSession = true;
    sendReply( "200", REPLY_COMMAND_OK );
  }

  /**
   * Processes PASV command.
   */
  private void cmdPassive( String[] anParams )
  {
    // port stays 0 and is passed to DataConnection. The port actually used is read back from
    // getServerSocketAddress for the reply.
    InetAddress localAddress = null;
    int port = 0;
    if( myServerControlConnection != null )
    {
      // When known, the local address the control connection arrived on is used to bind the
      // passive socket.
      localAddress = myServerControlConnection.getLocalSocketAddress()
                     .getAddress();
    }
    // Any earlier data connection is closed first, so repeated PASV commands leave only the newest
    // socket open.
    closeDataConnection();
    try
    {
      if( localAddress != null )
      {
        myDataConnection = new DataConnection( localAddress, port );
      }
      else
      {
        myDataConnection = new DataConnection();
      }
    }
    catch(Throwable t)
    {
      logWriteError( "ServerSession.cmdPassive: Could not create server data socket Command PASV.", 
                      stackTraceToString( t ) );
      sendReply( "425", REPLY_CANNOT_OPEN_DATA_CONN );
      return;
    }
    // The host and port of the listening socket are formatted for the 227 text, which the client
    // reads from inside the parentheses.
    String theAddressString =Utility.createAddressString( myDataConnection.getServerSocketAddress().getAddress().getHostAddress(), 
                                   myDataConnection.getServerSocketAddress().getPort() ); 
    String theMessage = REPLY_PASSIVE_MODE + " (" + theAddressString + ")";
    // Passive mode is switched on only after the socket was created. A failed PASV keeps the old
    // mode, though any old data connection has already been closed.
    myIsActiveSession = false;
    sendReply( "227", theMessage );
  }

  /**
   * Process TYPE command.
   */
  private void cmdType( String[] anParams )
  {
    if( null == anParams || anParams.length == 0 ||
        anParams[0] == null )
    {
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }

    // The argument is split on single spaces. "A" or "A N" selects ASCII, and "I" selects binary,
    // case-insensitively. "A T", "E" or an empty argument get 504, while "I N" gets 501.
    String[] parts = anParams[0].split( " " ); 
    boolean isTypeok = true;
    boolean isBinary = false;
    if( parts[0].equalsIgnoreCase( "A" ) )
    {
      if( parts.length == 2 &&
          ! parts[1].equalsIgnoreCase("N") )
      {
        isTypeok = false;
      }
    }
    else if( parts[0].equalsIgnoreCase( "I" ) )
    {
      if( parts.length != 1 ) 
      {
        sendReply( "501", REPLY_INVALID_PARAMS );
        return;
      }
      isBinary = true;
    }
    else
    {
      isTypeok = false;
    }
    if( isTypeok )
    {
      myIsBinaryTransfer = isBinary;
      sendReply( "200", myIsBinaryTransfer ? REPLY_TYPE_BINARY : REPLY_TYPE_ASCII );
    }
    else
    {
      sendReply( "504", REPLY_PARAM_NOT_SUPPORTED );
    }
  }   

  /**
   * Process STRU command.
   */
  private void cmdStructure( String[] anParams )
  {
    if( null == anParams || anParams.length == 0 ||
        anParams[0] == null )
    {
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }

    // Only File structure is accepted; anything else gets 504.
    if( anParams[0].equalsIgnoreCase("F") )
    {
      sendReply( "200", REPLY_COMMAND_OK ); 
    }
    else
    {
      sendReply( "504", REPLY_PARAM_NOT_SUPPORTED );
    }
  }   

  /**
   * Process MODE command.
   */
  private void cmdMode( String[] anParams )
  {
    if( null == anParams || anParams.length == 0 ||
        anParams[0] == null )
    {
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }

    // Only Stream mode is accepted; anything else gets 504.
    if( anParams[0].equalsIgnoreCase("S") )
    {
      sendReply( "200", REPLY_COMMAND_OK );
    }
    else
    {
      sendReply( "504", REPLY_PARAM_NOT_SUPPORTED );
    }
  } 

  /**
   * Process RETR command (sends a file to client).
   */
  private void cmdRetrieve( String[] anParams )
  {
    if( null == anParams || anParams.length == 0 ||
        anParams[0] == null )
    {
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }

    // Runs on the worker thread. The state is set here so the control loop then accepts only ABOR,
    // HELP and SYST, plus QUIT.
    myState = STATE_TRANSFERRING;
    if( ! createDataConnection() )
    {
      return;
    }  

    String reply = "";
    String replyCode = ""; 
    File file = null;
    try
    {
      file = getAbsoluteUserPath( anParams[0] );
      // The file's size becomes the event's total.
      int size = (int) file.length();
      // This call differs from the one in cmdStore only in its fourth argument, true here and
      // false there.
      myFileProgressEvent = new FileProgressEvent( 0, size, 0, true, "", myUser.getUserName(), file.getPath() );  
      fireFileTransferProgressUpdated( myFileProgressEvent );
      // The progress timer starts only after the first zero-progress event was fired, so listeners
      // see that event first.
      startTimer();
      logWriteDebug( "ServerSession.cmdRetrieve: Start sendFile", "" );
      myDataConnection.sendFile( file );
      logWriteDebug( "ServerSession.cmdRetrieve: sendFile finished", "" );
      // The abort flag is checked after sendFile, whether it returned or threw, so a cancel
      // reports 426 either way.
      if( myFileTransferAborted )
      {
        reply = REPLY_CONNECTION_CLOSED;
        replyCode = "426";
      }
      else
      {
        reply = REPLY_TRANSFER_COMPLETE;
        replyCode = "226";
      }
    }
    catch(Throwable t)
    {
      if( myFileTransferAborted )
      {
        reply = REPLY_CONNECTION_CLOSED;
        replyCode = "426";
      }
      else
      {
        // Without an abort, a failure reports 550 followed by the client's own path argument.
        reply = REPLY_FILE_ACTION_NOT_TAKEN + ":" + anParams[0];
        replyCode = "550";
      }
      logWriteError( "ServerSession.cmdRetrieve: failed to retrieve file. " + t.getMessage(), 
                      stackTraceToString( t ) );
    }
    finally
    {
      // The finally block runs finalizeTransfer on every path once the data connection exists. A
      // retrieved file is never deleted.
      finalizeTransfer( replyCode, reply, false, file );
    }
  } 

  /**
   * Process STOR command (saves a file sent by client).
   */
  private void cmdStore( String[] anParams )
  {
    if( null == anParams || anParams.length == 0 ||
        anParams[0] == null )
    {
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }

    // Runs on the worker thread, and like RETR puts the control loop into the restricted
    // transferring state.
    myState = STATE_TRANSFERRING;
    if( ! createDataConnection() )
    {
      return;
    }  
    String reply = "";
    String replyCode = ""; 
    File file = null;
    try
    {
      file = getAbsoluteUserPath( anParams[0] );
      int size = (int) file.length();
      myFileProgressEvent = new FileProgressEvent( 0, size, 0, false, "", myUser.getUserName(), file.getPath() );
      fireFileTransferProgressUpdated( myFileProgressEvent );
      startTimer();
      logWriteDebug( "ServerSession.cmdStore: Start readFile", "" );
      myDataConnection.readFile( file );
      logWriteDebug( "ServerSession.cmdStore: readFile finished", "" );
      if( myFileTransferAborted )
      {
        reply = REPLY_CONNECTION_CLOSED;
        replyCode = "426";
      }
      else
      {
        reply = REPLY_TRANSFER_COMPLETE;
        replyCode = "226";
      }
      // A normal return deletes the stored file only if the transfer was aborted.
      finalizeTransfer( replyCode, reply, myFileTransferAborted, file );
    }
    catch(Throwable t)
    {
      if( myFileTransferAborted )
      {
        reply = REPLY_CONNECTION_CLOSED;
        replyCode = "426";
      }
      else
      {
        reply = REPLY_FILE_ACTION_NOT_TAKEN + ":" + anParams[0];
        replyCode = "550";
      }
      logWriteError( "ServerSession.cmdStore: failed to store file. " + t.getMessage(),
                     stackTraceToString( t ) );
      // Any exception deletes the partly written file, whether or not it was aborted.
      finalizeTransfer( replyCode, reply, true, file );
    }
  } 
  
  /**
   * Finalizes file transfer.
   * @param aReplyCode
   * @param aReply
   * @param aDeleteFile - if true deletes the transferred file
   * @param aFile - transferred file
   */
  private void finalizeTransfer( String aReplyCode, String aReply, boolean aDeleteFile, File aFile)
  {
    // The timer is stopped first so no tick reads the data connection after it is closed. The
    // final byte count is read before closeDataConnection drops the connection. The state returns
    // to AUTHENTICATED before the reply, so the client's next command passes the gate.
    stopTimer();
    // send the final progress information
    myFileProgressEvent.setCurrent( (int) myDataConnection.getTransferredBytes() );
    closeDataConnection();
    fireFileTransferCompleted( myFileProgressEvent );
    myState = STATE_AUTHENTICATED;
    sendReply( aReplyCode, aReply );
    // Deletion happens only after the reply has been sent.
    if( aDeleteFile && aFile.exists() )
    {
      aFile.delete();
    }
  }

  /**
   * Process ABOR command.
   * @param anParam
   */
  private void cmdAbort( String[] anParam )
  {
    // The flag is set before cancelling, so the worker picks 426. cancelFileTransfer joins the
    // worker, so its 426 goes out before this 226. With no transfer running, only the 226 is sent.
    myFileTransferAborted = true;
    cancelFileTransfer(); 
    sendReply( "226", REPLY_ABORT_PROCESSED );
  } 

  /**
   * Process SYST command.
   * @param anParams
   */
  private void cmdSystem( String[] anParams )
  { 
    // The same fixed system type is always reported, whatever the host.
    sendReply( "215", REPLY_SYST_UNIX );
  }

  /**
   * Process NOOP command.
   * @param anParams
   */
  private void cmdNoOper( String[] anParams )
  {
    sendReply( "200", REPLY_COMMAND_OK );    
  } 

  /**
   * Process CWD command.
   * @param anParams
   */
  private void cmdChangeDir( String[] anParams )
  {  
    if( null == anParams || anParams.length == 0 ||
        anParams[0] == null )
    {
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }

    // A path that could not be canonicalized gets 550.
    File file = getAbsoluteUserPath( anParams[0] );
    if( null == file )
    {
      logWriteError( "Could not change directory", "Invalid directory " + anParams[0] );
      sendReply( "550", REPLY_FILE_ACTION_NOT_TAKEN );
      return;
    }
    // Both the profile's read right on the absolute path and existence are required. Otherwise 550
    // is sent and the current directory is unchanged.
    if( myUser.canRead( file.getAbsolutePath() ) &&
        file.exists() )
    {
      myCurrentDir = file;
      // The reply shows the full server-side path, not a home-relative one.
      sendReply( "250", "Directory changed to " + myCurrentDir.getPath() );
    }
    else
    {
      logWriteError( "Could not change directory ", "No access rights to " + file.getAbsolutePath()  );
      sendReply( "550", REPLY_ACCESS_DENIED  );
    }
  }

  /**
   * Process CDUP command.
   * @param anParams
   */
  private void cmdChangeToParentDir( String[] anParams )
  {
    // CDUP is CWD ".." relative to the current directory; its own parameters are ignored.
    cmdChangeDir( new String[]{".."} );
  }

  /**
   * Process PWD command.
   * @param anParams
   */
  private void cmdPrintDir( String[] anParams )
  {
    // PWD takes no argument. The empty branch means none was given, and any argument gets 501.
    if( null == anParams || anParams.length == 0 ||
        anParams[0] == null )
    {
    }
    else 
    {
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }
    File home = new File( myUser.getHomeDir() );
    String current = myCurrentDir.getPath();
    // The home prefix is replaced by "/". For example, with home /srv/u and current /srv/u, the
    // reply names "/". A directory outside home is shown in full.
    if( current.startsWith( home.getPath() ) )
    {
      current = "/" + current.substring( home.getPath().length() );
    }
    sendReply( "257","\"" + current + "\" is working directory"  );
  }

  /**
   * Process LIST or NLST command.
   * @param anParams
   * @param aNLST if true it is a NLST command, otherwise command is LIST.
   */
  private void cmdList( String[] anParams, boolean aNLST )
  {  
    // LIST runs on the control thread but still enters TRANSFERRING. Every exit below returns to
    // AUTHENTICATED: the helper, the null-listing branch, a failed data connection and the finally
    // block.
    myState = STATE_TRANSFERRING;
    File theFile = null;
    if( anParams == null || anParams.length == 0 ||
        anParams[0] == null )
    {
      theFile = getAbsoluteUserPath( null );
    }
    else
    {
      theFile = getAbsoluteUserPath( anParams[0] );
    }
    // True means a 550 was already sent and the state reset.
    if( cmdListHelper( theFile ) )
    {
      return;
    }

    // The whole listing is built before the data connection opens, so an unreadable directory gets
    // 550 without any 150.
    String theString = parseFileInformation( theFile, aNLST );
    if( null == theString )
    {
      myState = STATE_AUTHENTICATED;
      logWriteError( "Could not list directory.", "Cannot read " + theFile.getAbsolutePath() );
      sendReply( "550", REPLY_FILE_ACTION_NOT_TAKEN );
      return;
    }

    if( ! createDataConnection() )
    {
      return;
    }

    String reply = "";
    String replyCode = ""; 
    try
    {
      // The complete listing text goes over the data connection in one call.
      myDataConnection.sendString( theString );
      reply = REPLY_TRANSFER_COMPLETE;
      replyCode = "226";  
    }
    catch(Throwable t)
    {
      String theName = ( null == anParams || anParams.length == 0 ) ? "" : anParams[0];
      logWriteError( "Could not list directory. Invalid directory " + theName, 
                      stackTraceToString( t ) );
      reply = REPLY_FILE_ACTION_NOT_TAKEN + ":" + theName;
      replyCode = "550";
      // The finally block still runs after this return. It sends the 550 built here and closes the
      // data connection.
      return;
    }
    finally
    {
      // The reply goes out before the data connection is closed.
      myState = STATE_AUTHENTICATED;
      sendReply( replyCode, reply );
      closeDataConnection();
    }
  } 

  /**
   * Process HELP command.
   * @param anParams
   */
  private void cmdHelp( String[] anParams )
  {  
    // With an argument, HELP just echoes it back in the 214 text. Without one, it sends a fixed
    // table of the accepted commands.
    StringBuffer aOutput= new StringBuffer();
    if(anParams!=null && anParams.length >0 && anParams[0] != null )
    {
      aOutput.append( anParams[0] );
    }
    else
    {
      aOutput.append( " The following commands are recognised:" );
      aOutput.append( NEWLINE );
      aOutput.append( "     ABOR    CWD    CDUP    HELP    LIST    MODE    NLST" );
      aOutput.append( NEWLINE );
      aOutput.append( "     NOOP    PASV   PASS    PORT    PWD     QUIT    RETR" );
      aOutput.append( NEWLINE );
      aOutput.append( "     STOR    STRU   SYST    TYPE    USER    XCWD    XCDUP" );
      aOutput.append( NEWLINE );
      aOutput.append( "     XPWD" );
      aOutput.append( NEWLINE );
    }
   sendReply( "214", aOutput.toString() );
  } 

  /**
   * Verifies and starts to retrieve a file from the server.
   */
  private void startRetrieve( FtpCommand anCommand )
  {
    // Runs on the control thread. An empty argument list or a rights failure is answered here,
    // before any thread starts.
    final String[] params = anCommand.getParams();
   
    if( null == params || params.length == 0 )
    {
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }
    // True means access was denied and 550 already sent.
    if(  checkRights( params[0], false ) )
    {
      return;
    }

    // Cleared before the thread starts, so an abort from an earlier transfer cannot mark this one
    // aborted.
    myFileTransferAborted = false;
    // Replaces myWorkerThread. This is the thread cancelFileTransfer and interruptMyWorkerThread
    // join.
    myWorkerThread = new Thread( new Runnable()
    {
      public void run()
      {
        cmdRetrieve( params );
      }  
    }, "retrieve" );
    myWorkerThread.start();
  } 

  /**
   * Verifies and starts to save a file from the client.
   */
  private void startStore( FtpCommand anCommand )
  {
    final String[] params = anCommand.getParams();
  
    if( null == params || params.length == 0 )
    {
      sendReply( "501", REPLY_INVALID_PARAMS );
      return;
    }
    
    // Write rights are checked here, the counterpart of the read check in startRetrieve.
    if( checkRights( params[0], true ) )
    {
        return;
    }
    // Same ordering as startRetrieve: clear the flag, then start the "store" worker.
    myFileTransferAborted = false;
    myWorkerThread = new Thread( new Runnable()
    {
      public void run()
      {
        cmdStore( params );
      }  
    }, "store" );
    myWorkerThread.start();
  } 

  /**
   * Returns file information as ls-style string.
   */
  private String getFileAsString( File anFile )
  {
    StringBuffer theOutput= new StringBuffer();
    StringBuffer theRights = new StringBuffer();
    // Builds an ls-like line. It has a type character, then one rights triple repeated three
    // times, based on Java's canRead and canWrite for this process, with x always set. Then come a
    // fixed link count, owner and group. For example, a readable, non-writable 1234-byte file
    // gives "-r-xr-xr-x 1 user group      1234" followed by the date.
    theOutput.append( anFile.isDirectory() ? 'd' : '-' );
    theRights.append( anFile.canRead() ? 'r' : '-' );
    theRights.append( anFile.canWrite() ? 'w' : '-');
    theRights.append( 'x' );
    theOutput.append( theRights );
    theOutput.append( theRights );
    theOutput.append( theRights );
    theOutput.append( " 1 user group" );
    // The size is zero-padded to ten digits, then removeZeros turns the padding into spaces for
    // right alignment. Sizes of ten or more digits are left unpadded.
    DecimalFormat theDecimalFormat = new DecimalFormat ("0000000000");
    String length = theDecimalFormat.format( anFile.length() );
    // leading zeros are replaced by spaces
    length = removeZeros( anFile, length, Long.toString( anFile.length() ));
    theOutput.append( length );
    // Locale.ENGLISH keeps month abbreviations in English whatever the server locale. No year is
    // printed.
    theOutput.append( new SimpleDateFormat(" MMM dd HH:mm",Locale.ENGLISH).
    format(new Date( anFile.lastModified() ) ) ); 
    return theOutput.toString();
  }

  /**
   * Helper method for directory listing.
   * @return true if the file/directory cannot be listed (error reply already sent)
   */
  private boolean cmdListHelper( File aFile )
  {
    // A path that failed to resolve gets 550 and resets the state.
    if( null == aFile )
    {
      myState = STATE_AUTHENTICATED;
      logWriteError( "Could not list directory.", "Invalid directory" );
      sendReply( "550", REPLY_FILE_ACTION_NOT_TAKEN );
      return true;
    }
    // A missing read right in the profile and a non-existent path both get 550.
    if( ! myUser.canRead( aFile.getAbsolutePath() ) ||
        ! aFile.exists() )
    {
      myState = STATE_AUTHENTICATED;
      logWriteError( "Could not list directory.", "No access to " + aFile.getAbsoluteFile() );
      sendReply( "550", REPLY_FILE_ACTION_NOT_TAKEN );
      return true;
    }
    return false;
  }

  /**
   * Returns the file/directory information depending of the NLST parameter.
   * @param aFile
   * @param aNLST if true only file name, other wise filling date, length, file name.
   */
  private String parseFileInformation( File aFile, boolean aNLST  )
  {
    // A directory gives one line per entry, in the order listFiles returns them, and an empty
    // directory gives an empty string. A plain file gives one line. NLST omits the ls-style
    // prefix.
    StringBuffer theBuffer = new StringBuffer();       
    if( aFile.isDirectory() )
    {
      File[] theFiles = aFile.listFiles(); 
      // listFiles returns null when the directory cannot be read. The caller turns that null into
      // 550.
      if( null == theFiles )
      {
        return null;
      }
      for( int i = 0; i < theFiles.length; i++ )
      {
        if( ! aNLST )
        {
          theBuffer.append( getFileAsString( theFiles[i] ) );
          theBuffer.append( ' ' );
        }
        theBuffer.append( theFiles[i].getName() );
        theBuffer.append( NEWLINE );
      }
    }
    else
    {
      if( ! aNLST )
      {
        theBuffer.append( getFileAsString( aFile ) );
        theBuffer.append( ' ' );
      }
      theBuffer.append( aFile.getName() );
      theBuffer.append( NEWLINE );
    }
    return theBuffer.toString(); 
  }

  /**
   * Cancel the file transfer.
   */
  private void cancelFileTransfer()
  {
    // Acts only in TRANSFERRING. It cancels the data connection, then blocks the calling control
    // thread until the worker has finished and sent its own reply.
    if( myState == STATE_TRANSFERRING )
    {
      logWriteDebug( "ServerSession.cancelFileTransfer", "" );
      if( null != myDataConnection )
      {
        myDataConnection.cancel();
      }
      if( null != myWorkerThread )
      {
        try
        {
          myWorkerThread.join();
        }
        catch(Throwable t)
        {
          logWriteError( "ServerSession.cancelFileTransfer: Could not join to wait worker thread. " + 
                          t.getMessage(), stackTraceToString( t ) );
        }
      }
    }
  }

  /**
   * Interrupt worker thread and wait for the worker thread to join.
   */
  private void interruptMyWorkerThread()
  {
  	// Rather than calling Thread.interrupt, this sets the abort flag, cancels the data connection
  	// and joins. The flag is set before the cancel so the worker's reply is 426.
  	if( null != myWorkerThread )
    {
      synchronized( myWorkerThread )
      {
        myFileTransferAborted = true;
        if( null != myDataConnection )
        {
          myDataConnection.cancel();
        }
        try
        {
          myWorkerThread.join();
        }
        catch(Throwable t)
        {
          logWriteError( "ServerSession.interruptMyWorkerThread: Could not join to wait worker thread. " + 
        		  t.getMessage(), stackTraceToString( t ) );
        }
      }
    } 
  }

  /**
   * Check read or write rights. 
   * @param aFileName
   * @param aWrite if true write access, otherwise read access
   * @return true if access is denied (error reply already sent), otherwise false
   */
  private boolean checkRights( String aFileName, boolean aWrite )
  {
    // Checks the rights of the target's parent directory, not of the file itself. For example,
    // with home /srv/u, "/docs/a.txt" checks /srv/u/docs.
    String filePath = getAbsoluteUserPath( aFileName ).getParent();
    if( ! aWrite )
    {
      if( ! myUser.canRead( filePath ) )
      {
        logWriteError( "ServerSession.checkRights: no read access to " + filePath, "" );
        sendReply( "550", REPLY_ACCESS_DENIED );
        return true;
      }
    }
    else
    {
      if( ! myUser.canWrite( filePath ) )
      {
        logWriteError( "ServerSession.checkRights: no write access to " + filePath, "" );
        sendReply( "550", REPLY_ACCESS_DENIED );
        return true;
      }  
    }
    return false;
  }
  
  /**
   * Starts the progress timer.
   */
  private void startTimer()
  {
    // Does nothing when progress reporting is disabled.
    if( null != myProgressTimer)
    {
      myProgressTimer.start();
    }
  } 
  
  /**
   * Stops the progress timer.
   */
  private void stopTimer()
  {
    // Does nothing when progress reporting is disabled.
    if( null != myProgressTimer )
    {
      myProgressTimer.stop();
    }
  }
  
  /**
   * Parse the length of the file and replace leading zeros with spaces.
   * @param aFormattedLength
   * @param anExactLength
   * @return file length without leading zeros.
   */
  private String removeZeros( File aFile, String aFormattedLength, String anExactLength )
  { 
    // Replaces as many leading characters as the padded string is longer than the exact digits.
    // For example, "0000001234" against "1234" runs 6 times and gives "      1234".
    StringBuffer length = new StringBuffer( aFormattedLength );
    //count zeros
    int formattedLength = length.length();
    int exactLength  = anExactLength.length();
    int zeroIndex    = 0;

    while( exactLength < formattedLength )
    { 
      length.replace( zeroIndex, zeroIndex+1, " " );
      zeroIndex ++;
      exactLength++;
    }
    return length.toString();
  }

  /**
   * Print the stack trace to string.
   * @param aThrowable
   */
  private String stackTraceToString( Throwable aThrowable )
  {
    // Starts with the throwable's toString, then adds one indented "at" line per frame. Causes are
    // not appended.
    StackTraceElement[] stack = aThrowable.getStackTrace();
    StringBuffer stackTrace = new StringBuffer();
    stackTrace.append( aThrowable.toString() ); 
    stackTrace.append( "\n" );
    for( int i = 0; i < stack.length ; i++ )
    {
      stackTrace.append( "        at " + stack[i].toString() );
      stackTrace.append( "\n" );
    }
    return stackTrace.toString();
  }
  

  /**
   * Wrapper for debug log.
   * @param aName
   * @param aMsg
   */
  private void logWriteDebug( String aName, String aMsg )
  {
    // The session's hashCode tags each line so interleaved sessions can be told apart in the log.
    myFtpServer.logWriteDebug( aName, "[hashCode of ServerSession " + hashCode() + "] " + aMsg );
  }

  /**
   * Wrapper for error log.
   * @param aName
   * @param aMsg
   */
  private void logWriteError( String aName, String aMsg )
  {
    // The error log uses the same tag as the debug log, without the brackets.
    myFtpServer.logWriteError( aName, "hashCode of ServerSession " + hashCode() + " " + aMsg );
  }

  /**
   * Timer listener for sending progress update.
   * Timer is created only if progress interval is non-zero.
   */
  private class ProgressTimerListener
        implements ActionListener
  {
    /**
     * Send progress update.
     */
    public void actionPerformed( ActionEvent anEvent )
    {
      // Runs on the Swing event thread every interval while started. The null check skips ticks
      // once finalizeTransfer has closed the connection. The same event object is updated and sent
      // on each tick.
      if( myDataConnection != null )
      {
        myFileProgressEvent.setCurrent( (int) myDataConnection.getTransferredBytes() );
        fireFileTransferProgressUpdated( myFileProgressEvent );
      }
    }
  }   

  /**
   * Timer listener for update of the idle time.
   * Timer is created only if timeout is non-zero.
   */
  private class TimeoutListener
          implements ActionListener
  {
    /**
     * Update connection idle time.
     */
    public void actionPerformed( ActionEvent anEvent )
    {
      // Each tick adds the fixed delay. During a transfer, a byte count that differs from the one
      // last recorded in the progress event counts as activity and resets the idle time.
      myIdleTime += theTimeoutTimerDelay;
      // if file transfer, verify that data is transferred
      if( myDataConnection != null &&
      	  myFileProgressEvent != null )
      {
        if( myFileProgressEvent.getCurrent() != ((int) myDataConnection.getTransferredBytes() ) )
        {
          myIdleTime = 0;
        }
      }
      // The comparison is strict. The error is stored on the event before close(). close() joins
      // the worker, so this tick does not return until any transfer thread has finished.
      if( myIdleTime > myTimeout )
      {
        if( myFileProgressEvent != null )
        {
          myFileProgressEvent.setError( new TimeOutException( TIMEOUT_MESSAGE ));
        }
        close();
      }
    }  
  }
}
