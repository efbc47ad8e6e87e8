package com.nokia.em.poseidon.comm.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * Represents the control connection between an FTP server and FTP client.
 * This class uses blocking I/O.
 * 
 */
public class ServerControlConnection extends AbstractConnection {
	

    /** Control connection reader.*/
	protected BufferedReader myInputStream;
    /** Control connection writer.*/
	protected PrintWriter myOutputStream;

	private static final String[] messages =
	{
		decode(""),
		decode(""),
	} ;

	/**
	 * Constructor.
	 * @param socket
	 * @throws IOException 
	 */
	public ServerControlConnection(Socket socket) throws IOException {
		super(socket);
		initStreams();
	}

	/**
	 * Listens to the control connection of the socket.
	 *
	 * @return FtpCommand, or null if reading fails or the stream has ended.
	 */
	public FtpCommand readCommand()
	{
		String cmdString = null;
	        try {
                cmdString = myInputStream.readLine();
            } catch (Throwable t) {
                return null;
            }

		if (cmdString == null)
		{
			return null;
		}

		/*
		 * A line starting with char 255 carries a two byte prefix
		 * in front of the ftp command, so trim the first 2 bytes in this case.
		 */
		
		if (cmdString.length() >= 2)
		{
			int ch = (int) cmdString.charAt(0);
			
			if (ch == 255)
			{
				cmdString = cmdString.substring(2, cmdString.length());
			}
		}

		// Command name up to the first space, the rest as a single argument.
		String[] args = new String[1];
		int spaceIndex = cmdString.indexOf(" ");
		String name;
		if (spaceIndex == -1)
		{
			name = cmdString;
		}
		else
		{
			name = cmdString.substring(0, spaceIndex).trim();
			args[0] = cmdString.substring(spaceIndex + 1, cmdString.length()).trim();
		}

		FtpCommand cmd = new FtpCommand(name, args);

		return cmd;
	}

	/**
	 * Sends a reply on the control connection.
	 *
	 * @param rp FtpReply
	 */
	public void sendReply(final FtpReply rp) throws IOException
	{
		
		if (myOutputStream == null)
		{
			Logger logger = Logger.getLogger(this.getClass());
			logger.warn(messages[1]);
			return;
		}

		myOutputStream.print(rp.toString() + CR + LF);

		if (myOutputStream.checkError())
		{
			throw new IOException(messages[0]);
		}
	}

	/**
	 * Destroys this control connection.
	 */
	@Override
	public void destroy()
	{
		closeReader(myInputStream);
		myInputStream = null;
		closeWriter(myOutputStream);
		myOutputStream = null;
		super.destroy();
	}

	/**
	 * Returns the address of the local socket interface.
	 * 
	 * @return InetAddress
	 */
	public InetAddress getBindAddress() {
		return mySocket.getLocalAddress();
	}

	/**
	 * Opens the input and output streams for the socket.
	 * Called only from this class's constructor.
	 * 
	 * @throws IOException
	 */
	private void initStreams() throws IOException {
		myInputStream = new BufferedReader(new InputStreamReader(mySocket.getInputStream()));
		myOutputStream = new PrintWriter(mySocket.getOutputStream());
	}

	/**
	 * Strings are stored XOR-encoded; this restores them.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int[] key = {6, 3, 5, 55, 113};
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}
}
