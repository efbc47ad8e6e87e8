/*
 * Base for FTP connections that owns one socket, set by a constructor or later by a subclass. The
 * close helpers skip null and swallow any Throwable, so destroy and cleanup code run even on a
 * half-built connection. The address getters return null when there is no socket or the address is
 * not an InetSocketAddress.
 */
package com.nokia.em.elm.comm.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;

public abstract class AbstractConnection {
	
	/**
	 * Null after destroy, and with the no-argument constructor until a subclass assigns it.
	 */
	protected Socket mySocket;
	
	/**
	 * Carriage return and line feed for subclasses to end protocol lines.
	 */
	protected static char CR = 0x0D;
	protected static char LF = 0x0A;
		
	protected AbstractConnection() {

	}
	
	/**
	 * The constructor for server connections, where the socket already is named.
	 * @param socket
	 * @throws IOException
	 */
	public AbstractConnection(Socket socket) throws IOException{
		mySocket = socket;
	}

	/**
	 * The constructor for client connections, where the port and host names are already defined.
	 * @param host
	 * @param port
	 * @throws IOException
	 */
	public AbstractConnection(String host, int port) throws IOException{
		// The socket connects here, so an unreachable host fails the constructor with an
		// IOException.
		mySocket = new Socket(host, port);
	}

	public void destroy(){
		closeSocket(mySocket);
		mySocket = null;
	}
	
	/**
	 * Ignores null and suppresses any close failure so cleanup always continues.
	 */
	protected void closeSocket(Socket socket){
		if(socket != null)
		try {
			socket.close();
		} catch (Throwable t) {
			
		}
	}

	protected void closeServerSocket(ServerSocket socket){
		if(socket != null)
		try {
			socket.close();
		}catch (Throwable t) {
			
		}
	}

	protected void closeReader(Reader reader){
		if(reader != null)
		try {
			reader.close();
		}catch (Throwable t) {
			
		}
	}	
	
	protected void closeWriter(Writer writer){
		if(writer != null)
		try {
			writer.close();
		}catch (Throwable t) {
			
		}
	}	

	protected void closeStream(InputStream stream){
		if(stream != null)
		try {
			stream.close();
		}catch (Throwable t) {
			
		}
	}
	
	protected void closeStream(OutputStream stream){
		if(stream != null)
		try {
			stream.close();
		}catch (Throwable t) {
			
		}
	}
	
	/**
	 * Null when there is no socket or the remote address is not an InetSocketAddress, e.g. for an
	 * unconnected socket.
	 */
	public InetSocketAddress getSocketAddess() {
		InetSocketAddress address = null;
		if(mySocket != null){
			SocketAddress soAddress = mySocket.getRemoteSocketAddress();
			if(soAddress instanceof InetSocketAddress){
				address = (InetSocketAddress)soAddress;
			}
		}
		return address;
	}
	
	public InetSocketAddress getLocalSocketAddress() {
		InetSocketAddress address = null;
		
		if (null != mySocket) {
			SocketAddress soAddress = mySocket.getLocalSocketAddress();
			if (soAddress instanceof InetSocketAddress) {
				address = (InetSocketAddress) soAddress;
			}
		}
		return address;
	}

}
