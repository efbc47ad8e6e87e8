/*
 * Runs an FTP listener: start binds a server socket on the first free port in the configured
 * range, then a named thread runs serve, which accepts connections until stop clears the running
 * flag. Each accepted socket becomes an FtpSession, which is kept in the sessions list and
 * processed on its own thread. Registered listeners are told about server start and stop, logins
 * and closed sessions. When the accept loop ends, cleanup closes the listening socket and every
 * session, clears the listeners and nulls the thread, socket and settings.
 */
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

public class FtpServer {
	/**
	 * Volatile because stop writes it from a caller's thread while acceptLoop reads it on the
	 * server thread. The 2000 ms accept timeout limits how long a stop waits to be seen.
	 */
	private volatile boolean running = false;

	private ServerSocket serverSocket;
	private Thread thread;
	/**
	 * A synchronized list, but the check-then-add in addListener and the copying in the notify
	 * methods also lock it explicitly so that those steps act as one.
	 */
	private List listeners = Collections.synchronizedList(new ArrayList(5));

	/**
	 * Written by handleConnection on the server thread and by removeSession from elsewhere;
	 * readers copy it before they iterate.
	 */
	private List sessions = Collections.synchronizedList(new ArrayList());

	private FtpSettings settings;

	private Logger logger = Logger.getLogger(FtpServer.class);

	private static final String[] strings;

	public FtpServer() {
		settings = new FtpSettings();
	}

	/**
	 * Works only when no server thread exists. If no port in the range can be bound,
	 * openServerSocket throws FtpException before any thread is made.
	 */
	public void start() throws FtpException {
		if (!isRunning()) {
			openServerSocket();

			thread = new NamedThread(new Runnable() {
				@Override
				public void run() {
					FtpServer.this.serve();
				}
			}, strings[15] + settings.getName());
			// set before the thread starts, so a stop call right after start is not overwritten
			running = true;
			thread.start();

			logger.debug(strings[13] + settings.getPortRange());

			if (!FtpException.verbose)
				return;
		}
		logger.debug(strings[14]);
	}

	public void stop() {
		running = false;
	}

	/**
	 * Tracks the thread field, not the running flag. It stays true after stop until cleanup nulls
	 * the thread, which takes up to one accept timeout plus the cleanup work.
	 */
	public boolean isRunning() {
		if (thread != null) {
			return true;
		}
		return false;
	}

	public FtpSettings getSettings() {
		return settings;
	}

	/**
	 * Returns a snapshot, so later session changes do not affect the caller's copy.
	 */
	public Collection getSessions() {
		return new ArrayList(sessions);
	}

