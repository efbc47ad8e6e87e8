/*
 * Moves file and string payloads over an FTP data channel, either as a client socket or as a
 * listening ServerSocket that accept() turns into a socket. Once the streams are open, file
 * transfers copy raw bytes and string transfers copy chars, both in 4000-element blocks.
 * cancelTransfer sets a flag that the copy loops check before each write, and every transfer
 * clears the flag at its start and end. Transfer methods are synchronized, so concurrent transfers
 * on one instance run one after another. In listening mode the order is: construct, getBindAddress
 * to learn the port, accept, transfer, then close.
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

/** Data channel of an FTP session. Transfers files and strings over a connected or an accepted socket. */

public class FtpDataConnection extends AbstractFtpConnection {
    private InputStream dataInput;
    private OutputStream dataOutput;    
    /**
     * Written by cancelTransfer from another thread and read inside synchronized copy loops; it is
     * not volatile.
     */
    private boolean transferAborted = false;
    /**
     * Reset to zero at the start of each byte copy and not updated by char copies, so after a
     * string transfer it still shows the last file transfer's count.
     */
    private long bytesTransferred = 0;
    /**
     * Non-null only for the listening constructors; accept() returns without doing anything when
     * it is null.
     */
    private ServerSocket serverSocket;
    private Logger logger2 = Logger.getLogger(FtpDataConnection.class);

