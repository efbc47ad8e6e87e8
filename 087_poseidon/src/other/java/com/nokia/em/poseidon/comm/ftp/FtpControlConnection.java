/*
 * Runs the text side of an FTP control connection over the socket set up by the superclass.
 * sendCommand writes one command terminated by CR LF; readReply reads the first reply line, takes
 * its 3-character code and, when the fourth character is '-', keeps reading until a line with the
 * same code followed by a space. Blocking reads that time out are retried until the aborted flag
 * is set, which turns into FtpAbortedException. disconnect closes both streams before the
 * superclass tears down the connection.
 */
package com.nokia.em.poseidon.comm.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

public class FtpControlConnection extends FtpConnection {

	/**
	 * Built from the socket in initStreams and set to null by disconnect.
	 */
	protected BufferedReader reader;
	
	protected PrintWriter writer;	

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") };

	// Each character is XOR-ed with a key that repeats every five characters.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 69;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Streams are built after the superclass constructor has run, since they come from its socket.
	 */
	public FtpControlConnection(String host, int port) throws IOException {
		super(host, port);
		initStreams();
	}
	
	public void sendCommand(FtpCommand command) throws IOException {
		try {
			this.writer.print(command.toString()+CR+LF);
			// PrintWriter reports write failures only through checkError, which also flushes; the
			// writer is created without auto-flush, so this call is what pushes the command out.
			if (this.writer.checkError()) {
				throw new IOException(STRINGS[0]);
			}		
		} catch (IOException ioe) {
			throw ioe;
		}
	}

	public FtpReply readReply() throws IOException, FtpException {
		
		String replyCode = null;
		String replyText = "";
		boolean replyEnd = false;
		
		try {

			String line = null;
			
			// A timed-out read is retried, so only the aborted flag or a completed read ends this
			// wait.
			while (!aborted) {
				try {
					line = this.reader.readLine();
					break;
				} catch (InterruptedIOException ie) {
					
				}
			}

			if (this.aborted) {
				throw new FtpAbortedException(STRINGS[1]);
			}
			
			replyText = replyText + line;
		
			if (line != null) {
				// For "230 OK" the code is "230" and the fourth char is a space, so the reply is
				// single-line; a line under 4 chars or end of stream logs a warning and returns
				// null.
				if (line.length() >= 4) {
					replyCode = line.substring(0, 3);
					replyEnd = line.charAt(3) == '-' ? true : false;

				} else {
					Logger.getLogger(this.getClass()).warn(STRINGS[2]+line);
					return null;
				}
			} else {
				Logger.getLogger(this.getClass()).warn(STRINGS[2]+line);
				return null;
			}
		} catch (FtpAbortedException fae) {
			throw fae;
		} catch(Throwable iie) {
			throw new IOException(iie.getMessage());
		}
		
		try {
			replyText = readMultiLineReply(replyEnd, replyText, replyCode);
		} catch (Throwable t) {
			throw new IOException(t.getMessage());
		}
		
		return new FtpReply(replyCode, replyText);
	}
	
	@Override
	public void disconnect() {
		// Both streams are closed and cleared before the superclass disconnects.
		closeQuietly(this.reader);
		this.reader = null;
		closeQuietly(this.writer);
		this.writer = null;
		super.disconnect();
	}
	
	private void initStreams() throws IOException {
		this.reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		this.writer = new PrintWriter(socket.getOutputStream());
	}
	
	/**
	 * For "220-Hi", then "x", then "220 Ready", the result is the three lines joined by the
	 * separator property's value. Lines under 4 chars are appended but never end the reply.
	 */
	private String readMultiLineReply(boolean replyEnd, String replyText, String replyCode) throws Exception {
		String line = "";
		String separator = System.getProperty(STRINGS[4]);

		StringBuffer buffer = new StringBuffer();
		buffer.append(replyText);
		
		// Keep reading until a line starts with the same reply code followed by a space.
		while (replyEnd) {	
			while (!this.aborted) {
				try {
					line = this.reader.readLine();
					break;
				} catch (InterruptedIOException ie) {
					
				}
			}
			
			if (this.aborted) {
				throw new FtpAbortedException(STRINGS[3]);
			}		
			// end of stream: the server closed the connection before the last line
			if (line == null) {
				throw new IOException("Connection lost");
			}
			
			buffer.append(separator+line);
	
			if (line != null) {
				if (line.length() >= 4) {
					String rc = line.substring(0, 3);
					char c = line.charAt(3);
					
					if (rc.compareTo(replyCode) == 0 && c == ' ') {
						replyEnd = false;
					}
				} 
			} 			
			
		}
		
		return buffer.toString();
	}

}
