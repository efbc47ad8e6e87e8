package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * FtpServer presents an instance of a FTP server
 * and provides methods and interfaces to control
 * it.
 * <p>
 * Usually FTP server is first configured (ServerConfiguration)
 * and then started. Starting the server opens the control
 * socket and launches a thread that accepts incoming connections.
 * Once the server is to be shutdown, the user must call stop()
 * method. Once stop() method is called, the server thread will
 * stop accepting new connections and will shutdown all active
 * client connections. After that method isRunning will return false.
 * Try to stop server that is already stopped has no effect.
 */
public class FtpServer
{
    /** Time which server is waiting for incoming control connections */
    private static final int SERVER_TIMEOUT = 2000;
    
    /** The server configuration */
    private ServerConfiguration myServerConfig;

    /** Flag telling the state of the server */
    private volatile boolean myIsRunning = false;

    /** List of active user sessions */
    private List mySessions = Collections.synchronizedList(new ArrayList());
    
    /** Thread in which socket server is run */
    private Thread myServerThread;
    
    /** Control channel server socket */
    private ServerSocket myServerSocket;
    
    /** Event listeners */
    private List myListeners = Collections.synchronizedList(new ArrayList(5));
    
    /** Logger for this class */
    private Logger myLogger = Logger.getLogger(FtpServer.class);
    
    /**
     * Creates new instance of FtpServer with a default configuration.
     */
    public FtpServer()
    {
        myServerConfig = new ServerConfiguration();
    }

    /**
     * Starts the server. Once this method is called, server opens
     * the control connection socket and starts a thread that
     * accepts incoming connections.
     * @throws FtpException If server cannot create the server socket
     */
    public void start() throws FtpException
    {
        // The server counts as running from the moment the thread exists until destroy clears it,
        // so a second start call is ignored.
        if(!isRunning())
        {
            createServerSocket();
            // The thread name uses the port recorded by createServerSocket just above, so the
            // socket must be created first.
            myServerThread = new CachedThread(new Runnable() {public void run(){FtpServer.this.run();}}, "FTP Server " + myServerConfig.getServerPort());
            // Set before the thread starts, so a stop call right after start is not overwritten.
            myIsRunning = true;
            myServerThread.start();
            myLogger.debug( "FTP server started; Port: " + myServerConfig.getPortRange());
        }
        else
        {
            myLogger.debug("Could not start FTP server: Server already running");
        }
    }
    
    /**
     * Stops the server. The server thread stops accepting new
     * connections, then closes the server socket and all the active
     * sessions and releases the configuration. Stopping a server
     * that is not running has no effect.
     */
    public void stop()
    {        
        // This only clears the flag. waitForClients notices it within one accept timeout of
        // SERVER_TIMEOUT ms, and the cleanup then happens on the server thread, so stop returns
        // before the server has shut down.
        myIsRunning = false;
    }

