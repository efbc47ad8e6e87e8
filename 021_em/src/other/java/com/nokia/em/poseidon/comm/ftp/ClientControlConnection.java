package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * This class is used to send client commands and read server responses.
 */
public class ClientControlConnection extends AbstractConnection {

    /**
     * InputStream for reading server response messages and replies.
     */
    protected BufferedReader myInputStream;
    /**
     * OutputStream for sending client commands.
     */
    protected PrintWriter myOutputStream;

    /**
     * Constructor for of this class.
     * 
     * @param aHost host to connect
     * @param aPort Port number
     * @throws IOException if an I/O error occur.
     */
    public ClientControlConnection(String aHost, int aPort) throws IOException {
        super(aHost, aPort);
        createStreams();
    }

    /**
     * Sends given FTP command to the server.
     * 
     * @param aFtpCommand FTP command to send
     * @throws IOException in case of I/O error
     */
    public void sendCommand(FtpCommand aFtpCommand) throws IOException {
            // FTP commands must end with CRLF regardless of the platform line separator.
            myOutputStream.print(aFtpCommand.toString() + CR + LF);
        // PrintWriter hides IOExceptions, so checkError is the only way to detect a broken
        // connection here.
        if (myOutputStream.checkError())
            throw new IOException("Connection lost");
    }

    /**
     * Reads reply from the control connection.
     * 
     * @return FTP reply, or null if the first reply line is missing or shorter than four characters
     * @throws IOException if an I/O error occur while reading from the stream.
     */
    public FtpReply readReply() throws IOException {
        FtpReply reply = null;
        String replyMessage = "";
        String replyCode = "";
        String wholeReply = "";
        boolean multiline = false;
        try {
            // readLine also accepts a bare CR or LF as the line end.
            String replyLine = myInputStream.readLine(); // According to RFC 959, lines ends with <CRLF>
            wholeReply += replyLine;            
            // The fourth character decides the reply form: '-' means more lines follow, anything
            // else a single line.
            if (null != replyLine && replyLine.length() >= 4) {
                replyCode = replyLine.substring(0, 3);
                multiline = (replyLine.charAt(3) == '-');
            } else {
                LoggerWrapper.getLogger().warn("Server returned invalid reply code: " + replyLine);
                return null;
            }
        }
        catch (Throwable t) {
            // Any failure, including runtime ones, is rethrown as IOException; the original stack
            // trace is dropped.
            throw new IOException(t.getMessage());
        }
        try {          
            replyMessage = readReplyMessage(multiline, wholeReply, replyCode);
        }
        catch (Throwable t) {
            throw new IOException(t.getMessage());
        }

        reply = new FtpReply(replyCode, replyMessage);

        return reply;
    }

    /**
     * Closes used sockets and readers and writers.
     */
    public void destroy() {
        // Streams are closed before the socket in super.destroy.
        closeReader(myInputStream);
        myInputStream = null;
        closeWriter(myOutputStream);
        myOutputStream = null;
        super.destroy();
    }

    /**
     * Creates input and output stream for this instance.
     * 
     * @throws IOException if exception occurs
     */
    private void createStreams() throws IOException {
        // Uses the platform default charset for both directions.
        myInputStream = new BufferedReader(new InputStreamReader(mySocket.getInputStream()));
        myOutputStream = new PrintWriter(mySocket.getOutputStream());
    }

    /**
     * Reads the rest of a reply. If the reply is multiline, lines are read until a line starts with
     * the same reply code followed by <SPACE>. Lines are joined with the system line separator.
     * 
     * @param aMultiline true if the first line indicated a multiline reply
     * @param aLine first line of the reply, already read
     * @param aReplyCode reply code to be check
     * @return processed reply
     * @throws Exception if exception occurs.
     */
    private String readReplyMessage(boolean aMultiline, String aLine, String aReplyCode) throws Exception {
        String replyCode = "";
        String lineSep = System.getProperty("line.separator");
        StringBuffer replyMessageBuffer = new StringBuffer();
        // first line is already returned 
        replyMessageBuffer.append(aLine);
        // Ends only on a line with the same code followed by a space, or at end of stream; other
        // lines are kept as text.
        while (aMultiline) {
            String msgLine = myInputStream.readLine(); 
            if (msgLine == null) {
                // connection closed before the last reply line
                break;
            }
            replyMessageBuffer.append(lineSep).append(msgLine);
            if (msgLine != null && msgLine.length() >= 4) {
                replyCode = msgLine.substring(0, 3);
                if (replyCode.compareTo(aReplyCode) == 0) {
                    if (msgLine.charAt(3) == ' ') {
                        aMultiline = false;
                    }
                }
            }
        }

        return replyMessageBuffer.toString();
    }
}
