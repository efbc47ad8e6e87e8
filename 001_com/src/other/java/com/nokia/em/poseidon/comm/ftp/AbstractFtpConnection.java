/*
 * Holds the socket shared by the FTP control and data connections and the abort flag their
 * blocking loops poll. Constructors either wrap a given socket, connect directly, or connect from
 * the first local port in a range that works, falling back to any local port. close() releases the
 * socket and clears the field, so later address getters return null. The closeQuietly overloads
 * let subclasses release sockets, readers, writers and streams without any exception escaping.
 */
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

/** Base class for the FTP connections. */
public abstract class AbstractFtpConnection {
    protected static final int DEFAULT_TIMEOUT_MS = 2000;

    /**
     * Null until a constructor or a subclass assigns it, and null again after close(); subclasses
     * read and write it directly.
     */
    protected Socket socket;

    /**
     * Set only by abort() and never reset here, so once set every later loop that polls it stops.
     */
    protected boolean aborted = false;

    private Logger logger = Logger.getLogger(AbstractFtpConnection.class);

    /** Text table, stored XOR-encoded. */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * CR and LF are appended after each control command to form the CRLF line terminator.
     */
    protected static char CR = '\r';

    protected static char LF = '\n';   
  
    protected AbstractFtpConnection() {
    }

    public AbstractFtpConnection(Socket socket) {
        this.socket = socket;
    }

    public AbstractFtpConnection(String host, int port) throws IOException {
        this.socket = new Socket(host, port);
    }

    @SuppressWarnings("OverlyBroadCatchBlock")
	public AbstractFtpConnection(InetAddress host, int port, InetAddress localAddress, PortRange bindPorts) throws IOException {
        // Tries each local port from min to max inclusive. On a failed connect the port is
        // advanced, but the next one is tried only while FtpException.retry is false. When it is
        // true the loop stops after the first failure. Example: range 5000-5002 with 5000 busy
        // binds 5001 when retry is false, but falls through to the default connect below when it
        // is true.
        int localPort = bindPorts.getMin();
        while ( localPort <= bindPorts.getMax() ) {
            try {
                 socket = new Socket(host, port, localAddress, localPort);
                 logger.debug(STRINGS[3] + localPort + STRINGS[1] + port);
             } catch (Exception ex) {
                logger.debug(STRINGS[5] + localPort + STRINGS[4] + ex);
                localPort++;
                if(!FtpException.retry){
                	continue;
                }
            }
            // Reached after a successful connect, or after a failure when retry is set.
            break;
        }

        try{
        	// No port in the range produced a socket, so the system picks the local port; an
        	// exception here propagates to the caller.
        	if (null == socket) {
        		logger.debug(STRINGS[0]);
        		socket = new Socket(host, port);
        		logger.debug(STRINGS[2] + socket.getLocalPort());
        	}
        }catch (Exception e) {
        	throw e;
		}
    }

    public void close() {
        closeQuietly(socket);
        socket = null;
    }

    public void abort() {
        aborted = true;
    }

    /**
     * Returns null after close() or when the address is not an Internet socket address.
     */
    public InetSocketAddress getRemoteSocketAddress() {
        if (null != socket) {
            SocketAddress adr = socket.getRemoteSocketAddress();
            if (adr instanceof InetSocketAddress) {
                return (InetSocketAddress) adr;
            }
        }
        return null;
    }

    public InetSocketAddress getLocalSocketAddress() {
        if (null != socket) {
            SocketAddress adr = socket.getLocalSocketAddress();
            if (adr instanceof InetSocketAddress) {
                return (InetSocketAddress) adr;
            }
        }
        return null;
    }

    /**
     * Catches Throwable, so even Errors raised while closing are dropped.
     */
    protected void closeQuietly(Socket sock) {
        try {
            if (null != sock) { 
                sock.close();
            }
        } catch (Throwable t) { /* ignore any errors */}
    }

    protected void closeQuietly(ServerSocket sock) {
        try {
            if (null != sock) {
                sock.close();
            }
        } catch (Throwable t) {
        }
    }
    
    protected void closeQuietly(Reader r) {
        try {
            if (null != r) {
                r.close();
            }
        } catch (Throwable t) {
        }
    }

    protected void closeQuietly(Writer w) {
        try {
            if (null != w) {
                w.close();
            }
        } catch (Throwable t) {
        }
    }

    protected void closeQuietly(Closeable c) {
        try {
            if (null != c) {
                c.close();
            }
        } catch (Throwable t) {
        }
    }

    /** Decodes one entry of the text table by XOR with a repeating five-value key. */
    private static String decode(String encoded) {
        // XORs each char with a key chosen by its index mod 5, so the same call both encodes and
        // decodes; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
