package com.nokia.em.poseidon.comm.ftp;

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

import com.nokia.em.poseidon.util.concurrency.NamedThread;

/**
 * The class FtpServer contains the main ftp server.
 */
public class FtpServer {

    /** Accept timeout of the server socket in milliseconds. */
    private static final int SOCKET_TIMEOUT_MS = 2000;

    /** The ftp config. */
    private FtpConfig config;

    /** The <code>running</code> state. Set to false to stop the server. */
    private volatile boolean running = false;

    /** All running sessions. */
    private List sessions = Collections.synchronizedList(new ArrayList());

    /** The server thread. */
    private Thread thread;

    /** The connection socket. */
    private ServerSocket serverSocket;

    /** All registered listeners. */
    private List listeners = Collections.synchronizedList(new ArrayList(5));
    
    /** The logger. */
    private Logger logger = Logger.getLogger(FtpServer.class);

    /**
     * Creates a new server with a new configuration.
     */
    public FtpServer() {
        this.config = new FtpConfig();
    }

    /**
     * Starts the server.
     */
    public void start2()
            throws FtpException {
        if (isRunning()) {
            logger.debug(stringTable[17]);
            return;
        }

        openServerSocket();

        thread = new NamedThread(new ServerRunner(),
                           stringTable[19]
                           + config.getName());
        // set before the thread starts, so a halt call right after start is not overwritten
        running = true;
        thread.start();
        logger.debug(stringTable[18]
                              + config.getPortRange());
    }

    /**
     * Stops the server.
     *
     */
    public void halt() {
        running = false;
    }

    /**
     * Returns true if the server is running.
     *
     * @return true if the server is running.
     */
    public boolean isRunning() {
        return thread != null;
    }

    /**
     * Returns the configuration. Use this object to configure anything
     * in the server.
     *
     * @return the configuration.
     */
    public FtpConfig getConfig() {
        return config;
    }

    /**
     * Returns an unordered list of all running sessions.
     *
     * @return an unordered list of all running sessions.
     */
    public Collection getSessions() {
        return new ArrayList(sessions);
    }

    /**
     * Returns a list of all running sessions for the specified user.
     *      
     * @return a list of all running sessions for the specified user.
     */
    public Collection findSessions(String user) {
        Iterator it = new ArrayList(sessions).iterator();
        Collection s = new ArrayList(5);
        while (it.hasNext()) {
            FtpSession session = (FtpSession) it.next();
            if (session.getUser().getName().equals(user)) {
                s.add(session);
            }
        }
        return s;
    }

    /**
     * Returns the user object for the specified name from the configuration.
     *
     * @param username the user name.
     * @return the user object.
     */
    public FtpFileTracker getUser(String username) {
        return config.getUser(username);
    }

