/*
 * Listens on a TCP port via a server socket factory and hands each accepted connection to
 * HttpServer.post through the shared ThreadPool. start creates the socket, picking the port in
 * order: the port given to setPort, then each port of a two-element range from the first end to
 * the second inclusive, then myPort as a last attempt. The accept loop runs on a daemon thread for
 * as long as myIsRunning is true, and shutdown clears that flag and closes the socket to end it.
 * Port and range must be set before start; initialize must give the endpoint its server before
 * connections arrive.
 */
package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.util.concurrency.ThreadPool;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ServerSocketFactory;

import org.apache.log4j.Logger;

public class ServerSocketEndPoint implements EndPoint, Runnable {
	protected Logger myLogger;
	protected ServerSocket myServerSocket;
	/**
	 * Used as the last port tried when no explicit port was set or when neither it nor any port in
	 * the range could be bound.
	 */
	protected int myPort = 80;
	/**
	 * Set only by setPort; without it, createSocket skips straight to the port range.
	 */
	protected boolean myPortModified;
	/**
	 * Used only when it has exactly two elements, the two inclusive ends of the range.
	 */
	protected int[] myPortRange;
	protected HttpServer myServer;
	protected String myName;
	protected ServerSocketFactory myFactory;
	protected boolean myIsRunning = false;

	public ServerSocketEndPoint(String name) {
		myName = name;
		myFactory = ServerSocketFactory.getDefault();
		myLogger = Logger.getLogger(this.getClass());
		myLogger.debug("Created server socket end point.");
	}

	/**
	 * Starts to open socket to the server port.
	 */
	protected ServerSocket createSocket() throws IOException, BindException {
		ServerSocket socket = null;

		// Only a BindException falls through to the range; any other IOException propagates to
		// start.
		if (myPortModified) {
			try {
				socket = createSocket(myPort);
				return socket;
			} catch (BindException ex) {
				myLogger.trace("HTTP server failed to open port " + myPort + ex);
			}
		}

		if (myPortRange != null && myPortRange.length == 2) {
			// Example: range {8081, 8079} gives direction -1, so 8081, 8080 and 8079 are tried and
			// the loop stops at 8078; the ends may be given in either order.
			int direction = myPortRange[0] < myPortRange[1] ? 1 : -1;
			for (int i = myPortRange[0]; i != myPortRange[1] + direction; i += direction) {
				try {
					socket = createSocket(i);
					// Records the port actually bound so getPort and the run log report it.
					myPort = i;
					return socket;
				} catch (BindException ex) {
					myLogger.trace("HTTP server failed to open port " + i + ex);
				}
			}
		}

		// Last attempt; a BindException here propagates to start, which logs and rethrows it.
		socket = createSocket(myPort);

		return socket;
	}

	protected ServerSocket createSocket(int port) throws IOException, BindException {
		// Goes through myFactory, so a subclass that replaces the factory changes the socket type
		// without overriding this method.
		return myFactory.createServerSocket(port);
	}

	public String getName() {
		return myName;
	}

	/**
	 * Set port to be used
	 */
	public void setPort(int port) throws IllegalStateException {
		if (myIsRunning) {
			throw new IllegalStateException("Cannot set port because EndPoint is already started " +
							"and listening pre-defined port.");
		}

		myPortModified = true;
		myPort = port;
	}

	public int getPort() {
		return myPort;
	}

	public int[] getPortRange() {
		return myPortRange;
	}

	/**
	 * Set port range to be used
	 */
	public void setPortRange(int[] portRange) throws IllegalStateException {
		if (myIsRunning) {
			throw new IllegalStateException("Cannot set port range because EndPoint is already started " +
					"and listening port.");
		}

		myPortRange = portRange;
	}

	/**
	 * Initialize end point.
	 */
	public void initialize(HttpServer server) {
		myServer = server;
		myLogger.trace("Endpoint " + myName + " initialized.");
	}

	/**
	 * Shutdown end point
	 */
	public void shutdown(HttpServer server) {
		try {
			// Clearing the flag first stops the accept loop; closing the socket makes a blocked
			// accept throw, which run logs at debug level.
			myIsRunning = false;
			myServerSocket.close();
			myServerSocket = null;

			myLogger.debug("HTTP server endpoint " + myName + " stopped from port " + myPort);
		} catch (NullPointerException npe) {
			myLogger.error("End point was not started yet when stopping it.");
		} catch (Exception e) {
			myLogger.error("Couldn't stop HTTP server: ", e);
		}
	}

	/**
	 * Start end point.
	 */
	public void start() throws BindException {
		try {
			myLogger.debug("HTTP server starts to create server socket");
			myServerSocket = createSocket();
			// Set before the listener thread starts so that its loop runs at once.
			myIsRunning = true;

			Thread thread = new Thread(this, myName + "[" + myServerSocket.getLocalPort() + "] end point");
			// Daemon threads do not keep the JVM alive after other threads finish.
			thread.setDaemon(true);
			thread.start();
		} catch (BindException e) {
			myLogger.error("End point starting failed. Cannot open server socket to defined ports " +
							"because those are reserved.");
			// A bind failure reaches the caller; other I/O errors during start are only logged.
			throw e;
		} catch (IOException e) {
			myLogger.error("Exception in end point running method. " +
					"Most probably end point just stopped. " + e);
		} catch (Exception e) {
			myLogger.error("Exception when receiving HTTP message. " +
					"Most probably HTTP server is stopped improperly. " + e);
		}
	}

	/**
	 * @return true if end point is running.
	 */
	public boolean isRunning() {
		return myIsRunning;
	}

	/**
	 * The main listener function. Each accepted connection is handed to the
	 * thread pool, which passes the message to the server for processing.
	 */
	public void run() {
		try {
			myLogger.debug("HTTP server end point " + myName + " started to listen port " + myPort);

			while (myIsRunning) {
				myLogger.trace("HTTP server ready to accept client requests");
				final Socket client = myServerSocket.accept();
				myLogger.debug("HTTP Server end point " + myName + " connection from " +
						client.getInetAddress() + ":" + client.getPort());

				Thread th = new Thread() {
					public void run() {
						myLogger.trace("HTTP server starts to process client request from " +
								client.getInetAddress() + ":" + client.getPort());

						// The endpoint is passed along with the socket to HttpServer.post.
						myServer.post(client, ServerSocketEndPoint.this);
					}
				};

				// Handing the task to the pool lets the loop go back to accept.
				ThreadPool.getInstance().execute(th);
			}
		} catch (IOException e) {
			myLogger.debug("Exception in end point running method. " +
					"Most probably end point just stopped. " + e);
		} catch (Exception e) {
			myLogger.error("Exception when receiving HTTP message. " +
					"Most probably HTTP server is stopped improperly. " + e);
		}
	}
}
