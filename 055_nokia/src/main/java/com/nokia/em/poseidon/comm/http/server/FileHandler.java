package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.util.TextUtils;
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

import org.apache.log4j.Logger;

/**
 * Serves files under myDirectory for a single request. run() drains the response built by
 * processHTTPMessage(): the first entry of myMessageBuffer is the header, then the file stream, if
 * one was opened, is copied to the socket.
 */
public class FileHandler extends AbstractHandler {

    // Delimiter
    protected static final String FS = System.getProperty("file.separator");

    // New line
    protected static final String ROW_CHANGE = "\r\n";

    // File suffixes in lower case that are handled as text/html
    protected static final String FILE_TYPE_HTM = ".htm";

    protected static final String FILE_TYPE_HTML = ".html";

    protected static final String FILE_TYPE_TXT = ".txt";

    // File suffixes in lower case that are handled as image/jpeg
    protected static final String FILE_TYPE_JPG = ".jpg";

    protected static final String FILE_TYPE_JPEG = ".jpeg";

    // File suffixes in lower case that are handled as image/gif
    protected static final String FILE_TYPE_GIF = ".gif";

    // File suffixes in lower case that are handled as application/x-java-jnlp-file
    protected static final String FILE_TYPE_JNLP = ".jnlp";

    // File suffixes in lower case that are handled as application/java-archive
    protected static final String FILE_TYPE_JAR = ".jar";

    // Content type text/html
    protected static final String FILE_TYPE_DESCRIPTION_HTML = "text/html";

    // Content type image/gif
    protected static final String FILE_TYPE_DESCRIPTION_GIF = "image/gif";

    // Content type image/jpeg
    protected static final String FILE_TYPE_DESCRIPTION_JPEG = "image/jpeg";

    // Content type application/x-java-jnlp-file
    protected static final String FILE_TYPE_DESCRIPTION_JNLP = "application/x-java-jnlp-file";

    // Content type application/java-archive
    protected static final String FILE_TYPE_DESCRIPTION_JAR = "application/java-archive";

    // Content type application/octet-stream
    protected static final String FILE_TYPE_DESCRIPTION_STREAM = "application/octet-stream";

    // Response messages waiting to be written to the socket output stream.
    protected List<byte[]> myMessageBuffer = new ArrayList<byte[]>();

    // Own authentication
    protected HttpConstants.Authentication myAuthentication = HttpConstants.Authentication.AUTHENTICATION_OFF;

    // Server directory
    protected String myDirectory = System.getProperty("user.home");

    /**
     * Decoded request path as it was after URL decoding, kept for the transfer being served.
     */
    protected String myCurrentRequestedFile;

    /**
     * Length in bytes set by loadText(). A file longer than Integer.MAX_VALUE truncates here, and
     * the progress ratio and Content-Length use this value.
     */
    protected int myRequestedFileLength;

    /**
     * Non-null only for a GET whose file could be opened. HEAD leaves it null, so only the header
     * is written.
     */
    protected InputStream myRequestedFileInputStream;

    protected File myRequestedFile;

    // Indicates whether decode requested file name
    private boolean myDecodeFileName = true;

    private ProgressTimerListener myProgressListener;

    /**
     * Bytes written so far, header included. The progress timer reads this value.
     */
    private long mySendBytes;

    private TimerService myTimerService;

    /**
     * Constructor<p>
     *
     * Create a file handler for the HTTP server.
     */
    public FileHandler() {
        super();
        myLogger = Logger.getLogger(getClass());

        myLogger.debug("Created file handler for HTTP server.");
        // The timer service and progress listener are created once per handler. clone() copies
        // these references, so a clone shares the same listener object.
        myTimerService = TimerService.getInstance();
        myProgressListener = new ProgressTimerListener();
    }

    // Sets server's main directory
    @Override
    public void setServerHomeDirectory(final String dir) {
        myDirectory = dir;
    }

    // Gets the directory
    public String getServerDirectory() {
        return myDirectory;
    }

    // Sets handler to decode or not to decode requested file name
    public void setUseUrlDecoding(final boolean decode) {
        myDecodeFileName = decode;
    }

    // Get the setting regarding is requested url decoded
    public boolean getUseUrlDecoding() {
        return myDecodeFileName;
    }

