package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves files below a root directory over one socket per clone. Responses are queued in
 * myMessageBuffer as byte arrays and written in run(), so processing and writing happen in two
 * phases.
 */
public class FileHandler extends AbstractHandler {
    /**
     * Pathname for use with subdirectories.
     */
    protected static final String FS = System.getProperty("file.separator");

    /**
     * Row change.
     */
    protected static final String ROW_CHANGE = "\r\n";

    /**
     * File type ".htm".
     */
    protected static final String FILE_TYPE_HTM = ".htm";

    /**
     * File type ".html".
     */
    protected static final String FILE_TYPE_HTML = ".html";

    /**
     * File type ".txt".
     */
    protected static final String FILE_TYPE_TXT = ".txt";

    /**
     * File type ".jpg".
     */
    protected static final String FILE_TYPE_JPG = ".jpg";

    /**
     * File type ".jpeg".
     */
    protected static final String FILE_TYPE_JPEG = ".jpeg";

    /**
     * File type ".gif".
     */
    protected static final String FILE_TYPE_GIF = ".gif";

    /**
     * File type ".jnlp".
     */
    protected static final String FILE_TYPE_JNLP = ".jnlp";

    /**
     * File type ".jar".
     */
    protected static final String FILE_TYPE_JAR = ".jar";

    /**
     * File type description for HTML file.
     */
    protected static final String FILE_TYPE_DESCRIPTION_HTML = "text/html";

    /**
     * File type description for gif file.
     */
    protected static final String FILE_TYPE_DESCRIPTION_GIF = "image/gif";

    /**
     * File type description for jpeg file.
     */
    protected static final String FILE_TYPE_DESCRIPTION_JPEG = "image/jpeg";

    /**
     * File type description for jnlp file.
     */
    protected static final String FILE_TYPE_DESCRIPTION_JNLP = "application/x-java-jnlp-file";

    /**
     * File type description for jar file.
     */
    protected static final String FILE_TYPE_DESCRIPTION_JAR = "application/java-archive";

    /**
     * File type description for any other file.
     */
    protected static final String FILE_TYPE_DESCRIPTION_STREAM = "application/octet-stream";

    /**
     * List that contains bytes that will be used in sending file.
     * List makes buffering possible.
     */
    protected List<byte[]> myMessageBuffer = new ArrayList<byte[]>();

    /**
     * Authentication method that will be used.
     */
    protected HttpConstants.Authentication myAuthentication =
        HttpConstants.Authentication.AUTHENTICATION_OFF;

    /**
     * Server root directory. Default value: user's home directory.
     */
    protected String myDirectory = System.getProperty("user.home");

    /**
     * The name of the object to get.
     */
    protected String myCurrentRequestedFile;

    /**
     * Length of the file to be transferred.
     */
    protected int myRequestedFileLength;

    /**
     * Input stream used reading the file.
     */
    protected InputStream myRequestedFileInputStream;

    /**
     * Requested file.
     */
    protected File myRequestedFile;

    /**
     * Indicates whether or not to URL decode file name.
     */
    private boolean myDecodeFileName = true;
    
    /**
     * Progress timer listener of this download
     */
    private ProgressTimerListener myProgressListener;
    
    /**
     * Bytes of file body written so far. The progress timer reads it from another thread while
     * run() updates it.
     */
    private long mySendBytes;
    
    private TimerService myTimerService;


    /**
     * Constructor.
     */
    public FileHandler() {
    	myLogger = LoggerWrapper.getLogger();
        myLogger.debug("Created file handler for HTTP server.");
        
        // The timer service is nulled after a transfer or on close, so a handler instance serves
        // one request only. HttpServer clones a fresh handler for each socket.
        myTimerService = TimerService.getInstance();
        myProgressListener = new ProgressTimerListener();
        
    }


    /**
     * Sets the server's home directory.
     * @param aDir The directory to set as the server's home directory.
     */
    public void setServerHomeDirectory(String aDir) {
        myDirectory = aDir;
    }


    /**
     * Gets the server's home directory.
     * @return The server's home directory.
     */
    public String getServerDirectory() {
        return myDirectory;
    }


    /**
     * Sets whether or not URL decoding will be performed for get request
     * file name.
     * @param aUseDecoding Indicates whether or not to use URL decoding with
     * file names.
     */
    public void setUseUrlDecoding(boolean aUseDecoding) {
        this.myDecodeFileName = aUseDecoding;
    }


    /**
     * Gets whether or not URL decoding will be performed for get request
     * file name.
     * @return Whether or not URL decoding will be performed for get request
     * file name.
     */
    public boolean getUseUrlDecoding() {
        return this.myDecodeFileName;
    }


