package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Base for control and data connections; subclasses own mySocket and release it through destroy.
 */
public abstract class AbstractConnection {
    /**
     * Socket connection.
     */
    protected Socket mySocket;
    /**
     * Carriage return line feed used in network stream. 
     */
    protected static char CR = '\r', LF = '\n';

    /**
     * Logger;
     */
    private LoggerWrapper myLogger;
    
    /**
     * Default constructor.
     */
    protected AbstractConnection() {
        // Every constructor chains here so the logger is set before any socket work that logs.
        myLogger = LoggerWrapper.getLogger();
    }

    /**
     * Constructor with socket as parameter.
     * 
     * @param aSocket Socket connection
     * @throws IOException if an I/O error occur.
     */
    public AbstractConnection(Socket aSocket) throws IOException {
        this();
        this.mySocket = aSocket;
    }
    
    /**
     * Constructor used to create active connection.
     * 
     * @param aHost Host to connect
     * @param aPort Port in host to connect
     * @throws IOException if an I/O error occur.
     */
    public AbstractConnection(String aHost, int aPort) throws IOException {
        this();
        this.mySocket = new Socket(aHost, aPort);
    }

    /**
     * Constructor used to create active connection with given port range into active control connections ip.
     * Constructor tries to use one of given ports. If none of ports can be used, --> operating system selects port. 
     * 
     * @param aAddress given inet address
     * @param aDstPort destination port
     * @param aLocalAddress local address to bind
     * @param aPortRange possible port range to bind
     * @throws IOException if an I/O error occur.
     */
    public AbstractConnection(InetAddress aAddress, int aDstPort, InetAddress aLocalAddress, PortRange aPortRange) throws IOException {
        this();
        // try to find port that is on given range
        for (int i = aPortRange.getStart(); i <= aPortRange.getEnd(); i++) {
            try {
                // A failure here may be a busy local port or a refused connection; both just move
                // on to the next port.
                mySocket = new Socket(aAddress, aDstPort, aLocalAddress, i);
                myLogger.debug("Bind port " + i + " to a data channel. Destination port is " + aDstPort);
            }
            catch (Exception e) {
                myLogger.debug("Could not bind data socket for port:" + i + " because" + e);
                continue;
            }
            break;
        }

        // Also reached when the range is empty (start greater than end), since the loop body never
        // runs.
        if (mySocket == null) {
            // No free port on given range? try to find some
            // free port and use it as last chance 
            myLogger.debug("No free port on given range. As a last change try to find any free port");
            // Falls back to an OS-chosen local port and default local address; failure here
            // propagates to the caller.
            mySocket = new Socket(aAddress, aDstPort);
            myLogger.debug("Opened port: " + mySocket.getLocalPort());
        }
    }
    
    /**
     * Closes all open connections hold by this object.
     */
    public void destroy() {
        // Nulling the field makes the address getters return null afterwards and makes a second
        // destroy harmless.
        closeSocket(mySocket);
        mySocket = null;
    }

    /**
     * Gets socket address of the remote connection (e.g. Server side of the socket)
     * @return null if connection is lost
     */
    public InetSocketAddress getSocketAddress() {
        if (mySocket != null) {
            SocketAddress socketAddress = mySocket.getRemoteSocketAddress();
            if (socketAddress instanceof InetSocketAddress) {
                return (InetSocketAddress) socketAddress;
            }
        }
        return null;
    }
    
    public InetSocketAddress getLocalSocketAddress() {
        
        if(null != mySocket) {
            SocketAddress socketAddress = mySocket.getLocalSocketAddress();
            if(socketAddress instanceof InetSocketAddress) {
                return (InetSocketAddress) socketAddress;
            }
        }
        return null;
    }
    
    /**
     * These close helpers swallow every Throwable so cleanup can continue through the remaining
     * resources.
     */
    protected void closeSocket(Socket aSocket) {
        if (aSocket != null) {
            try {
                aSocket.close();
            }
            catch (Throwable t) {}
        }
    }

    protected void closeServerSocket(ServerSocket aServerSocket) {
        if (aServerSocket != null) {
            try {
                aServerSocket.close();
            }
            catch (Throwable t) {}
        }
    }

    protected void closeReader(Reader aReader) {
        if (aReader != null) {
            try {
                aReader.close();
            }
            catch (Throwable t) {}
        }
    }

    protected void closeWriter(Writer aWriter) {
        if (aWriter != null) {
            try {
                aWriter.close();
            }
            catch (Throwable t) {}
        }
    }

    protected void closeStream(Closeable aStream) {
        if (aStream != null) {
            try {
                aStream.close();
            }
            catch (Throwable t) {}
        }
    }
}