    /**
     * Receives a client request and writes the response to the client.
     */
    @Override
    public void run() {
        // Read HTTP Header lines
        String httpString;
        try {
            httpString = receive();
            processHTTPMessage(httpString);
        } catch (Exception e) {
            myLogger.debug("Failed to receive HTTP message: ", e);
        }

        // Start the stream
        try {
            // Write HTTP message header to output stream
            myLogger.trace("Write HTTP header to socket outputStream ");
            // Every branch of processHTTPMessage() queues exactly one response, so index 0 is the
            // header. If receive() threw before anything was queued, remove(0) throws and the
            // catch-all below ends the request.
            byte[] messageHeaderArray = myMessageBuffer.remove(0);
            // The timer starts before the first write so progress ticks cover the whole transfer.
            startProgressTimer();
            myOutputStream.write(messageHeaderArray, 0, messageHeaderArray.length);
            mySendBytes = messageHeaderArray.length;

            myLogger.debug(new String(messageHeaderArray));

            myLogger.trace("Start writing message to socket outputStream ");

            // Write file's data to output stream
            if (myRequestedFileInputStream != null) {
                // readInputStream() is called before the copy loop. The file data is then copied
                // in 4 KB chunks until read() returns -1.
                readInputStream();

                byte[] buf = new byte[4096];
                int length = 0;
                while ((length = myRequestedFileInputStream.read(buf)) > 0) {
                    myOutputStream.write(buf, 0, length);
                    mySendBytes += length;
                }
            }
            // Write file's data to output stream has ended

            myOutputStream.flush();

            myLogger.debug("File transfer completed.");

            stopProgressTimer();
            // The completion event reports the header length with ratio 1.0, not the file length.
            notifyListeners(new TransferInfo(messageHeaderArray.length, 1.0,
                                                                        TransferInfo.TransferStatus.TRANSFER_COMPLETED,
                                                                        myRequestedFile,
                                                                        ""));
        } catch (NullPointerException npe) {
            myLogger.error("HTTP server is not started yet. " + npe);
        } catch (SocketException se) {
            myLogger.error(
                    "Socket exception when server is writing to socket. Client has probably closed socket. " + se);
        } catch (Exception e) {
            myLogger.error(e);
        } finally {
            // Close all streams and sockets that are open.
            myLogger.trace("Close fileInputStream, outputStream and socket.");
            if (myRequestedFileInputStream != null) {
                try {
                    myRequestedFileInputStream.close();
                } catch (IOException e) {
                    myLogger.error("Requested file input stream closing failed. " + e);
                }
                myRequestedFileInputStream = null;
            }
            if (myOutputStream != null) {
                try {
                    myOutputStream.close();
                } catch (IOException e) {
                    myLogger.error("Socket output stream closing failed. " + e);
                }
                myOutputStream = null;
            }
            if (mySocket != null) {
                try {
                    mySocket.close();
                } catch (IOException e) {
                    myLogger.error("Socket closing failed. " + e);
                }
                mySocket = null;
            }

            // The timer is stopped again in the finally block so it also ends after a failed
            // transfer. The service reference is then dropped, so this handler cannot run a second
            // time.
            myTimerService.stopTimer(myProgressListener);
            myTimerService = null;
        }
    }

    /**
     * Processes client's HTTP request message.
     *
     * @param message
     *            client's HTTP request message.
     */
    protected void processHTTPMessage(final String message) {
        String tempMessage = message;
        // An empty or missing request gets a 400 response with no body, and listeners are told
        // with status 400.
        if ((tempMessage == null) || "".equalsIgnoreCase(tempMessage)) {
            myLogger.error(
                    "The client request to the server used improper syntax. Send HTTP Bad Request 400: Not Implemented.");

            notifyListeners(new TransferInfo(-1L, -1.0, TransferInfo.TransferStatus.TRANSFER_ERROR, null, null,
                                                               Integer.valueOf(400),
                                                               "HTTP not implemented"));

            send(createResponse("HTTP/1.1 400 Bad Request"));
            return;
        }

        // Join the request lines into a single line
        tempMessage = tempMessage.replaceAll("\r", "").replaceAll("\n", " ").trim();
        if (tempMessage.startsWith("GET /") || tempMessage.startsWith("HEAD")) {
            boolean head = tempMessage.startsWith("HEAD");
            // The path is the text between the first space and "HTTP/". For "GET /a.txt
            // HTTP/1.1" this gives "/a.txt". A request without "HTTP/" makes indexOf return -1
            // and substring throw; run() catches that.
            sendFile(head, tempMessage.substring(tempMessage.indexOf(" "),
                                                     tempMessage.indexOf("HTTP/")).trim());
        } else {
            // Send HTTP Not implemented 501
            send(createResponse("HTTP/1.1 501 Not Implemented"));
        }
    }