    /**
     * Adds an <code>FtpListener</code> instance.
     *
     * @param listener the instance.
     */
    public void addListener(FtpListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * Removes an <code>FtpListener</code> instance.
     *
     * @param listener the listener.
     */
    public void removeListener(FtpListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Removes a session.
     *
     * @param session the session.
     */
    protected void removeSession(FtpSession session) {
        sessions.remove(session);
    }

    /**
     * Notifies all listeners that a session has been closed.
     */
    protected void notifySessionClosed(FtpSession session) {
        if (!isRunning() || session == null) {
            return;
        }

        synchronized (listeners) {
            Iterator it = new ArrayList(listeners).iterator();

            while (it.hasNext()) {
                FtpListener fl = (FtpListener) it.next();
                try {
                    fl.sessionClosed(session);
                } catch (Throwable t) {
                    logger.error(
                                stringTable[3],
                            t);
                }
            }
        }
    }

    /**
     * Notifies all listeners about a data connection of the specified user.
     */
    protected void notifyDataConnection(FtpFileTracker user, InetSocketAddress address) {
        if (!isRunning() || user == null || address == null) {
            return;
        }

        synchronized (listeners) {
            Iterator it = new ArrayList(listeners).iterator();

            while (it.hasNext()) {
                FtpListener fl = (FtpListener) it.next();
                try {
                    fl.dataConnection(user, address);
                } catch (Throwable t) {
                    logger.error(
                                stringTable[15],
                            t);
                }
            }
        }
    }

    /**
     * Runs the ftp server until it is stopped. The service shuts down
     * before the method returns.
     */
    final void serve() {
        logger.info(
                              stringTable[0]);

        notifyStarted();
        acceptConnections();
        notifyStopped();
        shutdown();
    }

    /**
     * Opens the server socket on the first free port of the configured range.
     */
    private void openServerSocket()
            throws FtpException {
        PortRange portRange = config.getPortRange();
        InetAddress bindAddress = config.getBindAddress();

        logger.debug(stringTable[5]
                                  + config.getPortRange());

        for (int i = portRange.getStartPort(); i <= portRange.getEndPort(); i++) {
            logger.debug(
                                  stringTable[7]
                                    + i);
            try {
                serverSocket = (bindAddress == null
                               ? new ServerSocket(i)
                               : new ServerSocket(i, 50, bindAddress));

                logger.debug(
                                      stringTable[4]
                                        + i
                                        + stringTable[9]);

                config.getPortRange().setCurrentPort(i);

                serverSocket.setSoTimeout(SOCKET_TIMEOUT_MS);
                break;
            } catch (IOException e) {
                logger.debug(
                                      stringTable[10]
                                        + i
                                        + (bindAddress
                                           == null
                                           ? ""
                                           : stringTable[8]
                                             + bindAddress.getHostAddress()));
            }
        }

        if (serverSocket == null) {
            throw new FtpException(stringTable[6]);
        }
    }

    /**
     * Attempts to close a server socket without throwing an exception.
     *
     * @param socket the server socket. May be null.
     */
    private void closeQuietly(ServerSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Attempts to close a socket without throwing an exception.
     *
     * @param socket the socket. May be null.
     */
    private void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Accepts connections and starts a new session for connected clients.
     */
    private void acceptConnections() {
        Socket socket = null;
        while (running) {
            try {
                socket = serverSocket.accept();
            } catch (InterruptedIOException iioe) {
                // accept timed out, check the running state again
                continue;
            } catch (Throwable t) {
                logger.error(
                                      stringTable[20], t);
                continue;
            }

            if (!running) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
                continue;
            }

            logger.debug(
                                  stringTable[21]
                                    + socket.getRemoteSocketAddress());

            handleConnection(socket);
        }
    }

    /**
     * Creates a new FtpSession instance for the specified socket.
     * The socket will be closed if the session cannot be created.
     *
     * @param socket the socket to wrap.
     */
    private void handleConnection(Socket socket) {
        FtpSession session;
        try {
            session = new FtpSession(this,
                                     socket);
        } catch (Throwable t) {
            if (t instanceof IOException) {
                logger.error(
                            stringTable[11],
                        t);
            } else {
                logger.fatal(
                        stringTable[12],
                    t);
            }
            closeQuietly(socket);

            return;
        }

        sessions.add(session);

        (new NamedThread(new SessionRunner(session),
                                    stringTable[14]
                                        + socket.getInetAddress().getHostAddress()
                                        + stringTable[13]
                                        + socket.getPort())).start();
    }

    /**
     * Shuts down the service. All sessions are closed and all listeners are removed.
     */
    private void shutdown() {
        closeQuietly(serverSocket);

        closeSessions();

        logger.info(
                              stringTable[16]);

        listeners.clear();
        running = false;
        thread = null;
        serverSocket = null;
        config = null;
    }

    /**
     * Closes all sessions.
     */
    private void closeSessions() {
        Iterator it = new ArrayList(sessions).iterator();

        while (it.hasNext()) {
            FtpSession session = (FtpSession) it.next();
            session.close();
        }

        sessions.clear();
    }

    /**
     * Notifies all listeners that the server just started.
     */
    private void notifyStarted() {
        synchronized (listeners) {
            Iterator it = new ArrayList(listeners).iterator();

            while (it.hasNext()) {
                FtpListener fl = (FtpListener) it.next();
                try {
                    fl.serverStarted();
                } catch (Throwable t) {
                    logger.error(
                                stringTable[1],
                            t);
                }
            }
        }
    }

    /**
     * Notifies all listeners that the server just stopped.
     */
    private void notifyStopped() {

        synchronized (listeners) {
            Iterator it = new ArrayList(listeners).iterator();

            while (it.hasNext()) {
                FtpListener fl = (FtpListener) it.next();
                try {
                    fl.serverStopped();
                } catch (Throwable t) {
                    logger.error(
                                stringTable[2],
                            t);
                }
            }
        }
    }
    
    private class ServerRunner implements Runnable {

		@Override
		public void run() {
			try {
                serve();
            } catch (Throwable t) {
                logger.fatal(
                                      stringTable[13],
                            t);
                throw t;
            }
			
		}
    	
    }
    
    private class SessionRunner implements Runnable {

    	private SessionRunner(FtpSession session) { this.session = session; }
    	
		@Override
		public void run() {
			try {
                session.run();
            } catch (Throwable t) {
                logger.fatal(
                                      stringTable[17],
                            t);
                throw t;
            }
			
		}
    	
    	private FtpSession session;
    	
    }
    private static final String[] stringTable = new String[22];

    static {
    	String[] strings = stringTable;
    	int index = 0;
    	String str = "".intern();
    	int state = -1;
    	label0:
    	for (;;) {
	        int i1 = state;
	        char[] chars = str.toCharArray();
	        int i2 = 0;
	        int len = chars.length;
	        do {
	        	chars[i2] = (char) (chars[i2] ^ ((i2 % 5 != 0) ? ((i2 % 5 != 1) ? ((i2 % 5 != 2) ? ((i2 % 5 != 3) ? 42 : 54) : 108) : 40) : 78));
	        	++i2;
	        } while (i2 < len);
	        str = new String(chars).intern();
	        switch (i1) {
	        case 0:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 2;
	            str = "".intern();
	            state = 1;
	            continue label0;
	        case 1:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 3;
	            str = "".intern();
	            state = 2;
	            continue label0;
	        case 2:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 4;
	            str = "".intern();
	            state = 3;
	            continue label0;
	        case 3:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 5;
	            str = "".intern();
	            state = 4;
	            continue label0;
	        case 4:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 6;
	            str = "".intern();
	            state = 5;
	            continue label0;
	        case 5:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 7;
	            str = "".intern();
	            state = 6;
	            continue label0;
	        case 6:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 8;
	            str = "".intern();
	            state = 7;
	            continue label0;
	        case 7:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 9;
	            str = "".intern();
	            state = 8;
	            continue label0;
	        case 8:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 10;
	            str = "".intern();
	            state = 9;
	            continue label0;
	        case 9:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 11;
	            str = "".intern();
	            state = 10;
	            continue label0;
	        case 10:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 12;
	            str = "".intern();
	            state = 11;
	            continue label0;
	        case 11:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 13;
	            str = "".intern();
	            state = 12;
	            continue label0;
	        case 12:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 14;
	            str = "".intern();
	            state = 13;
	            continue label0;
	        case 13:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 15;
	            str = "".intern();
	            state = 14;
	            continue label0;
	        case 14:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 16;
	            str = "".intern();
	            state = 15;
	            continue label0;
	        case 15:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 17;
	            str = "".intern();
	            state = 16;
	            continue label0;
	        case 16:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 18;
	            str = "".intern();
	            state = 17;
	            continue label0;
	        case 17:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 19;
	            str = "".intern();
	            state = 18;
	            continue label0;
	        case 18:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 20;
	            str = "".intern();
	            state = 19;
	            continue label0;
	        case 19:
	            strings[index] = str.intern();
	            strings = stringTable;
	            index = 21;
	            str = "".intern();
	            state = 20;
	            continue label0;
	        case 20:
	            strings[index] = str.intern();
	            break label0;
	        }
	        strings[index] = str.intern();
	        strings = stringTable;
	        index = 1;
	        str = "".intern();
	        state = 0;
    	}
    }
}