    /**
     * Run method.
     */
    public void run() {
        try {
            // A failure here still leaves run() going on to write. If nothing was queued,
            // remove(0) throws and the catch blocks end the request.
            processHTTPMessage(receive());
        } catch (Exception ex) {
            myLogger.debug("Failed to receive HTTP message: ", ex);
        }
        // write message
        try {
            myLogger.trace("Write HTTP header to socket outputStream ");
            // The first queued entry is always the status line plus headers. Every path through
            // processHTTPMessage queues exactly one entry.
            byte[] header = myMessageBuffer.remove(0);
            // The timer starts before the header is written, so progress events can fire while the
            // body is still at zero bytes.
            startProgressTimer();
            myOutputStream.write(header, 0, header.length);
            myLogger.debug(new String(header));
            myLogger.trace("Start writing message to socket outputStream ");

            if (myRequestedFileInputStream != null) {
                byte[] buffer = new byte[4096];
                int bytesRead = 0;
                // offset stays 0 because each read fills the buffer from its start.
                int offset = 0;
                while ((bytesRead = myRequestedFileInputStream.read(buffer)) > 0) {
                    myOutputStream.write(buffer, offset, bytesRead);
                    mySendBytes += (long) bytesRead;
                }
            }
            myOutputStream.flush();
            myLogger.debug("Transfer completed.");

            stopProgressTimer();
            
            // The first argument is the header length, not the file length.
            notifyListeners(
            		new TransferInfo(
            				header.length,
            				1.0,
            				TransferInfo.TransferStatus.TRANSFER_COMPLETED,
            				myRequestedFile,
            				""));
        } catch (NullPointerException ex) {
        	 myLogger.error("HTTP server is not started yet. " + ex);
             return;
        } catch(SocketException ex){
        	myLogger.error("Socket exception when server is writing to socket. Client has probably closed socket. "
            		+ ex);
            return;
        } catch (Exception ex) {
        	myLogger.error(ex);
            return;
        } finally {
            myLogger.trace("Close fileInputStream, outputStream and socket.");
            if (myRequestedFileInputStream != null) {
                try {
                    myRequestedFileInputStream.close();
                } catch (IOException ex) {
                    myLogger.error("Requested file input stream closing " +
                        "failed. " + ex);
                }
                myRequestedFileInputStream = null;
            }
            if (myOutputStream != null) {
                try {
                    myOutputStream.close();
                } catch (IOException ex) {
                    myLogger.error("Socket output stream closing failed. " +
                        ex);
                }
                myOutputStream = null;
            }
            if (mySocket != null) {
                try {
                    mySocket.close();
                } catch (IOException ex) {
                    myLogger.error("Socket closing failed. " + ex);
                }
                mySocket = null;
            }
            
            // The timer is stopped again here so error paths that skipped stopProgressTimer do not
            // leave it firing.
            myTimerService.stopTimer(myProgressListener);
            myTimerService = null;
        }
    }


    /**
     * Processes HTTP message.
     * @param aMessage HTTP message to process.
     */
    protected void processHTTPMessage(String aMessage) {
        if ((aMessage == null) || (aMessage.equalsIgnoreCase(""))) {
            myLogger.error("The client request to the server used improper " +
                "syntax. Send HTTP Bad Request 400: Not Implemented.");
            
            notifyListeners(
            		new TransferInfo(
            				-1,
            				-1,
            				TransferInfo.TransferStatus.TRANSFER_ERROR,
            				null,
            				null, 
            				Integer.valueOf(400),
            				"HTTP not implemented"));
            send(createResponse("HTTP/1.1 400 Bad Request"));
        }
        else {
            // Line breaks are flattened to spaces, so the request line and headers become one
            // string that is searched by position.
            aMessage = aMessage.replaceAll("\r", "");
            aMessage = aMessage.replaceAll("\n", " ");
            aMessage = aMessage.trim();
            // Default command, return the requested file.
            if (aMessage.startsWith("GET /") || aMessage.startsWith("HEAD")) {
                // The path runs from the first space to "HTTP/". Example: "GET /a.txt HTTP/1.1
                // Host: x" gives "/a.txt". A request without "HTTP/" makes indexOf return -1,
                // so substring throws.
                sendFile(
                    aMessage.startsWith("HEAD"),
                    aMessage.substring(
                        aMessage.indexOf(" "), aMessage.indexOf("HTTP/")).trim());
            }
            // No GET command was given.
            else {
                // Return not implemented message.
                send(createResponse("HTTP/1.1 501 Not Implemented"));
            }
        }
    }


