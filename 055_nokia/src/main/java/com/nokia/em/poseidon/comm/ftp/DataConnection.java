/*
 * Carries one FTP data transfer over a socket. The socket is either accepted on a listening server
 * socket or opened as an outgoing client socket. Server-side constructors only open the
 * ServerSocket, so waitForClient must accept a peer and create the streams before any send or
 * read. Client-side constructors create the streams at once. The send and read methods copy
 * between the socket streams and a file, a string or a writer in chunks of at most 4000 units,
 * checking a cancel flag between chunks and counting bytes for getTransferredBytes. The base
 * class's timeout flag ends the accept loop.
 */
package com.nokia.em.poseidon.comm.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.apache.log4j.Logger;

/**
 * This represents FTP data connection.
 * 
 */
public class DataConnection extends AbstractConnection {

    private ServerSocket myServerSocket;

    private InputStream myInputStream;

    private OutputStream myOutputStream;

    private boolean myCancel = false;

    private long myTransferredBytes = 0;

    private Logger myLogger = Logger.getLogger(DataConnection.class);

    /**
     * New transfer connection for server.
     * 
     * @param aBindAddr
     * @throws IOException
     */
    public DataConnection(InetAddress aBindAddr) throws IOException {
        // Port 0 lets the system pick any free port, and 50 is the backlog of pending connections.
        myServerSocket = new ServerSocket(0, 50, aBindAddr);
    }

    /**
     * New transfer connection for server.
     * 
     * @param aPortRange
     * @param aBindAddr
     * @throws IOException
     */
    public DataConnection(PortRange aPortRange, InetAddress aBindAddr) throws IOException {
        // Tries each port from start to end inclusive and keeps the first one that opens. For
        // example, with range 5000 to 5002 and 5000 busy, 5001 is used. If none opens, the socket
        // falls back to a system-chosen port.
        int port = aPortRange.getStart();
        while (port <= aPortRange.getEnd()) {
            try {
                myServerSocket = new ServerSocket(port, 50, aBindAddr);
                myLogger.debug("Using port " + port + " as a data channel");
                break;
            } catch (Exception ex) {
                myLogger.debug("Could not open data socket for port:" + port);
                port++;
            }
        }
        if (myServerSocket == null) {
            myLogger.debug("No free port on given range");
            myServerSocket = new ServerSocket(0, 50, aBindAddr);
        }
    }

    /**
     * New transfer connection for client.
     * 
     * @param aServer
     * @param aPort
     * @throws java.io.IOException
     */
    public DataConnection(String aServer, int aPort) throws IOException {
        super(aServer, aPort);
        createStreams();
    }

    /**
     * New transfer connection for client.
     * 
     * @param anAddress
     * @param aPort
     * @param aLocalAddress
     * @param aPortRange
     * @throws IOException
     */
    public DataConnection(InetAddress anAddress, int aPort,
            InetAddress aLocalAddress, PortRange aPortRange) throws IOException {
        super(anAddress, aPort, aLocalAddress, aPortRange);
        createStreams();
    }

    /**
     * Wait for client
     * 
     * @throws java.io.IOException
     * @exception FtpException
     */
    public void waitForClient() throws IOException, FtpException {
        // On a client-side connection there is no server socket, so this method does nothing.
        if (myServerSocket != null) {
            while (!myTimeOutOccured) {
                try {
                    // accept blocks until the peer connects. An InterruptedIOException, such as a
                    // socket timeout on the server socket, is retried until the timeout flag is
                    // set, and only then are streams created from the accepted socket.
                    mySocket = myServerSocket.accept();
                    break;
                } catch (InterruptedIOException e) {
                    // Accept interrupted, retry until timeout occurs
                }
            }
            if (myTimeOutOccured) {
                throw new TimeOutException("File transfer failed because of timeout exceeded"
                        + " when reading reply from server.");
            } else {
                createStreams();
            }
        }
    }

    /**
     * Get this connection's server socket address.
     *
     * @return
     */
    public InetSocketAddress getServerSocketAddress() {
        InetSocketAddress address = null;

        // Once a peer has been accepted, the connected socket's local address is reported; before
        // that, the listening address and port are reported.
        if (mySocket != null) {
            // Get local address of the established connection
            address = (InetSocketAddress) mySocket.getLocalSocketAddress();
        } else {
            // Get server socket information
            address = new InetSocketAddress(myServerSocket.getInetAddress(),
                    myServerSocket.getLocalPort());
        }

        return address;
    }

