package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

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

/**
 * FtpServer is the class responsible of creating connections to clients' control connections and passing the
 * connections to new instances of ServerSession class.
 * 
 */
public class FtpServer {
	/** Timeout value for ServerSocket client lookup **/
	private static final int SERVER_TIMEOUT = 2000;

	/** Server root object **/
	private ServerConfiguration myServerConfig;

	/** Server running status (true/false) **/
	private volatile boolean myIsRunning = false;
	/** Current sessions list **/
	private List mySessions = Collections.synchronizedList(new ArrayList());

	/**
	 * Non-null means started. isRunning reads this field, not myIsRunning, so the server counts as
	 * running from start() until destroy() clears it.
	 */
	private Thread myServerThread;
	/**
	 * Its two-second accept timeout lets the accept loop recheck myIsRunning.
	 */
	private ServerSocket myServerSocket;
	/**
	 * Every read and iteration locks the list. Events are sent to a copy, so a listener can add or
	 * remove listeners without ConcurrentModificationException.
	 */
	private List myListeners = Collections.synchronizedList(new ArrayList(5));
	private LoggerWrapper myLogger = LoggerWrapper.getLogger();

	/**
     * Constructs FTP Server using default configuration.
     */
	public FtpServer() {
		myServerConfig = new ServerConfiguration();
	}

	/**
     * Starts the server. If the server is already running, does nothing.
     *
	 * @throws FtpException
     */
	public void start() throws FtpException {
		if (!isRunning()) {
			// Binding happens on the caller's thread, so a port failure is thrown from start()
			// instead of being lost in the server thread.
			createServerSocket(); // fail fast; throw exception to caller in fail scenario
			myServerThread = new CachedThread(new Runnable() {
				public void run() {
					FtpServer.this.run();
				}
			}, "FTP Server " + myServerConfig.getServerPort());

			// Set before the thread starts, so a stop() right after start() is not overwritten.
			myIsRunning = true;
			myServerThread.start();
			// Logs the whole range; the port actually bound is shown as its selected port.
			myLogger.debug("FTP server started; Port: " + myServerConfig.getPortRange());
		}
		else {
			myLogger.debug("Could not start FTP server: Server already running");
		}
	}

    /**
     * Stops the server. The server loop ends and all open sessions are closed.
     */
    public void stop() {
        // Only clears the flag. The accept loop notices within one socket timeout of up to 2000
        // ms, then closes the sessions and socket on the server thread.
        myIsRunning = false;
    }

	/**
     * Check if the server is running.
     * 
     * @return True, if server is running
     */
	public boolean isRunning() {
		// Based on the thread reference, not the running flag. Between stop() and the end of
		// destroy() this still returns true, so a second start() does nothing.
		return myServerThread != null;
	}

    /**
     * Get the server configuration.
     * 
     * @return ServerConfiguration instance
     */
    public ServerConfiguration getServerConfiguration() {
        return myServerConfig;
    }

	/**
     * Get the collection.
     * 
     * @return Collection of all active sessions
     * @see ServerSession
     */
	public Collection getSessions() {
		// Returns a snapshot; later session changes do not affect the returned collection.
		return new ArrayList(mySessions);
	}

	/**
     * Get all sessions for particular user.
     * 
     * @param username
     * @return Collection of ServerSession objects for the user.
     * @see #getSessions()
     * @see ServerSession
     */
	public Collection getSession(String username) {
		Collection sessions = new ArrayList(5);
		// Take a local copy to avoid concurrent structural modification in the iteration (runs outside synchronized)
		Iterator i = new ArrayList(mySessions).iterator();
		while (i.hasNext()) {
			ServerSession session = (ServerSession) i.next();
			// Throws NullPointerException if a session has no user yet. A null username matches
			// nothing.
			if (session.getUser().getUserName().equals(username)) {
				sessions.add(session);
			}
		}
		return sessions;
	}

    /**
     * Get user.
     * 
     * @param username
     */
    public UserProfile getUser(String username) {
        return myServerConfig.getUser(username);
    }

	/**
     * Adds new server listener.
     * 
     * @param listener
     */
	public void addServerListener(ServerListener listener) {
		if (null != listener) {
			synchronized (myListeners) {
				if (!myListeners.contains(listener)) {
					myListeners.add(listener);
				}
			}
		}
	}

	/**
     * Removes existing server listener.
     * 
     * @param listener
     */
	public void removeServerListener(ServerListener listener) {
		synchronized (myListeners) {
			myListeners.remove(listener);
		}
	}

	/**
     * Session closed handler.
     * 
     * @param session
     */
	protected void serverSessionClosed(ServerSession session) {
		// remove reference from server session list
		mySessions.remove(session);
	}

    /**
     * Fire user login event to listeners
     * @param session Server session
     */
    protected void fireUserLoggedIn(ServerSession session) {
        // Events are dropped once the server thread reference is cleared.
        if (isRunning() && session != null) {
            synchronized (myListeners) {
                //use a copy, to be thread safe
                Iterator i =  new ArrayList(myListeners).iterator();
                while (i.hasNext()) {
                    try {
                        ((ServerListener)i.next()).userLoggedIn(session);
                    } catch (Throwable t) { // catch any exceptions thrown by the Listeners
                        myLogger.error("Failed to notify userLoggedIn", t);
                    }
                }
            }
        }
    }