    /**
     * Sends file that is requested.
     * @param aHeadOnly Indicates whether or not only HEAD of the GET request
     * should be written to socket.
     * @param aFileName Name of the requested file.
     */
    protected void sendFile(boolean aHeadOnly, String aFileName) {
        // Decoding happens before the ".." and ":" checks, so encoded forms of these are caught
        // too.
        if (myDecodeFileName) {
            // Encoded URL for valid Linux file names.
            aFileName = TextUtils.decodeHTML(aFileName);
        }

        // The content type is chosen from the requested name, not the resolved file.
        String headerResponse = getContent(aFileName);
        myCurrentRequestedFile = aFileName;

        // The leading "/" of the path joined with FS gives a double separator, which File
        // normalizes.
        myRequestedFile = new File(myDirectory + FS + aFileName);
        // Every condition must hold: the text checks reject ".." and ":", and the canonical-path
        // check catches links or other routes that escape the root.
        if (myRequestedFile.exists() && myRequestedFile.canRead() &&
            (aFileName.indexOf("..")<0) && (aFileName.indexOf(":")<0)
            && !myRequestedFile.isDirectory()
            && isInsideServerDirectory(myRequestedFile)) {
            if (!aHeadOnly) {
                // For HEAD no stream is opened, so myRequestedFileLength keeps its default of 0
                // and the header reports Content-Length 0.
                myRequestedFileInputStream = loadText(myRequestedFile);
            }
            
            notifyListeners(
            		new TransferInfo(
            				-1,
            				-1,
            				TransferInfo.TransferStatus.TRANSFER_INITIALIZING,
            				myRequestedFile,
            				null,
            				Integer.valueOf(200),
            				"HTTP URL connection OK"));
            
            StringBuilder headerBuffer = new StringBuilder();
            headerBuffer.append("HTTP/1.1 200 OK");
            // headerResponse already begins with ROW_CHANGE, which ends the status line.
            headerBuffer.append(headerResponse);
            headerBuffer.append(ROW_CHANGE);
            headerBuffer.append("Content-Length: ");
            headerBuffer.append(myRequestedFileLength);
            headerBuffer.append(ROW_CHANGE);
            headerBuffer.append(ROW_CHANGE);

            String headerBufferString = headerBuffer.toString();

            send(headerBufferString);
            // myResponseCode is set only on success; error paths leave it unchanged.
            myResponseCode=200;
            myLogger.debug("Sending " + aFileName);
        }

        // If file is directory
        else if (myRequestedFile.exists() && myRequestedFile.isDirectory()) {
            myLogger.error("Client requests directory" +
                myRequestedFile.getPath() +
                ". Directory requests are not supported.");
            
            notifyListeners(
            		new TransferInfo(
            				-1,
            				-1,
            				TransferInfo.TransferStatus.TRANSFER_ERROR,
            				myRequestedFile,
            				null, 
            				Integer.valueOf(501),
            				"HTTP not implemented"));
            // Return not implemented message.
            send(createResponse("HTTP/1.1 501 Not Implemented"));
        }
        else {
            myLogger.error("File " + myRequestedFile.getPath() + " not found.");
            
            notifyListeners(
            		new TransferInfo(
            				-1,
            				-1,
            				TransferInfo.TransferStatus.TRANSFER_ERROR,
            				myRequestedFile,
            				null, 
            				Integer.valueOf(404),
            				"HTTP URL connection not found"));
            // Return file not found message.
            send(createResponse("HTTP/1.1 404 Not Found"));
        }
    }


    /**
     * Checks that the given file resolves to a location below the server's
     * home directory.
     * @param aFile The file to check.
     * @return True if the file lies below the server's home directory.
     */
    private boolean isInsideServerDirectory(File aFile) {
        try {
            // A trailing separator is forced so that a sibling such as "/home/userX" does not pass
            // a prefix test against "/home/user".
            String base = new File(myDirectory + FS).getCanonicalPath();
            if (!base.endsWith(FS)) {
                base = base + FS;
            }
            return aFile.getCanonicalPath().startsWith(base);
        } catch (IOException ex) {
            // If the path cannot be resolved, the file is treated as outside the root.
            return false;
        }
    }