    /**
     * Returns the state of FTP server.
     * @return True if server is running otherwise false
     */
    public boolean isRunning()
    {
        // Running means a server thread exists, not that myIsRunning is set. Between start and the
        // end of destroy this is true even after stop has been called.
        if(myServerThread != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the configuration of this server instance
     * @return FTP Server configuration
     */
    public ServerConfiguration getServerConfiguration()
    {
        return myServerConfig;
    }

    /**
     * Returns all the logged in user sessions as a collection.
     * @return Collection containing logged in client user sessions.
     */
    public Collection getSessions()
    {
        // Returns a snapshot, so callers can iterate it while sessions are added or removed on
        // other threads.
        return new ArrayList(mySessions);
    }

    /**
     * Returns the user sessions for the given user.
     * @param userName User name to look for
     * @return Collection containing server session related to
     * given user.
     */
    public Collection getSession(String userName)
    {
        Collection sessions = new ArrayList(5);
        ServerSession tmpSession = null;
        Iterator it = new ArrayList(mySessions).iterator();
        while(it.hasNext())
        {
            tmpSession = (ServerSession)it.next();
            // Matching is exact and case-sensitive. A session whose getUser() is null makes this
            // throw.
            if(tmpSession.getUser().getUserName().equals(userName))
            {
                sessions.add(tmpSession);
            }
        }
        return sessions;
    }
    
    /**
     * Returns the user profile for given username.
     * @param userName Username to look for
     * @return The user profile related to given username.
     * @see UserProfile
     */
    public UserProfile getUser(String userName)
    {
        return myServerConfig.getUser(userName);
    }

    /**
     * Adds a server listerner from incoming server events.
     * @param listener The listener to fire server events.
     * @see ServerListener
     */
    public void addServerListener(ServerListener listener)
    {
        if(listener != null)
        {
            //add the listener
            synchronized(myListeners)
            {
                if(!myListeners.contains(listener))
                {
                    myListeners.add(listener);
                }
            }
        }
    }
    
    /**
     * Removes a server listener
     * @param listener Listener to remove
     */
    public void removeServerListener(ServerListener listener)
    {
        synchronized(myListeners)
        {
            myListeners.remove(listener);
        }
    }

    /**
     * Called by the client session to notify about
     * the client session closing connection.
     * @param session The session that closed
     */
    protected void serverSessionClosed(ServerSession session)
    {
        mySessions.remove(session);
    }

    /**
     * Fires user logged in event
     * @param session The server session related to the event
     */
    protected void fireUserLoggedIn(ServerSession session)
    {        
        // Events are only delivered while a server thread exists, so they are dropped once destroy
        // has finished.
        if(isRunning() && session != null)
        {
            //call the listeners
            synchronized(myListeners)
            {
                // Listeners are iterated over a copy, so a listener can remove itself during the
                // callback. Any Throwable from a listener is logged and does not stop the others
                // from being notified.
                Iterator it = new ArrayList(myListeners).iterator();
                while(it.hasNext())
                {
                    try
                    {
                        ((ServerListener)it.next()).userLoggedIn(session);
                    }
                    catch(Throwable ex)
                    {
                        myLogger.error("Failed to notify userLoggedIn", ex);
                    }
                }
            }
        }
    }

    /**
     * Fires user logged out event
     * @param user User that logged out
     * @param address Address where the user is logged from
     */
    protected void fireUserLoggedOut(UserProfile user, InetSocketAddress address)
    {
        if(isRunning() && user != null && address != null)
        {
            synchronized(myListeners)
            {
                Iterator it = new ArrayList(myListeners).iterator();
                while(it.hasNext())
                {
                    try
                    {
                        ((ServerListener)it.next()).userLoggedOut(user, address);
                    }
                    catch(Throwable ex)
                    {
                        myLogger.error("Failed to notify userLoggedOut", ex);
                    }
                }
            }
        }
    }
 
    /*
     * The server thread.
     *
     * The socket server accepts clients in a single thread, so there
     * must be no time-consuming work in it; each session gets a thread
     * of its own.
     */
    private void run()
    {
        myLogger.info("FTP server running. Waiting for clients.");
        fireServerStarted();
        waitForClients();
        fireServerStopped();
        // This order matters: the stopped event is fired before destroy clears the listener list.
        destroy();
    }
    
    /*
     * This function will create a server socket with given parameters.
     * If given port is not free (cannot create ServerSocket) new port (by incrementing the given by one)
     * is chosen in a such manner that it is in its range until the whole range is checked.
     */
    private void createServerSocket() throws FtpException
    {
        PortRange range = myServerConfig.getPortRange();
        InetAddress addr = myServerConfig.getServerAddress();
        myLogger.debug("Using port range: " + myServerConfig.getPortRange());

        // Ports are tried from the start of the range up to and including the end, and the first
        // one that opens is used. An inverted range makes no attempt and throws FtpException.
        for (int i = range.getStart(); i <= range.getEnd(); i++)
        {
            myLogger.debug("Trying to open port: " + i);
           
            try
            {
                //create the server socket (accept a maximun socket queue of 50)
                myServerSocket = 
                        (addr == null ? new ServerSocket(i) : new ServerSocket(i, 50, addr));
                myLogger.debug("Using port " + i + " as a control channel");
                myServerConfig.getPortRange().setSelectedPort(i);
                // The accept timeout lets the accept loop wake up every SERVER_TIMEOUT ms and
                // re-check the running flag.
                myServerSocket.setSoTimeout(SERVER_TIMEOUT);
                break;
            }
            catch(IOException e)
            {
                myLogger.debug("Couldn't create server on port " + i 
                        + (addr == null ? "." : " on IP address " + addr.getHostAddress()));
            }
        }
      
        // Only a failed bind leaves the field null here. A socket kept from an earlier run would
        // not be null, though destroy does reset it.
        if (myServerSocket == null)
        {
            throw new FtpException("Could not create FTP server on given port range.");
        }
    }
    
    /*
     * This function closes the servers socket.
     */
    private void closeServerSocket(ServerSocket socket)
    {
         //close the server
        if (socket != null) 
        { 
            try
            { 
                socket.close();
            }
            catch (Throwable e){} 
        }
    }

    /*
     * This funciton closes a given normal socket.
     */
    private void closeSocket(Socket socket)
    {
        //close the socket
        if(socket != null)
        {
            try
            {
                socket.close();
            }
            catch(Throwable e){}
        }
    }

    /**
     * This function keeps the system in a loop listening for
     * incoming client connections. Loop breaks when server is
     * stopped. Function assumes that the server socket has been
     * created.
     */
    private void waitForClients()
    {
        Socket controlSocket = null;
        while(myIsRunning)
        {
            try
            {
                //wait for new connections
                controlSocket = myServerSocket.accept();
            }
            catch(InterruptedIOException intEx)
            {
                //ignore on timeout
                continue;
            }
            catch(Throwable ex)
            {
                myLogger.error("Could not accept new client connection.", ex);
                // Any other accept error is logged and the loop retries immediately, so a socket
                // that keeps failing will repeat this error in a tight loop.
                continue;
            }

            //process the connection
            if(myIsRunning)
            {
                myLogger.debug("New client joined from: " + controlSocket.getRemoteSocketAddress());

                //create session and start thread for them
                createNewServerSession(controlSocket);
            }
            else
            {
                //close socket if server is no longer running
                try
                {
                    controlSocket.close();
                }
                catch(IOException e){}
            }
        } //End of while(myIsRunning)
    }
    
    /**
     * Creates new ServerSession for given control socket
     * @param controlSocket Control socket where accepted connection
     * is established from
     */
    private void createNewServerSession(final Socket controlSocket)
    {
        final ServerSession session;
        try
        {
            session = new ServerSession(this, controlSocket);
        }
        catch(Throwable ex)
        {
            if(ex instanceof IOException)
            {
                myLogger.error("Could not create new session.", ex);
            }
            else
            {
                myLogger.fatal("Unexpected error in session initialization.", ex);
            }

            //cleanup resources
            closeSocket(controlSocket);
            return;
        }
        // The session is registered before its thread starts, so closeSessions can always reach
        // it.
        mySessions.add(session);

        //create separate thread for it
        Thread newThread = new CachedThread(new Runnable() {public void run(){session.run();}}, "Session " + controlSocket.getInetAddress().getHostAddress() + " : " + controlSocket.getPort());
        newThread.start();
    }
    
    /**
     * This function cleans all connections and resources after server
     * has shutdown.
     */
    private void destroy()
    {        
        //close server socket
        closeServerSocket(myServerSocket);
        
        //close all active sessions
        closeSessions();
        myLogger.info("FTP server stopped.");
        
        // Clean up other objects
        myListeners.clear();
        // Clearing the thread reference is what makes isRunning false, and the configuration is
        // dropped too. After a stop, start on this same instance fails with NullPointerException
        // in createServerSocket.
        myIsRunning = false;
        myServerThread = null;
        myServerSocket = null;
        myServerConfig = null;
    }

    /*
     * Closes all sessions.
     */
    private void closeSessions()
    {
        // Sessions are closed over a copy, because closing a session may call serverSessionClosed,
        // which removes it from the list.
        Iterator it = new ArrayList(mySessions).iterator();
        while(it.hasNext())
        {
            ((ServerSession)it.next()).close();
        }
        mySessions.clear();
    }
    
    /**
     * Fires server started event
     */
    private void fireServerStarted()
    {
        //call the listeners
        synchronized(myListeners)
        {
            Iterator it = new ArrayList(myListeners).iterator();
            while(it.hasNext())
            {
                try
                {
                    ((ServerListener)it.next()).serverStarted();
                }
                catch(Throwable ex)
                {
                    myLogger.error("Failed to notify serverStarted", ex);
                }
            }
        }
    }
    
    /**
     * Fires server stopped event
     */
    private void fireServerStopped()
    {
        synchronized(myListeners)
        {
            Iterator it = new ArrayList(myListeners).iterator();
            while(it.hasNext())
            {
                try
                {
                    ((ServerListener)it.next()).serverStopped();
                }
                catch(Throwable ex)
                {
                    myLogger.error("Failed to notify serverStopped", ex);
                }
            }
        }
    }    
}
