/*
 * Holds the single Socket behind an FTP connection, plus the helpers its subclasses share. A
 * constructor either adopts a given socket, connects directly, or connects from a local port found
 * by walking a PortRange. After disconnect closes and drops the socket, both address getters
 * return null. abort only raises a flag for subclasses to poll, and the closeQuietly overloads
 * swallow every Throwable, so cleanup paths never throw.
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

public abstract class FtpConnection {

	protected static final int DEFAULT_TIMEOUT = 2000;

	protected static char CR = (char) 13;
	
	protected static char LF = (char) 10;

	protected Socket socket;
	
	protected boolean aborted = false;
	
	private Logger logger = Logger.getLogger(FtpConnection.class);

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	// Each character is XOR-ed with a key that repeats every five characters.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 2;
				break;
			case 1:
				key = 70;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 70;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Leaves socket null for subclasses that obtain it later, as FtpDataConnection does by
	 * accepting.
	 */
	protected FtpConnection() {
		
	}
	
	public FtpConnection(Socket socket) {
		this.socket = socket;
	}
	
	public FtpConnection(String host, int port) throws IOException {
		this.socket = new Socket(host, port);
	}
	
	/**
	 * Tries each local port from start to end inclusive and keeps the first that connects; e.g.
	 * with range 5000-5002 and 5000 busy, the socket ends bound to 5001. Any exception moves on to
	 * the next port, not only a busy one.
	 */
	public FtpConnection(InetAddress remoteHost, int remotePort, InetAddress localHost, PortRange range) throws IOException {
		int port = range.getStartPort();
		while (port <= range.getEndPort()) {

			try {				
				this.socket = new Socket(remoteHost, remotePort, localHost, port);
				logger.debug(STRINGS[3] + port + STRINGS[2] + remotePort);	
				break;
			} catch (Exception ce) {				
				logger.debug(STRINGS[1] + port + STRINGS[4] + ce);
				port++;
			}
		}
		
		// Socket is still null here when the range is empty or every port failed; the fallback
		// lets the system pick the local port, and its failure reaches the caller.
		try {
			if (this.socket == null) {
				logger.debug(STRINGS[0]);
				this.socket = new Socket(remoteHost, remotePort);
				logger.debug(STRINGS[5] + this.socket.getLocalPort());
			}
		} catch (Exception ce) {			
			throw ce;
		}
		
	}
	
	public void disconnect() {
		closeQuietly(this.socket);
		this.socket = null;
	}
	
	/**
	 * Only sets the flag; nothing here closes the socket, so a blocked read or accept keeps
	 * waiting until it returns.
	 */
	public void abort() {
		this.aborted = true;
	}

	/**
	 * Returns null when disconnected or when the remote address is not an internet address.
	 */
	public InetSocketAddress getRemoteAddress() {
		if (this.socket != null) {	
			SocketAddress sa = this.socket.getRemoteSocketAddress();
			if (sa instanceof InetSocketAddress) {				
				return (InetSocketAddress) sa;
			}
		}
		return null;
	}
	
	public InetSocketAddress getLocalAddress() {
		if (this.socket != null) {	
			SocketAddress sa = this.socket.getLocalSocketAddress();

			if (sa instanceof InetSocketAddress) {				
				return (InetSocketAddress) sa;
			}
		}
		return null;
	}
	
	protected void closeQuietly(Socket socket) {
		if (socket != null) {
			try {
				socket.close();
			} catch (Throwable t) {				
			}
		}
	}
	
	protected void closeQuietly(ServerSocket ss) {
		if (ss != null) {
			try {
				ss.close();
			} catch (Throwable t) {				
			}
		}
	}
	
	protected void closeQuietly(Reader r) {
		if (r != null) {
			try {
				r.close();
			} catch (Throwable t) {				
			}
		}
	}
	
	protected void closeQuietly(Writer w) {
		if (w != null) {
			try {
				w.close();
			} catch (Throwable t) {				
			}
		}
	}	
	
	protected void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Throwable t) {				
			}
		}
	}	
	
}
