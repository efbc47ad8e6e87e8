/*
 * Wraps a socket to an FTP server's control channel. Commands go out as CR LF terminated text
 * through a PrintWriter, and replies come back through a BufferedReader as FtpReply objects
 * holding a three-character code and the full message text. The constructor opens the socket
 * through the superclass and then wraps its streams, so both streams exist before sendCommand or
 * readReply can be used. Each read retries on InterruptedIOException until a line arrives or
 * timeout() in the base class sets the shared flag, which turns the wait into a TimeOutException.
 * destroy closes the reader and writer before the socket itself.
 */
package com.nokia.em.poseidon.comm.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

/**
 * This represents FTP client side control connection
 * 
 */
public class ClientControlConnection extends AbstractConnection {

    protected BufferedReader myInputStream;

    protected PrintWriter myOutputStream;

    /**
     * New control connection.
     * 
     * @param aServer
     * @param aPort
     * @throws IOException
     */
    public ClientControlConnection(String aServer, int aPort) throws IOException {
        super(aServer, aPort);
        createStreams();
    }

    /**
     * Send ftp command
     * 
     * @param aCommand
     * @throws IOException
     */
    public void sendCommand(FtpCommand aCommand) throws IOException {
        // Send the request command to the server; checkError() flushes the writer
        myOutputStream.print(aCommand.toString() + CR + LF);

        // PrintWriter never throws on write failure, so checkError is the only place a broken
        // connection shows up; it also flushes the command out to the server.
        if (myOutputStream.checkError()) {
            throw new IOException("Connection lost");
        }
    }

    /**
     * Read reply
     *
     * @return
     * @throws IOException
     * @throws FtpException
     */
    public FtpReply readReply() throws IOException, FtpException {
        String code = "";
        String message = "";
        String replyLine = null;
        boolean multiline = false;
        try {

            // Retry interrupted reads until a line is read or timeout occurs
            while (!myTimeOutOccured) {
                try {
                    replyLine = myInputStream.readLine();
                } catch (InterruptedIOException e) {
                    // A read cut short by a socket timeout is retried, so only the timeout flag
                    // ends this loop without a line.
                    continue;
                }
                break;
            }

            if (myTimeOutOccured) {
                throw new TimeOutException("File transfer failed because of timeout exceeded"
                        + " when reading reply from server.");
            } else {
                message += replyLine;

                // A null line from a closed stream, or a line shorter than four characters, makes
                // readReply return null instead of an FtpReply.
                if (replyLine != null && replyLine.length() >= 4) {
                    // For example "220-Welcome" gives code "220" and marks the reply as multi-line
                    // because the fourth character is '-', while "220 Ready" is complete at once.
                    code = replyLine.substring(0, 3);

                    if (replyLine.charAt(3) == '-') {

                        // multi-line
                        multiline = true;
                    }
                } else {
                    Logger.getLogger(getClass()).warn("Server returned invalid reply code: " + replyLine);
                    return null;
                }
            }
        } catch (TimeOutException e) {
            // A timeout is rethrown unchanged, while any other failure becomes an IOException
            // carrying only its message.
            throw e;
        } catch (Throwable t) {
            throw new IOException(t.getMessage());
        }
        // Read rest of the message.
        try {
            message = readReplyMessage(multiline, message, code);
        } catch (Throwable t) {
            throw new IOException(t.getMessage());
        }

        return new FtpReply(code, message);
    }

    /**
     * Destroy
     */
    public void destroy() {
        closeReader(myInputStream);
        myInputStream = null;
        closeWriter(myOutputStream);
        myOutputStream = null;
        super.destroy();
    }

    // Help methods
    private void createStreams() throws IOException {
        myInputStream = new BufferedReader(new InputStreamReader(
                mySocket.getInputStream()));
        myOutputStream = new PrintWriter(mySocket.getOutputStream());
    }

    /**
     * Appends further lines, each after the platform line separator, until a line starts with the
     * same code followed by a space. For a single-line reply it returns the first line unchanged.
     */
    private String readReplyMessage(boolean aMultiline, String aReplyMessage,
            String aCode) throws Exception {
        String replyLine = "";
        String code = "";
        String endOfLine = System.getProperty("line.separator");

        StringBuffer buffer = new StringBuffer();
        buffer.append(aReplyMessage);

        boolean multiline = aMultiline;

        // Read multi-line message
        while (multiline) {
            while (!myTimeOutOccured) {
                try {
                    replyLine = myInputStream.readLine();
                } catch (InterruptedIOException e) {
                    continue;
                }
                break;
            }
            if (myTimeOutOccured) {
                throw new TimeOutException("File transfer failed because of timeout exceeded"
                        + " when reading reply from server.");
            } else if (replyLine == null) {
                // A stream that closes in the middle of a multi-line reply is reported as a lost
                // connection, and the partial text is not returned.
                throw new IOException("Connection lost");
            } else {
                buffer.append(endOfLine).append(replyLine);
            }

            // Lines shorter than four characters, or lines with another code, are kept in the
            // message but never end the reply.
            if (replyLine.length() >= 4) {
                code = replyLine.substring(0, 3);
                // Ends only on the same code followed by a space.
                if (code.compareTo(aCode) == 0 && replyLine.charAt(3) == ' ') {
                    multiline = false;
                }
            }
        }

        return buffer.toString();
    }
}
