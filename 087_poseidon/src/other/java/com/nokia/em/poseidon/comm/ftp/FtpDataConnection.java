/*
 * Carries the data side of an FTP exchange, moving file contents or text over a socket. Listening
 * instances, built from an address or a PortRange, hold only a ServerSocket until acceptConnection
 * yields the socket. Connecting instances get their socket from the superclass constructors.
 * Either way openStreams must run before any transfer, because every transfer uses the cached
 * socket streams. Copies run in 4000-unit chunks and stop at end of stream or once abortTransfer
 * sets transferAborted, which each transfer clears on entry.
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

public class FtpDataConnection extends FtpConnection {

	private InputStream inputStream;
	
	private OutputStream outputStream;
	
	private ServerSocket serverSocket;
	
	private boolean transferAborted = false;

	/**
	 * Counts bytes moved by the latest copyStream call only; text transfers leave it untouched.
	 */
	private long transferredBytes = 0;
	
	private Logger logger2 = Logger.getLogger(FtpDataConnection.class);

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	// Each character is XOR-ed with a key that repeats every five characters.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 92;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Port 0 asks the system for any free port, with a backlog of 50; no socket exists until
	 * acceptConnection.
	 */
	public FtpDataConnection(InetAddress address) throws IOException {
		this.serverSocket = new ServerSocket(0, 50, address);
	}
	
	/**
	 * Binds to the first free port from start to end, e.g. listening on 6001 when 6000 is taken.
	 * An empty or exhausted range falls back to a system-chosen port.
	 */
	public FtpDataConnection(PortRange range, InetAddress address) throws IOException {
		int port = range.getStartPort();
		while (port <= range.getEndPort()) {

			try {				
				this.serverSocket = new ServerSocket(port, 50, address);
				
				logger2.debug(STRINGS[6] + port + STRINGS[4]);
				
				break;
				
			} catch (Exception ce) {				
				
				logger2.debug(STRINGS[3] + port);
				
				port++;
			}
		}
		
		try {
			if (this.serverSocket == null) {
				
				logger2.debug(STRINGS[5]);
							
				this.serverSocket = new ServerSocket(0, 50, address);
				
			}
		} catch (Exception ce) {			
			throw ce;
		}
		
	}
	
	/**
	 * Connects and opens the streams at once, so transfers need no acceptConnection call.
	 */
	public FtpDataConnection(String host, int port) throws IOException {
		super(host, port);
		openStreams();
	}
	
	public FtpDataConnection(InetAddress remoteHost, int remotePort, InetAddress localHost, PortRange range) throws IOException {
		super(remoteHost, remotePort, localHost, range);
		openStreams();
	}
	
	/**
	 * Has no effect without a server socket, as on a connecting instance or after disconnect.
	 */
	public void acceptConnection() throws IOException, FtpException {
		try {
			if (this.serverSocket == null) {
				return;
			}
			
			// An InterruptedIOException from accept, such as an accept timeout, just retries.
			// abort is seen only between attempts, so a blocked accept keeps waiting.
			while (!this.aborted) {
				try {
					this.socket = this.serverSocket.accept();
					break;
				} catch (InterruptedIOException ie) {
					
				}
				
			}
			if (this.aborted) {
				throw new FtpAbortedException(STRINGS[8]);
			}
			
			openStreams();
			
		} catch (InterruptedIOException ie) {
			throw ie;
		} catch (FtpException fe) {
			throw fe;
		}
	}

	/**
	 * Once a socket exists this is its local end; before that, it is the server socket's bound
	 * address and port.
	 */
	public InetSocketAddress getListenAddress() {
		InetSocketAddress sa = null;
		if (this.socket != null) {		
			sa = (InetSocketAddress)this.socket.getLocalSocketAddress();
		} else {
			sa = new InetSocketAddress(this.serverSocket.getInetAddress(), this.serverSocket.getLocalPort());
		}
		return sa;
	}

	/**
	 * Closes the streams and the server socket first, then lets the superclass close the socket
	 * itself.
	 */
	@Override
	public void disconnect() {
		closeQuietly(this.inputStream);
		this.inputStream = null;
		closeQuietly(this.outputStream);
		this.outputStream = null;
		closeQuietly(this.serverSocket);
		this.serverSocket = null;
		super.disconnect();
	}
	
	/**
	 * Checked between chunks, so the chunk being read finishes first. Every transfer clears the
	 * flag on entry, so a call made before a transfer starts has no effect.
	 */
	public void abortTransfer() {
		this.transferAborted = true;
	}

	/**
	 * Writes the contents of a file to the data connection.
	 * 
	 * @param inputFile The file to be sent.
	 */
	public synchronized void store(File inputFile) throws IOException {
				
		transferAborted = false;
	    FileInputStream input = new FileInputStream(inputFile);
	    		
		try {
			copyStream(input, this.outputStream);
		}
		catch (IOException e) {
			logger2.error(STRINGS[2] + transferredBytes, e);
			throw e;
		}
		finally {
			
			// Flushing in finally pushes buffered bytes out even after a failed copy; the local
			// file is closed but the socket stream stays open.
			try {
				if (outputStream != null) {
					outputStream.flush();	
				}
			}
			catch (IOException e) {
				throw e;
			}
			
			closeQuietly(input);	
			transferAborted = false;
		}		
	}	

	/**
	 * Writes the data received on the data connection to a file.
	 * 
	 * @param outputFile The file to be written.
	 */
	public synchronized void retrieve(File outputFile) throws IOException {
		
		transferAborted = false;
	    FileOutputStream output = new FileOutputStream(outputFile);
		
	    try {		    	
	    	copyStream(this.inputStream, output);
	    }
	    catch (IOException e) {
	    	logger2.error(STRINGS[7] + transferredBytes, e);
	    	throw e;
	    }    
	    finally {
	    	// The local file is flushed and closed whether or not the copy completed, so a partial
	    	// file remains after a failure.
	    	output.flush();
	    	closeQuietly(output);
	    	transferAborted = false;
	    }	    
	}	

	/**
	 * Writes text to the data connection.
	 * @param inputString The text to be sent.
	 */
	public synchronized void storeString(String inputString) throws IOException {
		
		transferAborted = false;		
		StringReader input = new StringReader(inputString);
		
		// Uses the platform default charset. Closing this writer in finally also closes the
		// socket's output stream, which closes the socket.
		OutputStreamWriter output = new OutputStreamWriter(this.outputStream);	
		
		try {		
			copyText(input, output);
		}
		catch (IOException e) {
			logger2.error(STRINGS[0] + transferredBytes, e);
			throw e;
		}
		finally {
			closeQuietly(output);
			closeQuietly(input);
			transferAborted = false;
		}		
	}

	
	/**
	 * Reads text from the data connection.
	 * @return A string containing the text received.
	 */
	public synchronized String retrieveString() throws IOException {
		
		transferAborted = false;

		String retrievedString = null;
		StringWriter output =  new StringWriter();

		try {
			// Reads with the default charset until the peer closes its side. On failure the text
			// read so far is collected, but the exception still propagates.
			copyText(new InputStreamReader(this.inputStream), output);
		}
		catch (IOException e) {
			logger2.error(STRINGS[1] + transferredBytes, e);
			throw e;
		}
		finally {
			retrievedString = output.toString();
			closeQuietly(output);
		}
		
		return retrievedString;			
	}
	
	public long getTransferredBytes() {
		return transferredBytes;
	}
	
	private void openStreams() throws IOException {
		this.inputStream = this.socket.getInputStream();
		this.outputStream = this.socket.getOutputStream();		
	}

	/**
	 * Starts counting from zero on each call. For example, a 9000-byte file read as 4000, 4000 and
	 * 1000 bytes leaves transferredBytes at 9000. A chunk read after the abort flag is set is
	 * dropped, not written.
	 */
	private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
		transferredBytes = 0;
		int bytesRead = 0;
		byte[] buffer = new byte[4000];
		bytesRead = inputStream.read(buffer);
		
    
		while (!transferAborted && bytesRead != -1) {
			transferredBytes += bytesRead;
			outputStream.write(buffer, 0, bytesRead);
			bytesRead = inputStream.read(buffer);
		}
	}

	/**
	 * Same loop as copyStream but over characters, and it keeps no byte count.
	 */
	private void copyText(Reader reader, Writer writer) throws IOException {
		int bytesRead = 0;
		char[] buffer = new char[4000];
		bytesRead = reader.read(buffer);
		
		while (!transferAborted && bytesRead != -1) {
			writer.write(buffer, 0, bytesRead);
			bytesRead = reader.read(buffer);
		}		
	}
}