    /**
     * Sends the file to the client of contained in the HTTP request message.
     *
     * @param head
     *            Indicates request method: GET or HEAD.
     * @param fileName
     *            File's name.
     */
    protected void sendFile(final boolean head, final String fileName) {

        // The content type is chosen from the decoded name, so an encoded suffix still maps to the
        // right type.
        String currentDecodedFileName = myDecodeFileName ? TextUtils.decodeHTML(fileName) : fileName;
        String content = getContent(currentDecodedFileName);

        myCurrentRequestedFile = currentDecodedFileName;
        // The path already starts with "/", so the result looks like home + FS + "/a.txt". The
        // File class normalises the doubled separator.
        myRequestedFile = new File(myDirectory + FS + currentDecodedFileName);

        boolean fileExists = myRequestedFile.exists();
        boolean fileCanRead = myRequestedFile.canRead();
        // Any name containing ".." or ":" is refused and falls into the 404 branch, not the
        // directory branch.
        boolean noTwoDots = currentDecodedFileName.indexOf("..") < 0;
        boolean noColon = currentDecodedFileName.indexOf(":") < 0;
        boolean fileIsNotDirectory = !myRequestedFile.isDirectory();

        // Determine if file can be transferred
        if (fileExists && fileCanRead && noTwoDots && noColon && fileIsNotDirectory) {
            if (!head) {
                myRequestedFileInputStream = loadText(myRequestedFile);
            }

            // For HEAD, loadText() is not called, so the length reported here and in
            // Content-Length is whatever an earlier call left, 0 on a fresh handler.
            notifyListeners(new TransferInfo(myRequestedFileLength, 0.0,
                                                                  TransferInfo.TransferStatus.TRANSFER_INITIALIZING,
                                                                  myRequestedFile,
                                                                  null,
                                                                  Integer.valueOf(200),
                                                                  "HTTP URL connection OK"));

            StringBuilder builder = new StringBuilder();
            builder.append("HTTP/1.1 200 OK");
            // The content string already starts with CRLF, which ends the status line before
            // Content-Type.
            builder.append(content).append(ROW_CHANGE);
            builder.append("Content-Length").append(": ").append(myRequestedFileLength).append(ROW_CHANGE);
            builder.append(ROW_CHANGE);

            send(builder.toString());

            myResponseCode = 200;
            myLogger.debug("Created header");
        } else if (fileExists && !fileIsNotDirectory) {
            myLogger.error(
                    "Client requests directory" + myRequestedFile.getPath() + ". Directory requests are not supported.");
            notifyListeners(new TransferInfo(-1L, -1.0, TransferInfo.TransferStatus.TRANSFER_ERROR, myRequestedFile,
                                                               null,
                                                               Integer.valueOf(501),
                                                               "HTTP not implemented"));
            send(createResponse("HTTP/1.1 501 Not Implemented"));
        } else { // File is not found
            // debug for not found file
            String fileProperties = String.format("exists:%s, canRead:%s, no2Dots:%s, noColon:%s, notDir:%s",
            fileExists, fileCanRead, noTwoDots, noColon, fileIsNotDirectory);
            myLogger.error("File " + myRequestedFile.getPath() + " not found. Flags: " + fileProperties);
            notifyListeners(new TransferInfo(-1L, -1.0, TransferInfo.TransferStatus.TRANSFER_ERROR, myRequestedFile,
                                                   null, null,
                                                   "HTTP URL connection not found"));
            send(createResponse("HTTP/1.1 404 Not Found"));
        }
    }

