/*
 * Reads FTP commands line by line from a client's control socket and writes replies back, each
 * ended with CR and LF; both streams are built from the socket given to the constructor.
 */
package com.nokia.em.elm.comm.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 *	Control connection for FTP server.
 */
public class ServerControlConnection extends AbstractConnection
{

	protected BufferedReader myInputStream;
	protected PrintWriter myOutputStream;
	
	public ServerControlConnection(Socket socket) throws IOException
	{
		super(socket);
		createStreams();
	}
	
	/**
	 * A null result covers a failed read, end of stream, and a line shorter than two characters.
	 */
	public FtpCommand readCommand()
	{
		String reply= null;
		try
		{
			reply= myInputStream.readLine();
		}
		catch (Throwable e)
		{
			// connection lost
			return null;
		}
		// bad format
		if ((null==reply) || (reply.length()<2))
			return null;
		
		// When the first character is 255, the first two characters are dropped before parsing.
		if (reply.charAt(0) == 255 && reply.charAt(0) == 255)
		{
			reply= reply.substring(2, reply.length());
		}
	
			// parse message
			FtpCommand command= null;
			// Everything after the first space becomes one trimmed parameter, e.g. "CWD  /a b"
			// gives CWD and {"/a b"}; with no space the single param stays null.
			String[] params= new String[1];
			int spaceIndex= reply.indexOf(" ");
			String commandKey= null;
			// no params
			if (spaceIndex==-1)
				commandKey= reply;
			else
			{
				commandKey= reply.substring(0, spaceIndex).trim();
				params[0]= reply.substring(spaceIndex+1, reply.length()).trim();
			}
			command= new FtpCommand(commandKey, params);

		return command;
	}

	public void sendReply(FtpReply reply) throws IOException
	{
		myOutputStream.print(reply.toString()+CR+LF);
		// PrintWriter does not throw IOException itself, so checkError is how a broken connection
		// shows up here.
		if (myOutputStream.checkError())
			throw new IOException("Connection lost");
	}
	
	public void destroy()
	{
		closeReader(myInputStream);
		myInputStream = null;
		closeWriter(myOutputStream);
		myOutputStream = null;
		super.destroy();
	}
	
	/**
	 * Create streams from socket.
	 * @throws IOException
	 */
	private void createStreams() throws IOException
	{
		myInputStream = new BufferedReader(new InputStreamReader(mySocket.getInputStream()));
		myOutputStream = new PrintWriter(mySocket.getOutputStream());
	}
}