    /**
     * Fire user logout event to listeners
     * @param user User profile
     * @param endPointAddress End point address
     */
    protected void fireUserLoggedOut(UserProfile user, InetSocketAddress endPointAddress) {
        if (isRunning() && user != null && endPointAddress != null) {
            synchronized (myListeners) {
                //use a copy, to be thread safe
                Iterator i =  new ArrayList(myListeners).iterator();
                while (i.hasNext()) {
                    try {
                        ((ServerListener)i.next()).userLoggedOut(user, endPointAddress);
                    } catch (Throwable t) { // catch any exceptions thrown by the Listeners
                        myLogger.error("Failed to notify userLoggedOut", t);
                    }
                }
            }
        }
    }

    private void run() {
        myLogger.info("FTP server running. Waiting for clients.");

        // Notify the listeners of the started server
        fireServerStarted();

        // Listeners hear serverStopped before sessions and the socket are closed by destroy().
        waitForClients();   //blocks until server is stopped
        fireServerStopped();

        destroy();
    }

    private void createServerSocket() throws FtpException {
        //at start for port range selection
        PortRange portRange = myServerConfig.getPortRange();
        //when ServerSocket is created
        InetAddress bindAddr = myServerConfig.getServerAddress();
        
        myLogger.debug("Using port range: " + myServerConfig.getPortRange());

        // Tries ports from start to end inclusive and keeps the first one that binds. For example,
        // 13062-13092 allows up to 31 attempts.
        int port = portRange.getStart();
        while (port <= portRange.getEnd()) {
            myLogger.debug("Trying to open port: " + port);
            try {
                // 50 is the backlog, used only when a bind address is given; otherwise the default
                // constructor binds all interfaces.
                myServerSocket = (bindAddr == null) ? new ServerSocket(port) : new ServerSocket(port,50, bindAddr);
                myLogger.debug("Using port " + port + " as a control channel");
                // The selected port is recorded in the shared range object, which getServerPort()
                // and the thread name then read.
                myServerConfig.getPortRange().setSelectedPort(port);
                myServerSocket.setSoTimeout(SERVER_TIMEOUT);
                break;  //good. got a port
            } catch (Exception e) {
                myLogger.debug("Couldn't create server on port " + port +
                    (bindAddr == null ? "." : " on IP address " + bindAddr.getHostAddress()));
            }
            port++;
        }

        // An empty range (start greater than end) also reaches this point and fails.
        if (myServerSocket == null) {
            throw new FtpException("Could not create FTP server on given port range.");
        }
    
    }

    private void closeServerSocket(ServerSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable t) {
                // ignore close exceptions
            }
        }
    }

    private void closeSocket(Socket socket) {
        if (null != socket) {
            try {
                socket.close();
            } catch (Throwable t) {
                // ignore close exceptions
            }
        }
    }

	/**
	 * The socket timeout makes accept() return regularly so the loop can see stop().
	 */
	private void waitForClients() {
		Socket socket = null;
		while (myIsRunning) {
			try {
				// accept() will block
				socket = myServerSocket.accept();
			}
			catch (InterruptedIOException e) {
				continue; // ServerSocket.setSoTimeout() expired, recheck status
			}
			catch (Throwable t) {
				myLogger.error("Could not accept new client connection.", t);
				continue;
			}
			// A connection accepted after stop() is closed at once instead of starting a session.
			if (myIsRunning) {
				myLogger.debug("New client joined from: " + socket.getRemoteSocketAddress());
				createNewServerSession(socket);
			}
			else { // accept was successful but we were actually shutting down
				try {
					socket.close();
				}
				catch (IOException ignore) {
				}
			}
		}
	}

	/**
	 * On any construction failure the socket is closed, so a rejected client is not left
	 * connected.
	 */
	private void createNewServerSession(Socket socket) {
		ServerSession session = null;
		try {
			session = new ServerSession(this, socket);
		}
		catch (Throwable t) {
			if (t instanceof IOException) {
				myLogger.error("Could not create new session.", t);
			}
			else { // all other exceptions should never happen
				myLogger.fatal("Unexpected error in session initialization.", t);
			}
            closeSocket(socket);
			return;
		}

		// add working, running reference to session list
		mySessions.add(session);

		// The session is listed before its thread starts, so closeSessions can reach it even if it
		// has not run yet.
		final ServerSession finalSession = session; // store reference for inline class
		new CachedThread(new Runnable() {
			public void run() {
				finalSession.run();
			}
		}, "Session " + socket.getInetAddress().getHostAddress() + " : " + socket.getPort()).start();
	}

    /**
     * Once the configuration is set to null, the instance cannot be restarted.
     */
    private void destroy() {
        closeServerSocket(myServerSocket);
        closeSessions();

        myLogger.info("FTP server stopped.");
        myListeners.clear();
        // Set to null after clearing, so any later fire or listener call on this instance throws
        // NullPointerException.
        myListeners = null;
        myIsRunning = false;
        myServerThread = null;
        myServerSocket = null;
        myServerConfig = null;
    }

	private void closeSessions() {
		// Iterates over a copy, because session.close() may call serverSessionClosed and remove
		// entries from mySessions.
		Iterator i = new ArrayList(mySessions).iterator();
		while (i.hasNext()) {
			ServerSession session = (ServerSession) i.next();
			session.close();
		}
        mySessions.clear();
	}

	private void fireServerStarted() {
		synchronized (myListeners) {
			Iterator i = new ArrayList(myListeners).iterator();
			while (i.hasNext()) {
				try {
					((ServerListener) i.next()).serverStarted();
				}
				catch (Throwable t) {
					myLogger.error("Failed to notify serverStarted", t);
				}
			}
		}
	}

	private void fireServerStopped() {
		synchronized (myListeners) {
			Iterator i = new ArrayList(myListeners).iterator();
			while (i.hasNext()) {
				try {
					((ServerListener) i.next()).serverStopped();
				}
				catch (Throwable t) {
					myLogger.error("Failed to notify serverStopped", t);
				}
			}
		}
	}


}