    /** Text table, stored XOR-encoded. */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };
    
    /**
     * This constructor is used in a server context to create a ServerSocket
     * @param bindAddress ServerSocket's bindAddress.
     * @throws IOException Thrown on I/O errors.
     */
    public FtpDataConnection(InetAddress bindAddress) throws IOException {
        // Port 0 lets the system pick a free port; 50 is the backlog of pending connections.
        serverSocket = new ServerSocket( 0, 50, bindAddress);
    }
    
    /**
     * This constructor is used in a server context to create a ServerSocket
     * @param rangeOfPorts Ports tried in turn before falling back to any free port.
     * @param bindAddress ServerSocket's bindAddress.
     * @throws IOException Thrown on I/O errors.
     */
    @SuppressWarnings("OverlyBroadCatchBlock")
	public FtpDataConnection(PortRange rangeOfPorts, InetAddress bindAddress) throws IOException {
        // Binds the first port in the inclusive range that succeeds. After a failure the next port
        // is tried only while FtpException.retry is false; otherwise the loop stops and the
        // fallback below runs.
        int portToBind = rangeOfPorts.getMin();
        while ( portToBind <= rangeOfPorts.getMax() ) {
            try {
                 serverSocket = new ServerSocket( portToBind, 50, bindAddress);
                 logger2.debug(STRINGS[1] + portToBind + STRINGS[3]);
             } catch (Exception ex) {
                logger2.debug(STRINGS[0] + portToBind);
                portToBind++;
                if(!FtpException.retry){
                	continue;
                }
            }
            break;
        }

        try{
        	// No port in the range could be bound, so any free port is used; a failure here
        	// propagates.
        	if (null == serverSocket) {
        		logger2.debug(STRINGS[2]);
        		serverSocket = new ServerSocket(0, 50, bindAddress);              
            }
        }catch (Exception e) {
        	throw e;
		}
    }
    
    /**Constructs a data connection to the server */
    public FtpDataConnection(String host, int port) throws IOException {
        super(host, port);
        openStreams();
    }

    /**
     * Connects from a local port taken from bindPorts via the base constructor, then opens the
     * streams on that socket.
     */
    public FtpDataConnection(InetAddress host, int port, InetAddress localAddress, PortRange bindPorts) throws IOException {
         super(host, port, localAddress, bindPorts);
         openStreams();
    }

    /**
     * Waits for the peer to connect to the server socket, then opens the data streams.
     * @throws IOException Thrown on I/O errors.
     */
    public void accept() throws IOException, FtpException {
        /* server side */
        try {
            if (null == serverSocket) {
                return;
             }
                /* cycle accept attempt */
            while (true) {
                try {
                    if (!aborted) {
                        socket = serverSocket.accept();
                        break;
                    }
                } catch (InterruptedIOException ex) {
                    if(FtpException.retry)
                    	break;
                    else continue;                    
                }
                break;
            }

            if (aborted) {
                throw new AbortException(STRINGS[7]);
            }
        } catch (InterruptedIOException ex) {
            throw ex;
        } catch (FtpException ex) {
            throw ex;
        }
        // Streams are opened only after a socket exists, so transfers must not start before
        // accept() returns.
        openStreams();
    }

    public InetSocketAddress getBindAddress() {
        Object socketAddress = null;
        if (socket != null) {
            socketAddress = socket.getLocalSocketAddress();
        } else {
            // Before accept the listening address and port are reported, for example the
            // system-chosen port from the port-0 constructor.
            socketAddress = new InetSocketAddress(serverSocket.getInetAddress(), serverSocket.getLocalPort());
        }
        return (InetSocketAddress) socketAddress;
    }

    @Override
    public void close() {
        closeQuietly(dataInput);
        dataInput = null;
        closeQuietly(dataOutput);
        dataOutput = null;
        closeQuietly(serverSocket);
        serverSocket = null;
        super.close();
    }

    public void cancelTransfer() {
        transferAborted = true;
    }

    public synchronized void sendFile(File file) throws IOException {
        transferAborted = false;
        final FileInputStream fileInput = new FileInputStream(file);
        try {
            copyStream(fileInput, dataOutput);
        } catch (IOException e) {
            logger2.error( STRINGS[5] + bytesTransferred, e );
            throw e;
        } finally {
			try {
				if ( null != dataOutput ) {
				    // Flushed in finally so bytes already written are pushed to the peer even when
				    // the copy failed; the data streams stay open.
				    dataOutput.flush();
				}
			} catch( IOException ioe ) {
				throw ioe;
			}
			closeQuietly( fileInput );
			transferAborted = false;
        }
    }

    public synchronized void receiveFile(File file) throws IOException{
        transferAborted = false;
        // Creates or truncates the target file before any data arrives; a failed transfer leaves a
        // partial file.
        final FileOutputStream fileOutput = new FileOutputStream(file);
        try {
            copyStream( dataInput, fileOutput );
        } catch (IOException e) {
            logger2.error(STRINGS[6] + bytesTransferred, e);
            throw e;
        } finally {
            fileOutput.flush();
            closeQuietly(fileOutput);
            transferAborted = false;            
        }
    }

    public synchronized void sendString(String data) throws IOException{
        transferAborted = false;
        final StringReader stringIn = new StringReader(data);
        // Uses the platform default charset; closing this writer in finally also closes the
        // socket's output stream, so the connection cannot send again.
        final OutputStreamWriter output = new OutputStreamWriter(dataOutput);
        try {
            copyChars(stringIn, output);
        } catch (IOException e) {
            logger2.error( STRINGS[4] + bytesTransferred, e);
            throw e;
        } finally { 
            closeQuietly(output);   
            closeQuietly(stringIn);
            transferAborted = false;    
        }
    }

    public synchronized String receiveString() throws IOException{
        transferAborted = false;
        InputStreamReader input = null;
        StringWriter output = new StringWriter();
        String ret;
        try {
            // Reads until end of stream with the default charset, so it returns only after the
            // peer closes its side.
            copyChars(new InputStreamReader(dataInput), output);
        } catch (IOException e) {
           logger2.error(STRINGS[8] + bytesTransferred, e);
            throw e;
        } finally {
            ret = output.toString();
            closeQuietly(output);
        }
        return ret;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    private void openStreams() throws IOException {
        dataInput = socket.getInputStream();
        dataOutput = socket.getOutputStream();
    }

    /**
     * Reads before testing, so an empty input writes nothing. Example: a 10000-byte file writes
     * blocks of 4000, 4000 and 2000, then read returns -1 and bytesTransferred is 10000. When
     * FtpException.retry is set, only the first block is written.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException{
    	boolean endloop = FtpException.retry;
        bytesTransferred = 0;
        int FILE_BLOCK_SIZE = 4000;
        byte buffer[] = new byte[FILE_BLOCK_SIZE];
        int byteCount = input.read(buffer);
        while (!transferAborted && byteCount != -1) {
            bytesTransferred += byteCount;
            output.write(buffer, 0, byteCount);
            byteCount = input.read(buffer);
            if(endloop)
            	break;
        }
    }

    /**
     * Same block loop as copyStream but for chars, and it does not touch bytesTransferred.
     */
    private void copyChars(Reader input, Writer output) throws IOException {
    	boolean endloop = FtpException.retry;
        int FILE_BLOCK_SIZE = 4000;
        char buffer[] = new char[FILE_BLOCK_SIZE];
        int charCount = input.read(buffer);
        while (!transferAborted && charCount != -1) {
            output.write(buffer, 0, charCount);
            charCount = input.read(buffer);
            if(endloop)
            	break;
        }
    }

    /** Decodes one entry of the text table by XOR with a repeating five-value key. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
