package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Implements the control connection functionality of the server session
 *
 */
public class ServerControlConnection extends AbstractConnection {

    protected BufferedReader myInputStream;
    protected PrintWriter myOutputStream;

    /**
     * Create control connection.
     *
     * @param socket connected control socket
     * @throws IOException if could not create control connection streams
     */
    public ServerControlConnection(Socket socket) throws IOException {
        // Streams are created after the superclass sets mySocket, because createStreams reads it.
        super(socket);
        createStreams();
    }

    /**
     * Read a command from the stream.
     *
     * @return Command from the client, or null if nothing could be read
     */
    public FtpCommand readCommand() {
        String line = null;
        //block until input is available
        try {
            // Blocks until a full line arrives. An IOException or end of stream leaves the line
            // null, so the method returns null.
            line = myInputStream.readLine();
        } catch (Throwable t) {
            // a failed read is treated as no command
        }
        // Lines shorter than two characters, including an empty line, give null just as a closed
        // connection does.
        if (null != line && line.length() >= 2) {
            // check for IAC - 255 - char, we do not support TELNET char codes
            if (line.charAt(0) == 255 && line.charAt(0) == 255) {
                line = line.substring(2, line.length());
            }
            String cmdStr;
            // Always one slot. It stays null when the line has no space, and FtpCommand.toString
            // skips it.
            String argVector[] = new String[1];
            int endCommand = line.indexOf(" ");
            if (endCommand == -1) {
                cmdStr = line;
            } else {
                cmdStr = line.substring(0, endCommand).trim();
                // Everything after the first space, trimmed, becomes a single argument. For
                // example, "STOR my file.txt" gives the argument "my file.txt".
                argVector[0] = line.substring(endCommand + 1, line.length()).trim();
            }
            return new FtpCommand(cmdStr, argVector);
        }
        return null;
    }

    /**
     * Sends the reply to client.
     *
     * @param reply the response to be send
     * @throws IOException if PrintWriter has an error
     */
    public void sendReply(FtpReply reply) throws IOException {
        if (myOutputStream == null) {
            LoggerWrapper.getLogger().warn("No connection to client, could not send reply");
            return;
        }
        // Replies end in CR LF regardless of the platform line separator.
        myOutputStream.print(reply.toString() + CR + LF); // RFC says use always CR/LF, even in Unix
        // PrintWriter does not throw on write errors, so checkError is the only way the failure
        // shows up. It also flushes the stream.
        if (myOutputStream.checkError()) {
            throw new IOException("Connection lost");
        }
    }

    /** {@inheritDoc} */
    public void destroy() {
        //close streams
        closeReader(myInputStream);
        myInputStream = null;
        closeWriter(myOutputStream);
        myOutputStream = null;
        //close socket
        super.destroy();
    }

    /**
     * Returns the InetAddress that the socket is bound to locally.
     *
     * @return the local InetAddress the socket is bound to
     */
    public InetAddress getLocalAddress() {
        // Useful for answering a PASV request on the interface the client connected to.
        return mySocket.getLocalAddress();
    }


    private void createStreams() throws IOException {
        // Uses the platform default character encoding in both directions.
        myInputStream = new BufferedReader(new InputStreamReader(mySocket.getInputStream()));
        // Not auto-flushing; sendReply relies on checkError to flush each reply.
        myOutputStream = new PrintWriter(mySocket.getOutputStream());
    }

}
