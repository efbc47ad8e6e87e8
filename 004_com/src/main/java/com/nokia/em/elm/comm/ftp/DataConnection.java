package com.nokia.em.elm.comm.ftp;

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
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketAddress;

import org.apache.log4j.Logger;

/**
 * This is a class that takes care of the FTP data connection.
 *
 */
public class DataConnection extends AbstractConnection {
	
	private ServerSocket myServerSocket;
	
	private InputStream myInputStream;
	
	private OutputStream myOutputStream;
	
	private boolean myCancel = false;
	
	private long myTransferredBytes = 0;
	
	/**
	 * Opens a ServerSocket on a free port of the local host for incoming FTP requests in active mode.
	 * @throws IOException
	 */
	public DataConnection() throws IOException{
		super();
		InetAddress address = Inet4Address.getLocalHost();
		// Port 0 lets the system pick a free port, and 50 is the backlog; getServerSocketAddress
		// reports the chosen port.
		myServerSocket = new ServerSocket(0,
				                          50,
				                          address);
	}
	
	/**
	 * Opens a ServerSocket for incoming FTP requests in active mode.
	 * @param address
	 * @param port
	 * @throws IOException
	 */
	public DataConnection(InetAddress address, int port) throws IOException{
		super();
		myServerSocket = new ServerSocket(port,
				                          50,
				                          address);
	}	

	/**
	 * Opens a client connection for the FTP data connection in passive mode.
	 * @param host
	 * @param port
	 * @throws IOException
	 */
	public DataConnection(String host, int port) throws IOException{
		super(host, port);
		createStreams();
	}
	
	/**
	 * Waits for a client connection on the server socket, if there is one.
	 * 
	 * @throws IOException
	 */
	public void waitForClient() throws IOException{
		/* Wait for the FTP clients data connection. */
		if(myServerSocket != null){
			// Blocks until the server connects; the streams exist only after this in the
			// server-socket constructors.
			mySocket = myServerSocket.accept();
			createStreams();
		}
	}
	
	public InetSocketAddress getServerSocketAddress() {
		InetSocketAddress address = null;
		
		if (null != myServerSocket) {
			SocketAddress soAddress = myServerSocket.getLocalSocketAddress();
			if (soAddress instanceof InetSocketAddress) {
				address = (InetSocketAddress) soAddress;
			}
		}
		return address;
	}
	
	public void destroy(){
		closeStream(myInputStream);
		myInputStream = null;
		closeStream(myOutputStream);
		myOutputStream = null;
		closeServerSocket(myServerSocket);
		myServerSocket = null;
		super.destroy();
	}
	
	/**
	 * Cancels a FTP data transfer. When a FTP GET or PUT request it issued it reads and writes
	 * data to/from the I/O streams in a loop. Data transfer can be aborted by calling the cancel
	 * method which occurs at the next round. Cancel method can be called from another thread.
	 */
	public void cancel(){
		// Checked only between buffer reads, so a read that is blocked is not interrupted.
		myCancel = true;
	}	
	
	/**
	 * Sends data from a file to the FTP server.
	 * 
	 * @param file
	 * @throws IOException
	 */
	public synchronized void sendFile(File file) throws IOException{
		// The flag is cleared at the start and the end, so a cancel given before or after a
		// transfer does not affect the next one.
		myCancel = false;

		FileInputStream inputStream = new FileInputStream(file);		
		try{
			copyFromStream(inputStream, myOutputStream);
		}catch(IOException ioe){
			Logger.getLogger(getClass()).debug("DataConnection.sendFile: " + ioe);
			throw ioe;
		}finally{
			// Flushes but leaves the socket stream open.
			myOutputStream.flush();
			closeStream(inputStream);
			myCancel = false;
		}
	}
	
	/**
	 * Reads data from a FTP sever to a file. Read an write between reader and an writer will occur
	 * until a assigned cancel occurs at the next iteration.
	 * @param file
	 * @throws IOException
	 */
	public synchronized void readFile(File file) throws IOException{
		myCancel = false;
		FileOutputStream outputStream = new FileOutputStream(file);
		try{
			copyFromStream(myInputStream, outputStream);
		}catch(IOException ioe){
			Logger.getLogger(getClass()).debug("DataConnection.readFile: " + ioe);
			throw ioe;
		}finally{
			outputStream.flush();
			closeStream(outputStream);
			myCancel = false;
		}
	}
	
	/**
	 * Sends data from a string to the FTP server.
	 * 
	 * @param buffer
	 * @throws IOException
	 */
	public synchronized void sendString(String buffer) throws IOException{
		myCancel = false;

		StringReader reader = new StringReader(buffer);
		OutputStreamWriter writer = new OutputStreamWriter(myOutputStream);
		try{
			copyFromStream(reader, writer);
		}catch(IOException ioe){
			Logger.getLogger(getClass()).debug("DataConnection.sendString: " + ioe);
			throw ioe;
		}finally{
			// Closing the writer also closes the socket output stream underneath it.
			closeWriter(writer);
			closeReader(reader);
			myCancel = false;
		}
	}

	/**
	 * Reads data from a FTP sever to a string. Read an write between reader and an writer will occur
	 * until a assigned cancel occurs at the next iteration.
	 * @return
	 * @throws IOException
	 */
	public synchronized String readString() throws IOException{
		myCancel = false;
		String data = null;
		StringWriter writer = new StringWriter();
		try{
			// Decoded with the platform default charset.
			copyFromStream(new InputStreamReader(myInputStream), writer);
		}catch(IOException ioe){
			Logger.getLogger(getClass()).debug("DataConnection.readFile: " + ioe);
			throw ioe;
		}finally{
			// On failure, whatever text was read so far is still collected before the exception
			// propagates.
			data = writer.toString();
			closeWriter(writer);
		}
		return data;
	}
	
	/**
	 * Gets the amount of transferred data.
	 * @return
	 */
	public long getTransferredBytes(){
		return myTransferredBytes;
	}

	/**
	 * Create the streams used to read and write data from/to the server.
	 * @throws IOException
	 */
	private void createStreams() throws IOException{
		myInputStream = mySocket.getInputStream();
		myOutputStream = mySocket.getOutputStream();
	}
	
	/**
	 * Copies data from one stream to another.
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	private void copyFromStream(InputStream in, OutputStream out) throws IOException{
		// The count is reset for every byte transfer; the char copy further down does not update
		// it.
		myTransferredBytes = 0;
		int len = 0;
		// Each read moves at most 4000 bytes; the count grows by the actual read length.
		int bufferSize = 4000;
		byte[] buffer = new byte[bufferSize];
		len = in.read(buffer);
		while(myCancel == false && len != -1){
			myTransferredBytes += len;
			out.write(buffer, 0, len);
			len = in.read(buffer);
		}
	}
	
	/**
	 * Copies data from one stream to another.
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	private void copyFromStream(Reader in, Writer out) throws IOException{
		int len = 0;
		int bufferSize = 4000;
		char[] buffer = new char[bufferSize];
		len = in.read(buffer);
		while(myCancel == false && len != -1){
			out.write(buffer, 0, len);
			len = in.read(buffer);
		}
	}	
}