    /**
     * Destroy
     */
    public void destroy() {
        closeStream(myInputStream);
        myInputStream = null;
        closeStream(myOutputStream);
        myOutputStream = null;

        closeServerSocket(myServerSocket);
        myServerSocket = null;
        super.destroy();
    }

    /**
     * Cancel transfer
     */
    public void cancel() {
        // Only sets a flag. The copy loop sees it after its current read returns, so a read that
        // is blocked is not interrupted.
        myCancel = true;
    }

    /**
     * Send file to a client
     * 
     * @param aFile
     * @throws java.io.IOException
     */
    public synchronized void sendFile(File aFile) throws IOException {
        // The flag is cleared before and after the copy, so a cancel left from an earlier transfer
        // cannot stop this one.
        myCancel = false;
        FileInputStream inputStream = new FileInputStream(aFile);

        try {
            copyFromStream(inputStream, myOutputStream);
        } catch (IOException ex) {
            myLogger.error("Send file failed at " + myTransferredBytes, ex);
            throw ex;
        } finally {
            // The flush in finally pushes out buffered bytes even after a failure or a cancel. The
            // socket output stream itself is left open.
            if (myOutputStream != null) {
                myOutputStream.flush();
            }

            closeStream(inputStream);

            myCancel = false;
        }
    }

    /**
     * Get file to a client
     * 
     * @param aFile
     * @throws java.io.IOException
     */
    public synchronized void readFile(File aFile) throws IOException {
        myCancel = false;
        FileOutputStream outputStream = new FileOutputStream(aFile);

        try {
            copyFromStream(myInputStream, outputStream);

        } catch (IOException ex) {
            myLogger.error("Read file failed at " + myTransferredBytes, ex);
            throw ex;
        } finally {
            outputStream.flush();
            closeStream(outputStream);
            myCancel = false;
        }
    }

    /**
     * Send string
     *
     * @param aString
     * @exception IOException
     */
    public synchronized void sendString(String aString) throws IOException {
        myCancel = false;
        StringReader inputStream = new StringReader(aString);
        // Closing this writer in finally also closes the socket's output stream underneath it.
        // That flushes the string, but no later send can use this connection.
        OutputStreamWriter outputStream = new OutputStreamWriter(myOutputStream);
        try {
            copyFromStream(inputStream, outputStream);
        } catch (IOException ex) {
            myLogger.error("Send string failed at " + myTransferredBytes, ex);
            throw ex;
        } finally {
            closeWriter(outputStream);
            closeReader(inputStream);

            myCancel = false;
        }
    }

    /**
     * Read string
     *
     * @return
     * @exception IOException
     */
    public synchronized String readString() throws IOException {
        myCancel = false;
        String string = null;
        StringWriter stringStream = new StringWriter();

        try {
            // Reads until the peer closes the stream or cancel is set, decoding with the default
            // charset. The gathered text is returned only when no exception occurs.
            copyFromStream(new InputStreamReader(myInputStream), stringStream);
        } catch (IOException ex) {
            myLogger.error("Read string failed at" + myTransferredBytes, ex);
            throw ex;
        } finally {
            string = stringStream.toString();
            closeWriter(stringStream);
        }

        return string;
    }

    /**
     * Get number of transferred bytes. This may be called during file transfer
     * or immediately after file transfer.
     *
     * @return
     */
    public long getTransferredBytes() {
        return myTransferredBytes;
    }

    // Help methods
    private void createStreams() throws IOException {
        myInputStream = mySocket.getInputStream();
        myOutputStream = mySocket.getOutputStream();
    }

    /**
     * Resets the counter to zero and adds each chunk's length before writing it. For example, a
     * file read in chunks of 4000, 4000 and 1000 leaves the count at 9000.
     */
    private void copyFromStream(InputStream aInputStream,
            OutputStream aOutputStream) throws IOException {
        int bufferSize = 4000;
        myTransferredBytes = 0;
        byte[] buffer = new byte[bufferSize];
        int len;
        len = aInputStream.read(buffer);
        while (!myCancel && len != -1) {
            myTransferredBytes += len;
            aOutputStream.write(buffer, 0, len);
            len = aInputStream.read(buffer);
        }
    }

    /**
     * Same loop for characters, but it neither resets nor updates myTransferredBytes, so the count
     * still shows the last byte-stream transfer.
     */
    private void copyFromStream(Reader aInputStream, Writer aOutputStream)
            throws IOException {
        int bufferSize = 4000;
        char[] buffer = new char[bufferSize];
        int len;
        len = aInputStream.read(buffer);
        while (!myCancel && len != -1) {
            aOutputStream.write(buffer, 0, len);
            len = aInputStream.read(buffer);
        }
    }
}