    /**
     * Gets the content type lines for response.
     * @param aResponse The display name of the object whose content type is
     * to get.
     * @return Content type lines.
     */
    protected String getContent(String aResponse) {
        // Returns "\r\nContent-Type: <type>" and leaves the final line break to the caller.
        // Matching is case sensitive, so ".HTML" falls through to octet-stream.
        StringBuffer buffer = new StringBuffer();

        buffer.append(ROW_CHANGE);
        buffer.append("Content-Type: ");
        // .txt files are sent as text/html.
        if (aResponse.endsWith(FILE_TYPE_HTM) ||
            aResponse.endsWith(FILE_TYPE_HTML) ||
            aResponse.endsWith(FILE_TYPE_TXT)) {
            buffer.append(FILE_TYPE_DESCRIPTION_HTML);
        }
        else if (
            aResponse.endsWith(FILE_TYPE_JPG) ||
            aResponse.endsWith(FILE_TYPE_JPEG)) {
            buffer.append(FILE_TYPE_DESCRIPTION_JPEG);
        }
        else if (aResponse.endsWith(FILE_TYPE_GIF)) {
            buffer.append(FILE_TYPE_DESCRIPTION_GIF);
        }
        else if (aResponse.endsWith(FILE_TYPE_JNLP)) {
            buffer.append(FILE_TYPE_DESCRIPTION_JNLP);
        }
        else if (aResponse.endsWith(FILE_TYPE_JAR)) {
            buffer.append(FILE_TYPE_DESCRIPTION_JAR);
        }
        
        // Any other file is sent as a binary stream.
        else {
            buffer.append(FILE_TYPE_DESCRIPTION_STREAM);
        }
        
        return buffer.toString();
    }


    /**
     * Opens the file for reading and resolves file length.
     * @param aFile The file to be read.
     * @return Stream for reading the file, or null if it cannot be opened.
     */
    protected synchronized BufferedInputStream loadText(File aFile) {
        myLogger.debug("Read file " + aFile.getName() + " content");
        // Files over Integer.MAX_VALUE bytes wrap when cast to int, so Content-Length would be
        // wrong.
        myRequestedFileLength = new Long(aFile.length()).intValue();
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(aFile));
        }
        catch (FileNotFoundException ex) {
            myLogger.error("Http Server file handler cannot read requested " +
                "file. " + ex);
        }
        return inputStream;
    }


    /**
     * Puts aMessage to buffer, socket is written in run.
     * @param aMessage - message that is put to buffer
     */
    protected void send(String aMessage) {
        // Uses the platform default charset.
        myMessageBuffer.add(aMessage.getBytes());
    }


    /**
     * Creates response line string.
     * @param aStatusLine Status line of the HTTP response.
     * @return String that represents HTTP response header.
     */
    protected String createResponse(String aStatusLine) {
        StringBuilder headerBuffer = new StringBuilder();
        headerBuffer.append(aStatusLine);
        headerBuffer.append(ROW_CHANGE);
        headerBuffer.append("Content-Length:");
        headerBuffer.append(" 0");
        headerBuffer.append(ROW_CHANGE);
        headerBuffer.append(ROW_CHANGE);

        String headerBufferString = headerBuffer.toString();

        return headerBufferString;
    }


    /**
     * Closes socket connection.
     */
    protected void close() {
        try {
            mySocket.close();
        } catch (Exception e) {
            myLogger.trace("Exception when closing socket in HTTP server. " + e);
        }
        mySocket = null;
        // Nulling the timer service means run() on this instance would fail at the timer call.
        myTimerService = null;
    }

    /**
     * Shuts down this handler.
     * @return True if shutdown succeeded. False otherwise.
     */
	public boolean shutdown()
	{
		close();
		return true;
	}

    /**
     * Clones this handler.
     * @return Cloned handler.
     */
	public FileHandler clone()
	{
		// Only fields set here are carried over. A clone has its own buffer only if super.clone()
		// gives it one; otherwise the list is shared.
		FileHandler retVal = (FileHandler) super.clone();
		retVal.myAuthentication = this.myAuthentication;
		retVal.myDirectory = new String(this.myDirectory);
		return retVal;
	}

	private void startProgressTimer() {
        if(null != myProgressListener) {
        	myTimerService.startTimer(myProgressListener, 1000, false);
        }
    }
	
	private void stopProgressTimer() {
		if(null != myProgressListener) {
			myTimerService.stopTimer(myProgressListener);
        }
	}
	
	private class ProgressTimerListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			
			// If the file length is 0, as with HEAD, the ratio is Infinity or NaN.
			myLogger.debug("download progress timer " + myRequestedFile.getName() + "; progress " + mySendBytes / (double) myRequestedFileLength);
            	// Progress is reported as a percentage, from 0 to 100, on a one-second timer.
            	// Example: 2048 of 4096 bytes gives 50.0.
            	double progressPercentage = 100 * mySendBytes / (double) myRequestedFileLength;
                notifyListeners(new TransferInfo(myRequestedFileLength, progressPercentage, TransferInfo.TransferStatus.TRANSFER_ONGOING, myRequestedFile, null));
		}
	}


}
