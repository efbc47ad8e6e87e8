package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.util.concurrency.TaskExecutor;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ServerSocketFactory;

/**
 * This class represents an endpoint for HTTP server. Connections are accepted in a separate daemon thread and each
 * connection is handed to the HTTP server in a separate pooled task.
 * 
 */
public class ServerSocketEndPoint implements EndPoint, Runnable {

    protected LoggerWrapper myLogger;

    /** Server socket where this end point waits connection requests. */
    protected ServerSocket myServerSocket;

    /** Port number where this end point waits connections. Default is 80. */
    protected int myPort = 80;

    /** This is set to true if port is modified manually with set method */
    protected boolean myPortModified;
    
    /** Port range in case we want more flexibility. */
    protected int[] myPortRange;
    
    /** HTTP server where this end point operates. */
    protected HttpServer myServer;

    /** Name of this end point. */
    protected String myName;

    /** Server socket factory. Default is the default server socket factory. */
    protected ServerSocketFactory myFactory;

    /** Flag indicating whether this end point is running or not. */
    protected boolean myIsRunning = false;

    /**
     * Constructor.
     * 
     * @param name end point name.
     */
    public ServerSocketEndPoint(String name) {
        myName = name;
        myFactory = ServerSocketFactory.getDefault();

        myLogger = LoggerWrapper.getLogger();
        myLogger.debug("Created server socket end point.");
    }

    /**
     * Opens ServerSocket to a port.
     * 
     * @return the opened server socket.
     * @throws IOException
     */
    protected ServerSocket createSocket() throws IOException, BindException {

        ServerSocket socket = null;

        // An explicitly set port is tried first. If binding it fails, the range is tried next, and
        // finally myPort again, which then throws the BindException to the caller.
        if (myPortModified) {
            //Do not use port range in case myPort value was just modified.
            try {
                socket = myFactory.createServerSocket(myPort);
                return socket;
            } catch (BindException be) {
                myLogger.trace("HTTP server failed to open port " + myPort + be);
            }
        }
        
        // A range is only used when it has exactly two entries; any other length is ignored.
        if (myPortRange != null && myPortRange.length == 2) {

            // Both ends are inclusive and the walk may run in either direction. For example,
            // {8080, 8082} tries 8080, 8081, 8082, and {8082, 8080} tries 8082, 8081, 8080. Equal
            // ends try that single port once.
            int step = myPortRange[0] < myPortRange[1] ? 1 : -1;

            for (int port = myPortRange[0]; port != myPortRange[1] + step; port += step) {
                try {
                    socket = myFactory.createServerSocket(port);
                    // myPort is updated so getPort() and the log messages report the port actually
                    // bound.
                    myPort = port;
    
                    return socket;
    
                } catch (BindException be) {
                    myLogger.trace("HTTP server failed to open port " + port + be);
                }
            }
        }

        // Default behavior is to try to open port in myPort.
        socket = myFactory.createServerSocket(myPort);

        return socket;
    }

    /**
     * Check if the end point is running.
     * 
     * @return true if the end point is running.
     */
    public boolean isRunning() {
        return myIsRunning;
    }

    /**
     * Get name of this end point.
     * 
     * @return name of this end point.
     */
    public String getName() {
        return myName;
    }

    /**
     * Set port.
     * 
     * @param port Port number of this end point.
     * @throws IllegalStateException in case port is already in use (end point is already started).
     */
    public void setPort(int port) throws IllegalStateException {
        if (myIsRunning) {
            throw new IllegalStateException(
                    "Cannot set port because EndPoint is already started and listening pre-defined port.");
        }

        myPortModified = true;
        myPort = port;
    }

    /**
     * Get port this endpoint is listening.
     * 
     * @return port number.
     */
    public int getPort() {
        return myPort;
    }
    
    /**
     * Get end point port range.
     * 
     * @return port range array.
     */
    public int[] getPortRange() {
        return myPortRange;
    }

    /**
     * Set port range.
     * 
     * @param portRange
     */
    public void setPortRange(int[] portRange) throws IllegalStateException {
        if (myIsRunning) {
            throw new IllegalStateException(
                    "Cannot set port range because EndPoint is already started and listening port.");
        }

        myPortRange = portRange;
    }

    /**
     * {@inheritDoc}
     */
    public void initialize(HttpServer httpServer) {
        myServer = httpServer;
        myLogger.trace("Endpoint " + myName + " initialized.");
    }

    /**
     * Shutdows this end point. Attempts to close server socket.
     */
    public void shutdown(HttpServer httpServer) {

        try {
            // The flag is cleared before closing, so the accept loop in run() stops instead of
            // retrying. Closing makes a blocked accept() throw, which run() logs at debug level as
            // a normal stop.
            myIsRunning = false;
            myServerSocket.close();
            myServerSocket = null;
            myLogger.debug("HTTP server endpoint " + myName + " stopped from port " + myPort);

        } catch (NullPointerException ne) {
            myLogger.error("End point was not started yet when stopping it.");
        } catch (Exception e) {
            myLogger.error("Couldn't stop HTTP server: ", e);
        }
    }

    /**
     * Starts the end point. Opens the server socket and starts a daemon thread accepting connections; this operation
     * returns directly.
     */
    public void start() {
        try {
            myServerSocket = createSocket();
            // The flag must be true before the thread starts, or run() would exit its loop
            // immediately.
            myIsRunning = true;
            // The name uses the socket's local port, which is the real bound port even when myPort
            // was 0.
            Thread t = new Thread(this, myName + "[" + myServerSocket.getLocalPort() + "] end point");
            // As a daemon, the accept thread does not keep the JVM alive on its own.
            t.setDaemon(true);
            t.start();
            myLogger.debug("HTTP server end point " + myName + " started to listen port " + myPort);
        } catch (IOException ioe) {
            // A bind or socket failure leaves myIsRunning false and no accept thread started.
            myLogger.error("Exception in end point running method. Most probably end point just stopped. " + ioe);
        } catch (Exception e) {
            myLogger
                    .error("Exception when receiving HTTP message. Most probably HTTP server is stopped improperly. "
                            + e);
        }
    }

    /**
     * Runs this end point. While running, listens incoming connections and hands each request to the HTTP server
     * within a new pooled task.
     * 
     */
    public void run() {
        try {

            while (myIsRunning) {
                final Socket s = myServerSocket.accept();
                myLogger.debug("HTTP Server end point " + myName + " connection from " + s.getInetAddress());

                // Start new thread for the request
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        myLogger.trace("HTTP server starts to process client request from " + s.getInetAddress());
                        // The HTTP server takes over the accepted socket; this loop does not close
                        // it.
                        myServer.post(s, ServerSocketEndPoint.this);
                    }
                };

                TaskExecutor.getInstance().execute(t);
            }
        } catch (IOException ioe) {
            myLogger.debug("Exception in end point running method. Most probably end point just stopped. " + ioe);
        } catch (Exception e) {
            myLogger
                    .error("Exception when receiving HTTP message. Most probably HTTP server is stopped improperly. "
                            + e);
        }
    }
}