    /**
     * Tries to get a content type from the file. It is assumed that that the file extensions are according to the
     * naming convention
     *
     * @param filename
     *            File's name.
     * @return Content type is returned as String according to the file type suffix.
     */
    protected String getContent(final String filename) {

        // The leading CRLF ends the status line that sendFile() appends just before this text.
        // Suffix matching is case-sensitive, and .txt is served as text/html.
        StringBuffer c = new StringBuffer("\r\nContent-Type: ");
        // Text file
        if (filename.endsWith(FILE_TYPE_HTM) || filename.endsWith(FILE_TYPE_HTML) || filename.endsWith(FILE_TYPE_TXT)) {
            c.append(FILE_TYPE_DESCRIPTION_HTML);

            // Image file
        } else if (filename.endsWith(FILE_TYPE_JPG) || filename.endsWith(FILE_TYPE_JPEG)) {
            c.append(FILE_TYPE_DESCRIPTION_JPEG);
        } else if (filename.endsWith(FILE_TYPE_GIF)) {
            c.append(FILE_TYPE_DESCRIPTION_GIF);
        } else if (filename.endsWith(FILE_TYPE_JNLP)) {
            c.append(FILE_TYPE_DESCRIPTION_JNLP);
        } else if (filename.endsWith(FILE_TYPE_JAR)) {
            c.append(FILE_TYPE_DESCRIPTION_JAR);
        } else {
            c.append(FILE_TYPE_DESCRIPTION_STREAM);
        }
        return c.toString();
    }

    /**
     * Opens a file for reading and stores its length.
     *
     * @param file
     *            The file to be read.
     * @return Buffered input stream of the file, or null if the file cannot be opened.
     */
    protected synchronized BufferedInputStream loadText(final File file) {
        myLogger.debug("Read file " + file.getName() + " content");
        // The length is stored even when opening the file fails below, so the header still
        // announces the full size.
        myRequestedFileLength = Long.valueOf(file.length()).intValue();

        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            myLogger.error("Http Server file handler cannot read requested file. " + e);
        }
        return in;
    }

    /**
     * Adds a HTTP message to the buffer of messages to be written to the socket's output stream.
     *
     * @param message
     *            HTTP message.
     */
    protected void send(final String message) {
        // getBytes() uses the platform default charset.
        myMessageBuffer.add(message.getBytes());
    }

    /**
     * Create a HTTP response message to be sent to the client. The message contains the content length and status
     * code. Data segment is always without data.
     *
     * @param status
     *            HTTP response status line.
     * @return HTTP response message as String.
     */
    protected String createResponse(final String status) {
        StringBuilder builder = new StringBuilder();
        builder.append(status).append(ROW_CHANGE);
        builder.append("Content-Length").append(":");
        builder.append(" 0").append(ROW_CHANGE);
        builder.append(ROW_CHANGE);
        return builder.toString();
    }

    /**
     * Close socket.
     */
    protected void close() {
        try {
            mySocket.close();
        } catch (Exception e) {
            myLogger.trace("Exception when closing socket in HTTP server. " + e);
        }
        mySocket = null;
        myTimerService = null;
    }

    /**
     * Stops any ongoing operation that threads may be performing and closes all connections.
     */
    @Override
    public boolean shutdown() {
        close();
        return true;
    }

    /**
     * Clones file handler attributes.
     *
     * @see Handler#clone()
     * @return Clone of file handler.
     */
    @Override
    public FileHandler clone() {
        FileHandler handler = (FileHandler)super.clone();
        handler.myAuthentication = myAuthentication;
        // The clone gets its own copy of the directory string. The message buffer, streams and
        // other fields are copied by super.clone() as that method defines.
        handler.myDirectory = new String(myDirectory);
        return handler;
    }

    private void startProgressTimer() {
        if (myProgressListener != null) {
            // The listener fires every 1000 ms until it is stopped.
            myTimerService.startTimer(System.currentTimeMillis(), myProgressListener, 1000L, false, 0, true);
        }
    }

    private void stopProgressTimer() {
        if (myProgressListener != null) {
            myTimerService.stopTimer(myProgressListener);
        }
    }

    private class ProgressTimerListener implements ActionListener {
        @Override
        public void actionPerformed(final ActionEvent e) {
            if (myRequestedFileLength != 0) {
                // The second argument is a percentage from 0 to 100, while the start and
                // completion events use ratios from 0.0 to 1.0. For example, 2048 bytes sent of
                // 8192 gives 25.
                notifyListeners(new TransferInfo(myRequestedFileLength, mySendBytes * 100L / myRequestedFileLength,
                                                                      TransferInfo.TransferStatus.TRANSFER_ONGOING,
                                                                      myRequestedFile,
                                                                      null));
            } else {
                myLogger.error(
                        "The length of http Server file handler requested file is zero. Probably due to broken connection ");
                // A zero length also occurs for a genuinely empty file and for HEAD requests.
                notifyListeners(new TransferInfo(myRequestedFileLength, 0.0,
                                                                         TransferInfo.TransferStatus.TRANSFER_ERROR,
                                                                         myRequestedFile,
                                                                         null));
            }
        }
    }
}
