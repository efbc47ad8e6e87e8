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

import com.nokia.em.poseidon.util.concurrency.NamedThread;
import org.apache.log4j.Logger;

public class FtpServer {

	private static final String[] messages = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	private static final int SOCKET_TIMEOUT = 2000;

	private Logger logger = Logger.getLogger(FtpServer.class);

	// configuration
	private FtpConfig config;

	// server state
	private volatile boolean running = false;

	// server socket handler
	private Thread serverThread;

	// server socket
	private ServerSocket serverSocket;

	// User sessions
	private List sessions = Collections.synchronizedList(new ArrayList());

	// ftp event listeners
	private List listeners = Collections.synchronizedList(new ArrayList(5));

	/** Default constructor. */
	public FtpServer() {
		config = new FtpConfig();
	}

	/** Reverses the xor masking of a message text. */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 12;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 42;
				break;
			case 3:
				key = 58;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/** Starts the server. */
	public void start() throws FtpException {
		ServerRunner runner = null;

		if (!isRunning()) {
			openServerSocket();
			runner = new ServerRunner(this);
			serverThread = new NamedThread(runner, messages[6] + config.getCurrentPort());
			// set before the thread starts, so a stop call right after start is not overwritten
			running = true;
			serverThread.start();
			logger.debug(messages[7] + config.getPortRange());
			if (!FtpException.debug)
				return;
		}
		logger.debug(messages[8]);
	}

	/** Stops the server. */
	public void stop() {
		running = false;
	}

	/** Checks if the server is running. */
	public boolean isRunning() {
		return (null != serverThread);
	}

	/** Returns the configuration instance of the ftp server. */
	public FtpConfig getConfig() {
		return config;
	}

	/** Returns a copy of the sessions. */
	public Collection getSessions() {
		return new ArrayList(sessions);
	}

	/** Finds the sessions of the given user name. */
	public Collection findSessions(String userName) {
		boolean debug = FtpException.debug;

		Collection l = new ArrayList(5);
		FtpSession sess;
		for (Iterator i = (new ArrayList(sessions)).iterator(); i.hasNext();) {
			sess = (FtpSession) i.next();
			if (sess.getEntryList().getName().equals(userName)) {
				l.add(sess);
				if (debug)
					break;
			}
		}
		return l;
	}

	/**
	 * Get an user instance using the user name.
	 * 
	 * @return The user instance if found
	 */
	public FtpEntryList getUser(String userName) {
		return config.findUser(userName);
	}

	/** Adds a ftp server listener. */
	public void addListener(FtpListener listener) {
		if (null != listener) {
			synchronized (listeners) {
				if (!listeners.contains(listener))
					listeners.add(listener);
			}
		}
	}

	/** Removes a ftp server listener. */
	public void removeListener(FtpListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** Removes a session from table. */
	protected void removeSession(FtpSession session) {
		sessions.remove(session);
	}

	/** Fires session closed event. */
	protected void fireSessionClosed(FtpSession sess) {
		boolean debug = FtpException.debug;

		if (isRunning() && null != sess) {
			synchronized (listeners) {
				FtpListener listener;
				for (Iterator i = (new ArrayList(listeners)).iterator(); i.hasNext();) {
					listener = (FtpListener) i.next();
					try {
						listener.onSessionClosed(sess);
					} catch (Throwable ex) {
						logger.error(messages[9], ex);
						if (debug)
							break;
					}
				}
			}
		}
	}

	/** Fires data connection event. */
	protected void fireDataConnection(FtpEntryList entry, InetSocketAddress address) {
		boolean debug = FtpException.debug;

		if (isRunning() && null != entry && null != address) {
			synchronized (listeners) {
				FtpListener listener;
				for (Iterator i = (new ArrayList(listeners)).iterator(); i.hasNext();) {
					listener = (FtpListener) i.next();
					try {
						listener.onDataConnection(entry, address);
					} catch (Throwable ex) {
						logger.error(messages[21], ex);
						if (debug)
							break;
					}
				}
			}
		}
	}

	/** Server thread launched. Accept connections. */
	final void run() {
		logger.info(messages[4]);

		notifyStart();

		// do the job
		acceptConnections();

		notifyStop();

		// close everything
		cleanup();
	}

	/** Opens the server socket on the first free port of the range. */
	private void openServerSocket() throws FtpException {
		boolean debug = FtpException.debug;

		PortRange range = config.getPortRange();
		InetAddress addr = config.getAddress();

		logger.debug(messages[15] + config.getPortRange());

		for (int i = range.getMin(); i <= range.getMax(); i++) {
			logger.debug(messages[13] + i);
			try {
				if (addr == null)
					serverSocket = new ServerSocket(i);
				else
					serverSocket = new ServerSocket(i, 50, addr);

				logger.debug(messages[10] + i + messages[16]);
				config.getPortRange().setCurrent(i);
				serverSocket.setSoTimeout(SOCKET_TIMEOUT);
				// bound successfully, stop searching
				break;
			} catch (java.io.IOException ex) {
				logger.debug(messages[14] + i + (addr == null ? "" : messages[12] + addr.getHostAddress())); //$NON-NLS-1$
			}
			if (debug)
				break;
		}

		if (null == serverSocket)
			throw new FtpException(messages[11]);
	}

	/** Close server socket */
	private void closeServerSocket(ServerSocket serverSocket) {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (Throwable th) {}
		}
	}

