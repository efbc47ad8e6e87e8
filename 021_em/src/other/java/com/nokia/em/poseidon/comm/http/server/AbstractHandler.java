package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This class handles cloning, notifying TransferListeners, receiving and parsing HTTP messages.
 */
public abstract class AbstractHandler extends Thread implements com.nokia.em.poseidon.comm.http.server.Handler {

    /**
     * Set by initialize(name); clone() does not copy it, so a copy has no name until initialize is
     * called on it.
     */
    protected String myName;

    /** Socket of the connection being handled. */
    protected Socket mySocket;

    /** For reading requests from the client. */
    protected BufferedReader myInputStream = null;

    /** For sending messages and files to post requests and responses. */
    protected BufferedOutputStream myOutputStream = null;

    /** HTTP server can hold multiple listeners. */
    protected Set<TransferListener> myListeners = new CopyOnWriteArraySet<TransferListener>();

    /** Status code */
    protected int myResponseCode;

    protected LoggerWrapper myLogger;

    /**
     * A method for passing name of this handler.
     * @return The name of this handler.
     */
    public String getHandlerName() {
        return myName;
    }

    /**
     * Opens the streams of the given connection and handles the request by calling run() in the calling thread.
     */
    @Override
    public boolean handle(Socket socket) {

        // The socket is kept so subclasses can reach the connection during run().
        mySocket = socket;

        try {
            // Both streams are opened before run(), because subclasses read and write through
            // them. An IOException here skips run() and makes handle return false.
            myInputStream = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            myOutputStream = new BufferedOutputStream(socket.getOutputStream());

            // run() is called directly, not through start(), so the request is handled on the
            // caller's thread. A true result means only that the streams opened.
            run();
            return true;

        } catch (IOException ex) {
            myLogger.error(ex);
        }
        return false;
    }

    public boolean initialize(String name) {
        myName = name;
        return true;
    }

    public void addFileTransferListener(TransferListener listener) {
        myListeners.add(listener);
    }

    public void removeFileTransferListener(TransferListener listener) {
        myListeners.remove(listener);
    }

    protected String receive() {
        myLogger.debug("Received HTTP message");
        // Reading stops at the first empty line, which ends the headers, so no body is read. If
        // the stream ends first, readLine gives null, the resulting exception is caught, and "" is
        // returned, dropping the lines already read.
        String line = "";
        StringBuffer sb = new StringBuffer();

        //Read HTTP request from InputStream.
        try {
            //Read message line by line.
            while (!(line = myInputStream.readLine()).equalsIgnoreCase("")) {
                sb.append(line).append("\n");
            }

            myLogger.trace("Received HTTP message: " + parseHTTPMessage(sb.toString()));

            return sb.toString();

        } catch (Exception e) {
            myLogger.error("Failed to receive HTTP message: ", e);
            return "";
        }
    }

    /**
     * Returns info of all transfers to listener.
     * @param info Info of all transfers.
     */
    protected void notifyListeners(TransferInfo info) {
        // The copy-on-write set is iterated over a snapshot, so a listener added or removed during
        // notification does not disturb the loop. A listener that throws does not stop the others
        // from being notified.
        for (TransferListener l : myListeners) try {
            l.transferUpdated(info);
        } catch (Exception ex) {
            myLogger.debug("HTTP server listener thrown exception " + ex);
        }
    }

    /**
     * Removes Authorization header fields for greater readability on debug prints.
     * @param message The message to be parsed.
     * @return Parsed message.
     */
    protected String parseHTTPMessage(String message) {

        try {
            // A split limit of 2 keeps only the text before the first "Authorization", in any
            // case. For example, "GET / HTTP/1.1\nAuthorization: Basic x" gives "GET /
            // HTTP/1.1\n". A message without the header is returned whole.
            return message.split("(?i)Authorization", 2)[0];
        } catch (IndexOutOfBoundsException e) {
            return message;
        }
    }

    @Override
    public Handler clone() {
        AbstractHandler handler = null;
        try {
            // Each subclass needs an accessible no-argument constructor; otherwise this logs the
            // error and returns null.
            handler = (AbstractHandler) this.getClass().newInstance();
            // The copy gets its own listener set, so adding or removing listeners on it leaves
            // this handler's set unchanged.
            handler.myListeners = new CopyOnWriteArraySet<TransferListener>(this.myListeners);
            return handler;
        } catch (InstantiationException ex) {
            myLogger.error("AbstractHandler cloning failed. " + ex);
        } catch (IllegalAccessException ex) {
            myLogger.error("AbstractHandler cloning failed. " + ex);
        }
        return null;
    }
}
