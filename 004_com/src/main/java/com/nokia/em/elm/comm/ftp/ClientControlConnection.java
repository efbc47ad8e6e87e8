package com.nokia.em.elm.comm.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

public class ClientControlConnection extends AbstractConnection{
	
	protected BufferedReader myInputStream;
	
	protected PrintWriter myOutputStream;	
	
	/**
	 * 
	 * @param host
	 * @param port
	 * @throws IOException
	 */
	public ClientControlConnection(String host, int port) throws IOException{
		super(host, port);
		createStreams();
	}
	
	/**
	 * Sends a single command to the FTP server
	 * @param command
	 * @throws IOException
	 */
	public void sendCommand(FtpCommand command) throws IOException{
		// PrintWriter never throws, so a write failure is detected only through checkError.
		myOutputStream.print(command.toString() + CR + LF);
		if(myOutputStream.checkError()) {
			throw new IOException("Connection lost");
		}
	}
	
	/**
	 * Reads a single reply from the FTP server
	 * @return
	 * @throws IOException
	 */
	public FtpReply readReply() throws IOException{
		// Returns null for a missing or too-short first line, and throws IOException for a read
		// failure.
		FtpReply reply = null;
		String data = "";
		String buffer = "";
		String code = "";
		boolean replyContinues = false;
		int replyCounter = 0;
		try{
			buffer = myInputStream.readLine();
			data += buffer;
			// A reply line needs at least 3 code digits and a separator character, so 4
			// characters.
			if(buffer == null || buffer.length() < 4){
				Logger.getLogger(getClass()).debug("ClientControlConnection.readReply: invalid reply code: " + buffer);
				return null;
			}
			code = buffer.substring(0, 3);
			// A '-' after the code, as in "220-", marks a multi-line reply.
			replyContinues = (buffer.charAt(3) == '-');
			
		}catch(Throwable t){
			throw new IOException(t.getMessage());
		}
		
		/* Read the complete message. */
		String message = null;
		try{
		message = readReplyMessage(replyContinues, data, code);
		}catch(Throwable t){
			throw new IOException(t.getMessage());
		}
		reply = new FtpReply(code, message);
		return reply;
	}
	
	public void destroy(){
		closeReader(myInputStream);
		myInputStream = null;
		closeWriter(myOutputStream);
		myOutputStream = null;
		super.destroy();
	}
	
	/**
	 * Create input and output streams 
	 * 
	 * @throws IOException
	 */
	private void createStreams() throws IOException{
		// The platform default charset is used for the control channel in both directions.
		myInputStream = new BufferedReader(new InputStreamReader(mySocket.getInputStream()));
		myOutputStream = new PrintWriter(mySocket.getOutputStream());

	}

	
	/**
	 * Reads the remaining lines of a multi-line reply until the closing line with the same code.
	 * @param continues
	 * @param firstLine
	 * @param code
	 * @return
	 * @throws Exception
	 */
	private String readReplyMessage(boolean continues, String firstLine, String code) throws Exception{	
		String buff = "";
		String data = "";
		// Lines are joined with the platform line separator, not the CRLF they arrived with.
		String delimiter = System.getProperty("line.separator");
		StringBuffer lines = new StringBuffer();
		lines.append(firstLine);
		while(continues){
			buff = myInputStream.readLine();
			if(buff == null) {
				// end of stream, the reply cannot be completed
				break;
			}
			lines.append(delimiter);
			lines.append(buff);
			// Only a line with the same code followed by a space, as in "220 ", ends the reply;
			// lines with other codes are kept as text.
			if(buff.length() >= 4 && buff.substring(0, 3).compareTo(code) == 0 && buff.charAt(3) == ' ') {
				continues = false;
			}
		}

		return lines.toString();
	}
}
