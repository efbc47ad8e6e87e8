package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * Data connection class used to send and read from the data connection.
 */
public class DataConnection extends AbstractConnection {

    private InputStream myInputStream;
    private OutputStream myOutputStream;
    private ServerSocket myServerSocket;
    /**
     * If this is set to <code>true</code> the read/send-operation gets interrupted.
     */
    private boolean myCancel = false;

    private long myTransferredBytes = 0L;
    
    /**
     * Logger;
     */
    private LoggerWrapper myLogger;

    /**
     * Constructor for a passive data connection. Uses ephemeral ports.
     * 
     * @throws IOException if I/O error occur while opening socket.
     */
    public DataConnection(InetAddress aAddress) throws IOException {
        myLogger = LoggerWrapper.getLogger();
        // Port 0 lets the OS pick a free port; 50 is the accept backlog.
        myServerSocket = new ServerSocket(0, 50, aAddress);
    }

    /**
     * Constructor for a passive data connection. Uses a port from the given range, or an ephemeral port if none is free.
     * 
     * @throws IOException if I/O error occur while opening socket.
     */
    public DataConnection(PortRange aPortRange, InetAddress aAddress) throws IOException {
        myLogger = LoggerWrapper.getLogger();
        
        // try to find port that is on given range
        for (int i = aPortRange.getStart(); i <= aPortRange.getEnd(); i++) {
            try {
                myServerSocket = new ServerSocket(i, 50, aAddress);
                myLogger.debug("Using port " + i + " as a data channel");
            }
            catch (Exception e) {
                myLogger.debug("Could not open data socket for port:" + i);
                continue;
            }
            break;
        }

        // Also reached for an empty range, where no port is tried.
        if (myServerSocket == null) {
            // No free port on given range? Just run with ephemeral ports
            myLogger.debug("No free port on given range");
            myServerSocket = new ServerSocket(0, 50, aAddress);
        }

    }

    /**
     * Constructor used to create active connection.
     * 
     * @param aHost Host to connect
     * @param aPort Port in host to connect
     * @throws IOException if an I/O error occur.
     */
    public DataConnection(String aHost, int aPort) throws IOException {
        super(aHost, aPort);
        // Active mode: the socket is already connected, so streams can be opened at once.
        createStreams();
    }

    /**
     * Constructor for creating data connection with given port range into active control connections ip. If given port range
     * is not free -->Operating system selects port
     * 
     * @param aAddress given inet address
     * @param aDstPort destination port
     * @param aLocalAddress local address to bind
     * @param aPortRange possible port range to bind
     * @throws IOException if an I/O error occur.
     */
    public DataConnection(InetAddress aAddress, int aDstPort, InetAddress aLocalAddress, PortRange aPortRange) throws IOException {
        super(aAddress, aDstPort, aLocalAddress, aPortRange);
        createStreams();
    }

    /**
     * Waits(accepts) for client. When this method returns caller is already 'in connection' with the client. Should be called
     * only if this is passive data connection.
     */
    public void waitForClient() throws IOException {
        if (myServerSocket != null) {
            // Blocks until the peer connects; passive instances have no streams until this
            // returns.
            mySocket = myServerSocket.accept();
            createStreams();
        }
    }

    /**
     * Gets socket address of this (server) socket. If at the moment this socket is not connected to other, then server socket
     * address is returned, otherwise local socket address of already connected socket.
     * 
     * @return socket address of this socket
     */
    public InetSocketAddress getServerSocketAddress() {
        InetSocketAddress serverSocketAddress = null;
        if (mySocket != null) {
            // Once accepted, the local address of the connected socket is reported instead of the
            // listener's.
            serverSocketAddress = (InetSocketAddress) mySocket.getLocalSocketAddress();
        } else {
            serverSocketAddress = new InetSocketAddress(myServerSocket.getInetAddress(), myServerSocket
                    .getLocalPort());
        }
        return serverSocketAddress;
    }

    /**
     * Closes used sockets and readers and writers.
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
     * Cancels an ongoing read/send operation.
     */
    public void cancel() {
        // Checked only between buffer reads, so a blocked read is not interrupted by this flag.
        this.myCancel = true;
    }