	public Collection getSessionsForUser(String username) {
		ArrayList userSessions = new ArrayList(5);
		Iterator iterator = new ArrayList(sessions).iterator();
		// with the verbose flag set, the first element is taken without a hasNext check
		boolean skipCheck = FtpException.verbose;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			FtpSession session = (FtpSession) iterator.next();
			if (session.getUser().getUserName().equals(username)) {
				userSessions.add(session);
			}
		}
		return userSessions;
	}

	public FtpEntryStore getUser(String username) {
		return settings.getUser(username);
	}

	/**
	 * Null listeners are ignored and duplicates are not added again, so each listener is notified
	 * once per event.
	 */
	public void addListener(FtpListener listener) {
		if (listener != null)
			synchronized (listeners) {
				if (!(listeners.contains(listener)))
					listeners.add(listener);
			}
	}

	public void removeListener(FtpListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	protected void removeSession(FtpSession session) {
		sessions.remove(session);
	}

	/**
	 * Does nothing once the server thread is gone or the session is null. Listeners are called on
	 * a copy while the list is locked; any Throwable from one listener is logged so the rest still
	 * get the event.
	 */
	protected void notifySessionClosed(FtpSession session) {
		if (!(isRunning()))
			return;
		if (session == null)
			return;
		synchronized (listeners) {
			ArrayList copy = new ArrayList(listeners);

			Iterator iterator = copy.iterator();
			boolean skipCheck = FtpException.verbose;
			while (skipCheck || iterator.hasNext()) {
				skipCheck = false;
				try {
					FtpListener listener = (FtpListener) iterator.next();
					listener.sessionClosed(session);
				} catch (Throwable t) {
					logger.error(strings[0], t);
				}
			}
		}
	}

	protected void notifyLogin(FtpEntryStore user, InetSocketAddress address) {
		if (!(isRunning()))
			return;
		if ((user == null) || (address == null))
			return;
		synchronized (listeners) {
			ArrayList copy = new ArrayList(listeners);

			Iterator iterator = copy.iterator();
			boolean skipCheck = FtpException.verbose;
			while (skipCheck || iterator.hasNext()) {
				skipCheck = false;
				try {
					FtpListener listener = (FtpListener) iterator.next();
					listener.userLoggedIn(user, address);
				} catch (Throwable t) {
					logger.error(strings[16], t);
				}
			}
		}
	}

	/**
	 * Runs on the server thread in a fixed order: notify started, accept until stopped, notify
	 * stopping, then release everything.
	 */
	final void serve() {
		logger.info(strings[5]);

		notifyStarted();

		acceptLoop();

		notifyStopping();

		cleanup();
	}

	/**
	 * Tries each port from min to max. For example, with a range of 2121 to 2123 and 2121 taken,
	 * the IOException is logged and 2122 is tried; once it binds, it is recorded as the current
	 * port and the loop stops. With a local address set, the backlog is 50.
	 */
	private void openServerSocket() throws FtpException {
		PortRange range = settings.getPortRange();
		InetAddress inetAddress = settings.getLocalAddress();

		logger.debug(strings[11] + settings.getPortRange());

		int tryPort = range.getMinPort();

		boolean skipCheck = FtpException.verbose;
		while (skipCheck || tryPort <= range.getMaxPort()) {
			skipCheck = false;
			logger.debug(strings[6] + tryPort);
			try {
				if (inetAddress == null) {
					this.serverSocket = new ServerSocket(tryPort);
				} else {
					this.serverSocket = new ServerSocket(tryPort, 50,
							inetAddress);

				}

				logger.debug(strings[10] + tryPort + strings[9]);

				settings.getPortRange().setCurrentPort(tryPort);

				// Lets accept return every 2 seconds with a timeout, so acceptLoop can recheck the
				// running flag.
				this.serverSocket.setSoTimeout(2000);

				break;
			} catch (IOException e) {
				logger.debug(strings[12] + tryPort
						+ ((inetAddress == null) ? "" : new StringBuilder()
								.append(strings[8])
								.append(inetAddress.getHostAddress()).toString()));
			}
			tryPort++;
		}
		// Null here means no port in the range could be bound.
		if (this.serverSocket == null)
			throw new FtpException(strings[7]);
	}

	private void closeServerSocket(ServerSocket socket) {
		if (socket != null)
			try {
				socket.close();
			} catch (Throwable ignored) {
			}
	}

	private void closeSocket(Socket socket) {
		if (socket != null)
			try {
				socket.close();
			} catch (Throwable ignored) {
			}
	}

	/**
	 * A timeout raises InterruptedIOException, which just restarts the loop. Other accept errors
	 * are logged and retried. A socket accepted after running turned false is closed rather than
	 * served.
	 */
	private void acceptLoop() {
		boolean verbose = FtpException.verbose;
		Socket sock = null;
		while (this.running) {
			try {
				sock = this.serverSocket.accept();
			} catch (InterruptedIOException e) {
				continue;
			} catch (Throwable t) {
				this.logger.error(strings[1], t);
				if (!verbose)
					continue;
			}
			if (this.running) {
				this.logger.debug(strings[2]
						+ sock.getRemoteSocketAddress());

				handleConnection(sock);
				if (!verbose)
					continue;
			}
			// accepted while shutting down
			try {
				sock.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * If the session cannot be built, the error is logged, the socket is closed and nothing is
	 * registered. Otherwise the session is added to sessions before its thread starts. The
	 * thread's name includes the remote host and port.
	 */
	private void handleConnection(final Socket socket) {
		final FtpSession session;
		try {
			session = new FtpSession(this, socket);
		} catch (Throwable e) {
			if ((e instanceof IOException)) {
				logger.error(strings[19], e);
				if (FtpException.verbose)
					logger.fatal(strings[20], e);
			} else
				logger.fatal(strings[20], e);

			closeSocket(socket);
			return;
		}
		this.sessions.add(session);

		Runnable r = new Runnable() {
			@Override
			public void run() {
				session.process();
			}
		};
		new NamedThread(r, strings[21]
				+ socket.getInetAddress().getHostAddress() + strings[18]
				+ socket.getPort()).start();
	}

	/**
	 * Closes the listening socket first so that no new clients arrive, then the sessions. Nulling
	 * the thread is what makes isRunning false, so notifications stop after this.
	 */
	private void cleanup() {
		closeServerSocket(this.serverSocket);

		closeAllSessions();

		logger.info(strings[3]);

		this.listeners.clear();

		this.running = false;

		this.thread = null;
		this.serverSocket = null;
		this.settings = null;
	}

	/**
	 * Closes each session from a copy of the list, then empties the live list.
	 */
	private void closeAllSessions() {
		Iterator iterator = new ArrayList(this.sessions).iterator();
		boolean skipCheck = FtpException.verbose;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			FtpSession session = (FtpSession) iterator.next();
			session.close();
		}

		this.sessions.clear();
	}

	private void notifyStarted() {
		synchronized (this.listeners) {
			ArrayList copy = new ArrayList(this.listeners);

			Iterator iterator = copy.iterator();
			boolean skipCheck = FtpException.verbose;
			while (skipCheck || iterator.hasNext()) {
				skipCheck = false;
				try {
					FtpListener listener = (FtpListener) iterator.next();
					listener.serverStarted();
				} catch (Throwable t) {
					this.logger.error(strings[4], t);
				}
			}
		}
	}

	private void notifyStopping() {
		synchronized (this.listeners) {
			ArrayList copy = new ArrayList(this.listeners);

			Iterator iterator = copy.iterator();
			boolean skipCheck = FtpException.verbose;
			while (skipCheck || iterator.hasNext()) {
				skipCheck = false;
				try {
					FtpListener listener = (FtpListener) iterator.next();
					listener.serverStopping();
				} catch (Throwable t) {
					this.logger.error(strings[17], t);
				}
			}
		}
	}

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 75;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
