package com.nokia.em.poseidon.comm.ftp;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;

import org.apache.log4j.Logger;

/**
 * Base class for data and control connections
 * 
 */
public abstract class AbstractConnection {

    /**
     * Null until connected; destroy resets it to null.
     */
    protected Socket mySocket;

    protected static char CR = 0x0D;
    protected static char LF = 0x0A;

    protected static final int CTRL_CONNECTION_TIMEOUT = 2000;

    /**
     * Set from another thread by timeout(); read loops in subclasses stop retrying once it is
     * true.
     */
    protected boolean myTimeOutOccured = false;

    private Logger myLogger = Logger.getLogger(AbstractConnection.class);

    /**
     * AbstractConnection class constructor
     */
    protected AbstractConnection() {
    }

    /**
     * AbstractConnection class constructor
     *
     * @param aControlSocket
     */
    public AbstractConnection(Socket aControlSocket) {
        mySocket = aControlSocket;
    }

    /**
     * Create new client control socket for listener.
     * 
     * @param anAddres
     * @param aPort
     * @throws IOException
     */
    public AbstractConnection(String anAddres, int aPort) throws IOException {
        mySocket = new Socket(anAddres, aPort);
    }

    /**
     * Create new client data connection for server.
     * 
     * @param anAddress
     * @param aPort
     * @param aLocalAddress
     * @param aPortRange
     * @throws IOException
     */
    public AbstractConnection(InetAddress anAddress, int aPort,
            InetAddress aLocalAddress, PortRange aPortRange) throws IOException {
        // Each port from start to end inclusive is tried as the local port until one connects.
        int port = aPortRange.getStart();
        // Try to bind port on given range.
        while (port <= aPortRange.getEnd()) {
            try {
                mySocket = new Socket(anAddress, aPort, aLocalAddress, port);
                myLogger.debug("Bind port "
                        + port
                        + " to a data channel. Destination port is "
                        + aPort);
                break;
            } catch (Exception ex) {
                myLogger.debug("Could not bind data socket for port:"
                        + port
                        + " because"
                        + ex);
                port++;
            }
        }

        // If we couldn't bind port then just create socket.
        if (mySocket == null) {
            myLogger.debug("No free port on given range. As a last change try to find any free port");
            // The fallback lets the system choose the local port; a failure here propagates to the
            // caller.
            mySocket = new Socket(anAddress, aPort);
            myLogger.debug("Opened port: " + mySocket.getLocalPort());
        }
    }

    /**
     * Destroy
     */
    public void destroy() {
        // Safe to call more than once, since closeSocket ignores null and close errors.
        closeSocket(mySocket);
        mySocket = null;
    }

    /**
     * Timeout
     */
    public void timeout() {
        myTimeOutOccured = true;
    }

    /**
     * Gets this connection's socket address
     *
     * @return
     */
    public InetSocketAddress getSocketAddress() {
        InetSocketAddress address = null;

        if (mySocket != null) {
            // Null for an unconnected socket, which the instanceof check turns into a null result.
            SocketAddress socketAddress = mySocket.getRemoteSocketAddress();
            if (socketAddress instanceof InetSocketAddress) {
                address = (InetSocketAddress) socketAddress;
            }
        }

        return address;
    }

    /**
     * Gets this connection's local socket address
     *
     * @return
     */
    public InetSocketAddress getLocalSocketAddress() {
        InetSocketAddress address = null;

        if (mySocket != null) {
            SocketAddress socketAddress = mySocket.getLocalSocketAddress();
            if (socketAddress instanceof InetSocketAddress) {
                address = (InetSocketAddress) socketAddress;
            }
        }

        return address;
    }

    // Help methods
    protected void closeSocket(Socket aSocket) {
        // Close errors are swallowed so cleanup of the remaining resources still runs.
        if (aSocket != null) {
            try {
                aSocket.close();
            } catch (Throwable t) {
                // Nothing to do
            }
        }
    }

    protected void closeServerSocket(ServerSocket aServerSocket) {
        if (aServerSocket != null) {
            try {
                aServerSocket.close();
            } catch (Throwable t) {
                // Nothing to do
            }
        }
    }

    protected void closeReader(Reader aInputStream) {
        if (aInputStream != null) {
            try {
                aInputStream.close();
            } catch (Throwable t) {
                // Nothing to do
            }
        }
    }

    protected void closeWriter(Writer aOutputStream) {
        if (aOutputStream != null) {
            try {
                aOutputStream.close();
            } catch (Throwable t) {
                // Nothing to do
            }
        }
    }

    protected void closeStream(Closeable aStream) {
        if (aStream != null) {
            try {
                aStream.close();
            } catch (Throwable t) {
                // Nothing to do
            }
        }
    }

}