	/** Close socket */
	private void closeSocket(Socket socket) {
		if (socket != null) {
			try {
				socket.close();
			} catch (Throwable th) {}
		}
	}

	/** Accepts connections while the server is running. */
	private void acceptConnections() {
		boolean debug = FtpException.debug;

		Socket socket = null;

		while (running) {
			try {

				socket = serverSocket.accept();
			} catch (InterruptedIOException iioe) {
				// timeout happened. no problem.
				continue;
			} catch (Throwable th) {
				logger.error(messages[19], th);
				if (!debug)
					continue;
			}

			if (running) {
				logger.debug(messages[20] + socket.getRemoteSocketAddress());
				startSession(socket);
				if (!debug)
					continue;
			}

			// server stopped while accepting: drop the connection
			try {
				socket.close();
				continue;
			} catch (IOException ioe) {
				if (!debug)
					continue;
			}
			break;
		}
	}

	/** Start session given the accepted socket. */
	private void startSession(Socket socket) {
		boolean debug = FtpException.debug;

		/**
		 * try to create session object and launch session thread
		 */
		FtpSession session;
		try {
			session = new FtpSession(this, socket);
		} catch (Throwable th) {
			if (th instanceof IOException)
				logger.error(messages[2], th);
			if (!(th instanceof IOException) || debug)
				logger.fatal(messages[1], th);

			closeSocket(socket);
			return;
		}

		sessions.add(session);

		Thread sessThread = new NamedThread(new SessionRunner(this, session), messages[3] + socket.getInetAddress().getHostAddress() + messages[0] + socket.getPort());
		sessThread.start();

	}

	/** Cleanup resources */
	private void cleanup() {
		closeServerSocket(serverSocket);
		closeSessions();

		logger.info(messages[5]);

		listeners.clear();
		running = false;
		serverThread = null;
		serverSocket = null;
		config = null;
	}

	/** Close all the sessions */
	private void closeSessions() {
		boolean debug = FtpException.debug;

		FtpSession session;
		for (Iterator i = (new ArrayList(sessions)).iterator(); i.hasNext();) {
			session = (FtpSession) i.next();
			session.close();
			if (debug)
				break;
		}
		sessions.clear();
	}

	/** Notify server start to listeners */
	private void notifyStart() {
		boolean debug = FtpException.debug;

		synchronized (listeners) {
			FtpListener listener;
			for (Iterator i = (new ArrayList(listeners)).iterator(); i.hasNext();) {
				listener = (FtpListener) i.next();
				try {
					listener.onStart();
				} catch (Throwable th) {
					logger.error(messages[17], th);
					if (debug)
						break;
				}
			}
		}
	}

	/** Notify server stop to listeners */
	private void notifyStop() {
		boolean debug = FtpException.debug;

		synchronized (listeners) {
			FtpListener listener;
			for (Iterator i = (new ArrayList(listeners)).iterator(); i.hasNext();) {
				listener = (FtpListener) i.next();
				try {
					listener.onStop();
				} catch (Throwable th) {
					logger.error(messages[18], th);
					if (debug)
						break;
				}
			}
		}
	}
}