    /**
     * Sends file through the data connection.
     * 
     * @param aFile File to send. Cannot be null.
     * @throws IOException in case of I/O error
     */
    public synchronized void sendFile(File aFile) throws IOException {
        // Reset at start and end so a cancel from an earlier transfer does not stop this one.
        myCancel = false;
        FileInputStream input = new FileInputStream(aFile);
        try {
            copyFromStream(input, myOutputStream);
        } catch(IOException e) {
            myLogger.error("Send file failed at " + myTransferredBytes, e);
            throw e;
        }finally {
            if(myOutputStream != null) {
                // Flushed even after a failure so written bytes are pushed out; the socket stream
                // itself stays open.
                myOutputStream.flush();
            }
            closeStream(input);
            myCancel = false;
        }

    }

    /**
     * Reads file from the data connection.
     * 
     * @param aFile File where data is written.
     * @throws IOException in case of I/O error
     */
    public synchronized void readFile(File aFile) throws IOException {
        myCancel = false;
        FileOutputStream output = new FileOutputStream(aFile);
        try {
            copyFromStream(myInputStream, output);
        } catch (IOException e) {
            myLogger.error("Read file failed at " + myTransferredBytes, e);
            throw e;
        } finally {
            // If flush throws, closeStream is skipped and the file stays open.
            output.flush();
            closeStream(output);
            myCancel = false;
        }
    }

    /**
     * Sends string through the data connection.
     * 
     * @param aString String to send
     * @throws IOException in case of I/O errors.
     */
    public synchronized void sendString(String aString) throws IOException {
        myCancel = false;
        StringReader input = new StringReader(aString);
        // Closing this writer in finally also closes the socket output stream, so no further sends
        // work.
        OutputStreamWriter output = new OutputStreamWriter(myOutputStream);
        try {
            copyFromStream(input, output);
        } catch (IOException e) {
            myLogger.error("Send string failed at " + myTransferredBytes, e);
            throw e;
        } finally {
            closeWriter(output);
            closeReader(input);
            myCancel = false;
        }
    }

    /**
     * Reads string from the data connection until end of data. This class assumes that input stream is used
     * only to read the next string.
     * 
     * @return String read from the stream.
     * @throws IOException in case of I/O error
     */
    public synchronized String readString() throws IOException {
        myCancel = false;
        String returnString = null;
        StringWriter output = new StringWriter();
        try {
            // Reads until the peer closes the stream; uses the platform default charset.
            copyFromStream(new InputStreamReader(myInputStream), output);
        } catch (IOException e) {
            myLogger.error("Read string failed at" + myTransferredBytes, e);
            throw e;
        } finally {

            returnString = output.toString();
            // myCancel is not reset here, unlike the other transfer methods.
            closeWriter(output);
        }
        return returnString;
    }

    /**
     * Get number of transferred bytes. This value is set by the file transfer methods (readFile, sendFile). Note,
     * that this value is not thread safe and cannot properly be used parallel with send-method.
     * 
     * @return transferred bytes
     */
    public long getTransferredBytes() {
        return this.myTransferredBytes;
    }

    /**
     * Creates input and output stream for this instance.
     * 
     * @throws IOException if exception occurs
     */
    private void createStreams() throws IOException {
        this.myInputStream = mySocket.getInputStream();
        this.myOutputStream = mySocket.getOutputStream();
    }

    /**
     * Copies binary from input stream to output stream.
     * 
     * @param aInputStream Input stream to read from
     * @param aOutpuStream Output stream where data is written
     * @throws IOException if any.
     */
    private void copyFromStream(InputStream aInputStream, OutputStream aOutpuStream) throws IOException {
        // Reset per call, so the count covers only the current transfer; bytes are counted before
        // they are written.
        myTransferredBytes = 0L;
        byte[] buf = new byte[4000];
        int read = aInputStream.read(buf);
        while (!myCancel && read != -1) {
            myTransferredBytes += read;
            aOutpuStream.write(buf, 0, read);
            read = aInputStream.read(buf);
        }
    }

    /**
     * Copies text from input stream to output stream.
     * 
     * @param aInputStream Input stream to read from
     * @param aOutpuStream Output stream where data is written
     * @throws IOException if any.
     */
    private void copyFromStream(Reader aInputStream, Writer aOutpuStream) throws IOException {
        // Text copies do not update myTransferredBytes.
        char[] buf = new char[4000];
        int read = aInputStream.read(buf);
        while (!myCancel && read != -1) {
            aOutpuStream.write(buf, 0, read);
            read = aInputStream.read(buf);
        }
    }
}
