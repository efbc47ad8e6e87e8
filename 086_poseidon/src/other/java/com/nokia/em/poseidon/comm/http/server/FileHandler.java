/*
 * Serves one HTTP request per run over a socket: the request text is read, checked and mapped to a
 * file under myDirectory, a response header is queued, and then the header and any opened file
 * body are written before everything is closed. processHTTPMessage picks either sendFile or an
 * error response, and each of these queues text through send into myMessageBuffer. sendFile and
 * loadText leave the opened stream and its length in shared fields, which run then streams and
 * releases. The write phase in run depends on processHTTPMessage having queued a message first.
 */
package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.Tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class FileHandler extends AbstractHandler
{
	/**
	 * Separator placed between myDirectory and the request path when building file paths, both in
	 * sendFile and in isInsideServerDirectory.
	 */
	protected final static String FS = System.getProperty(decodeStrings(toXorChars("")));

	/**
	 * Line break written after each header line; two in a row end the header block.
	 */
	protected final static String ROW_CHANGE = decodeStrings(toXorChars(""));

	protected static final String FILE_TYPE_HTM = decodeStrings(toXorChars(""));
	protected static final String FILE_TYPE_HTML = decodeStrings(toXorChars(""));
	protected static final String FILE_TYPE_TXT = decodeStrings(toXorChars(""));
	protected static final String FILE_TYPE_JPG = decodeStrings(toXorChars(""));
	protected static final String FILE_TYPE_JPEG = decodeStrings(toXorChars(""));
	protected static final String FILE_TYPE_GIF = decodeStrings(toXorChars(""));
	protected static final String FILE_TYPE_DESCRIPTION_HTML = decodeStrings(toXorChars(""));
	protected static final String FILE_TYPE_JNLP = decodeStrings(toXorChars(""));
	protected static final String FILE_TYPE_JAR = decodeStrings(toXorChars(""));
	protected static final String FILE_TYPE_DESCRIPTION_GIF = decodeStrings(toXorChars(""));
	protected static final String FILE_TYPE_DESCRIPTION_JPEG = decodeStrings(toXorChars(""));
	protected static final String FILE_TYPE_DESCRIPTION_JNLP = decodeStrings(toXorChars(""));
	protected static final String FILE_TYPE_DESCRIPTION_JAR = decodeStrings(toXorChars(""));
	protected static final String FILE_TYPE_DESCRIPTION_STREAM = decodeStrings(toXorChars(""));
	/**
	 * Response texts are queued here as bytes, but run writes only the first entry.
	 */
	protected List<byte[]> myMessageBuffer = new ArrayList<byte[]>();

	protected HttpConstants.Authentication myAuthentication = HttpConstants.Authentication.AUTHENTICATION_OFF;

	/**
	 * Read once from a system property at construction; setServerHomeDirectory replaces it, and
	 * later requests resolve against the new value.
	 */
	protected String myDirectory = System.getProperty(strings[1]); // default value

	/** Requested file name. */
	protected String myCurrentRequestedFile;

	/** Length of the requested file. */
	protected int myRequestedFileLength;

	/** Input stream to send requested data */
	protected InputStream myRequestedFileInputStream;

	/** Handler for the requested file */
	protected File myRequestedFile;

	/**
	 * When true, sendFile passes the request path through Tools.decodeUrlPath before it touches
	 * the file system.
	 */
	private boolean useUrlDecoding = true;

	public FileHandler()
	{
		myLogger = Logger.getLogger(this.getClass());
		myLogger.debug(strings[0]);
	}

	public void setServerHomeDirectory(String aDirectory)
	{
		myDirectory = aDirectory;
	}


	public String getServerDirectory()
	{
		return myDirectory;
	}
	/**
	 * Set boolean, if urls are url-decoded. Default is true.
	 *
	 * @param aTrue use url decoding
	 */
	public void setUseUrlDecoding(boolean aTrue)
	{
		useUrlDecoding = aTrue;
	}

	/**
	 * Returns whether urls are url-decoded. Default is true.
	 *
	 * @return true if url decoding is used
	 */
	public boolean getUseUrlDecoding()
	{
		return useUrlDecoding;
	}


	@Override
	public void run()
	{
		try
		{
			// Read or parse errors are only logged at debug level, so the write phase below still
			// runs with whatever was queued.
			processHTTPMessage(receive());
		}
		catch(Exception e)
		{
			myLogger.debug(strings[17], e);
		}

		try
		{
			myLogger.trace(strings[19]);

			// If nothing was queued, remove throws; the generic handler logs it and the finally
			// block still releases every resource.
			byte[] messageBytes = myMessageBuffer.remove(0);
			myOutputStream.write(messageBytes, 0, messageBytes.length);

			myLogger.trace(strings[18]);

			if(myRequestedFileInputStream != null)
			{
				// The file is copied in 4096-byte chunks, and the loop stops as soon as read
				// returns 0 or -1.
				byte[] buffer = new byte[4096];
				int bufferSize = 0;
				while((bufferSize = myRequestedFileInputStream.read(buffer)) > 0)
				{
					myOutputStream.write(buffer, 0, bufferSize);
				}
			}

			myOutputStream.flush();
			myLogger.debug(strings[16]);

			// The transfer size reported here is the header length only; the file body bytes are
			// not counted.
			notifyListeners(new TransferInfo(messageBytes.length, 1.0, 2, myRequestedFile, ""));
		}
		catch(NullPointerException e)
		{
			myLogger.error(strings[12] + e);
		}
		catch(Exception e)
		{
			myLogger.error(e);
		}
		finally
		{
			// Resources are closed in order: file stream, output stream, then socket. Each field
			// is set to null afterwards so a later close does not reach a closed object.
			myLogger.trace(strings[15]);
			if(myRequestedFileInputStream != null)
			{
				try
				{
					myRequestedFileInputStream.close();
				}
				catch(IOException e)
				{
					myLogger.error(strings[14] + e);
				}
				myRequestedFileInputStream = null;
			}

			if(myOutputStream != null)
			{
				try
				{
					myOutputStream.close();
				}
				catch(IOException e)
				{
					myLogger.error(strings[13] + e);
				}
				myOutputStream = null;
			}

			if(mySocket != null)
			{
				try
				{
					mySocket.close();
				}
				catch(IOException e)
				{
					myLogger.error(strings[11] + e);
				}
				mySocket = null;				
			}
		}
	}

	protected void processHTTPMessage(String aMessage)
	{
		// A null or empty request queues a bad-request response instead of a file.
		if(aMessage != null && !aMessage.equalsIgnoreCase(""))
		{
			// Carriage returns are dropped and line feeds become spaces, so a multi-line request
			// such as "A\r\nB" becomes the single line "A B".
			aMessage = aMessage.replaceAll("\r", "").replaceAll("\n", " ").trim();

			if(aMessage.startsWith(strings[10]) || aMessage.startsWith(strings[8]) || aMessage.startsWith(strings[8]))
			{
				// The path is the text between the first space and the strings[7] marker, trimmed.
				// If the marker is missing, indexOf gives -1, substring throws, and run catches
				// it.
				sendFile(aMessage.startsWith(strings[8]),
						aMessage.substring(aMessage.indexOf(" "), aMessage.indexOf(strings[7])).trim());
			}
			else
			{
				send(createUnsupportedResponse());
			}
		}
		else
		{
			myLogger.error(strings[9]);
			notifyListeners(new TransferInfo(-1, -1, 501, myRequestedFile, ""));
			send(createBadRequestResponse());
		}
	}

	protected void sendFile(boolean aDevelopment, String aFilePath)
	{
		String filePath;

		if(useUrlDecoding)
		{
			filePath = Tools.decodeUrlPath(aFilePath);
		}
		else
		{
			filePath = aFilePath;
		}

		// The content type is chosen from the path's suffix alone, before any file is opened.
		String contentString = getContent(filePath);
		myCurrentRequestedFile = filePath;

		myRequestedFile = new File(myDirectory + FS + filePath);

		// Each of these checks must pass before the file is opened: it exists, is readable, is not
		// a directory, does not contain strings[26], and resolves inside the server directory.
		if(myRequestedFile.exists() && myRequestedFile.canRead() && filePath.indexOf(strings[26]) < 0 && filePath.indexOf("") < 0 && !myRequestedFile.isDirectory()
				&& isInsideServerDirectory(myRequestedFile))
		{
			// loadText also sets myRequestedFileLength, which the header below reports as the body
			// length.
			myRequestedFileInputStream = loadText(myRequestedFile);

			notifyListeners(new TransferInfo(-1, -1, 200, myRequestedFile, ""));		// OK

			StringBuilder respString = new StringBuilder();
			respString.append(strings[25]);
			respString.append(contentString);
			respString.append(ROW_CHANGE);
			respString.append(strings[27]);
			respString.append(myRequestedFileLength);
			respString.append(ROW_CHANGE);
			respString.append(ROW_CHANGE);

			send(respString.toString());
			myResponseCode = 200;

			myLogger.debug(strings[29] + filePath);
		}
		else if (myRequestedFile.exists() && myRequestedFile.isDirectory())
		{
			myLogger.error(strings[24] + myRequestedFile.getPath() + strings[28]);
			notifyListeners(new TransferInfo(-1, -1, 501, myRequestedFile, ""));
			send(createUnsupportedResponse());
		}
		else
		{
			// Every other case gets a 404, including missing files and files that exist but fail
			// the checks above.
			myLogger.error(strings[31] + myRequestedFile.getPath() + strings[30]);
			notifyListeners(new TransferInfo(-1, -1, 404, myRequestedFile, ""));
			myResponseCode = 404;
			send(strings[23]);
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
	 * With base /srv/www, the path /srv/www/../etc/x resolves to /srv/etc/x and is rejected.
	 */
	private boolean isInsideServerDirectory(File aFile)
	{
		try
		{
			String base = new File(myDirectory + FS).getCanonicalPath();
			if(!base.endsWith(File.separator))
			{
				base = base + File.separator;
			}
			return aFile.getCanonicalPath().startsWith(base);
		}
		catch(IOException e)
		{
			// When a canonical path cannot be computed, the file is treated as outside the
			// directory.
			return false;
		}
	}

	/**
	 * Builds the content-type header value from strings[3] followed by a description chosen by
	 * suffix. The endsWith comparison is case-sensitive, and any unmatched suffix falls through to
	 * the stream description.
	 */
	protected String getContent(String aFilePath)
	{
		StringBuffer sb = new StringBuffer(strings[3]);
		if(aFilePath.endsWith(FILE_TYPE_HTM) || aFilePath.endsWith(FILE_TYPE_HTML) || aFilePath.endsWith(FILE_TYPE_TXT))
			sb.append(FILE_TYPE_DESCRIPTION_HTML);
		else if(aFilePath.endsWith(FILE_TYPE_JPG) || aFilePath.endsWith(FILE_TYPE_JPEG))
			sb.append(FILE_TYPE_DESCRIPTION_JPEG);
		else if(aFilePath.endsWith(FILE_TYPE_GIF))
			sb.append(FILE_TYPE_DESCRIPTION_GIF);
		else if(aFilePath.endsWith(FILE_TYPE_JNLP))
			sb.append(FILE_TYPE_DESCRIPTION_JNLP);
		else if(aFilePath.endsWith(FILE_TYPE_JAR))
			sb.append(FILE_TYPE_DESCRIPTION_JAR);
		else
			sb.append(FILE_TYPE_DESCRIPTION_STREAM);
		return sb.toString();
	}

	protected synchronized BufferedInputStream loadText(File aFile)
	{
		myLogger.debug(strings[6] + aFile.getName() + strings[5]);

		// The long length is narrowed to int, so only its low 32 bits are kept.
		myRequestedFileLength = new Long(aFile.length()).intValue();
		BufferedInputStream bis = null;
		try
		{
			bis = new BufferedInputStream(new FileInputStream(aFile));
		}
		catch(FileNotFoundException e)
		{
			myLogger.error(strings[4] + e);
		}

		// The result is null when the file cannot be opened; run then sends the header with no
		// body.
		return bis;
	}

	protected void send(String aText)
	{
		// Uses the platform default charset. Each call adds another entry, but only the head of
		// the queue is ever written.
		myMessageBuffer.add(aText.getBytes());
	}

	/**
	 * Builds a status line, then the strings[21] and strings[22] header, then the blank line. It
	 * records 501 as the response code.
	 */
	protected String createUnsupportedResponse()
	{
		StringBuilder respString = new StringBuilder();
		respString.append(strings[32]);
		respString.append(ROW_CHANGE);
		respString.append(strings[21]);
		respString.append(strings[22]);
		respString.append(ROW_CHANGE);
		respString.append(ROW_CHANGE);
		myResponseCode = 501;
		return respString.toString();
	}

	/**
	 * Same layout as createUnsupportedResponse but with the strings[20] status line, and it
	 * records 400.
	 */
	protected String createBadRequestResponse()
	{
		StringBuilder respString = new StringBuilder();
		respString.append(strings[20]);
		respString.append(ROW_CHANGE);
		respString.append(strings[21]);
		respString.append(strings[22]);
		respString.append(ROW_CHANGE);
		respString.append(ROW_CHANGE);
		myResponseCode = 400;
		return respString.toString();
	}

	protected void close()
	{
		try
		{
			// Exceptions here, including one from an already-null socket, are logged only at trace
			// level.
			mySocket.close();
		}
		catch(Exception e)
		{
			myLogger.trace(strings[2] + e);
		}
		mySocket = null;
	}

	public boolean shutdown()
	{
		// Always reports success, whatever happened inside close.
		close();
		return true;
	}

	// Second stage of the string decoding: xors every character with a rotating key
	private static String decodeStrings(char[] toXor){
		// The array is changed in place; character i uses the key picked by i mod 5, so positions
		// 0 and 5 share key 18.
		for(int i=0; i<toXor.length; i++){
			switch(i%5){
				case 0: toXor[i]^=18;
					break;
				case 1: toXor[i]^=113;
					break;
				case 2: toXor[i]^=30;
					break;
				case 3: toXor[i]^=5;
					break;
				default: toXor[i]^=68;
					break;
		}
	}
	// Interning makes equal decoded texts share one String instance.
	return new String(toXor).intern();
}

// First stage of the string decoding: single-character strings get their character xored
private static char[] toXorChars(String s) {
	char[] chars = s.toCharArray();
	// Inputs of two or more characters pass through to the second stage unchanged.
	if (chars.length < 2) {
		chars[0] ^= 0x44;
	}
	return chars;
}

/**
 * Log messages and protocol fragments, each decoded once at class initialisation and looked up by
 * index throughout the class.
 */
private static final String[] strings = new String[]{
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")),
	decodeStrings(toXorChars(""))
};
}
